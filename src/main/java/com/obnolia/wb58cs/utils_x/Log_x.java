/*
 * Logs at error level under one fixed tag; a null message is logged as "null".
 */
package com.obnolia.wb58cs.utils_x;

import android.util.Log;

public class Log_x {
    private static final String TAG = "wb58cs";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
