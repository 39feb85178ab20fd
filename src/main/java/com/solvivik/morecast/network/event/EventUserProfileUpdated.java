package com.solvivik.morecast.network.event;

/**
 * Event with no payload; the user's profile is stored in the DataProvider.
 */
public class EventUserProfileUpdated {

    public EventUserProfileUpdated() {
    }
}
