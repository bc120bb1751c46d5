/*
 * A list of bookings, started by its single constructor with the one booking given; more bookings
 * can be added to the public list afterwards.
 */
package com.pelbedex.flexyandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookings sent and answered together.
 */
public class BookingCollection extends Base {

    public List<Booking> bookings = new ArrayList<>();

    public BookingCollection(Booking booking) {
        bookings.add(booking);
    }
}
