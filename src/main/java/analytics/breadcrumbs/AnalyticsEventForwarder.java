package analytics.breadcrumbs;

import android.os.Bundle;

import bridge.AnalyticsBridge;

/**
 * Forwards events to the analytics bridge under the "clx" origin.
 */
public class AnalyticsEventForwarder implements EventSink {
    /**
     * Every event is sent through this bridge with the fixed origin "clx".
     */
    private final AnalyticsBridge analytics;

    public AnalyticsEventForwarder(AnalyticsBridge analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String eventName, Bundle parameters) {
        analytics.logEvent("clx", eventName, parameters);
    }
}
