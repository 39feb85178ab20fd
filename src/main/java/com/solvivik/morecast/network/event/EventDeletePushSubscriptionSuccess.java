package com.solvivik.morecast.network.event;

/**
 * Event with no payload, marking a deleted push subscription.
 */
public class EventDeletePushSubscriptionSuccess {
    public EventDeletePushSubscriptionSuccess() {
        // Create a new Event indicating successfully deleting a push subscription
    }
}
