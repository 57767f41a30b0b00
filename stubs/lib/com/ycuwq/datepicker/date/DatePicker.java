// Stand-in for ycuwq's DatePicker (com.ycuwq.datepicker.date): a view for layouts that wraps the
// platform date picker in spinner mode. The listener gets 1-based months; getDate() gives the
// selected date in the device locale's default date format.
package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends FrameLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private final android.widget.DatePicker picker;
    private OnDateSelectedListener onDateSelectedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform's Widget.DatePicker style selects the spinner mode without a calendar.
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        Calendar today = Calendar.getInstance();
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    if (onDateSelectedListener != null) {
                        onDateSelectedListener.onDateSelected(year, monthOfYear + 1, dayOfMonth);
                    }
                });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public String getDate() {
        Calendar date = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return DateFormat.getDateInstance().format(date.getTime());
    }
}
