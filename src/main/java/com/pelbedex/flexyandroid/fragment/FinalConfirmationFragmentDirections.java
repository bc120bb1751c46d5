/*
 * Builds NavDirections for the navigation actions that leave the final confirmation screen; each
 * static method wraps one action id in an ActionOnlyNavDirections, which carries no arguments.
 * Values such as is_in_payment_process have to be supplied in a separate Bundle.
 */
package com.pelbedex.flexyandroid.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.pelbedex.flexyandroid.R;

public class FinalConfirmationFragmentDirections {
    /**
     * The private constructor keeps the class from being instantiated, leaving only the static
     * factories.
     */
    private FinalConfirmationFragmentDirections() {
    }

    @NonNull
    public static NavDirections finalConfirmationToConnection() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToConnection);
    }

    @NonNull
    public static NavDirections finalConfirmationToDeliveryChoice() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToDeliveryChoice);
    }

    /**
     * This action targets the same screen and is the one used to reopen it inside a payment
     * process.
     */
    @NonNull
    public static NavDirections finalConfirmationToFinalConfirmation() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToFinalConfirmation);
    }

    @NonNull
    public static NavDirections finalConfirmationToAddressChoice() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToAddressChoice);
    }

    @NonNull
    public static NavDirections finalConfirmationToCardPayment() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToCardPayment);
    }

    @NonNull
    public static NavDirections finalConfirmationToPaymentConfirmation() {
        return new ActionOnlyNavDirections(R.id.finalConfirmationToPaymentConfirmation);
    }
}
