/*
 * A presenter's two lifecycle hooks, with no arguments or results.
 */
package com.obnolia.wb58cs.base_x;

/**
 * Presenter lifecycle: start before a request, stop after it.
 */
public interface BasePresenter_x {
    void start();

    void stop();
}
