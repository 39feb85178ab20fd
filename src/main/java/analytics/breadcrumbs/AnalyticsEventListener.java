package analytics.breadcrumbs;

import android.os.Bundle;

/**
 * This listener will receive events from firebase analytics module.
 */
public interface AnalyticsEventListener
{
    /**
     * Called for each analytics event; parameters may hold any Bundle values.
     */
    public void logEvent(String eventName, Bundle parameters);
}
