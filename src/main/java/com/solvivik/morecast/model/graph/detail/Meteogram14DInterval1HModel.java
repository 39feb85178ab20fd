/*
 * Holds one hourly point of the 14-day graph, just temperature and snow line on top of
 * WeatherModelBase, with plain setters and getters; toString prints both on one labelled,
 * newline-terminated line.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelBase;

public class Meteogram14DInterval1HModel extends WeatherModelBase {

    private double temp;
    private double snowLine;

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
        sb.append(Meteogram14DInterval1HModel.class.getSimpleName() + ": "
                + "TEMP_1H " + temp + " | "
                + "HGT_SL_1H " + snowLine);

        sb.append("\n");

        return sb.toString();
    }
}
