package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after an alert unthanks patch succeeds.
 */
public class EventPatchAlertUnthanksSuccess {
    public EventPatchAlertUnthanksSuccess() {
        // Create a new Event indicating successfully patching an alert unthank
    }
}
