/*
 * Holds one saved weather location: its id, names, coordinates and flags, the raw forecast data in
 * info, and the forecast models derived from that data. calculateFieldsV3 has to run after info is
 * filled. It takes the UTC offset and sun times from the first current-conditions entry, builds
 * the day, week, hourly and warning models, and reconciles the current values with the hourly
 * ones. It also writes sun times onto the day headers and the app template. The getters then
 * expose these derived models, and compareTo uses getDisplayName together with the current and
 * featured flags to order locations.
 */
package com.solvivik.morecast.network.model.base;

import S3.a_2;
import S3.c_2;

import com.solvivik.morecast.model.AppTemplateModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.io.Serializable;
import java.util.List;

import app.api.DataManager;
import app.community.ModelParser;
import app.community.TimeLocationUtils;

public class LocationModel extends DayLightBase implements Comparable<LocationModel>, Serializable {

    /**
     * Produced by getResolution from the raw resolution string; HIGH is also the fallback for null
     * or any unrecognised text.
     */
    public enum LocationResolution {
        LOW,
        HIGH,
    }

    private static final long serialVersionUID = 1L;

    @a_2
    @c_2("active")
    private boolean isActive;

    @a_2
    @c_2("is_home")
    private boolean isHome;

    @a_2
    @c_2("is_pinpoint")
    private boolean is_pinpoint;

    @a_2
    @c_2("is_featured")
    private boolean isFeatured;

    @a_2
    @c_2("poi_id")
    private String poiId;

    @a_2
    @c_2("location_id")
    private int locationId;

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("poi_name")
    private String poiName;

    @a_2
    @c_2("poi_coordinate")
    private MapCoordinateModel poiCoordinate;

    @a_2
    @c_2("pinpoint_name")
    private String pinpointName;

    @a_2
    @c_2("pinpoint_coordinate")
    private MapCoordinateModel pinpointCoordinate;

    @a_2
    @c_2("poi_zoom")
    private MapZoomModel poiZoom;

    @a_2
    @c_2("feature_zone")
    private String resolution;

    @a_2
    @c_2("last_update")
    private String lastUpdate;

    @a_2
    @c_2("app_template")
    private AppTemplateModel appTemplate;

    @a_2
    @c_2("user_alerts_count")
    private int userAlertsCount;

    @a_2
    @c_2("timezone")
    private String timezone;

    @a_2
    @c_2("info")
    private InfoModelV3 info;

    @a_2
    @c_2("utc_offset")
    private int utcOffsetSeconds;

    @a_2
    @c_2("mrmorecast")
    private String mrMorecastFunFact;

    @a_2
    @c_2("sunrise")
    private String sunriseString;

    @a_2
    @c_2("sunset")
    private String sunsetString;

    /**
     * Epoch millis, -1 until calculateFieldsV3 runs with non-null info, so -1 means not yet
     * computed.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    /**
     * None of the fields from here to weekWarningModel is annotated, and calculateFieldsV3 is what
     * fills them; each is left unset when its source day or list is missing.
     */
    private WeatherBasicNowModel basicNowModel;
    private WeatherDayModel todayModel;
    private WeatherDayModel tomorrowModel;
    private WeatherDayModel dayAfterTomorrowModel;
    private List<WeatherWeekModel> weekModel;

    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;

    private List<Double> weekWarningModel;

    /**
     * Starts as an empty string rather than null, and only setReverseGeoCodedName changes it.
     */
    private String reverseGeoCodedName = "";

    public LocationModel() {
    }

