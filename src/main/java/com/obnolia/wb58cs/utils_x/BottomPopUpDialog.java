/*
 * A DialogFragment that lists one row per string at the bottom of the screen, at full width, above
 * a cancel row. The Builder writes the fragment's fields directly, and onCreateView builds the
 * rows from dialogData as it stands at that moment. A tap hands that row's own text to the
 * listener and closes the dialog only when callBackDismiss is set. Cancel always closes it without
 * calling the listener.
 */
package com.obnolia.wb58cs.utils_x;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolia.wb58cs.R;

/**
 * A list of choices at the bottom of the screen with a cancel row. A tap on a choice hands its
 * text to the listener.
 */
public class BottomPopUpDialog extends DialogFragment {

    public interface BottomPopDialogOnClickListener {
        void onDialogClick(String text);
    }

    /**
     * Starts as an empty array, so a dialog shown without setDialogData has only the cancel row.
     * Passing null to setDialogData makes the loop in onCreateView throw NullPointerException.
     */
    private String[] dialogData = new String[0];
    private boolean callBackDismiss;
    private BottomPopDialogOnClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title area; the look comes from R.style.DialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and size are set in onStart because the dialog and its window exist by then.
        // Both null checks skip this when the fragment is not showing a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params and the fragment
        // attaches the returned view itself.
        View root = inflater.inflate(R.layout.dialog_bottom_pop_x, container, false);
        LinearLayout items = root.findViewById(R.id.popItemsLl_x);
        // text is final, so each click listener captures the string of its own row.
        for (final String text : dialogData) {
            TextView item = (TextView) inflater.inflate(R.layout.item_bottom_pop_x, items, false);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing listener is allowed; the tap then only closes the dialog, and only
                    // when callBackDismiss is true.
                    if (listener != null) {
                        listener.onDialogClick(text);
                    }
                    if (callBackDismiss) {
                        dismiss();
                    }
                }
            });
            items.addView(item);
        }
        root.findViewById(R.id.popCancelText_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return root;
    }

    public static class Builder {
        /**
         * Each Builder holds one fragment, made up front. The setters write straight into it, so
         * their order does not matter, and values set before show are in place when onCreateView
         * builds the rows.
         */
        private final BottomPopUpDialog dialog = new BottomPopUpDialog();

        public Builder setDialogData(String[] data) {
            dialog.dialogData = data;
            return this;
        }

        /**
         * Whether a tap on a choice also closes the dialog.
         */
        public Builder setCallBackDismiss(boolean dismiss) {
            dialog.callBackDismiss = dismiss;
            return this;
        }

        public Builder setItemOnListener(BottomPopDialogOnClickListener listener) {
            dialog.listener = listener;
            return this;
        }

        public BottomPopUpDialog show(FragmentManager manager, String tag) {
            // show commits a fragment transaction, so the view is built later, not during this
            // call. tag names the fragment in that manager.
            dialog.show(manager, tag);
            return dialog;
        }
    }
}
