package com.pelbedex.flexyandroid.model;

/**
 * A priceable object that can sit in the basket and be paid.
 */
public interface PayableObject extends PriceableObject {

    /** VAT rate in percent, for example 20. */
    Float getVat();

    float getPriceHT();

    Integer getQuantity();

    String getDayId();

    void setInternalDayId(String dayId);
}
