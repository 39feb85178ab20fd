/*
 * Holds the extended current weather for one location. parseInfoFields takes the UTC offset, the
 * sunrise and sunset millis and the daylight flag from the first info entry. It then passes
 * daylight to ParseUtils to build extendedNowModel. The model reports no precipitation, whatever
 * data was parsed.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;

import java.io.Serializable;

import com.solvivik.morecast.network.utils.ParseUtils;
import app.community.TimeLocationUtils;

/**
 * Location model holding the extended current weather
 *
 */
public class LocationModelExtendedNow extends LocationModelBase implements Serializable {
	
	private static final long serialVersionUID = 1L;

	protected WeatherExtendedNowModel extendedNowModel;
	
	
	public WeatherExtendedNowModel getExtendedNowModel() {
		return extendedNowModel;
	}
	
	@Override
	public void parseInfoFields() {
		
		TimeLocationUtils.logDebug("LocationModelBasicNow.parseInfoFields");
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		// Both sun strings are needed. If either is null, the previous sunriseTime and sunsetTime
		// are used for the daylight check.
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}
		
		try {

			setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
			
			TimeLocationUtils.logDebug("LocationModelBasicNow.daylight: " + daylight);
		
			// Daylight is an input to this parser, so it must be computed first.
			extendedNowModel = ParseUtils.parseExtendedNowModel(info.get(0), daylight);
			
			TimeLocationUtils.logDebug("LocationModelBasicNow.basicNowModel" + extendedNowModel.toString());
				
			TimeLocationUtils.logDebug("parseInfoFields.basicNowModel start: " + TimeLocationUtils.formatFullTimestamp(extendedNowModel.getStartTime()));
			TimeLocationUtils.logDebug("parseInfoFields.basicNowModel current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
			
		} catch(Exception e) {
			// Exceptions are printed and swallowed, so extendedNowModel stays null if parsing
			// entry 0 failed.
			e.printStackTrace();
			
		}
		
		TimeLocationUtils.logDebug("LocationModelBasicNow.parseInfoFields.END -------------------------------------------------------------------");
	}

	@Override
	public String toString() {
		return "LocationModelBasicNow{" +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				'}';
	}

	@Override
	public boolean hasPrecipitation() {
		// Always returns false; no field of extendedNowModel is consulted.
		return false;
	}
}
