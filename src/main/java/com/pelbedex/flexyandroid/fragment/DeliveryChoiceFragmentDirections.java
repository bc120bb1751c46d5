/*
 * Builds NavDirections without arguments for the two actions that leave the delivery choice
 * screen, each wrapping only its action id; the private constructor leaves the class with static
 * members only.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class DeliveryChoiceFragmentDirections {
  private DeliveryChoiceFragmentDirections() {
  }

  @NonNull
  public static NavDirections deliveryChoiceToAddressChoice() {
    return new ActionOnlyNavDirections(R.id.deliveryChoiceToAddressChoice);
  }

  @NonNull
  public static NavDirections deliveryChoiceToCardPayment() {
    return new ActionOnlyNavDirections(R.id.deliveryChoiceToCardPayment);
  }
}
