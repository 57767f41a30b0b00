/*
 * Connects UserinfoActivity_x's annotated fields to the views of the inflated layout, and sends
 * clicks on the interest row and the chat card to its onViewClicked. The constructor fills every
 * field, and Utils throws if a required id is missing or has the wrong type. It also keeps the two
 * clickable views so their listeners can be removed later. unbind reverses all of this and may run
 * only once.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserinfoActivity_x_ViewBinding<T extends UserinfoActivity_x> implements Unbinder {
  /**
   * The target is held until unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * These views are kept apart from the target's fields because unbind nulls those fields before
   * it detaches the listeners.
   */
  private View interestLlView;

  private View chatCvView;

  @UiThread
  public UserinfoActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field, so any failure message points at the right binding.
    target.nameTextX = Utils.findRequiredViewAsType(source, R.id.nameText_x, "field 'nameTextX'", TextView.class);
    target.interestedIconX = Utils.findRequiredViewAsType(source, R.id.interestedIcon_x, "field 'interestedIconX'", TextView.class);
    target.interestTextX = Utils.findRequiredViewAsType(source, R.id.interestText_x, "field 'interestTextX'", TextView.class);
    // Clickable views are looked up and cast in two steps so the raw View can be stored and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.interestLl_x, "field 'interestLlX' and method 'onViewClicked'");
    target.interestLlX = Utils.castView(view, R.id.interestLl_x, "field 'interestLlX'", LinearLayout.class);
    interestLlView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // it calls doClick, which forwards the clicked view to the activity's switch on view id.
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
    view = Utils.findRequiredView(source, R.id.chatCv_x, "field 'chatCvX' and method 'onViewClicked'");
    target.chatCvX = Utils.castView(view, R.id.chatCv_x, "field 'chatCvX'", CardView.class);
    chatCvView = view;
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
    // A second unbind call finds target already null and fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextX = null;
    target.interestedIconX = null;
    target.interestTextX = null;
    target.interestLlX = null;
    target.headCivX = null;
    target.sexX = null;
    target.ageTextX = null;
    target.constellationTextX = null;
    target.signTextX = null;
    target.labelTextX = null;
    target.chatCvX = null;

    // Removing the listeners drops the anonymous classes' references to the target, so the views
    // no longer keep the activity reachable.
    interestLlView.setOnClickListener(null);
    interestLlView = null;
    chatCvView.setOnClickListener(null);
    chatCvView = null;

    this.target = null;
  }
}
