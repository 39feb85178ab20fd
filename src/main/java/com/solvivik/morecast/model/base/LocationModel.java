/*
 * Holds one saved or current place as Gson reads it from JSON, plus the weather display models
 * derived from its nested info block. After deserialization, calculateFieldsV3 must run before any
 * weather getter is used. It sets the active flag from stored preferences and derives the UTC
 * offset and sunrise/sunset millis from the first basic-now entry. It then parses the day, week,
 * warning, advanced and 48-hour models and makes the "now" slot agree between them. The other
 * methods build display names, choose the id or coordinate to query by, test for rain and order
 * places with current location first.
 */
package com.solvivik.morecast.model.base;

import android.text.format.DateUtils;
import com.solvivik.morecast.network.model.base.InfoModelV3;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.AppTemplateModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.MapZoomModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Here we store any general information about a location
 */
public class LocationModel extends DayLightBase implements Comparable<LocationModel>, Serializable {

    /**
     * Version tag for Java serialization; changing it makes instances stored under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /*
    * Serialized fields
    */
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
    @SerializedName("poi_id")
    private String poiId;

    /**
     * Zero marks the current location for isCurrentLocation; setCurrentLocation(false) writes
     * Integer.MAX_VALUE here, and getLocationIdOrCoordinates only sends this id when it is nonzero
     * and the place is not featured.
     */
    @Expose
    @SerializedName("location_id")
    private int locationId;

    @Expose
    @SerializedName("name")
    private String name;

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

    /**
     * calculateFieldsV3 overwrites this whenever info is present; getCurrentDayPeriod and every
     * sun-time conversion read it.
     */
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

    @Expose
    @SerializedName("last_update")
    private String lastUpdate;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    /**
     * Raw nested forecast block with no setter, so it only arrives through deserialization;
     * calculateFieldsV3 reads it and writes sun times back into its day headers.
     */
    @Expose
    @SerializedName("info")
    private InfoModelV3 info;

    /**
     * local time sunrise string
     */
    @Expose
    @SerializedName("sunrise")
    private String sunriseString;

    /**
     * local time sunset string
     */
    @Expose
    @SerializedName("sunset")
    private String sunsetString;


    @Expose
    @SerializedName("is_featured")
    private boolean isFeatured;

    @Expose
    @SerializedName("app_template")
    private AppTemplateModel appTemplate;

    /**
     * Mr Morecast facts or suggestions
     */
    @Expose
    @SerializedName("mrmorecast")
    private String mrMorecastFunFact;

    /**
     * lowres/highres
     */
    @Expose
    @SerializedName("feature_zone")
    private String resolution;

    @Expose
    @SerializedName("user_alerts_count")
    private int userAlertsCount;

    /*
     * Not an API field
     */
    private long sunriseTime = -1;
    /**
     * Both sun times stay at the -1 sentinel until calculateFieldsV3 runs with non-null info, so
     * their getters return -1 before that.
     */
    private long sunsetTime = -1;


    // Display variables
    private WeatherDayModel todayModel;
    private WeatherDayModel tomorrowModel;
    private WeatherDayModel dayAfterTomorrowModel;
    private WeatherBasicNowModel basicNowModel;
    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;
    private List<WeatherWeekModel> weekModel;
    private List<Double> weekWarningModel;


    // Transient variables for display
    private String reverseGeoCodedName = "";  // this name is valid only for the current instance of the model


    /**
     * LocationResolution
     * This marks resolution used for query locations
     */
    public enum LocationResolution {
        /**
         * getResolution maps the feature_zone string onto these two values.
         */
        LOW, HIGH
    }

    /**
     * Leaves every field at its default; info stays null until deserialization fills it, so
     * calculateFieldsV3 then only updates the active flag.
     */
    public LocationModel() {

    }

    /**
     * Copies naming, coordinates and zoom from the POI; locationId becomes 0 for the current
     * location and Integer.MAX_VALUE otherwise, and info stays null.
     */
    public LocationModel(PoiPinpointModel poi) {
        setName(poi.getName());
        setPoiId(poi.getId());
        setPoiName(poi.getPoiName());
        setPoiCoordinate(poi.getPoiCoordinate());
        setPinpointName(poi.getPinpointName());
        setPinpointCoordinate(poi.getPinpointCoordinate());
        setPoiZoom(poi.getZoom());
        setCurrentLocation(poi.isCurrentLocation());
    }

