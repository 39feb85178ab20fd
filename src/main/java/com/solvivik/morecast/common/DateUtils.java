/*
 * Rounds epoch-millisecond timestamps onto a minute grid as a Calendar, and formats them as
 * "yyyy-MM-ddTHH:mm:ssZ" strings, with a zero timestamp giving an empty string. The three methods
 * share only the formatter and keep no other state.
 */
package com.solvivik.morecast.common;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Functions related to date-time (not date!) conversions
 */
public abstract class DateUtils {

    /**
     * The Z is a quoted literal, so it prints whatever zone the DateTime carries and never an
     * offset; Joda formatters are immutable, so one static instance serves every call.
     */
    private static final DateTimeFormatter utcFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Uses the default-zone calendar and zeroes seconds but leaves milliseconds. alignMinutes of 0
     * throws ArithmeticException in the modulo.
     */
    public static Calendar getCalendarRoundTime(long timestamp, int alignMinutes) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timestamp);
        CommonUtils.logDebug("getCalendarRoundTime - alignment: " + alignMinutes);
        long mod;
        // 180 moves the hour forward to the next multiple of 3 and clears the minutes, since
        // minute % 180 is the minute itself. For example, 14:25 becomes 15:00, and 15:10 becomes
        // 18:00 because an hour already on the grid still gains 3.
        if (alignMinutes == 180) {
            mod = calendar.get(Calendar.MINUTE) % alignMinutes;
            calendar.add(Calendar.HOUR_OF_DAY, 3 - calendar.get(Calendar.HOUR_OF_DAY) % 3);
            calendar.add(Calendar.MINUTE, -(int) mod);
            calendar.set(Calendar.SECOND, 0);
            CommonUtils.logDebug("getCalendarRoundTime: " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        }
        else {
            // Floors the minute to a multiple of alignMinutes. With 15, 14:37 gives 37 % 15 = 7
            // and becomes 14:30.
            mod = calendar.get(Calendar.MINUTE) % alignMinutes;
            calendar.add(Calendar.MINUTE, -(int) mod);
            calendar.set(Calendar.SECOND, 0);
            CommonUtils.logDebug("getCalendarRoundTime: " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        }
        CommonUtils.logDebug("getCalendarRoundTime: mod: " + mod);
        return calendar;
    }

    public static String getRadarCloudDate(long timestamp) {
        if (timestamp == 0) {
            return "";
        } else {
            // Formats in the device's default time zone.
            return new DateTime().withMillis(timestamp).toString(utcFormatter);
        }
    }

    public static String getRadarDate(long timestamp) {
        if (timestamp == 0) {
            return "";
        } else {
            // Unlike the method above, formats in UTC whatever the device zone is.
            return new DateTime(DateTimeZone.UTC).withMillis(timestamp).toString(utcFormatter);
        }
    }
}
