/*
 * Holds one hourly point of a nine-day forecast: a temperature and a snow line, both stored and
 * returned unchanged. It builds on WeatherModelBase rather than on the rain base that the other
 * interval models extend.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelBase;

/**
 * 9D forecast Interval 1H model class.
 * 
 * 
 */
public class Meteogram9DInterval1HModel extends WeatherModelBase {

    ////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ////////////////////////////////////////////////////

    private double temp;
    private double snowLine;

    /////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    /////////////////////////////////////////////////////

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getSnowLine() {
        return snowLine;
    }

    public void setSnowLine(double snowLine) {
        this.snowLine = snowLine;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Writes one line per point with no rain value, since this class does not extend
        // WeatherModelRainBase. The newline separates points inside Meteogram9DModel's list
        // output.
        sb.append(Meteogram9DInterval1HModel.class.getSimpleName() + ": TEMP_1H " + temp + " | HGT_SL_1H " + snowLine);
        sb.append("\n");
        return sb.toString();
    }
}
