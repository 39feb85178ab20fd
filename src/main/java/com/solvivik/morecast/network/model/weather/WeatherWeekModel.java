package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * Weather of one day of the week / 14-day forecast, filled by ParseUtils.parseWeekModel*.
 */
public class WeatherWeekModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private int wxType;
    private double tempMin;
    private double tempMax;
    private int precType;
    private double snow;
    private double windSpeed;
    private double windDirection;

    public int getWxType() {
        return wxType;
    }

    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

    public int getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        this.precType = (int) precType;
    }

    public double getSnow() {
        return snow;
    }

    public void setSnow(double snow) {
        this.snow = snow;
    }

    public boolean hasSnow() {
        return snow > SNOW_THRESHOLD;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public String toString() {
        return "WeatherWeekModel{startTime=" + startTime + ", wxType=" + wxType + ", tempMin=" + tempMin + ", tempMax=" + tempMax
                + ", rain=" + rain + ", precType=" + precType + ", snow=" + snow + ", windSpeed=" + windSpeed
                + ", windDirection=" + windDirection + ", daylight=" + daylight + "}";
    }
}
