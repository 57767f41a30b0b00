/*
 * Shows a full-width dialog at the bottom of the screen with a wheel of relationship-status
 * labels, and passes the chosen index and label to a callback on confirm. onViewCreated builds the
 * label list from the sex argument. onActivityCreated sizes and places the window once the dialog
 * exists. Cancel and confirm both dismiss with state loss allowed, but only confirm calls the
 * listener, which must be set through setDialogListener before the user taps.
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

class SelectAffectiveDialog : BaseDialogFragment() {

    /**
     * Read once, on first access. A missing argument bundle or key gives 1, which picks the first
     * label set.
     */
    private val sex by lazy {
        arguments?.getInt("sex", 1) ?: 1
    }

    private var dialogListener: OnDialogListener? = null
    /**
     * onViewCreated appends entries here without clearing the list first.
     */
    private val affectives = ArrayList<String>()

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
        affectives.add("单身")
        // A sex of 1 picks the first set of three middle labels and any other value picks the
        // second. Either way the list holds six entries.
        if (sex == 1) {
            affectives.add("有女朋友")
            affectives.add("有基友")
            affectives.add("人家老公")
        } else {
            affectives.add("有男朋友")
            affectives.add("有拉拉")
            affectives.add("人家老婆")
        }
        affectives.add("离了")
        affectives.add("保密")
        wheelView.setData(affectives)
        // Preselects index 1, the second of the six labels, not the first.
        wheelView.setDefaultSelect(1)
        action_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        action_sure.setOnClickListener {
            // Position is the wheel index into the labels, so a caller has to map it back through
            // the same sex-dependent order.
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
