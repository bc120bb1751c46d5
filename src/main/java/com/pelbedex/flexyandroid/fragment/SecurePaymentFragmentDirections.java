/*
 * Provides the NavDirections for the action from secure payment to payment confirmation, with no
 * arguments; the private constructor prevents instances.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class SecurePaymentFragmentDirections {
  private SecurePaymentFragmentDirections() {
  }

  public static NavDirections securePaymentToPaymentConfirmation() {
    return new ActionOnlyNavDirections(R.id.securePaymentToPaymentConfirmation);
  }
}
