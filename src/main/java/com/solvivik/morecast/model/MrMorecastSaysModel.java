/*
 * Gson model of one message entry, holding a timestamp and the message text read from the
 * "timestamp" and "mrmorecast" JSON keys; the timestamp getter scales the stored value by 1000.
 */
package com.solvivik.morecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class MrMorecastSaysModel extends MorecastResponse {

    @SerializedName("timestamp") @Expose
    private double timestamp;

    @SerializedName("mrmorecast") @Expose
    private String mrMorecastSays;

    public MrMorecastSaysModel() {
    }

    /**
     * Multiplies by 1000, so a stored 1500000000 is returned as 1500000000000. The setter stores
     * its argument unscaled, so reading after a set does not return the same number.
     */
    public double getTimestamp() {
        return timestamp * 1000;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public String getMrMorecastSays() {
        return mrMorecastSays;
    }

    public void setMrMorecastSays(String mrMorecastSays) {
        this.mrMorecastSays = mrMorecastSays;
    }

    @Override
    public String toString() {
        // Prints the raw stored timestamp, not the scaled getter value.
        return "MrMorecastSaysModel{" +
                "timestamp=" + timestamp +
                ", mrMorecastSays='" + mrMorecastSays + '\'' +
                '}';
    }
}
