/*
 * Shows a 24-hour TimePicker at the bottom of the screen and, on OK, hands the picked hour and
 * zero-padded time text to one listener.
 */
package cn.solvivan.android.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_time_picker.*
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * Picks a time of day; OK reports the hour and the time as "HH:mm", then closes.
 */
class TimePickerDialog : BaseDialogFragment() {

    /**
     * Null until setDialogListener; until then OK only closes.
     */
    private var listener: ((Int, String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Window sizing waits until the dialog exists; full width, natural height, at the bottom.
        dialog!!.window!!.setLayout(matchParent, wrapContent)
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_time_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_dialog_title.text = "选择约会时间"
        // Shown in 24-hour form to match the text sent below.
        timePicker.setIs24HourView(true)
        action_cancel.setOnClickListener { dismissAllowingStateLoss() }
        action_sure.setOnClickListener {
            // e.g. 9:05 PM gives hour 21 and "21:05", and %02d pads 7:03 to "07:03"; the hour and
            // minute getters need API 23.
            listener?.invoke(timePicker.hour, String.format("%02d:%02d", timePicker.hour, timePicker.minute))
            dismissAllowingStateLoss()
        }
    }

    fun setDialogListener(l: (hour: Int, item: String?) -> Unit) {
        listener = l
    }
}
