/*
 * A themed Dialog holding the progress layout. The cancelable argument decides whether back can
 * cancel it, and a touch outside never closes it.
 */
package com.obnolia.wb58cs.utils_x;

import android.app.Dialog;
import android.content.Context;

import com.obnolia.wb58cs.R;

/**
 * A small "loading" dialog shown while a request runs.
 */
public class CustomProgressDlg extends Dialog {

    public CustomProgressDlg(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setContentView(R.layout.dialog_progress_x);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
