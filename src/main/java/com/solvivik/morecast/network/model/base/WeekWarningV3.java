package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Weather warning symbols of the coming days (V3 "week_warning" block), one value per day.
 */
public class WeekWarningV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("values")
    private WeekWarningValuesV3 values;

    @Expose
    @SerializedName("starttime")
    private String startTime;

    public WeekWarningValuesV3 getValues() {
        return values;
    }

    public static class WeekWarningValuesV3 implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("SYM_X_24H")
        private List<Double> symX24H = new ArrayList<Double>();

        public List<Double> getSymX24H() {
            return symX24H;
        }
    }
}
