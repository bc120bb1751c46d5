/*
 * Supplies the NavDirections for the action leading from this screen to the booking parameters,
 * with no arguments attached; the private constructor leaves only the static factory.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class ModifyFutureBookingFragmentDirections {
  private ModifyFutureBookingFragmentDirections() {
  }

  public static NavDirections modifyFutureBookingToBookingParams() {
    return new ActionOnlyNavDirections(R.id.modifyFutureBookingToBookingParams);
  }
}
