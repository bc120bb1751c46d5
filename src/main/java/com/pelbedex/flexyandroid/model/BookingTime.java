package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.StringKit;

/**
 * A free slot of a day for the chosen services: its start, its time discount and its price.
 */
public class BookingTime extends Base {

    public MyTime start;
    public float discountPercent;
    public float price;

    public BookingTime(int hour, int minute, float discountPercent, float price) {
        this.start = new MyTime(hour, minute);
        this.discountPercent = discountPercent;
        this.price = price;
    }

    /**
     * For example "18h30".
     */
    public String getStrTime() {
        return start.toString();
    }

    public String getStrDiscount() {
        return StringKit.getStrDiscount(discountPercent);
    }

    public String getStrPrice(GlobalVariables globalVariables) {
        return StringKit.getStrPrice(price, globalVariables);
    }

    /**
     * Changes the price shown for this slot, for example 0 when a booking is rescheduled.
     */
    public void setInternalPrice(float price) {
        this.price = price;
    }
}
