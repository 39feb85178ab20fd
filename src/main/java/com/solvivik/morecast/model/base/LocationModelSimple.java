/*
 * Holds one location's forecast as deserialized from JSON: a list of raw info entries,
 * sunrise/sunset strings, timezone and update time. parseInfoFields must be called after
 * deserialization. It derives the UTC offset, sun times and daylight flag from the first info
 * entry. It then parses entries 0 to 3 into the now, 48-hour, advanced and week models. Until it
 * runs, those getters return null and the sun times stay -1. The daylight flag lives in
 * DayLightBase.
 */
package com.solvivik.morecast.model.base;

import android.text.format.DateUtils;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationModelSimple extends DayLightBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("info")
    private List<InfoModel> info;

    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

    @Expose
    @SerializedName("last_update")
    private String lastUpdate;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;
    @Expose
    @SerializedName("sunset")
    private String sunset;

    /**
     * These lists have no JSON annotations and are filled only by parseInfoFields.
     */
    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;
    private List<WeatherWeekModel> weekModel;
    private WeatherBasicNowModel basicNowModel;

    /**
     * -1 means not computed; the value stays -1 when sunrise or sunset was absent from the JSON.
     */
    private long sunriseTime = -1;
    private long sunsetTime  = -1;

    private boolean active;

    /**
     * Starts with an empty list so info is never null before setInfo or deserialization;
     * parseInfoFields still needs at least one entry.
     */
    public LocationModelSimple() {
        info = new ArrayList<InfoModel>();
    }

    public void parseInfoFields() {
        Utils.log("LocationModelSimple.parseInfoFields");
        // The offset must be set first because calcSunriseTime and calcSunsetTime read
        // utcOffsetSeconds. This line sits outside the try, so an empty info list throws to the
        // caller.
        setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));
        if (sunrise != null && sunset != null){
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }
        try {
            // Daylight is decided from the first entry's start time against the sun times; the
            // result is then passed to each of the three series parsers.
            setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), getSunriseTime(), getSunsetTime(), getUtcOffsetSeconds(), false));

            Utils.log("LocationModelSimple.daylight: " + daylight);

            basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
            Utils.log("LocationModelSimple.basicNowModel", basicNowModel.toString());

            // Relies on the fixed entry order 1 = 48-hour, 2 = advanced, 3 = week; fewer entries
            // end in the catch below.
            basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), getSunriseTime(), getSunsetTime(), getUtcOffsetSeconds(), daylight);
            advancedModel = ParseUtils.parseAdvancedModel(info.get(2), getSunriseTime(), getSunsetTime(), getUtcOffsetSeconds(), daylight, false);
            weekModel = ParseUtils.parseWeekModel(info.get(3), getSunriseTime(), getSunsetTime(), getUtcOffsetSeconds(), daylight);

            Utils.log("LocationModelSimple.basic48HModel:", basic48HModel.toString());
            Utils.log("LocationModelSimple.advancedModel:", advancedModel.toString());
            Utils.log("LocationModelSimple.weekModel:", weekModel.toString());

            Utils.log("parseInfoFields.basic48HModel", "size: " + basic48HModel.size());
            Utils.log("parseInfoFields.advancedModel", "size: " + advancedModel.size());
            Utils.log("parseInfoFields.basicNowModel", "start: " + Utils.formatTimeForLog(basicNowModel.getStartTime()));
            Utils.log("parseInfoFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

            // If the now entry started less than an hour ago, its values count as current and
            // overwrite slot 1 of the series. Example: start 10:00 and clock 10:40 gives 11:00 >
            // 10:40, so the entry is not shifted. At 11:15 the entry is stale and instead takes
            // its temperature and weather type from the 48-hour slot 1.
            if (basicNowModel.getStartTime() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()) {
                basic48HModel.get(1).setWxType(basicNowModel.getWxType());
                basic48HModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());
                Utils.log("parseInfoFields.basicNowModel", "now is not shifted");
            } else {
                basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                basicNowModel.setWxType(basic48HModel.get(1).getWxType());
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                Utils.log("parseInfoFields.basicNowModel", "now is shifted");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Utils.log("LocationModelSimple.parseInfoFields.END -------------------------------------------------------------------");
    }

    public WeatherBasicNowModel getBasicNowModel() {
        return basicNowModel;
    }

    public List<WeatherBasic48HModel> getBasic48HModel() {
        return basic48HModel;
    }

    public List<WeatherAdvancedModel> getAdvancedModel(){
        return advancedModel;
    }

    public List<WeatherWeekModel> getWeekModel(){
        return weekModel;
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setInfo(List<InfoModel> info) {
        this.info = info;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    /**
     * Converts the sunrise string using the current UTC offset and the first entry's start time as
     * the reference day.
     */
    private long calcSunriseTime(){
        return Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
    }

    private long calcSunsetTime(){
        return Utils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(0).getStarttime());
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    @Override
    public String toString() {
        // Lists the scalar fields only; the forecast lists are left out.
        return "LocationModelSimple{" +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight=" + daylight +
                '}';
    }

    /**
     * True when any advanced entry has more than 0.05 rain. False when the advanced model is empty
     * or was never parsed.
     */
    public boolean hasPrecipitation() {
        if (advancedModel != null) {
            for (WeatherAdvancedModel weatherAdvancedModel : advancedModel) {
                if (weatherAdvancedModel.getRain() > 0.05) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Not read from JSON; callers set it, as GetWidgetData does with true.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
