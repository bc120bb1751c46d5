/*
 * Static factories for the two navigation actions that leave the card payment screen, one to
 * payment confirmation and one to the secure payment step, each without arguments.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class CardPaymentFragmentDirections {
    private CardPaymentFragmentDirections() {
    }

    public static NavDirections cardPaymentToPaymentConfirmation() {
        return new ActionOnlyNavDirections(R.id.cardPaymentToPaymentConfirmation);
    }

    public static NavDirections cardPaymentToSecurePayment() {
        return new ActionOnlyNavDirections(R.id.cardPaymentToSecurePayment);
    }
}
