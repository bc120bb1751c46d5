package com.pelbedex.flexyandroid.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.pelbedex.flexyandroid.model.CustomerCredentials;
import com.pelbedex.flexyandroid.model.SaleCalculation;

/**
 * The app's saved preferences: the basket (sale calculation), the chosen company and its public
 * token, the customer's credentials and the Firebase token.
 */
public class PrefKit {

    private static final String LOGTAG = PrefKit.class.getSimpleName();

    public static final String PREFS_NAME = "flexy_prefs";

    /**
     * Action and extra of the local broadcast sent each time the sale calculation is saved.
     * MainActivity listens to it to keep the basket badge current.
     */
    public static final String ACTION_CHANGED_SALE_CALCULATION = "changed_sale_calculation";
    public static final String EXTRA_SALE_CALCULATION = "sale_calculation";

    private static final String KEY_SALE_CALCULATION = "sale_calculation";
    private static final String KEY_CURRENT_COMPANY_CODE = "current_company_code";
    private static final String KEY_CURRENT_PUBLIC_TOKEN = "current_public_token";
    private static final String KEY_CUSTOMER_CREDENTIALS = "customer_credentials";
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";

    /**
     * Stored copies keep every non-transient field, the local-only gsonRemoved... flags too, so
     * a plain Gson is used rather than MyGson.
     */
    private final Gson gson = new Gson();

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * The live basket: every caller gets this same instance, which saves itself on each change.
     */
    private SaleCalculation saleCalculation;

    public PrefKit(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    ////////////////////////// Sale calculation //////////////////////////

    /**
     * Returns the live basket, read once from the stored copy. When none is stored (a first launch
     * that did not go through company selection), it is a new empty basket, stored at its first
     * change.
     */
    public synchronized SaleCalculation getSaleCalculation() {
        if (saleCalculation == null) {
            String json = preferences.getString(KEY_SALE_CALCULATION, null);
            saleCalculation = json != null
                    ? gson.fromJson(json, SaleCalculation.class)
                    : new SaleCalculation(null);
        }
        return saleCalculation;
    }

    /**
     * Replaces the live basket (a new company starts a new one) and saves it.
     */
    public synchronized void setSaleCalculation(SaleCalculation saleCalculation) {
        this.saleCalculation = saleCalculation;
        saveSaleCalculation(saleCalculation);
    }

    /**
     * Stores the calculation and broadcasts it locally as "changed_sale_calculation", with the
     * calculation as the "sale_calculation" extra. SaleCalculation calls it after each change.
     */
    public synchronized void saveSaleCalculation(SaleCalculation saleCalculation) {
        preferences.edit().putString(KEY_SALE_CALCULATION, gson.toJson(saleCalculation)).apply();

        Intent intent = new Intent(ACTION_CHANGED_SALE_CALCULATION);
        intent.putExtra(EXTRA_SALE_CALCULATION, saleCalculation);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    ////////////////////////// Company //////////////////////////

    /**
     * Null until a company has been chosen.
     */
    public String getCurrentCompanyCode() {
        return preferences.getString(KEY_CURRENT_COMPANY_CODE, null);
    }

    public void setCurrentCompanyCode(String companyCode) {
        preferences.edit().putString(KEY_CURRENT_COMPANY_CODE, companyCode).apply();
    }

    /**
     * The chosen company's public key, for the calls made without a customer. Null until a company
     * has been chosen.
     */
    public String getCurrentPublicToken() {
        return preferences.getString(KEY_CURRENT_PUBLIC_TOKEN, null);
    }

    public void setCurrentPublicToken(String publicToken) {
        preferences.edit().putString(KEY_CURRENT_PUBLIC_TOKEN, publicToken).apply();
    }

    ////////////////////////// Customer //////////////////////////

    public void setCustomerCredentials(CustomerCredentials customerCredentials) {
        preferences.edit().putString(KEY_CUSTOMER_CREDENTIALS, gson.toJson(customerCredentials)).apply();
    }

    /**
     * Null when no customer is signed in.
     */
    public CustomerCredentials getCustomerCredentials() {
        String json = preferences.getString(KEY_CUSTOMER_CREDENTIALS, null);
        return json == null ? null : gson.fromJson(json, CustomerCredentials.class);
    }

    /**
     * Forgets the customer (sign-out).
     */
    public void clearCustomerCredentials() {
        preferences.edit().remove(KEY_CUSTOMER_CREDENTIALS).apply();
    }

    /**
     * True when credentials with a token are stored.
     */
    public boolean isAuthenticated() {
        CustomerCredentials customerCredentials = getCustomerCredentials();
        return customerCredentials != null && !TextUtils.isEmpty(customerCredentials.token);
    }

    ////////////////////////// Firebase //////////////////////////

    /**
     * Empty while no token has been received.
     */
    public String getFirebaseToken() {
        return preferences.getString(KEY_FIREBASE_TOKEN, "");
    }

    public void setFirebaseToken(String firebaseToken) {
        preferences.edit().putString(KEY_FIREBASE_TOKEN, firebaseToken).apply();
    }
}
