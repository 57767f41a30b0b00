/*
 * Shows a date picker with cancel and OK text views and keeps dateStr updated as the user picks a
 * date; callers read dateStr and attach their own handlers to the public buttons.
 */
package com.obnolia.wb58cs.view_x;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnolia.wb58cs.R;
import com.ycuwq.datepicker.date.DatePicker;

public class DatePickerDialog extends FrameLayout {
    @BindView(R.id.datePicker) DatePicker datePicker;
    @BindView(R.id.cancelTv) public TextView cancelTv;
    @BindView(R.id.okTv) public TextView okTv;
    public  String dateStr = "";

    public DatePickerDialog(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker,this);
        // This must run before datePicker is used below, since binding is what fills that field.
        ButterKnife.bind(this, view);

        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // For example, year 2024, month 3, day 5 gives "2024年3月5日".
                dateStr = year + "年" + month + "月" + day + "日";
            }
        });
        // Seeds dateStr from the picker's current date so it holds a value before any selection.
        dateStr = datePicker.getDate().toString();
    }

}
