package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a Facebook account unlink succeeds.
 */
public class EventPatchProfileUnlinkAccountFacebookSuccess {
    public EventPatchProfileUnlinkAccountFacebookSuccess() {
        // Create a new Event indicating successfully patching profile and unlinked a Facebook account
    }
}
