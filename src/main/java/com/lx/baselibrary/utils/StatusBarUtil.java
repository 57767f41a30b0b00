/*
 * Tints the status bar on KitKat and newer: the window becomes translucent behind the status and
 * navigation bars, a SystemBarTintManager paints the given colour behind the status bar, and the
 * first child of the content frame is set to fit system windows so it is padded clear of the bars.
 */
package com.lx.baselibrary.utils;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarUtil {

    /**
     * 关于状态栏
     *
     * @param colorId         颜色ID
     */
    public static void setStatusBarColor(Context context, int colorId) {

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // context must be an AppCompatActivity, or this cast throws ClassCastException. Below KITKAT nothing
            // is changed.
            AppCompatActivity activity = (AppCompatActivity) context;

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);// 打开沉浸式状态栏模式
            // colorId is a colour resource ID, not a colour value.
            tintManager.setStatusBarTintResource(colorId);
            Window window = activity.getWindow();
            ViewGroup contentView = window.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            // Before setContentView the content frame has no child, and this step is skipped.
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
    }
}
