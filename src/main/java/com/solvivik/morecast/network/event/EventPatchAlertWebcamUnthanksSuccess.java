package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a webcam unthanks patch succeeds.
 */
public class EventPatchAlertWebcamUnthanksSuccess {
    public EventPatchAlertWebcamUnthanksSuccess() {
        // Create a new Event indicating successfully patching an alert webcam unthank
    }
}
