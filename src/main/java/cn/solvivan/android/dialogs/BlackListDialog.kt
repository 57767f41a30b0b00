/*
 * Shows a full-width bottom sheet whose two action rows report to one lambda-backed listener and
 * whose cancel row only closes it.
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
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * A profile's "more" sheet: report (code 1) or put on / take off the blacklist (code 2, labelled
 * by black, whether the user is blacklisted now). Either choice closes the sheet.
 */
@SuppressLint("ValidFragment")
class BlackListDialog(private val black: Boolean = false) : BaseDialogFragment() {

    /**
     * Null until setDialogListener; until then taps just close the sheet.
     */
    private var dialogListener: OnDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    /**
     * The dialog's window exists only once the dialog has been created, so sizing happens here
     * rather than in onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width, natural height, pinned to the bottom, closed by a tap outside.
        dialog.window!!.setLayout(matchParent, wrapContent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_black_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvBlack = view.findViewById<TextView>(R.id.tv_black)!!
        // The label names what the tap will do: black true offers removal.
        tvBlack.text = if (black) "移出黑名单" else "加入黑名单"
        // The data strings "report" and "black" travel with codes 1 and 2.
        view.findViewById<View>(R.id.tv_report)!!.setOnClickListener { choose(1, "report") }
        tvBlack.setOnClickListener { choose(2, "black") }
        // Cancel reports nothing.
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * The listener runs before the dismiss, unlike PayChoiceDialog, which closes first.
     */
    private fun choose(position: Int, data: String) {
        dialogListener?.onClick(position, data)
        dismissAllowingStateLoss()
    }

    /**
     * Only the (Int, String?) onClick reaches the lambda.
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) = l(position, data)
        }
    }
}
