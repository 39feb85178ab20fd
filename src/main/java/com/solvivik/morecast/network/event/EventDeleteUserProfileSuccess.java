package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a user profile is deleted.
 */
public class EventDeleteUserProfileSuccess {
    public EventDeleteUserProfileSuccess() {
        // Create a new Event indicating successfully deleting a user profile
    }
}
