/*
 * Groups one day's data read by Gson from four keys: advanced_values, header_values, detail_values
 * and the raw starttime string. No field has an initializer, so each stays null when its key is
 * absent and must be checked before use.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.model.base.DetailValuesV3;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayModelV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("advanced_values")
    @Expose
    private AdvancedValuesDayV3 advancedValues;
    @SerializedName("header_values")
    @Expose
    private HeaderValuesV3 headerValues;
    /**
     * The explicit import makes this the DetailValuesV3 from network.model.base, not the
     * same-named class in this package, because a single-type import shadows a same-package type.
     */
    @SerializedName("detail_values")
    @Expose
    private DetailValuesV3 detailValues;
    @SerializedName("starttime")
    @Expose
    private String startTime;

    /**
     * @return The advancedValues
     */
    public AdvancedValuesDayV3 getAdvancedValues() {
        return advancedValues;
    }

    public HeaderValuesV3 getHeaderValues() {
        return headerValues;
    }

    public DetailValuesV3 getDetailValues() {
        return detailValues;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "DayModelV3{" +
                "advancedValues=" + advancedValues +
                "headerValues=" + headerValues +
                "detailValues=" + detailValues +
                "startTime=" + startTime +
                '}';
    }
}
