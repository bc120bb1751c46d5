// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves: a plain stand-in, only the members the app calls. It sends nothing: it logs the events it
// is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String LOGTAG = FirebaseAnalytics.class.getSimpleName();

    private static FirebaseAnalytics instance;

    /**
     * Event names.
     */
    public static final class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String REMOVE_FROM_CART = "remove_from_cart";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String PURCHASE = "purchase";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        private Event() {
        }
    }

    /**
     * Parameter names.
     */
    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEMS = "items";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String METHOD = "method";
        public static final String SUCCESS = "success";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes the event to the log, unlike Firebase Analytics, which records it and uploads it
     * to Firebase.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(LOGTAG, "Event: " + name + " " + params);
    }
}
