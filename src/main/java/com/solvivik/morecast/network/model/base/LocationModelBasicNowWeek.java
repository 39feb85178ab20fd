/*
 * Pairs the current weather with a week list, parsed from info entries 0 and 1. parseInfoFields
 * takes the UTC offset, sun times and daylight from the start time of entry 0 and parses the
 * current weather from that entry. It then passes the values it has just computed to the week
 * parser for entry 1. Unlike the 48-hour variant, the two models are not reconciled with each
 * other.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelBasicNowWeek extends LocationModelBasicNow implements Serializable {
	
	protected List<WeatherWeekModel> weekModel;

	
	@Override
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}
	public List<WeatherWeekModel> getWeekModel() {
		return weekModel;
	}
	
	/**
	 * @return true, if the basicNowModel has a rain value above 0.05
	 */
	@Override
	public boolean hasPrecipitation() {
		if (null == basicNowModel) {
			return false;
		}
		// Same rule as the parent: rain must exceed 0.05, and a model that was never parsed gives
		// false.
		return (basicNowModel.getRain() > 0.05);
	}
	
	@Override
	public boolean isActive() {
		return active;
	}
	@Override
	public void parseInfoFields() {
		
		TimeLocationUtils.logDebug("LocationModelBasicNowWeek.calculateFields");
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}
		
		try {
			// parseWeekModel receives daylight, so the flag must be set here before that call.
			setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

			TimeLocationUtils.logDebug("LocationModelBasicNowWeek.daylight: " + daylight);
			
			basicNowModel = ModelParser.parseBasicNowModel(info.get(0));
			TimeLocationUtils.logInfo("LocationModelBasicNowWeek.basicNowModel", basicNowModel.toString());
			
			
			// Entry 1 is required. If info has only one entry, get(1) throws and the catch leaves
			// weekModel unset, although basicNowModel has already been parsed.
			weekModel = ModelParser.parseWeekModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			
			TimeLocationUtils.logInfo("LocationModelBasicNowWeek.weekModel:", weekModel.toString());

			TimeLocationUtils.logInfo("calculateFields.basicNowModel", "start: " + TimeLocationUtils.formatFullTimestamp(basicNowModel.getStartTime()));
			TimeLocationUtils.logInfo("calculateFields.basicNowModel", "current: " + TimeLocationUtils.formatFullTimestamp(System.currentTimeMillis()));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		TimeLocationUtils.logDebug("LocationModelBasicNowWeek.calculateFields.END -------------------------------------------------------------------");
	}	
	
	@Override
	public void setActive(boolean active) {
		this.active = active;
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
