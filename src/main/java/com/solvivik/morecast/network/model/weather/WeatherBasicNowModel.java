/*
 * Holds current temperature, weather-type code, rain, feels-like temperature and precipitation
 * type. Gson maps the JSON "info" key onto the info list. parseInfoFields then passes the list's
 * first entry to ParseUtils.parseBasicNowModel and copies the returned model's values into this
 * object, so it must run after the list is filled.
 */
package com.solvivik.morecast.network.model.weather;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import com.solvivik.morecast.network.utils.ParseUtils;

import com.solvivik.morecast.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherBasicNowModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;

    private int wxType;

    /**
     * Filled from the JSON "info" list; parseInfoFields requires at least one element.
     */
    @Expose
    @SerializedName("info")
    private List<InfoModelPinpointList> info = new ArrayList<InfoModelPinpointList>();

    private double feelsLikeTemp;
    private int precType;
    /**
     * parseInfoFields does not set this; only setSymXType changes it, so it stays 0 until that
     * setter is called.
     */
    private int symXType;

    public double getFeelsLikeTemp() {
        return feelsLikeTemp;
    }

    public int getPrecType() {
        return precType;
    }

    public int getSymXType() {
        return symXType;
    }

    public double getTemp() {
        return temp;
    }

    public int getWxType() {
        return wxType;
    }

    /**
     * Copies five values from the parsed model: temp, wxType, rain, feelsLikeTemp and precType.
     * Entries after index 0 are not read, and each copied field replaces any earlier value.
     */
    public void parseInfoFields() {
        WeatherBasicNowModel localModel = ParseUtils.parseBasicNowModel(info.get(0));

        setTemp(localModel.getTemp());
        setWxType(localModel.getWxType());
        setRain(localModel.getRain());
        setFeelsLikeTemp(localModel.getFeelsLikeTemp());
        setPrecType(localModel.getPrecType());
    }

    public void setFeelsLikeTemp(double feelsLikeTemp) {
        this.feelsLikeTemp = feelsLikeTemp;
    }

    /**
     * The cast truncates, so 1.8 is stored as 1.
     */
    public void setPrecType(double precType) {
        this.precType = (int) precType;
    }

    public void setSymXType(int symXType) {
        this.symXType = symXType;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    /**
     * precType and symXType are left out of the text.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer().append(WeatherBasicNowModel.class.getSimpleName() + ": TEMP " + temp + " | SYM_WX " + wxType + " | Precipitation " + rain + " | FeelsLikeTemp " + feelsLikeTemp);
        return sb.toString();
    }
}
