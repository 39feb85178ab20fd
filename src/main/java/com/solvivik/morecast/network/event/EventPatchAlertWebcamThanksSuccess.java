package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a webcam thanks patch succeeds.
 */
public class EventPatchAlertWebcamThanksSuccess {
    public EventPatchAlertWebcamThanksSuccess() {
        // Create a new Event indicating successfully patching an alert webcam thank
    }
}
