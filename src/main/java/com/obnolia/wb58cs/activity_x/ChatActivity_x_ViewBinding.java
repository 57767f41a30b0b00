/*
 * Connects ChatActivity_x's annotated fields to the views of its layout and routes clicks on the
 * send and back views to onViewClicked. The constructor finds each required view by id in the
 * source view, casts it and assigns it to the target. unbind reverses this by clearing every field
 * and detaching both click listeners. It can run only once, because it clears the target reference
 * it checks.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class ChatActivity_x_ViewBinding<T extends ChatActivity_x> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the send view's click listener.
   */
  private View view2131296550;

  /**
   * Kept so unbind can remove the back view's click listener.
   */
  private View view2131296303;

  @UiThread
  public ChatActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sendCv = Utils.findRequiredViewAsType(source, R.id.sendCv, "field 'sendCv'", CardView.class);
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onViewClicked'");
    target.sendTv = Utils.castView(view, R.id.sendTv, "field 'sendTv'", TextView.class);
    view2131296550 = view;
    // Send and back both forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sendRv = Utils.findRequiredViewAsType(source, R.id.sendRv, "field 'sendRv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTv' and method 'onViewClicked'");
    target.backTv = Utils.castView(view, R.id.backTextZz, "field 'backTv'", TextView.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTextZz, "field 'titleTv'", TextView.class);
    target.cRlv = Utils.findRequiredViewAsType(source, R.id.cRlv, "field 'cRlv'", RecyclerView.class);
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.messageEt, "field 'messageEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCv = null;
    target.sendTv = null;
    target.sendRv = null;
    target.backTv = null;
    target.titleTv = null;
    target.cRlv = null;
    target.messageEt = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold a reference to it.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
