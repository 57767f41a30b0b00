package com.lx.baselibrary.utils;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.e;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.d.a.b_2;

public class StatusBarUtil {

    /**
     * 关于状态栏
     *
     * @param colorId         颜色ID
     */
    public static void setStatusBarColor(Context context, int colorId) {

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // context must be an e, or this cast throws ClassCastException. Below KITKAT nothing
            // is changed.
            e eStatusBarAct = (e) context;

            // Both the status and navigation bars become translucent, so content can draw behind
            // them.
            eStatusBarAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            eStatusBarAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            b_2 tintManager = new b_2(eStatusBarAct);
            tintManager.a(true);// 打开沉浸式状态栏模式
            tintManager.d(colorId);
            Window window = eStatusBarAct.getWindow();
            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            // Fitting system windows on the first content child keeps the layout from sliding
            // under the translucent bars. If there is no child, nothing is adjusted.
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
    }
}
