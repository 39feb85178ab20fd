package com.solvivik.morecast.network.model;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * Weather at one point of a route (or of a map POI), filled by ParseUtils.parseRouteInfoWeatherModel.
 */
public class RouteInfoWeatherModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private int wxType;
    private double temp;
    private int precType;
    private double wind;
    private double windDirection;

    public int getWxType() {
        return wxType;
    }

    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        this.precType = (int) precType;
    }

    public double getWind() {
        return wind;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public String toString() {
        return "RouteInfoWeatherModel{wxType=" + wxType + ", temp=" + temp + ", rain=" + rain + ", precType=" + precType
                + ", wind=" + wind + ", windDirection=" + windDirection + ", daylight=" + daylight + "}";
    }
}
