package com.pelbedex.flexyandroid.model;

import java.util.List;

/**
 * A day of a human resource (a member of staff) with its free periods.
 */
public class DayHr extends BaseEntity {

    public Long dayId;
    public Long humanResourceId;
    public List<Period> availablePeriods;
}
