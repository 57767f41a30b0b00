/*
 * A title bar that stacks a left back label, a centred title field and a bottom divider, plus any
 * number of right-aligned buttons added at runtime. The three fixed views are lazy and add
 * themselves as children when first touched in init, so the child order is left, title, divider,
 * then right buttons. Right buttons live in rightViews and are placed by right margins built from
 * the widths of visible earlier buttons. onLayout recomputes those margins and gives the title
 * equal side margins so it stays centred past whichever side is wider. The title is a disabled
 * EditText until setCanEditable(true) allows text entry.
 */
package com.lx.baselibrary.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.lx.baselibrary.R

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class TitleBar : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Decides whether leftView's width counts in onLayout's centring; showLeft keeps it in step
     * with the view's visibility.
     */
    private var hasLeft = true

    /**
     * Width is capped at 80dp with an end ellipsis, so a long label cannot push the title margins
     * past that.
     */
    val leftView: TextView by lazy {
        with(context) {
            TextView(context).apply {
                textSize = 14f
                textColor = ContextCompat.getColor(context, R.color.textColor)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                maxWidth = context.dip(80)
                gravity = Gravity.CENTER
                addView(this)
            }
        }
    }

    /**
     * A 1dp-high TextView used only as the divider line along the bottom edge.
     */
    val bottomView: View by lazy {
        with(context) {
            TextView(context).apply {
                setHeight(context.dip(1))
                gravity = Gravity.BOTTOM
                // Background colour of the divider line
                backgroundColor = Color.parseColor("#402D60")
                addView(this)
            }
        }
    }

    /**
     * Text size here is in dip, while setTitle(s, size) later uses sp.
     */
    val titleView: EditText by lazy {
        with(context) {
            EditText(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                textColor = ContextCompat.getColor(context, R.color.textColor)
                addView(this)
            }
        }
    }

    /**
     * Index in this list is the position used by setRightButton, getRightButton and
     * hideRightButton; the first button added sits furthest right.
     */
    private val rightViews = ArrayList<View>()

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(46))
        // Touching the lazy views adds them as children in this order
        leftView
        val leftParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = context.dip(4)
            topMargin = context.dip(4)
            gravity = Gravity.CENTER_VERTICAL
        }
        showLeft(hasLeft)
        leftView.setPadding(context.dip(16), 0, context.dip(8), 0)
        leftView.layoutParams = leftParams
        leftView.compoundDrawablePadding = context.dip(4)
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.back, 0, 0, 0)
        titleView
        titleView.setPadding(context.dip(4), 0, context.dip(4), 0)
        titleView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomMargin = context.dip(4)
            topMargin = context.dip(4)
            gravity = Gravity.CENTER_VERTICAL
        }
        bottomView
        bottomView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        }
        titleView.inputType = InputType.TYPE_NULL
        titleView.isEnabled = false
        // Clear the edit text's background
        titleView.backgroundDrawable = null
        // leftClick replaces this default back-press listener.
        leftView.setOnClickListener {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Example: visible right buttons of 60px and 40px get right margins 0 and 65, so rightLength
     * is 110; with a 70px left label max gives 110, plus 5 is 115, and the title gets 115 on both
     * sides.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var leftLength = if (hasLeft) leftView.measuredWidth else 0
        var rightLength = 0
        if (isHasRight()) {
            rightViews.forEach {
                if (it.visibility != View.GONE) {
                    if ((it.layoutParams as LayoutParams).rightMargin != rightLength) {
                        (it.layoutParams as LayoutParams).rightMargin = rightLength
                    }
                    // The 5 is a raw pixel gap between buttons, not dp.
                    rightLength += it.measuredWidth + 5
                }
            }
            rightLength = maxOf(leftLength, rightLength)
        } else {
            // With no right buttons the left width is mirrored so the title stays centred.
            rightLength = leftLength
        }
        // Keep the title centred by giving it equal margins past the wider side
        val titleMarginStart = (titleView.layoutParams as LayoutParams).leftMargin
        val titleMarginEnd = (titleView.layoutParams as LayoutParams).rightMargin
        rightLength += 5
        // Margins are only rewritten when they differ, so requestLayout settles after one extra
        // pass instead of looping.
        if (titleMarginStart != rightLength || titleMarginEnd != rightLength) {
            (titleView.layoutParams as LayoutParams).let { layoutParams ->
                layoutParams.leftMargin = rightLength
                layoutParams.rightMargin = rightLength
            }
            titleView.requestLayout()
        }
    }

    fun showLeft(show: Boolean) {
        hasLeft = show
        if (hasLeft) leftView.visibility = View.VISIBLE
        else leftView.visibility =  View.GONE
    }

    /**
     * Passing false does nothing, so this cannot turn editing back off.
     */
    fun setCanEditable(canEditable: Boolean) {
        if (canEditable) {
            titleView.inputType = InputType.TYPE_CLASS_TEXT
            titleView.isEnabled = true
        }
    }

    fun setTitle(s: CharSequence) {
        titleView.setText(s)
    }
    fun setTitleColor(@ColorRes color: Int) {
        titleView.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Size is in sp, unlike the dip default set when titleView is created.
     */
    fun setTitle(s: CharSequence, size: Float) {
        titleView.setText(s)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /**
     * The start margin sums measured widths of visible buttons; measuredWidth is 0 before the
     * first measure, so buttons added then start at margin 0 until onLayout corrects them.
     */
    fun addRightButton(title: String? = null, rightId: Int = 0, onClickListener: OnClickListener) {
        val p = context.dip(16)
        with(context) {
            var length = 0
            rightViews.filter {
                it.visibility != View.GONE
            }.forEach {
                length += it.measuredWidth + 5
            }
            addView(TextView(context).apply {
                title?.let {
                    this.text = title
                }
                setTextColor(Color.parseColor("#ED1777"))
                setPadding(p/2, 0, p, 0)
                gravity=Gravity.CENTER_VERTICAL
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                    rightMargin = length
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                }
                // A right-side drawable is set only when rightId is positive.
                setCompoundDrawablesWithIntrinsicBounds(null, null, if (rightId > 0) ContextCompat.getDrawable(this@with, rightId) else null, null)
                setOnClickListener(onClickListener)
            })
            // The view just added is the last child, so this records the new button.
            rightViews.add(getChildAt(childCount-1))

        }
    }

    /**
     * Positions outside the list are ignored; the entry is cast to TextView.
     */
    fun setRightButton(position: Int = 0, title: String, resId: Int = 0) {
        if (isHasRight() && rightViews.size > position && position >= 0) {
            (rightViews[position] as TextView).text = title
            if (resId > 0) {
                val d = ContextCompat.getDrawable(context, resId)
                (rightViews[position] as TextView).setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
            }
        }
    }

    /**
     * No range check here; an entry that is not a TextView yields a new TextView that is not
     * attached to the bar.
     */
    fun getRightButton(position: Int): TextView {
        return rightViews[position] as? TextView ?:TextView(context)
    }

    /**
     * Hiding uses GONE, so onLayout skips the button and the buttons added after it move right to
     * close the gap.
     */
    fun hideRightButton(position: Int, hide: Boolean) {
        if (isHasRight() && rightViews.size > position && position >= 0) {
            rightViews[position].visibility = if (hide) View.GONE else View.VISIBLE
        }
    }


    fun hideAllRightButton() {
        if (isHasRight())
        rightViews.forEach {
            it.visibility = View.GONE
        }
    }

    /**
     * Replaces the default back-press click on the left label.
     */
    fun leftClick(l: (v: View) -> Unit) {
        leftView.setOnClickListener(l)
    }


    private fun isHasRight() = rightViews.size > 0
}
