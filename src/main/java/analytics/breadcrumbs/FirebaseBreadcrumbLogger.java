/*
 * Acts as both an analytics listener and a breadcrumb source, linked through the single handler
 * field: registerBreadcrumbHandler stores the sink, and each logEvent serializes the event to
 * JSON, adds a fixed prefix and passes the string on.
 */
package analytics.breadcrumbs;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns analytics events into breadcrumb strings; events arriving before registerBreadcrumbHandler() are dropped.
 */
public class FirebaseBreadcrumbLogger implements AnalyticsEventListener, BreadcrumbSource
{
    private BreadcrumbHandler breadcrumbSink;

    public FirebaseBreadcrumbLogger()
    {
    }

    /**
     * Builds a name/parameters object from every bundle key, so parameters must be non-null; for
     * example "tap" with id=3 gives {"name":"tap","parameters":{"id":3}}. org.json drops any key
     * whose value is null.
     */
    private static String serializeEvent(String eventName, Bundle parameters) throws JSONException
    {
        JSONObject jsonEvent = new JSONObject();
        JSONObject jsonParameters = new JSONObject();
        for (String key : parameters.keySet())
            jsonParameters.put(key, parameters.get(key));

        jsonEvent.put("name", eventName);
        jsonEvent.put("parameters", jsonParameters);
        return jsonEvent.toString();
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbSink)
    {
        // Replaces any earlier handler; registering null stops forwarding.
        this.breadcrumbSink = breadcrumbSink;
        Logger.getLogger().i("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void logEvent(String eventName, Bundle parameters)
    {
        if (breadcrumbSink != null)
        {
            try
            {
                String breadcrumbMessage = serializeEvent(eventName, parameters);
                breadcrumbMessage = "$A$:" + breadcrumbMessage;
                breadcrumbSink.handleBreadcrumb(breadcrumbMessage);
            }
            catch (JSONException e)
            {
                // A value org.json rejects, such as a non-finite double, loses only this one
                // event.
                Logger.getLogger().e("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
