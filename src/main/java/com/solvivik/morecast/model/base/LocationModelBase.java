/*
 * Holds a location's weather data as Gson maps it from JSON, where each @Expose/@SerializedName
 * field takes the named key, alongside values that are computed later or set locally. Subclasses
 * implement parseInfoFields to turn the info entries into derived state, and hasPrecipitation to
 * report on the result. calcSunriseTime and calcSunsetTime read the start time of info.get(0)
 * together with utcOffsetSeconds. Subclasses therefore set the offset first and call them only
 * when info is non-empty.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.model.base.InfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.common.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class for a location's weather info
 */
public abstract class LocationModelBase extends DayLightBase implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public abstract boolean hasPrecipitation();
	// is overridden in the subclasses
	// returns true if the current weather has precipitation

	@Expose
	@SerializedName("utc_offset")
	protected int					utcOffsetSeconds;
	
	@Expose
	@SerializedName("last_update")
	protected String				lastUpdate;

	@Expose
	@SerializedName("timezone")
	protected String				timezone;

	/**
	 * Starts as an empty list, but setInfo can replace it with any list, including null; the calc
	 * methods and every parseInfoFields read entry 0, so an empty list makes them throw
	 * IndexOutOfBoundsException.
	 */
	@Expose
	@SerializedName("info")
	protected List<InfoModel>		info				= new ArrayList<InfoModel>();

	@Expose
	@SerializedName("sunset")
	protected String				sunset;

	@Expose
	@SerializedName("sunrise")
	protected String				sunrise;

	/**
	 * These keep -1 until a subclass's parseInfoFields computes them, which it does only when both
	 * sunrise and sunset strings are non-null; the -1 is then passed on to the daylight and
	 * forecast parsing unchanged.
	 */
	protected long					sunriseTime				= -1;
	protected long					sunsetTime				= -1;

	protected boolean				active;

	protected boolean				isLoadedFromFile	= false;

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
	 * Combines the sunrise string with the current utcOffsetSeconds and the first info entry's
	 * start time, so the offset must already be set for the result to match that entry.
	 */
	protected long calcSunriseTime() {
		return Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
	}

	protected long calcSunsetTime() {
		return Utils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(0).getStarttime());
	}

	public long getSunriseTime() {
		return sunriseTime;
	}

	public long getSunsetTime() {
		return sunsetTime;
	}

	/**
	 * Implementations read the info entries and fill the offset, sun times, daylight and their own
	 * weather models.
	 */
	abstract public void parseInfoFields();

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isLoadedFromFile() {
		return isLoadedFromFile;
	}

	public void setLoadedFromFile(boolean isLoadedFromFile) {
		this.isLoadedFromFile = isLoadedFromFile;
	}

}
