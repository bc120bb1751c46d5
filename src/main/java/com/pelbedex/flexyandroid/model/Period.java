package com.pelbedex.flexyandroid.model;

/**
 * A span of time within a day, from start to end.
 */
public class Period extends Base {

    public MyTime start;
    public MyTime end;

    public Period(MyTime start, MyTime end) {
        this.start = start;
        this.end = end;
    }

    public Period(int startHour, int startMinute, int endHour, int endMinute) {
        this(new MyTime(startHour, startMinute), new MyTime(endHour, endMinute));
    }

    /**
     * Minutes from start to end, for example 10h00 to 11h30 gives 90.
     */
    public long getDuration() {
        return end.getMinutes() - start.getMinutes();
    }

    /**
     * For example "10h00 - 11h30".
     */
    @Override
    public String toString() {
        return start + " - " + end;
    }
}
