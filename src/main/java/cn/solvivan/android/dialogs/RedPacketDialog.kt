/*
 * Shows the sender's avatar and nickname in a frameless dialog and turns the open tap into one
 * callback; cancel reports nothing.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_red_packet.*

/**
 * A red packet someone sent, unopened: "開" reports status 1 (the caller then opens it), "关闭" just
 * closes.
 */
@SuppressLint("ValidFragment")
class RedPacketDialog(val nickname: String, val avatar: String, val moneyId: String) : BaseDialogFragment() {

    // Null until setCallback; until then opening only closes the dialog.
    private var callback: ((Int, String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_red_packet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headView.setImageURI(avatar)
        tv_name.text = nickname
        // Closes only; dismissAllowingStateLoss keeps a late tap from throwing once state is
        // saved.
        tv_cancel.setOnClickListener { dismissAllowingStateLoss() }
        tv_open.setOnClickListener {
            // Reported before the dismiss, always with a null price.
            callback?.invoke(1, null)
            dismissAllowingStateLoss()
        }
    }

    // Replaces any earlier callback; only the last one set is called.
    fun setCallback(l: (status: Int, price: String?) -> Unit) {
        callback = l
    }
}
