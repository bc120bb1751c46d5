/*
 * Provides the navigation action from the address choice screen to card payment.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class AddressChoiceFragmentDirections {
  /**
   * Private, so the class is used only through its static factory.
   */
  private AddressChoiceFragmentDirections() {
  }

  public static NavDirections addressChoiceToCardPayment() {
    // The action carries only its id, no arguments.
    return new ActionOnlyNavDirections(R.id.addressChoiceToCardPayment);
  }
}
