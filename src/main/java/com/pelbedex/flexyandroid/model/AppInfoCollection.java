/*
 * Holds a list of attributes, each with a code, a text and a value, and offers typed lookups by
 * code. getAppAttribute scans the list and returns the first match or null. getText and getValue
 * pass that null through, and the boolean, float and int readers convert the value string. The
 * many named accessors are thin wrappers, each fixing one code and the default used when that
 * attribute is absent.
 */
package com.pelbedex.flexyandroid.model;

public class AppInfoCollection extends Base {

    public String code;
    public boolean isDeleted;
    public AppAttribute[] appAttributes;

    /**
     * This is a linear search, so the first attribute with an equal code wins and any later
     * duplicate is never seen. appAttributes must be non-null and hold no null entries or null
     * codes, or the loop throws.
     */
    public AppAttribute getAppAttribute(String code) {
        for (AppAttribute appAttribute : appAttributes) {
            if (appAttribute.code.equals(code)) {
                return appAttribute;
            }
        }

        return null;
    }

    public String getText(String code) {
        AppAttribute appAttribute = getAppAttribute(code);
        return appAttribute == null ? null : appAttribute.text;
    }

    public String getValue(String code) {
        AppAttribute appAttribute = getAppAttribute(code);
        return appAttribute == null ? null : appAttribute.value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);

        // Only the exact string "true" gives true, so "True" or "1" read as false. defaultValue is
        // used only when the attribute is missing.
        return value != null ? value.equals("true") : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * There is no default here: a missing attribute passes null to Float.parseFloat, which throws
     * NullPointerException, and a non-numeric value throws NumberFormatException.
     */
    public float getFloat(String key) {
        return Float.parseFloat(getValue(key));
    }

    public int getInt(String key, Integer defaultValue) {
        // The default applies only when the value is missing and defaultValue is non-null. A
        // missing value with a null default reaches Integer.parseInt(null), which throws
        // NumberFormatException. For example, "12" gives 12, and a missing value with default 0
        // gives 0. The value is looked up twice, so the list is scanned twice.
        return getValue(key) == null && defaultValue != null ? defaultValue : Integer.parseInt(getValue(key));
    }

    /**
     * Falls back to 0, so every int accessor below reads a missing attribute as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public String giftImageIds() {
        // Reads the attribute's text field, unlike the other accessors, which read its value.
        return getText("giftImageIds");
    }

    public boolean hasBookingPaymentMandatory() {
        return getBoolean("hasBookingPaymentMandatory");
    }

    public boolean hasBookingPaymentAdvance() {
        return getBoolean("hasBookingPaymentAdvance");
    }

    public int bookingPaymentAdvancePercent() {
        return getInt("bookingPaymentAdvancePercent");
    }

    public boolean hasBookingPayment() {
        return getBoolean("hasBookingPayment");
    }

    public boolean hasBookingPaymentOnAmount() {
        return getBoolean("hasBookingPaymentOnAmount");
    }

    public int bookingPaymentOnAmount() {
        return getInt("bookingPaymentOnAmount");
    }

    public boolean hasGiftItemDelivery() {
        return getBoolean("hasGiftItemDelivery");
    }

    public boolean displayLoyaltyCards() {
        return getBoolean("displayLoyaltyCards");
    }

    public boolean displayCures() {
        return getBoolean("displayCures");
    }

    public boolean displayServices() {
        return getBoolean("displayServices");
    }

    public boolean displayProducts() {
        return getBoolean("displayProducts");
    }

    public boolean hasGiftItem() {
        return getBoolean("hasGiftItem");
    }

    public boolean hasServiceGift() {
        return getBoolean("hasServiceGift");
    }

    public boolean hasGiftItemMail() {
        return getBoolean("hasGiftItemMail");
    }

    public boolean hasCurePayment() {
        return getBoolean("hasCurePayment");
    }

    public boolean hasProductPayment() {
        return getBoolean("hasProductPayment");
    }

    public boolean hasLoyaltyCardPayment() {
        return getBoolean("hasLoyaltyCardPayment");
    }

    public boolean onlineBooking() {
        return getBoolean("onlineBooking");
    }

    public boolean hasGiftItemDeliveryCharge() {
        return getBoolean("hasGiftItemDeliveryCharge");
    }

    /**
     * Float accessors have no default, so this attribute must be present.
     */
    public float giftItemDeliveryCharge() {
        return getFloat("giftItemDeliveryCharge");
    }

    public boolean hasProductDelivery() {
        return getBoolean("hasProductDelivery");
    }

    public boolean hasProductDeliveryCharge() {
        return getBoolean("hasProductDeliveryCharge");
    }

    public float productDeliveryCharge() {
        return getFloat("productDeliveryCharge");
    }

    public int nbBookingWeeks() {
        return getInt("nbBookingWeeks");
    }

    public int minVersion() {
        // The code looked up is "androidMinVersion", which differs from the method name.
        return getInt("androidMinVersion", 0);
    }

    public int giftMonthValidity() {
        return getInt("giftMonthValidity");
    }

    public boolean allowChooseHr() {
        return getBoolean("allowChooseHr");
    }

    public boolean homeOffer() {
        return getBoolean("homeOffer");
    }

    public boolean displayCustomerPost() {
        // Passing false explicitly matches what the one-argument overload does.
        return getBoolean("displayCustomerPost", false);
    }

    public boolean autoValidateCustomerPost() {
        return getBoolean("autoValidateCustomerPost", false);
    }

}
