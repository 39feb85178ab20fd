/*
 * Carries a result string; AnalyticsEventLogger receives it as its upload-success event.
 */
package app.tracking;

import holders.GenericResponseEvent;

public class TrackingRequest extends GenericResponseEvent {

    public TrackingRequest(String result) {
        super(result);
    }

}
