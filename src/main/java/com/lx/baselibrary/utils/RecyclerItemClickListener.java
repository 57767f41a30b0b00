/*
 * Turns single taps on a RecyclerView into callbacks: each touch event the list offers this
 * listener is fed to one GestureDetector, and when the detector sees a single tap the child under
 * the finger is passed to the callback.
 */
package com.lx.baselibrary.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView item点击监听器
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    private ItemClickCallback callback;

    /**
     * A single tap anywhere over the list is reported with the tapped child, or null where no child
     * is under it.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                callback.onItemClick(recyclerView.findChildViewUnder(e.getX(), e.getY()));

                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // An event is claimed only when the detector reports it handled, as onSingleTapUp's true
        // return makes it do for a tap's up event; other events go on to the children.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        }
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickCallback {
        void onItemClick(View view);

    }

}
