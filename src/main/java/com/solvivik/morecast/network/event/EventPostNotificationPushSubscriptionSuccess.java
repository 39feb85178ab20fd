package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a notification subscription was saved.
 */
public class EventPostNotificationPushSubscriptionSuccess {

    public EventPostNotificationPushSubscriptionSuccess() {
    }
}
