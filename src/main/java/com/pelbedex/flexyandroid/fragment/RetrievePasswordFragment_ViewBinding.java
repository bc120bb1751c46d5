/*
 * Binds RetrievePasswordFragment's email field to its layout view and wires the submit button to
 * onClick. The button view is kept so unbind can remove its listener. unbind then clears the field
 * and the target, and it throws if it is called twice.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class RetrievePasswordFragment_ViewBinding implements Unbinder {
  private RetrievePasswordFragment target;

  private View retrievePasswordButtonView;

  @UiThread
  public RetrievePasswordFragment_ViewBinding(final RetrievePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.retrieve_password_email, "field 'emailEditText'", MyEditText.class);
    // The button has no fragment field; it is looked up only so a debounced click can call
    // onClick.
    view = Utils.findRequiredView(source, R.id.retrieve_password_button, "method 'onClick'");
    retrievePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;

    // Removing the listener drops its reference to the fragment before the view reference is
    // cleared.
    retrievePasswordButtonView.setOnClickListener(null);
    retrievePasswordButtonView = null;
  }
}
