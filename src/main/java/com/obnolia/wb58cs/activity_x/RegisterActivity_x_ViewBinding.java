/*
 * Binds the registration screen's views to fields on the target activity and sends clicks from
 * five of them to its onViewClicked method. unbind reverses all of it. The constructor must run on
 * the UI thread after the layout is set, because each lookup searches source for a required id.
 * The five kept views hold listeners that capture target, so unbind detaches those listeners and
 * then drops the views and target; a second unbind call throws.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity_x_ViewBinding<T extends RegisterActivity_x> implements Unbinder {
  /**
   * Null only after unbind, which uses it to tell whether the bindings were already cleared.
   */
  protected T target;

  /**
   * Each view field below keeps one clickable view, only so that unbind can remove its listener.
   */
  private View view2131296399;

  private View view2131296309;

  private View view2131296314;

  private View view2131296390;

  private View view2131296383;

  @UiThread
  public RegisterActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view without a click handler is found and cast in one step; a missing id fails with the
    // quoted field text.
    target.nickEditX = Utils.findRequiredViewAsType(source, R.id.nickEdit_x, "field 'nickEditX'", EditText.class);
    target.headCiv = Utils.findRequiredViewAsType(source, R.id.headCiv, "field 'headCiv'", CircleImageView.class);
    // A clickable view is found untyped first, so the same view can take both the field cast and
    // the listener; its description also names the method, for the error text.
    view = Utils.findRequiredView(source, R.id.headRl_x, "field 'headRlX' and method 'onViewClicked'");
    target.headRlX = Utils.castView(view, R.id.headRl_x, "field 'headRlX'", RelativeLayout.class);
    view2131296399 = view;
    // Every listener passes the clicked view to the single onViewClicked, so the activity must
    // tell the five apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthdayText_x, "field 'birthdayTextX' and method 'onViewClicked'");
    target.birthdayTextX = Utils.castView(view, R.id.birthdayText_x, "field 'birthdayTextX'", TextView.class);
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.signEditX = Utils.findRequiredViewAsType(source, R.id.signEdit_x, "field 'signEditX'", EditText.class);
    target.labelEditX = Utils.findRequiredViewAsType(source, R.id.labelEdit_x, "field 'labelEditX'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finishText_x, "field 'finishTextX' and method 'onViewClicked'");
    target.finishTextX = Utils.castView(view, R.id.finishText_x, "field 'finishTextX'", TextView.class);
    view2131296383 = view;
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
    // target is nulled at the end of unbind, so a repeat call throws here before it reaches the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickEditX = null;
    target.headCiv = null;
    target.headRlX = null;
    target.birthdayTextX = null;
    target.boyTextX = null;
    target.girlTextX = null;
    target.signEditX = null;
    target.labelEditX = null;
    target.finishTextX = null;

    // Detaching the listeners removes the references to target that the anonymous listeners give
    // each view.
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;

    this.target = null;
  }
}
