/*
 * Binds RegistrationFragment's annotated fields to the views in its inflated layout and connects
 * click handlers. The constructor looks up each id in the source view and assigns the typed view
 * to the fragment's field. It keeps the three clickable views so unbind can detach their
 * listeners. After unbind, every field set here is null again and the target is released. A second
 * unbind throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its being null is how a repeated unbind is
   * detected.
   */
  private RegistrationFragment target;

  /**
   * The RGPD description view is both a bound field and a click source, so it is kept to remove
   * its listener later.
   */
  private View rgpdView;

  private View registerButtonView;

  private View generalConditionsTextView;

  @UiThread
  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, which names
    // both members that depend on it.
    view = Utils.findRequiredView(source, R.id.registration_description_rgpd, "field 'descriptionRgpdTextView' and method 'onGeneralConditionsClick'");
    target.descriptionRgpdTextView = Utils.castView(view, R.id.registration_description_rgpd, "field 'descriptionRgpdTextView'", TextView.class);
    rgpdView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralConditionsClick();
      }
    });
    // findRequiredViewAsType both looks up and casts, so a view of the wrong class fails here
    // rather than later in the fragment.
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.registration_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.registration_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.registration_email, "field 'emailEditText'", MyEditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.registration_phone_number, "field 'phoneNumberEditText'", MyEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.registration_password, "field 'passwordEditText'", MyEditText.class);
    target.repeatPasswordEditText = Utils.findRequiredViewAsType(source, R.id.registration_repeat_password, "field 'repeatPasswordEditText'", MyEditText.class);
    target.smsCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_checkbox_sms, "field 'smsCheckbox'", CheckBox.class);
    target.notificationCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_checkbox_notification, "field 'notificationCheckbox'", CheckBox.class);
    target.emailCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_checkbox_email, "field 'emailCheckbox'", CheckBox.class);
    target.generalConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.registration_checkbox_general_conditions, "field 'generalConditionsCheckbox'", CheckBox.class);
    // The register button has no field in the fragment; it is only looked up to attach the
    // registerUser click handler.
    view = Utils.findRequiredView(source, R.id.registration_button, "method 'registerUser'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser();
      }
    });
    // The general conditions text and the RGPD description both route to onGeneralConditionsClick.
    view = Utils.findRequiredView(source, R.id.registration_general_conditions_text_view, "method 'onGeneralConditionsClick'");
    generalConditionsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralConditionsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationFragment target = this.target;
    // Unbinding twice is treated as a misuse and throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released even if the fragment instance
    // lives on.
    target.descriptionRgpdTextView = null;
    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.emailEditText = null;
    target.phoneNumberEditText = null;
    target.passwordEditText = null;
    target.repeatPasswordEditText = null;
    target.smsCheckbox = null;
    target.notificationCheckbox = null;
    target.emailCheckbox = null;
    target.generalConditionsCheckbox = null;

    // The listeners are removed before the references are dropped, since each one holds the target
    // fragment.
    rgpdView.setOnClickListener(null);
    rgpdView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    generalConditionsTextView.setOnClickListener(null);
    generalConditionsTextView = null;
  }
}
