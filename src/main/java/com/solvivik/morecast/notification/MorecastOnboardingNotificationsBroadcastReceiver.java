package com.solvivik.morecast.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.PreferenceHelper;

/**
 * Receives the daily alarm MorecastOnboardingNotificationManager sets. Day n of the onboarding
 * shows onboarding message n: every second day, or every day once the user has opened the radar
 * from one of these messages. After the last message the alarm is cancelled.
 */
public class MorecastOnboardingNotificationsBroadcastReceiver extends BroadcastReceiver {

    /** Positions 0 to 7 have a message and a deep link. */
    private static final int ONBOARDING_NOTIFICATIONS_COUNT = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceHelper preferenceHelper = MyApplication.get().getPreferenceHelper();
        int day = preferenceHelper.getOnboardingNotificationsDay();

        if (day < ONBOARDING_NOTIFICATIONS_COUNT && (preferenceHelper.isOnboardingNotificationsShowEveryDay() || day % 2 == 0)) {
            MorecastOnboardingNotificationManager.showOnboardingNotification(day, context);
        }
        preferenceHelper.setOnboardingNotificationsDay(day + 1);

        if (day + 1 >= ONBOARDING_NOTIFICATIONS_COUNT) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, MorecastOnboardingNotificationsBroadcastReceiver.class), PendingIntent.FLAG_MUTABLE);
            alarmManager.cancel(pendingIntent);
        }
    }
}
