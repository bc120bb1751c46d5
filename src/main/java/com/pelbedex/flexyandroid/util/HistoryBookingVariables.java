package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.GiftItem;

import java.util.List;

/**
 * The signed-in customer's bookings and gift vouchers, value of ApiRepository's
 * FutureBookingLiveData. futureBookings may be null; pastBookings are shown in the order given.
 */
public class HistoryBookingVariables {

    public List<Booking> futureBookings;
    public List<Booking> pastBookings;
    public List<GiftItem> giftItems;
}
