package com.pelbedex.flexyandroid.model;

/**
 * The shipping costs of a sale delivered to an address. It is sent among the sale products, under
 * the label "Frais de port".
 */
public class SaleShipping extends SaleProduct {

    public static final String LABEL = "Frais de port";

    public SaleShipping(float price, Vat vat) {
        label = LABEL;
        this.price = price;
        originalPrice = price;
        quantity = 1;
        updateVat(vat);
    }
}
