/*
 * Combines the current weather with the 48-hour list, parsed from info entries 0 and 1.
 * parseInfoFields first takes the offset, sun times and daylight from entry 0 and hands them to
 * the 48-hour parser. It then reconciles one slot: the 48-hour entry at index 1 and basicNowModel
 * exchange temperature and weather type. The age of the current data decides which way the values
 * are copied.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;

import java.io.Serializable;
import java.util.List;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelBasicNowBasic48H extends LocationModelBasicNow implements Serializable {
	
	private List<WeatherBasic48HModel> basic48HModel;

	
	public List<WeatherBasic48HModel> getBasic48HModel() {
		return basic48HModel;
	}

	@Override
	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void parseInfoFields() {

		TimeLocationUtils.logDebug("LocationModelBasicNowBasic48H.calculateFields");
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}

		try {

			setDaylight(TimeLocationUtils.isWithinRange(TimeLocationUtils.parseIsoMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));


			basicNowModel = ModelParser.parseBasicNowModel(info.get(0));
			TimeLocationUtils.logInfo("LocationModelBasicNowBasic48AdvancedWeek.basicNowModel", basicNowModel.toString());

			// This call receives the daylight value set just above, so setDaylight must stay
			// before it.
			basic48HModel = ModelParser.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

			// now data younger than an hour overrides the 48h entry, otherwise the 48h entry overrides now
			if(basicNowModel.getStartTime() + 1000*60*60 > System.currentTimeMillis()) {
				// Example: a now start time of 10:00 gives a cutoff of 11:00, since 1000*60*60 is
				// 3,600,000 ms. At 10:40 this branch copies now into index 1; at 11:05 the else
				// branch copies index 1 into now.
				basic48HModel.get(1).setWxType(basicNowModel.getWxType());
				basic48HModel.get(1).setTemp(basicNowModel.getTemp());

				TimeLocationUtils.logInfo("calculateFields.basicNowModel", "now is not shifted");

			} else {

				basicNowModel.setTemp(basic48HModel.get(1).getTemp());
				basicNowModel.setWxType(basic48HModel.get(1).getWxType());		

				TimeLocationUtils.logInfo("calculateFields.basicNowModel", "now is shifted");
			}

		} catch(Exception e) {
			// Failures, such as a 48-hour list with fewer than two entries, are printed and
			// swallowed, and any fields not yet reached stay unset.
			e.printStackTrace();
		}
		
		TimeLocationUtils.logDebug("LocationModelBasicNowBasic48H.calculateFields.END -------------------------------------------------------------------");
	}	
	
	@Override
	public void setActive(boolean active) {
		this.active = active;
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

}
