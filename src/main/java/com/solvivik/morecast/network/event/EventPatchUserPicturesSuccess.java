package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a user picture patch succeeds.
 */
public class EventPatchUserPicturesSuccess {
    public EventPatchUserPicturesSuccess() {
        // Create a new Event indicating successfully patching a user picture
    }
}
