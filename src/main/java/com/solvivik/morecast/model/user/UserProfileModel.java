/*
 * Holds one user's profile as it is read from and written to JSON with Gson, plus a few
 * device-local switches kept in Android SharedPreferences instead of the profile. JSON keys map to
 * fields through SerializedName. Static and transient members stay out of Gson's output. The push
 * subscription list is scanned by an entry's type string to read or change the daily weather
 * notification and to test for the other notification types. Unit fields hold short code strings,
 * and static helpers turn picker indexes into those codes and back. The unit index getters
 * dereference their field directly, except for the pressure getter, which checks for null.
 */
package com.solvivik.morecast.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The unit fields and push_subscriptions are the only fields with real logic behind them. The
 * other JSON fields are plain getter and setter state.
 */
public class UserProfileModel {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("cover_image")
    private String cover_image;

    @Expose
    @SerializedName("public_profile")
    private String publicProfile;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("is_public")
    private boolean isPublic;

    @Expose
    @SerializedName("is_searchable")
    private boolean isSearchable;

    /**
     * Starts as an empty list when an instance is built through the implicit constructor. It is
     * null only if something later assigns null.
     */
    @Expose
    @SerializedName("locations")
    private List<Integer> locations = new ArrayList<Integer>();

    @Expose
    @SerializedName("creation_date")
    private String creationDate;

    @Expose
    @SerializedName("last_login")
    private String lastLogin;

    @Expose
    @SerializedName("last_modified")
    private String lastModified;

    @Expose
    @SerializedName("extreme_alerts")
    private boolean extremeAlerts;

    @Expose
    @SerializedName("linked_accounts")
    private LinkedAccountsModel linkedAccounts;

    @Expose
    @SerializedName("public_location")
    private PublicLocationModel publicLocation;

    @Expose
    @SerializedName("setup_done")
    private boolean isSetupDone;

    @Expose
    @SerializedName("temporary")
    private boolean isTemporary;

    @Expose
    @SerializedName("verified")
    private boolean isVerified;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("i_follow")
    private boolean iFollow;

    @Expose
    @SerializedName("push_enabled")
    private boolean isPushEnabled;

    @Expose
    @SerializedName("birth_date")
    private String birthDate;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("fans_count")
    private int fansCount;

    @Expose
    @SerializedName("following_count")
    private int followingCount;

    @Expose
    @SerializedName("thanks_count")
    private int thanksCount;

    @Expose
    @SerializedName("thanks_rank_global")
    private int thanksRankGlobal;

    @Expose
    @SerializedName("thanks_rank_local")
    private int thanksRankLocal;
    
    @Expose
    @SerializedName("local_ranking_country")
    private String localRankingCountry;

    @Expose
    @SerializedName("shares_count")
    private int sharesCount;

    @Expose
    @SerializedName("posts_count")
    private int postsCount;

    @Expose
    @SerializedName("views_count")
    private int viewsCount;

    @Expose
    @SerializedName("comments_count")
    private int commentsCount;

    /**
     * Boxed so that a missing value stays null; getGroup reports that case as -1 instead of
     * unboxing it.
     */
    @Expose
    @SerializedName("group")
    private Integer group;

    /**
     * Maps a string key to a list of badges; nextBadges below has the same shape and no logic
     * here.
     */
    @Expose
    @SerializedName("badges")
    private HashMap<String, List<BadgeModel>> badges;

    @Expose
    @SerializedName("next_badges")
    private HashMap<String, List<BadgeModel>> nextBadges;

    @Expose
    @SerializedName("double_opt_in")
    private boolean doubleOptIn;

    @Expose
    @SerializedName("unit_temp")
    private String unitTemp;

    @Expose
    @SerializedName("unit_wind")
    private String unitWind;

    @Expose
    @SerializedName("unit_pressure")
    private String unitPressure;

    @Expose
    @SerializedName("unit_rain")
    private String unitRain;

    @Expose
    @SerializedName("unit_alt")
    private String unitAltitude;

    @Expose
    @SerializedName("unit_dist")
    private String unitDistance;

    @Expose
    @SerializedName("unit_time")
    private String unitTime;

