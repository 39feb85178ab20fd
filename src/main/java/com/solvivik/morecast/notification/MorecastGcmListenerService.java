/*
 * Receives GCM push messages, takes the "message" and "link" entries from the data bundle, and
 * hands them to MorecastNotificationSender under the push notification id. The class also offers
 * static sendNotification overloads that build a notification directly. Tapping that notification
 * opens HomeActivity with the message and, when given, the link as extras. It is posted under the
 * same fixed id, so each one replaces the last.
 */
package com.solvivik.morecast.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.HomeActivity;

public class MorecastGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    private static final String DATA_MESSAGE_KEY = "message";
    private static final String DATA_LINK_KEY = "link";

    public static final String EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY = "EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY";
    public static final String EXTRA_PUSH_NOTIFICATION_LINK_KEY = "EXTRA_PUSH_NOTIFICATION_LINK_KEY";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "MorecastGcmListenerService.onMessageReceived From: " + from);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        String message = null;
        String link = null;

        // Without a data bundle, both values stay null and a notification is still sent.
        if (data != null){
            message = data.getString(DATA_MESSAGE_KEY);
            link = data.getString(DATA_LINK_KEY);

            Log.d(TAG, "MorecastGcmListenerService.onMessageReceived Message: " + message);
            Log.d(TAG, "MorecastGcmListenerService.onMessageReceived Link: " + link);
        }

        // Shown like every other push: on its channel, opening the home screen with the link.
        MorecastNotificationSender.sendNotification(message, link, this, MorecastNotificationSender.MORECAST_PUSH_NOTIFICATION_ID);
    }

    public static void sendNotification(String message, Context context) {
        sendNotification(message, null, context);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    public static void sendNotification(String message, @Nullable String link, Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_PUSH_NOTIFICATION_MESSAGE_KEY, message);
        // The link extra is added only when a link is given, so the receiving activity finds no
        // link key at all otherwise.
        if (link != null){
            intent.putExtra(EXTRA_PUSH_NOTIFICATION_LINK_KEY, link);
        }
        // CLEAR_TOP closes any activities sitting above an existing HomeActivity in the task
        // rather than stacking them under a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all of these notifications share one
        // PendingIntent, so its extras are overwritten by the newest message and link.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        // Posted on the channel that every other push uses.
        String channelId = MorecastOngoingNotificationManager.createNotificationChannel(context,
                MorecastNotificationSender.MORECAST_DAILY_NOTIFICATIONS_CHANNEL_NAME, MorecastNotificationSender.MORECAST_ONBOARDING_NOTIFICATIONS_CHANNEL_ID);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.morecast_notification_logo)
                .setLargeIcon(largerIcon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id makes each new notification replace the one shown before it instead of
        // adding another.
        notificationManager.notify(MorecastNotificationSender.MORECAST_PUSH_NOTIFICATION_ID, notificationBuilder.build());
    }
}
