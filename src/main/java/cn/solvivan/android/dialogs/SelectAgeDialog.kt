/*
 * Shows a full-width wheel dialog at the bottom of the screen that lists ages, and passes the
 * selected index and text to a callback on confirm. It reuses the shared wheel layout and sets its
 * own title. The window size and gravity are applied in onActivityCreated once the dialog exists.
 * Cancel only dismisses, while confirm calls the listener if one is set and then dismisses with
 * state loss allowed.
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

class SelectAgeDialog : BaseDialogFragment() {

    private var dialogListener: OnDialogListener? = null
    private val ages = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window!!.setLayout(matchParent, wrapContent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_select_wheel_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Produces 43 labels, ages 18 through 60 inclusive, each with the suffix appended, so
        // position 0 is age 18.
        for (i in 18..60) {
            ages.add("$i" + "岁")
        }
        tv_dialog_title.setText("请选择年龄")
        wheelView.setData(ages)
        // Index 3 preselects the fourth entry, age 21.
        wheelView.setDefaultSelect(3)
        action_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        action_sure.setOnClickListener {
            // The position passed on is the wheel index, not the age. Adding 18 recovers the age,
            // so index 3 means 21.
            dialogListener?.onClick(
                wheelView.getSelectPosition(),
                wheelView.getSelectItem()
            )
            dismissAllowingStateLoss()
        }
    }

    fun setDialogListener(l: (position: Int, data: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) =
                l(position, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
