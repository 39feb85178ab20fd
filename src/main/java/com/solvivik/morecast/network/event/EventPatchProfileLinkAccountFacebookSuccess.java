package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a Facebook account link succeeds.
 */
public class EventPatchProfileLinkAccountFacebookSuccess {
    public EventPatchProfileLinkAccountFacebookSuccess() {
        // Create a new Event indicating successfully patching profile and linked a Facebook account
    }
}