    public void calculateFieldsV3() {
        // The active flag is refreshed even when info is null and the method returns straight
        // after.
        setActive(DataManager.getInstance().getActiveLocationId() == getLocationId());
        if (info == null) {
            return;
        }
        // Index 0 of the current-conditions list is read here and in the lines below, so a
        // non-null info with an empty list throws; that entry's start time also supplies the
        // offset used by every later time conversion.
        setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.getBasicNowV3List().get(0).getStarttime()));

        sunriseTime = TimeLocationUtils.sunTimeToMillis(sunriseString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
        sunsetTime = TimeLocationUtils.sunTimeToMillis(sunsetString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());

        // Parsed before the day blocks because each of them reads basicNowModel.isDaylight().
        basicNowModel = ModelParser.parseBasicNowModelV3(info.getBasicNowV3List().get(0));

        if (info.getDay0() != null) {
            todayModel = ModelParser.parseDayModelV3(info.getDay0());
            // The day's hourly advanced part uses the location-wide sunrise and sunset from above,
            // while the two header lines below convert the day's own sun strings against that
            // day's start time.
            todayModel.setDayAdvancedModel(ModelParser.parseDayAdvancedModels(info.getDay0(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));
            info.getDay0().getHeaderValues().setSunriseTime(TimeLocationUtils.sunTimeToMillis(info.getDay0().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay0().getStartTime()));
            info.getDay0().getHeaderValues().setSunsetTime(TimeLocationUtils.sunTimeToMillis(info.getDay0().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay0().getStartTime()));
        }

        if (info.getDay1() != null) {
            tomorrowModel = ModelParser.parseDayModelV3(info.getDay1());
            tomorrowModel.setDayAdvancedModel(ModelParser.parseDayAdvancedModels(info.getDay1(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));
            info.getDay1().getHeaderValues().setSunriseTime(TimeLocationUtils.sunTimeToMillis(info.getDay1().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay1().getStartTime()));
            info.getDay1().getHeaderValues().setSunsetTime(TimeLocationUtils.sunTimeToMillis(info.getDay1().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay1().getStartTime()));
        }

        if (info.getDay2() != null) {
            dayAfterTomorrowModel = ModelParser.parseDayModelV3(info.getDay2());
            dayAfterTomorrowModel.setDayAdvancedModel(ModelParser.parseDayAdvancedModels(info.getDay2(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));
            info.getDay2().getHeaderValues().setSunriseTime(TimeLocationUtils.sunTimeToMillis(info.getDay2().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay2().getStartTime()));
            info.getDay2().getHeaderValues().setSunsetTime(TimeLocationUtils.sunTimeToMillis(info.getDay2().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay2().getStartTime()));
        }

        // Like the three lists below, only the first entry is parsed, and an empty list leaves
        // weekModel unset.
        if (info.getWeekAdvancedV3List().size() != 0) {
            weekModel = ModelParser.parseWeekModelV3(info.getWeekAdvancedV3List().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight());
        }

        if (info.getWeekWarningList().size() != 0) {
            weekWarningModel = ModelParser.parseWeekWarnings(info.getWeekWarningList().get(0));
        }

        // Only the first advanced list entry is parsed; an empty list leaves advancedModel null.
        if (info.getAdvanced().size() != 0) {
            advancedModel = ModelParser.parseAdvancedModel(info.getAdvanced().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight());
        }

        if (info.getBasic48H().size() != 0) {
            basic48HModel = ModelParser.parseBasic48HModelV3(info.getBasic48H().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        }


        // Example: current data starting at 10:00 and checked at 10:40 gives 10:00 + 3600000 ms =
        // 11:00, which is still later than now, so index 1 of both lists takes the current values;
        // checked at 11:10, the hourly entry wins instead. Because index 1 is read, both lists
        // need at least two entries.
        if (basic48HModel != null && advancedModel != null) {
            // while the current-hour data is less than an hour old it overrides the hourly lists,
            // otherwise the hourly values override the current-hour data

            if (basicNowModel.getStartTime() + 3600000L > System.currentTimeMillis()) {
                basic48HModel.get(1).setWxType(basicNowModel.getWxType());
                basic48HModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());
            } else {
                basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                basicNowModel.setWxType(basic48HModel.get(1).getWxType());
                // At this point basicNowModel already holds the hourly temperature copied two
                // lines above, so the advanced entry ends up with the hourly temperature and the
                // current rain.
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());
            }

        }


        if (appTemplate != null) {
            // info is non-null here because of the early return, so the template's offset comes
            // from the same first start time; its sunrise and sunset strings, however, come from
            // the template itself.
            appTemplate.setUtcOffsetSeconds(TimeLocationUtils.parseUtcOffsetSeconds(info.getBasicNowV3List().get(0).getStarttime()));
            appTemplate.setSunriseTime(TimeLocationUtils.sunTimeToMillis(appTemplate.getSunrise(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
            appTemplate.setSunsetTime(TimeLocationUtils.sunTimeToMillis(appTemplate.getSunset(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
        }
    }

    public List<WeatherAdvancedModel> getAdvancedModel() {
        return advancedModel;
    }

    public AppTemplateModel getAppTemplate() {
        return appTemplate;
    }

    public List<WeatherBasic48HModel> getBasic48HModel() {
        return basic48HModel;
    }

    private long calcSunriseTime() {
        return TimeLocationUtils.sunTimeToMillis(sunriseString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
    }

    private long calcSunsetTime() {
        return TimeLocationUtils.sunTimeToMillis(sunsetString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
    }

    public WeatherBasicNowModel getBasicNowModel() {
        return basicNowModel;
    }

    /**
     * The pinpoint coordinate wins when set; otherwise the POI coordinate is returned, and that
     * one may also be null.
     */
    public MapCoordinateModel getCoordinate() {
        return pinpointCoordinate == null ? poiCoordinate : pinpointCoordinate;
    }

    public WeatherDayModel getDayAfterTomorrowModel() {
        return dayAfterTomorrowModel;
    }

    /**
     * Returns the first non-empty value of name, then pinpointName, then poiName, or an empty
     * string, never null. Example: name "" and pinpointName "Harbour" gives "Harbour".
     */
    public String getDisplayName() {
        if (name != null && !name.equals("")) {
            return name;
        } else if (pinpointName != null && !pinpointName.equals("")) {
            return pinpointName;
        } else if (poiName != null && !poiName.equals("")) {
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

    /**
     * Returns 0 when info, the first sun-and-moon entry, its values or its phase list is missing
     * or empty, so 0 can also mean no data.
     */
    public double getMoonPhase() {
        if (info != null && info.getSunAndMoon().size() > 0) {
            if (info.getSunAndMoon().get(0).getValues() != null &&
                    info.getSunAndMoon().get(0).getValues().getMoonPhase().size() > 0) {
                return info.getSunAndMoon().get(0).getValues().getMoonPhase().get(0);
            }
        }

        return 0;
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
     * The match ignores case: "LowRes" gives LOW, while null or any other text, "highres"
     * included, gives HIGH.
     */
    public LocationResolution getResolution() {
        if ("lowres".equalsIgnoreCase(resolution)) {
            return LocationResolution.LOW;
        } else if ("highres".equalsIgnoreCase(resolution)) {
            return LocationResolution.HIGH;
        }

        return LocationResolution.HIGH;
    }

    public String getReverseGeoCodedName() {
        return reverseGeoCodedName;
    }

    public long getSunriseTime() {
        return sunriseTime;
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

    public WeatherDayModel getTomorrowModel() {
        return tomorrowModel;
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    public List<Double> getWeekWarningModel() {
        return weekWarningModel;
    }

    /**
     * Returns true at the first advanced entry whose rain is strictly above 0.05; a null or empty
     * list gives false. Example: rains 0.0, 0.05, 0.1 give true only because of 0.1.
     */
    public boolean hasPrecipitation() {
        if (advancedModel == null) {
            return false;
        }

        boolean hasRain = false;

        for (WeatherAdvancedModel advancedModel : advancedModel) {
            if (advancedModel.getRain() > 0.05) {
                hasRain = true;
                break;
            }
        }

        return hasRain;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Id 0 marks the current location, and setCurrentLocation writes exactly that id.
     */
    public boolean isCurrentLocation() {
        return locationId == 0;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isHome() {
        return isHome;
    }

    /**
     * True exactly when getDisplayName would return the empty string, since it checks the same
     * three names for null or empty.
     */
    public boolean needsGeocodingName() {
        return (name == null || name.equals(""))
                && (poiName == null || poiName.equals(""))
                && (pinpointName == null || pinpointName.equals(""));
    }

    public void parseInfoFields() {

    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCurrentLocation(boolean currentLocation) {
        // Passing false overwrites any stored id with Integer.MAX_VALUE, so the previous id is
        // lost.
        locationId = currentLocation ? 0 : Integer.MAX_VALUE;
    }

    public void setHome(boolean home) {
        isHome = home;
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

    public void setPoiZoom(MapZoomModel poiZoom) {
        this.poiZoom = poiZoom;
    }

    public void setReverseGeoCodedName(String reverseGeoCodedName) {
        this.reverseGeoCodedName = reverseGeoCodedName;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    /**
     * Includes identity, naming and time fields only; info and the derived weather models are left
     * out.
     */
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
     * Orders the current location first, then featured locations, then by display name ignoring
     * case. Example: a featured "Athens" sorts after the current location "Zurich" but before a
     * non-featured "Berlin".
     */
    @Override
    public int compareTo(LocationModel locationModel) {
        if (isCurrentLocation() != locationModel.isCurrentLocation()) {
            return isCurrentLocation() ? -1 : 1;
        }
        if (isFeatured() != locationModel.isFeatured()) {
            return isFeatured() ? -1 : 1;
        }
        return this.getDisplayName().compareToIgnoreCase(locationModel.getDisplayName());
    }

    /**
     * isFeatured, isHome, info and all derived models keep their defaults; the id becomes 0 or
     * Integer.MAX_VALUE through setCurrentLocation.
     */
    public LocationModel(PoiPinpointModel poiPinpointModel) {
        setName(poiPinpointModel.getName());
        setPoiId(poiPinpointModel.getId());
        setPoiName(poiPinpointModel.getPoiName());
        setPoiCoordinate(poiPinpointModel.getPoiCoordinate());
        setPinpointName(poiPinpointModel.getPinpointName());
        setPinpointCoordinate(poiPinpointModel.getPinpointCoordinate());
        setPoiZoom(poiPinpointModel.getZoom());
        setCurrentLocation(poiPinpointModel.isCurrentLocation());
    }
}
