/*
 * Holds a snapshot of current conditions: temperature, weather-type code, rain, feels-like
 * temperature, wind speed, wind direction and gust. The values start at zero and are filled by
 * parseInfoFields. That method passes the first element of the info list to
 * ModelParser.parseAdvancedNowPinpoint and copies each field of the returned model into this one.
 * The info list must therefore hold at least one entry before that call.
 */
package com.solvivik.morecast.network.model.weather;

import annotations.Label;
import annotations.Skip;

import app.community.ModelParser;

import com.solvivik.morecast.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherAdvancedNowModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;

    private int wxType;

    @Skip
    @Label("info")
    private List<InfoModelPinpointList> info = new ArrayList<InfoModelPinpointList>();

    private double feelsLikeTemp;
    private double wind;
    private double windDirection;
    private double windGust;

    public double getFeelsLikeTemp() {
        return feelsLikeTemp;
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
     * Only element 0 of info is read, and later entries are ignored; an empty list makes get(0)
     * throw IndexOutOfBoundsException. Every copied field is overwritten, so values set earlier
     * through the individual setters are lost.
     */
    public void parseInfoFields() {
        WeatherAdvancedNowModel localModel = ModelParser.parseAdvancedNowPinpoint(info.get(0));

        setTemp(localModel.getTemp());
        setWxType(localModel.getWxType());
        setRain(localModel.getRain());
        setFeelsLikeTemp(localModel.getFeelsLikeTemp());
        setWind(localModel.getWind());
        setWindDirection(localModel.getWindDirection());
        setWindGust(localModel.getWindGust());
    }

    public void setFeelsLikeTemp(double feelsLikeTemp) {
        this.feelsLikeTemp = feelsLikeTemp;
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
     * The cast truncates toward zero, so 2.7 is stored as 2 and -0.5 as 0. parseInfoFields passes
     * an int, which widens to double and casts back unchanged.
     */
    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    /**
     * Wind speed, direction and gust are not part of this text.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer().append(WeatherAdvancedNowModel.class.getSimpleName() + ": TEMP " + temp + " | SYM_WX " + wxType + " | Precipitation " + rain + " | FeelsLikeTemp " + feelsLikeTemp);
        return sb.toString();
    }

}
