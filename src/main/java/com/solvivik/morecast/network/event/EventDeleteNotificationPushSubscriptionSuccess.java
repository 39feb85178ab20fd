package com.solvivik.morecast.network.event;

/**
 * Event with no payload, marking a deleted notification push subscription.
 */
public class EventDeleteNotificationPushSubscriptionSuccess {

    public EventDeleteNotificationPushSubscriptionSuccess() {
        // Create a new Event indicating successfully deleting a push subscription
    }
}
