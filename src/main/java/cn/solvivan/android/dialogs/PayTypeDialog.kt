package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_pay.*

/**
 * The pay type: the listener gets 1 for WeChat or 2 for Alipay with its name, then the dialog closes.
 */
class PayTypeDialog : BaseDialogFragment() {
    private var listener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(l: (state: Int, item: String?) -> Unit) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_title.text = "选择支付方式"
        tv_pay.text = "微信支付"
        tv_free.text = "支付宝支付"
        tv_pay.setOnClickListener { choose(1, "微信支付") }
        tv_free.setOnClickListener { choose(2, "支付宝支付") }
        tv_cancel.setOnClickListener { dismiss() }
    }

    private fun choose(state: Int, item: String) {
        dismiss()
        listener?.invoke(state, item)
    }
}
