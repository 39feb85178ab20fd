/*
 * Holds one weather location. Gson fills its identity, naming, coordinate and raw forecast fields
 * from JSON. parseInfoFields then turns the raw info list into the now, 48-hour, advanced, week
 * and per-day models that the getters return. The naming helpers pick the first non-empty of name,
 * pinpoint name and poi name, and use Context string resources to swap in current-location or
 * featured labels. The current location is encoded as locationId 0, and that value drives sorting,
 * labels and the id-or-coordinates key. The derived getters return null until parseInfoFields has
 * run. That parse fills the lists and day models only when isActive is true.
 */
package com.solvivik.morecast.model.base;

import android.text.format.DateUtils;
import com.solvivik.morecast.network.model.base.InfoModel;
import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.utils.ParseUtils;
import com.solvivik.morecast.common.Utils;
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
import java.util.ArrayList;
import java.util.List;

public class LocationModelV2 extends DayLightBase implements Comparable<LocationModel>, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The "active" flag from JSON decides whether parseInfoFields builds anything beyond the now
     * model.
     */
    @Expose
    @SerializedName("active")
    private boolean isActive;

    @Expose
    @SerializedName("is_home")
    private boolean isHome;

    @Expose
    @SerializedName("is_featured")
    private boolean isFeatured;

    @Expose
    @SerializedName("is_pinpoint")
    private boolean is_pinpoint;

    @Expose
    @SerializedName("poi_id")
    private String poiId;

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
    @SerializedName("user_alerts_count")
    private int userAlertsCount;

    /**
     * Holds the raw "feature_zone" string, which getResolution maps to LOW or HIGH.
     */
    @Expose
    @SerializedName("feature_zone")
    private String resolution;

    @Expose
    @SerializedName("mrmorecast")
    private String mrMorecastFunFact;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("sunset")
    private String sunset;

    /**
     * parseInfoFields reads these raw blocks by position: 0 is now, 1 is 48-hour, 2 is advanced, 3
     * is week, and 4 to 6 are today, tomorrow and the day after. It needs entry 0, entries 1 to 3
     * for an active model, and treats 4 to 6 as optional.
     */
    @Expose
    @SerializedName("info")
    private List<InfoModel> info = new ArrayList<>();

    /**
     * These stay -1 until parseInfoFields finds both the sunrise and sunset strings, and whatever
     * value they hold is passed on to every ParseUtils call.
     */
    private long sunriseTime = -1, sunsetTime = -1;
    /**
     * Data - model transformed
     */
    private WeatherBasicNowModel basicNowModel;
    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;
    private List<WeatherWeekModel> weekModel;
    /**
     * Parsed from info entries 4 to 6, and any of them can stay null when parsing those entries
     * throws.
     */
    private WeatherDayModel tomorrowModel, dayAfterTomorrowModel, todayModel;


    public static enum LocationResolution {
        LOW, HIGH;
    }

    public LocationModelV2() {
        super();
    }

    /**
     * Copies names, coordinates and zoom from the pinpoint model. setCurrentLocation then writes
     * locationId as 0 or Integer.MAX_VALUE, so a model built here holds no other id.
     */
    public LocationModelV2(PoiPinpointModel poiPinpointModel) {
        super();

        setName(poiPinpointModel.getName());
        setPoiId(poiPinpointModel.getId());
        setPoiName(poiPinpointModel.getPoiName());
        setPoiCoordinate(poiPinpointModel.getPoiCoordinate());

        setPinpointName(poiPinpointModel.getPinpointName());
        setPinpointCoordinate(poiPinpointModel.getPinpointCoordinate());
        setPoiZoom(poiPinpointModel.getZoom());

        setCurrentLocation(poiPinpointModel.isCurrentLocation());

    }

    /**
     * The steps must run in this order, because the UTC offset and sun times computed first are
     * passed into every later ParseUtils call. An active model also needs the 48-hour and advanced
     * results to have at least two items each, since index 1 of both is read below.
     */
    public void parseInfoFields() {
        // The offset is derived from the start time of the first info block, not from the timezone
        // field.
        setUtcOffsetSeconds(Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

        // If either string is missing, both times keep their previous values, which is -1 on a
        // fresh model.
        if (sunrise != null && sunset != null) {
            sunriseTime = calcSunriseTime();    //sets sunrise values for this model
            sunsetTime = calcSunsetTime();
        }

        basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));

        if (isActive) {
            basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

            advancedModel = ParseUtils.parseAdvancedModel(info.get(2), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, false);

            weekModel = ParseUtils.parseWeekModel(info.get(3), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
            // Today, tomorrow and the day after are optional. Any exception, such as a missing
            // entry 4 to 6, is only logged. Models assigned before the failure stay set, possibly
            // without their day advanced model, and later ones remain null.
            try {
                todayModel = ParseUtils.parseDayModel(info.get(4));
                tomorrowModel = ParseUtils.parseDayModel(info.get(5));
                dayAfterTomorrowModel = ParseUtils.parseDayModel(info.get(6));

                // The same three entries are parsed a second time as advanced models with the last
                // flag set to true, and each result is attached to its day model.
                todayModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(4), sunriseTime, sunsetTime,
                        utcOffsetSeconds, daylight, true));
                tomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(5), sunriseTime, sunsetTime,
                    utcOffsetSeconds,
                        daylight, true));
                dayAfterTomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(6), sunriseTime, sunsetTime,
                    utcOffsetSeconds,
                        daylight, true));
            } catch (Exception e) {
                Utils.log("LocationModel.parseInfoFields: DayModels not found");
            }

            // Reconciles slot 1 of the 48-hour and advanced lists with the now model. If the now
            // block started less than an hour ago, its values win: a start at 10:00 checked at
            // 10:30 gives 11:00 > 10:30, so slot 1 takes the now weather type, temperature and
            // rain. At 11:15 the test fails, and the else branch copies slot 1 back into the now
            // model.
            if (basicNowModel.getStartTime() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()) {
                basic48HModel.get(1).setWxType(basicNowModel.getWxType());
                basic48HModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());

                Utils.log("parseInfoFields.basicNowModel", "now is not shifted");
            } else {
                // The temperature is taken from the 48-hour slot first, so the advanced slot then
                // receives that same value. Rain is not copied in this branch.
                basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                basicNowModel.setWxType(basic48HModel.get(1).getWxType());
                advancedModel.get(1).setTemp(basicNowModel.getTemp());

                Utils.log("parseInfoFields.basicNowModel", "now is shifted");
            }
        }
    }

    /**
     * Takes the current hour at the location with the UTC offset applied and tests it against the
     * HomeOneDayFragment start-hour constants in ascending order. Hours before the morning start
     * are NIGHT, and hours from the evening start up to midnight are EVENING.
     */
    public HomeOneDayFragment.DayPeriodIndex getCurrentDayPeriod() {
        HomeOneDayFragment.DayPeriodIndex index;
        int currentHour = Utils.getTodayHour24(getUtcOffsetSeconds());

        if (currentHour < HomeOneDayFragment.MORINING_START_HOUR) {
            index = HomeOneDayFragment.DayPeriodIndex.NIGHT;
        }
        else if (currentHour < HomeOneDayFragment.AFTERNOON_START_HOUR) {
            index = HomeOneDayFragment.DayPeriodIndex.MORNING;
        }
        else if (currentHour < HomeOneDayFragment.EVENING_START_HOUR) {
            index = HomeOneDayFragment.DayPeriodIndex.AFTERNOON;
        }
        else {
            index = HomeOneDayFragment.DayPeriodIndex.EVENING;
        }
        return index;
    }

    public WeatherBasicNowModel getBasicNowModel() {
        return basicNowModel;
    }

    public List<WeatherBasic48HModel> getBasic48HModel() {
        return basic48HModel;
    }

    public List<WeatherAdvancedModel> getAdvancedModel() {
        return advancedModel;
    }

    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getUserAlertsCount() {
        return userAlertsCount;
    }

    public void setUserAlertsCount(int userAlertsCount) {
        this.userAlertsCount = userAlertsCount;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public MapCoordinateModel getPoiCoordinate() {
        return poiCoordinate;
    }

    /**
     * Matches case-insensitively: "lowres" gives LOW, while "highres" and every other value give
     * HIGH. resolution must be non-null when this is called.
     */
    public LocationResolution getResolution() {
        if (resolution.equalsIgnoreCase("lowres")) {
            return LocationResolution.LOW;
        }
        else if (resolution.equalsIgnoreCase("highres")) {
            return LocationResolution.HIGH;
        }
        return LocationResolution.HIGH;
    }

    public void setPoiCoordinate(MapCoordinateModel poiCoordinate) {
        this.poiCoordinate = poiCoordinate;
    }

    public MapZoomModel getPoiZoom() {
        return poiZoom;
    }

    public void setPoiZoom(MapZoomModel poiZoom) {
        this.poiZoom = poiZoom;
    }

    public void setInfo(List<InfoModel> info) {
        this.info = info;
    }

    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    /**
     * Prefers the pinpoint coordinate and falls back to the poi coordinate, which may itself be
     * null.
     */
    public MapCoordinateModel getCoordinate() {
        return pinpointCoordinate == null ? poiCoordinate : pinpointCoordinate;
    }

    public String getPinpointName() {
        return pinpointName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinpointName(String pinpointName) {
        this.pinpointName = pinpointName;
    }

    public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate) {
        this.pinpointCoordinate = pinpointCoordinate;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    /**
     * Both sun times are resolved against the start time of info entry 0 and utcOffsetSeconds, so
     * the offset must already be set, as parseInfoFields ensures.
     */
    private long calcSunriseTime() {
        return Utils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
    }

    private long calcSunsetTime() {
        return Utils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(0).getStarttime());
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    /**
     * Both coordinate string getters require a non-null poiCoordinate.
     */
    public String getPoiLonString() {
        return String.valueOf(poiCoordinate.getLon());
    }

    public String getPoiLatString() {
        return String.valueOf(poiCoordinate.getLat());
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isCurrentLocation() {
        return locationId == 0;
    }

    /**
     * Clearing the flag stores Integer.MAX_VALUE rather than restoring an earlier id.
     */
    public void setCurrentLocation(boolean isCurrentLocation) {
        locationId = isCurrentLocation ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Get main displayname of locationModel.
     * This is how this model is sorted on the home screen / location selector.
     * The first non-empty of name, pinpoint name and poi name, otherwise an empty string.
     */

    public String getDisplayName() {

        if (name != null && !name.equals("")) {
            return name;
        }
        else if (pinpointName != null && !pinpointName.equals("")) {
            return pinpointName;
        }
        else if (poiName != null && !poiName.equals("")) {
            return poiName;
        }
        else {
            return "";
        }
    }

    /**
     * If current location, return special stripe name for this location model
     */
    public String getDisplayNameOrCurrentLocationString(Context ctx) {
        if (isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location);
        }
        else {
            return getDisplayName();
        }
    }

    /**
     * If current location or featured, return special stripe name for this location model
     */
    public String getDisplayNameOrCurrentLocationAndGuessWhereString(Context ctx) {
        // Current location is checked first, so it wins over featured when both apply.
        if (isCurrentLocation()) {
            return ctx.getString(R.string.favorite_stripe_current_location);
        }
        else if (isFeatured()) {
            return ctx.getString(R.string.favorite_stripe_guess_where);
        }
        else {
            return getDisplayName();
        }
    }

    /**
     * For the current location with a usable name such as "Vienna", the result is the icon string,
     * a space and "Vienna". A name that is empty or a single space goes to the fallback, which
     * returns the icon plus the current-location label. Other locations get the plain display
     * name.
     */
    public String getDisplayNameWithCurrentLocationIcon(Context ctx) {
        if (isCurrentLocation()) {
            if (getDisplayName() != null && getDisplayName().length() >= 1 && !getDisplayName().equals(" ")) {
                return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + getDisplayName();
            }
            else {
                return getDisplayNameOrUseCurrentLocationIfNameMissing(ctx);
            }
        }
        else {
            return getDisplayName();
        }
    }

    /**
     * Non-current locations always get getDisplayName, even when it is empty. Only a current
     * location without a usable name gets the icon and label text.
     */
    public String getDisplayNameOrUseCurrentLocationIfNameMissing(Context ctx) {
        if ((getDisplayName() != null && getDisplayName().length() >= 1 && !getDisplayName().equals(" ")) || !isCurrentLocation()) {
            return getDisplayName();
        }
        else {
            return ctx.getString(R.string.favorite_stripe_current_location_icon) + " " + ctx
                .getString(R.string.favorite_stripe_current_location);
        }
    }

    /**
     * An id of 1234 on a non-featured model gives "1234", and a model built from a
     * PoiPinpointModel for a non-current place gives "2147483647". The current location (id 0) and
     * featured models always fall through to the pinpoint coordinate string, then the poi
     * coordinate string, then "".
     */
    public String getLocationIdOrCoordinates() {
        if (locationId != 0 && !isFeatured()) {
            return locationId + "";
        }
        if (pinpointCoordinate != null) {
            return pinpointCoordinate.getCoordinateString();
        }
        else if (poiCoordinate != null) {
            return poiCoordinate.getCoordinateString();
        }
        else {
            return "";
        }
    }

    public WeatherDayModel getTomorrowModel() {
        return tomorrowModel;
    }

    public void setTomorrowModel(WeatherDayModel tomorrowModel) {
        this.tomorrowModel = tomorrowModel;
    }

    public WeatherDayModel getDayAfterTomorrowModel() {
        return dayAfterTomorrowModel;
    }

    public void setDayAfterTomorrowModel(WeatherDayModel dayAfterTomorrowModel) {
        this.dayAfterTomorrowModel = dayAfterTomorrowModel;
    }

    public WeatherDayModel getTodayModel() {
        return todayModel;
    }

    public void setTodayModel(WeatherDayModel todayModel) {
        this.todayModel = todayModel;
    }

    @Override
    public String
    toString() {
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
     * Sums the rain of the first three advanced entries and requires a total strictly above 0.5.
     * Entries of 0.2 each sum to 0.6 and give true, while 0.1, 0.2 and 0.2 sum to exactly 0.5 and
     * give false. A missing list or one with fewer than three entries gives false.
     */
    public boolean hasPrecipitationInNext3H() {
        if (advancedModel != null && advancedModel.size() >= 3) {
            double rainssum = advancedModel.get(0).getRain() + advancedModel.get(1).getRain() + advancedModel.get(2).getRain();
            return rainssum > 0.5;
        }
        else {
            return false;
        }

    }

    /**
     * Returns true at the first advanced entry with rain above 0.05; a null or empty list gives
     * false.
     */
    public boolean hasPrecipitation() {
        if (advancedModel != null) {
            for (WeatherAdvancedModel m : advancedModel) {
                if (m.getRain() > 0.05) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Orders the current location first, then featured models, then the rest by display name
     * ignoring case.
     */
    @Override
    public int compareTo(LocationModel another) {
        if (another.isCurrentLocation()) {
            return 1;
        }
        if (isCurrentLocation()) {
            return -1;
        }

        if (another.isFeatured()) {
            return 1;
        }
        if (this.isFeatured()) {
            return -1;
        }

        return getDisplayName().compareToIgnoreCase(another.getDisplayName());
    }

    /**
     * True exactly when getDisplayName would return "", that is when all three names are null or
     * empty.
     */
    public boolean needsGeocodingName() {
        return (name == null || name.equals("")) && (poiName == null || poiName.equals("")) && (pinpointName == null
            || pinpointName.equals(""));

    }

    public String getMrMorecastFunFact() {
        return mrMorecastFunFact;
    }

    public void setMrMorecastFunFact(String mrMorecastFunFact) {
        this.mrMorecastFunFact = mrMorecastFunFact;
    }

}
