/*
 * Holds current conditions including pressure: temperature, weather-type code, rain, feels-like
 * temperature, wind speed, direction, gust and pressure. Gson maps the JSON "info" key onto a list
 * of InfoModel entries. parseInfoFields then passes the first entry, together with the flag true,
 * to ParseUtils.parseExtendedNowModel. It copies eight values from the returned model into this
 * one.
 */
package com.solvivik.morecast.network.model.weather;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import com.solvivik.morecast.network.utils.ParseUtils;

import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.model.base.WeatherModelRainBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherExtendedNowModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;

    private int wxType;

    private double pressure;

    /**
     * Filled from the JSON "info" list; parseInfoFields fails when it is empty.
     */
    @Expose
    @SerializedName("info")
    private List<InfoModel> info = new ArrayList<InfoModel>();

    private double feelsLikeTemp;
    private double wind;
    private double windDirection;
    private double windGust;

    public double getFeelsLikeTemp() {
        return feelsLikeTemp;
    }

    public double getPressure() {
        return pressure;
    }

    public double getTemp() {
        return temp;
    }

    public double getWind() {
        return wind;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public double getWindGust() {
        return windGust;
    }

    public int getWxType() {
        return wxType;
    }

    /**
     * Reads only element 0 and ignores any further entries. Each of the eight fields is
     * overwritten, so values set earlier through the setters are lost.
     */
    public void parseInfoFields() {
        WeatherExtendedNowModel localModel = ParseUtils.parseExtendedNowModel(info.get(0), true);

        setTemp(localModel.getTemp());
        setWxType(localModel.getWxType());
        setRain(localModel.getRain());
        setFeelsLikeTemp(localModel.getFeelsLikeTemp());
        setWind(localModel.getWind());
        setWindDirection(localModel.getWindDirection());
        setWindGust(localModel.getWindGust());
        // Pressure is copied last; among the now-models shown, this is the only one that carries
        // it.
        setPressure(localModel.getPressure());
    }

    public void setFeelsLikeTemp(double feelsLikeTemp) {
        this.feelsLikeTemp = feelsLikeTemp;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    /**
     * Truncates toward zero; the int that parseInfoFields takes from getWxType round-trips
     * unchanged.
     */
    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    /**
     * The text covers temp, wxType, rain and feelsLikeTemp; wind, gust and pressure are omitted.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer().append(WeatherExtendedNowModel.class.getSimpleName() + ": TEMP " + temp + " | SYM_WX " + wxType + " | Precipitation " + rain + " | FeelsLikeTemp " + feelsLikeTemp);
        return sb.toString();
    }

}
