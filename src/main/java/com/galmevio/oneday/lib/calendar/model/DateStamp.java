/*
 * Plain data holder pairing a millisecond timestamp with an int offset.
 */
package com.galmevio.oneday.lib.calendar.model;

public class DateStamp {

    public long timeMillis;
    public int offset;
}
