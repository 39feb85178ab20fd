package com.solvivik.morecast.network.utils;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.model.base.LocationModel;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Logging, time and response helpers of the network layer. Log output goes to the tag
 * "MorecastNetwork".
 */
public class NetworkUtils {

    private static final String TAG = "MorecastNetwork";

    public static void log(String msg) {
        logLongMessage(TAG, msg, false);
    }

    public static void log(String tag, String msg) {
        if (msg == null) return;
        Log.i(tag, msg);
    }

    public static void logError(String msg) {
        logLongMessage(TAG, msg, true);
    }

    public static void logException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Log output is split into chunks of 4000 characters.
     */
    private static void logLongMessage(String tag, String msg, boolean isError) {
        if (msg == null) return;
        for (int i = 0; i < msg.length(); i += 4000) {
            String part = msg.substring(i, Math.min(msg.length(), i + 4000));
            if (isError) {
                Log.e(tag, part);
            } else {
                Log.i(tag, part);
            }
        }
    }

    /**
     * The UTC time and date of the instant, e.g. "14:05:00, 03.05.2016".
     */
    public static String formatTimeForLog(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss, dd.MM.yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }

    /**
     * Parses an ISO 8601 time stamp such as "2016-05-03T10:00:00+02:00" into epoch millis.
     */
    public static long parseUTCTimeStampToMillis(String timeStamp) {
        return ISODateTimeFormat.dateTimeParser().parseMillis(timeStamp);
    }

    /**
     * Formats an ISO sun rise/set time stamp as "HH:mm:ss" in the device's time zone.
     */
    public static String getTimeFromSunString(String sunTime, String timeZoneId) {
        if (sunTime == null) throw new NullPointerException("sunrise or sunset time is null");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(new Date(parseUTCTimeStampToMillis(sunTime)));
    }

    /**
     * True when the time of day of timeMillis lies strictly between sunrise and sunset, all seen at
     * the location's UTC offset. -1 for sunrise or sunset means unknown: then defaultValue is
     * returned.
     */
    public static boolean isDayTime(long timeMillis, long sunriseMillis, long sunsetMillis, int utcOffsetSeconds, boolean defaultValue) {
        if (sunriseMillis == -1 || sunsetMillis == -1) {
            return defaultValue;
        }
        String time = formatTimeOfDay(timeMillis, utcOffsetSeconds);
        return time.compareTo(formatTimeOfDay(sunriseMillis, utcOffsetSeconds)) > 0
                && time.compareTo(formatTimeOfDay(sunsetMillis, utcOffsetSeconds)) < 0;
    }

    private static String formatTimeOfDay(long timeMillis, int utcOffsetSeconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMillis);
        calendar.add(Calendar.SECOND, utcOffsetSeconds);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(calendar.getTime());
    }

    /**
     * The first active location of the list, or null when none is active.
     */
    public static LocationModel getActiveLocationModelFromList(List<LocationModel> locationModels) {
        for (LocationModel locationModel : locationModels) {
            if (locationModel.isActive()) {
                return locationModel;
            }
        }
        return null;
    }

    /**
     * The first location of the list, or null when the list is empty.
     */
    public static LocationModel getFirstModelFromList(List<LocationModel> locationModels) {
        return locationModels.isEmpty() ? null : locationModels.get(0);
    }

    /**
     * The body of a response as text, in the charset its headers name.
     */
    public static String getBodyText(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }
}
