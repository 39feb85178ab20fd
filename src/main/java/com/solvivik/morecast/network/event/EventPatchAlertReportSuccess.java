package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after an alert report patch succeeds.
 */
public class EventPatchAlertReportSuccess {
    public EventPatchAlertReportSuccess() {
        // Create a new Event indicating successfully patching an alert report
    }
}
