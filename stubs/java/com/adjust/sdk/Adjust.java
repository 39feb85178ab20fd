// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, not on Maven Central): keeps tracked event tokens in memory, sends nothing.
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    /** Tokens of the events tracked in this process, in order. */
    public static final List<String> trackedEventTokens = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        trackedEventTokens.add(event.eventToken);
        Log.d("Adjust", "event " + event.eventToken);
    }
}
