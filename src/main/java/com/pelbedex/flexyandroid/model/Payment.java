package com.pelbedex.flexyandroid.model;

/**
 * A payment of a sale: its amount and the registered card it is taken from.
 */
public class Payment extends BaseEntity {

    public static final String PAYMENT_TYPE_CARD = "card";

    public float amount;
    public String type;
    public String cardRegistrationId;
    public String cardId;

    public Payment(float amount, String type, String cardRegistrationId, String cardId) {
        this.amount = amount;
        this.type = type;
        this.cardRegistrationId = cardRegistrationId;
        this.cardId = cardId;
    }
}