    /**
     * Same as calculateFieldsV3(true): the active flag is always refreshed.
     */
    public void calculateFieldsV3() {
        calculateFieldsV3(true);
    }

    /**
     * parse the whole info bit
     */
    public void calculateFieldsV3(boolean enableSetActiveCheck) {

        if (enableSetActiveCheck) {
            // Active only when the stored last-active id equals this id; a current-location model
            // (id 0) is active when the stored id is 0.
            setActive(MyApplication.get().getPreferenceHelper().getLastActiveLocationId() == this.getLocationId());
        }

        if (info != null) {

            // The offset comes from the first basic-now start time and must be set first, because
            // both sun-time conversions below and every parse call receive it.
            setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.getBasicNowV3List().get(0).getStarttime()));

            // Sunrise and sunset millis are computed before any parsing because the day, week,
            // advanced and 48-hour parsers all take them as arguments.
            sunriseTime = Utils.getTimeFromSunString(sunriseString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
            sunsetTime = Utils.getTimeFromSunString(sunsetString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());

            // BASIC NOW
            basicNowModel = ParseUtils.parseBasicNowModelV3(info.getBasicNowV3List().get(0));


            // BASIC  - 24H
            if (info.getDay0() != null) {
                // The per-day advanced model uses basicNowModel.isDaylight(), so the basic-now
                // model has to be parsed before any of the day blocks.
                todayModel = ParseUtils.parseDayModelV3(info.getDay0());
                todayModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay0(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));

                // set the sunset & sunrise times for day0
                info.getDay0().getHeaderValues().setSunriseTime(Utils.getTimeFromSunString(info.getDay0().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay0().getStartTime()));
                // Each day's header sun times are anchored to that day's own start time, not to
                // the now entry, so each day gets its own date.
                info.getDay0().getHeaderValues().setSunsetTime(Utils.getTimeFromSunString(info.getDay0().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay0().getStartTime()));
            }

            // BASIC  - MORROW
            if (info.getDay1() != null) {
                tomorrowModel = ParseUtils.parseDayModelV3(info.getDay1());
                tomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay1(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));

