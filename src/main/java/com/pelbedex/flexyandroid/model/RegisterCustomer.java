package com.pelbedex.flexyandroid.model;

/**
 * The body that creates or saves a customer account (also sent with only email set to ask for a
 * new password).
 */
public class RegisterCustomer extends Customer {

    public String password;
    /** Set once the customer has accepted the general terms of sale. */
    public boolean isCGVAccepted;

    public RegisterCustomer() {
    }
}
