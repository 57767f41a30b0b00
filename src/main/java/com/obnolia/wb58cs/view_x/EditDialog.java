/*
 * Inflates an edit layout into this frame and binds its title text, content field and finish
 * button into public fields, which callers fill in and attach handlers to.
 */
package com.obnolia.wb58cs.view_x;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnolia.wb58cs.R;

public class EditDialog extends FrameLayout {
    @BindView(R.id.titleText_x)public TextView titleTextX;
    @BindView(R.id.contentEdit_x)public EditText contentEditX;
    @BindView(R.id.finishBtn_x)public  Button finishBtnX;
    public EditDialog(@NonNull Context context) {
        super(context);
        // Passing this as root attaches the layout to this frame, so the bind below finds its
        // views.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_x,this);
        ButterKnife.bind(this, view);
    }
}
