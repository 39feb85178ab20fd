/*
 * Adds a week list and optional health data to the extended current weather. parseInfoFields reads
 * entry 0 for the offset, sun times, daylight and extended current weather. It reads entry 1 for
 * the week list, built from those values. It reads entry 2 for health data, but only when that
 * entry exists.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

import com.solvivik.morecast.network.utils.ParseUtils;
import app.community.TimeLocationUtils;

/**
 * Extended current weather location model with week and health data
 *
 */
public class LocationModelExtendedNowWeek extends LocationModelExtendedNow implements Serializable {
	
	/**
	 * Filled from info entry 1, and null until parseInfoFields gets that far.
	 */
	protected List<WeatherWeekModel> weekModel;
	
	private WeatherHealthModel healthModel;
	
	@Override
	public WeatherExtendedNowModel getExtendedNowModel() {
		return extendedNowModel;
	}
	public WeatherHealthModel getHealthModel() {
		return healthModel;
	}
	
	public List<WeatherWeekModel> getWeekModel() {
		return weekModel;
	}
	
	@Override
	public void parseInfoFields() {
		
		TimeLocationUtils.logDebug("LocationModelBasicNowWeek.parseInfoFields");
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}
		
		try {
			setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

			TimeLocationUtils.logDebug("LocationModelBasicNowWeek.daylight: " + daylight);
			
			extendedNowModel = ParseUtils.parseExtendedNowModel(info.get(0), daylight);
			
			TimeLocationUtils.logDebug("LocationModelBasicNowWeek.basicNowModel" + extendedNowModel.toString());
			
			// The extended week parser receives the sun times, offset and daylight computed from
			// entry 0, so those steps must come before it.
			weekModel = ParseUtils.parseWeekModelExtended(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			TimeLocationUtils.logDebug("LocationModelBasicNowWeek.weekModel:" + weekModel.toString());
			
			// Health data is optional. With exactly two entries this step is skipped and
			// healthModel stays null; with three or more, entry 2 is parsed.
			if(info.size() > 2) {
				healthModel = ParseUtils.parseExtendedNowHealtWeather(info.get(2));
			}
			
				
			TimeLocationUtils.logDebug("parseInfoFields.basicNowModel start: " + TimeLocationUtils.formatFullTimestamp(extendedNowModel.getStartTime()));
			TimeLocationUtils.logDebug("parseInfoFields.basicNowModel current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
			
		} catch(Exception e) {
			// A failure on entry 1 stops parsing before the health step, so both weekModel and
			// healthModel stay unset.
			e.printStackTrace();
			
		}
		
		TimeLocationUtils.logDebug("LocationModelBasicNowWeek.parseInfoFields.END -------------------------------------------------------------------");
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
}
