/*
 * Gson fills this location record from JSON keys, and its weather sections are then derived from
 * the info list. parseInfoFields reads the UTC offset and sun times from info entry 0 and parses
 * the current weather for every location. For active locations it also parses the 48-hour,
 * advanced, week and three day sections from entries 1 to 6, then reconciles the current slot.
 * Display name, coordinate and sort order are resolved from the optional name, pinpoint and POI
 * fields, and current and featured locations sort first.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModelV2 extends DayLightBase implements Comparable<LocationModel>, Serializable {
	
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("name")
	private String name;
	
	@Expose
	@SerializedName("poi_id")
	private String poiId;
	
	@Expose
	@SerializedName("active")
	private boolean isActive;
	
	@Expose
	@SerializedName("is_home")
	private boolean isHome;
	
	@Expose
	@SerializedName("is_pinpoint")
	private boolean is_pinpoint;
	
	@Expose
	@SerializedName("info")
	private List<InfoModel> info = new ArrayList<>();
	
	@Expose
	@SerializedName("utc_offset")
	private int utcOffsetSeconds;
	
	@Expose
	@SerializedName("last_update")
	private String lastUpdate;
	
	@Expose
	@SerializedName("timezone")
	private String timezone;
	
	@Expose
	@SerializedName("location_id")
	private int locationId;
	
	@Expose
	@SerializedName("is_featured")
	private boolean isFeatured;
	
	@Expose
	@SerializedName("user_alerts_count")
	private int userAlertsCount;
	
	@Expose
	@SerializedName("sunrise")
	private String sunrise;
	
	@Expose
	@SerializedName("sunset")
	private String sunset;
	
	/**
	 * Holds the raw feature_zone string, which getResolution maps to the enum.
	 */
	@Expose
	@SerializedName("feature_zone")
	private String resolution;

	@Expose
	@SerializedName("poi_name")
	private String poiName;
	
	@Expose
	@SerializedName("poi_coordinate")
	private MapCoordinateModel poiCoordinate;
	
	@Expose
	@SerializedName("pinpoint_name")
	private String pinpointName;
	
	@Expose
	@SerializedName("pinpoint_coordinate")
	private MapCoordinateModel pinpointCoordinate;
	
	@Expose
	@SerializedName("poi_zoom")
	private MapZoomModel poiZoom;
	
	@Expose
	@SerializedName("mrmorecast")
	private String mrMorecastFunFact;

	
	/**
	 * The fields below have no Gson annotations and stay null until parseInfoFields fills them.
	 */
	private WeatherBasicNowModel basicNowModel;
	
	private List<WeatherBasic48HModel> basic48HModel;

	private List<WeatherAdvancedModel> advancedModel;
	
	private WeatherDayModel todayModel;
	
	private WeatherDayModel tomorrowModel;
	
	private WeatherDayModel dayAfterTomorrowModel;
	
	private List<WeatherWeekModel> weekModel;

	/**
	 * A value of -1 means the sun time has not been computed. parseInfoFields sets both only when
	 * the sunrise and sunset strings are both present.
	 */
	private long sunriseTime = -1;
	private long sunsetTime = -1;
	
	/**
	 * Uses the offset and the start time of entry 0 as reference, so info must not be empty.
	 */
	private long calcSunriseTime() {
		return TimeLocationUtils.sunTimeToMillis(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
	}
	
	private long calcSunsetTime() {
		return TimeLocationUtils.sunTimeToMillis(sunset, utcOffsetSeconds, info.get(0).getStarttime());
	}
	
	public List<WeatherAdvancedModel> getAdvancedModel() {
		return advancedModel;
	}

	public List<WeatherBasic48HModel> getBasic48HModel() {
		return basic48HModel;
	}

	public WeatherBasicNowModel getBasicNowModel() {
		return basicNowModel;
	}

	public MapCoordinateModel getCoordinate() {
		
		// A pinpoint coordinate takes precedence. The POI coordinate is the fallback and may
		// itself be null.
		if(null != pinpointCoordinate) {
			return pinpointCoordinate;
		} else {
			return poiCoordinate;
		}

	}

	/**
	 * Returns the first of name, pinpointName and poiName that is neither null nor empty. For
	 * example, name "" and pinpointName "Pier" give "Pier". If all three are empty or null, the
	 * result is "".
	 */
	public String getDisplayName() {
		
		if(null != name && !name.equals("")) {
			return name;
		}
		
		if(null != pinpointName && !pinpointName.equals("")) {
			return pinpointName;
		}
		
		if(null != poiName && !poiName.equals("")) {
			return poiName;
		}
		
		return "";
	}
	
	public String getLastUpdate() {
		return lastUpdate;
	}

	public int getLocationId() {
		return locationId;
	}

	public String getName() {
		return name;
	}

	public MapCoordinateModel getPinpointCoordinate() {
		return pinpointCoordinate;
	}

	public String getPinpointName() {
		return pinpointName;
	}

	public MapCoordinateModel getPoiCoordinate() {
		return poiCoordinate;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getPoiName() {
		return poiName;
	}

	public MapZoomModel getPoiZoom() {
		return poiZoom;
	}

	/**
	 * Only "lowres", in any letter case, maps to LOW. "highres" and every other value map to HIGH.
	 */
	public LocationResolution getResolution() {
		if(resolution.equalsIgnoreCase("lowres")) {
			return LocationResolution.LOW;
		} else if(resolution.equalsIgnoreCase("highres")) {
			return LocationResolution.HIGH;
		} else {
			return LocationResolution.HIGH;
		}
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

	public WeatherDayModel getTodayModel() {
		return todayModel;
	}
	
	public int getUtcOffsetSeconds() {
		return utcOffsetSeconds;
	}
	
	public List<WeatherWeekModel> getWeekModel() {
		return weekModel;
	}
	
	/**
	 * @return true, if any of the advanced model items has a rain value above 0.05
	 */
	public boolean hasPrecipitation() {
		
		// This scans each hourly advanced item, and a single item above 0.05 is enough. A null
		// list, as left for inactive or unparsed locations, gives false.
		if (null == advancedModel) {
			return false;
		}
		
		for (WeatherAdvancedModel oneHour: advancedModel) {
			if (oneHour.getRain() > 0.05) {
				return true;
			}
		}
		return false;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * A locationId of 0 marks the current location. Because an int field defaults to 0, this also
	 * holds when location_id is missing.
	 */
	public boolean isCurrentLocation() {
		return (locationId == 0);
	}

	public boolean isFeatured() {
		return isFeatured;
	}

	public boolean isHome() {
		return isHome;
	}

	/**
	 * Preconditions: info must not be empty. For active locations it needs at least four entries,
	 * because entries 1 to 3 are read outside any try.
	 */
	public void parseInfoFields() {
		
		setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.get(0).getStarttime()));
		if(null != sunrise && null != sunset) {
			sunriseTime = calcSunriseTime();
			sunsetTime = calcSunsetTime();
		}
		
		// The current weather is parsed for every location; the sections below are parsed only
		// when isActive is set.
		basicNowModel = ModelParser.parseBasicNowModel(info.get(0));
		
		if(isActive) {
			// daylight is passed as it already stands, because this method does not set it.
			basic48HModel = ModelParser.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			advancedModel = ModelParser.parseAdvancedModels(info.get(2), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, false);
			weekModel = ModelParser.parseWeekModel(info.get(3), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
			
			// Day sections are optional. Entries 4 to 6 are each parsed twice, once as a day model
			// and once as an advanced list with the final flag true. The first failure skips the
			// rest: with five entries, todayModel is parsed but get(5) throws, so no day model
			// gets its advanced list.
			try {
				todayModel = ModelParser.parseDayModel(info.get(4));
				tomorrowModel = ModelParser.parseDayModel(info.get(5));
				dayAfterTomorrowModel = ModelParser.parseDayModel(info.get(6));
				
				todayModel.setDayAdvancedModel(ModelParser.parseAdvancedModels(info.get(4), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
				tomorrowModel.setDayAdvancedModel(ModelParser.parseAdvancedModels(info.get(5), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
				dayAfterTomorrowModel.setDayAdvancedModel(ModelParser.parseAdvancedModels(info.get(6), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
			} catch(Exception e) {
				TimeLocationUtils.logDebug("LocationModel.parseInfoFields: DayModels not found");
			}

			
			// now data younger than an hour overrides the hourly entries, otherwise the 48h entry overrides now
			if(basicNowModel.getStartTime() + 1000*60*60 > System.currentTimeMillis()) {
				// Within an hour of the now start time, now overwrites index 1 of both hourly
				// lists: type and temperature in the 48-hour list, temperature and rain in the
				// advanced list. With a start of 08:00, a clock at 08:59 lands here, while 09:00
				// goes to the else branch. Both lists need at least two entries.
				basic48HModel.get(1).setWxType(basicNowModel.getWxType());
				basic48HModel.get(1).setTemp(basicNowModel.getTemp());
				
				advancedModel.get(1).setTemp(basicNowModel.getTemp());
				advancedModel.get(1).setRain(basicNowModel.getRain());

				TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "now is not shifted");

			} else {

				// Older now data is replaced from the 48-hour entry instead, and rain in the
				// advanced list is left as parsed.
				basicNowModel.setTemp(basic48HModel.get(1).getTemp());
				basicNowModel.setWxType(basic48HModel.get(1).getWxType());		
				
				// The now temperature has just been copied from the 48h list.
				advancedModel.get(1).setTemp(basicNowModel.getTemp());

				TimeLocationUtils.logInfo("parseInfoFields.basicNowModel", "now is shifted");
			}

			
		}
		
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public void setInfo(List<InfoModel> info) {
		this.info = info;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate) {
		this.pinpointCoordinate = pinpointCoordinate;
	}

	public void setPinpointName(String pinpointName) {
		this.pinpointName = pinpointName;
	}

	public void setPoiCoordinate(MapCoordinateModel poiCoordinate) {
		this.poiCoordinate = poiCoordinate;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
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
	
	@Override
	public String toString() {
		return "LocationModel{" +
				"isActive=" + isActive +
				", isHome=" + isHome +
				", is_pinpoint=" + is_pinpoint +
				", poiId='" + poiId + '\'' +
				", locationId=" + locationId +
				", name='" + name + '\'' +
				", poiName='" + poiName + '\'' +
				", poiCoordinate=" + poiCoordinate +
				", pinpointName='" + pinpointName + '\'' +
				", pinpointCoordinate=" + pinpointCoordinate +
				", poiZoom=" + poiZoom +
				", utcOffsetSeconds=" + utcOffsetSeconds +
				", lastUpdate='" + lastUpdate + '\'' +
				", timezone='" + timezone + '\'' +
				", daylight=" + daylight +
				'}';
	}

	/**
	 * Orders the current location first, then featured locations, then the rest by display name
	 * ignoring case. For example, when neither is current and only this one is featured, the
	 * result is -1 and this location sorts earlier.
	 */
	@Override
	public int compareTo(LocationModel other) {
		
		if(other.isCurrentLocation()) {
			return 1;
		} else if(isCurrentLocation()) {
			return -1;
		} else if(other.isFeatured()) {
			return 1;
		} else if(isFeatured()) {
			return -1;
		} else {
			return getDisplayName().compareToIgnoreCase(other.getDisplayName());
		}
	}

	/**
	 * Returned by getResolution, based on the feature_zone string.
	 */
	public enum LocationResolution {
		LOW, HIGH
	}
}
