/*
 * Links EditinfoActivity_x's annotated fields to views in its layout and sends clicks on seven of
 * those views to onViewClicked, then undoes all of this in unbind. The constructor looks up each
 * id in source, checks its type and assigns it to the target's field. Each clickable view is also
 * kept in a private field so unbind can detach its listener later. unbind clears the target's
 * fields, removes the listeners and nulls target, so it works once and a second call throws.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T so the same binding serves subclasses of the activity.
 */
public class EditinfoActivity_x_ViewBinding<T extends EditinfoActivity_x> implements Unbinder {
  /**
   * Held until unbind; a null value here means the bindings were already cleared.
   */
  protected T target;

  /**
   * Views that have listeners are kept only so unbind can detach them; the other six follow the
   * same rule.
   */
  private View backTextXView;

  private View headRlXView;

  private View nameRlXView;

  private View ageRlXView;

  private View constellationRlXView;

  private View signRlXView;

  private View labelRlXView;

  @UiThread
  public EditinfoActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.backText_x, "field 'backTextX' and method 'onViewClicked'");
    // castView throws when the view is not a TextView, naming the field in the message.
    target.backTextX = Utils.castView(view, R.id.backText_x, "field 'backTextX'", TextView.class);
    backTextXView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar image only displays, so it gets no listener and no saved view reference.
    target.headCivX = Utils.findRequiredViewAsType(source, R.id.headCiv_x, "field 'headCivX'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.headRl_x, "field 'headRlX' and method 'onViewClicked'");
    target.headRlX = Utils.castView(view, R.id.headRl_x, "field 'headRlX'", RelativeLayout.class);
    headRlXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameTextX = Utils.findRequiredViewAsType(source, R.id.nameText_x, "field 'nameTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nameRl_x, "field 'nameRlX' and method 'onViewClicked'");
    target.nameRlX = Utils.castView(view, R.id.nameRl_x, "field 'nameRlX'", RelativeLayout.class);
    nameRlXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ageTextX = Utils.findRequiredViewAsType(source, R.id.ageText_x, "field 'ageTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ageRl_x, "field 'ageRlX' and method 'onViewClicked'");
    target.ageRlX = Utils.castView(view, R.id.ageRl_x, "field 'ageRlX'", RelativeLayout.class);
    ageRlXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.constellationTextX = Utils.findRequiredViewAsType(source, R.id.constellationText_x, "field 'constellationTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.constellationRl_x, "field 'constellationRlX' and method 'onViewClicked'");
    target.constellationRlX = Utils.castView(view, R.id.constellationRl_x, "field 'constellationRlX'", RelativeLayout.class);
    constellationRlXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signTextX = Utils.findRequiredViewAsType(source, R.id.signText_x, "field 'signTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signRl_x, "field 'signRlX' and method 'onViewClicked'");
    target.signRlX = Utils.castView(view, R.id.signRl_x, "field 'signRlX'", RelativeLayout.class);
    signRlXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.labelTextX = Utils.findRequiredViewAsType(source, R.id.labelText_x, "field 'labelTextX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.labelRl_x, "field 'labelRlX' and method 'onViewClicked'");
    target.labelRlX = Utils.castView(view, R.id.labelRl_x, "field 'labelRlX'", RelativeLayout.class);
    labelRlXView = view;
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
    // Stops a second unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backTextX = null;
    target.headCivX = null;
    target.headRlX = null;
    target.nameTextX = null;
    target.nameRlX = null;
    target.ageTextX = null;
    target.ageRlX = null;
    target.constellationTextX = null;
    target.constellationRlX = null;
    target.signTextX = null;
    target.signRlX = null;
    target.labelTextX = null;
    target.labelRlX = null;

    // Removing each listener drops the anonymous class that holds target, so a view that outlives
    // the activity no longer keeps the activity reachable.
    backTextXView.setOnClickListener(null);
    backTextXView = null;
    headRlXView.setOnClickListener(null);
    headRlXView = null;
    nameRlXView.setOnClickListener(null);
    nameRlXView = null;
    ageRlXView.setOnClickListener(null);
    ageRlXView = null;
    constellationRlXView.setOnClickListener(null);
    constellationRlXView = null;
    signRlXView.setOnClickListener(null);
    signRlXView = null;
    labelRlXView.setOnClickListener(null);
    labelRlXView = null;

    // Cleared last, so any later call fails at the guard above.
    this.target = null;
  }
}
