package com.pelbedex.flexyandroid.model;

/**
 * The answer to a login or a registration: the customer's token, its id and its company.
 */
public class AuthenticatedUserToken extends Base {

    public String token;
    public Long customerId;
    public String companyCode;

    public Long getCustomerId() {
        return customerId;
    }
}
