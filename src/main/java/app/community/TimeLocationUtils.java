/*
 * Utilities for clock formatting, ISO timestamp and UTC-offset parsing, coordinate strings for
 * request parameters, and Android logging. The two static formatters are shared state: each format
 * method sets the formatter's zone to UTC before using it. Sun-time checks combine these pieces,
 * with isWithinRange rendering instants through getUtcCalendar and formatTime, then comparing the
 * strings. Debug and error logging go through logLongMessage, which splits long text before
 * calling logMessage.
 */
package app.community;

import android.location.Location;
import android.util.Log;

import com.solvivik.morecast.model.base.LocationModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.ISODateTimeFormat;

public abstract class TimeLocationUtils {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm:ss, dd.MM.yyyy");

    public static final java.lang.String EMPTY = new String();

    /**
     * With offset 0 the instant is unchanged, so 0 formats as "00:00:00, 01.01.1970".
     */
    public static String formatFullTimestamp(long tsMillis) {
        Calendar calendar = getUtcCalendar(tsMillis, 0);
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC")); 
        java.util.Date currentUtcDate = new java.util.Date(calendar.getTimeInMillis());
        return dateTimeFormat.format(currentUtcDate);
    }

    /**
     * Shifts the instant by the offset and then prints it in UTC, which yields local wall-clock
     * time: tsMillis 0 with offset 3600 gives "01:00:00".
     */
    public static String formatTime(long tsMillis, int secondsOffsetUTC) {
        Calendar calendar = getUtcCalendar(tsMillis, secondsOffsetUTC);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date currentUtcDate = new java.util.Date(calendar.getTimeInMillis());
        return timeFormat.format(currentUtcDate);
    }

    /**
     * Returns the first active entry, or null for an empty list or when none is active; a null
     * list throws NullPointerException in the loop.
     */
    public static LocationModel findActiveLocation(List<LocationModel> locations) {
        for (LocationModel iLoc : locations) {
            if (iLoc.isActive()) {
                return iLoc;
            }
        }

        return null;
    }

