/*
 * Supplies the navigation action from gift selection to voucher selection as a NavDirections that
 * carries no arguments.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class GiftSelectionFragmentDirections {
  /**
   * Private so the class is used only through its static factory.
   */
  private GiftSelectionFragmentDirections() {
  }

  public static NavDirections giftSelectionToVoucherSelection() {
    return new ActionOnlyNavDirections(R.id.giftSelectionToVoucherSelection);
  }
}
