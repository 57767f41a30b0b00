/*
 * Three hooks: request began, request finished, and a message to display.
 */
package com.obnolia.wb58cs.base_x;

/**
 * Callbacks every view of a presenter receives around a request.
 */
public interface BaseView_x {
    void onBegin();

    void onFinish();

    void onMessageShow(String msg);
}
