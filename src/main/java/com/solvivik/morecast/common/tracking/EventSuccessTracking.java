/*
 * Carries an upload's response text; UBIAnalyticsTracker receives it on the event bus.
 */
package com.solvivik.morecast.common.tracking;

import com.solvivik.morecast.network.event.DataEvent;

public class EventSuccessTracking extends DataEvent<String> {

    public EventSuccessTracking(final String inData) {
        super(inData);
    }
}
