package com.pelbedex.flexyandroid.model;

/**
 * A VAT rate: its code, for example "T4", and its rate in percent, for example 20.
 */
public class Vat extends Base {

    public String code;
    public float tax;
}
