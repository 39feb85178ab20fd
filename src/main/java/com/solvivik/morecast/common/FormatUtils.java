/*
 * Formats weather values, dates and times into display strings through one shared instance that
 * get() creates on first use. Number formatters and unit labels read the unit indexes from
 * MyApplication, and the decimal-comma and 24-hour settings from the user profile that
 * DataProvider holds. Unit labels are cached on first use; reloadUnits clears them and rebuilds
 * the formatters. Date patterns are chosen by the device country when the instance is built.
 * Methods that take a UTC offset build a Calendar through Utils.getCalendarWithUtcOffset and print
 * it with a formatter pinned to UTC, while the "no offset" methods print the raw instant in the
 * device zone.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.graphics.Color;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * The JVM initializes InstanceHolder, and so runs the private constructor, only on the first
     * call to get(), and class initialization happens once.
     */
    private static class InstanceHolder {
        private static final FormatUtils instance = new FormatUtils();
    }

    /**
     * Shortens text to exactly maxCharacters by keeping its head, three dots and the last
     * charactersAfterEllipsis characters. Example: "abcdefghijklmnop" (16 chars) with
     * maxCharacters 10 and charactersAfterEllipsis 2 keeps 10 - 3 - 2 = 5 head characters and
     * gives "abcde...op". Text whose length equals maxCharacters is also shortened, and null is
     * returned unchanged.
     */
    public static String ellipsize(String text, int maxCharacters, int charactersAfterEllipsis) {
        if (maxCharacters < 3) {
            throw new IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters");
        }

        int charactersToTruncateTo = maxCharacters - 3;
        // maxCharacters - 3 is the room left beside the dots, and the tail must fit in it. A tail
        // equal to that room leaves the head empty: max 5 with tail 2 gives "..." followed by the
        // last two characters.
        if (charactersToTruncateTo < charactersAfterEllipsis) {
            throw new IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters");
        }

        if (text != null && text.length() >= maxCharacters) {
            String abbreviatedString = text.substring(0, charactersToTruncateTo - charactersAfterEllipsis);
            abbreviatedString += "...";
            abbreviatedString += text.substring(text.length() - charactersAfterEllipsis);
            return abbreviatedString;
        } else {
            // No need for ellipsis
            return text;
        }
    }

    public static FormatUtils get() {
        return InstanceHolder.instance;
    }

    /**
     * The date format of full dates in the message center, e.g. "March 5, 2016".
     */
    public static SimpleDateFormat getFormatMessageCenterDate() {
        // The shared dateFormat instance is returned, not a copy. Its pattern follows the device
        // country chosen at construction, and its time zone is whatever getLocalTimeMessageCenter
        // last set.
        return get().dateFormat;
    }

    /**
     * "#" prints no fraction, "#.#" and "#.##" drop trailing zeros (2.50 prints 2.5), "0.0" and
     * "0.00" always pad (2 prints 2.0 or 2.00), and "#,###" groups thousands. Until reloadUnits
     * runs with a profile, these use the default locale's separators and DecimalFormat's default
     * half-even rounding.
     */
    private DecimalFormat noCommaFormat = new DecimalFormat("#");
    private DecimalFormat oneCommaFormat = new DecimalFormat("#.#");
    private DecimalFormat oneFixedCommaFormat = new DecimalFormat("0.0");
    private DecimalFormat twoCommaFormat = new DecimalFormat("#.##");
    private DecimalFormat thousandFormat = new DecimalFormat("#,###");
    private DecimalFormat twoFixedCommaFormat = new DecimalFormat("0.00");
    /**
     * reloadUnits never replaces this formatter, so seconds-precision times stay on the 24-hour
     * clock.
     */
    private SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * These six formatters get country-dependent patterns in the constructor; of them, only
     * fullDateTimeFormat is later rebuilt, by updateTimeFormats24Localized.
     */
    private SimpleDateFormat fullDateTimeFormat;
    private SimpleDateFormat dayNameAndDateFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dayAndDateFormat;
    private SimpleDateFormat shortDateFormat;
    private SimpleDateFormat numericDateFormat;
    /**
     * These start with fixed patterns from the constructor. hourMinuteFormat, timeNoOffsetFormat,
     * radarTimeFormat and dayNameHourMinuteFormat are later swapped for 12- or 24-hour versions by
     * reloadUnits.
     */
    private SimpleDateFormat hourMinuteFormat;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat timeNoOffsetFormat;
    private SimpleDateFormat radarTimeFormat;
    private SimpleDateFormat dayNameFormat;
    private SimpleDateFormat dayMonthFormat;
    private SimpleDateFormat dayNameHourMinuteFormat;
    private SimpleDateFormat dayNameShortFormat;
    private SimpleDateFormat monthFormat;

    /**
     * Unit labels cached by their getters on first use. Null means not loaded yet, and reloadUnits
     * resets all four to null so the next call rereads the unit index.
     */
    private String tempUnit;
    private String lengthUnit;
    private String snowLengthUnit;
    private String velocityUnit;

    /**
     * Reads the device country once, so a country changed later does not alter these date
     * patterns. Codes are matched case-insensitively, and any code not listed, including an empty
     * one, takes the last branch.
     */
    private FormatUtils() {
        String countryCode = Locale.getDefault().getCountry();
        Utils.log("FormatUtils.static: Country Code: " + countryCode);
        if (countryCode != null && countryCode.equalsIgnoreCase("RO")) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            dateFormat = new SimpleDateFormat("d MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && countryCode.equalsIgnoreCase("CZ")) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            dateFormat = new SimpleDateFormat("d. MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE d. MMMM");
            shortDateFormat = new SimpleDateFormat("d. MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && (countryCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || countryCode.equalsIgnoreCase("SK")
                || countryCode.equalsIgnoreCase("CH") || countryCode.equalsIgnoreCase("AT"))) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            dateFormat = new SimpleDateFormat("d. MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE, d. MMMM");
            shortDateFormat = new SimpleDateFormat("d. MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && (countryCode.equalsIgnoreCase("AU"))) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            dateFormat = new SimpleDateFormat("d MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && (countryCode.equalsIgnoreCase("PL"))) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            dateFormat = new SimpleDateFormat("d MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE, d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && (countryCode.equalsIgnoreCase(Locale.UK.getCountry()) || countryCode.equalsIgnoreCase(Locale.FRANCE.getCountry())
                || countryCode.equalsIgnoreCase(Locale.ITALY.getCountry()) || countryCode.equalsIgnoreCase("NL"))) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE d MMMM");
            dateFormat = new SimpleDateFormat("d MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && countryCode.equalsIgnoreCase("ES")) {
            fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE d MMMM");
            dateFormat = new SimpleDateFormat("d MMMM yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE d MMMM");
            shortDateFormat = new SimpleDateFormat("d MMM");
            numericDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else if (countryCode != null && countryCode.equalsIgnoreCase("HU")) {
            // This branch puts the year first, and numericDateFormat uses year/month/day order
            // instead of the day- or month-first order of the other branches.
            fullDateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("MMMM d., EEEE");
            dateFormat = new SimpleDateFormat("yyyy. MMMM d.");
            dayAndDateFormat = new SimpleDateFormat("MMMM d., EEEE");
            shortDateFormat = new SimpleDateFormat("MMM d.");
            numericDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        } else {
            // default formatting for English, US and other countries
            fullDateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
            dayNameAndDateFormat = new SimpleDateFormat("EEEE, MMMM d");
            dateFormat = new SimpleDateFormat("MMMM d, yyyy");
            dayAndDateFormat = new SimpleDateFormat("EEEE, MMMM d");
            shortDateFormat = new SimpleDateFormat("MMM d");
            numericDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        }

        // Time formats start as 24-hour for every country; the 12-hour variants appear only once
        // reloadUnits runs with a profile whose 24-hour flag is off. The dayNameHourMinuteFormat
        // set here separates hour and minute with a dot, while reloadUnits's 24-hour version uses
        // a colon.
        hourMinuteFormat = new SimpleDateFormat("HH:mm");
        // "h" prints the 12-hour clock hour with no am/pm marker, e.g. 15:00 prints 3; reloadUnits
        // never changes it.
        hourFormat = new SimpleDateFormat("h");
        timeNoOffsetFormat = new SimpleDateFormat("HH:mm");
        radarTimeFormat = new SimpleDateFormat("HH:mm");
        dayNameFormat = new SimpleDateFormat("EEEE");
        dayMonthFormat = new SimpleDateFormat("dd.MM");
        dayNameHourMinuteFormat = new SimpleDateFormat("EEE, HH.mm");
        dayNameShortFormat = new SimpleDateFormat("EEE");
        monthFormat = new SimpleDateFormat("MMM");

    }


    /**
     * Rebuilds only fullDateTimeFormat for the device country, using HH:mm or h:mma as the
     * profile's 24-hour flag says, and keeps the other country patterns. The profile must be
     * non-null; reloadUnits checks this before calling. CZ joins the DE, SK, CH and AT group here,
     * although the constructor gives it its own branch.
     */
    private void updateTimeFormats24Localized(UserProfileModel userProfile) {
        String countryCode = Locale.getDefault().getCountry();
        Utils.log("FormatUtils.updateTimeFormats24Localized: Country Code: " + countryCode);
        if (countryCode != null && countryCode.equalsIgnoreCase("RO")) {
            if (userProfile.isUnitTime24h()) {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
            } else {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, h:mma");
            }
        } else if (countryCode != null && (countryCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || countryCode.equalsIgnoreCase("SK")
                || countryCode.equalsIgnoreCase("CH") || countryCode.equalsIgnoreCase("AT") ||
                countryCode.equalsIgnoreCase("CZ"))) {
            // This runs after reloadUnits has assigned h:mma for the 12-hour clock, so radar times
            // for this country group are always printed as HH:mm.
            radarTimeFormat = new SimpleDateFormat("HH:mm");
            if (userProfile.isUnitTime24h()) {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
            } else {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d. MMMM yyyy h:mma");
            }
        } else if (countryCode != null && (countryCode.equalsIgnoreCase(Locale.UK.getCountry()) || countryCode.equalsIgnoreCase(Locale.FRANCE.getCountry())
                || countryCode.equalsIgnoreCase(Locale.ITALY.getCountry()) || countryCode.equalsIgnoreCase("NL") || countryCode.equalsIgnoreCase("AU") ||
                countryCode.equalsIgnoreCase("PL") || countryCode.equalsIgnoreCase("ES"))) {
            if (userProfile.isUnitTime24h()) {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
            } else {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, d MMMM yyyy h:mma");
            }
        } else if (countryCode != null && countryCode.equalsIgnoreCase("HU")) {
            if (userProfile.isUnitTime24h()) {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
            } else {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, yyyy. MMMM d. h:mma");
            }
        } else {
            // default formatting for English, US and other countries
            if (userProfile.isUnitTime24h()) {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
            } else {
                fullDateTimeFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mma");
            }
        }
    }


    /**
     * Subtracts the device zone's current offset from now, then formats in the device zone, which
     * adds the device offset back. The net shift is therefore the one
     * Utils.getCalendarWithUtcOffset applies for timeOffsetInSeconds. The AM/PM replacements only
     * take effect with the 12-hour h:mma pattern, since HH:mm output has no marker.
     */
    public String formatCurrentTimeToHourMinutesUTC(int timeOffsetInSeconds) {
        int currentTimeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
        Calendar gc = Utils.getCalendarWithUtcOffset(System.currentTimeMillis() - currentTimeZoneOffset, timeOffsetInSeconds);
        timeNoOffsetFormat.setTimeZone(TimeZone.getDefault());
        return timeNoOffsetFormat.format(new Date(gc.getTimeInMillis())).replace("AM", "am").replace("PM", "pm");
    }

    /**
     * Passes an offset of zero and prints in the device zone, with the country's numeric order
     * such as dd/MM/yyyy or MM/dd/yyyy.
     */
    public String formatSubscriptionExpirationDate(long milliseconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(milliseconds, 0);
        numericDateFormat.setTimeZone(TimeZone.getDefault());
        return numericDateFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * Groups thousands with the locale's separator, e.g. 1234567 as 1,234,567 under an English
     * locale.
     */
    public String formatThousand(int value) {
        return thousandFormat.format(value);
    }

    /**
     * monthFormat never has its zone set, so it keeps the device zone it was created with; "MMM"
     * gives the abbreviated month name.
     */
    public String formatTimeMonth(long milliseconds) {
        return monthFormat.format(new Date(milliseconds));
    }

    /**
     * Pinning the formatter to UTC keeps the device zone from being added on top of whatever shift
     * Utils.getCalendarWithUtcOffset applied; each offset-taking method below does the same.
     */
    public String formatTimeToHourMinutesSeconds(long milliSeconds, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(milliSeconds, timeOffsetInSeconds);
        hourMinuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return hourMinuteSecondFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * Math.round rounds before formatting, with ties going toward positive infinity: 2.5 gives 3
     * and -2.5 gives -2.
     */
    public String formatToNoComma(double value) {
        return noCommaFormat.format(Math.round(value));
    }

    /**
     * At most one decimal, with a trailing zero dropped: 3.0 prints 3 and 3.14 prints 3.1.
     */
    public String formatToOneComma(double value) {
        return oneCommaFormat.format(value);
    }

    /**
     * Always one decimal: 3 prints 3.0. After reloadUnits, 2.25 prints 2.3 under HALF_UP, where
     * the default half-even mode gives 2.2.
     */
    public String formatToOneFixedComma(double value) {
        return oneFixedCommaFormat.format(value);
    }

    /**
     * Always two decimals, e.g. 0.5 prints 0.50.
     */
    public String formatToTwoFixedComma(double value) {
        return twoFixedCommaFormat.format(value);
    }


    /**
     * Falls back to white for any string Color.parseColor rejects, logging the string and the
     * exception. The second catch handles exceptions other than IllegalArgumentException the same
     * way.
     */
    public int getColorFromString(String colorString) {
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            Utils.log("Could not parse color: " + colorString);
            Utils.logException(e);
            return Color.parseColor("#FFFFFF");
        } catch (Exception e) {
            Utils.log("Could not parse color: " + colorString);
            Utils.logException(e);
            return Color.parseColor("#FFFFFF");
        }
    }

    /**
     * With wind index 0 the converted value is treated as feet and switched to miles above 5280;
     * otherwise it is treated as metres and switched to kilometres above 1000. Exactly 5280 or
     * 1000 keeps the small unit. The result is rounded to a whole number with no space before the
     * unit: 10560 gives 2mi, and 1500 becomes 1.5, which rounds to 2km.
     */
    public String getDistanceValueWithUnit(double distanceMeters) {
        double value = UnitUtils.getLengthValueForDistance(distanceMeters);
        String unit = "";
        if (MyApplication.get().getUnitWindIndex() == 0) {
            if (value > 5280) {
                value = value / 5280;
                unit = "mi";
            } else {
                unit = "ft";
            }
        } else {
            if (value > 1000) {
                value = value / 1000;
                unit = "km";
            } else {
                unit = "m";
            }
        }
        return formatToNoComma(value) + unit;
    }

    /**
     * Rain index 0 selects inches, 1 litres per square metre, and any other value millimetres. The
     * label is cached, so a new index takes effect only after reloadUnits clears it.
     */
    public String getLengthUnit(Context context) {
        if (lengthUnit == null) {
            if (MyApplication.get().getUnitRainIndex() == 0) {
                lengthUnit = context.getResources().getString(R.string.unit_inch);
            } else if (MyApplication.get().getUnitRainIndex() == 1) {
                lengthUnit = context.getResources().getString(R.string.unit_liter_per_quad_meter);
            } else {
                lengthUnit = context.getResources().getString(R.string.unit_millimeter);
            }
        }
        return lengthUnit;
    }

    /**
     * For inches, values from 0.00196 up to just below 0.01 show as "<0.01", or "<0,01" when the
     * profile uses a decimal comma, instead of 0.00. Values below 0.00196, including zero, still
     * print 0.00, and a null profile gives the dot form. Inches get two decimals and other units
     * one, e.g. 0.005 in prints <0.01 and 1.26 mm prints 1.3.
     */
    public String getLengthValueWithOneOrTwoFixedComma(double length) {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        if (MyApplication.get().getUnitRainIndex() == 0 && length < 0.01f && length >= 0.00196f) {
            if (userProfile != null && userProfile.isUnitDecimalComma()) {
                return "<0,01";
            } else {
                return "<0.01";
            }
        }
        if (MyApplication.get().getUnitRainIndex() == 0) {
            return formatToTwoFixedComma(length);
        } else {
            // 1l/m2 == 1mm
            return formatToOneFixedComma(length);
        }
    }

    /**
     * Gives the same string as getLengthValueWithUnitOneOrTwoFixedComma: the value, a space, then
     * the cached rain unit label.
     */
    public String getLengthValueWithUnit(double length, Context context) {
        return getLengthValueWithOneOrTwoFixedComma(length) + " " + getLengthUnit(context);
    }

    public String getLengthValueWithUnitOneOrTwoFixedComma(double length, Context context) {
        return getLengthValueWithOneOrTwoFixedComma(length) + " " + getLengthUnit(context);
    }

    /**
     * Short day-and-month date for the shifted instant, in the country's order such as MMM d or d.
     * MMM.
     */
    public String getLocalDateString(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return shortDateFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * In 24-hour mode this prints HH:mm. After reloadUnits with the 12-hour clock the pattern is
     * ha, so 15:30 prints 3pm, with no minutes, after lowercasing.
     */
    public String getLocalTime(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        hourMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return hourMinuteFormat.format(new Date(gc.getTimeInMillis())).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Always dd.MM, whatever the device country.
     */
    public String getLocalTimeDayMonthString(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayMonthFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * Formats now in whichever zone dayNameAndDateFormat last received: the device zone until the
     * overload below first runs, and UTC afterwards.
     */
    public String getLocalTimeDayNameAndDateString() {
        return dayNameAndDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public String getLocalTimeDayNameAndDateString(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayNameAndDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayNameAndDateFormat.format(new Date(gc.getTimeInMillis()));
    }

    public String getLocalTimeDayNameShortened(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayNameShortFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayNameShortFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * In 12-hour mode the pattern is EEE, ha, so minutes are dropped; the output is not
     * lowercased, so the marker stays AM or PM.
     */
    public String getLocalTimeDayNameShortenedMinuteHour(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayNameHourMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayNameHourMinuteFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * The overload below shares dayNameFormat but pins it to UTC, which is why the zone is reset
     * on every call here.
     */
    public String getLocalTimeDayNameString(long gmtMillis) {
        dayNameFormat.setTimeZone(TimeZone.getDefault());  // do not use utc offset here
        return dayNameFormat.format(new Date(gmtMillis));
    }

    public String getLocalTimeDayNameString(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayNameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayNameFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * Full weekday plus date in the country's dayAndDateFormat pattern, for the shifted instant.
     */
    public String getLocalTimeInDay(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        dayAndDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayAndDateFormat.format(new Date(gc.getTimeInMillis()));
    }

    /**
     * Builds a relative age for a message time in the device zone: minutes within the last hour,
     * hours for earlier the same calendar day, "yesterday" with a clock time, and otherwise a full
     * date with time. Times up to one minute ahead of now count as recent; anything later falls
     * through to the full date.
     */
    public String getLocalTimeMessageCenter(long timeMs, Context context) {
        long now = System.currentTimeMillis();
        hourMinuteFormat.setTimeZone(TimeZone.getDefault()); // do not use utc offset here
        if (timeMs <= now + 60000) {
            // True when timeMs is less than 3,600,000 ms (one hour) before now.
            if (timeMs + 3600000 > now) {
                // has to be minutes
                int minutesAgo = (int) ((now - timeMs) / 60000);
                // Integer division drops the remainder, and a time up to a minute in the future
                // also yields 0; both show as one minute. Example: 90 s ago gives 1, and 30 min 59
                // s ago gives 30.
                if (minutesAgo == 0) {
                    minutesAgo = 1;
                }
                if (minutesAgo == 1) {
                    return context.getResources().getString(R.string.alert_time_minutes_one);
                } else {
                    return String.format(context.getResources().getString(R.string.alert_time_minutes_other), minutesAgo);
                }
            } else {
                // Both conditions must hold for the hours branch: the time is less than 24 h ago
                // and it falls on the same day of the month as now. Days are compared in the
                // device zone.
                if (timeMs + 24 * 3600000L > now && getDeviceDayOfMonth(timeMs) == getDeviceDayOfMonth(now)) {
                    // has to be hours
                    int hoursAgo = (int) ((now - timeMs) / 3600000);
                    // hoursAgo is at least 1 here because the minutes branch took everything under
                    // an hour; 5 h 50 min ago gives 5.
                    if (hoursAgo == 1) {
                        return context.getResources().getString(R.string.alert_time_hours_one);
                    } else {
                        return String.format(context.getResources().getString(R.string.alert_time_hours_other), hoursAgo);
                    }
                } else if ((timeMs + 48 * 3600000L > now && getDeviceDayOfMonth(timeMs) == getDeviceDayOfMonth(now - 24 * 3600000L))) {
                    // yesterday
                    return context.getString(R.string.alert_time_yesterday, getLocalTimeNoOffsetMinutes(timeMs));
                }
            }
        }

        // Full date in the country pattern plus the clock time, both in the device zone.
        // dateFormat is the same object that getFormatMessageCenterDate hands out.
        dateFormat.setTimeZone(TimeZone.getDefault());  // do not use utcOffset here
        return context.getString(R.string.alert_time_full_date, dateFormat.format(new Date(timeMs)), getLocalTimeNoOffsetMinutes(timeMs));
    }

    /**
     * Device-zone clock time. getLocalTimeWith12Minutes shares timeNoOffsetFormat but pins it to
     * UTC, so the zone is reset on every call. Lowercasing turns 3:05PM into 3:05pm.
     */
    public String getLocalTimeNoOffsetMinutes(long gmtMillis) {
        timeNoOffsetFormat.setTimeZone(TimeZone.getDefault());  // do not use utcOffset here
        return timeNoOffsetFormat.format(new Date(gmtMillis)).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Uses radarTimeFormat, which stays HH:mm for the DE, SK, CH, AT and CZ countries even on the
     * 12-hour clock.
     */
    public String getLocalTimeNoOffsetMinutesRadar(long gmtMillis) {
        radarTimeFormat.setTimeZone(TimeZone.getDefault());  // do not use utcOffset here
        return radarTimeFormat.format(new Date(gmtMillis)).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Uses the same offset arithmetic as formatCurrentTimeToHourMinutesUTC, printed with the
     * country's full weekday, date and time pattern. Only the AM and PM markers are lowercased;
     * day and month names stay as they are.
     */
    public String getLocalTimeShare(int timeOffsetInSeconds) {
        int currentTimeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
        Calendar gc = Utils.getCalendarWithUtcOffset(System.currentTimeMillis() - currentTimeZoneOffset, timeOffsetInSeconds);
        fullDateTimeFormat.setTimeZone(TimeZone.getDefault());
        return fullDateTimeFormat.format(new Date(gc.getTimeInMillis())).replace("AM", "am").replace("PM", "pm");
    }

    /**
     * Shifted clock time, printed as h:mma in 12-hour mode, so five past nine in the evening
     * prints 9:05pm, and as HH:mm otherwise.
     */
    public String getLocalTimeWith12Minutes(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        timeNoOffsetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeNoOffsetFormat.format(new Date(gc.getTimeInMillis())).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Hour only, on the 12-hour clock and without a marker, whatever the 24-hour setting: 15:00
     * and 03:00 both print 3, and midnight prints 12.
     */
    public String getLocalTimejustHour(long gmtMillis, int timeOffsetInSeconds) {
        Calendar gc = Utils.getCalendarWithUtcOffset(gmtMillis, timeOffsetInSeconds);
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return hourFormat.format(new Date(gc.getTimeInMillis())).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Scales by 100 and rounds to a whole percent: 0.456 gives 45.6, shown as 46%.
     */
    public String getPercentValFromProbabilityNoComma(double probability) {
        return formatToNoComma(probability * 100) + "%";
    }


    /**
     * Rain index 0 selects inches and any other index centimetres; the label is cached like the
     * rain label.
     */
    public String getSnowLengthUnit(Context context) {
        if (snowLengthUnit == null) {
            if (MyApplication.get().getUnitRainIndex() == 0) {
                snowLengthUnit = context.getResources().getString(R.string.unit_inch);
            } else {
                snowLengthUnit = context.getResources().getString(R.string.unit_centimeter);
            }
        }
        return snowLengthUnit;
    }

    /**
     * Any positive value under 0.1 prints "<0.1" (or "<0,1") whatever the unit, so with inches
     * 0.05 shows <0.1 rather than 0.05. Zero and negative values are formatted normally. Other
     * values get two decimals for inches and one for centimetres.
     */
    public String getSnowLengthValueWithOneOrTwoFixedComma(double length) {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        if (length < 0.1f && length > 0f) {
            if (userProfile != null && userProfile.isUnitDecimalComma()) {
                return "<0,1";
            } else {
                return "<0.1";
            }
        }
        if (MyApplication.get().getUnitRainIndex() == 0) {
            return formatToTwoFixedComma(length);
        } else {
            // 1l/m2 == 1mm
            return formatToOneFixedComma(length);
        }
    }

    public String getSnowLengthValueWithUnit(double length, Context context) {
        return getSnowLengthValueWithOneOrTwoFixedComma(length) + " " + getSnowLengthUnit(context);
    }

    public String getSnowLengthValueWithUnitOneOrTwoFixedComma(double length, Context context) {
        return getSnowLengthValueWithOneOrTwoFixedComma(length) + " " + getSnowLengthUnit(context);
    }


    /**
     * Celsius or Fahrenheit label chosen by MyApplication.isMetricTemp, cached until reloadUnits
     * clears it.
     */
    public String getTempUnit(Context context) {
        if (tempUnit == null) {
            boolean metric = MyApplication.get().isMetricTemp();
            tempUnit = context.getResources().getString(metric ? R.string.unit_celsius : R.string.unit_fahrenheit);
        }
        return tempUnit;
    }

    /**
     * Values strictly between -1 and 0 become 0, so -0.6, which Math.round would turn into -1,
     * prints 0; -1 itself prints -1.
     */
    public String getTempValueNoComma(double temp) {
        if (-1 < temp && temp < 0) {
            temp = 0;
        }
        return formatToNoComma(temp);
    }

    /**
     * The decimal choice depends on whether the cached label ends in F, not on the metric flag
     * directly. Fahrenheit uses whole numbers with the same clamp as getTempValueNoComma. Other
     * units keep one decimal and clamp values between -0.1 and 0, so -0.04 prints 0.0.
     */
    public String getTempValueOneFixedComma(double temp, Context context) {
        String tempUnit = getTempUnit(context);
        if (tempUnit.endsWith("F")) {
            // don't show comma for fahrenheit
            if (-1 < temp && temp < 0) {
                temp = 0;
            }
            return formatToNoComma(temp);
        } else {
            if (-0.1 < temp && temp < 0) {
                temp = 0;
            }
            return formatToOneFixedComma(temp);
        }
    }

    /**
     * Appends only the degree sign, with no C or F letter.
     */
    public String getTempValueWithUnitNoComma(double temp) {
        return getTempValueNoComma(temp) + "\u00B0";
    }

    public String getTempValueWithUnitOneFixedComma(double temp, Context context) {
        return getTempValueOneFixedComma(temp, context) + "\u00B0";
    }


    /**
     * Cached on first call. Unknown indexes fall back to the km/h label, and reloadUnits must
     * clear the cache before a new index shows.
     */
    public String getVelocityUnit(Context context) {

        if (velocityUnit == null) {
            switch (MyApplication.get().getUnitWindIndex()) {
                case 0: // mph
                    velocityUnit = context.getResources().getString(R.string.unit_mph);
                    break;
                case 1: // knots
                    velocityUnit = context.getResources().getString(R.string.unit_kn);
                    break;
                case 2: // kmh
                    velocityUnit = context.getResources().getString(R.string.unit_kmh);
                    break;
                case 3: // m/s
                    velocityUnit = context.getResources().getString(R.string.unit_ms);
                    break;
                case 4: // bf
                    velocityUnit = context.getResources().getString(R.string.unit_bf);
                    break;
                default: // kmh
                    velocityUnit = context.getResources().getString(R.string.unit_kmh);
                    break;
            }
        }
        return velocityUnit;
    }

    /**
     * Formats the value as given, with no unit conversion. Index 4 gets a whole number and every
     * other index one decimal, e.g. 3.26 prints 3.3.
     */
    public String getVelocityValueNoUnit(double velocitySi) {
        if (MyApplication.get().getUnitWindIndex() == 4) {
            // do not use comma values for Beaufort
            return formatToNoComma(velocitySi);
        } else {
            return formatToOneFixedComma(velocitySi);
        }
    }

    /**
     * Always rounds to a whole number, Beaufort or not, e.g. 12.5 gives 13, followed by a space
     * and the label.
     */
    public String getVelocityValueWithUnitNoComma(double velocitySi, Context context) {
        return formatToNoComma(velocitySi) + " " + getVelocityUnit(context);
    }

    public String getVelocityValueWithUnitOneFixedComma(double velocitySi, Context context) {
        if (MyApplication.get().getUnitWindIndex() == 4) {
            // do not use comma values for Beaufort
            return formatToNoComma(velocitySi) + " " + getVelocityUnit(context);
        } else {
            return formatToOneFixedComma(velocitySi) + " " + getVelocityUnit(context);
        }
    }


    /**
     * Runs on a new thread and returns at once, so formatting right after the call can still see
     * the old symbols, patterns and unit labels. The unit caches are always cleared. Formatter
     * changes need a loaded profile; without one, the number and time formatters keep their
     * previous settings.
     */
    public void reloadUnits() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                tempUnit = null;
                lengthUnit = null;
                snowLengthUnit = null;
                velocityUnit = null;
                UserProfileModel userProfile = DataProvider.get().getUserProfile();
                if (userProfile != null) {
                    // A fresh DecimalFormatSymbols takes the default locale's other symbols, such
                    // as the grouping separator; only the decimal separator is forced from the
                    // profile.
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    if (userProfile.isUnitDecimalComma()) {
                        symbols.setDecimalSeparator(',');
                    } else {
                        symbols.setDecimalSeparator('.');
                    }
                    noCommaFormat.setDecimalFormatSymbols(symbols);
                    oneCommaFormat.setDecimalFormatSymbols(symbols);
                    oneFixedCommaFormat.setDecimalFormatSymbols(symbols);
                    thousandFormat.setDecimalFormatSymbols(symbols);
                    twoCommaFormat.setDecimalFormatSymbols(symbols);
                    twoFixedCommaFormat.setDecimalFormatSymbols(symbols);

                    // HALF_UP rounds ties away from zero, so -0.25 under "#.#" gives -0.3. It is
                    // set on all six number formatters so they round alike.
                    noCommaFormat.setRoundingMode(RoundingMode.HALF_UP);
                    oneCommaFormat.setRoundingMode(RoundingMode.HALF_UP);
                    oneFixedCommaFormat.setRoundingMode(RoundingMode.HALF_UP);
                    thousandFormat.setRoundingMode(RoundingMode.HALF_UP);
                    twoCommaFormat.setRoundingMode(RoundingMode.HALF_UP);
                    twoFixedCommaFormat.setRoundingMode(RoundingMode.HALF_UP);

                    // Only these four formatters and fullDateTimeFormat follow the 24-hour flag;
                    // hourFormat stays h and hourMinuteSecondFormat stays HH:mm:ss.
                    if (userProfile.isUnitTime24h()) {
                        hourMinuteFormat = new SimpleDateFormat("HH:mm");
                        timeNoOffsetFormat = new SimpleDateFormat("HH:mm");
                        radarTimeFormat = new SimpleDateFormat("HH:mm");
                        dayNameHourMinuteFormat = new SimpleDateFormat("EEE, HH:mm");
                    } else {
                        hourMinuteFormat = new SimpleDateFormat("ha");
                        timeNoOffsetFormat = new SimpleDateFormat("h:mma");
                        radarTimeFormat = new SimpleDateFormat("h:mma");
                        dayNameHourMinuteFormat = new SimpleDateFormat("EEE, ha");
                    }

                    // Called last, so its radarTimeFormat reset for the DE, SK, CH, AT and CZ
                    // group overrides the assignment just above.
                    updateTimeFormats24Localized(userProfile);
                }
            }
        });
        t.start();
    }

    /**
     * Subtracts exactly 86,400,000 ms, one day of 24 hours, from the given time, without regard to
     * zone or midnight.
     */
    public long rightAlignToStartTimeDay(long timeMillis) {
        return timeMillis - 1000L * 3600 * 24;
    }

    /**
     * Returns only the day of month in the device zone, so two equal results can also mean the
     * same day number in different months. getLocalTimeMessageCenter pairs it with a 24- or
     * 48-hour bound, which keeps such distant times out.
     */
    private static int getDeviceDayOfMonth(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


}
