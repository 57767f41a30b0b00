/*
 * Shows a full-width, bottom-anchored wheel picker of body weights and reports the user's choice.
 * The style is set in onCreate, the window is sized in onActivityCreated, and onViewCreated fills
 * the list and wires both buttons. Confirm passes the wheel's position and label to the listener
 * from setDialogListener, then dismisses. If no listener is set, confirm only closes the dialog.
 */
package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select_wheel_layout.*
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class SelectWeightDialog : BaseDialogFragment() {
    private var dialogListener: OnDialogListener? = null

    private val weights = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full screen width, height fitted to the content.
        dialog!!.window!!.setLayout(matchParent, wrapContent)
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_select_wheel_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化体重数据，从25KG到199KG
        weights.clear()
        // The inclusive range gives 175 labels, where index equals kilograms minus 25.
        for (i in 25..199) {
            weights.add("${i}KG")
        }

        tv_dialog_title.text = "选择体重"
        wheelView.setData(weights)
        wheelView.setDefaultSelect(20) // 默认选中第20项（45KG）

        action_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        action_sure.setOnClickListener {
            if (dialogListener != null) {
                // Position is an index into weights, so callers get kilograms as position + 25.
                dialogListener!!.onClick(
                    wheelView.selectPosition,
                    wheelView.selectItem
                )
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * 设置对话框监听器
     * @param l 确认回调
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        // Each call replaces the previous listener.
        this.dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) {
                l(position, data)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
