/*
 * Binds MessageFragment_x's mRlvX field to the RecyclerView with id mRlv_x in the given view, and
 * clears the field on unbind.
 */
package com.obnolia.wb58cs.fragment_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class MessageFragment_x_ViewBinding<T extends MessageFragment_x> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_x_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the view is missing or is not a RecyclerView.
    target.mRlvX = Utils.findRequiredViewAsType(source, R.id.mRlv_x, "field 'mRlvX'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvX = null;
  }
}