    @Expose
    @SerializedName("unit_dec")
    private String unitDecimal;


    /**
     * Each entry is told apart only by its getType() string. The code looks for "daily_weather",
     * "message_center" and "badge". Whether a type is enabled depends on whether a matching entry
     * exists, not on a flag.
     */
    @Expose
    @SerializedName("push_subscriptions")
    private List<PushSubscriptions> push_subscriptions;


    // Local preference keys
    private static final transient String KEY_GOOGLE_ANALYTICS = "googleAnalyticsTracking";
    /**
     * These keys address device-local booleans in SharedPreferences and never reach the server
     * JSON, because they are static. KEY_USER_ZOOM stores the value read and written by isZalviRia
     * and setZalviRia.
     */
    private static final transient String KEY_AUTO_SHARE = "autoShare";
    private static final transient String KEY_USER_ZOOM = "zalviRiaTracking";

    /**
     * Marked transient so Gson skips it; getSharedPreferences overwrites it on every call, so it
     * is never read as a cache.
     */
    private transient SharedPreferences sharedPreferences = null;

    // Constants
    private static final String TEMP_1_F = "F";
    /**
     * The digit in each code constant's name equals the index constant for the same unit, e.g.
     * WIND_3_MS pairs with UNIT_VELOCITY_INDEX_MS = 3. "in" is shared by pressure and rain and is
     * told apart only by the field it is stored in.
     */
    private static final String TEMP_0_C = "C";
    private static final String WIND_1_KN = "kn";
    private static final String WIND_2_KMH = "kmh";
    private static final String WIND_0_MPH = "mph";
    private static final String WIND_3_MS = "ms";
    private static final String WIND_DEFAULT = WIND_2_KMH;
    private static final String PRESSURE_1_IN = "in";
    private static final String PRESSURE_2_MB = "mb";
    private static final String PRESSURE_0_HPA = "hpa";
    private static final String RAIN_1_LM2 = "lm2";
    private static final String RAIN_0_IN = "in";
    private static final String RAIN_2_MM = "mm";
    private static final String TIME_0_24 = "24h";
    private static final String TIME_1_12 = "12h";
    private static final String DEC_1_POINT = ".";
    private static final String DEC_0_COMMA = ",";

    // Units
    public static final int UNIT_TEMP_INDEX_FAHRENHEIT = 1;
    /**
     * Index values for unit pickers. Temperature, time and decimal are two-way choices, so their
     * static helpers take booleans, not these ints.
     */
    public static final int UNIT_TEMP_INDEX_CELSIUS = 0;

    public static final int UNIT_VELOCITY_INDEX_MS = 3;
    public static final int UNIT_VELOCITY_INDEX_KNOTS = 1;
    public static final int UNIT_VELOCITY_INDEX_KMH = 2;
    public static final int UNIT_VELOCITY_INDEX_MPH = 0;
    /**
     * km/h is the fallback for wind in both directions: unmatched codes in getUnitWindIndex and
     * unmatched ids in getUnitWind.
     */
    public static final int UNIT_VELOCITY_INDEX_DEFAULT = UNIT_VELOCITY_INDEX_KMH;

    public static final int UNIT_PRESSURE_INDEX_MB = 2;
    public static final int UNIT_PRESSURE_INDEX_IN = 1;
    public static final int UNIT_PRESSURE_INDEX_HPA = 0;
    public static final int UNIT_PRESSURE_INDEX_DEFAULT = UNIT_PRESSURE_INDEX_HPA;


    /**
     * Rain has no DEFAULT constant; the code falls back to millimetres (index 2, "mm") in both
     * getUnitRainIndex and getUnitRain.
     */
    public static final int UNIT_RAIN_INDEX_LM2 = 1;
    public static final int UNIT_RAIN_INDEX_INCH = 0;
    public static final int UNIT_RAIN_INDEX_MM = 2;


    /**
     * Looks up the "com.solvivik" private preferences file through the application singleton on
     * each call. It depends on MyApplication.get() already being set up, and it does not use any
     * field of the profile.
     */
    public SharedPreferences getSharedPreferences() {

        sharedPreferences = MyApplication.get().getSharedPreferences("com.solvivik", Context.MODE_PRIVATE);
        return sharedPreferences;

    }

