package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import com.lx.baselibrary.gone
import com.lx.baselibrary.show
import kotlinx.android.synthetic.main.dialog_pay.*

/**
 * Gold coin recharge: the callback gets 1 and the amount typed, then the dialog closes.
 */
class ChargeDialog : BaseDialogFragment() {
    private var callback: ((Int, String?) -> Unit)? = null

    fun setCallback(l: (p: Int, s: String?) -> Unit) {
        callback = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_title.text = "充值金币"
        et_amount.show()
        tv_free.gone()
        tv_pay.text = "确定"
        tv_pay.setOnClickListener {
            if (et_amount.text.isNotEmpty()) {
                dismiss()
                callback?.invoke(1, et_amount.text.toString())
            }
        }
        tv_cancel.setOnClickListener { dismiss() }
    }
}
