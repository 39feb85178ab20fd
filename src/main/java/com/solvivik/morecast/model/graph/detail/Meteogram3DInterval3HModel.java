/*
 * Holds one three-hour step of a forecast. The rain value comes from WeatherModelRainBase, and
 * this class adds rain probability, wind, gust, wind direction, thunderstorm probability,
 * humidity, cloud cover and pressure as plain double fields with accessors. Pressure is the only
 * value changed on the way out: it is stored as given and divided by 100 when read. toString
 * writes every value, rain included, on one line ended by a newline.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 3D forecast Interval 3H model class.
 */
public class Meteogram3DInterval3HModel extends WeatherModelRainBase {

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

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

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
        // Because pressure is a double, this is floating-point division. After
        // setPressure(101325), this returns 1013.25, while toString still prints the stored
        // 101325.0.
        return pressure / 100;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        // rain is the field inherited from WeatherModelRainBase. pressure appears as stored,
        // before the division that getPressure applies.
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram3DInterval3HModel.class.getSimpleName() + ": PREC_SUM_3H " + rain + " | PROB_PREC_MAX_3H "
                + rainProbability + " | WIND_3H " + wind + " | WIND_GUST_3H " + windGust + " | WIND_DIR_3H " + windDirection + " | PROB_TS_MAX_3H "
                + thunderstormProbability + " | HUM_REL_3H " + humidityRelative + " | CC_3H " + cloudCoverage + " | PRES_MSL_3H " + pressure);
        // The trailing newline puts each interval on its own line when a list of them is printed
        // inside Meteogram3DModel.toString.
        sb.append("\n");
        return sb.toString();
    }
}