                // set the sunset & sunrise times for day1
                info.getDay1().getHeaderValues().setSunriseTime(Utils.getTimeFromSunString(info.getDay1().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay1().getStartTime()));
                info.getDay1().getHeaderValues().setSunsetTime(Utils.getTimeFromSunString(info.getDay1().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay1().getStartTime()));
            }

            // BASIC  - DAY AFTER TOMORROW
            if (info.getDay2() != null) {
                dayAfterTomorrowModel = ParseUtils.parseDayModelV3(info.getDay2());
                dayAfterTomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay2(), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight()));

                // set the sunset & sunrise times for day2
                info.getDay2().getHeaderValues().setSunriseTime(Utils.getTimeFromSunString(info.getDay2().getHeaderValues().getSunriseString(), utcOffsetSeconds, info.getDay2().getStartTime()));
                info.getDay2().getHeaderValues().setSunsetTime(Utils.getTimeFromSunString(info.getDay2().getHeaderValues().getSunsetString(), utcOffsetSeconds, info.getDay2().getStartTime()));
            }


            // WEEK
            if (info.getWeekAdvancedV3List().size() != 0) {
                // Only the first element of each list is used; an empty list skips the parse and
                // leaves the field unchanged.
                weekModel = ParseUtils.parseWeekModelV3(info.getWeekAdvancedV3List().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight());
            }

            // WEEK WARNINGS
            if (info.getWeekWarningList().size() != 0) {
                weekWarningModel = ParseUtils.parseWeekWarningModelV3(info.getWeekWarningList().get(0));
            }

            // ADVANCED
            if (info.getAdvanced().size() != 0) {
                advancedModel = ParseUtils.parseAdvancedModelV3(info.getAdvanced().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, basicNowModel.isDaylight());

            }

            // BASIC 48H
            if (info.getBasic48H().size() != 0) {
                // Unlike the other parsers, this one gets the inherited daylight field as its
                // daylight flag rather than basicNowModel.isDaylight().
                basic48HModel = ParseUtils.parseBasic48HModel(info.getBasic48H().get(0), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
            }

            // Index 1 of both lists is the slot treated as "now"; it is reconciled only when both
            // lists were parsed.
            if (basic48HModel != null && advancedModel != null){

                // Example: basic now started at 10:20 and the clock reads 11:00, so 10:20 plus one
                // hour is 11:20, which is later than 11:00, and the observed values overwrite
                // forecast slot 1. At 11:30 the else branch runs instead.
                if ( (basicNowModel.getStartTime()+DateUtils.HOUR_IN_MILLIS) > System.currentTimeMillis()) {
                    // if current 'Basic NOW' is earlier by less than one hour -> show basic now data for Now
                    basic48HModel.get(1).setWxType(basicNowModel.getWxType());
                    basic48HModel.get(1).setTemp(basicNowModel.getTemp());

                    advancedModel.get(1).setTemp(basicNowModel.getTemp());
                    advancedModel.get(1).setRain(basicNowModel.getRain());

                } else {

                    // if Forecast data is newer by more than one hour -> show forecast data for Now
                    basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                    basicNowModel.setWxType(basic48HModel.get(1).getWxType());

                    // In this branch the temperature written to advanced slot 1 has just come from
                    // the forecast, while the rain still comes from basic now.
                    advancedModel.get(1).setTemp(basicNowModel.getTemp());
                    advancedModel.get(1).setRain(basicNowModel.getRain());
                }
            }

            // APP TEMPLATE
            if (appTemplate != null) {
                // The app template gets its own offset and converts its own sunrise/sunset
                // strings, anchored to the same basic-now start time as the location.
                appTemplate.setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.getBasicNowV3List().get(0).getStarttime()));

                appTemplate.setSunriseTime(Utils.getTimeFromSunString(appTemplate.getSunrise(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
                appTemplate.setSunsetTime(Utils.getTimeFromSunString(appTemplate.getSunset(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
            }
        }
    }


    /*
    * Parse the data from the info
    */
    public void parseInfoFields() {
    }

    /**
     * Converts the current time into the place's local hour using utcOffsetSeconds, then tests it
     * against the HomeOneDayFragment start hours in ascending order; hours before the morning
     * start count as NIGHT, and hours from the evening start on count as EVENING.
     */
    public HomeOneDayFragment.DayPeriodIndex getCurrentDayPeriod() {
        int hour = Utils.getTodayHour24(getUtcOffsetSeconds());
        if (hour < HomeOneDayFragment.MORINING_START_HOUR) {
            return HomeOneDayFragment.DayPeriodIndex.NIGHT;
        } else if (hour < HomeOneDayFragment.AFTERNOON_START_HOUR) {
            return HomeOneDayFragment.DayPeriodIndex.MORNING;
        } else if (hour < HomeOneDayFragment.EVENING_START_HOUR) {
            return HomeOneDayFragment.DayPeriodIndex.AFTERNOON;
        } else {
            return HomeOneDayFragment.DayPeriodIndex.EVENING;
        }
    }

    /**
     * @return the basicNowModel
     */
    public WeatherBasicNowModel getBasicNowModel() {
        return basicNowModel;
    }

    /**
     * @return the basic48HModel
     */
    public List<WeatherBasic48HModel> getBasic48HModel() {
        return basic48HModel;
    }

    /**
     * @return the advancedModel
     */
    public List<WeatherAdvancedModel> getAdvancedModel() {
        return advancedModel;
    }

    /**
     * @return the weekModel
     */
    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    /**
     * Daily warning symbols of the coming days, or null when the answer had none.
     */
    public List<Double> getWeekWarningModel() {
        return weekWarningModel;
    }

    /**
     * @return the isActive
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * @param isActive the isActive to set
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * @return the isHome
     */
    public boolean isHome() {
        return isHome;
    }

    /**
     * @param isHome the isHome to set
     */
    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    /**
     * @return the poiId
     */
    public String getPoiId() {
        return poiId;
    }

    /**
     * @param poiId the poiId to set
     */
    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * @return the locationId
     */
    public int getLocationId() {
        return locationId;
    }

    /**
     * @param locationId the locationId to set
     */
    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    /**
     * @return the utcOffsetSeconds
     */
    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    /**
     * @param utcOffsetSeconds the utcOffsetSeconds to set
     */
    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    /**
     * @return the lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @param lastUpdate the lastUpdate to set
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * @return the timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timezone the timezone to set
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * @return the poiName
     */
    public String getPoiName() {
        return poiName;
    }

    /**
     * @param poiName the poiName to set
     */
    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * @return the poiCoordinate
     */
    public MapCoordinateModel getPoiCoordinate() {
        return poiCoordinate;
    }

    /**
     * The match ignores case: "lowres" gives LOW, while "highres", null or any other value gives
     * HIGH.
     */
    public LocationResolution getResolution() {

        if ("lowres".equalsIgnoreCase(resolution)) {
            return LocationResolution.LOW;
        } else if ("highres".equalsIgnoreCase(resolution)) {
            return LocationResolution.HIGH;
        } else {
            return LocationResolution.HIGH;
        }
    }

    /**
     * @param poiCoordinate the poiCoordinate to set
     */
    public void setPoiCoordinate(MapCoordinateModel poiCoordinate) {
        this.poiCoordinate = poiCoordinate;
    }

    /**
     * @return the poiZoom
     */
    public MapZoomModel getPoiZoom() {
        return poiZoom;
    }

    /**
     * @param poiZoom the poiZoom to set
     */
    public void setPoiZoom(MapZoomModel poiZoom) {
        this.poiZoom = poiZoom;
    }

    /**
     * Get the pinpoint place
     *
     * @return the pinpointCoordinate
     */
    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    /**
     * Get the coordinate to be used as Place
     *
     * @return the poiCoordinate or if used then the PinpointCoordinate
     */
    public MapCoordinateModel getCoordinate() {

        // A pinpoint coordinate, when set, always wins over the POI coordinate; both null returns
        // null.
        if (pinpointCoordinate == null) {
            return poiCoordinate;
        } else {
            return pinpointCoordinate;
        }
    }

    /**
     * @return the pinpointName
     */
    public String getPinpointName() {
        return pinpointName;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name of the nickname given by the user
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param pinpointName the pinpointName to set
     */
    public void setPinpointName(String pinpointName) {
        this.pinpointName = pinpointName;
    }

    /**
     * @param pinpointCoordinate the pinpointCoordinate to set
     */
    public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate) {
        this.pinpointCoordinate = pinpointCoordinate;
    }

    /**
     * @return the sunrise timestamp
     */
    private long calcSunriseTime() {
        return Utils.getTimeFromSunString(sunriseString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
    }

    /**
     * @return the sunset timestamp
     */
    private long calcSunsetTime() {
        return Utils.getTimeFromSunString(sunsetString, utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
    }


    /**
     * Get the sunrise timestamp. This value returned is the calculated once
     *
     * @return the sunrise timestamp
     */
    public long getSunriseTime() {
        return sunriseTime;
    }

    /**
     * Get the sunset timestamp. This value returned is the calculated once
     *
     * @return the sunset timestamp
     */
    public long getSunsetTime() {
        return sunsetTime;
    }

    /**
     * @return boolean featured
     */
    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isCurrentLocation() {
        return locationId == 0;
    }

    public void setCurrentLocation(boolean currentLocation) {
        // Passing false does not keep an existing id; it overwrites it with Integer.MAX_VALUE.
        locationId = currentLocation ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Tries the user nickname first, then the pinpoint name, then the POI name, skipping null or
     * empty ones; the result is never null, and it is "" when all three are missing.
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


    public String getDisplayNameOrCurrentLocationString(Context context) {

        if (isCurrentLocation()) {
            return context.getString(R.string.favorite_stripe_current_location);
        } else {
            return getDisplayName();
        }
    }

    /**
     * The current-location check comes first, so a current location that is also featured shows
     * the current-location text.
     */
    public String getDisplayNameOrCurrentLocationAndGuessWhereString(Context context) {

        if (isCurrentLocation()) {
            return context.getString(R.string.favorite_stripe_current_location);
        } else if (isFeatured()) {
            return context.getString(R.string.favorite_stripe_guess_where);
        } else {
            return getDisplayName();
        }
    }

    public String getDisplayNameWithCurrentLocationIcon(Context context) {

        // With a null context this logs an error and returns "" instead of resolving any string
        // resource.
        if (context == null) {
            Utils.logError("getDisplayNameWithCurrentLocationIcon: context is null");
            return "";
        } else {

            if (isCurrentLocation()) {
                // getDisplayName never returns null, so only the emptiness and single-space checks
                // matter: a name of " " falls through to the current-location text.
                if (getDisplayName() != null && getDisplayName().length() >= 1 && !getDisplayName().equals(" ")) {
                    return context.getString(R.string.favorite_stripe_current_location_icon) + " " + getDisplayName();
                } else {
                    return getDisplayNameOrUseCurrentLocationIfNameMissing(context);
                }
            } else {
                return getDisplayName();
            }
        }
    }

    public String getDisplayNameOrUseCurrentLocationIfNameMissing(Context context) {

        // For a place that is not the current location and has no name, this returns
        // getDisplayName(), which is "".
        if (getDisplayName() != null && getDisplayName().length() >= 1 && !getDisplayName().equals(" ")) {
            return getDisplayName();
        } else {
            if (isCurrentLocation()) {
                return context.getString(R.string.favorite_stripe_current_location_icon) + " " + context.getString(R.string.favorite_stripe_current_location);
            } else {
                return getDisplayName();
            }
        }
    }

    /**
     * @return The id for current spot or Coordinates if is a pinpoint
     */
    public String getLocationIdOrCoordinates() {

        // Current or featured places are identified by coordinates, the pinpoint first and then
        // the POI. For example, a featured place with id 42 and only a POI coordinate returns that
        // coordinate string, and "" is returned when neither coordinate exists.
        if (locationId != 0 && !isFeatured()) {
            return "" + locationId;
        } else if (pinpointCoordinate != null) {
            return pinpointCoordinate.getCoordinateString();
        } else if (poiCoordinate != null) {
            return poiCoordinate.getCoordinateString();
        } else
            return "";
    }


    /**
     * @return the tomorrowModel
     */
    public WeatherDayModel getTomorrowModel() {
        return tomorrowModel;
    }

    /**
     * @return the dayAfterTomorrowModel
     */
    public WeatherDayModel getDayAfterTomorrowModel() {
        return dayAfterTomorrowModel;
    }

    /**
     * @return the todayModel
     */
    public WeatherDayModel getTodayModel() {
        return todayModel;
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
     * Simple rain check over the first three advanced entries.
     */
    public boolean hasPrecipitationInNext3H() {

        boolean enabled = false;
        // The threshold applies to the sum of the first three entries: rain of 0.2, 0.2 and 0.2
        // sums to 0.6, which is above 0.5, so the result is true. A null list or one with fewer
        // than three entries gives false.
        double precipitationValue = 0.5;

        if (advancedModel != null && advancedModel.size() >= 3) {

            double rain0 = advancedModel.get(0).getRain();
            double rain1 = advancedModel.get(1).getRain();
            double rain2 = advancedModel.get(2).getRain();

            if (rain0 + rain1 + rain2 > precipitationValue) {
                enabled = true;
            }
        }

        return enabled;
    }

    public boolean hasPrecipitation() {

        boolean enabled = false;
        // Any single entry above 0.05 gives true, and the loop stops at the first such entry; a
        // null or empty list gives false.
        double precipitationValue = 0.05;

        if (advancedModel != null) {

            for (WeatherAdvancedModel model : advancedModel) {
                if (model.getRain() > precipitationValue) {
                    enabled = true;
                    break;
                }
            }
        }

        return enabled;
    }


    @Override
    public int compareTo(LocationModel another) {

        // Current location sorts before everything else, then featured places, then names compared
        // ignoring case; two places with equal display names compare as 0.
        if (isCurrentLocation() != another.isCurrentLocation()) {
            // my location always first
            return isCurrentLocation() ? -1 : 1;
        }
        if (isFeatured() != another.isFeatured()) {
            // featured is after my location
            return isFeatured() ? -1 : 1;
        }
        // fully compare by name
        return this.getDisplayName().compareToIgnoreCase(another.getDisplayName());
    }

    public boolean needsGeocodingName() {
        // This is true only when all three names are null or empty, which is exactly when
        // getDisplayName would return "".
        return (name == null || name.equals("")) && ( poiName == null || poiName.equals(""))
                && ( pinpointName == null || pinpointName.equals(""));
    }

    public AppTemplateModel getAppTemplate() {
        return appTemplate;
    }

    public String getReverseGeoCodedName() {
        return reverseGeoCodedName;
    }

    public void setReverseGeoCodedName(String reverseGeoCodedName) {
        this.reverseGeoCodedName = reverseGeoCodedName;
    }
}
