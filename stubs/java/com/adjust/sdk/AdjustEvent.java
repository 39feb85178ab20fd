// Stand-in for the Adjust SDK's event (com.adjust.sdk:adjust-android, not on Maven Central).
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
