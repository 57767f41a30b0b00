/*
 * Assigns VerifyActivity_x's phone field and three text fields from the layout, and routes clicks
 * on the agreement, privacy and confirm texts to onViewClicked through debouncing listeners. Each
 * clickable view is also kept in its own field, so unbind can detach its listener after clearing
 * the target's fields. The phone EditText gets no listener here; the activity adds its TextWatcher
 * itself.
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

public class VerifyActivity_x_ViewBinding<T extends VerifyActivity_x> implements Unbinder {
  /**
   * The target stays set until unbind, and null afterwards marks the binding as released.
   */
  protected T target;

  private View userAgreementView;

  private View privacyPolicyView;

  private View confirmView;

  @UiThread
  public VerifyActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils throws if the layout lacks this id or the view is not an EditText.
    target.phoneEditZz = Utils.findRequiredViewAsType(source, R.id.phoneEditZz, "field 'phoneEditZz'", EditText.class);
    // Each clickable text is found first as a plain View, so the same object can be stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.userAgreementTextZz, "field 'userAgreementTextZz' and method 'onViewClicked'");
    target.userAgreementTextZz = Utils.castView(view, R.id.userAgreementTextZz, "field 'userAgreementTextZz'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the single onViewClicked, which tells the three texts apart
        // by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyTextZz, "field 'privacyPolicyTextZz' and method 'onViewClicked'");
    target.privacyPolicyTextZz = Utils.castView(view, R.id.privacyPolicyTextZz, "field 'privacyPolicyTextZz'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmTextZz, "field 'confirmTextZz' and method 'onViewClicked'");
    target.confirmTextZz = Utils.castView(view, R.id.confirmTextZz, "field 'confirmTextZz'", TextView.class);
    confirmView = view;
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
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneEditZz = null;
    target.userAgreementTextZz = null;
    target.privacyPolicyTextZz = null;
    target.confirmTextZz = null;

    // Detaching the listeners drops their references to the target, so the views stop keeping the
    // activity reachable.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
