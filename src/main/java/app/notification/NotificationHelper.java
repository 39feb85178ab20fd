/*
 * Builds and posts the app's local notifications through NotificationCompat and the system
 * notification service. Each posting method takes a channel id from OngoingNotificationManager,
 * uses the default notification sound and attaches a PendingIntent. The two methods that build
 * their own intent target HomeActivity and put the link under EXTRA_PUSH_NOTIFICATION_LINK_KEY,
 * which DeepLinkHandler.handleIntent reads when an intent has no data. Those two also drop code
 * 100, the onboarding code, unless the user profile has both other notifications and push enabled,
 * and they add the message text as an extra for code 0.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.session.UserSession;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

public abstract class NotificationHelper {

    /**
     * Removes a posted notification by id; an id with nothing posted is simply ignored by
     * NotificationManager.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notificationId);
    }

    /**
     * Posts a notification that opens the caller's intent when tapped, with a large icon taken
     * from the drawable named imageName when one is given. The notification is posted only if the
     * POST_NOTIFICATIONS check returns PERMISSION_GRANTED. Any Throwable is printed rather than
     * thrown, so callers get no signal of failure.
     */
    public static void showLargeIconNotification(String title, String body, String imageName, Intent intent, Context context, int notificationId) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // Load large icon, replaced by the named drawable if one is given
            Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            if (!TextUtils.isEmpty(imageName)) {
                try {
                    // getIdentifier looks the name up among the package's drawables at run time;
                    // if the lookup or decode throws, the launcher bitmap stays.
                    int drawableResource = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                    iconLarge = BitmapFactory.decodeResource(context.getResources(), drawableResource);
                } catch (Exception e) {
                    CommonUtils.logMessage("Couldn't load the notification's large icon. " + e);
                }
            }

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 1023, intent, PendingIntent.FLAG_MUTABLE);

            String channelId = OngoingNotificationManager.createNotificationChannelIfNeeded(context, "Morecast Wearher Based Notifications", "Onboarding Notifications");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .l(body)
                    .x(R.drawable.ic_notification_morecast)
                    .setLargeIcon(iconLarge)
                    .k(title)
                    .u(1)
                    .f("event")
                    .C(1)
                    .setSound(uri)
                    .j(contentIntent)
                    ;

            Notification notification = builder.b();

            if (androidx.core.content.a_2.a(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                notificationManager.notify(notificationId, notification);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification opens HomeActivity with the link when tapped. imageUrl is used as a
     * drawable resource name, the same way as imageName above, and is not fetched.
     */
    public static void showDailyNotification(String title, String body, String imageUrl, String link, Context context, int notificationId) {
        try {
            if (notificationId == 100)
            {
                UserProfileModel userProfileModel = UserSession.getInstance().getUserProfile();
                // A missing profile also suppresses the onboarding code, as does either setting
                // being off.
                boolean onboardingNotificationsOn = userProfileModel != null && userProfileModel.areOtherNotificationsEnabled() && userProfileModel.isPushEnabled();
                if (!onboardingNotificationsOn)
                {
                    return;
                }
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    int drawableResource = context.getResources().getIdentifier(imageUrl, "drawable", context.getPackageName());
                    iconLarge = BitmapFactory.decodeResource(context.getResources(), drawableResource);
                } catch (Exception e) {
                    CommonUtils.logMessage("Couldn't load the notification's large icon. " + e);
                }
            }

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HomeActivity.class);
            intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
            intent.putExtra("EXTRA_PUSH_NOTIFICATION_CLICK", true);

            // Code 0 also carries the title as the message extra; putting the link again under the
            // same key only repeats the value set above.
            if (notificationId == 0)
            {
                intent.putExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY", title);

                if (link != null)
                    intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
            }

            // CLEAR_TOP brings an existing HomeActivity in the task to the top and closes what
            // lies above it, rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The notification id is the request code, so with FLAG_UPDATE_CURRENT only a repost
            // under the same id replaces the extras of its pending intent.
            PendingIntent notificationIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            // Truncating the current time to int gives a request code that usually differs between
            // calls, so each call gets its own PendingIntent rather than a shared one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_MUTABLE);

            // currently not used
            NotificationCompat.Action disableAllNotificationsAction = new NotificationCompat.Action(android.R.drawable.sym_action_call, "7 days", contentIntent);

            String channelId = OngoingNotificationManager.createNotificationChannelIfNeeded(context, "Daily Notifications", "Onboarding Notifications");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .l(body)
                    .x(R.drawable.ic_notification_morecast)
                    .setLargeIcon(iconLarge)
                    .k(title)
                    .u(1)
                    .f("event")
                    .C(1)
                    .setSound(uri)
                    .j(notificationIntent)
                    ;

            // Posting under notificationId replaces any earlier notification with the same id;
            // failures are caught below and printed.
            notificationManager.notify(notificationId, builder.b());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: the onboarding gate for code 100, cancelling the old
     * notification with this code, then the paused and enabled checks. Because the cancel comes
     * first, the old notification disappears even when those checks stop the repost. This method
     * has no try/catch, so its failures reach the caller.
     */
    public static void showNotificationIfEnabled(String msg, String link, Context context, int notificationCode) {

        if (notificationCode == 100) {
            UserProfileModel userProfileModel = UserSession.getInstance().getUserProfile();
            boolean onboardingNotificationsOn = userProfileModel != null && userProfileModel.areOtherNotificationsEnabled() && userProfileModel.isPushEnabled();
            if (!onboardingNotificationsOn) {
                return;
            }
        }

        NotificationManager nMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notificationCode);

        // areNotificationsPaused exists from API 29 (Q) on, hence the version check; older devices
        // skip the pause test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (nMgr.areNotificationsPaused()) {
                return;
            }
        }

        if (!nMgr.areNotificationsEnabled()) {
            return;
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = OngoingNotificationManager.createNotificationChannelIfNeeded(context, "Daily Notifications", "Onboarding Notifications");

        // BigTextStyle carries msg again, so a long text can expand beyond one line.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .x(R.drawable.ic_notification_morecast)
                .e(true)
                .setSound(alarmSound)
                .k(msg)
                .setStyle(new NotificationCompat.BigTextStyle().h(msg));

        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HomeActivity.class);
        intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
        intent.putExtra("EXTRA_PUSH_NOTIFICATION_CLICK", true);

        // Code 100 marks the intent as coming from onboarding, and DeepLinkHandler then records
        // when such a link opens the radar.
        if (notificationCode == 100) {
            intent.putExtra("EXTRA_OPENED_FROM_ONBOARDING_NOTIFICATION", true);
        } else if (notificationCode == 0) {
            intent.putExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY", msg);

            if (link != null) {
                intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code equals notificationCode with FLAG_UPDATE_CURRENT, so a repost under the
        // same code replaces the extras of the earlier PendingIntent, while different codes keep
        // separate ones.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mBuilder.j(resultPendingIntent);

        nMgr.notify(notificationCode, mBuilder.b());
    }
}
