/*
 * Binds ChooseActivity_x's seven annotated views from its layout and sends clicks on back, confirm
 * and the three gender views to onViewClicked. The constructor finds each view by id in the source
 * view and casts it to the field's type. For the five clickable views it also keeps the view and
 * attaches a debouncing click listener. unbind clears every field and all five listeners, and it
 * throws if it is called a second time.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class ChooseActivity_x_ViewBinding<T extends ChooseActivity_x> implements Unbinder {
  protected T target;

  /**
   * The five click targets are kept in the order the constructor binds them (back, confirm, boy,
   * girl, all) so that unbind can detach their listeners.
   */
  private View view2131296303;

  private View view2131296342;

  private View view2131296314;

  private View view2131296390;

  private View view2131296293;

  @UiThread
  public ChooseActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTextZz' and method 'onViewClicked'");
    target.backTextZz = Utils.castView(view, R.id.backTextZz, "field 'backTextZz'", TextView.class);
    view2131296303 = view;
    // Every listener forwards to the same onViewClicked, which distinguishes the views by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmText_x, "field 'confirmTextX' and method 'onViewClicked'");
    target.confirmTextX = Utils.castView(view, R.id.confirmText_x, "field 'confirmTextX'", TextView.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The age label and the seek bar get no click handler here; ChooseActivity_x sets the seek
    // bar's change listener itself in initView.
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.ageSeekBarX = Utils.findRequiredViewAsType(source, R.id.ageSeekBar_x, "field 'ageSeekBarX'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.boyText_x, "field 'boyTextX' and method 'onViewClicked'");
    target.boyTextX = Utils.castView(view, R.id.boyText_x, "field 'boyTextX'", TextView.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.girlText_x, "field 'girlTextX' and method 'onViewClicked'");
    target.girlTextX = Utils.castView(view, R.id.girlText_x, "field 'girlTextX'", TextView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allText_x, "field 'allTextX' and method 'onViewClicked'");
    target.allTextX = Utils.castView(view, R.id.allText_x, "field 'allTextX'", TextView.class);
    view2131296293 = view;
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
    // The target is nulled before the fields are cleared, so a repeated unbind fails with
    // IllegalStateException instead of clearing them a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTextZz = null;
    target.confirmTextX = null;
    target.age = null;
    target.ageSeekBarX = null;
    target.boyTextX = null;
    target.girlTextX = null;
    target.allTextX = null;

    // Removing the listeners releases the anonymous classes that capture the activity reference.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
  }
}
