/*
 * Binds AddressChoiceFragment's eight text fields and its confirm button to views in the given
 * layout, and routes button clicks to onConfirm through a debouncing listener. unbind clears every
 * field and the listener, and throws if it is called a second time.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ui.MyEditText;

public class AddressChoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already released.
   */
  private AddressChoiceFragment target;

  /**
   * Keeps the button view so unbind can detach its listener.
   */
  private View view2131361897;

  public AddressChoiceFragment_ViewBinding(final AddressChoiceFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view is not a
    // MyEditText.
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_last_name, "field 'lastNameEditText'", MyEditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_first_name, "field 'firstNameEditText'", MyEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_email, "field 'emailEditText'", MyEditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_phone_number, "field 'phoneNumberEditText'", MyEditText.class);
    target.address1EditText = Utils.findRequiredViewAsType(source, R.id.address_choice_address1, "field 'address1EditText'", MyEditText.class);
    target.address2EditText = Utils.findRequiredViewAsType(source, R.id.address_choice_address2, "field 'address2EditText'", MyEditText.class);
    target.zipcodeEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_zipcode, "field 'zipcodeEditText'", MyEditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.address_choice_city, "field 'cityEditText'", MyEditText.class);
    // The button is both a field and a click target, so it is looked up once, then cast and
    // assigned.
    view = Utils.findRequiredView(source, R.id.address_choice_button, "field 'button' and method 'onConfirm'");
    target.button = Utils.castView(view, R.id.address_choice_button, "field 'button'", Button.class);
    view2131361897 = view;
    // A fast repeated tap is dropped, so a double tap runs onConfirm, and its navigation, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    AddressChoiceFragment target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastNameEditText = null;
    target.firstNameEditText = null;
    target.emailEditText = null;
    target.phoneNumberEditText = null;
    target.address1EditText = null;
    target.address2EditText = null;
    target.zipcodeEditText = null;
    target.cityEditText = null;
    target.button = null;

    // Detaching the listener stops the released view from calling onConfirm.
    view2131361897.setOnClickListener(null);
    view2131361897 = null;
  }
}
