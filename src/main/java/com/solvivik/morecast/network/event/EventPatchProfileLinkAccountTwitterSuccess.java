package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a Twitter account link succeeds.
 */
public class EventPatchProfileLinkAccountTwitterSuccess {
    public EventPatchProfileLinkAccountTwitterSuccess() {
        // Create a new Event indicating successfully patching profile and linked a Twitter account
    }
}
