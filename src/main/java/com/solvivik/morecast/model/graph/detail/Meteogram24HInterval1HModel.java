/*
 * Holds one hour of the 24-hour detail graph: weather symbol, temperature, precipitation
 * probability, wind, sun duration, snow line, thunderstorm probability, humidity, UV, cloud cover
 * and pressure, with the rain amount inherited from WeatherModelRainBase. Every setter takes a
 * double; only wxType and sunDuration are narrowed to int, while pressure stays a double and is
 * scaled by 100 only when read.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 24H stripe 1 hour interval model.
 */
public class Meteogram24HInterval1HModel extends WeatherModelRainBase {

    private int wxType; // Weather symbol
    private double temp;
    private double rainProbability;
    /**
     * Stored as int; the setter's cast drops the fraction, so 1800.6 becomes 1800.
     */
    private int sunDuration;
    private double snowLine;
    private double thunderstormProbability;
    private double humidityRelative;
    private double uv;
    private double cloudCoverage;
    /**
     * Kept unscaled as a double; getPressure turns a stored 100150.0 into 1001.5.
     */
    private double pressure; // Divide by 100 to get mbar
    private double wind;
    private double windGust;
    private double windDirection;

    public int getWxType() {
        return wxType;
    }

    /**
     * The narrowing cast truncates toward zero, so 2.7 and -2.7 become 2 and -2, and NaN becomes
     * 0.
     */
    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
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
     * 100.0 forces floating division, so a fractional mbar value survives instead of being cut to
     * a whole number.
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
        // Writes all fields on one line with " | " between label-value pairs; pressure appears
        // raw, before the division that getPressure applies.
        sb.append(Meteogram24HInterval1HModel.class.getSimpleName() + ": "
                + "SYM_WX_1H " + wxType + " | "
                + "TEMP_1H " + temp + " | "
                + "PREC_SUM_1H " + rain + " | "
                + "PROB_PREC_MAX_1H " + rainProbability + " | "
                + "WIND_1H " + wind + " | "
                + "WIND_GUST_1H " + windGust + " | "
                + "WIND_DIR_1H " + windDirection + " | "
                + "SUN_DUR_1H " + sunDuration + " | "
                + "HGT_SL_1H " + snowLine + " | "
                + "PROB_TS_MAX_1H " + thunderstormProbability + " | "
                + "HUM_REL_1H " + humidityRelative + " | "
                + "RAD_UV_I_1H " + uv + " | "
                + "CC_1H " + cloudCoverage + " | "
                + "PRES_MSL_1H " + pressure);

        // The trailing newline puts each element on its own line when a list of these is printed.
        sb.append("\n");

        return sb.toString();
    }

}
