/*
 * Wires MainActivity_x to its layout. The constructor finds every bound view in source by id,
 * stores it in the activity's field, and gives the four tab rows a listener that calls
 * onViewClicked. unbind clears the fields and listeners again. The activity's fields are null
 * before the constructor runs and after unbind.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class MainActivity_x_ViewBinding<T extends MainActivity_x> implements Unbinder {
  protected T target;

  /**
   * The four tab rows are kept here only so unbind can remove their listeners; the other views
   * have no listener to clean up.
   */
  private View onlookerLlView;

  private View productionLlView;

  private View messageLlView;

  private View myLlView;

  /**
   * Runs on the UI thread. Each findRequired call throws an exception naming the field when source
   * lacks the id or the view has another type. A layout missing any of these fourteen ids
   * therefore fails at bind time, not later with a null field.
   */
  @UiThread
  public MainActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFlX = Utils.findRequiredViewAsType(source, R.id.mFl_x, "field 'mFlX'", FrameLayout.class);
    target.onlookerIconTextX = Utils.findRequiredViewAsType(source, R.id.onlookerIconText_x, "field 'onlookerIconTextX'", TextView.class);
    target.onlookerTextX = Utils.findRequiredViewAsType(source, R.id.onlookerText_x, "field 'onlookerTextX'", TextView.class);
    // findRequiredView followed by castView is used here, instead of findRequiredViewAsType,
    // because the untyped view is needed again for the listener and for the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.onlookerLl_x, "field 'onlookerLlX' and method 'onViewClicked'");
    target.onlookerLlX = Utils.castView(view, R.id.onlookerLl_x, "field 'onlookerLlX'", LinearLayout.class);
    onlookerLlView = view;
    // The debouncing listener collapses rapid repeated taps. The anonymous class captures target,
    // which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productionIconTextX = Utils.findRequiredViewAsType(source, R.id.productionIconText_x, "field 'productionIconTextX'", TextView.class);
    target.productionTextX = Utils.findRequiredViewAsType(source, R.id.productionText_x, "field 'productionTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.productionLl_x, "field 'productionLlX' and method 'onViewClicked'");
    target.productionLlX = Utils.castView(view, R.id.productionLl_x, "field 'productionLlX'", LinearLayout.class);
    productionLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.messageIconTextX = Utils.findRequiredViewAsType(source, R.id.messageIconText_x, "field 'messageIconTextX'", TextView.class);
    target.messageTextX = Utils.findRequiredViewAsType(source, R.id.messageText_x, "field 'messageTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.messageLl_x, "field 'messageLlX' and method 'onViewClicked'");
    target.messageLlX = Utils.castView(view, R.id.messageLl_x, "field 'messageLlX'", LinearLayout.class);
    messageLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myIconTextX = Utils.findRequiredViewAsType(source, R.id.myIconText_x, "field 'myIconTextX'", TextView.class);
    target.myTextX = Utils.findRequiredViewAsType(source, R.id.myText_x, "field 'myTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myLl_x, "field 'myLlX' and method 'onViewClicked'");
    target.myLlX = Utils.castView(view, R.id.myLl_x, "field 'myLlX'", LinearLayout.class);
    myLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLlX = Utils.findRequiredViewAsType(source, R.id.bottomLl_x, "field 'bottomLlX'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlX = null;
    target.onlookerIconTextX = null;
    target.onlookerTextX = null;
    target.onlookerLlX = null;
    target.productionIconTextX = null;
    target.productionTextX = null;
    target.productionLlX = null;
    target.messageIconTextX = null;
    target.messageTextX = null;
    target.messageLlX = null;
    target.myIconTextX = null;
    target.myTextX = null;
    target.myLlX = null;
    target.bottomLlX = null;

    // Removing the listeners drops the views' references to the activity that the listeners
    // captured.
    onlookerLlView.setOnClickListener(null);
    onlookerLlView = null;
    productionLlView.setOnClickListener(null);
    productionLlView = null;
    messageLlView.setOnClickListener(null);
    messageLlView = null;
    myLlView.setOnClickListener(null);
    myLlView = null;

    this.target = null;
  }
}
