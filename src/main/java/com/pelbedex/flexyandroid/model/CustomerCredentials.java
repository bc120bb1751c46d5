package com.pelbedex.flexyandroid.model;

/**
 * What is kept of the signed-in customer: its id, email, password, token and company code.
 */
public class CustomerCredentials extends Base {

    /** The customer's id. */
    public Long id;
    public String email;
    public String password;
    public String token;
    public String companyCode;

    public CustomerCredentials(Long id, String email, String password, String token, String companyCode) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.token = token;
        this.companyCode = companyCode;
    }
}
