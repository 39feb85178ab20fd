package com.solvivik.morecast.model;

import com.google.gson.annotations.SerializedName;

/**
 * One usage analytics event; it is written to the tracking cache as JSON and uploaded later, so it
 * keeps the time it happened.
 */
public class UBITrackingEvent {

    @SerializedName("category")
    private String category;

    @SerializedName("action")
    private String action;

    @SerializedName("label")
    private String label;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("user_agent")
    private String userAgent;

    public UBITrackingEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.timestamp = System.currentTimeMillis();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
