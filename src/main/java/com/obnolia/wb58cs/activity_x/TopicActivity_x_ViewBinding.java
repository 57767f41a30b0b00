/*
 * Binds the topic screen's back text, title and list to the target's fields. Only the back view
 * gets a listener, which forwards to onViewClicked. unbind clears the fields, detaches that
 * listener and drops target, so a second call throws.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class TopicActivity_x_ViewBinding<T extends TopicActivity_x> implements Unbinder {
  protected T target;

  private View view2131296304;

  @UiThread
  public TopicActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backText_x, "field 'backTextX' and method 'onViewClicked'");
    target.backTextX = Utils.castView(view, R.id.backText_x, "field 'backTextX'", TextView.class);
    // Kept only so that unbind can remove the listener, which captures target.
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and list have no click binding, so each is found and cast in one step.
    target.titleTextX = Utils.findRequiredViewAsType(source, R.id.titleText_x, "field 'titleTextX'", TextView.class);
    target.tRlvX = Utils.findRequiredViewAsType(source, R.id.tRlv_x, "field 'tRlvX'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backTextX = null;
    target.titleTextX = null;
    target.tRlvX = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;

    this.target = null;
  }
}
