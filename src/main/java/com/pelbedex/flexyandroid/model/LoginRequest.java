package com.pelbedex.flexyandroid.model;

/**
 * The body of a login.
 */
public class LoginRequest extends Base {

    public String email;
    public String password;

    public LoginRequest() {
    }
}
