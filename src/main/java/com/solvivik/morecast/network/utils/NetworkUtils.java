package com.solvivik.morecast.network.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.model.base.LocationModel;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.community.TimeLocationUtils;

/**
 * The network layer's names for the logging and time helpers of TimeLocationUtils (log tag
 * "MorecastNetwork"), plus reading a response body.
 */
public class NetworkUtils {

    public static void log(String msg) {
        TimeLocationUtils.logDebug(msg);
    }

    public static void log(String tag, String msg) {
        TimeLocationUtils.logInfo(tag, msg);
    }

    public static void logError(String msg) {
        TimeLocationUtils.logError(msg);
    }

    public static void logException(Throwable e) {
        TimeLocationUtils.printException(e);
    }

    /**
     * The UTC time and date of the instant, e.g. "14:05:00, 03.05.2016".
     */
    public static String formatTimeForLog(long timeMillis) {
        return TimeLocationUtils.formatFullTimestamp(timeMillis);
    }

    /**
     * Parses an ISO 8601 time stamp such as "2016-05-03T10:00:00+02:00" into epoch millis.
     */
    public static long parseUTCTimeStampToMillis(String timeStamp) {
        return TimeLocationUtils.parseIsoMillis(timeStamp);
    }

    /**
     * An ISO sun rise/set time stamp as "HH:mm:ss".
     */
    public static String getTimeFromSunString(String sunTime, String timeZoneId) {
        return TimeLocationUtils.formatSunTime(sunTime, timeZoneId);
    }

    /**
     * True when the time of day lies between sunrise and sunset at the location's UTC offset; with
     * an unknown (-1) sunrise or sunset, defaultValue.
     */
    public static boolean isDayTime(long timeMillis, long sunriseMillis, long sunsetMillis, int utcOffsetSeconds, boolean defaultValue) {
        return TimeLocationUtils.isWithinRange(timeMillis, sunriseMillis, sunsetMillis, utcOffsetSeconds, defaultValue);
    }

    /**
     * The first active location of the list, or null when none is active.
     */
    public static LocationModel getActiveLocationModelFromList(List<LocationModel> locationModels) {
        return TimeLocationUtils.findActiveLocation(locationModels);
    }

    /**
     * The first location of the list, or null when the list is empty.
     */
    public static LocationModel getFirstModelFromList(List<LocationModel> locationModels) {
        return TimeLocationUtils.firstLocation(locationModels);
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
