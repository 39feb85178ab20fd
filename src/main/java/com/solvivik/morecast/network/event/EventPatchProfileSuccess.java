package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a profile patch succeeds.
 */
public class EventPatchProfileSuccess {
    public EventPatchProfileSuccess() {
        // Create a new Event indicating successfully patching profile
    }
}
