package com.solvivik.morecast.network.model.graph;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * Hourly weather of the advanced (graph) data, filled by ParseUtils.parseAdvancedModel*.
 */
public class WeatherAdvancedModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;
    private int precType;
    private double wind;
    private double windGust;
    private double windDirection;
    private double humidityRelative;
    private double uvIndex;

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

    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public double getHumidityRelative() {
        return humidityRelative;
    }

    public void setHumidityRelative(double humidityRelative) {
        this.humidityRelative = humidityRelative;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    @Override
    public String toString() {
        return "WeatherAdvancedModel{startTime=" + startTime + ", temp=" + temp + ", rain=" + rain + ", precType=" + precType
                + ", wind=" + wind + ", windGust=" + windGust + ", windDirection=" + windDirection
                + ", humidityRelative=" + humidityRelative + ", uvIndex=" + uvIndex + ", daylight=" + daylight + "}";
    }
}
