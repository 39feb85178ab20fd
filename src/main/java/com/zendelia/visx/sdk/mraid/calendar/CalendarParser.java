/*
 * Converts MRAID calendar JSON into RRULE text and parses timestamps that end in a UTC offset into
 * Date values. parseRecurrence creates the static ruleJson and ruleBuilder. appendRuleFields and
 * appendExpiry then read that JSON and append to that builder, so they must run only after
 * parseRecurrence has set both. An optional key that is absent is skipped through the caught
 * JSONException. A ";" separator is written only when the builder already holds text, so the rule
 * never starts with one. parseTimestamp serves both the handler's start and end times and the
 * recurrence "expires" value.
 */
package com.zendelia.visx.sdk.mraid.calendar;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarParser {

	/**
	 * Indexed by day number, so 0 maps to "SU" and 6 to "SA".
	 */
	public static final String[] WEEKDAY_CODES = new String[] { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

	/**
	 * Static state shared by parseRecurrence and the two append methods for the duration of one
	 * parse.
	 */
	public static StringBuilder ruleBuilder;
	public static JSONObject ruleJson;

	/**
	 * Returns null when the input is not a JSON object. A ParseException from the "expires" date
	 * is not a JSONException, so it passes through to the caller. Example:
	 * {"frequency":"weekly","interval":2,"daysInWeek":[1,3]} gives
	 * "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE".
	 */
	public static String parseRecurrence(String recurrence) throws ParseException {
		String result = null;
		try {
			ruleJson = new JSONObject(recurrence);
			ruleBuilder = new StringBuilder();

			String frequency = null;
			try {
				frequency = ruleJson.getString("frequency");
				// "weekly" becomes "FREQ=WEEKLY". A missing key only logs a warning, and the rule
				// is built on without FREQ.
				ruleBuilder.append("FREQ=").append(frequency.toUpperCase());
			} catch (JSONException e) {
				Log.w("VISX_SDK --->", e.getMessage());
			}
			// The output order is FREQ, INTERVAL, BYMONTHDAY, BYDAY, BYYEARDAY, then UNTIL and
			// BYMONTH from appendExpiry.
			appendRuleFields();
			appendExpiry();

			result = ruleBuilder.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void appendRuleFields() {
		try {
			int interval = ruleJson.getInt("interval");
			// Checks for existing text because FREQ may be absent, in which case INTERVAL comes
			// first and needs no separator.
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			ruleBuilder.append("INTERVAL=").append(interval);
		} catch (JSONException e) {
			Log.w("VISX_SDK --->", e.getMessage());
		}
		String daysInMonth = appendIntArray(ruleJson, "daysInMonth", "BYMONTHDAY");
		if (!daysInMonth.equals("")) {
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			ruleBuilder.append(daysInMonth);
		}

		try {
			// Day numbers are mapped through WEEKDAY_CODES, so [1,3] becomes "BYDAY=MO,WE".
			JSONArray daysInWeek = ruleJson.getJSONArray("daysInWeek");
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			ruleBuilder.append("BYDAY=");
			for (int i = 0; i < daysInWeek.length(); i++) {
				if (i > 0) {
					ruleBuilder.append(",");
				}
				ruleBuilder.append(parseDay(daysInWeek.getInt(i)));
			}
		} catch (JSONException e) {
			// JSON array is optional field which was not found. Do not log
			// exception as error.
		}

		String daysInYear = appendIntArray(ruleJson, "daysInYear", "BYYEARDAY");
		if (!daysInYear.equals("")) {
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			ruleBuilder.append(daysInYear);
		}
	}

	/**
	 * Returns null for any number outside 0..6.
	 */
	private static String parseDay(int day) {
		String result = null;
		if (day >= 0 && day <= WEEKDAY_CODES.length - 1) {
			result = WEEKDAY_CODES[day];
		}
		return result;
	}

	/**
	 * Appends UNTIL from "expires", then BYMONTH from "monthsInYear". Only the JSONException for a
	 * missing key is caught, so an unparseable date ends the whole parse with a ParseException.
	 */
	public static void appendExpiry() throws ParseException {
		try {
			String expiry = ruleJson.getString("expires");
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			// Formats the parsed Date in the default time zone as a compact value such as
			// "20201231T235900".
			ruleBuilder.append("UNTIL=").append(
					new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).format(parseTimestamp(expiry)));
		} catch (JSONException e) {
			// JSON property is optional field which was not found. Do not log
			// exception as error.
		}
		String monthsInYear = appendIntArray(ruleJson, "monthsInYear", "BYMONTH");
		if (!monthsInYear.equals("")) {
			if (!ruleBuilder.toString().equals("")) {
				ruleBuilder.append(";");
			}
			ruleBuilder.append(monthsInYear);
		}
	}

	/**
	 * Expects a date-time followed by a six-character offset such as "2020-05-01T10:00+02:00";
	 * the sign sits six characters from the end.
	 */
	public static Date parseTimestamp(String timestamp) throws ParseException {
		// Splits off the six-character offset, parses the remainder with the first of four
		// patterns that fits, shifts the result by the offset's hour and adds the device zone's
		// raw offset.
		Date result = null, time;
		DateFormat[] formats = { new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()),
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) };
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

		ParseException exception = null;
		// Anything shorter than seven characters cannot hold a six-character offset plus a date.
		if (timestamp.length() < 7) {
			throw new ParseException("Unparseable date: \"" + timestamp + "\"", 0);
		}
		// the last six characters hold the UTC offset
		int timezoneSign = timestamp.charAt(timestamp.length() - 6);
		// For "2020-05-01T10:00+02:00", datePart is "2020-05-01T10:00", timezoneSign is '+' and
		// timePart is "02:00".
		String datePart = timestamp.substring(0, timestamp.length() - 6);
		String timePart = timestamp.substring(timestamp.length() - 5);

		// The first pattern that parses wins. An exception is kept only from the last pattern, so
		// it is thrown only when all four fail. "2020-05-01T10:00" fails the first pattern, which
		// needs seconds, and matches the second.
		for (int i = 0; i < formats.length; i++) {
			try {
				result = formats[i].parse(datePart);
				exception = null;
				break;
			} catch (ParseException e) {
				result = null;
				if (i == formats.length - 1) {
					exception = e;
				}
			}
		}
		if (exception != null) {
			throw exception; // propagate exception to upper level for further
								// handling.
		}

		if (timePart.contains("+")) {
			timePart = timePart.replace("+", "");
		}

		// "02:00" parses to a time whose HOUR_OF_DAY is 2. Only that hour field is used in the
		// shift below.
		time = timeFormat.parse(timePart);

		Calendar calendar = Calendar.getInstance();
		if (result != null) {
			calendar.setTime(result);
		}

		Calendar timeCalendar = Calendar.getInstance();
		if (time != null) {
			timeCalendar.setTime(time);
		}

		// A '+' sign subtracts the offset hours and any other sign adds them, so 10:00 with
		// "+02:00" becomes 08:00.
		calendar.add(Calendar.HOUR_OF_DAY,
				((timezoneSign == '+' ? -1 : 1) * timeCalendar.get(Calendar.HOUR_OF_DAY)));

		// Adds the default zone's raw offset, which excludes daylight saving. With a raw offset of
		// one hour, the 08:00 above is returned as 09:00.
		return new Date(calendar.getTimeInMillis() + calendar.getTimeZone().getRawOffset());
	}

	/**
	 * Returns "" when the array is missing, so callers append nothing. With arrayName
	 * "daysInMonth", ruler "BYMONTHDAY" and [1,15], it returns "BYMONTHDAY=1,15".
	 */
	public static String appendIntArray(JSONObject ruleJson, String arrayName, String ruler) {
		StringBuilder sb = new StringBuilder();
		try {
			JSONArray intArray = ruleJson.getJSONArray(arrayName);
			sb.append(ruler).append("=");
			for (int i = 0; i < intArray.length(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(intArray.getInt(i));
			}
		} catch (JSONException e) {
			// JSON array is optional field which was not found. Do not log
			// exception as error.
		}
		return sb.toString();
	}

}
