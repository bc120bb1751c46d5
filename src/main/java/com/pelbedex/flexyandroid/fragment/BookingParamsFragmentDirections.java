/*
 * Static factories for this screen's two navigation actions; each carries only an action id and no
 * arguments.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BookingParamsFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private BookingParamsFragmentDirections() {
  }

  public static NavDirections goToBookDate() {
    return new ActionOnlyNavDirections(R.id.goToBookDate);
  }

  public static NavDirections goToFinalConfirmationTest() {
    return new ActionOnlyNavDirections(R.id.goToFinalConfirmationTest);
  }
}
