/*
 * Parses info.get(0) as the current weather and info.get(1) as an hourly list, then makes the two
 * agree on the current hour. The order matters, since the hourly parse is given the sun times,
 * offset and daylight computed before it. After both parses, list entry 1 is treated as the
 * current hour. Either the now values are copied into that entry or its values are copied into the
 * now model, depending on how old the now data is. Any exception after the sun times is caught and
 * printed, so later fields may keep older values.
 */
package com.solvivik.morecast.model.base;

import android.text.format.DateUtils;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;

import java.io.Serializable;
import java.util.List;

/**
 * The class for a location's weather info
 * 
 * It parses fields for basic now weather for base information, and for weather for the following 48 hours
 */
public class LocationModelBasicNowBasic48H extends LocationModelBasicNow implements Serializable {

	private List<WeatherBasic48HModel> basic48HModel;

	@Override
	public void parseInfoFields() {

		Utils.log("LocationModelBasicNowBasic48H.calculateFields");

		setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

		if (sunrise != null && sunset != null) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}

		try {
			
			setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.daylight: " + daylight);

			basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
			Utils.log("LocationModelBasicNowBasic48AdvancedWeek.basicNowModel", basicNowModel.toString());

				// Needs at least two info entries; the sunrise, sunset, offset and daylight passed
				// here must already be computed above.
				basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
				Utils.log("LocationModelBasicNowBasic48H.basic48HModel:", basic48HModel.toString());
				Utils.log("calculateFields.basic48HModel", "size: " + basic48HModel.size());
				

				Utils.log("calculateFields.basicNowModel", "start: " + Utils.formatTimeForLog(basicNowModel.getStartTime()));
				Utils.log("calculateFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));

				// the now data started less than an hour ago: it overrides the current hour, otherwise the current hour overrides it
				if (basicNowModel.getStartTime() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()) {
					// Reached when start time plus one hour is still later than the clock, e.g.
					// start 10:00 and clock 10:40 give 11:00 > 10:40, so the now values win; the
					// list needs at least two entries or the exception is caught below.
					basic48HModel.get(1).setWxType(basicNowModel.getWxType()); // this is now
					basic48HModel.get(1).setTemp(basicNowModel.getTemp());
					Utils.log("calculateFields.basicNowModel", "now is not shifted");
				} else {
					// E.g. start 10:00 and clock 11:20 give 11:00 < 11:20, so the now data is
					// treated as stale and takes temperature and type from hourly entry 1.
					basicNowModel.setTemp(getBasic48HModel().get(1).getTemp());
					basicNowModel.setWxType(getBasic48HModel().get(1).getWxType());

					Utils.log("calculateFields.basicNowModel", "now is shifted");
				}


		} catch (Exception e) {
			// Execution continues after printing; on a fresh object basic48HModel or basicNowModel
			// can stay null when parsing fails.
			e.printStackTrace();
		}

		Utils.log("LocationModelBasicNowBasic48H.calculateFields.END -------------------------------------------------------------------");

	}

	@Override
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}

	public List<WeatherBasic48HModel> getBasic48HModel() {
		return basic48HModel;
	}

	@Override
	public String toString() {
		return "LocationModelBasicNowBasic48H{" +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				'}';
	}

	@Override
	public boolean hasPrecipitation() {
		// Delegates to the model's own hasPrecipitation instead of the rain threshold used in
		// LocationModelBasicNow.
		return (basicNowModel == null ? false : basicNowModel.hasPrecipitation());
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}
}
