/*
 * Wraps one Gson-mapped block: the BasicNowValuesV3 under the "values" key, whose getters read
 * only the first element of each list, and the raw "starttime" string, which is passed on
 * unparsed.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasicNowV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("values")
    @Expose
    private BasicNowValuesV3 values;
    @SerializedName("starttime")
    @Expose
    private String startTime;

    @Override
    public String toString() {
        return "BasicNowV3{" +
                "values=" + values +
                ", startTime='" + startTime + '\'' +
                '}';
    }

    /**
     * @return The values
     */
    public BasicNowValuesV3 getValues() {
        return values;
    }

    public String getStarttime() {
        return startTime;
    }


}
