/*
 * A ViewPager whose swiping can be locked: while scrollable is false, touches that reach the pager
 * itself are consumed without reaching the paging logic and are never intercepted from children,
 * so dragging cannot change the page.
 */
package com.lx.baselibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.scrollable)
            return true;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole gesture with the child views.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }
}
