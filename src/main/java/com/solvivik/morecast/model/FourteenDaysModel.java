/*
 * Receives a forecast response through Gson, holding sunrise and sunset strings, a timezone, a
 * list of info entries, a daylight flag and a UTC offset. Calling parseInfoFields turns that raw
 * data into a list of WeatherWeekModel. It derives the UTC offset from the first info entry's
 * start time, converts the sun strings into timestamps using the third entry's start time, and
 * then hands everything to ParseUtils.parseWeekModel. Until parseInfoFields runs, getWeekModel
 * returns null and both sun timestamps hold -1.
 */
package com.solvivik.morecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;

import java.util.ArrayList;
import java.util.List;

public class FourteenDaysModel
     extends MorecastResponse
{

    // ------------------------------------------------- API Data fields -------------------------------------------
    @Expose
    @SerializedName("sunset")
    private String sunset;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("info")
    private List<InfoModel> infoModelList = new ArrayList<>();

    @Expose
    @SerializedName("daylight")
    private boolean daylight;
    
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

   // ------------------------------------------------- Internal fields -------------------------------------------
    private long sunriseTime = -1;
    /**
     * Like sunriseTime, this keeps -1 when either sun string is missing and becomes 0 when the
     * conversion throws, so -1 marks absent data and 0 marks a failed conversion.
     */
    private long sunsetTime = -1;

    // ------------------------------------------------- Parsed  data fields -------------------------------------------
    private List<WeatherWeekModel> weekModel;

   /**
    * Needs at least one info entry, because get(0) throws IndexOutOfBoundsException on an empty
    * list. The offset is set first because both sun calculations read utcOffsetSeconds; reversing
    * the steps would feed them the value from JSON, or 0, instead of the derived one.
    */
   public void parseInfoFields()
   {
       // 1. We set the timezone offset from UTC in seconds
       setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(infoModelList.get(0).getStarttime()));

       // 2. Sunrise and sunset times are only calculated if both strings are present
       if (sunrise != null && sunset != null)
       {
           sunriseTime = calcSunriseTime();
           sunsetTime = calcSunsetTime();
       }

       this.weekModel = ParseUtils.parseWeekModel(infoModelList.get(0), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
       Utils.log("FourteenDaysModel.weekModel: " ,weekModel.toString());
   }

    public int getUtcOffsetSeconds()
    {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds)
    {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getSunset()
    {
        return sunset;
    }

    public void setSunset(String sunset)
    {
        this.sunset = sunset;
    }

    public String getSunrise()
    {
        return sunrise;
    }

    public void setSunrise(String sunrise)
    {
        this.sunrise = sunrise;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public List<InfoModel> getInfoModelList()
    {
        return infoModelList;
    }

    public void setInfoModelList(List<InfoModel> info)
    {
        // Replaces the list reference itself; a null passed here makes the next parseInfoFields
        // call throw NullPointerException.
        infoModelList = info;
    }

    // --------------------------------------------- Parsed data methods ---------------------------------------------

    private long calcSunriseTime()
    {
        // Starts at 0, so any exception, including one from a list with fewer than three entries,
        // is logged and leaves 0 as the result instead of propagating.
        long sunrisetime = 0;
        try{
            sunrisetime = Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, infoModelList.get(2).getStarttime());
        }
        catch (Exception e){
            Utils.log("Could not calculate sunrise time at TabularModel");
        }

        return sunrisetime;
    }

    private long calcSunsetTime()
    {
        // Mirrors calcSunriseTime with the sunset string, reads the same third info entry for the
        // reference start time and returns 0 on any exception.
        long sunsetTime = 0;
        try{
            sunsetTime = Utils.getTimeFromSunString(sunset, utcOffsetSeconds, infoModelList.get(2).getStarttime());
        }
        catch (Exception e){
            Utils.log("Could not calculate sunrise time at TabularModel");
        }

        return sunsetTime;
    }

    public long getSunriseTime()
    {
        return sunriseTime;
    }

    public long getSunsetTime()
    {
        return sunsetTime;
    }

    public boolean isDaylight()
    {
        return daylight;
    }

    /**
     * Null until parseInfoFields has run or setWeekModel has been called.
     */
    public List<WeatherWeekModel> getWeekModel()
    {
        return weekModel;
    }

    public void setWeekModel(List<WeatherWeekModel> weekModel)
    {
        this.weekModel = weekModel;
    }

    public void setDaylight(boolean daylight)
    {
        this.daylight = daylight;
    }

    @Override public String toString()
    {
        return "FourteenDaysModel{" +
                "utcOffsetSeconds=" + utcOffsetSeconds +
                ", sunset='" + sunset + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", timezone='" + timezone + '\'' +
                ", infoModelList=" + infoModelList +
                ", daylight=" + daylight +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                ", weekModel=" + weekModel +
                '}';
    }
}
