/*
 * Describes one part of a day: temperature range, weather-type code, wind speed and direction,
 * snow and precipitation type, plus rain from the base class. The snow check in hasSnow treats any
 * strictly positive amount as snow.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

import java.io.Serializable;

public class WeatherDayPeriodModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double maxTemp;

    private double minTemp;

    private int wxType;

    private double windDirection;

    private double wind;

    private double snow;

    private int precType;

    /**
     * The comparison is strictly greater than zero: 0.0, negative values and NaN all give false,
     * while 0.1 gives true.
     */
    public static boolean hasSnow(double snow) {
        return snow > 0;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public int getPrecType() {
        return precType;
    }

    public double getSnow() {
        return snow;
    }

    public double getWind() {
        return wind;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public int getWxType() {
        return wxType;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    /**
     * Paired with setPrecType(int). An int argument picks that overload by exact match, while a
     * double argument lands here and truncates, so 2.6 becomes 2.
     */
    public void setPrecType(double precType) {
        this.precType = (int) precType;
    }

    public void setSnow(double snow) {
        this.snow = snow;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Same overload pairing as setPrecType: a double 3.9 is stored as 3, while an int goes to
     * setWxType(int) unchanged.
     */
    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    /**
     * precType is not included.
     */
    @Override
    public String toString() {
        return "WeatherDayPeriodModel{" +
                "maxTemp=" + maxTemp +
                ", minTemp=" + minTemp +
                ", wxType=" + wxType +
                ", rain=" + rain +
                ", windDirection=" + windDirection +
                ", wind=" + wind +
                ", snow=" + snow +
                '}';
    }

    public boolean hasSnow() {
        return hasSnow(snow);
    }

    public void setPrecType(int precType) {
        this.precType = precType;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

}
