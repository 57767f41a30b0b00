/*
 * Binds the settings screen's four views to the target's fields. Clicks from the back, logout and
 * quit views go to its onViewClicked; the version text gets no listener. The three clickable views
 * are kept so that unbind can detach their listeners, which capture target, before target itself
 * is dropped.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class SettingActivity_x_ViewBinding<T extends SettingActivity_x> implements Unbinder {
  protected T target;

  private View view2131296303;

  private View view2131296444;

  private View view2131296515;

  @UiThread
  public SettingActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first, so the same view serves both the field cast and the
    // listener; a missing id fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTextZz' and method 'onViewClicked'");
    target.backTextZz = Utils.castView(view, R.id.backTextZz, "field 'backTextZz'", TextView.class);
    view2131296303 = view;
    // All three listeners forward to the single onViewClicked, which picks the action from the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.versionTextZz = Utils.findRequiredViewAsType(source, R.id.versionTextZz, "field 'versionTextZz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logoutRlZz, "field 'logoutRlZz' and method 'onViewClicked'");
    target.logoutRlZz = Utils.castView(view, R.id.logoutRlZz, "field 'logoutRlZz'", RelativeLayout.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quitRlZz, "field 'quitRlZz' and method 'onViewClicked'");
    target.quitRlZz = Utils.castView(view, R.id.quitRlZz, "field 'quitRlZz'", RelativeLayout.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a second call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backTextZz = null;
    target.versionTextZz = null;
    target.logoutRlZz = null;
    target.quitRlZz = null;

    // Clearing the listeners removes the hold the views have on target through the anonymous
    // listener classes.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;

    this.target = null;
  }
}
