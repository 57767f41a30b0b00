package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import com.lx.baselibrary.show
import kotlinx.android.synthetic.main.dialog_pay.*

/**
 * A non-member's way to a user's contacts (vipTipType 0) or album (1): the listener gets 1 to pay
 * for this item or 2 to become a member, then the dialog closes. num is kept as the callers give it.
 */
@SuppressLint("ValidFragment")
class PayOptionDialog(
    private val name: String = "",
    private val avatar: String = "",
    val num: Int? = 0,
    private val vipTipType: Int = 0,
    private val price: Float = 0f
) : BaseDialogFragment() {
    private var listener: ((Int, String?) -> Unit)? = null

    fun setListener(l: (p1: Int, p2: String?) -> Unit) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_avatar.show()
        iv_avatar.setImageURI(avatar)
        tv_title.text = if (vipTipType == 1) "${name}的相册需付费查看" else "查看${name}的联系方式"
        tv_pay.text = if (price > 0) "付费查看（¥$price）" else "付费查看"
        tv_free.text = "成为会员，免费查看"
        tv_pay.setOnClickListener { choose(1, tv_pay.text.toString()) }
        tv_free.setOnClickListener { choose(2, tv_free.text.toString()) }
        tv_cancel.setOnClickListener { dismiss() }
    }

    private fun choose(p1: Int, p2: String) {
        dismiss()
        listener?.invoke(p1, p2)
    }
}
