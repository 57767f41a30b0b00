/*
 * Binds WebActivity_x's back, title and web view fields from the layout, and sends clicks on the
 * back text to onViewClicked. unbind nulls those fields and removes the listener, and a second
 * unbind throws.
 */
package com.obnolia.wb58cs.activity_x;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolia.wb58cs.R;

public class WebActivity_x_ViewBinding<T extends WebActivity_x> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View backView;

  @UiThread
  public WebActivity_x_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back text is the only clickable view, so it is the only one kept for listener removal.
    view = Utils.findRequiredView(source, R.id.backTextZz, "field 'backTv' and method 'onViewClicked'");
    target.backTv = Utils.castView(view, R.id.backTextZz, "field 'backTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTextZz, "field 'titleTv'", TextView.class);
    // Utils throws if either id is missing from the layout or has a different view type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewzz, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backTv = null;
    target.titleTv = null;
    target.webView = null;

    // Clearing the listener drops its reference to the target once the fields are nulled.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
