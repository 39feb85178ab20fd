/*
 * Holds one six-hour step of a forecast. On top of the inherited rain value it keeps the weather
 * symbol, minimum and maximum temperature, rain and thunderstorm probabilities, wind, gust and
 * direction, sunshine duration, snow line, humidity, UV, cloud cover and pressure. Every setter
 * takes a double, but the symbol, sunshine duration and pressure are kept as ints, so those three
 * are truncated when stored. Pressure is scaled down by 100 when read, and toString writes every
 * stored value on one newline-ended line.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 3D forecast Interval 6H model class.
 * 
 * 
 */
public class Meteogram3DInterval6HModel extends WeatherModelRainBase {

    ////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ////////////////////////////////////////////////////

    private int wxType;
    private double tempMin;
    private double tempMax;
    private double rainProbability;
    private double wind;
    private double windGust;
    private double windDirection;
    /**
     * Holds a whole number only, because setSunDuration drops any fraction.
     */
    private int sunDuration;
    private double snowLine;
    private double thunderstormProbability;
    private double humidityRelative;
    private double uv;
    private double cloudCoverage;
    private int pressure;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public int getWxType() {
        return wxType;
    }

    public void setWxType(double wxType) {
        // The cast truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0. NaN becomes 0, and
        // values beyond the int range clamp to its limits.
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
        // Truncated like wxType, so 5400.8 is stored as 5400.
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

    public double getPressure() {
        // The 100.0 literal keeps the division in floating point. With a stored pressure of 101325
        // this returns 1013.25, where an int divisor would give 1013.
        return pressure / 100.0;
    }

    public void setPressure(double pressure) {
        // Any fraction is lost before scaling: setPressure(101325.7) stores 101325, so getPressure
        // returns 1013.25.
        this.pressure = (int) pressure;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints the stored int pressure rather than the scaled getPressure value, and takes rain
        // from the base class.
        sb.append(Meteogram3DInterval6HModel.class.getSimpleName() + ": SYM_WX_6H " + wxType + " | TEMP_MIN_6H " + tempMin + " | TEMP_MAX_6H " + tempMax
                + " | PREC_SUM_6H " + rain + " | PROB_PREC_MAX_6H " + rainProbability + " | WIND_6H " + wind + " | WIND_GUST_6H " + windGust + " | WIND_DIR_6H "
                + windDirection + " | SUN_DUR_6H " + sunDuration + " | HGT_SL_6H " + snowLine + " | PROB_TS_MAX_6H " + thunderstormProbability + " | HUM_REL_6H "
                + humidityRelative + " | RAD_UV_I_6H " + uv + " | CC_6H " + cloudCoverage + " | PRES_MSL_6H " + pressure);
        // Ends each interval's text with a line break, so a printed list shows one interval per
        // line.
        sb.append("\n");
        return sb.toString();
    }
}
