/*
 * Passes each event name and parameter bundle straight to the injected AnalyticsConnector, adding
 * a fixed origin string as the first argument; it keeps no other state and filters nothing.
 */
package analytics.breadcrumbs;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Forwards events to the analytics bridge under the "clx" origin.
 */
public class AnalyticsEventForwarder implements AnalyticsEventListener {
    private final AnalyticsConnector analytics;

    public AnalyticsEventForwarder(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String eventName, Bundle parameters) {
        analytics.logEvent("clx", eventName, parameters);
    }
}
