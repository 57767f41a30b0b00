/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields to views found by id in the
 * inflated layout, and clears them again in unbind. A view that is missing or of the wrong type
 * fails at bind time with a message naming the field; calling unbind twice throws
 * IllegalStateException.
 */
package com.obnolia.wb58cs.fragment_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class InterestedFragment_x_ViewBinding<T extends InterestedFragment_x> implements Unbinder {
  protected T target;

  @UiThread
  public InterestedFragment_x_ViewBinding(T target, View source) {
    this.target = target;

    target.iRlvX = Utils.findRequiredViewAsType(source, R.id.iRlv_x, "field 'iRlvX'", RecyclerView.class);
    target.iSRLX = Utils.findRequiredViewAsType(source, R.id.iSRL_x, "field 'iSRLX'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iRlvX = null;
    target.iSRLX = null;
  }
}