    public static Calendar getUtcCalendar(long tsMillis, int secondsOffsetUTC) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(tsMillis);
        // Adding the offset moves the instant itself, so the calendar no longer holds tsMillis;
        // negative offsets move it back.
        calendar.add(Calendar.SECOND, secondsOffsetUTC);
        return calendar;
    }

    /**
     * Longitude comes first, then latitude, each to six decimals and separated by a space: (48.2,
     * 16.37) gives "16.370000 48.200000".
     */
    public static String formatLonLat(double latitude, double longitude) {
        return (String.format(Locale.ENGLISH, "%1$.6f", longitude) + " " + String.format(Locale.ENGLISH, "%1$.6f",
                latitude)).replace(",", ".").replaceAll("[^\\x00-\\x7F]", ""); // remove non-ascii chars like degree

    }

    /**
     * Converting U+2212 to an ASCII hyphen must happen before non-ASCII stripping, or negative
     * signs would be dropped: (-33.5, 151.25) gives "151.250000%20-33.500000".
     */
    public static String formatLocationParam(double latitude, double longitude) {
        return (String.format(Locale.ENGLISH, "%1$.6f", longitude).replace("\u2212", "-") + "%20" + String.format(
                Locale.ENGLISH, "%1$.6f", latitude).replace("\u2212", "-")).replace(",", ".").replaceAll(
                "[^\\x00-\\x7F]", "");
    }

    public static String locationToParam(Location location) {
        // A null location yields EMPTY rather than a coordinate string.
        return location == null ? TimeLocationUtils.EMPTY : formatLocationParam(location.getLatitude(), location.getLongitude());
    }

    public static String formatLocationWithComma(double latitude, double longitude) {
        // The "%20" separator becomes a comma only after commas were turned into dots, so the
        // separator survives, as in "16.370000,48.200000".
        return (String.format(Locale.ENGLISH, "%1$.6f", longitude).replace("\u2212", "-") + "%20" + String.format(
                Locale.ENGLISH, "%1$.6f", latitude).replace("\u2212", "-")).replace(",", ".").replace("%20", ",")
                .replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Returns the first element, or null for an empty list.
     */
    public static LocationModel firstLocation(List<LocationModel> locations) {
        for (LocationModel iLoc : locations) {
            return iLoc;
        }

        return null;
    }

    public static long parseIsoMillis(String isoDate) {
        // Joda's dateTimeParser accepts ISO date-times with or without an offset; malformed input
        // throws IllegalArgumentException.
        return ISODateTimeFormat.dateTimeParser().parseMillis(isoDate);
    }
    
    public static long parseIsoTime(String isoTime) {
        return ISODateTimeFormat.dateTimeParser().parseMillis(isoTime);
    }    

    /**
     * Applies the "HH:mm:ss" clock to the current UTC date, then subtracts the offset to turn
     * local time into a UTC instant: "06:30:00" with offset 3600 gives 05:30 UTC today. Fewer than
     * three fields throws ArrayIndexOutOfBoundsException.
     */
    public static long sunTimeToMillis(String sunTime, int offsetSeconds, String timestamp){
    	if (sunTime==null) throw new NullPointerException("sunrise or sunset time is null");
    	String[] timeElements = sunTime.split(":");
    	Calendar day=Calendar.getInstance(TimeZone.getTimeZone("UTC")); 
    	day.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeElements[0]));
    	day.set(Calendar.MINUTE, Integer.valueOf(timeElements[1]));
    	day.set(Calendar.SECOND, Integer.valueOf(timeElements[2]));
    	day.add(Calendar.MILLISECOND, - offsetSeconds * 1000);
    	long timeStamp = parseIsoMillis(timestamp);
    	// more than an hour in the past: move to the next day
    	if (timeStamp - 3600000L > day.getTimeInMillis()){
    		day.add(Calendar.MILLISECOND, 86400000);
    	}
    	return day.getTimeInMillis();
    }
    
    public static String formatSunTime(String sunTime, String timeZoneId) {
    	if(sunTime == null)  throw new NullPointerException("sunrise or sunset time is null");
        long tsMillis = parseIsoMillis(sunTime);
        java.util.Date date = new java.util.Date(tsMillis);
        // Formats in the given time zone, or the device's default time zone when none is given.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // An unrecognized id makes TimeZone fall back to GMT.
        if (timeZoneId != null) sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return sdf.format(date);
    }

    public static int parseUtcOffsetSeconds(String timeStampUtc) {
        TimeLocationUtils.logDebug("getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis.timeStamp: " + timeStampUtc);
        // Only the part after "T" is searched for a sign, so the hyphens in the date are never
        // read as a negative offset; input without "T" throws ArrayIndexOutOfBoundsException.
        String[] timeStampUtcElements = timeStampUtc.split("T");
        int utcOffsetSeconds = 0;
        String timeStampTimeAndUTCOffset = timeStampUtcElements[1];
        String[] offSetElementsPlus = timeStampTimeAndUTCOffset.split("\\+");
        String hoursMinutes;
        if (offSetElementsPlus.length > 1) {
            String[] offsetElements;
            int positive = +1;
            hoursMinutes = offSetElementsPlus[1];
            offsetElements = hoursMinutes.split(":");
            // Hours give 3600 seconds each and optional minutes give 60: "10:00:00+05:30" yields
            // 19800.
            utcOffsetSeconds = positive * (Integer.parseInt(offSetElementsPlus[1].split(":")[0]) * 3600);
            if (offsetElements.length > 1)
                utcOffsetSeconds = utcOffsetSeconds + positive * (Integer.parseInt(offsetElements[1]) * 60);
            TimeLocationUtils.logDebug("getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis: +" + hoursMinutes
                    + ", Seconds: " + utcOffsetSeconds);
        } else {
            String[] offSetElementsNegative;
            offSetElementsNegative = timeStampTimeAndUTCOffset.split("-");
            if (offSetElementsNegative.length > 1) {
                int negative = -1;
                hoursMinutes = offSetElementsNegative[1];
                String[] hoursMinutesArray = hoursMinutes.split(":");
                // The minutes take the sign too, so "-03:30" yields -12600; a "Z" suffix or no
                // offset falls through to 0.
                utcOffsetSeconds = negative
                        * (Integer.parseInt(hoursMinutes.split(":")[0]) * 3600);
                if (hoursMinutesArray.length > 1)
                    utcOffsetSeconds = utcOffsetSeconds + 
                            negative * (Integer.parseInt(hoursMinutesArray[1]) * 60);

                TimeLocationUtils.logDebug("getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis: -"
                        + hoursMinutes + ", Seconds: " + utcOffsetSeconds);
            } else {
                TimeLocationUtils
                        .logDebug("getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis: UTC offset was ZERO");
                utcOffsetSeconds = 0;
            }
        }

        return utcOffsetSeconds;
    }

    public static boolean isWithinRange(long tsMillis, long sunriseMillis, long sunsetMillis, int offsetSeconds, boolean defaultReturn) {
        // -1 marks an unknown sunrise or sunset, in which case the caller's default is returned.
        if(sunriseMillis == -1 || sunsetMillis == -1) { return defaultReturn; }
        // All three instants are rendered as wall-clock strings at the same offset, so only time
        // of day is compared and the date is ignored.
        return isInTimeWindow(formatTime(tsMillis , offsetSeconds), 
                formatTime(sunriseMillis, offsetSeconds), formatTime(sunsetMillis, offsetSeconds));
    }

    public static boolean isInTimeWindow(String refTime, String fromTime, String toTime) {
        // Zero-padded "HH:mm:ss" strings sort chronologically, so this is a strict between-check,
        // and a time equal to either bound gives false.
        return refTime.compareTo(fromTime) >= 1 && refTime.compareTo(toTime) <= -1;
    }

    public static void logDebug(String message) {
        logLongMessage("MorecastNetwork", message, false);
    }

    public static void logInfo(String tag, String msg) {
    	// Null messages are skipped instead of being passed to Log.
    	if(msg==null) return;
        Log.i(tag, msg);
    }

    public static void logMessage(String tag, String msg, boolean isError) {
        if (isError) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void logError(String msg) {
        logLongMessage("MorecastNetwork", msg, true);
    }

    public static void printException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * A null msg throws NullPointerException in the StringBuffer constructor.
     */
    public static void logLongMessage(String tag, String msg, boolean isError) {
        StringBuffer sbMsg = new StringBuffer(msg);

        // log output is split into chunks of 4000 characters
        if (sbMsg.length() > 4000) {
            // A 9000-character message runs i from 0 to 2, logging [0,4000), [4000,8000) and
            // [8000,9000).
            for (int i = 0; i <= sbMsg.length() / 4000; i++) {
                int max = 4000 * (i + 1);
                // The last chunk takes whatever remains instead of reading past the end.
                if (max >= msg.length()) {
                    logMessage(tag, sbMsg.substring(4000 * i), isError);
                } else {
                    logMessage(tag, sbMsg.substring(4000 * i, max), isError);
                }
            }
        } else {
            logMessage(tag, sbMsg.toString(), isError);
        }
    }

}
