/*
 * Binds PlazaFragment_x's tab layout, pager and issue text to the inflated layout and forwards
 * taps on the issue text to onViewClicked. Only the issue text is kept here, so unbind can remove
 * its listener after clearing the target's three fields. The target is then dropped, and a second
 * unbind throws.
 */
package com.obnolia.wb58cs.fragment_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class PlazaFragment_x_ViewBinding<T extends PlazaFragment_x> implements Unbinder {
    protected T target;

    private View view2131296420;

    @UiThread
    public PlazaFragment_x_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The tab layout and pager have no click handler, so they are only found and type-checked.
        target.pTabLayoutX = Utils.findRequiredViewAsType(source, R.id.pTabLayout_x, "field 'pTabLayoutX'", TabLayout.class);
        target.pViewPagerX = Utils.findRequiredViewAsType(source, R.id.pViewPager_x, "field 'pViewPagerX'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.issueText_x, "field 'issueTextX' and method 'onViewClicked'");
        target.issueTextX = Utils.castView(view, R.id.issueText_x, "field 'issueTextX'", TextView.class);
        view2131296420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is not passed.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pTabLayoutX = null;
        target.pViewPagerX = null;
        target.issueTextX = null;

        view2131296420.setOnClickListener(null);
        view2131296420 = null;

        this.target = null;
    }
}
