package com.pelbedex.flexyandroid.model;

/**
 * A card pre-registration made by the server for the customer, to register a card with MangoPay.
 * Its id is a MangoPay id, a String.
 */
public class CardRegistrationResponse extends Base {

    public String id;
    public String cardRegistrationURL;
    public String preregistrationData;
    public String accessKey;
}
