package com.solvivik.morecast.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solvivik.morecast.MyApplication;

/** Keeps the device's push token, which MyApplication.subscribeToPushNotifications sends to the server. */
public class MorecastFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        MyApplication.get().getPreferenceHelper().setFcmToken(token);
    }
}
