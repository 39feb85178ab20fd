/*
 * Starts and stops the background work that refreshes home-screen widgets and the ongoing
 * notification. Minute-by-minute time ticks use a one-shot AlarmManager broadcast, and only on API
 * levels below 21. Data refresh is a single WorkManager job under the unique name
 * "WidgetTimeUpdateWorker". Each stop method checks the negation of its start condition before
 * cancelling, so the names, request codes and intents have to match between the start and stop
 * methods.
 */
package com.solvivik.morecast.common.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.WidgetHelper;
import com.solvivik.morecast.appwidget.WidgetTimeUpdateService;
import com.solvivik.morecast.appwidget.WidgetTimeUpdateWorker;
import com.solvivik.morecast.appwidget.WidgetUpdateService;
import com.solvivik.morecast.common.Utils;

import java.util.concurrent.TimeUnit;

public class AutomatedTaskManager {

    public static final int WIDGET_TIME_UPDATE_PENDING_INTENT_REQUEST_CODE = 501;
    public static final int WIDGET_UPDATE_PENDING_INTENT_REQUEST_CODE = 502;
    public static final long WIDGET_TIME_UPDATE_FREQUENCY = 1000 * 60;

    /** On API levels below 21 an alarm is scheduled for the start of the next full minute. */
    public void startWidgetTimeUpdatesIfNecessary(Context context) {
        // Seconds until the next full minute: at second 42 of a minute this gives 60 - 42 = 18,
        // and at second 0 it gives 60, so the alarm fires a full minute later instead of at once.
        int delayToSeconds = (int)(60- System.currentTimeMillis()/1000%60);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with this request code and
            // intent, and setting an alarm with the same PendingIntent replaces the earlier alarm
            // rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, WIDGET_TIME_UPDATE_PENDING_INTENT_REQUEST_CODE, new Intent(context, WidgetTimeUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                // A one-shot wake-up alarm; nothing in this method repeats it.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayToSeconds*1000L, pendingIntent);
            }
        }
    }

    public void startWidgetUpdatesIfNecessary(Context context) {
        // Runs when at least one widget exists or the ongoing notification is on;
        // stopWidgetUpdatesIfNecessary uses the exact negation of this test.
        if (WidgetHelper.getWidgetIds().size() > 0 || MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled()) {
            Utils.log("AutomatedTaskManager.startWidgetUpdatesIfNecessary");
            // The period comes from the user's selected frequency in minutes; WorkManager does not
            // run periodic work more often than every 15 minutes.
            PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(WidgetTimeUpdateWorker.class, WidgetUpdateService.getSelectedFrequencyMinutes(), TimeUnit.MINUTES)
                    .addTag("WidgetTimeUpdateWorker")
                    .build();
            // REPLACE cancels any job already queued under this unique name and queues the new
            // one, so a changed frequency takes effect; the name must equal the one cancelled in
            // stopWidgetUpdatesIfNecessary.
            WorkManager.getInstance().enqueueUniquePeriodicWork("WidgetTimeUpdateWorker", ExistingPeriodicWorkPolicy.REPLACE, periodicWork);
        }
    }

    /**
     * Cancels only when no widget shows the time; the PendingIntent must match the scheduled one
     * (a broadcast) by request code and intent for cancel to take effect.
     */
    public void stopWidgetTimeUpdatesIfNecessary(Context context) {
        if (WidgetHelper.getWidgetIdsWithTime().size() < 1) {
            // PendingIntent identity depends on request code, kind (broadcast) and intent, not on
            // flags, so this still matches the alarm set in startWidgetTimeUpdatesIfNecessary.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, WIDGET_TIME_UPDATE_PENDING_INTENT_REQUEST_CODE, new Intent(context, WidgetTimeUpdateService.class), PendingIntent.FLAG_MUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    public void stopWidgetUpdatesIfNecessary(Context context) {
        if (WidgetHelper.getWidgetIds().size() < 1 && !MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled()) {
            Utils.log("AutomatedTaskManager.stopWidgetUpdatesIfNecessary");
            // Same unique name as in startWidgetUpdatesIfNecessary, so the periodic job is
            // removed.
            WorkManager.getInstance().cancelUniqueWork("WidgetTimeUpdateWorker");
            // Also cancels any alarm registered with a service PendingIntent for
            // WidgetUpdateService under request code 502; the kind, code and intent must all match
            // for the cancel to take effect.
            PendingIntent pendingIntent = PendingIntent.getService(context, WIDGET_UPDATE_PENDING_INTENT_REQUEST_CODE, new Intent(context, WidgetUpdateService.class), PendingIntent.FLAG_MUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }
}
