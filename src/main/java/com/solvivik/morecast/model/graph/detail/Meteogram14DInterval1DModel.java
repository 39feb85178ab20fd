/*
 * Holds one day of the 14-day forecast for the detail graph: weather symbol, temperature range,
 * precipitation probability, wind, sun duration, snow line, thunderstorm probability, humidity,
 * UV, cloud cover and pressure, with the rain amount inherited from WeatherModelRainBase. Every
 * setter takes a double, but wxType, sunDuration and pressure are stored as int by casts, so their
 * fractions are dropped at set time. toString writes all values as one labelled line.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 14D stripe 1 day interval model.
 */
public class Meteogram14DInterval1DModel extends WeatherModelRainBase  {

    private int wxType; // Weather symbol
    private double tempMin;
    private double tempMax;
    private double rainProbability;
    /**
     * Stored as int, so setSunDuration(59.9) keeps 59.
     */
    private int sunDuration;
    private double snowLine;
    private double thunderstormProbability;
    private double humidityRelative;
    private double uv;
    private double cloudCoverage;
    /**
     * Held as an int of the raw value, so setPressure(101325.7) keeps 101325 and getPressure later
     * yields 1013.25.
     */
    private int pressure; // Divide by 100 to get mbar
    private double wind;
    private double windGust;
    private double windDirection;

    public int getWxType() {
        return wxType;
    }

    /**
     * Java's narrowing cast truncates toward zero, so 2.7 becomes 2; NaN becomes 0, and values
     * outside int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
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

    public int getSunDuration() {
        return sunDuration;
    }

    public void setSunDuration(double sunDuration) {
        this.sunDuration = (int) sunDuration;
    }

    public double getSnowLine() {
        return snowLine;
    }

    public void setSnowLine(double snowLine) {
        this.snowLine = snowLine;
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

    public double getUv() {
        return uv;
    }

    public void setUv(double uv) {
        this.uv = uv;
    }

    public double getCloudCoverage() {
        return cloudCoverage;
    }

    public void setCloudCoverage(double cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    /**
     * Dividing by 100.0 rather than 100 forces floating division, so a stored 101325 returns
     * 1013.25 instead of 1013.
     */
    public double getPressure() {
        return pressure / 100.0;
    }

    /**
     * The fraction is lost here, before getPressure divides, so 101325.7 and 101325.2 both read
     * back as 1013.25.
     */
    public void setPressure(double pressure) {
        this.pressure = (int) pressure;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Joins label-value pairs with " | "; rain is the inherited field, and pressure is printed
        // raw as stored, not divided as getPressure returns it.
        sb.append(Meteogram14DInterval1DModel.class.getSimpleName() + ": "
                + "SYM_W_DAY " + wxType + " | "
                + "TEMP_MIN_DAY " + tempMin + " | "
                + "TEMP_MAX_DAY " + tempMax + " | "
                + "PREC_SUM_DAY " + rain + " | "
                + "PROB_PREC_MAX_DAY " + rainProbability + " | "
                + "WIND_DAY " + wind + " | "
                + "WIND_GUST_DAY " + windGust + " | "
                + "WIND_DIR_DAY " + windDirection + " | "
                + "SUN_DUR_DAY " + sunDuration + " | "
                + "HGT_SL_DAY " + snowLine + " | "
                + "PROB_TS_MAX_DAY " + thunderstormProbability + " | "
                + "HUM_REL_AVG_DAY " + humidityRelative + " | "
                + "UVIDAY " + uv + " | "
                + "CC_DAY " + cloudCoverage + " | "
                + "PRES_MSL_DAY " + pressure);

        // The trailing newline puts each element on its own line when a list of these is printed.
        sb.append("\n");

        return sb.toString();
    }

}
