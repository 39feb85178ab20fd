/*
 * Parses the first info entry as the current weather. It derives the UTC offset from that entry's
 * start time, then computes sun times when both strings exist, then sets daylight, and last parses
 * the entry into basicNowModel. Errors in the last two steps are caught and printed, so
 * basicNowModel can remain null, which hasPrecipitation allows for.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;

import java.io.Serializable;

/**
 * The class for a location's weather info
 * 
 * It parses fields for basic now weather
 */
public class LocationModelBasicNow extends LocationModelBase implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Null until parseInfoFields gets past ParseUtils.parseBasicNowModel without an exception.
	 */
	protected WeatherBasicNowModel	basicNowModel; //only for current weather.

	@Override
	public void parseInfoFields() {

		Utils.log("LocationModelBasicNow.calculateFields");

		// Runs first because calcSunriseTime, calcSunsetTime and isDayTime below all take
		// utcOffsetSeconds.
		setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

		// With either string missing, the sun times keep their earlier values (-1 on a fresh
		// object) and are passed to isDayTime as they are.
		if (sunrise != null && sunset != null) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}

		// Only the steps inside this block are guarded; an empty info list fails in the offset
		// step above and the exception reaches the caller.
		try {
			
			setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
			Utils.log("LocationModelBasicNow.daylight: " + daylight);

			basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
			Utils.log("LocationModelBasicNow.basicNowModel", basicNowModel.toString());

			Utils.log("calculateFields.basicNowModel", "start: " + Utils.formatTimeForLog(basicNowModel.getStartTime()));
			Utils.log("calculateFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		Utils.log("LocationModelBasicNow.calculateFields.END -------------------------------------------------------------------");

	}
	
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}

	@Override
	public String toString() {
		return "LocationModelBasicNow{" +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				", isLoadedFromFile=" + isLoadedFromFile +
				'}';
	}

	@Override
	public boolean hasPrecipitation() {
		// Strictly greater, so rain of exactly 0.05 counts as no precipitation.
		return (basicNowModel != null && basicNowModel.getRain() > 0.05);
	}
}
