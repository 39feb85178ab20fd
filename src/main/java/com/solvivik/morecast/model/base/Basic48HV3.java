/*
 * Wraps one Gson-mapped block: a Basic48HValuesV3 under the "values" key and the raw "starttime"
 * string, which is returned unparsed and stays null when the key is absent.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Basic48HV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("values")
    @Expose
    private Basic48HValuesV3 values;
    @SerializedName("starttime")
    @Expose
    private String startTime;

    @Override
    public String toString() {
        return "Basic48HV3{" +
                "values=" + values +
                ", starttime='" + startTime + '\'' +
                '}';
    }

    /**
     * @return The values
     */
    public Basic48HValuesV3 getValues() {
        return values;
    }

    /**
     * Unlike AdvancedV3 and BasicNowV3, whose getter is getStarttime, this one is named
     * getStartTime.
     */
    public String getStartTime() {
        return startTime;
    }
}
