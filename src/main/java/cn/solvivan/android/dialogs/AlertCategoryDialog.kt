/*
 * Shows a bottom-sheet style dialog of category choices and reports the picked category text to a
 * caller-supplied lambda. The caller registers a lambda with setDialogListener, which wraps it in
 * an OnDialogListener held in a field; the field is read only when a choice is tapped, so it can
 * be set before or after showing. Styling happens in onCreate, the window is sized and anchored in
 * onActivityCreated, and onViewCreated wires every choice to the shared onClick.
 */
package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class AlertCategoryDialog : BaseDialogFragment(), View.OnClickListener {

    private var dialogListener: OnDialogListener? = null

    /**
     * Every category sends the same position 4, so the receiver must tell choices apart by the
     * text, e.g. whatever label the tv_movie view shows. The cast assumes only the TextViews wired
     * in onViewCreated reach this handler. With no listener set, the tap still closes the dialog.
     */
    override fun onClick(view: View?) {
        val tvCategory = view as TextView
        dialogListener?.onClick(4, tvCategory.text.toString())
        dismissAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, or it does not take effect.
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width and content height, pinned to the bottom edge, so the dialog slides in like a
        // sheet.
        dialog!!.getWindow()!!.setLayout(matchParent, wrapContent)
        dialog!!.getWindow()!!.setGravity(Gravity.BOTTOM)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_category_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMovie = view.findViewById<TextView>(R.id.tv_movie)!!
        tvMovie.setOnClickListener(this)
        val tvSing = view.findViewById<TextView>(R.id.tv_sing)!!
        tvSing.setOnClickListener(this)
        val tvEat = view.findViewById<TextView>(R.id.tv_eat)!!
        tvEat.setOnClickListener(this)
        val tvTravel = view.findViewById<TextView>(R.id.tv_travel)!!
        tvTravel.setOnClickListener(this)
        val tvParty = view.findViewById<TextView>(R.id.tv_party)!!
        tvParty.setOnClickListener(this)
        val tvGame = view.findViewById<TextView>(R.id.tv_game)!!
        tvGame.setOnClickListener(this)
        val tvSport = view.findViewById<TextView>(R.id.tv_sport)!!
        tvSport.setOnClickListener(this)
        val tvOthe = view.findViewById<TextView>(R.id.tv_othe)!!
        tvOthe.setOnClickListener(this)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)!!
        // Cancel only closes the dialog and never calls the listener.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
    }
    /**
     * Wraps the Kotlin lambda as an OnDialogListener; a later call replaces the earlier one.
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        this.dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) {
                l(position, data)
            }
        }
    }
}
