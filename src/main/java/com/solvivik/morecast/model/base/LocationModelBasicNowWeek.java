/*
 * Parses info.get(0) as the current weather and info.get(1) as a list of weekly entries, following
 * the same order as LocationModelBasicNow. The UTC offset is derived first, then the sun times,
 * then daylight, then the now model. The weekly parse is then given the sun times, offset and
 * daylight computed before it. Unlike the 48-hour variant, the current values are never merged
 * into the list. Exceptions after the sun-time step are caught and printed.
 */
package com.solvivik.morecast.model.base;

import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

/**
 * The class for a location's weather info
 * 
 * It parses fields for basic now weather for base information, and for the weather of the week
 */
public class LocationModelBasicNowWeek extends LocationModelBasicNow implements Serializable {


	/**
	 * Null until ParseUtils.parseWeekModel returns without an exception.
	 */
	protected List<WeatherWeekModel> weekModel;

	@Override
	public void parseInfoFields() {

		Utils.log("LocationModelBasicNowWeek.calculateFields");

		// The offset must come before the sun-time and daylight steps, which all take
		// utcOffsetSeconds.
		setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

		if (sunrise != null && sunset != null) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}

		try {
			
			setDaylight(Utils.isDayTime(Utils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
	
			Utils.log("LocationModelBasicNowWeek.daylight: " + daylight);

			basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
			Utils.log("LocationModelBasicNowWeek.basicNowModel", basicNowModel.toString());


			// Requires a second info entry; with only one, the IndexOutOfBoundsException is caught
			// below and weekModel keeps its earlier value.
			weekModel = ParseUtils.parseWeekModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			Utils.log("LocationModelBasicNowWeek.weekModel:", weekModel.toString());

			Utils.log("calculateFields.basicNowModel", "start: " + Utils.formatTimeForLog(basicNowModel.getStartTime()));
			Utils.log("calculateFields.basicNowModel", "current: " + Utils.formatTimeForLog(System.currentTimeMillis()));
	
		} catch (Exception e) {
			// A failure in the now parse skips the week parse too, since both run in this one
			// block.
			e.printStackTrace();
		}

		Utils.log("LocationModelBasicNowWeek.calculateFields.END -------------------------------------------------------------------");

	}

	@Override
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}

	public List<WeatherWeekModel> getWeekModel() {
		return weekModel;
	}

	@Override
	public String toString() {
		return "LocationModelBasicNowWeek{" +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				'}';
	}

	@Override
	public boolean hasPrecipitation() {
		// Same rule as the parent class: rain strictly above 0.05, and false while basicNowModel
		// is null.
		return (basicNowModel != null && basicNowModel.getRain() > 0.05);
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
