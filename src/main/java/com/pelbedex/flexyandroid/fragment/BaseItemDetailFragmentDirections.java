/*
 * Static factories for the navigation actions that leave the item detail screen; each returns
 * directions that carry only an action id and no arguments.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class BaseItemDetailFragmentDirections {
  private BaseItemDetailFragmentDirections() {
  }

  public static NavDirections goToBookDate() {
    return new ActionOnlyNavDirections(R.id.goToBookDate);
  }

  public static NavDirections baseItemDetailToBookingParams() {
    return new ActionOnlyNavDirections(R.id.baseItemDetailToBookingParams);
  }

  public static NavDirections baseItemDetailToVoucherSelection() {
    return new ActionOnlyNavDirections(R.id.baseItemDetailToVoucherSelection);
  }
}
