/*
 * Holds one six-hour step of a nine-day forecast: the inherited rain value plus rain and
 * thunderstorm probabilities, wind, gust and direction, humidity, cloud cover, pressure and a
 * precipitation type. Unlike the six-hour model of the three-day forecast, this class keeps
 * pressure as a double, so no fraction is lost on storage. Only precType is truncated to an int.
 * toString writes everything except precType on one newline-ended line.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 9D forecast Interval 6H model class.
 * 
 * 
 */
public class Meteogram9DInterval6HModel extends WeatherModelRainBase {

    ////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ////////////////////////////////////////////////////

    private double rainProbability;
    private double wind;
    private double windGust;
    private double windDirection;
    private double thunderstormProbability;
    private double humidityRelative;
    private double cloudCoverage;
    private double pressure;
    /**
     * Keeps only the integer part of the value passed to setPrecType.
     */
    private int precType;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public int getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        // Truncates toward zero, so 1.8 stores 1 and NaN stores 0.
        this.precType = (int) precType;
    }

    public double getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(double rainProbability) {
        this.rainProbability = rainProbability;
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

    public double getThunderstormProbability() {
        return thunderstormProbability;
    }

    public void setThunderstormProbability(double thunderstormProbability) {
        this.thunderstormProbability = thunderstormProbability;
    }

    public double getHumidityRelative() {
        return humidityRelative;
    }

    public void setHumidityRelative(double humidityRelative) {
        this.humidityRelative = humidityRelative;
    }

    public double getCloudCoverage() {
        return cloudCoverage;
    }

    public void setCloudCoverage(double cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    public double getPressure() {
        // pressure is a double, so this divides in floating point: a stored 101325.7 returns
        // 1013.257.
        return pressure / 100;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Shows the stored pressure before division and the base-class rain. precType is not
        // printed.
        sb.append(Meteogram9DInterval6HModel.class.getSimpleName() + ": PREC_SUM_3H " + rain + " | PROB_PREC_MAX_3H "
                + rainProbability + " | WIND_3H " + wind + " | WIND_GUST_3H " + windGust + " | WIND_DIR_3H " + windDirection + " | PROB_TS_MAX_3H "
                + thunderstormProbability + " | HUM_REL_3H " + humidityRelative + " | CC_3H " + cloudCoverage + " | PRES_MSL_3H " + pressure);
        // The newline separates intervals when Meteogram9DModel prints the list.
        sb.append("\n");
        return sb.toString();
    }
}
