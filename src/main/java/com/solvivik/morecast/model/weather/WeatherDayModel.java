/*
 * Plain holder for one day's forecast: maximum and minimum temperature, a day weather code and
 * description, four period models (morning, afternoon, evening and night), a list of
 * WeatherAdvancedModel entries and a start Date. It has no logic of its own. Nothing checks that
 * the minimum is at most the maximum, or that the periods are filled. Reference fields stay null
 * until their setters run. Setters keep the passed references as they are, so later changes to a
 * passed list or Date show through the getters.
 */
package com.solvivik.morecast.model.weather;

import com.solvivik.morecast.network.model.weather.WeatherDayPeriodModel;
import com.solvivik.morecast.model.base.WeatherModelBase;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WeatherDayModel extends WeatherModelBase implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    private double            maxTempDay;                   // max temp
    private double            minTempDay;                   // min temp
    /**
     * Unlike the now models, the setter takes an int directly, so no truncation happens here.
     */
    private int               wxTypeDay;
    private String            weatherDescriptionDay;
    /**
     * Each period field is independent; any of them may be null if the caller never set it.
     */
    private WeatherDayPeriodModel morningModel;
    private WeatherDayPeriodModel afternoonModel;
    private WeatherDayPeriodModel eveningModel;
    private WeatherDayPeriodModel nightModel;
    /**
     * The getter returns this same list instance, so adding to or removing from it changes this
     * model's state.
     */
    private List<WeatherAdvancedModel> dayAdvancedModel;
    /**
     * Date is mutable and shared by reference with whoever set or reads it.
     */
    private Date              startDate;
    
    public double getMaxTempDay()
    {
        return maxTempDay;
    }
    
    public void setMaxTempDay( double maxTempDay )
    {
        this.maxTempDay = maxTempDay;
    }
    
    public double getMinTempDay()
    {
        return minTempDay;
    }
    
    public void setMinTempDay( double minTempDay )
    {
        this.minTempDay = minTempDay;
    }
    
    public int getWxTypeDay()
    {
        return wxTypeDay;
    }
    
    public void setWxTypeDay( int wxTypeDay )
    {
        this.wxTypeDay = wxTypeDay;
    }
    
    public String getWeatherDescriptionDay()
    {
        return weatherDescriptionDay;
    }
    
    public void setWeatherDescriptionDay( String weatherDescriptionDay )
    {
        this.weatherDescriptionDay = weatherDescriptionDay;
    }
    
    public Date getStartDate()
    {
        return startDate;
    }
    
    public void setStartDate( Date startDate )
    {
        this.startDate = startDate;
    }
    
    public WeatherDayPeriodModel getNightModel()
    {
        return nightModel;
    }
    
    public void setNightModel( WeatherDayPeriodModel nightModel )
    {
        this.nightModel = nightModel;
    }
    
    public WeatherDayPeriodModel getMorningModel()
    {
        return morningModel;
    }
    
    public void setMorningModel( WeatherDayPeriodModel morningModel )
    {
        this.morningModel = morningModel;
    }
    
    public WeatherDayPeriodModel getAfternoonModel()
    {
        return afternoonModel;
    }
    
    public void setAfternoonModel( WeatherDayPeriodModel afternoonModel )
    {
        this.afternoonModel = afternoonModel;
    }
    
    public WeatherDayPeriodModel getEveningModel()
    {
        return eveningModel;
    }
    
    public void setEveningModel( WeatherDayPeriodModel eveningModel )
    {
        this.eveningModel = eveningModel;
    }

    public List<WeatherAdvancedModel> getDayAdvancedModel() {
        return dayAdvancedModel;
    }

    public void setDayAdvancedModel(List<WeatherAdvancedModel> dayAdvancedModel) {
        this.dayAdvancedModel = dayAdvancedModel;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so unset reference fields print as "null". Period
        // models and the list contribute their own toString output, which can make the string
        // long.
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
