/*
 * Turns weather values, unit labels, dates and times into display strings. It reads the unit
 * choices from MyApplication and the decimal-comma and 24-hour preferences from the user profile
 * in DataProvider. One lazily built instance holds shared DecimalFormat and SimpleDateFormat
 * objects and cached unit labels. The constructor picks date patterns by device country.
 * refreshFormats later applies the decimal separator, rounding mode and 12- or 24-hour patterns on
 * a background thread while holding the instance lock. The formatting methods that touch the
 * shared objects are synchronized on that same lock, and each one sets its formatter's time zone
 * on every call before using it.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.format.DateUtils;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.solvivik.morecast.network.data.DataProvider;

public class TextFormatter
{
    /**
     * Cached unit labels: null means the label is read again from resources on its next request.
     * refreshFormats sets all four back to null, so a changed unit setting shows only after that
     * refresh.
     */
    private String temperatureUnitCache;
    private String precipitationUnitCache;
    private String snowfallUnitCache;
    private String windUnitCache;

    /**
     * Shortens source to exactly maxCharacters by keeping a head, then "...", then the last
     * charactersAfterEllipsis characters. Example: "abcdefghij" with maxCharacters 8 and
     * charactersAfterEllipsis 2 keeps 8-3-2=3 head characters, giving "abc...ij". A null source is
     * returned unchanged.
     */
    public static String truncateWithEllipsis(String source, int maxCharacters, int charactersAfterEllipsis)
    {
        if (maxCharacters < 3)
            throw new IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters");
        // charactersAfterEllipsis may equal maxCharacters - 3, in which case the head is empty and
        // the result starts with the ellipsis.
        if (maxCharacters - 3 < charactersAfterEllipsis)
            throw new IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters");

        if (source != null) {
            // A string whose length equals maxCharacters is also rebuilt. The result has the same
            // length, so it still ends up with an ellipsis in the middle.
            if(source.length() >= maxCharacters) {
                // create truncated string
                source = source.substring(0, maxCharacters - 3 - charactersAfterEllipsis) +
                        "..." +
                        source.substring(source.length() - charactersAfterEllipsis, source.length());
            }
        }

        return source;
    }

    // formatters
    private DecimalFormat integerFormat = new DecimalFormat("#");
    /**
     * These decimal formats use the default locale's symbols and DecimalFormat's default HALF_EVEN
     * rounding until refreshFormats replaces the separator and sets HALF_UP. Patterns with '#'
     * drop trailing zeros, while '0.0' and '0.00' always print that many decimals.
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private DecimalFormat fixedOneDecimalFormat = new DecimalFormat("0.0");
    private DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    private DecimalFormat groupedIntegerFormat = new DecimalFormat("#,###");

    private DecimalFormat fixedTwoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Always 24-hour with seconds. refreshFormats never replaces this one.
     */
    private SimpleDateFormat timeWithSecondsFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Date patterns are chosen by device country in the constructor. dateTimeFormat,
     * hourMinuteFormat, timeOfDayFormat, shortTimeFormat and weekdayTimeFormat are replaced again
     * by refreshFormats.
     */
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat longDateFormat;
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat weekdayDateFormat;
    private SimpleDateFormat shortDateFormat;
    private SimpleDateFormat numericDateFormat;
    private SimpleDateFormat hourMinuteFormat;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat timeOfDayFormat;
    private SimpleDateFormat shortTimeFormat;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat dayMonthDotFormat;
    private SimpleDateFormat weekdayTimeFormat;
    private SimpleDateFormat shortWeekdayFormat;
    private SimpleDateFormat monthFormat;

    /**
     * The wind unit index, not the rain index, decides between the imperial and metric labels.
     * Above the threshold the value is divided and a larger unit is shown. Example (metric):
     * 2,500,000 becomes 2.5, printed as "2.5km" with no space. 3,000,000 prints "3km", because
     * "#.#" drops the zero.
     */
    public synchronized String formatDistance(double meters) {
        double value = UnitUtils.getLengthValueForDistance(meters);
        String unit;
        if(MyApplication.get().getUnitWindIndex() == UserProfileModel.UNIT_VELOCITY_INDEX_MPH)
        {
            if (value > 5.28E6) {
                value = value / 5.28E6;
                unit = "mi";
            } else {
                unit = "ft";
            }
        }
        else
        {
            if (value > 1000 * 1000) {
                value = value / (1000 * 1000);
                unit = "km";
            } else {
                unit = "m";
            }
        }

        return oneDecimalFormat.format(value) + unit;
    }

    /**
     * The label is fixed at the first call after a refresh. Inch maps to inches, the LM2 index
     * maps to the mm string, and every other index maps to cm.
     */
    public synchronized String getPrecipitationUnit(Context context)
    {
        
        if(precipitationUnitCache==null){
	        if (MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_INCH) {
	            precipitationUnitCache = context.getResources().getString(R.string.unit_rain_inches);
	        } else {
	        	if(MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_LM2)
	        	{
	        		precipitationUnitCache = context.getResources().getString(R.string.unit_rain_mm);
	        	}
	        	else
	        	{
	        		precipitationUnitCache = context.getResources().getString(R.string.unit_rain_cm);
	        	}
	            
	        }
        }
        return precipitationUnitCache;
    }

    /**
     * In inch mode, values from 0.00196 up to just under 0.01 print as "<0.01", or "<0,01" with a
     * decimal comma. Smaller positive values skip this branch and print as "0.00". Example: 0.005
     * gives "<0.01", 0.001 gives "0.00", and 0.256 gives "0.26" once HALF_UP is set. Other units
     * always show one decimal, so 2.34 gives "2.3".
     */
    public synchronized String formatPrecipitation(double precipitation) {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        if((MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_INCH) &&
                precipitation < 0.01f &&
                precipitation >= 0.00196f)
        {
            if (userProfile != null && userProfile.isUnitDecimalComma()) {
                return "<0,01";
            }
            else
            {
                return "<0.01";
            }
        }
        
        return (MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_INCH)?
                fixedTwoDecimalFormat.format(precipitation) :
                    fixedOneDecimalFormat.format(precipitation);
    }

    /**
     * Puts one space between the value and the cached unit label.
     */
    public String formatPrecipitationWithUnit(double precipitation, Context context) {
        return formatPrecipitation(precipitation) + " " + getPrecipitationUnit(context);
    }

    /**
     * Produces the same string as formatPrecipitationWithUnit.
     */
    public String formatPrecipitationWithUnitLabel(double precipitation, Context context) {
        return formatPrecipitation(precipitation) + " " + getPrecipitationUnit(context);
    }

    /**
     * Each UTC method moves the instant with CommonUtils.getUtcCalendar. It then prints in the UTC
     * zone so no device-zone shift is added on top. The zone must be set on every call because the
     * same formatter object is set to other zones elsewhere.
     */
    public synchronized String formatShortDateUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return shortDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * With the 12-hour pattern "ha" the output is lowercased, so "3PM" becomes "3pm". 24-hour
     * output has no letters, so lowercasing leaves it unchanged.
     */
    public synchronized String formatHourMinuteUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        hourMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return hourMinuteFormat.format(new Date(calendar.getTimeInMillis())).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Shows today's date in the device zone. longDateFormat is switched back from the UTC zone
     * that formatLongDateUtc leaves set.
     */
    public synchronized String formatCurrentLongDate()
    {
        longDateFormat.setTimeZone(TimeZone.getDefault());
        return longDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public synchronized String formatLongDateUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        longDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return longDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Abbreviated weekday name only, for example "Mon" in an English locale.
     */
    public synchronized String formatShortWeekdayUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        shortWeekdayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return shortWeekdayFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Before a refresh the pattern is "EEE, HH.mm" with a dot. After refreshFormats it uses a
     * colon ("EEE, HH:mm"), or "EEE, ha" in 12-hour mode.
     */
    public synchronized String formatWeekdayTimeUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        weekdayTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return weekdayTimeFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Formats the raw instant in the device zone, without the getUtcCalendar shift the UTC
     * variants apply.
     */
    public synchronized String formatWeekdayLocal(long date) {
        weekdayFormat.setTimeZone(TimeZone.getDefault());
        return weekdayFormat.format(new Date(date));
    }

    public synchronized String formatWeekdayUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        weekdayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return weekdayFormat.format(new Date(calendar.getTimeInMillis()));
    }

    public synchronized String formatWeekdayDateUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        weekdayDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return weekdayDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Chooses a label by elapsed time, checked in order: minutes within an hour, hours within the
     * same day, yesterday, then a full date with time. Timestamps more than one minute in the
     * future skip straight to the full date.
     */
    public synchronized String formatRelativeTime(long datetime, Context context) {
        long now = System.currentTimeMillis();
        hourMinuteFormat.setTimeZone(TimeZone.getDefault());

        if (datetime <= now + DateUtils.MINUTE_IN_MILLIS) {
            if (datetime + DateUtils.HOUR_IN_MILLIS > now) {
                // Integer division truncates, so an item 30 seconds in the future gives 0, and 0
                // is then shown as one minute. Example: 150 seconds ago gives 2, which uses the
                // plural template.
                int minutes = (int)((now - datetime) / DateUtils.MINUTE_IN_MILLIS);
                if (minutes == 0) minutes = 1;
                if (minutes == 1) {
                    return context.getResources().getString(R.string.time_ago_minute);
                }
                return String.format(context.getResources().getString(R.string.time_ago_minutes_template), minutes);
            }

            // Hours are used only within 24 hours and when the day of month matches in the device
            // time zone; an item from 23 hours ago on the previous calendar day falls through to
            // the "yesterday" branch.
            if (datetime + DateUtils.DAY_IN_MILLIS > now &&
                    getDeviceDayOfMonth(datetime) == getDeviceDayOfMonth(now)) {
                // Example: 5 hours 40 minutes ago gives 5. Anything from one up to two hours ago
                // gives 1 and uses the singular string.
                int hours = (int)((now - datetime) / DateUtils.HOUR_IN_MILLIS);
                if (hours == 1) {
                    return context.getResources().getString(R.string.time_ago_hour);
                }
                return String.format(context.getResources().getString(R.string.time_ago_hours_template), hours);
            }

            // "Yesterday" needs both less than 48 hours elapsed and the day of month equal to that
            // of now minus one day, both taken in the device time zone.
            if (datetime + DateUtils.DAY_IN_MILLIS * 2 > now &&
                    getDeviceDayOfMonth(datetime) == getDeviceDayOfMonth(now - DateUtils.DAY_IN_MILLIS)) {
                return context.getString(R.string.yesterday_at_time_template, formatTimeOfDay(datetime));
            }
        }

        // Fallback for items older than yesterday or more than a minute ahead, for example a date
        // followed by the time of day in the date_at_time template.
        fullDateFormat.setTimeZone(TimeZone.getDefault());
        return context.getString(R.string.date_at_time_template,
                fullDateFormat.format(new Date(datetime)),
                formatTimeOfDay(datetime));
    }

    /**
     * Uses a fresh Calendar in the device zone, so it needs no lock and is static. Only the day of
     * month is returned, without month or year.
     */
    private static int getDeviceDayOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Device-zone time of day. In 12-hour mode "h:mma" gives, for example, "9:05PM", which is
     * lowercased to "9:05pm".
     */
    public synchronized String formatTimeOfDay(long date) {
        timeOfDayFormat.setTimeZone(TimeZone.getDefault());
        return timeOfDayFormat.format(new Date(date)).toLowerCase(Locale.ENGLISH);
    }

    public synchronized String formatShortTimeLocal(long date) {
        shortTimeFormat.setTimeZone(TimeZone.getDefault());
        return shortTimeFormat.format(new Date(date)).toLowerCase(Locale.ENGLISH);
    }

    public synchronized String formatCurrentDateTime(int utcOffsetSeconds) {
        // Subtracts the device's current UTC offset first, so the utcOffsetSeconds argument passed to
        // getUtcCalendar decides the shown wall-clock time and not the device zone.
        int offset = TimeZone.getDefault().getOffset((new Date()).getTime());
        Calendar calendar = CommonUtils.getUtcCalendar(System.currentTimeMillis() - offset, utcOffsetSeconds);
        dateTimeFormat.setTimeZone(TimeZone.getDefault());
        // AM and PM are replaced by exact text instead of lowercasing the whole string, so weekday
        // and month names keep their capital letters.
        return dateTimeFormat.format(new Date(calendar.getTimeInMillis())).replace("AM", "am").replace("PM", "pm");
    }

    /**
     * Same output patterns as formatTimeOfDay, but shifted by getUtcCalendar and printed in the
     * UTC zone.
     */
    public synchronized String formatTimeOfDayUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        timeOfDayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeOfDayFormat.format(new Date(calendar.getTimeInMillis())).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Example: 0.456 becomes 45.6, which rounds to 46 and prints as "46%". The rounding lock is
     * taken inside formatRoundedInteger.
     */
    public String formatPercent(double propOfOne) {
        return formatRoundedInteger(propOfOne * 100) + "%";
    }

    /**
     * In inch mode this reuses the rain inches string. Every other rain index gives the snow cm
     * label, unlike precipitation, which has a separate mm case.
     */
    public synchronized String getSnowfallUnit(Context context) {
        if(snowfallUnitCache==null){
	        if (MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_INCH) {
	            snowfallUnitCache = context.getResources().getString(R.string.unit_rain_inches);
	        } else {
	            snowfallUnitCache = context.getResources().getString(R.string.unit_snow_cm);
	        }
        }
        return snowfallUnitCache;
    }

    public synchronized String formatSnowfall(double snowfall) {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        // Any positive value below 0.1 shows "<0.1" in every unit, including inches. Exactly zero
        // falls through and prints "0.0", or "0.00" in inch mode. Example in inch mode: 0.05 gives
        // "<0.1" and 0.15 gives "0.15".
        if(   snowfall < 0.1f && snowfall > 0.0 )
        {
            if (userProfile != null && userProfile.isUnitDecimalComma()) {
                return "<0,1";
            }
            else
            {
                return "<0.1";
            }
        }
        return MyApplication.get().getUnitRainIndex() == UserProfileModel.UNIT_RAIN_INDEX_INCH?
                fixedTwoDecimalFormat.format(snowfall) :
                    fixedOneDecimalFormat.format(snowfall);
    }

    public String formatSnowfallWithUnit(double snowfall, Context context) {
        return formatSnowfall(snowfall) + " " + getSnowfallUnit(context);
    }

    public String formatSnowfallWithUnitLabel(double snowfall, Context context) {
        return formatSnowfall(snowfall) + " " + getSnowfallUnit(context);
    }

    /**
     * isMetricTemp decides between the Celsius and Fahrenheit resource strings. The choice is
     * cached until the next refresh.
     */
    public synchronized String getTemperatureUnit(Context context) {
        if(temperatureUnitCache==null){
	        boolean isFahrenheit = !MyApplication.get().isMetricTemp();
	        temperatureUnitCache = context.getResources().getString(isFahrenheit ? R.string.unit_temperature_fahrenheit : R.string.unit_temperature_celcius);
        }
        return temperatureUnitCache;
    }

    /**
     * Math.round returns a whole number, so integerFormat's own rounding mode has no effect here.
     * The clamp makes -0.7 print "0", where rounding alone would give "-1". Exactly -1.0 still
     * prints "-1".
     */
    public synchronized String formatRoundedTemperature(double temperature)
    {
        if (-1.0 < temperature && temperature < 0.0)
            temperature = 0.0;
        return integerFormat.format(Math.round(temperature));
    }

    /**
     * Fahrenheit is detected by the label's last character. The label therefore also decides the
     * precision: whole numbers for F, one fixed decimal otherwise.
     */
    public synchronized String formatTemperature(double temperature, Context context) {
        String unit = getTemperatureUnit(context);
        String formattedTemperature;

        // Values just below zero are shown as 0 instead of -0
        if (unit.endsWith("F")) {
        	if (-1.0 < temperature && temperature < 0.0)
                temperature = 0.0;
        	formattedTemperature = integerFormat.format(Math.round(temperature));
        }
        else
        {
        	// Example: -0.04 would otherwise print as "-0.0". With the clamp it prints "0.0". A
        	// value of -0.1 is outside the range and prints "-0.1".
        	if (-0.1 < temperature && temperature < 0.0)
                temperature = 0.0;
        	formattedTemperature = fixedOneDecimalFormat.format(temperature);
        }

        return formattedTemperature;
    }

    /**
     * Whole degrees followed by the degree sign, for example 21.6 gives "22°".
     */
    public String formatTemperatureDegrees(double temperature) {
        return formatRoundedTemperature(temperature) + "\u00B0" ;
    }

    /**
     * The unit label is read only to choose the precision. The returned string ends with the
     * degree sign alone, for example "21.6°" in Celsius.
     */
    public String formatTemperatureDegreesWithUnit(double temperature, Context context) {
        return formatTemperature(temperature, context) + "\u00B0";
    }

    /**
     * Any index not listed, including an unknown one, falls back to the km/h label.
     */
    public synchronized String getWindUnit(Context context) {
        if(windUnitCache==null){
	        switch (MyApplication.get().getUnitWindIndex()) {
	            case UserProfileModel.UNIT_VELOCITY_INDEX_KMH:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_kmh);
	                break;
	            case UserProfileModel.UNIT_VELOCITY_INDEX_MPH:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_mph);
	                break;
	            case UserProfileModel.UNIT_VELOCITY_INDEX_KNOTS:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_knots);
	                break;
	            case UserProfileModel.UNIT_VELOCITY_INDEX_MS:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_ms);
	                break;
	            case UserProfileModel.UNIT_VELOCITY_INDEX_BF:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_beaufort);
	                break;
	            default:
	                windUnitCache = context.getResources().getString(R.string.unit_speed_kmh);
	                break;
	        }
        }
        return windUnitCache;
    }

    /**
     * Beaufort values are whole-number steps, so they are rounded. Every other unit prints one
     * fixed decimal, for example 12 gives "12.0".
     */
    public String formatWindSpeed(double windSpeed) {
        if (MyApplication.get().getUnitWindIndex() == UserProfileModel.UNIT_VELOCITY_INDEX_BF)
            return formatRoundedInteger(windSpeed);
        return formatFixedOneDecimal(windSpeed);
    }

    /**
     * Always rounds to a whole number, whatever the unit. For example 12.5 gives "13 km/h" if that
     * is the label.
     */
    public String formatWindSpeedWithUnit(double windSpeed, Context context) {
            return formatRoundedInteger(windSpeed) + " " + getWindUnit(context);
    }

    /**
     * Same precision choice as formatWindSpeed, followed by a space and the cached label.
     */
    public String formatWindSpeedWithUnitSwitch(double windSpeed, Context context) {
        if (MyApplication.get().getUnitWindIndex() == UserProfileModel.UNIT_VELOCITY_INDEX_BF) {
            return formatRoundedInteger(windSpeed) + " " + this.getWindUnit(context);
        }

        return formatFixedOneDecimal(windSpeed) + " " + getWindUnit(context);
    }

    /**
     * Returns at once, and the new formats apply only once the thread has run. Formatting calls
     * made just after this may still use the old formats, and they block while the thread holds
     * the lock.
     */
    public void refreshFormats() {
        // Runs on a background thread
        new Thread(new Runnable(){
            @Override
            public void run() {
                // This is the same monitor the synchronized methods use, so no formatter is used
                // while it is being replaced.
                synchronized (TextFormatter.this) {
                // Reset cached format strings
                temperatureUnitCache = null;
                precipitationUnitCache = null;
                snowfallUnitCache = null;
                windUnitCache = null;

                // Without a user profile only the unit caches are reset.
                UserProfileModel userProfile = DataProvider.get().getUserProfile();
                // The caches were already cleared, so the unit labels follow new settings even
                // when this early return is taken.
                if (userProfile == null)
                    return;

                // Set decimal separators of the various formats depending on the user's selection.
                DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
                // A new DecimalFormatSymbols takes the default locale's symbols. Only the decimal
                // separator is overridden, so the grouping separator stays the locale's.
                if (userProfile.isUnitDecimalComma())
                    decimalSymbols.setDecimalSeparator(',');
                else
                    decimalSymbols.setDecimalSeparator('.');
                integerFormat.setDecimalFormatSymbols(decimalSymbols);
                oneDecimalFormat.setDecimalFormatSymbols(decimalSymbols);
                fixedOneDecimalFormat.setDecimalFormatSymbols(decimalSymbols);
                groupedIntegerFormat.setDecimalFormatSymbols(decimalSymbols);
                twoDecimalFormat.setDecimalFormatSymbols(decimalSymbols);
                fixedTwoDecimalFormat.setDecimalFormatSymbols(decimalSymbols);

                // We always round symmetrically, so round "1.5" to "2" and round "-1.5" to "-2"
                integerFormat.setRoundingMode(RoundingMode.HALF_UP);
                oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                fixedOneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                groupedIntegerFormat.setRoundingMode(RoundingMode.HALF_UP);
                twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                fixedTwoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

                // Set time formats for 24h or 12h time
                if (userProfile.isUnitTime24h()) {
                    // These replace the constructor's 24-hour objects. The new instances start in
                    // the default zone, which every caller resets anyway.
                    hourMinuteFormat = new SimpleDateFormat("HH:mm");
                    timeOfDayFormat = new SimpleDateFormat("HH:mm");
                    shortTimeFormat = new SimpleDateFormat("HH:mm");
                    weekdayTimeFormat = new SimpleDateFormat("EEE, HH:mm");
                } else {
                    hourMinuteFormat = new SimpleDateFormat("ha");
                    timeOfDayFormat = new SimpleDateFormat("h:mma");
                    shortTimeFormat = new SimpleDateFormat("h:mma");
                    weekdayTimeFormat = new SimpleDateFormat("EEE, ha");
                }

                // Runs inside the lock held above. updateLocalizedFormats has no lock of its own
                // and relies on this caller holding it.
                updateLocalizedFormats(userProfile); // Set localized date-time formatter
                }
            }
        }).start();
    }

    /**
     * Replaces only dateTimeFormat, plus shortTimeFormat for the German-style group. The other
     * date formats stay as the constructor chose them. Country groups differ from the
     * constructor's: here CZ is handled with the German-style countries.
     */
    private void updateLocalizedFormats(UserProfileModel userProfile) {
        // Pick the localized date-time format by country code, in 24h or 12h form.
        String countryCode = Locale.getDefault().getCountry();
        CommonUtils.logDebug("FormatUtils.updateTimeFormats24Localized: Country Code: " + countryCode);

        if(countryCode != null && countryCode.equalsIgnoreCase("RO")){

            // Romanian Format
            if(userProfile.isUnitTime24h())
                dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            else
                dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, h:mma");
        }
        else if(countryCode != null && (countryCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || countryCode.equalsIgnoreCase("SK") || countryCode.equalsIgnoreCase("CH") || countryCode.equalsIgnoreCase("AT") || countryCode.equalsIgnoreCase("CZ")))
        {
            // Forced to 24-hour even when the profile asks for 12-hour time. This overrides the
            // choice made just before in refreshFormats.
            shortTimeFormat = new SimpleDateFormat("HH:mm");
            // German format
            if(userProfile.isUnitTime24h())
                dateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            else
                dateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy h:mma");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase(Locale.UK.getCountry()) ||
                countryCode.equalsIgnoreCase(Locale.FRANCE.getCountry()) ||
                        countryCode.equalsIgnoreCase(Locale.ITALY.getCountry()) ||
                countryCode.equalsIgnoreCase("NL") ||
                countryCode.equalsIgnoreCase("AU") ||
                countryCode.equalsIgnoreCase("PL") ||
                countryCode.equalsIgnoreCase("ES") ) )
        {
            // Day-month format
            if(userProfile.isUnitTime24h())
                dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            else
                dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy h:mma");
        }
        else if(countryCode != null && (countryCode.equalsIgnoreCase("HU") ))
        {
            // Hungarian format
            if(userProfile.isUnitTime24h())
                dateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
            else
                dateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. h:mma");
        }
        else
        {
            // Default format
            if(userProfile.isUnitTime24h())
                dateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
            else
                dateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mma");
        }
    }

    /**
     * Subtracts a fixed 24 hours. On a day when the device zone changes its clocks, the result
     * lands at a different wall-clock hour.
     */
    public long previousDay(long date) {
        return date - DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Same offset handling as formatCurrentDateTime, but prints only the time of day in the
     * current time pattern.
     */
    public synchronized String formatCurrentTimeOfDay(int utcOffsetSeconds) {
        int offset = TimeZone.getDefault().getOffset((new Date()).getTime());
        Calendar calendar = CommonUtils.getUtcCalendar(System.currentTimeMillis() - offset, utcOffsetSeconds);
        timeOfDayFormat.setTimeZone(TimeZone.getDefault());
        return timeOfDayFormat.format(new Date(calendar.getTimeInMillis())).replace("AM", "am").replace("PM", "pm");
    }

    /**
     * getUtcCalendar is called with a zero offset, and the result is printed in the device zone,
     * not UTC.
     */
    public synchronized String formatNumericDate(long date) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, 0);
        numericDateFormat.setTimeZone(TimeZone.getDefault());
        return numericDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Example: 1234567 gives "1,234,567" where the locale's grouping separator is a comma.
     */
    public synchronized String formatGroupedInteger(int integer) {
        return groupedIntegerFormat.format(integer);
    }

    /**
     * Always "HH:mm:ss", for example "14:05:09", whatever the 12- or 24-hour setting.
     */
    public synchronized String formatTimeWithSecondsUtc(long date, int utcOffsetSeconds) {
        Calendar calendar = CommonUtils.getUtcCalendar(date, utcOffsetSeconds);
        timeWithSecondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeWithSecondsFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Math.round rounds halves toward positive infinity: 2.5 gives "3" and -2.5 gives "-2". The
     * HALF_UP mode set on the formatter does not apply to these already whole values.
     */
    public synchronized String formatRoundedInteger(double number)
    {
        return integerFormat.format(Math.round(number));
    }

    /**
     * Trailing zeros are dropped: 2.0 gives "2". Example: 2.25 gives "2.3" after refreshFormats
     * sets HALF_UP, but "2.2" under the default HALF_EVEN before it.
     */
    public synchronized String formatOneDecimal(double number)
    {
        return oneDecimalFormat.format(number);
    }
    

    /**
     * Always one decimal, so 2 gives "2.0".
     */
    public synchronized String formatFixedOneDecimal(double number)
    {
        return fixedOneDecimalFormat.format(number);
    }

    /**
     * Always two decimals, so 0.5 gives "0.50".
     */
    public synchronized String formatFixedTwoDecimal(double number)
    {
        return fixedTwoDecimalFormat.format(number);
    }
    // Wrapper for Color.parseColor which will catch exceptions and log them
    public int parseColor(String colorText)
    {
        // Any exception, an unknown format or any other error, is logged and replaced by opaque
        // white. The caller always receives a usable color int.
        try {
            return Color.parseColor(colorText);
        } catch (IllegalArgumentException e) {
            CommonUtils.logDebug("Could not parse color: " + colorText);
            CommonUtils.logThrowable(e);
            return Color.parseColor("#FFFFFF");
        } catch (Exception e) {
            CommonUtils.logDebug("Could not parse color: " + colorText);
            CommonUtils.logThrowable(e);
            return Color.parseColor("#FFFFFF");
        }
    }

    // Singleton, created lazily through the holder class without synchronization.
    public static TextFormatter getInstance() { return InstanceHolder.instance; }
    /**
     * The JVM runs the holder's class initialization once, on the first getInstance call. The
     * constructor does not call refreshFormats, so the profile's separator, rounding and 12-hour
     * settings apply only after some caller invokes it.
     */
    private abstract static class InstanceHolder {
        private static final TextFormatter instance = new TextFormatter();
    }

    /**
     * Chooses country-specific date patterns once, from the device's default locale at
     * construction. A later locale change leaves these patterns in place, except dateTimeFormat
     * and shortTimeFormat, which updateLocalizedFormats rebuilds.
     */
    private TextFormatter() {

        // Localized date formats by country code.
        String countryCode = Locale.getDefault().getCountry();
        CommonUtils.logDebug("FormatUtils.static: Country Code: " + countryCode);

        if(countryCode != null && countryCode.equalsIgnoreCase("RO")){

            // Romanian Format
            dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            fullDateFormat = new SimpleDateFormat("d MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null && countryCode.equalsIgnoreCase("CZ"))
        {
            // Czech format
            dateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            fullDateFormat = new SimpleDateFormat("d. MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE d. MMMM");
            shortDateFormat = new SimpleDateFormat("d. MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null && (countryCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || countryCode.equalsIgnoreCase("SK") || countryCode.equalsIgnoreCase("CH") || countryCode.equalsIgnoreCase("AT")))
        {
            // German format
            dateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            fullDateFormat = new SimpleDateFormat("d. MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            shortDateFormat = new SimpleDateFormat("d. MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase("AU") ))
        {
            // English/Australian format
            dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            fullDateFormat = new SimpleDateFormat("d MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase("PL") ))
        {
            // Polish format
            dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            fullDateFormat = new SimpleDateFormat("d MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase(Locale.UK.getCountry()) ||
                        countryCode.equalsIgnoreCase(Locale.FRANCE.getCountry()) ||
                        countryCode.equalsIgnoreCase(Locale.ITALY.getCountry()) ||
                        countryCode.equalsIgnoreCase("NL")
                ) )
        {
            // English format
            dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE d MMMM");
            fullDateFormat = new SimpleDateFormat("d MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase("ES") ) )
        {
            // Spanish format
            dateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE d MMMM");
            fullDateFormat = new SimpleDateFormat("d MMMM yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        else if(countryCode != null &&
                (countryCode.equalsIgnoreCase("HU") ))
        {
            // Hungarian format
            dateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
            longDateFormat = new SimpleDateFormat("MMMM d., EEEE");
            fullDateFormat = new SimpleDateFormat("yyyy. MMMM d.");
            weekdayDateFormat = new SimpleDateFormat("MMMM d., EEEE");
            shortDateFormat = new SimpleDateFormat("MMM d.");
            numericDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        else
        {
            // Default format
            dateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
            longDateFormat = new SimpleDateFormat("EEEE, MMMM d");
            fullDateFormat = new SimpleDateFormat("MMMM d, yyyy");
            weekdayDateFormat = new SimpleDateFormat("EEEE, MMMM d");
            shortDateFormat = new SimpleDateFormat("MMM d");
            numericDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        }

        // Time formats start as 24-hour for every country. refreshFormats replaces
        // hourMinuteFormat, timeOfDayFormat, shortTimeFormat and weekdayTimeFormat according to
        // the profile.
        hourMinuteFormat = new SimpleDateFormat("HH:mm");
        hourFormat = new SimpleDateFormat("h");
        timeOfDayFormat = new SimpleDateFormat("HH:mm");
        shortTimeFormat = new SimpleDateFormat("HH:mm");
        weekdayFormat = new SimpleDateFormat("EEEE");
        dayMonthDotFormat = new SimpleDateFormat("dd.MM");
        weekdayTimeFormat = new SimpleDateFormat("EEE, HH.mm");
        shortWeekdayFormat = new SimpleDateFormat("EEE");
        monthFormat = new SimpleDateFormat("MMM");
    }
}
