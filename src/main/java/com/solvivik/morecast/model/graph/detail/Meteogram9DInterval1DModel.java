/*
 * Holds one day of a nine-day forecast. Besides the inherited rain value it keeps the day's
 * weather symbol, temperature range, rain and thunderstorm probabilities, wind, gust and
 * direction, sunshine duration, snow line, average humidity, UV, cloud cover, pressure and a
 * precipitation type. The symbol, sunshine duration, pressure and precipitation type arrive as
 * doubles but are stored as truncated ints. Reading pressure divides the stored int by 100.0, and
 * toString writes the values on one newline-ended line.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

/**
 * 
 * 9D forecast Interval 1D model class.
 * 
 * 
 */
public class Meteogram9DInterval1DModel extends WeatherModelRainBase {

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
    private int sunDuration;
    private double snowLine;
    private double thunderstormProbability;
    private double humidityRelative;
    private double uv;
    private double cloudCoverage;
    private int pressure;
    /**
     * Set only through setPrecType, which truncates its double argument.
     */
    private int precType;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public int getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        // The cast truncates toward zero, so 2.7 is stored as 2 and NaN as 0. Doubles past the int
        // range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        this.precType = (int) precType;
    }

    public int getWxType() {
        return wxType;
    }

    public void setWxType(double wxType) {
        // Uses the same truncation as precType, so a symbol code of 12.0 and one of 12.9 both
        // store 12.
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
        // Truncated to a whole number, so 3600.5 becomes 3600.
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
        // Divides the int in floating point, so a stored 101325 returns 1013.25. Dividing by the
        // int 100 would have returned 1013.
        return pressure / 100.0;
    }

    public void setPressure(double pressure) {
        // The cast drops the fraction before storage, so any precision below one unit of the raw
        // value never reaches getPressure.
        this.pressure = (int) pressure;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Lists every field except precType. Pressure is printed as the stored int, and rain comes
        // from the base class.
        sb.append(Meteogram9DInterval1DModel.class.getSimpleName() + ": SYM_W_DAY " + wxType + " | TEMP_MIN_DAY " + tempMin + " | TEMP_MAX_DAY " + tempMax
                + " | PREC_SUM_DAY " + rain + " | PROB_PREC_MAX_DAY " + rainProbability + " | WIND_DAY " + wind + " | WIND_GUST_DAY " + windGust + " | WIND_DIR_DAY "
                + windDirection + " | SUN_DUR_DAY " + sunDuration + " | HGT_SL_DAY " + snowLine + " | PROB_TS_MAX_DAY " + thunderstormProbability + " | HUM_REL_AVG_DAY "
                + humidityRelative + " | UVIDAY " + uv + " | CC_DAY " + cloudCoverage + " | PRES_MSL_DAY " + pressure);
        // The line break after each day keeps days on separate lines when Meteogram9DModel prints
        // its list.
        sb.append("\n");
        return sb.toString();
    }
}
