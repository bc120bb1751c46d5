package com.pelbedex.flexyandroid.model;

import java.util.List;

/**
 * A day of a physical resource (a room, a machine) with its free periods.
 */
public class DayPr extends BaseEntity {

    public Long dayId;
    public List<Period> availablePeriods;
}
