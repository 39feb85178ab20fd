/*
 * Holds eight lists of doubles, each filled by Gson from the JSON key named in its
 * @SerializedName. It is also the parent of AdvancedValuesDayV3, which adds one list. Getters
 * return the held list itself, not a copy, so a caller that changes it changes this object.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvancedValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every list field starts empty, so a key missing from the JSON yields an empty list and not
     * null; a caller indexing into a list must still check its size first.
     */
    @SerializedName("TEMP_1H")
    @Expose
    private List<Double> temp1H = new ArrayList<Double>();
    @SerializedName("PREC_1H")
    @Expose
    private List<Double> prec1H = new ArrayList<Double>();
    @SerializedName("PREC_TYPE_1H")
    @Expose
    private List<Double> precType1H = new ArrayList<Double>();
    @SerializedName("WIND_1H")
    @Expose
    private List<Double> wind1H = new ArrayList<Double>();
    @SerializedName("WIND_GUST_1H")
    @Expose
    private List<Double> windGust1H = new ArrayList<Double>();
    @SerializedName("WIND_DIR_1H")
    @Expose
    private List<Double> windDir1H = new ArrayList<Double>();
    @SerializedName("HUM_REL_1H")
    @Expose
    private List<Double> humRel1H = new ArrayList<Double>();
    @SerializedName("RAD_UV_I_1H")
    @Expose
    private List<Double> radUvI1H = new ArrayList<Double>();

    /**
     * @return The temp1H
     */
    public List<Double> getTemp1H() {
        return temp1H;
    }

    public List<Double> getWindGust1H() {
        return windGust1H;
    }

    public List<Double> getHumRel1H() {
        return humRel1H;
    }

    public List<Double> getWind1H() {
        return wind1H;
    }

    public List<Double> getWindDir1H() {
        return windDir1H;
    }

    /**
     * @return The radUvI1H
     */
    public List<Double> getRadUvI1H() {
        return radUvI1H;
    }

    /**
     * @return The prec1H
     */
    public List<Double> getPrec1H() {
        return prec1H;
    }

    /**
     * Elements are Double here, unlike the PREC_TYPE list in BasicNowValuesV3, which is read as
     * Integer; comparing across the two needs a conversion, since Double 1.0 does not equal
     * Integer 1 under equals.
     */
    public List<Double> getPrecType1H() {
        return precType1H;
    }

    @Override
    public String toString() {
        return "AdvancedValuesV3{" +
                "temp1H=" + temp1H +
                ", windGust1H=" + windGust1H +
                ", humRel1H=" + humRel1H +
                ", wind1H=" + wind1H +
                ", windDir1H=" + windDir1H +
                ", radUvI1H=" + radUvI1H +
                ", prec1H=" + prec1H +
                '}';
    }
}
