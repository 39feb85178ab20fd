/*
 * Holds the current weather for one location. parseInfoFields takes the UTC offset, the sunrise
 * and sunset millis and the daylight flag from the start time of the first info entry, then parses
 * that entry into basicNowModel. The getter and hasPrecipitation read basicNowModel afterwards.
 * Until parseInfoFields has run successfully, basicNowModel is null.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;

import java.io.Serializable;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelBasicNow extends LocationModelBase implements Serializable {
	
	private static final long serialVersionUID = 1L;

	protected WeatherBasicNowModel basicNowModel;
	
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}
	
	/**
	 * @return true, if the basicNowModel has a rain value above 0.05
	 */
	@Override
	public boolean hasPrecipitation() {
		if (null == basicNowModel) {
			return false;
		}
		// Rain must be strictly above 0.05, so a value of exactly 0.05 returns false.
		return (basicNowModel.getRain() > 0.05);
	}
	
	@Override
	public void parseInfoFields() {
		
		TimeLocationUtils.logDebug("LocationModelBasicNow.calculateFields");
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		// Sun times are computed only when both strings are present. Otherwise sunriseTime and
		// sunsetTime keep their earlier values, and the daylight check below uses those.
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}
		
		try {

			setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));
			
			TimeLocationUtils.logDebug("LocationModelBasicNow.daylight: " + daylight);
			
			basicNowModel = ModelParser.parseBasicNowModel(info.get(0));
			TimeLocationUtils.logInfo("LocationModelBasicNow.basicNowModel", basicNowModel.toString());
			
			TimeLocationUtils.logInfo("calculateFields.basicNowModel", "start: " + TimeLocationUtils.formatFullTimestamp(basicNowModel.getStartTime()));
			TimeLocationUtils.logInfo("calculateFields.basicNowModel", "current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
		} catch(Exception e) {
			// Any parse failure is printed and swallowed. basicNowModel may then stay null or keep
			// an earlier value, and a null model makes hasPrecipitation return false.
			e.printStackTrace();
			
		}

		TimeLocationUtils.logDebug("LocationModelBasicNow.calculateFields.END -------------------------------------------------------------------");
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
	
}
