/*
 * Binds a SecurePaymentFragment's webView field to the WebView with id secure_payment_webview in
 * the given root view; unbind clears that field and the kept fragment.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class SecurePaymentFragment_ViewBinding implements Unbinder {
  private SecurePaymentFragment target;

  @UiThread
  public SecurePaymentFragment_ViewBinding(SecurePaymentFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.secure_payment_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurePaymentFragment target = this.target;
    // A second unbind finds the fragment reference already null and throws, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
