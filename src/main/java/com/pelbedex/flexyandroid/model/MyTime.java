package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.StringKit;

/**
 * A time of day.
 */
public class MyTime extends Base {

    public int hour;
    public int minute;

    public MyTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Minutes since midnight, for example 10:30 gives 630.
     */
    public int getMinutes() {
        return hour * 60 + minute;
    }

    /**
     * Milliseconds since midnight.
     */
    public long getMs() {
        return getMinutes() * 60_000L;
    }

    /**
     * For example "09h05".
     */
    @Override
    public String toString() {
        return StringKit.getStrTime(hour, minute);
    }
}
