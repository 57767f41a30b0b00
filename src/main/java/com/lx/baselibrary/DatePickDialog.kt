/*
 * Shows a date-picker dialog that can be bounded by optional minimum and maximum times and reports
 * the chosen date to a listener. The constructor values survive recreation through the saved-state
 * bundle, and they are read when the view is built. Once the view exists, onViewCreated applies
 * the bounds, shows or hides the "all" option, seeds the picker from a "time" argument and wires
 * the buttons to the listener fields. Those listeners must be set by the caller before the buttons
 * are clicked.
 */
package com.lx.baselibrary

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.lx.baselibrary.utils.parseTime
import java.util.Calendar

/**
 * The constructor values are not stored in arguments; they are kept in the saved state, so an
 * instance that the system recreates through the no-arg constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
/**
 * 时间选择
 */
class DatePickDialog(var min: Long = 0L, var max: Long = 0L, var show: Boolean = false) : DialogFragment() {

    /**
     * These lookups only work after onCreateView has returned a view. Casting a null view throws.
     * Each look-up reads the current view, so a dialog shown again uses its new one.
     */
    private val datePicker: DatePicker get() = view?.findViewById<DatePicker>(R.id.mDatePicker) as DatePicker
    private val cancelView: TextView get() = view?.findViewById<TextView>(R.id.action_cancel) as TextView
    private val sureView: TextView get() = view?.findViewById<TextView>(R.id.action_sure) as TextView
    private val allView: TextView get() = view?.findViewById<TextView>(R.id.tv_all) as TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the constructor values stay; a missing key
        // would read as 0 or false.
        savedInstanceState?.run { min = getLong("min"); max = getLong("max"); show = getBoolean("show") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run { putLong("min", min); putLong("max", max); putBoolean("show", show) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_date_pick_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A bound of 0 or less is skipped, so max = 0 leaves the picker without an upper
            // limit.
            max.takeIf { it > 0L }?.let { datePicker.setMaxDate(it) }
            min.takeIf { it > 0L }?.let { datePicker.setMinDate(it) }
        }

        if (show) allView.show() else allView.gone()

        // Only a non-empty "time" argument seeds the picker; otherwise it keeps its default date.
        if (arguments?.containsKey("time") == true) {
            val timeText: String = arguments!!.getString("time") ?: ""
            if (timeText.length > 0) {
                val time = timeText.parseTime("yyyy-MM-dd")
                // Calendar.MONTH is zero-based, which is also what DatePicker.init expects, so
                // March passes as 2 unchanged.
                val calendar = Calendar.getInstance()//获取日历实例
                calendar.timeInMillis = time
                val year = calendar.get(Calendar.YEAR)//获取年月日
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // A null change listener means edits are only read when the confirm button is
                // clicked.
                datePicker.init(year, month, day, null)
            }
        }

        cancelView.setOnClickListener { dismiss() }
        // The picker's zero-based month is shifted to 1–12, so month 0 is reported as 1; with no
        // listener set, the click does nothing.
        sureView.setOnClickListener { onDateSetListener?.onSet(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth) }
        allView.setOnClickListener { dialogListener?.onClick(0, "不限时间") }
    }

    /**
     * These are not saved in onSaveInstanceState, so a recreated dialog has no listeners until
     * they are set again.
     */
    private var onDateSetListener: OnDateSetListener? = null
    private var dialogListener: OnDialogListener? = null

    interface OnDateSetListener {
        fun onSet(year: Int, month: Int, day: Int)
    }

    interface OnDialogListener {
        fun onClick(position: Int, data: String?)
    }

    fun setOnDateSetListener(listener: OnDateSetListener?) {
        onDateSetListener = listener
    }

    fun setOnDateSetListener(listener: (year: Int, month: Int, day: Int) -> Unit) {
        onDateSetListener = object : OnDateSetListener {
            override fun onSet(year: Int, month: Int, day: Int) = listener(year, month, day)
        }
    }

    fun setDialogListener(l: (position: Int, data: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) = l(position, data)
        }
    }

}
