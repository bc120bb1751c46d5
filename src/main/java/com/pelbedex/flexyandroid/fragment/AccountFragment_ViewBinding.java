/*
 * Connects AccountFragment's bound fields and click methods to the views of an inflated layout,
 * and later disconnects them. The constructor finds each id in the source view, casts it to the
 * field's type and assigns it. It also gives the description text and the save button click
 * listeners that call onClickRgpd and onClick. unbind nulls every field and removes both
 * listeners; calling it a second time throws.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AccountFragment target;

  /**
   * Keeps the description view so unbind can remove its click listener.
   */
  private View view2131361859;

  /**
   * Keeps the save button view so unbind can remove its click listener.
   */
  private View view2131361852;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // This view backs both a field and a click handler, so it is looked up once, then cast,
    // assigned and kept in view2131361859.
    view = Utils.findRequiredView(source, R.id.account_description_rgpd, "field 'accountDescription2TextView' and method 'onClickRgpd'");
    target.accountDescription2TextView = Utils.castView(view, R.id.account_description_rgpd, "field 'accountDescription2TextView'", TextView.class);
    view2131361859 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap calls onClickRgpd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgpd();
      }
    });
    // If an id is missing or its view has another type, these lookups throw an exception that
    // names the field.
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.account_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.account_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'emailEditText'", MyEditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.account_phone_number, "field 'phoneNumberEditText'", MyEditText.class);
    target.birthdayEditText = Utils.findRequiredViewAsType(source, R.id.account_birthday_date, "field 'birthdayEditText'", MyEditText.class);
    target.address1EditText = Utils.findRequiredViewAsType(source, R.id.account_address_1, "field 'address1EditText'", MyEditText.class);
    target.address2EditText = Utils.findRequiredViewAsType(source, R.id.account_address_2, "field 'address2EditText'", MyEditText.class);
    target.zipcodeEditText = Utils.findRequiredViewAsType(source, R.id.account_zipcode, "field 'zipcodeEditText'", MyEditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.account_city, "field 'cityEditText'", MyEditText.class);
    target.smsCheckbox = Utils.findRequiredViewAsType(source, R.id.account_checkbox_sms, "field 'smsCheckbox'", CheckBox.class);
    target.notificationCheckbox = Utils.findRequiredViewAsType(source, R.id.account_checkbox_notification, "field 'notificationCheckbox'", CheckBox.class);
    target.emailCheckbox = Utils.findRequiredViewAsType(source, R.id.account_checkbox_email, "field 'emailCheckbox'", CheckBox.class);
    target.generalConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.account_checkbox_general_conditions, "field 'generalConditionsCheckbox'", CheckBox.class);
    // The save button has no field, only a click handler, so it is kept only in view2131361852.
    view = Utils.findRequiredView(source, R.id.account_button, "method 'onClick'");
    view2131361852 = view;
    // Also debounced, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // Clearing target first makes any later unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountDescription2TextView = null;
    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.emailEditText = null;
    target.phoneNumberEditText = null;
    target.birthdayEditText = null;
    target.address1EditText = null;
    target.address2EditText = null;
    target.zipcodeEditText = null;
    target.cityEditText = null;
    target.smsCheckbox = null;
    target.notificationCheckbox = null;
    target.emailCheckbox = null;
    target.generalConditionsCheckbox = null;

    // Removing the listeners stops the released views from calling into the fragment.
    view2131361859.setOnClickListener(null);
    view2131361859 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
  }
}
