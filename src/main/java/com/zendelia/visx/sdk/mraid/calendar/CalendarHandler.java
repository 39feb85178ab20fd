/*
 * Turns MRAID calendar-event fields into an Android insert intent for the calendar events provider
 * and launches the calendar app that handles it. The constructor stores every field and then calls
 * createCalendarEvent, so creating an instance is what opens the calendar. Timestamps and the
 * recurrence JSON are converted through CalendarParser. Any parse failure reports an error to the
 * ad view, sends a remote log through logFailure and returns without starting an activity.
 */
package com.zendelia.visx.sdk.mraid.calendar;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogEvent;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

import java.text.ParseException;
import java.util.Date;

public class CalendarHandler {

	public final String description;
	public final String eventLocation;
	public final String title;
	public final String startTime;
	public final String endTime;
	public final String eventStatus;
	public final String transparency;
	public final String recurrenceRule;
	public final String notes;
	/**
	 * Supplies the context for the package manager and startActivity and the adView for error
	 * events, and is passed to the logger.
	 */
	public final VisxAdSDKManager manager;

	public CalendarHandler(VisxAdSDKManager manager, String summary, String description, String location,
			String title, String start, String end, String status, String transparency, String recurrence, String notes) {
		this.manager = manager;
		this.description = description;
		this.eventLocation = location;
		this.title = title;
		this.startTime = start;
		this.endTime = end;
		this.eventStatus = status;
		this.transparency = transparency;
		this.recurrenceRule = recurrence;
		this.notes = notes;
		// Runs last so that every field is assigned before createCalendarEvent reads it.
		this.createCalendarEvent();
	}

	public final void createCalendarEvent() {
		Intent calIntent = new Intent(Intent.ACTION_INSERT);
		calIntent.setData(CalendarContract.Events.CONTENT_URI);
		// resolveActivity returns null when no installed app handles the insert intent. In that
		// case no extras are added and only the failure is logged.
		if (calIntent.resolveActivity(manager.context.getPackageManager()) != null) {
			// Text extras are added only when non-empty, so null and "" both leave the field to
			// the calendar app's default.
			if (!TextUtils.isEmpty(eventLocation)) {
				calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation);
			}
			if (!TextUtils.isEmpty(title)) {
				calIntent.putExtra(CalendarContract.Events.TITLE, title);
			}
			if (!TextUtils.isEmpty(description)) {
				calIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);
			}

			// The start time is required. When it is null, empty or unparseable, the event is
			// abandoned. A value such as "2020-05-01T10:00+02:00" goes into the intent as epoch
			// milliseconds.
			if (!TextUtils.isEmpty(startTime)) {
				try {
					Date startDate = CalendarParser.parseTimestamp(startTime);
					calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
				} catch (ParseException e) {
					manager.adView.fireErrorEvent("Date format for start time is invalid.", "createCalendarEvent");
					logFailure("Date format for start time is invalid.");
					return;
				}
			} else {
				logFailure("Start time null or empty");
				return;
			}

			// The end time is optional. When it is empty, no end extra is set and only the start
			// time is passed.
			if (!TextUtils.isEmpty(endTime)) {
				try {
					Date endDate = CalendarParser.parseTimestamp(endTime);
					calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
				} catch (ParseException e) {
					manager.adView.fireErrorEvent("Date format for end time is invalid.", "createCalendarEvent");
					logFailure("Date format for end time is invalid.");
					return;
				}
			}

			// "pending", an empty value or any string other than the three matched below leaves
			// STATUS unset. Matching is case-sensitive, so "Confirmed" is ignored.
			if (!TextUtils.isEmpty(eventStatus) && !eventStatus.equals("pending")) {
				if (eventStatus.equals("tentative")) {
					calIntent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
				} else if (eventStatus.equals("confirmed")) {
					calIntent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
				} else if (eventStatus.equals("cancelled")) {
					calIntent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
				}
			}

			if (!TextUtils.isEmpty(transparency)) {
				if (transparency.equals("transparent")) {
					calIntent.putExtra(CalendarContract.Events.CALENDAR_COLOR, 0);
				}
			}

			// The recurrence JSON becomes an RRULE string such as
			// "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE". A ParseException here can only come from its
			// "expires" date, hence the message.
			if (!TextUtils.isEmpty(recurrenceRule)) {
				try {
					String rrule = CalendarParser.parseRecurrence(recurrenceRule);
					calIntent.putExtra(CalendarContract.Events.RRULE, rrule);
				} catch (ParseException e) {
					manager.adView.fireErrorEvent("Date format for recurrence expiration date is invalid.", "createCalendarEvent");
					logFailure("Date format for recurrence expiration date is invalid.");
					return;
				}
			}

			if (!TextUtils.isEmpty(notes)) {
				// notes are not added to the event
			}

			// Reached only when the required start time and every optional value that was present
			// parsed without error.
			manager.context.startActivity(calIntent);

		} else {
			logFailure("Calendar Application NOT found on device!");
		}

	}

	/**
	 * Sends the reason, prefixed with "MraidCreateCalenderFailed ", as a remote log at INFO level.
	 * The method name is always "initCalendarEvent", whichever check failed.
	 */
	public final void logFailure(String reason) {
		VisxLogEvent event = VisxLogEvent.MRAID_CREATE_CALENDAR_FAILED;
		VISXLog.log(LogType.REMOTE_LOGGING, "CalendarHandler",
				"MraidCreateCalenderFailed " + reason, VisxLogLevel.INFO, "initCalendarEvent", manager);
	}
}
