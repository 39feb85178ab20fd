package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after an alert thanks patch succeeds.
 */
public class EventPatchAlertThanksSuccess {
    public EventPatchAlertThanksSuccess() {
        // Create a new Event indicating successfully patching an alert thank
    }
}
