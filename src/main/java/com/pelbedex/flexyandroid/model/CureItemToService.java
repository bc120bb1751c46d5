package com.pelbedex.flexyandroid.model;

/**
 * One service of a bought cure, with the sessions left.
 */
public class CureItemToService extends Base {

    public Long serviceId;
    /** Sessions left. */
    public int quantity;

    public int getQuantity() {
        return quantity;
    }
}
