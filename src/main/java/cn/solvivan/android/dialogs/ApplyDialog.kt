/*
 * Builds a frameless confirm box from constructor text and the "msg" argument, and turns its two
 * taps into codes for one lambda-backed listener.
 */
package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import com.lx.baselibrary.gone
import kotlinx.android.synthetic.main.dialog_apply_layout.*

/**
 * A confirm box: a title, the message from arguments["msg"], a cancel and a confirm button. Confirm
 * reports 1 to the listener. Cancel reports 2 only when the dialog can't be dismissed otherwise
 * (isCancelable false), since the caller then has to decide what follows.
 */
class ApplyDialog(private val title: String = "提示", private val confirmText: String = "确定",
                  private val showCancel: Boolean = true) : BaseDialogFragment() {

    // Null until setDialogListener is called; until then taps close the dialog without reporting.
    private var dialogListener: OnDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_apply_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_apply_title.text = title
        // With no arguments or no "msg", the message is empty.
        tv_apply_msg.text = arguments?.getString("msg")
        tv_apply_confirm.text = confirmText
        tv_apply_confirm.setOnClickListener {
            // Dismissed before reporting; allowing state loss keeps a tap after state saving from
            // throwing.
            dismissAllowingStateLoss()
            // The same "msg" text goes back with code 1.
            dialogListener?.onClick(1, arguments?.getString("msg"))
        }
        // Hidden, but its listener is still set below.
        if (!showCancel) tv_apply_cancel.gone()
        tv_apply_cancel.setOnClickListener {
            dismissAllowingStateLoss()
            if (!isCancelable) dialogListener?.onClick(2, null)
        }
    }

    // Wraps the lambda in an OnDialogListener; only the (Int, String?) onClick is forwarded.
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) = l(position, data)
        }
    }
}