    /**
     * commit() writes to disk synchronously before returning; its boolean result is ignored.
     */
    public void setGoogleAnalytics(boolean isGoogleAnalytics) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(KEY_GOOGLE_ANALYTICS, isGoogleAnalytics);
        editor.commit();

    }

    /**
     * A missing key reads as true, so tracking is on until setGoogleAnalytics(false) has been
     * committed. isAutoShare and isZalviRia use the same default.
     */
    public boolean isGoogleAnalytics() {

        return getSharedPreferences().getBoolean(KEY_GOOGLE_ANALYTICS, true);

    }

    public void setAutoShare(boolean isAutoShare) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(KEY_AUTO_SHARE, isAutoShare);
        editor.commit();

    }

    public boolean isAutoShare() {
        return getSharedPreferences().getBoolean(KEY_AUTO_SHARE, true);

    }

    public void setZalviRia(boolean isZalviRia) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(KEY_USER_ZOOM, isZalviRia);
        editor.commit();

    }

    /**
     * Prefers name, falling back to displayName when name is null or "". For example, name "" and
     * displayName "x" gives "x". If both are empty, the fallback value is returned as it is, which
     * may be null.
     */
    public String getNameOrDisplayName(){
        return ((name != null && name.length() > 0) ? name : displayName);
    }

    /**
     * Mirror of getNameOrDisplayName with the priority reversed; displayName wins when non-empty.
     */
    public String getDisplayNameOrName(){
        return ((displayName != null && displayName.length() > 0) ? displayName : name);
    }

    public boolean isZalviRia() {
        return getSharedPreferences().getBoolean(KEY_USER_ZOOM, true);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The literal is compared with equals against the stored value, so a null image also returns
     * null. Other callers reading the field directly would still see the placeholder.
     */
    public String getImage() {

        // The placeholder image is treated as no image
        String d3URL = "http://cdn.example/default/profile-image.jpg";
        if (!d3URL.equals(this.image)) {
            return image;
        } else {
            return null;
        }
    }

    public void setImage(String image) {
        this.image = image;
    }


    /**
     * The loop does not break, so if several daily_weather entries exist, the time of the last one
     * is returned. With no list or no match, the result is "" and not null.
     */
    public String getWeatherRelatedNotificationTime() {

        String timeString = "";

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")){
                    timeString = this.push_subscriptions.get(i).getTime();
                }
            }
        }

        return timeString;

    }

    /**
     * Same scan as getWeatherRelatedNotificationTime, reading the time zone; the last match wins
     * and "" means none.
     */
    public String getWeatherRelatedNotificationTimeZone() {

        String timeString = "";

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")){
                    timeString = this.push_subscriptions.get(i).getTimeZone();
                }
            }
        }

        return timeString;

    }

    /**
     * Updates every daily_weather entry in place. It does nothing when the list is null or has no
     * such entry, and it never creates one.
     */
    public void setWeatherRelatedNotificationTime(String timeString) {

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")){
                    this.push_subscriptions.get(i).setTime(timeString);
                }
            }
        }

    }

    /**
     * Only entries that carry coordinates count, and a later match replaces an earlier one. The
     * result is a new Location tagged "weather_notification_location", or null when no entry
     * qualifies.
     */
    public Location getWeatherRelatedNotificationLocation() {

        Location location = null;

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")
                    && this.push_subscriptions.get(i).getCoordinates() != null){

                    location = new Location("weather_notification_location");
                    location.setLatitude(this.push_subscriptions.get(i).getCoordinates().getLat());
                    location.setLongitude(this.push_subscriptions.get(i).getCoordinates().getLon());
                }
            }
        }

        return location;

    }

    /**
     * Writes into the existing coordinates object of each matching entry. Entries without
     * coordinates are left alone, so this cannot give coordinates to an entry that had none.
     */
    public void setWeatherRelatedNotificationLocation(Location location) {

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")
                        && this.push_subscriptions.get(i).getCoordinates() != null){

                    this.push_subscriptions.get(i).getCoordinates().setLat(location.getLatitude());
                    this.push_subscriptions.get(i).getCoordinates().setLon(location.getLongitude());
                }
            }
        }
    }

    /**
     * The existence checks in this class treat a daily_weather entry as "enabled", so removing
     * entries is how this turns the notification off. Nothing happens if the list is null.
     */
    public void disableWeatherRelatedNotifications() {

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")){
                    this.push_subscriptions.remove(i);
                }
            }
        }

    }
    /**
     * Returns on the first daily_weather entry; only the type is checked, not time or coordinates.
     */
    public boolean isWeatherRelatedNotificationEnabled(){

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("daily_weather")){
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Presence of a "message_center" entry is what counts as other notifications being on.
     */
    public boolean areOtherNotificationsEnabled(){

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("message_center")){
                    return true;
                }
            }
        }

        return false;

    }

    public boolean isBadgeNotificationEnabled(){

        if (this.push_subscriptions != null){

            for(int i=0; i<this.push_subscriptions.size(); i++){
                if (this.push_subscriptions.get(i).getType().equals("badge")){
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Creates the list if needed and appends a fresh entry with only its type set. There is no
     * duplicate check, so each call adds another "badge" entry. isBadgeNotificationEnabled still
     * reports true either way. The change lives only in this object.
     */
    public void setBadgeNotificationsEnabledLocally(){
        if (this.push_subscriptions == null){
            this.push_subscriptions = new ArrayList<PushSubscriptions>();
        }

        PushSubscriptions pushSubscriptions = new PushSubscriptions();
        pushSubscriptions.setType("badge");
        this.push_subscriptions.add(pushSubscriptions);

    }

    public List<Integer> getLocations() {
        return locations;
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }

    public String getPublicProfile() {
        return publicProfile;
    }

    public void setPublicProfile(String publicProfile) {
        this.publicProfile = publicProfile;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isSearchable() {
        return isSearchable;
    }

    public void setSearchable(boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isExtremeAlerts() {
        return extremeAlerts;
    }

    public void setExtremeAlerts(boolean extremeAlerts) {
        this.extremeAlerts = extremeAlerts;
    }

    public LinkedAccountsModel getLinkedAccounts() {
        return linkedAccounts;
    }

    public void setLinkedAccounts(LinkedAccountsModel linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public PublicLocationModel getPublicLocation() {
        return publicLocation;
    }

    public void setPublicLocation(PublicLocationModel publicLocation) {
        this.publicLocation = publicLocation;
    }

    public boolean isSetupDone() {
        return isSetupDone;
    }

    public void setSetupDone(boolean isSetupDone) {
        this.isSetupDone = isSetupDone;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public void setTemporary(boolean isTemporary) {
        this.isTemporary = isTemporary;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Uses the same emptiness rule as getDisplayNameOrName: null and "" both mean no display name.
     */
    public boolean hasDisplayName() {
        return displayName != null && !displayName.equals("");
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setThanksCount(int thanksCount) {
        this.thanksCount = thanksCount;
    }

    public int getThanksRankGlobal() {
        return thanksRankGlobal;
    }

    public int getThanksRankLocal() {
        return thanksRankLocal;
    }

    public String getLocalRankingCountry() {
        return localRankingCountry;
    }

    public int getThanksCount() {
        return thanksCount;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public HashMap<String, List<BadgeModel>> getBadges() {
        return badges;
    }

    public HashMap<String, List<BadgeModel>> getNextBadges() {
        return nextBadges;
    }

    /**
     * Example: a missing group gives -1; a group of 3 gives 3.
     */
    public int getGroup() {
        return (group != null) ? group.intValue() : -1;
    }

    /**
     * True only when the whole chain exists and the Facebook id is non-empty. The Twitter and
     * Google checks below follow the same pattern.
     */
    public boolean isLinkedToFacebook() {

        return (linkedAccounts != null && linkedAccounts.getFacebook() != null
                && linkedAccounts.getFacebook().getId() != null && !linkedAccounts.getFacebook().getId().equals(""));

    }

    public boolean isLinkedToTwitter() {

        return (linkedAccounts != null && linkedAccounts.getTwitter() != null
                && linkedAccounts.getTwitter().getId() != null && !linkedAccounts.getTwitter().getId().equals(""));

    }

    public boolean isLinkedToGoogle() {

        return (linkedAccounts != null && linkedAccounts.getGoogle() != null
                && linkedAccounts.getGoogle().getId() != null && !linkedAccounts.getGoogle().getId().equals(""));

    }

    public boolean isDoubleOptIn() {
        return doubleOptIn;
    }

    /**
     * All five codes must match exactly: F, in, mph, 12h and ".". Pressure is not part of the
     * test. A mixed profile such as F with mm gives false here and also false from
     * areAllUnitsMetric.
     */
    public boolean areAllUnitsImperial() {
        if (unitTemp.equals(TEMP_1_F) && unitRain.equals(RAIN_0_IN) && unitWind.equals(WIND_0_MPH)
                && unitTime.equals(TIME_1_12) && unitDecimal.equals(DEC_1_POINT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metric here also means 24h time and a comma decimal separator. For example, C, mm, kmh, 24h
     * and "." is not counted as all-metric.
     */
    public boolean areAllUnitsMetric() {
        if (unitTemp.equals(TEMP_0_C) && unitRain.equals(RAIN_2_MM) && unitWind.equals(WIND_2_KMH)
                && unitTime.equals(TIME_0_24) && unitDecimal.equals(DEC_0_COMMA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null unitTemp counts as Celsius, matching the true branch of getUnitTemp(boolean).
     */
    public boolean isUnitTempCelsius() {

        if (unitTemp == null){
            return true;
        }
        else{
            return unitTemp.equals(TEMP_0_C);
        }

    }

    /**
     * Example: "ms" gives 3, while an unknown code such as "fps" leaves the default of 2 (km/h).
     * Unlike the pressure getter, unitWind is dereferenced without a null check.
     */
    public int getUnitWindIndex() {

        int index = UNIT_VELOCITY_INDEX_DEFAULT;

        if (unitWind.equals(WIND_0_MPH)) {
            index = UNIT_VELOCITY_INDEX_MPH;
        } else if (unitWind.equals(WIND_1_KN)) {
            index = UNIT_VELOCITY_INDEX_KNOTS;
        } else if (unitWind.equals(WIND_2_KMH)) {
            index = UNIT_VELOCITY_INDEX_KMH;
        } else if (unitWind.equals(WIND_3_MS)) {
            index = UNIT_VELOCITY_INDEX_MS;
        }


        return index;
    }

    /**
     * Null or "hpa" keeps index 0. Only "in" (1) and "mb" (2) change it; any other code also stays
     * at 0.
     */
    public int getUnitPressureIndex() {

        int index = UNIT_PRESSURE_INDEX_DEFAULT;

        if (unitPressure != null && !unitPressure.equals(PRESSURE_0_HPA)) {
            if (unitPressure.equals(PRESSURE_1_IN)) {
                index = UNIT_PRESSURE_INDEX_IN;
            } else if (unitPressure.equals(PRESSURE_2_MB)) {
                index = UNIT_PRESSURE_INDEX_MB;
            }
        }

        return index;
    }

    /**
     * The first branch repeats the default, so "mm" and any unknown code both give 2; "in" gives 0
     * and "lm2" gives 1.
     */
    public int getUnitRainIndex() {

        int index = UNIT_RAIN_INDEX_MM;

        if (unitRain.equals(RAIN_2_MM)) {
            index = UNIT_RAIN_INDEX_MM;
        } else if (unitRain.equals(RAIN_0_IN)) {
            index = UNIT_RAIN_INDEX_INCH;
        } else if (unitRain.equals(RAIN_1_LM2)) {
            index = UNIT_RAIN_INDEX_LM2;
        }

        return index;
    }

    /**
     * Only the exact "24h" code counts; any other stored value reads as 12-hour.
     */
    public boolean isUnitTime24h() {
        return unitTime.equals(TIME_0_24);
    }

    /**
     * Only "," counts as comma; any other value reads as a decimal point.
     */
    public boolean isUnitDecimalComma() {

        return unitDecimal.equals(DEC_0_COMMA);
    }

    /**
     * The static helpers are the inverse of the index getters. They turn a picker choice into the
     * code string that the matching setter stores.
     */
    public static String getUnitTemp(boolean isCelsius) {
        return isCelsius ? TEMP_0_C : TEMP_1_F;
    }

    /**
     * Example: 1 gives "kn"; an id outside 0..3, such as 7, keeps the default "kmh".
     */
    public static String getUnitWind(int id) {
        String unit = WIND_DEFAULT;

        switch (id) {
            case UNIT_VELOCITY_INDEX_MS:
                unit = WIND_3_MS;
                break;
            case UNIT_VELOCITY_INDEX_KNOTS:
                unit = WIND_1_KN;
                break;
            case UNIT_VELOCITY_INDEX_KMH:
                unit = WIND_2_KMH;
                break;
            case UNIT_VELOCITY_INDEX_MPH:
                unit = WIND_0_MPH;
                break;
        }

        return unit;
    }

    /**
     * Example: 0 gives "in"; an unmatched id keeps "mm".
     */
    public static String getUnitRain(int id) {
        String unit = RAIN_2_MM;

        switch (id) {
            case UNIT_RAIN_INDEX_LM2:
                unit = RAIN_1_LM2;
                break;
            case UNIT_RAIN_INDEX_MM:
                unit = RAIN_2_MM;
                break;
            case UNIT_RAIN_INDEX_INCH:
                unit = RAIN_0_IN;
                break;
        }

        return unit;
    }


    /**
     * Example: 0 gives "hpa"; an unmatched id keeps the starting value "mb".
     */
    public static String getUnitPressure(int id) {
        String unit = PRESSURE_2_MB;

        switch (id) {
            case UNIT_PRESSURE_INDEX_IN:
                unit = PRESSURE_1_IN;
                break;
            case UNIT_PRESSURE_INDEX_MB:
                unit = PRESSURE_2_MB;
                break;
            case UNIT_PRESSURE_INDEX_HPA:
                unit = PRESSURE_0_HPA;
                break;
        }

        return unit;
    }

    public static String getUnitTime(boolean is24h) {
        return is24h ? TIME_0_24 : TIME_1_12;
    }

    public static String getUnitDecimal(boolean isComma) {
        return isComma ? DEC_0_COMMA : DEC_1_POINT;
    }

    /**
     * A null value is ignored, so the previous code stays. setUnitWind, setUnitTime,
     * setUnitDecimal and setUnitRain guard the same way.
     */
    public void setUnitTemp(String value) {

        if (value != null) {
            unitTemp = value;
        }

    }

    public void setUnitWind(String value) {
        if (value != null) {
            unitWind = value;
        }

    }

    /**
     * No null guard here; altitude, distance and pressure setters store whatever they are given,
     * including null.
     */
    public void setUnitAltitude(String value) {
        unitAltitude = value;

    }

    public void setUnitDistance(String value) {
        unitDistance = value;

    }

    public void setUnitTime(String value) {
        if (value != null) {
            unitTime = value;
        }

    }

    public void setUnitDecimal(String value) {
        if (value != null) {
            unitDecimal = value;
        }

    }

    public void setUnitRain(String value) {
        if (value != null) {
            unitRain = value;
        }

    }

    /**
     * Storing null is allowed; getUnitPressureIndex then reports the hPa index.
     */
    public void setUnitPressure(String value) {
        unitPressure = value;

    }

    public String getUnitPressure() {
        return unitPressure;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    /**
     * Accessor names keep the field's "i" prefix as it stands.
     */
    public boolean getiFollow(){
        return iFollow;
    }

    public void setiFollow(boolean value){
        this.iFollow = value;
    }

    public boolean isPushEnabled(){ return this.isPushEnabled; }

    public void setPushEnabled(boolean accepted){ this.isPushEnabled = accepted; }

    /**
     * Builds a dump with the class name, then one line per field declared in this class, in the
     * order returned by reflection. Static and transient members are included too.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            result.append("  ");
            // If reading a field throws, its name and ": " are already appended, so that line ends
            // with no value. The exception goes to standard output, and the loop continues with
            // the next field.
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }
}
