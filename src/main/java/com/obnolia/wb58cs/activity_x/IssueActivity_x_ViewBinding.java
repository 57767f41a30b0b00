/*
 * Connects IssueActivity_x to its layout. The constructor looks up the two tappable text views and
 * the edit box in source, stores them in the activity's fields and routes both taps to
 * onViewClicked. unbind undoes all of it. Views that carry a listener are also kept here so that
 * unbind can detach them.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class IssueActivity_x_ViewBinding<T extends IssueActivity_x> implements Unbinder {
  protected T target;

  private View cancelTextXView;

  private View issueTextXView;

  @UiThread
  public IssueActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method when the layout has no such id; castView
    // does the same for a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.cancelText_x, "field 'cancelTextX' and method 'onViewClicked'");
    target.cancelTextX = Utils.castView(view, R.id.cancelText_x, "field 'cancelTextX'", TextView.class);
    cancelTextXView = view;
    // The debouncing listener collapses rapid repeated taps, and both views share one handler that
    // tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.issueText_x, "field 'issueTextX' and method 'onViewClicked'");
    target.issueTextX = Utils.castView(view, R.id.issueText_x, "field 'issueTextX'", TextView.class);
    issueTextXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.issueEditX = Utils.findRequiredViewAsType(source, R.id.issueEdit_x, "field 'issueEditX'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelTextX = null;
    target.issueTextX = null;
    target.issueEditX = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners captured.
    cancelTextXView.setOnClickListener(null);
    cancelTextXView = null;
    issueTextXView.setOnClickListener(null);
    issueTextXView = null;

    this.target = null;
  }
}
