package com.pelbedex.flexyandroid.model;

import java.util.List;

/**
 * The chosen slot, sent to ask for its booking view: the services, the day (yyyyMMdd), the staff
 * member (null for any) and the start time.
 */
public class BookingAvailabilityChoiceResponse extends Base {

    public List<Long> serviceId;
    public String dayId;
    public Long hrId;
    public MyTime startTime;
}
