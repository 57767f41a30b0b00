/*
 * Binds the profile fragment's ten view fields by id and wires its three clickable rows to the
 * fragment's onViewClicked, then undoes all of it in unbind. The constructor runs once per
 * inflated layout on the UI thread. unbind nulls the target first, so a second call throws
 * IllegalStateException, then clears every field and detaches the click listeners so the views
 * keep no reference to the fragment.
 */
package com.obnolia.wb58cs.fragment_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_x_ViewBinding<T extends MyFragment_x> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept in these fields so unbind can remove the listeners it set.
   */
  private View view2131296367;

  private View view2131296417;

  private View view2131296551;

  @UiThread
  public MyFragment_x_ViewBinding(final T target, View source) {
    this.target = target;

    target.nameTextX = Utils.findRequiredViewAsType(source, R.id.nameText_x, "field 'nameTextX'", TextView.class);
    View view;
    // For a clickable row the view is found first and then cast to the field type, so the same
    // View object gets both the field and the listener. A missing id fails with a message naming
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.editInfoLl_x, "field 'editInfoLlX' and method 'onViewClicked'");
    target.editInfoLlX = Utils.castView(view, R.id.editInfoLl_x, "field 'editInfoLlX'", LinearLayout.class);
    view2131296367 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // handled, so a fast double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headCivX = Utils.findRequiredViewAsType(source, R.id.headCiv_x, "field 'headCivX'", CircleImageView.class);
    target.sexX = Utils.findRequiredViewAsType(source, R.id.sex_x, "field 'sexX'", TextView.class);
    target.ageTextX = Utils.findRequiredViewAsType(source, R.id.ageText_x, "field 'ageTextX'", TextView.class);
    target.constellationTextX = Utils.findRequiredViewAsType(source, R.id.constellationText_x, "field 'constellationTextX'", TextView.class);
    target.signTextX = Utils.findRequiredViewAsType(source, R.id.signText_x, "field 'signTextX'", TextView.class);
    target.labelTextX = Utils.findRequiredViewAsType(source, R.id.labelText_x, "field 'labelTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.interestedRl_x, "field 'interestedRlX' and method 'onViewClicked'");
    target.interestedRlX = Utils.castView(view, R.id.interestedRl_x, "field 'interestedRlX'", RelativeLayout.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingRl_x, "field 'settingRlX' and method 'onViewClicked'");
    target.settingRlX = Utils.castView(view, R.id.settingRl_x, "field 'settingRlX'", RelativeLayout.class);
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextX = null;
    target.editInfoLlX = null;
    target.headCivX = null;
    target.sexX = null;
    target.ageTextX = null;
    target.constellationTextX = null;
    target.signTextX = null;
    target.labelTextX = null;
    target.interestedRlX = null;
    target.settingRlX = null;

    // Listeners are removed before the references are dropped, since once the fields are nulled
    // the views can no longer be reached.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
  }
}
