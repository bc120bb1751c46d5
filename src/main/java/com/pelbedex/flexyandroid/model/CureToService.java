package com.pelbedex.flexyandroid.model;

/**
 * One service of a catalogue cure, with its number of sessions.
 */
public class CureToService extends Base {

    public long serviceId;
    public int quantity;

    public CureToService(long serviceId, int quantity) {
        this.serviceId = serviceId;
        this.quantity = quantity;
    }
}
