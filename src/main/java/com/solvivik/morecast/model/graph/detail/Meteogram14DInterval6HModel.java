/*
 * Holds one six-hour block of the 14-day graph: precipitation probability, thunderstorm
 * probability, humidity, cloud cover, pressure and wind, with the rain amount inherited from
 * WeatherModelRainBase. Unlike the daily model, every value including pressure is kept as a
 * double, so nothing is truncated when set. getPressure scales the stored value on read, while
 * toString prints it unscaled.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram14DInterval6HModel extends WeatherModelRainBase {

    private double rainProbability;
    private double thunderstormProbability;
    private double humidityRelative;
    private double cloudCoverage;
    /**
     * Kept as a double, so setPressure(101325.7) reads back from getPressure as 1013.257.
     */
    private double pressure; // Divide by 100 to get mbar
    private double wind;
    private double windGust;
    private double windDirection;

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

    /**
     * Dividing by 100.0 keeps the fraction, so a stored 98765 returns 987.65.
     */
    public double getPressure() {
        return pressure / 100.0;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints pressure raw rather than the scaled value from getPressure, and every label
        // carries a _3H suffix.
        sb.append(Meteogram14DInterval6HModel.class.getSimpleName() + ": "
                + "PREC_SUM_3H " + rain + " | "
                + "PROB_PREC_MAX_3H " + rainProbability + " | "
                + "WIND_3H " + wind + " | "
                + "WIND_GUST_3H " + windGust + " | "
                + "WIND_DIR_3H " + windDirection + " | "
                + "PROB_TS_MAX_3H " + thunderstormProbability + " | "
                + "HUM_REL_3H " + humidityRelative + " | "
                + "CC_3H " + cloudCoverage + " | "
                + "PRES_MSL_3H " + pressure);

        // The trailing newline puts each element on its own line when a list of these is printed.
        sb.append("\n");

        return sb.toString();
    }
}
