/*
 * Base class for the app's activities. On creation it records screen size and density in static
 * fields, registers with ActivityCollector when control is true, and asks for dark status bar
 * text. On destruction it unregisters and flushes Glide's memory. It also provides toasts, a
 * lazily built progress dialog and a transparent status bar setup, and it hides the soft keyboard
 * when a touch lands outside the focused EditText.
 */
package com.obnolia.wb58cs.base_x;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.utils_x.ActivityCollector;
import com.obnolia.wb58cs.utils_x.CustomProgressDlg;
import com.obnolia.wb58cs.utils_x.StatusBarUtil;

public abstract class BaseActivity_x extends AppCompatActivity {
    // 屏幕高度
    public static int mScreenHeight;
    // 屏幕宽度
    public static int mScreenWidth;
    //像素密度比
    public static float mDensity;

    //进度条对话框
    private CustomProgressDlg dlg;

    //控制是否收集activity
    protected boolean control = true;



    public void showShortToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the dialog on first use and reuses it until it is dismissed; calling this again while
     * the dialog is showing shows the same dialog.
     */
    public void showProgressDlg(){
        if (dlg==null){
            dlg = new CustomProgressDlg(this,R.style.DialogStyle,false);
        }
        dlg.show();
    }

    public void dissmissProgressDlg(){
        if (dlg!=null && dlg.isShowing()){
            // The reference is dropped after dismiss, so the next showProgressDlg builds a fresh
            // dialog. A dialog that exists but is not showing is left as it is.
            dlg.dismiss();
            dlg = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // These fields are static, so every activity that runs onCreate overwrites them for all
        // readers; they reflect the display of the most recently created activity.
        mScreenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mScreenHeight = metric.heightPixels;  // 屏幕高度（像素）
        mDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        // control is read here, inside super.onCreate, so a subclass opts out by setting it in a
        // field initializer or before calling super.onCreate. onDestroy reads it again, so it must
        // hold the same value then for the add and the remove to pair up.
        if(control)
            ActivityCollector.addActivity(this);

        setStatusBarTextBlack();
    }

    /**
     * 设置为 深色状态栏字体
     */
    public void setStatusBarTextBlack(){
        int vis = getWindow().getDecorView().getSystemUiVisibility();
        // ORs the light status bar flag into the current visibility, so flags already set stay on.
        getWindow().getDecorView().setSystemUiVisibility(vis|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 设置透明状态栏
     */
    public void setTransparent(){
        StatusBarUtil.setTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Runs on every API level and replaces the whole visibility value. This drops the
        // hide-navigation layout flag set above and the light status bar flag set in onCreate, so
        // dark status text needs setStatusBarTextBlack again afterwards.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onStart() {
        Log.d("baseActivity",this+" start");
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("baseActivity",this+" resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("baseActivity",this+" pause");
    }

    @Override
    protected void onStop() {
        Log.d("baseActivity",this+" stop");
        // Pauses this activity's Glide requests before the activity stops.
        Glide.with(this).onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("baseActivity",this+"destory remove this from broadcast");
        if (control)
            ActivityCollector.removeActivity(this);

        // Glide's memory cache and bitmap pool are shared by the whole app, so other live
        // activities reload their images from disk or network afterwards.
        Glide.get(this).clearMemory();
        Glide.get(this).getBitmapPool().clearMemory();
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, and the event is always passed on to super, so the
        // touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Bounds are exclusive, so a touch exactly on an edge counts as outside. For example,
            // an EditText at left 0 and top 100, 300 wide and 50 high, hides the keyboard for a
            // touch at (150, 200) but not for one at (150, 120).
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, which comes from a view not attached to a window, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the keyboard targets this field.
        if (imm != null) {
            et.requestFocus();
            imm.showSoftInput(et,0);
        }
    }
}
