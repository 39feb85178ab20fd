/*
 * A plain serializable holder of one temperature and one weather-type code; toString labels them
 * with the TEMP_1H and SYM_WX_1H tags.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.model.base.WeatherModelBase;

import java.io.Serializable;

public class WeatherBasic48HModel extends WeatherModelBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;

    private int wxType;

    public double getTemp() {
        return temp;
    }

    public int getWxType() {
        return wxType;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * Truncates toward zero, so 4.99 is stored as 4.
     */
    public void setWxType(double wxType) {
        this.wxType = (int) wxType;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer().append(WeatherBasic48HModel.class.getSimpleName() + ": TEMP_1H " + temp + " | SYM_WX_1H " + wxType);
        return sb.toString();
    }
}
