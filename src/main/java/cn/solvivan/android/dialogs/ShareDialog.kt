/*
 * Shows a bottom-anchored share dialog with four share targets and a cancel entry, reporting the
 * chosen target to a caller-supplied lambda. The lambda is wrapped as an OnDialogListener by
 * setDialogListener and read only at tap time, so it can be set before or after the dialog is
 * shown. onCreate applies the frameless style, onActivityCreated sizes and anchors the window, and
 * onViewCreated routes the four targets to the shared onClick, which maps the tapped view's id to
 * a position and key.
 */
package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import com.mm.party.R
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class ShareDialog : BaseDialogFragment(), View.OnClickListener {

    private var dialogListener: OnDialogListener? = null

    override fun onClick(view: View?) {
        // Each target maps to its own position and key: tv_share_wechat gives (1, "wechat") and
        // tv_share_qq gives (4, "qq"). An id matching no branch sends nothing, yet the dialog is
        // still closed below.
        when (view!!.getId()) {
            R.id.tv_share_wechat -> {
                dialogListener?.onClick(1, "wechat")
            }
            R.id.tv_share_frinds -> {
                dialogListener?.onClick(2, "frinds")
            }
            R.id.tv_share_wb -> {
                dialogListener?.onClick(3, "wb")
            }
            R.id.tv_share_qq -> {
                dialogListener?.onClick(4, "qq")
            }
        }
        // Runs after the callback on every path, so the dialog is gone whether or not a listener
        // is set.
        dismissAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called before the dialog is created for the frameless style to apply.
        setStyle(STYLE_NO_FRAME, cn.solvivan.android.R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Width fills the screen, height follows the content, and the window sits at the bottom.
        dialog!!.getWindow()!!.setLayout(matchParent, wrapContent)
        dialog!!.getWindow()!!.setGravity(Gravity.BOTTOM)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(cn.solvivan.android.R.layout.dialog_share_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvShareWechat = view.findViewById<TextView>(cn.solvivan.android.R.id.tv_share_wechat)!!
        tvShareWechat.setOnClickListener(this)
        val tvShareFrinds = view.findViewById<TextView>(cn.solvivan.android.R.id.tv_share_frinds)!!
        tvShareFrinds.setOnClickListener(this)
        val tvShareWb = view.findViewById<TextView>(cn.solvivan.android.R.id.tv_share_wb)!!
        tvShareWb.setOnClickListener(this)
        val tvShareQQ = view.findViewById<TextView>(cn.solvivan.android.R.id.tv_share_qq)!!
        tvShareQQ.setOnClickListener(this)
        val tvCancel = view.findViewById<TextView>(cn.solvivan.android.R.id.tv_cancel)!!
        // Cancel bypasses onClick, so it closes the dialog without notifying the listener.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Stores the lambda behind an OnDialogListener; calling it again replaces the previous
     * listener.
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) {
                l.invoke(position, data)
            }
        }
    }
}
