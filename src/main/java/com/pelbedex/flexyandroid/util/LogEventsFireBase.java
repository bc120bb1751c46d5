/*
 * Turns shop and account actions into Firebase Analytics events. Each public method builds a
 * Bundle of parameters and hands it, with a standard event name, to logEvent. logEvent writes the
 * event to the info log through LogMe, then sends it to the FirebaseAnalytics instance the
 * constructor fetched once. The single-article overloads wrap their article in a one-element list
 * and reuse the list overloads, so every basket event gets its ITEMS array and VALUE total from
 * getItemsBundle. Outcome events start from getSuccessBundle and may add a method or a customer
 * id.
 */
package com.pelbedex.flexyandroid.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbedex.flexyandroid.model.PayableObject;

import java.util.Collections;
import java.util.List;

/**
 * Sends the basket, checkout, purchase, login and registration events to Firebase Analytics.
 * Successes and failures go under the same event name, told apart by the SUCCESS parameter (1 or 0).
 */
public class LogEventsFireBase {
    private static final String LOGTAG = LogEventsFireBase.class.getSimpleName();
    private static final String PARAM_CUSTOMER_ID = "customer_id";

    private final FirebaseAnalytics firebaseAnalytics;

    public LogEventsFireBase(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logAddToCart(PayableObject payableObject) {
        // A one-element list sends the article down the list path, giving a one-item ITEMS array
        // and a VALUE equal to its final price.
        logAddToCart(Collections.singletonList(payableObject));
    }

    public void logAddToCart(List<? extends PayableObject> payableObjects) {
        logEvent(FirebaseAnalytics.Event.ADD_TO_CART, getItemsBundle(payableObjects));
    }

    public void logRemoveCart(PayableObject payableObject) {
        logRemoveCart(Collections.singletonList(payableObject));
    }

    public void logRemoveCart(List<? extends PayableObject> payableObjects) {
        logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, getItemsBundle(payableObjects));
    }

    public void logBeginCheckout() {
        // The event carries no parameters.
        logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, new Bundle());
    }

    public void logPurchase(boolean success) {
        logEvent(FirebaseAnalytics.Event.PURCHASE, getSuccessBundle(success));
    }

    /**
     * customerId is null when the login failed.
     */
    public void logLogin(boolean success, String customerId) {
        Bundle bundle = getSuccessBundle(success);
        bundle.putString(FirebaseAnalytics.Param.METHOD, "email");
        // On a failed login the key is still put, with a null value.
        bundle.putString(PARAM_CUSTOMER_ID, customerId);
        logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public void logRegistration(boolean success) {
        Bundle bundle = getSuccessBundle(success);
        bundle.putString(FirebaseAnalytics.Param.METHOD, "email");
        logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    private Bundle getSuccessBundle(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.SUCCESS, success ? 1 : 0);
        return bundle;
    }

    /**
     * One bundle per article (id, label, final price) under ITEMS, and their summed final price
     * under VALUE.
     */
    private Bundle getItemsBundle(List<? extends PayableObject> payableObjects) {
        // An empty list gives an empty ITEMS array and a VALUE of 0.
        Bundle[] items = new Bundle[payableObjects.size()];
        double value = 0;
        for (int i = 0; i < items.length; i++) {
            PayableObject payableObject = payableObjects.get(i);
            items[i] = new Bundle();
            items[i].putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(payableObject.getId()));
            items[i].putString(FirebaseAnalytics.Param.ITEM_NAME, payableObject.getLabel());
            items[i].putDouble(FirebaseAnalytics.Param.PRICE, payableObject.getFinalPrice());
            // Prices are summed as doubles: articles at 29.90 and 270.00 give a VALUE of 299.90,
            // give or take floating-point rounding.
            value += payableObject.getFinalPrice();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        return bundle;
    }

    private void logEvent(String name, Bundle bundle) {
        // The bundle's text is logged before sending, so each event can be read in logcat.
        LogMe.i(LOGTAG, "Log event " + name + " : " + bundle);
        firebaseAnalytics.logEvent(name, bundle);
    }
}
