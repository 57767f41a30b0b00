// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrolling row of page titles that selects the
// pager's page on a tap and follows the pager's page changes.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager pager;
    private int currentTab;
    private final ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page title of the pager's adapter, and selects the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (pager != null) pager.removeOnPageChangeListener(follower);
        pager = viewPager;
        pager.addOnPageChangeListener(follower);
        tabs.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            final int page = i;
            title.setOnClickListener(v -> setCurrentTab(page));
            tabs.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int tab) {
        if (pager != null) pager.setCurrentItem(tab);
        select(tab);
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    /**
     * Selection shows only as bold, fully opaque text, with the other tabs at 60% alpha; unlike
     * FlycoTabLayout, no indicator or underline is drawn under the current tab.
     */
    private void select(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = getTitleView(i);
            title.setSelected(i == tab);
            title.setTypeface(null, i == tab ? Typeface.BOLD : Typeface.NORMAL);
            title.setAlpha(i == tab ? 1f : 0.6f);
        }
    }
}
