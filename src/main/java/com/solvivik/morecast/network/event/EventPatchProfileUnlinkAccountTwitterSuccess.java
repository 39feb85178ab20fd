package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a Twitter account unlink succeeds.
 */
public class EventPatchProfileUnlinkAccountTwitterSuccess {
    public EventPatchProfileUnlinkAccountTwitterSuccess() {
        // Create a new Event indicating successfully patching profile and unlinked a Twitter account
    }
}
