/*
 * Adds a TextView row per item to ll_items under the title, sizes the window as a bottom sheet,
 * and closes after reporting a tap.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select_layout.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * A list of choices at the bottom of the screen; a tap reports the item's index and text, then closes.
 */
@SuppressLint("ValidFragment")
class SelectDialog(val title: String = "请选择", val items: ArrayList<String>) : BaseDialogFragment() {

    /**
     * Null until setDialogListener; until then a tap only closes.
     */
    private var listener: ((Int, String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here because the dialog's window does not exist before the dialog is created; full
        // width, natural height, at the bottom.
        dialog!!.window!!.setLayout(matchParent, wrapContent)
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_select_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_dialog_title.text = title
        // Rows are built in items order, so index is the item's position; an empty list shows only
        // the title.
        items.forEachIndexed { index, item ->
            val row = TextView(context)
            row.text = item
            row.gravity = Gravity.CENTER
            row.textSize = 16f
            // 48dp converted to pixels for this screen's density, e.g. 144 px at density 3.
            row.height = view.context.dip(48)
            row.setOnClickListener {
                // Reported before the dismiss.
                listener?.invoke(index, item)
                dismissAllowingStateLoss()
            }
            ll_items.addView(row)
        }
    }

    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        listener = l
    }
}
