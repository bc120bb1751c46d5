/*
 * Static factory for the two navigation actions that leave the voucher selection screen. Each
 * action carries only its action id and no arguments. The private constructor prevents instances.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class VoucherSelectionFragmentDirections {
    private VoucherSelectionFragmentDirections() {
    }

    public static NavDirections voucherSelectionToVoucherCreation() {
        return new ActionOnlyNavDirections(R.id.voucherSelectionToVoucherCreation);
    }

    public static NavDirections voucherSelectionToVoucherDelivery() {
        return new ActionOnlyNavDirections(R.id.voucherSelectionToVoucherDelivery);
    }
}
