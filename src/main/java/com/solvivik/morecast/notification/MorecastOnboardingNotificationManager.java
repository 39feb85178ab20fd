package com.solvivik.morecast.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.common.Utils;

/**
 * Manager that populates the notifications for the onboarding messages.
 */
public class MorecastOnboardingNotificationManager {

    // Builds the deep link for the given onboarding position.
    private static String getDeepLink(int number) {
        String deepLink = "morecast://";
        switch (number) {
            case 0:
                deepLink += "now";
                break;
            case 1:
                deepLink += "forecast";
                break;
            case 2:
                deepLink += "radar";
                break;
            case 3:
                deepLink += "more/graph";
                break;
            case 4:
                deepLink += "more";
                break;
            case 5:
                deepLink += "more/navigate";
                break;
            case 6:
                deepLink += "more/compare";
                break;
            case 7:
                deepLink += "more/webcams";
                break;
        }

        return deepLink;
    }

    /**
     * Position selects both the text resource and the deep link, so both must cover the same range
     * of positions.
     */
    public static void showOnboardingNotification(int position, Context context) {

        String contentText = context.getString(Utils.getOnboardingNotificationTextResource(position, context));

        // Uses the onboarding id, so the profile opt-out check in the sender applies and a later
        // onboarding message replaces the previous one.
        MorecastNotificationSender.sendNotification(contentText, getDeepLink(position), context, MorecastNotificationSender.MORECAST_ONBOARDING_NOTIFICATION_ID);
    }

    // Used to start the onboarding notifications experience.
    public static void startOnboardingNotifications(Context applicationContext) {
        AlarmManager amr = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(applicationContext, MorecastOnboardingNotificationsBroadcastReceiver.class);

        int flags = PendingIntent.FLAG_MUTABLE;

        // Request code 0 with no flags beyond FLAG_MUTABLE returns the existing pending intent if
        // one matches, so calling this again reschedules the same alarm instead of adding a second
        // one.
        PendingIntent pi = PendingIntent.getBroadcast(applicationContext,0,i,flags);

        // We start the manager at a given time and repeat it with the inexact notification so the system manages when to provide the service.
        amr.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+30*60*1000L, AlarmManager.INTERVAL_DAY, pi);
    }

}
