/*
 * Abstract base for location models built from a list of raw info entries. It stores the time
 * zone, UTC offset, last update and sunrise and sunset strings, and converts the sun strings to
 * millis against the first entry's start time. Subclasses implement parseInfoFields to fill their
 * derived fields and hasPrecipitation to report on them.
 */
package com.solvivik.morecast.network.model.base;

import S3.a_2;
import S3.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.community.TimeLocationUtils;

public abstract class LocationModelBase extends DayLightBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @a_2
    @c_2("timezone")
    protected String timezone;

    @a_2
    @c_2("utc_offset")
    protected int utcOffsetSeconds;

    @a_2
    @c_2("last_update")
    protected String lastUpdate;

    @a_2
    @c_2("sunrise")
    protected String sunrise;

    @a_2
    @c_2("sunset")
    protected String sunset;

    /**
     * Starts as an empty list, and setInfo can replace it, even with null; both calc methods read
     * index 0, so they need at least one entry.
     */
    @a_2
    @c_2("info")
    protected List<InfoModel> info = new ArrayList<>();

    protected boolean active;

    /**
     * Epoch millis, -1 until a subclass assigns them from calcSunriseTime and calcSunsetTime.
     */
    protected long sunriseTime = -1;
    protected long sunsetTime = -1;

    protected boolean isLoadedFromFile = false;

    /**
     * Uses the stored utcOffsetSeconds, so setUtcOffsetSeconds has to run first, as both
     * subclasses' parseInfoFields do.
     */
    protected long calcSunriseTime() {
        return TimeLocationUtils.sunTimeToMillis(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
    }

    protected long calcSunsetTime() {
        return TimeLocationUtils.sunTimeToMillis(sunset, utcOffsetSeconds, info.get(0).getStarttime());
    }

    public abstract boolean hasPrecipitation();
    public abstract void parseInfoFields();

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getSunrise() {
        return sunrise;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public String getSunset() {
        return sunset;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLoadedFromFile() {
        return isLoadedFromFile;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setInfo(List<InfoModel> info) {
        this.info = info;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLoadedFromFile(boolean loadedFromFile) {
        isLoadedFromFile = loadedFromFile;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }
}
