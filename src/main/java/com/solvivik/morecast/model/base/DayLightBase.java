/*
 * Adds one Gson-mapped boolean, read from the "daylight" key, to the MorecastResponse it extends;
 * being abstract, it is used only through subclasses.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

import java.io.Serializable;

public abstract class DayLightBase extends MorecastResponse implements Serializable {

    @SerializedName("daylight")
    @Expose

    protected boolean daylight;

    public boolean isDaylight() {
        // Stays false, Java's default, when the key is missing.
        return daylight;
    }

    public void setDaylight(boolean isDayTime) {
        this.daylight = isDayTime;
    }

}
