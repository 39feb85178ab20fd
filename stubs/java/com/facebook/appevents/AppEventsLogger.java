// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core): keeps the logged events in memory, sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    /** Every event logged in this process through any logger, in order: (name, parameters). */
    public static final List<Pair<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new Pair<>(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}
