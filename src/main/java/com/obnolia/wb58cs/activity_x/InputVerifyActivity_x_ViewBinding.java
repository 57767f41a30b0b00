/*
 * Connects InputVerifyActivity_x's bound fields to views found under a source view, and unbind
 * reverses that. The constructor looks up each required view by id and casts it to the field's
 * type. For the three clickable views it also keeps its own reference and installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind nulls every bound field,
 * detaches the three listeners through those saved references, and clears target.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class InputVerifyActivity_x_ViewBinding<T extends InputVerifyActivity_x> implements Unbinder {
  /**
   * Also marks the binding as live: unbind sets it to null, and a second unbind then throws.
   */
  protected T target;

  /**
   * Kept apart from target's fields so unbind can still remove the listener after those fields are
   * nulled.
   */
  private View viewBackTextZz;

  private View viewInputVerifyRl;

  private View viewResendTextZz;

  @UiThread
  public InputVerifyActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTextZz' and method 'onViewClicked'");
    target.backTextZz = Utils.castView(view, R.id.backTextZz, "field 'backTextZz'", TextView.class);
    viewBackTextZz = view;
    // Rapid repeat taps are filtered out before reaching onViewClicked, so a double tap on resend
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling use findRequiredViewAsType, which looks up and casts in one
    // step.
    target.phoneNumberTextZz = Utils.findRequiredViewAsType(source, R.id.phoneNumberTextZz, "field 'phoneNumberTextZz'", TextView.class);
    target.inputEditZz = Utils.findRequiredViewAsType(source, R.id.inputEditZz, "field 'inputEditZz'", EditText.class);
    // The description strings use the layout ids (n1, b1, …) rather than the field names, which
    // only changes error text, not binding.
    target.digitText1 = Utils.findRequiredViewAsType(source, R.id.n1, "field 'n1'", TextView.class);
    target.digitBox1 = Utils.findRequiredViewAsType(source, R.id.b1, "field 'b1'", TextView.class);
    target.digitText2 = Utils.findRequiredViewAsType(source, R.id.n2, "field 'n2'", TextView.class);
    target.digitBox2 = Utils.findRequiredViewAsType(source, R.id.b2, "field 'b2'", TextView.class);
    target.digitText3 = Utils.findRequiredViewAsType(source, R.id.n3, "field 'n3'", TextView.class);
    target.digitBox3 = Utils.findRequiredViewAsType(source, R.id.b3, "field 'b3'", TextView.class);
    target.digitText4 = Utils.findRequiredViewAsType(source, R.id.n4, "field 'n4'", TextView.class);
    target.digitBox4 = Utils.findRequiredViewAsType(source, R.id.b4, "field 'b4'", TextView.class);
    target.digitText5 = Utils.findRequiredViewAsType(source, R.id.n5, "field 'n5'", TextView.class);
    target.digitBox5 = Utils.findRequiredViewAsType(source, R.id.b5, "field 'b5'", TextView.class);
    target.digitText6 = Utils.findRequiredViewAsType(source, R.id.n6, "field 'n6'", TextView.class);
    target.digitBox6 = Utils.findRequiredViewAsType(source, R.id.b6, "field 'b6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.inputVerifyRl, "field 'inputVerifyRl' and method 'onViewClicked'");
    target.inputVerifyRl = Utils.castView(view, R.id.inputVerifyRl, "field 'inputVerifyRl'", LinearLayout.class);
    viewInputVerifyRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.resendTextZz, "field 'resendTextZz' and method 'onViewClicked'");
    target.resendTextZz = Utils.castView(view, R.id.resendTextZz, "field 'resendTextZz'", TextView.class);
    viewResendTextZz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is treated as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backTextZz = null;
    target.phoneNumberTextZz = null;
    target.inputEditZz = null;
    target.digitText1 = null;
    target.digitBox1 = null;
    target.digitText2 = null;
    target.digitBox2 = null;
    target.digitText3 = null;
    target.digitBox3 = null;
    target.digitText4 = null;
    target.digitBox4 = null;
    target.digitText5 = null;
    target.digitBox5 = null;
    target.digitText6 = null;
    target.digitBox6 = null;
    target.inputVerifyRl = null;
    target.resendTextZz = null;

    // The saved views are used here because target's fields were already set to null above.
    viewBackTextZz.setOnClickListener(null);
    viewBackTextZz = null;
    viewInputVerifyRl.setOnClickListener(null);
    viewInputVerifyRl = null;
    viewResendTextZz.setOnClickListener(null);
    viewResendTextZz = null;
    this.target = null;
  }
}
