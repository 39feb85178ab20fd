package com.solvivik.morecast.appwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.notification.MorecastOngoingNotificationManager;

/**
 * Refreshes every home-screen widget and the ongoing notification when started, and holds the
 * update frequency the user picks in the settings (stored as an index into FREQUENCY_MINUTES).
 */
public class WidgetUpdateService extends Service {

    /** Periodic work cannot run more often than every 15 minutes. */
    private static final int[] FREQUENCY_MINUTES = { 15, 30, 60, 120, 240, 480 };

    private static int getSelectedFrequencyIndex() {
        int index = MyApplication.get().getPreferenceHelper().getWidgetUpdateFrequencyIndex();
        return Math.max(0, Math.min(index, FREQUENCY_MINUTES.length - 1));
    }

    public static int getSelectedFrequencyMinutes() {
        return FREQUENCY_MINUTES[getSelectedFrequencyIndex()];
    }

    public static String getSelectedFrequencyName(Context context) {
        int minutes = getSelectedFrequencyMinutes();
        if (minutes < 60) {
            return context.getString(R.string.widget_update_frequency_minutes, minutes);
        }
        return context.getString(R.string.widget_update_frequency_hours, minutes / 60);
    }

    public static void increaseSelectedFrequencyIndex() {
        int index = getSelectedFrequencyIndex();
        if (index < FREQUENCY_MINUTES.length - 1) {
            MyApplication.get().getPreferenceHelper().setWidgetUpdateFrequencyIndex(index + 1);
        }
    }

    public static void decreaseSelectedFrequencyIndex() {
        int index = getSelectedFrequencyIndex();
        if (index > 0) {
            MyApplication.get().getPreferenceHelper().setWidgetUpdateFrequencyIndex(index - 1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetHelper.updateAllWidgets(getApplicationContext());
        MorecastOngoingNotificationManager.get().showOngoingNotificationIfEnabled();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
