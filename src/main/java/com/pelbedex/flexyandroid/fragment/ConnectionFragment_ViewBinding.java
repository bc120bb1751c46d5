/*
 * Binds ConnectionFragment's views and click handlers. The constructor finds each required view in
 * the given root, assigns it to the fragment's fields and attaches debounced click listeners that
 * call the fragment's handler methods. The four clicked views are kept in fields so that unbind
 * can detach their listeners. unbind clears the fragment's view fields and those listeners, and it
 * may be called only once.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class ConnectionFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ConnectionFragment target;

  private View view7f0a0136;

  private View view7f0a013c;

  private View view7f0a013b;

  private View view7f0a0137;

  @UiThread
  public ConnectionFragment_ViewBinding(final ConnectionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, and
    // the field description is used in that exception's message.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.connection_email, "field 'emailEditText'", MyEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.connection_password, "field 'passwordEditText'", MyEditText.class);
    // The company name view is both a field and a click target, so it is looked up once, cast to
    // TextView for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.connection_company_name, "field 'selectedCompanyNameTextView' and method 'onSelectCompany'");
    target.selectedCompanyNameTextView = Utils.castView(view, R.id.connection_company_name, "field 'selectedCompanyNameTextView'", TextView.class);
    view7f0a0136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_sign_in, "method 'onSignIn'");
    view7f0a013c = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap on sign in calls onSignIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_password_forgotten, "method 'onClickGoToPasswordForgotten'");
    view7f0a013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToPasswordForgotten();
      }
    });
    view = Utils.findRequiredView(source, R.id.connection_create_account, "method 'onClickGoToCreateAccount'");
    view7f0a0137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToCreateAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionFragment target = this.target;
    // A second unbind throws IllegalStateException instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.selectedCompanyNameTextView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    view7f0a0136.setOnClickListener(null);
    view7f0a0136 = null;
    view7f0a013c.setOnClickListener(null);
    view7f0a013c = null;
    view7f0a013b.setOnClickListener(null);
    view7f0a013b = null;
    view7f0a0137.setOnClickListener(null);
    view7f0a0137 = null;
  }
}
