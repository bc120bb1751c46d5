/*
 * Wraps the action from this booking date screen to payment confirmation as argument-free
 * NavDirections; onItemClick navigates with the same action id.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BookDateFragmentDirections {
  private BookDateFragmentDirections() {
  }

  public static NavDirections bookDateToPaymentConfirmation() {
    return new ActionOnlyNavDirections(R.id.bookDateToPaymentConfirmation);
  }
}
