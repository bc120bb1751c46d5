/*
 * Supplies the argument-free navigation action from voucher creation to email choice; the private
 * constructor keeps this a static holder.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class VoucherCreationFragmentDirections {
  private VoucherCreationFragmentDirections() {
  }

  public static NavDirections voucherCreationToEmailChoice() {
    return new ActionOnlyNavDirections(R.id.voucherCreationToEmailChoice);
  }
}
