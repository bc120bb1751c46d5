package com.pelbedex.flexyandroid.model;

/**
 * The result of a card pay-in: its status ("SUCCEEDED", "CREATED" or "FAILED") and, when the bank
 * asks for 3-D Secure, the page to open.
 */
public class PayInResult extends Base {

    public String status;
    public String secureModeRedirectURL;
}
