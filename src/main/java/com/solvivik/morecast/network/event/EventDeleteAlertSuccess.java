package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after an alert is deleted.
 */
public class EventDeleteAlertSuccess {
    public EventDeleteAlertSuccess() {
        // Create a new Event indicating successfully deleting an alert
    }
}
