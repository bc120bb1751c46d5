package com.pelbedex.flexyandroid.model;

/**
 * One setting of an app info collection: its code, a value and a text.
 */
public class AppAttribute extends Base {

    public String code;
    public String text;
    public String value;
}
