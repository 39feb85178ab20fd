package com.solvivik.morecast.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

/**
 * Sends the onboarding and push notifications.
 */
public class MorecastNotificationSender {

    public static final String EXTRA_PUSH_NOTIFICATION_CLICK = "EXTRA_PUSH_NOTIFICATION_CLICK";

    public static final String MORECAST_DAILY_NOTIFICATIONS_CHANNEL_NAME = "Daily Notifications";
    public static final String MORECAST_ONBOARDING_NOTIFICATIONS_CHANNEL_ID = "Onboarding Notifications";

    public static final int MORECAST_PUSH_NOTIFICATION_ID = 0;
    public static final int MORECAST_ONBOARDING_NOTIFICATION_ID = 100;


    /**
     * Opens a notification with a message and a deep link.
     * @param message - The message to display in the notification.
     * @param link - The deep link to be launched.
     * @param context - A reference to the application's context.
     * @param notificationId - The id of the notification to be sent.
     */
    public static void sendNotification(String message, @Nullable String link, Context context, int notificationId) {

        // Onboarding notifications are gated on the user profile; pushes with any other id skip
        // this check and are always shown.
        if(notificationId == MORECAST_ONBOARDING_NOTIFICATION_ID) {
            // Don't send the notification if there is no profile or the notifications are switched off.
            UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
            // A missing profile counts as opted out, so onboarding notifications stay silent until
            // a profile has been loaded.
            if(userProfileModel == null || !userProfileModel.areOtherNotificationsEnabled() || !userProfileModel.isPushEnabled()) {
                return;
            }
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first removes any earlier notification with the same id, so the user sees
        // only one onboarding or push entry at a time.
        notificationManager.cancel(notificationId);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_morecast_default);
        contentView.setTextViewText(R.id.contentText, message);
        // The timestamp is rendered at send time and is not refreshed while the notification stays
        // in the shade.
        contentView.setTextViewText(R.id.time, FormatUtils.get().getLocalTimeNoOffsetMinutes(System.currentTimeMillis()));
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // We create an Oreo notification channel.
        String channelId = MorecastOngoingNotificationManager.createNotificationChannel(context,
                MORECAST_DAILY_NOTIFICATIONS_CHANNEL_NAME, MORECAST_ONBOARDING_NOTIFICATIONS_CHANNEL_ID);

        // The channel id is fixed, so every notification from this method lands in the same
        // channel whatever its id.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.morecast_notification_logo)
                .setTicker(message).setAutoCancel(true)
                .setSound(alarmSound).setContent(contentView);

        Intent intent = new Intent(MyApplication.get().getApplicationContext(), HomeActivity.class);
        // The link is set for every id, null included; the branch below sets the same key again
        // only for the push id.
        intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
        intent.putExtra(EXTRA_PUSH_NOTIFICATION_CLICK, true);
        // Ids other than onboarding and push get only the link and the click flag.
        if(notificationId == MORECAST_ONBOARDING_NOTIFICATION_ID)
            intent.putExtra("EXTRA_OPENED_FROM_ONBOARDING_NOTIFICATION", true);
        else if(notificationId == MORECAST_PUSH_NOTIFICATION_ID) {
            intent.putExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY", message);
            if(link != null) {
                intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
            }
        }
        // CLEAR_TOP makes an existing home activity on the back stack receive the extras instead
        // of a new one being stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The notification id is the request code, so each notification id keeps its own pending
        // intent and only a newer notification with the same id overwrites its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.get()
                .getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                .FLAG_MUTABLE);
        mBuilder.setContentIntent(pendingIntent);

        Notification notif = mBuilder.build();
        notificationManager.notify(notificationId, notif);
    }

    /**
     * Opens a notification with a title, a message, a large icon and a deep link.
     * @param message - The message to display in the notification.
     * @param title - The title to display in the notification.
     * @param largeIcon - The drawable resource name of the icon to show.
     * @param link - The deep link to be launched on click.
     * @param context - A reference to the application's context.
     * @param notificationId - The notification Id.
     */
    public static void sendNotification(String message, String title, String largeIcon, @Nullable String link, Context context, int notificationId) {
        // Any failure, including Errors from bitmap decoding, is logged and the notification is
        // silently dropped.
        try {

            if(notificationId == MORECAST_ONBOARDING_NOTIFICATION_ID) {
                // Don't send the notification if there is no profile or the notifications are switched off.
                UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
                if (userProfileModel == null || !userProfileModel.areOtherNotificationsEnabled() || !userProfileModel.isPushEnabled()) {
                    return;
                }
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // The launcher icon is the default large icon when no name is given or lookup fails.
            Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

            if(!TextUtils.isEmpty(largeIcon)) {
                try {
                    // An unknown name yields resource id 0, which does not throw here; in that
                    // case decodeResource returns null and the notification gets no large icon.
                    int resourceId = context.getResources().getIdentifier(largeIcon, "drawable", context.getPackageName());
                    bmpIcon = BitmapFactory.decodeResource(context.getResources(), resourceId);
                }catch (Exception e){
                    Utils.logError("Couldn't load the notification's large icon. " + e);
                }
            }

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // We create the intent.
            Intent intent = new Intent(MyApplication.get().getApplicationContext(), HomeActivity.class);
            intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
            intent.putExtra(EXTRA_PUSH_NOTIFICATION_CLICK, true);
            // The onboarding-only extra set by the other overload is not added here.
            if(notificationId == MORECAST_PUSH_NOTIFICATION_ID) {
                intent.putExtra("EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY", message);
                if(link != null) {
                    intent.putExtra("EXTRA_PUSH_NOTIFICATION_LINK_KEY", link);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Uses request code 0 with FLAG_UPDATE_CURRENT, so it reuses and overwrites the pending
            // intent of any other notification sent with request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.get()
                    .getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                    .FLAG_MUTABLE);

            // The action is created but not added to the notification.
            int interval = (int) System.currentTimeMillis();
            PendingIntent pendingIntentProgress = PendingIntent.getActivity(context, interval, intent, PendingIntent.FLAG_MUTABLE);
            NotificationCompat.Action actionTwoTime = new NotificationCompat.Action(android.R.drawable.sym_action_call, "7 days", pendingIntentProgress);

            // We create an Oreo notification channel.
            String channelId = MorecastOngoingNotificationManager.createNotificationChannel(context,
                    MORECAST_DAILY_NOTIFICATIONS_CHANNEL_NAME, MORECAST_ONBOARDING_NOTIFICATIONS_CHANNEL_ID);
            // PRIORITY_HIGH only affects devices below API 26; from 26 on, the LOW importance of
            // the channel created above applies.
            Notification notification = new NotificationCompat.Builder(context, channelId)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.morecast_notification_logo)
                        .setLargeIcon(bmpIcon)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_EVENT)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(alarmSound)
                        .setContentIntent(pendingIntent)
                    .build();
            // Unlike the other overload, this method does not cancel an existing notification
            // first; notify with the same id replaces it in place.
            notificationManager.notify(notificationId, notification);

        }catch (Throwable ee){
            ee.printStackTrace();
        }

    }

}
