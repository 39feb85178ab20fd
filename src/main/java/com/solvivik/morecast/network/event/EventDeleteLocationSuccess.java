package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a location is deleted.
 */
public class EventDeleteLocationSuccess {
    public EventDeleteLocationSuccess() {
        // Create a new Event indicating successfully deleting a location
    }
}
