/*
 * Connects InterestedActivity_x's back label, tab bar and pager to views found under a source
 * view. Back-label clicks go through a DebouncingOnClickListener to onViewClicked. unbind nulls
 * the three fields, detaches that listener and clears target, so calling it again throws
 * IllegalStateException.
 */
package com.obnolia.wb58cs.activity_x;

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

public class InterestedActivity_x_ViewBinding<T extends InterestedActivity_x> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after backTextZz on the target has been nulled.
   */
  private View viewBackTextZz;

  @UiThread
  public InterestedActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTextZz' and method 'onViewClicked'");
    target.backTextZz = Utils.castView(view, R.id.backTextZz, "field 'backTextZz'", TextView.class);
    viewBackTextZz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tab bar and pager take no clicks here, so they are only looked up and cast.
    target.tabLayoutX = Utils.findRequiredViewAsType(source, R.id.tabLayout_x, "field 'tabLayoutX'", TabLayout.class);
    target.viewPagerX = Utils.findRequiredViewAsType(source, R.id.viewPager_x, "field 'viewPagerX'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backTextZz = null;
    target.tabLayoutX = null;
    target.viewPagerX = null;

    viewBackTextZz.setOnClickListener(null);
    viewBackTextZz = null;
    this.target = null;
  }
}
