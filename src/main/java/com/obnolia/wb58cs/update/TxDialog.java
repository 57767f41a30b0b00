/*
 * A Dialog tied to an Activity, with a theme, content view and window size chosen by the caller.
 */
package com.obnolia.wb58cs.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog whose content view and window size the caller sets.
 */
public class TxDialog extends Dialog {

    public TxDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void setDialogSize(int width, int height) {
        // Changes only width and height on the window's current params and then writes them back,
        // because an edit to the params object has no effect until setAttributes is called. Values
        // can be pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setMyContentView(View view) {
        setContentView(view);
    }
}
