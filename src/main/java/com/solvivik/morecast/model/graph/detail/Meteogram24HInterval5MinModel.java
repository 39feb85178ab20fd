/*
 * Holds one five-minute precipitation point for the 24-hour graph, adding to WeatherModelRainBase
 * only a toString that prints the inherited rain value.
 */
package com.solvivik.morecast.model.graph.detail;

import com.solvivik.morecast.model.base.WeatherModelRainBase;

public class Meteogram24HInterval5MinModel extends WeatherModelRainBase {

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram24HInterval5MinModel.class.getSimpleName() + ": "
                + "PREC_SUM_5M "+ rain);

        sb.append("\n");

        return sb.toString();
    }
}
