/*
 * Binds EditDialog's title, content and finish views from source by id, and unbind releases them;
 * each binding can be unbound only once, because target is cleared on unbind.
 */
package com.obnolia.wb58cs.view_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class EditDialog_ViewBinding<T extends EditDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditDialog_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, naming the field in the message.
    target.titleTextX = Utils.findRequiredViewAsType(source, R.id.titleText_x, "field 'titleTextX'", TextView.class);
    target.contentEditX = Utils.findRequiredViewAsType(source, R.id.contentEdit_x, "field 'contentEditX'", EditText.class);
    target.finishBtnX = Utils.findRequiredViewAsType(source, R.id.finishBtn_x, "field 'finishBtnX'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextX = null;
    target.contentEditX = null;
    target.finishBtnX = null;

    // Clearing target makes any later unbind throw instead of running again.
    this.target = null;
  }
}
