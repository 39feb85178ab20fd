/*
 * Pairs one Gson-mapped AdvancedValuesV3, read from the "values" key, with the raw "starttime"
 * string, and hands both out unchanged.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvancedV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("values")
    @Expose
    private AdvancedValuesV3 values;
    @SerializedName("starttime")
    @Expose
    private String startTime;

    @Override
    public String toString() {
        return "AdvancedV3{" +
                "values=" + values +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    /**
     * @return The values
     */
    public AdvancedValuesV3 getValues() {
        return values;
    }

    /**
     * Returns the start time exactly as it came from the JSON, with no parsing, or null when the
     * key was absent.
     */
    public String getStarttime() {
        return startTime;
    }
}
