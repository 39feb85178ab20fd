package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.notification.MorecastOnboardingNotificationsBroadcastReceiver;

public abstract class OnboardingNotifications {

    private static String getDeepLinkForIndex(int position) {
        String deepLink = "morecast://";
        switch (position) {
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
            default:
                break;
        }

        return deepLink;
    }

    public static void sendOnboardingNotification(int position, Context context) {

        CharSequence contentText = context.getString(CommonUtils.getOnboardingDayStringId(position, context));

        String deepLink = getDeepLinkForIndex(position);

        // Code 100 applies the profile gate and the onboarding extra inside
        // showNotificationIfEnabled.
        NotificationHelper.showNotificationIfEnabled(contentText.toString(), deepLink, context, 100);
    }

    public static void scheduleOnboardingAlarm(Context context) {
        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = PendingIntent.FLAG_MUTABLE;

        // Request code 0 with the same receiver intent yields the same PendingIntent on each call,
        // so rescheduling replaces the earlier alarm and restarts the 30-minute delay.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, MorecastOnboardingNotificationsBroadcastReceiver.class), flags);

        // Set up periodic timer: first in 30 minutes, then every 24 hours
        long startTime = System.currentTimeMillis() + 1800000L;
        // An inexact repeating alarm lets the system shift deliveries to batch them; RTC_WAKEUP
        // counts in wall-clock time and wakes the device.
        scheduler.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                startTime,
                86400000L,
                pi);
    }
}
