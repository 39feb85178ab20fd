/*
 * Bundles one day's forecast: daily maximum and minimum temperature, a weather-type code, a
 * description and a start date. It also holds four period models for morning, afternoon, evening
 * and night, plus an optional list of WeatherAdvancedModel entries. It only stores what callers
 * set and computes or checks nothing. So maxTempDay is not required to be at least minTempDay, and
 * any reference may remain null.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.model.base.WeatherModelBase;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WeatherDayModel extends WeatherModelBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double maxTempDay;

    private double minTempDay;

    /**
     * Unlike the period models, this is set from an int directly, so no truncation takes place
     * here.
     */
    private int wxTypeDay;

    private String weatherDescriptionDay;

    /**
     * Each of the four period models is a separate WeatherDayPeriodModel, and each starts null
     * until its setter is called.
     */
    private WeatherDayPeriodModel morningModel;

    private WeatherDayPeriodModel afternoonModel;

    private WeatherDayPeriodModel eveningModel;

    private WeatherDayPeriodModel nightModel;

    /**
     * Starts null rather than as an empty list, so callers of getDayAdvancedModel must handle
     * null.
     */
    private List<WeatherAdvancedModel> dayAdvancedModel = null;

    /**
     * The Date reference is stored and returned as is, so changing that object elsewhere also
     * changes what this model reports.
     */
    private Date startDate;

    public WeatherDayPeriodModel getAfternoonModel() {
        return afternoonModel;
    }

    public List<WeatherAdvancedModel> getDayAdvancedModel() {
        return dayAdvancedModel;
    }

    public WeatherDayPeriodModel getEveningModel() {
        return eveningModel;
    }

    public double getMaxTempDay() {
        return maxTempDay;
    }

    public double getMinTempDay() {
        return minTempDay;
    }

    public WeatherDayPeriodModel getMorningModel() {
        return morningModel;
    }

    public WeatherDayPeriodModel getNightModel() {
        return nightModel;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getWeatherDescriptionDay() {
        return weatherDescriptionDay;
    }

    public int getWxTypeDay() {
        return wxTypeDay;
    }

    public void setAfternoonModel(WeatherDayPeriodModel afternoonModel) {
        this.afternoonModel = afternoonModel;
    }

    /**
     * Keeps the caller's list reference; passing null restores the initial unset state.
     */
    public void setDayAdvancedModel(List<WeatherAdvancedModel> dayAdvancedModel) {
        this.dayAdvancedModel = dayAdvancedModel;
    }

    public void setEveningModel(WeatherDayPeriodModel eveningModel) {
        this.eveningModel = eveningModel;
    }

    public void setMaxTempDay(double maxTempDay) {
        this.maxTempDay = maxTempDay;
    }

    public void setMinTempDay(double minTempDay) {
        this.minTempDay = minTempDay;
    }

    public void setMorningModel(WeatherDayPeriodModel morningModel) {
        this.morningModel = morningModel;
    }

    public void setNightModel(WeatherDayPeriodModel nightModel) {
        this.nightModel = nightModel;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setWeatherDescriptionDay(String weatherDescriptionDay) {
        this.weatherDescriptionDay = weatherDescriptionDay;
    }

    public void setWxTypeDay(int wxTypeDay) {
        this.wxTypeDay = wxTypeDay;
    }

    /**
     * String concatenation prints "null" for any unset reference and calls each period model's own
     * toString otherwise.
     */
    @Override
    public String toString() {
        return "WeatherDayModel{" +
                "maxTempDay=" + maxTempDay +
                ", minTempDay=" + minTempDay +
                ", wxTypeDay=" + wxTypeDay +
                ", weatherDescriptionDay='" + weatherDescriptionDay + '\'' +
                ", morningModel=" + morningModel +
                ", afternoonModel=" + afternoonModel +
                ", eveningModel=" + eveningModel +
                ", nightModel=" + nightModel +
                ", dayAdvancedModel=" + dayAdvancedModel +
                ", startDate=" + startDate +
                '}';
    }
}
