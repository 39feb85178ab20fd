package com.solvivik.morecast.network.event;

/**
 * Event with no payload, marking a patched notification push subscription.
 */
public class EventPatchNotificationPushSubscriptionSuccess {
    public EventPatchNotificationPushSubscriptionSuccess() {
        // Create a new Event indicating successfully patching a push subscription
    }
}
