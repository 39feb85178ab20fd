/*
 * Holds one day's header figures read by Gson: sunrise and sunset as raw strings, one integer,
 * several doubles and a summary string. It also has two long fields, sunriseTime and sunsetTime,
 * that carry no Gson annotation. Those begin at -1 and change only through their setters, so they
 * hold -1 until a caller stores values.
 */
package com.solvivik.morecast.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeaderValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("sunrise")
    @Expose
    private String sunriseString;
    @SerializedName("sunset")
    @Expose
    private String sunsetString;
    /**
     * Primitive fields such as this one stay 0 when their key is missing or null, so a real zero
     * cannot be told apart from an absent value.
     */
    @SerializedName("SYM_W50_DAY")
    @Expose
    private int symW50Day;
    @SerializedName("PREC_24H")
    @Expose
    private double prec24H;
    /**
     * The field is named tempMin24 while its getter is getTempMin24H; both refer to the
     * TEMP_MIN_24H key.
     */
    @SerializedName("TEMP_MIN_24H")
    @Expose
    private double tempMin24;
    @SerializedName("TEMP_MAX_24H")
    @Expose
    private double tempMax24H;
    @SerializedName("WIND_DAY")
    @Expose
    private double windDay;
    @SerializedName("WIND_DIR_DAY")
    @Expose
    private double windDirDay;
    @SerializedName("RAD_UV_I_DAY")
    @Expose
    private double radUvIDay;
    @SerializedName("SUMMARY_DAY")
    @Expose
    private String summaryDay;
    @SerializedName("SNOW_FRESH_24H")
    @Expose
    private double snowFresh24H;

    private long sunriseTime = -1;
    private long sunsetTime = -1;

    public String getSunriseString() {
        return sunriseString;
    }

    public String getSunsetString() {
        return sunsetString;
    }

    public int getSymW50Day() {
        return symW50Day;
    }

    public double getPrec24H() {
        return prec24H;
    }

    public double getTempMin24H() {
        return tempMin24;
    }

    public double getTempMax24H() {
        return tempMax24H;
    }

    public double getWindDay() {
        return windDay;
    }

    public double getWindDirDay() {
        return windDirDay;
    }

    public double getRadUvIDay() {
        return radUvIDay;
    }

    public String getSummaryDay() {
        return summaryDay;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getSnowFresh24H() {
        return snowFresh24H;
    }

    @Override
    public String toString() {
        return "HeaderValuesV3{" +
                "sunriseString='" + sunriseString + '\'' +
                ", sunsetString='" + sunsetString + '\'' +
                ", symW50Day=" + symW50Day +
                ", prec24H=" + prec24H +
                ", tempMin24=" + tempMin24 +
                ", tempMax24H=" + tempMax24H +
                ", windDay=" + windDay +
                ", windDirDay=" + windDirDay +
                ", radUvIDay=" + radUvIDay +
                ", summaryDay='" + summaryDay + '\'' +
                ", snowFresh24H=" + snowFresh24H +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                '}';
    }
}
