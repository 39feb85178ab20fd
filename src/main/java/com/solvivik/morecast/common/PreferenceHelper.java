/*
 * Persists the app's settings and user state as key/value pairs in one private SharedPreferences
 * file, and forwards token, temporary-user, server-URL and last-active-location calls to a
 * NetworkPreferences instance. Most setters write a single key and commit synchronously, so the
 * value is on disk when the call returns. Locations for the ongoing notification, widgets and the
 * compare screen are stored as a current-location flag, a display name and a preference id, and
 * are rebuilt into PoiPinpointModel objects through buildPinpointModel. The only in-memory state
 * besides the two stores is the cached map key, which setMapKey resets so the next getMapKey
 * rereads it.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.WidgetHelper;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.NetworkPreferences;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class provides various methods to load/write data from the shared preferences
 */
public class PreferenceHelper {

    /**
     * Holds the map key after the first getMapKey; null means the next read goes to prefs again.
     */
    private String cachedMapKey = null;
    private String cachedMapSecret = null;

    /**
     * Public, so other code can read or edit the same "morecast" file directly; any key it writes
     * is shared with the accessors here.
     */
    public SharedPreferences prefs;

    /**
     * Tokens, the temporary user, the server URL and the last active location live in the
     * network preferences, which the network layer reads.
     */
    private final NetworkPreferences networkPreferences;

    /**
     * @param c the application context
     */
    public PreferenceHelper(Context c) {

        // MODE_PRIVATE keeps the file readable only by this app; every accessor in the class reads
        // and writes this one file unless it forwards to networkPreferences.
        prefs = c.getSharedPreferences("morecast", Context.MODE_PRIVATE);
        networkPreferences = new NetworkPreferences(c);
    }

    /**
     * Rebuilds a location from a stored preference id. An id with "|" is parsed as "lat|lng":
     * "48.2|16.3" splits at the first "|" into lat 48.2 and lng 16.3, and the name and flag
     * arguments are applied. Any other id is treated as a POI id and looked up in DataHelper; a
     * found LocationModel becomes the model and the name and flag arguments are not applied to it.
     * If the lookup fails, the id, name and flag are set on an empty model. A non-numeric part
     * around "|" throws NumberFormatException.
     */
    private PoiPinpointModel buildPinpointModel(String id, String name, boolean isCurrentLocation) {
        PoiPinpointModel model = new PoiPinpointModel();
        // Only the first "|" is used; everything after it must parse as a double for the
        // longitude.
        if (id.contains("|")) {
            double lat = Double.valueOf(id.substring(0, id.indexOf("|")));
            double lng = Double.valueOf(id.substring(id.indexOf("|") + 1, id.length()));
            model.setPinpointCoordinate(new MapCoordinateModel().withLat(lat).withLon(lng));
            model.setName(name);
            model.setCurrentLocation(isCurrentLocation);
        } else {
            // The POI lookup is reached for every id without "|", including the empty string that
            // the getters pass when nothing was saved.
            LocationModel locationModel = DataHelper.getInstance().findLocationByPoi(id, name);
            if (locationModel != null) {
                model = new PoiPinpointModel(locationModel);
            } else {
                model.setPoiId(id);
                model.setPoiName(name);
                model.setCurrentLocation(isCurrentLocation);
            }
        }
        return model;
    }

    public String getOnboardingStatus() {
        return prefs.getString("onboarding_status", "");
    }

    /**
     * Two separate commits, so a failure between them can leave the user id without the token.
     */
    public void removeGoogleData() {
        prefs.edit().remove("google_token").commit();
        prefs.edit().remove("google_user_id").commit();
    }

    public void setTriggeredNotificationLastType(int type) {
        // The int is widened and stored as a long, so this key must be read with getLong, as
        // getTriggeredNotificationLastType does; reading it with getInt would throw
        // ClassCastException.
        prefs.edit().putLong("triggered_notification_last_type", type).commit();
    }

    public boolean getOngoingNotificationEnabled() {
        return prefs.getBoolean("is_ongoing_notification_enabled", true);
    }

    /**
     * All removals go through one editor and one commit, so they are applied together. Removing
     * home_location_id makes getHomeLocationId return 0 afterwards, and removing the compare ids
     * makes hasLastCompareItemLeft and hasLastCompareItemRight return false.
     */
    public void clearSnapAndCompareData() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("last_snap_position");
        editor.remove("last_active_location_id");
        editor.remove("home_location_id");
        editor.remove("last_home_screen_load_time");
        editor.remove("last_compare_item_id_right");
        editor.remove("last_compare_item_id_left");
        editor.remove("last_compare_item_name_right");
        editor.remove("last_compare_item_name_left");
        editor.remove("last_compare_time_range");
        editor.remove("last_compare_mode_graph");
        editor.commit();
    }

    public void setLoadingInterstitialShown(boolean isShown) {
        prefs.edit().putBoolean("PREF_LOADING_INTERSTITIAL_SHOWN", isShown).commit();
    }

    public String getOngoingNotificationLocationModelId() {
        return prefs.getString("ongoing_notification_location_id", "");
    }

    /**
     * The same four keys are removed that saveOnGoingNotificationConfig writes, each in its own commit.
     */
    public void removeOnGoingNotificationConfig() {
        prefs.edit().remove("ongoing_notification_location").commit();
        prefs.edit().remove("ongoing_notification_name").commit();
        prefs.edit().remove("ongoing_notification_coordinate").commit();
        prefs.edit().remove("ongoing_notification_location_id").commit();
    }

    /**
     * The cache is cleared after the commit, so the next getMapKey reads the value just written
     * instead of the old cached one.
     */
    public void setMapKey(String mapKey) {
        prefs.edit().putString("map_key", mapKey).commit();
        cachedMapKey = null;
        cachedMapSecret = null;
    }

    /**
     * The map tile key from the remote settings, read once and cached until setMapKey.
     */
    public String getMapKey() {
        // A missing key yields "" and that "" is cached too, so a later write through prefs
        // directly is not seen until setMapKey runs.
        if (cachedMapKey == null) {
            cachedMapKey = prefs.getString("map_key", "");
        }
        return cachedMapKey;
    }

    public PoiPinpointModel getOngoingNotificationPoiPinpointModel() {

        CommonUtils.logDebug("PreferenceHelper.OnGoingNotification - get");
        String onGoingNotificationName = prefs.getString("ongoing_notification_name", "");
        // The flag defaults to true, so with no saved configuration the notification follows the
        // current location.
        boolean isCurrentLocation = prefs.getBoolean("ongoing_notification_location", true);

        if (isCurrentLocation) {
            CommonUtils.logDebug("PreferenceHelper.getOngoingNotificationPoiPinpointModel: current Location");
            PoiPinpointModel model = new PoiPinpointModel();

            // An empty stored name falls back to the localized current-location label.
            if (onGoingNotificationName.length() < 1) {
                model.setName(MyApplication.get().getString(com.solvivik.morecast.na.R.string.poi_menu_entry_current_location));
            } else {
                model.setName(onGoingNotificationName);
            }

            model.setCurrentLocation(true);
            // With no last known location the method returns null instead of a model without
            // coordinates, unlike getWidgetPoiPinpointModel.
            Location currentLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
            if (currentLocation != null) {
                model.setPinpointCoordinate(new MapCoordinateModel().withLat(currentLocation.getLatitude()).withLon(currentLocation.getLongitude()));
                return model;
            } else {
                return null;
            }

        } else {
            // A fixed location needs a saved coordinate key; without it there is nothing to
            // rebuild, so null is returned.
            if (!prefs.contains("ongoing_notification_coordinate")) {
                return null;
            } else {
                // The name passed in is "" and is overwritten just below with the stored display
                // name, also on a model that came from the POI lookup.
                PoiPinpointModel model = buildPinpointModel(prefs.getString("ongoing_notification_coordinate", ""), "", false);
                CommonUtils.logDebug("PreferenceHelper.OnGoingNotification: " + model.toString());
                model.setName(onGoingNotificationName);
                model.setCurrentLocation(false);
                return model;
            }
        }
    }

    /**
     * Each key is removed in its own commit; setTwitterCredentials writes the same three keys in
     * one commit.
     */
    public void removeTwitterData() {
        CommonUtils.logInfo("PreferenceHelper", "removeTwitterData");
        prefs.edit().remove("oauth_token").commit();
        prefs.edit().remove("oauth_token_secret").commit();
        prefs.edit().remove("twitter_user_id").commit();
    }

    public void setOfflineMode(boolean offlineMode) {
        prefs.edit().putBoolean("offline_mode", offlineMode).commit();
    }

    /**
     * @return the html content of the popup webview, or null if not present
     */
    public String getPopupWebViewContent() {

        // Null, not "", is the default here, so callers can tell absent content from empty
        // content.
        return prefs.getString("pref_popupwebview_content", null);
    }

    /**
     * Walks every widget id and removes the stored location id of each widget whose id parses to
     * the given int. Widgets that store no id, such as current-location widgets, hold "" and throw
     * NumberFormatException, which is logged and skipped, so the loop continues with the next
     * widget.
     */
    public void removeWidgetLocationIdByLocationId(int widgetLocationId) {
        ArrayList<Integer> ids = WidgetHelper.getWidgetIds();

        for (int id : ids) {
            String widgetLocationIds = prefs.getString("widget_location_id" + id, "");
            try {
                // The comparison is numeric, so a stored "007" matches 7.
                if (Integer.parseInt(widgetLocationIds) == widgetLocationId) {
                    prefs.edit().remove("widget_location_id" + id).commit();
                }
            } catch (NumberFormatException e) {
                CommonUtils.logThrowable(e);
            }
        }
    }

    public void setOnboardingCommunityFinished(boolean onboardingCommunityFinished) {
        prefs.edit().putBoolean("onboarding_community_finished", onboardingCommunityFinished).commit();
    }

    public String getCorrelationId() {
        return prefs.getString("correlation_id", null);
    }

    /**
     * The widget methods marked synchronized lock on this instance, so they do not interleave with
     * each other on the same helper; unsynchronized methods do not take that lock.
     */
    public synchronized void removeWidgetTransparency(int widgetId) {
        prefs.edit().remove("widget_transparency_index" + widgetId).commit();
    }

    public void setOnboardingNotificationsDay(int onboardingNotificationsDay) {
        prefs.edit().putInt("onboarding_notifications_day", onboardingNotificationsDay).commit();
    }

    public long getPurchaseTime() {
        return prefs.getLong("purchase_time", 0);
    }

    public synchronized void removeWidgetUtcOffset(int widgetId) {
        prefs.edit().remove("widget_location_utc_offset" + widgetId).commit();
    }

    public void setOnboardingNotificationsShowEveryDay(boolean onboardingNotificationsShowEveryDay) {
        prefs.edit().putBoolean("onboarding_notifications_show_every_day", onboardingNotificationsShowEveryDay).commit();
    }

    public String getSubscriptionId() {
        // When nothing was stored, the yearly subscription product id is returned as the default.
        return prefs.getString("subscription_id", "morecast_adfree_yearly_subscription");
    }

    public synchronized void removeWidgetWhitenessInfo(int widgetId) {
        prefs.edit().remove("widget_is_white" + widgetId).commit();
    }

    public void setOnboardingNotificationsStarted(boolean onboardingNotificationsStarted) {
        prefs.edit().putBoolean("onboarding_notifications_started", onboardingNotificationsStarted).commit();
    }

    public String getSubscriptionPrice() {
        return prefs.getString("subscription_price", "");
    }

    public void setFacebookToken(String facebookToken) {
        prefs.edit().putString("facebook_token", facebookToken).commit();
    }

    public void setOnboardingStatus(String onboardingStatus) {
        prefs.edit().putString("onboarding_status", onboardingStatus).commit();
    }

    public long getSubscriptionRefreshInterval() {
        // The default 604800000 ms is 7 days (7 × 24 × 60 × 60 × 1000).
        return prefs.getLong("subscription_refresh_interval", 604800000L);
    }

    public long getSubscriptionCheckIntervalSeconds() {
        // Converts the stored interval to seconds by integer division; the default 604800000 ms
        // gives 604800 s.
        return getSubscriptionRefreshInterval() / 1000L;
    }

    public void setFacebookId(String facebookUserId) {
        prefs.edit().putString("facebook_user_id", facebookUserId).commit();
    }

    public void setCorrelationId(String correlationId) {
        prefs.edit().putString("correlation_id", correlationId).commit();
    }

    public long getTrackingMaxFileSize() {
        // Default 10000 when the server settings never set a limit.
        return prefs.getLong("TRACKING_MAX_FILE_SIZE", 10000L);
    }

    public void setTosAccepted(boolean flag) {
        prefs.edit().putBoolean("is_tos_accepted", flag).commit();
    }

    public void setPopupWebViewContent(String popupWebViewContent) {
        prefs.edit().putString("pref_popupwebview_content", popupWebViewContent).commit();
    }

    public String getTrackingSendingUrl() {
        // A stored TRACKING_SENDING_URL (the server's settings send it) overrides the default: the
        // events path of the server the app uses.
        String endpointValue = prefs.getString("TRACKING_SENDING_URL", NetworkManager.get().getServerUrl() + "/tracking");
        return endpointValue;
    }

    /**
     * The preference id, display name and current-location flag go in three commits;
     * getLastCompareItemLeft feeds them back into buildPinpointModel, so the id must be either
     * "lat|lng" or a POI id.
     */
    public void saveLastCompareItemLeft(PoiPinpointModel model) {
        prefs.edit().putString("last_compare_item_id_left", model.getPreferenceId()).commit();
        prefs.edit().putString("last_compare_item_name_left", model.getDisplayName()).commit();
        prefs.edit().putBoolean("PREF_LAST_COMPARE_IS_CURRENT_LOCATION_LEFT", model.isCurrentLocation()).commit();
    }

    public void setPremiumUser(boolean flag) {
        prefs.edit().putBoolean("is_premium", flag).commit();
    }

    public long getTrackingTimeoutValue() {
        // The default 3600000 ms is one hour.
        return prefs.getLong("TRACKING_TIMEOUT_VALUE", 3600000L);
    }

    /**
     * Right-hand twin of saveLastCompareItemLeft, with its own three keys.
     */
    public void saveLastCompareItemRight(PoiPinpointModel model) {
        prefs.edit().putString("last_compare_item_id_right", model.getPreferenceId()).commit();
        prefs.edit().putString("last_compare_item_name_right", model.getDisplayName()).commit();
        prefs.edit().putBoolean("PREF_LAST_COMPARE_IS_CURRENT_LOCATION_RIGHT", model.isCurrentLocation()).commit();
    }

    public void setPurchaseTime(long purchaseDate) {
        prefs.edit().putLong("purchase_time", purchaseDate).commit();
    }

    public String getTriggeredNotificationLocationId() {
        return prefs.getString("PREF_TRIGGERED_NOTIFICATION_LOCATION_ID", "");
    }

    public void saveLastCompareTimeRange(int lastTimeRange) {
        prefs.edit().putInt("last_compare_time_range", lastTimeRange).commit();
    }

    public void setPushNotificationTokenSentToServer(boolean sentTokenToServer) {
        prefs.edit().putBoolean("sentTokenToServer", sentTokenToServer).commit();
    }

    public int getTriggeredNotificationLastType() {
        // Read as a long to match setTriggeredNotificationLastType and narrowed back to int; -1
        // means no type was saved.
        return (int) prefs.getLong("triggered_notification_last_type", -1L);
    }

    /**
     * Both strings must be ";"-separated lists of equal length, names in one and "lat|lng"
     * coordinates in the other, as getLastNavigateRoutePoints parses them by index.
     */
    public void saveLastNavigateRoutePoints(String routePositions, String routePositionsCoordinates) {

        prefs.edit().putString("last_navigate_route_positions_name", routePositions).commit();
        prefs.edit().putString("last_navigate_route_positions_coordinates", routePositionsCoordinates).commit();
    }

    public void setRemoveAdsEnabled(boolean flag) {
        prefs.edit().putBoolean("remove_ads_enabled", flag).commit();
    }

    public Date getTriggeredNotificationLastTime() {

        // -1000 is the absent-key sentinel and gives null; a stored 0 is treated as "now" and any
        // other value as epoch milliseconds.
        long triggeredNotificationLastTime = prefs.getLong("triggered_notification_last_time", -1000);
        if (triggeredNotificationLastTime == -1000) {
            return null;
        } else if (triggeredNotificationLastTime == 0) {
            return new Date();
        } else {
            return new Date(triggeredNotificationLastTime);
        }
    }

    /**
     * Current location stores only the flag and removes the fixed name, coordinate and id. A stale
     * coordinate would otherwise remain, and removeWidgetLocationIdByLocationId-style lookups could match it. A
     * fixed POI stores its preference id as the coordinate, which is read back through
     * buildPinpointModel.
     */
    public void saveOnGoingNotificationConfig(PoiPinpointModel onGoingNotificationPoi, String locationModelId) {
        CommonUtils.logDebug("PreferenceHelper.OnGoingNotification - save");

        CommonUtils.logDebug("PreferenceHelper.OnGoingNotification - locationModelId: " + locationModelId);

        // For a current-location POI the locationModelId argument is logged but not stored.
        if (onGoingNotificationPoi.isCurrentLocation()) {

            CommonUtils.logDebug("PreferenceHelper.OnGoingNotification: current Location");

            // The flag is written before the other keys are removed, in separate commits, so a
            // reader in between may see the new flag with the old name.
            prefs.edit().putBoolean("ongoing_notification_location", true).commit();
            prefs.edit().remove("ongoing_notification_name").commit();
            prefs.edit().remove("ongoing_notification_coordinate").commit();
            prefs.edit().remove("ongoing_notification_location_id").commit();

        } else {

            // The preference id is stored under the coordinate key; it may be "lat|lng" or a POI
            // id, and buildPinpointModel handles both on read.
            prefs.edit().putBoolean("ongoing_notification_location", false).commit();
            prefs.edit().putString("ongoing_notification_name", onGoingNotificationPoi.getDisplayName()).commit();
            prefs.edit().putString("ongoing_notification_coordinate", onGoingNotificationPoi.getPreferenceId()).commit();
            prefs.edit().putString("ongoing_notification_location_id", locationModelId).commit();
        }

    }

    public void setSubscriptionPrice(String pricePerYear) {
        prefs.edit().putString("subscription_price", pricePerYear).commit();
    }

    public String getTwitterToken() {
        return prefs.getString("oauth_token", "");
    }

    public void saveOngoingNotificationEnabled(boolean isOngoingNotificationEnabled) {
        prefs.edit().putBoolean("is_ongoing_notification_enabled", isOngoingNotificationEnabled).commit();
    }

    public void setSubscriptionRefreshInterval(long interval) {
        prefs.edit().putLong("subscription_refresh_interval", interval).commit();
    }

    public String getTwitterTokenSecret() {
        return prefs.getString("oauth_token_secret", "");
    }

    public void saveOngoingNotificationIcon(boolean isOngoingNotificationIconTemperature) {
        prefs.edit().putBoolean("is_ongoing_notification_icon_temperature", isOngoingNotificationIconTemperature).commit();
    }

    public void setTrackingEnabled(boolean enabled) {
        prefs.edit().putBoolean("INHOUSE_TRACKING_ENABLED", enabled).commit();
    }

    public long getTwitterUserId() {
        return prefs.getLong("twitter_user_id", -1L);
    }

    public void setTriggeredNotificationLocationId(String id) {
        prefs.edit().putString("PREF_TRIGGERED_NOTIFICATION_LOCATION_ID", id).commit();
    }

    public void setTrackingMaxFileSize(long trackingMaxFileSize) {
        prefs.edit().putLong("TRACKING_MAX_FILE_SIZE", trackingMaxFileSize).commit();
    }

    public boolean getUWZClosed() {
        return prefs.getBoolean("uwz_closed", false);
    }

    /**
     * Unlike removeTwitterData, all three values go through one editor and one commit, so they are
     * stored together.
     */
    public void setTwitterCredentials(String oauthToken, String oauthTokenSecret, long twitterUserId) {
        CommonUtils.logInfo("PreferenceHelper", "saveTwitterCredentials");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("oauth_token", oauthToken);
        editor.putString("oauth_token_secret", oauthTokenSecret);
        editor.putLong("twitter_user_id", twitterUserId);
        editor.commit();
    }

    public void setTrackingSendingUrl(String trackingSendingUrl) {
        prefs.edit().putString("TRACKING_SENDING_URL", trackingSendingUrl).commit();
    }

    public int getWeatherFragmentActivePage() {
        // The page defaults to HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW when no page was saved.
        return prefs.getInt("weather_fragment_active_page", HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW);
    }

    /**
     * The current time is stored in epoch milliseconds under the given key. It can be read back
     * with getWidgetCacheTime.
     */
    public void saveWidgetCacheTime(String prefKey) {
        prefs.edit().putLong(prefKey, System.currentTimeMillis()).commit();
    }

    public void setTrackingTimeoutValue(long trackingTimeoutValue) {
        prefs.edit().putLong("TRACKING_TIMEOUT_VALUE", trackingTimeoutValue).commit();
    }

    public boolean isWeekendNotificationsEnabled() {
        return prefs.getBoolean("weekend_notifications_enabled", false);
    }

    /**
     * Transparency and colour are always stored. For current location only the flag is stored,
     * because the coordinate is resolved at update time. The id argument is what
     * removeWidgetLocationIdByLocationId later compares as an int.
     */
    public void saveWidgetModel(PoiPinpointModel model, int transparencyIndex, int widgetId, boolean isCurrentLocation, String id, boolean isWhite) {

        // Transparency and whiteness are keyed by widget id, so each widget keeps its own
        // appearance; removeWidgetTransparency and removeWidgetWhitenessInfo clear them per
        // widget.
        prefs.edit().putInt("widget_transparency_index" + widgetId, transparencyIndex).commit();

        prefs.edit().putBoolean("widget_is_white" + widgetId, isWhite).commit();

        //in case of current location the name is static, and the coordinate is updated at update time
        if (isCurrentLocation) {
            prefs.edit().putBoolean("widget_is_curr_location" + widgetId, true).commit();
        } else {
            // The non-current-location branch does not write the current-location flag, so
            // isWidgetIdCurrentLocation keeps whatever was stored before for this widget.
            prefs.edit().putString("widget_name" + widgetId, model.getDisplayName()).commit();
            prefs.edit().putString("widget_coordinate" + widgetId, model.getPreferenceId()).commit();
            prefs.edit().putString("widget_location_id" + widgetId, id).commit();
        }
    }

    public void setSwipeInterstitialShown(boolean isShown) {
        prefs.edit().putBoolean("PREF_SWIPE_INTERSTITIAL_SHOWN", isShown).commit();
    }

    /**
     * -1 is returned when the key was never written by saveWidgetCacheTime, which lets callers
     * treat it as no cache.
     */
    public long getWidgetCacheTime(String key) {
        return prefs.getLong(key, -1);
    }

    public void saveWidgetPoiPinpointName(int widgetId, String widgetName) {
        prefs.edit().putString("widget_name" + widgetId, widgetName).commit();
    }

    public void setUwzMessageClosed(boolean uwzClosed) {
        prefs.edit().putBoolean("uwz_closed", uwzClosed).commit();
    }

    public long getWidgetLastUpdated(int widgetId) {
        // The default is the current time, so a widget that was never marked updated reads as just
        // updated.
        return prefs.getLong("widget_last_updated" + widgetId, System.currentTimeMillis());
    }

    public synchronized void setWidgetUpdateFrequencyIndex(int widgetUpdateFrequencyIndex) {
        prefs.edit().putInt("widget_update_frequency_index", widgetUpdateFrequencyIndex).commit();
    }

    public void setUwzEnabled(boolean uwzEnabled) {
        prefs.edit().putBoolean("UWZ_ENABLED", uwzEnabled).commit();
    }

    public String getWidgetLocationModelId(int widgetId) {
        return prefs.getString("widget_location_id" + widgetId, "");
    }

    public void setAdsConsentAvailable(boolean isAvailable) {
        CommonUtils.logDebug("AdsConsent: set ads consent available: " + isAvailable);
        prefs.edit().putBoolean("ADS_CONSENT_AVAILABLE", isAvailable).commit();
    }

    public void setWeatherFragmentActivePage(int page) {
        prefs.edit().putInt("weather_fragment_active_page", page).commit();
    }

    public synchronized int getWidgetLocationModelUtcOffset(int widgetId) {
        // Integer.MIN_VALUE is the sentinel for no stored offset, since 0 is a real UTC offset.
        return prefs.getInt("widget_location_utc_offset" + widgetId, Integer.MIN_VALUE);
    }

    public void setAdvertisingTargetingFrequency(int targetingFrequency) {
        prefs.edit().putInt("advertising_settings_targeting_frequency", targetingFrequency).commit();
    }

    public void setWeekendNotificationsEnabled(boolean notificationsEnabled) {
        prefs.edit().putBoolean("weekend_notifications_enabled", notificationsEnabled).commit();
    }

    public boolean areOnboardingNotificationsStarted() {
        return prefs.getBoolean("onboarding_notifications_started", false);
    }

    public long getWidgetOnUpdateLastCalled(int widgetId) {
        // -1 when setWidgetOnUpdateLastCalled has not run for this widget.
        return prefs.getLong("widget_onupdate_last_called" + widgetId, -1);
    }

    public void setAppRadarClicked(boolean appRadarClicked) {
        prefs.edit().putBoolean("app_radar_clicked", appRadarClicked).commit();
    }

    public void setWidgetLastUpdated(int widgetId) {
        // Stores the current epoch milliseconds; getWidgetLastUpdated reads it back.
        prefs.edit().putLong("widget_last_updated" + widgetId, System.currentTimeMillis()).commit();
    }

    public void decrementFeedbackStartCount() {
        // Reads the count through getFeedbackStartCount and writes it back minus one;
        // needsFeedbackPopup uses this to move the count off a multiple of 20.
        prefs.edit().putInt("feedback_start_count", getFeedbackStartCount() - 1).commit();
    }

    /**
     * This mirrors getOngoingNotificationPoiPinpointModel, with one difference: for current location the
     * model is returned even without a known location. Its coordinate then stays unset.
     */
    public PoiPinpointModel getWidgetPoiPinpointModel(int widgetId) {
        // The name is read for both branches; for current location it only overrides the default
        // label when non-empty.
        String widgetName = prefs.getString("widget_name" + widgetId, "");
        boolean isCurrentLocation = isWidgetIdCurrentLocation(widgetId);
        if (isCurrentLocation) {
            PoiPinpointModel model = new PoiPinpointModel();
            // Same fallback as the ongoing notification: an empty name gives the localized
            // current-location label.
            if (widgetName.length() < 1) {
                model.setName(MyApplication.get().getString(com.solvivik.morecast.na.R.string.poi_menu_entry_current_location));
            } else {
                model.setName(widgetName);
            }
            model.setCurrentLocation(true);
            // A null location leaves the coordinate unset but the model is still returned.
            Location currentLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
            if (currentLocation != null) {
                model.setPinpointCoordinate(new MapCoordinateModel().withLat(currentLocation.getLatitude()).withLon(currentLocation.getLongitude()));
            }
            return model;
        } else {
            // A fixed widget without a saved coordinate, for example one never configured, yields
            // null.
            if (!prefs.contains("widget_coordinate" + widgetId)) {
                return null;
            } else {
                // The name argument is "" and is replaced by the stored widget name right after.
                PoiPinpointModel model = buildPinpointModel(prefs.getString("widget_coordinate" + widgetId, ""), "", false);
                model.setName(widgetName);
                model.setCurrentLocation(false);
                return model;
            }
        }
    }

    public void setBackgroundChangeEnabled(boolean isEnabled) {
        prefs.edit().putBoolean("BACKGROUND_CHANGE_ENABLED", isEnabled).commit();
    }

    public synchronized void setWidgetLocationModelUtcOffset(int widgetId, int utcOffset) {
        CommonUtils.logDebug("PREF_WIDGET_LOCATION_UTC_OFFSET.setWidgetLocationModelUtcOffset: " + utcOffset);
        prefs.edit().putInt("widget_location_utc_offset" + widgetId, utcOffset).commit();
    }

    public boolean isAdsConsentAvailable() {
        CommonUtils.logDebug("AdsConsent: get ads consent available: " + prefs.getBoolean("ADS_CONSENT_AVAILABLE", false));
        return prefs.getBoolean("ADS_CONSENT_AVAILABLE", false);
    }

    public int getWidgetTransparencyIndex(int widgetId) {
        // 0 when no transparency was saved for this widget.
        return prefs.getInt("widget_transparency_index" + widgetId, 0);
    }

    public void setBackgroundPickedName(String installedBackgroundName) {
        prefs.edit().putString("BACKGROUND_PICKED_NAME", installedBackgroundName).commit();
    }

    public void setWidgetOnUpdateLastCalled(int widgetId) {
        prefs.edit().putLong("widget_onupdate_last_called" + widgetId, System.currentTimeMillis()).commit();
    }

    public Date getAppStartTime() {
        // A missing or non-positive value is reported as the current time, so callers never get a
        // date before the first recordAppStart.
        long appStartTime = prefs.getLong("app_start_time", 0);
        if (appStartTime <= 0) {
            return new Date();
        } else {
            return new Date(appStartTime);
        }
    }

    public int getWidgetUpdateFrequencyIndex() {
        // Index 3 is the default when setWidgetUpdateFrequencyIndex was never called; the index is
        // shared by all widgets, not keyed by widget id.
        return prefs.getInt("widget_update_frequency_index", 3);
    }

    public void setCommunityOnboardingEnabled(boolean isCommunityOnboardingEnabled) {
        prefs.edit().putBoolean("COMMUNITY_ONBOARDING_ENABLED", isCommunityOnboardingEnabled).commit();
    }

    public boolean isOnboardingNotificationsShowEveryDay() {
        return prefs.getBoolean("onboarding_notifications_show_every_day", false);
    }

    public int getAppStartCount() {
        return prefs.getInt("app_start_count", 0);
    }

    public boolean hasLastCompareItemLeft() {
        // Only the id key is checked, which is the key getLastCompareItemLeft needs to rebuild a
        // real item.
        return prefs.contains("last_compare_item_id_left");
    }

    public void setDailyNotificationTime(String notificationTime) {
        prefs.edit().putString("daily_notification_time", notificationTime).commit();
    }

    public String getBackgroundPickedName() {
        // Default background name when the user has not picked one.
        return prefs.getString("BACKGROUND_PICKED_NAME", "gradient_blue_background");
    }

    public boolean hasLastCompareItemRight() {
        return prefs.contains("last_compare_item_id_right");
    }

    public void setDailyNotificationTimeZone(String notificationTimeZoneId) {
        prefs.edit().putString("daily_notification_time_zone", notificationTimeZoneId).commit();
    }

    public String getDailyNotificationTime() {
        // Null when no time was set, so callers can detect an unset daily notification.
        return prefs.getString("daily_notification_time", null);
    }

    public boolean hasTwitterData() {
        // Only the token key is checked, not the secret or user id.
        return prefs.contains("oauth_token");
    }

    public void setDailyNotificationsEnabled(boolean dailyNotificationsEnabled) {
        prefs.edit().putBoolean("daily_notifications_enabled", dailyNotificationsEnabled).commit();
    }

    public String getDailyNotificationTimeZone() {
        return prefs.getString("daily_notification_time_zone", null);
    }

    public void increaseFeedbackStartCount() {
        // Read-then-write through getFeedbackStartCount; recordAppStart keeps its own separate
        // counter under another key.
        prefs.edit().putInt("feedback_start_count", getFeedbackStartCount() + 1).commit();
    }

    /**
     * Writes any key given; the caller owns the key name and must avoid clashing with the keys
     * used elsewhere in this class.
     */
    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean isDailyNotificationsEnabled() {
        return prefs.getBoolean("daily_notifications_enabled", false);
    }

    /**
     * Increments the start counter and stamps the start time in two commits; getAppStartCount and
     * getAppStartTime read them back.
     */
    public void recordAppStart() {
        int appStartCount = prefs.getInt("app_start_count", 0) + 1;
        prefs.edit().putInt("app_start_count", appStartCount).commit();
        Date now = new Date();
        prefs.edit().putLong("app_start_time", now.getTime()).commit();
    }

    public void setDfpPrecipitationThreshold(float dfpPrecipitationThreshold) {
        prefs.edit().putFloat("DFP_PRECIPITATION_THRESHOLD", dfpPrecipitationThreshold).commit();
    }

    public long getFeedbackLaterClickedTime() {
        // 0 means the later button was never clicked, which passes the 240-hour check in
        // needsFeedbackPopup.
        return prefs.getLong("feedback_later_clicked_time", 0);
    }

    public boolean isFeedbackPopupFinished() {
        return prefs.getBoolean("feedback_is_finished", false);
    }

    public void setDfpWindThreshold(float dfpWindThreshold) {
        prefs.edit().putFloat("DFP_WIND_THRESHOLD", dfpWindThreshold).commit();
    }

    public int getFeedbackStartCount() {
        return prefs.getInt("feedback_start_count", 0);
    }

    public boolean isInterstitialEnabled() {
        return prefs.getBoolean("INTERSTITIAL_ENABLED", false);
    }

    public void setDigitalSunrayEnabled(boolean digitalSunrayEnabled) {
        prefs.edit().putBoolean("DIGITALSUNRAY_ENABLED", digitalSunrayEnabled).commit();
    }

    public boolean isUseWeatherNotifications() {
        return prefs.getBoolean("use_weather_notifications", false);
    }

    public boolean isOfflineMode() {
        return prefs.getBoolean("offline_mode", false);
    }

    public void setFcmToken(String fcmToken) {
        prefs.edit().putString("FCM_TOKEN", fcmToken).commit();
    }

    public String getFcmToken() {
        return prefs.getString("FCM_TOKEN", null);
    }

    public long getInterstitialCount() {
        return prefs.getLong("INTERSTITIAL_COUNT", 0);
    }

    public boolean isOnboardingCommunityFinished() {
        return prefs.getBoolean("onboarding_community_finished", false);
    }

    public void setFeedbackLaterClickTime() {
        prefs.edit().putLong("feedback_later_clicked_time", System.currentTimeMillis()).commit();
    }

    public long getInterstitialDelay() {
        // Default delay of 20000 when the server did not send one.
        return prefs.getLong("INTERSTITIAL_DELAY", 20000);
    }

    public boolean isOngoingNotificationTemperature() {
        // Defaults to true, so the ongoing notification shows the temperature icon until the user
        // changes it.
        return prefs.getBoolean("is_ongoing_notification_icon_temperature", true);
    }

    public void setFeedbackPopupFinished() {
        prefs.edit().putBoolean("feedback_is_finished", true).commit();
    }

    public long getInterstitialFrequency() {
        return prefs.getLong("INTERSTITIAL_FREQUENCY", 10);
    }

    public boolean isPremiumUser() {
        return prefs.getBoolean("is_premium", false);
    }

    public void setUseWeatherNotifications(boolean useWeatherNotifications) {
        prefs.edit().putBoolean("use_weather_notifications", useWeatherNotifications).commit();
    }

    public long getInterstitialLastTime() {
        // Default 10 when no last time was saved.
        return prefs.getLong("INTERSTITIAL_LAST_TIME", 10);
    }

    public boolean isSentTokenToServer() {
        return prefs.getBoolean("sentTokenToServer", false);
    }

    public void setGoogleToken(String googleToken) {
        prefs.edit().putString("google_token", googleToken).commit();
    }

    public boolean isTosAccepted() {
        return prefs.getBoolean("is_tos_accepted", false);
    }

    public boolean isReEncrypted() {
        return prefs.getBoolean("isReEncrypted", false);
    }

    public void setGoogleId(String googleUserId) {
        prefs.edit().putString("google_user_id", googleUserId).commit();
    }

    public boolean isRemoveAdsEnabled() {
        // Defaults to true until setRemoveAdsEnabled stores a value.
        return prefs.getBoolean("remove_ads_enabled", true);
    }

    public void setInterstitialCount(long interstitialCount) {
        prefs.edit().putLong("INTERSTITIAL_COUNT", interstitialCount).commit();
    }

    public PoiPinpointModel getLastCompareItemLeft() {

        // With no saved left item, the id is "" and has no "|". It therefore goes through the POI
        // lookup with an empty id. Use hasLastCompareItemLeft to tell a saved item from this case.
        return buildPinpointModel(
                prefs.getString("last_compare_item_id_left", ""),
                prefs.getString("last_compare_item_name_left", ""),
                prefs.getBoolean("PREF_LAST_COMPARE_IS_CURRENT_LOCATION_LEFT", false)
        );
    }

    public boolean isTrackingEnabled() {
        // Tracking is on by default until setTrackingEnabled(false) is stored.
        return prefs.getBoolean("INHOUSE_TRACKING_ENABLED", true);
    }

    public void setInterstitialDelay(long interval) {
        prefs.edit().putLong("INTERSTITIAL_DELAY", interval).commit();
    }

    public PoiPinpointModel getLastCompareItemRight() {

        // With no saved right item, the id is "" and falls through to the POI lookup. Use
        // hasLastCompareItemRight to tell a saved item from this case.
        return buildPinpointModel(
                prefs.getString("last_compare_item_id_right", ""),
                prefs.getString("last_compare_item_name_right", ""),
                prefs.getBoolean("PREF_LAST_COMPARE_IS_CURRENT_LOCATION_RIGHT", false)
        );
    }

    public boolean isUWZEnabled() {
        return prefs.getBoolean("UWZ_ENABLED", false);
    }

    public void setInterstitialEnabled(boolean enabled) {
        prefs.edit().putBoolean("INTERSTITIAL_ENABLED", enabled).commit();
    }

    public int getLastCompareTimeRange() {
        return prefs.getInt("last_compare_time_range", 0);
    }

    public boolean isWidgetIdCurrentLocation(int widgetId) {
        // False by default, so a widget without saved data is handled as a fixed location by
        // getWidgetPoiPinpointModel.
        return prefs.getBoolean("widget_is_curr_location" + widgetId, false);
    }

    public void setInterstitialFrequency(long frequency) {
        prefs.edit().putLong("INTERSTITIAL_FREQUENCY", frequency).commit();
    }

    /**
     * Rebuilds the last route from the two ";"-separated strings saved by
     * saveLastNavigateRoutePoints. Each name at index i pairs with the "lat|lng" coordinate at
     * index i; for "Home;Work" and "48.2|16.3;47.1|15.4" the result has two models, Home at
     * 48.2/16.3 and Work at 47.1/15.4. If either string is empty the list is empty.
     */
    public ArrayList getLastNavigateRoutePoints() {

        ArrayList returnValue = new ArrayList();
        String routePositions = prefs.getString("last_navigate_route_positions_name", "");
        String routePositionsCoordinates = prefs.getString("last_navigate_route_positions_coordinates", "");
        // Both strings must be non-empty; one without the other gives an empty list rather than a
        // partial route.
        if (!routePositions.equals("") && !routePositionsCoordinates.equals("")) {
            // String.split drops trailing empty entries, so a trailing ";" does not add an empty
            // name.
            String[] routePositionsArray = routePositions.split(";");
            String[] routePositionsCoordinatesArray = routePositionsCoordinates.split(";");
            // The loop runs over the names, so the coordinate list needs at least as many entries,
            // or indexing it throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < routePositionsArray.length; ++i) {
                String coordinateStr = routePositionsCoordinatesArray[i];
                // A coordinate without "|" makes indexOf return -1 and substring throw
                // StringIndexOutOfBoundsException.
                double lat = Double.valueOf(coordinateStr.substring(0, coordinateStr.indexOf("|")));
                double lng = Double.valueOf(coordinateStr.substring(coordinateStr.indexOf("|") + 1, coordinateStr.length()));
                PoiPinpointModel model = new PoiPinpointModel();
                model.setName(routePositionsArray[i]);
                model.setPinpointCoordinate(new MapCoordinateModel().withLat(lat).withLon(lng));

                returnValue.add(model);
            }

        }

        return returnValue;
    }

    public boolean isWidgetWhite(int widgetId) {
        return prefs.getBoolean("widget_is_white" + widgetId, true);
    }

    public void setInterstitialLastTime(long lastTime) {
        prefs.edit().putLong("INTERSTITIAL_LAST_TIME", lastTime).commit();
    }

    public long getLastSubscriptionCheckTime() {
        return prefs.getLong("last_purchase_check_time", 0);
    }

    /**
     * Removes the stored social-login data in three steps, logs out of Account Kit and then clears
     * the snap and compare state, which also drops the home location id.
     */
    public void clearAllUserData() {
        removeFacebookData();
        removeTwitterData();
        removeGoogleData();
        com.facebook.accountkit.AccountKit.logOut();
        clearSnapAndCompareData();
    }

    public void setLastSubscriptionCheckTime(long lastCheckTime) {
        prefs.edit().putLong("last_purchase_check_time", lastCheckTime).commit();
    }

    public int getLastShownTriggeredNotificationType() {
        // Stored as an int under its own key, separate from the long-valued
        // triggered_notification_last_type.
        return prefs.getInt("last_shown_triggered_notifiation_type", -1);
    }

    /**
     * Shows the feedback popup on every 20th counted start, within limits. Above 90 the popup is
     * marked finished and never requested again. At 20 it is shown directly. At 40, 60 and 80 it
     * is shown only if the later button was last clicked more than 240 hours ago; otherwise the
     * count drops by one, so 40 becomes 39 and the popup waits for the next multiple of 20.
     */
    public boolean needsFeedbackPopup() {
        CommonUtils.logInfo("needsFeedbackPopup", "count: " + getFeedbackStartCount());
        // The count is read again for each check; nothing here increments it, that is
        // increaseFeedbackStartCount.
        if (getFeedbackStartCount() > 90) {
            setFeedbackPopupFinished();
            return false;
        } else
        if (getFeedbackStartCount() != 0 && getFeedbackStartCount() % 20 == 0) {
            // Only the count 20 passes this branch, since the next multiple is 40.
            if (getFeedbackStartCount() < 30) {
                return true;
            } else if (getFeedbackLaterClickedTime() < System.currentTimeMillis() - 240 * 60 * 60 * 1000) { // 240 hours
                return true;
            } else {
                // Moving the count off the multiple of 20 means the next check happens only after
                // more starts bring it to the next multiple.
                decrementFeedbackStartCount();
            }
        }

        return false;
    }

    public void setLastShownTriggeredNotificationType(int type) {
        prefs.edit().putInt("last_shown_triggered_notifiation_type", type).commit();
    }

    public long getLastTrackSent() {
        return prefs.getLong("LAST_TRACK_SEND_KEY", 0);
    }

    public void setReEncrypted() {
        prefs.edit().putBoolean("isReEncrypted", true).commit();
    }

    public void setLastTrackSent(long lastTrackSentTime) {
        prefs.edit().putLong("LAST_TRACK_SEND_KEY", lastTrackSentTime).commit();
    }

    public int getOnboardingNotificationsDay() {
        return prefs.getInt("onboarding_notifications_day", 0);
    }

    public void removeFacebookData() {
        prefs.edit().remove("facebook_token").commit();
        prefs.edit().remove("facebook_user_id").commit();
    }

    public void saveTriggeredNotificationTime() {
        // Stores epoch milliseconds, which getTriggeredNotificationLastTime turns back into a
        // Date.
        prefs.edit().putLong("triggered_notification_last_time", new Date().getTime()).commit();
    }

    public String getAccessToken() {
        // The token getters and savers from here on read and write networkPreferences, not the
        // "morecast" file, so clearAllUserData does not touch them.
        return networkPreferences.getAccessToken();
    }

    /**
     * Access token, refresh token and expiry are handed over together in one call.
     */
    public void saveRequestToken(String accessToken, String refreshToken, long expiresIn) {
        networkPreferences.saveRequestToken(accessToken, refreshToken, expiresIn);
    }

    /**
     * Shown dates and play counts of the web view popups, as one JSON object keyed by popup id.
     */
    public String getPopupPreferencesJson() {
        return prefs.getString("popup_preferences_json", null);
    }

    public void setPopupPreferencesJson(String popupPreferencesJson) {
        prefs.edit().putString("popup_preferences_json", popupPreferencesJson).commit();
    }

    public String getRefreshToken() {
        return networkPreferences.getRefreshToken();
    }

    public long getExpireTime() {
        return networkPreferences.getExpireTime();
    }

    public void invalidateAccessToken() {
        networkPreferences.invalidateAccessToken();
    }

    /**
     * Drops the access and the refresh token.
     */
    public void invalidateToken() {
        networkPreferences.invalidateRefreshToken();
    }

    public String getTemporaryUserId() {
        return networkPreferences.getTemporaryUserId();
    }

    public String getTemporaryPassword() {
        return networkPreferences.getTemporaryPassword();
    }

    public void saveTemporaryUserId(String userId) {
        networkPreferences.saveTemporaryUserId(userId);
    }

    public void saveTemporaryPassword(String password) {
        networkPreferences.saveTemporaryPassword(password);
    }

    public void removeTemporaryUserId() {
        networkPreferences.removeTemporaryUserId();
    }

    public void removeTemporaryPassword() {
        networkPreferences.removeTemporaryPassword();
    }

    public void removeIsScopeUser() {
        networkPreferences.removeIsScopeUser();
    }

    public String getScope() {
        return networkPreferences.getScope();
    }

    public int getLastActiveLocationId() {
        return networkPreferences.getLastActiveLocationId();
    }

    /**
     * 0 when no home location is set.
     */
    public int getHomeLocationId() {
        return prefs.getInt("home_location_id", 0);
    }

    public String getServerUrl() {
        return networkPreferences.getServerUrl();
    }

    /**
     * Region flag of the stored server (e.g. "EU", "US"), "" before a server was chosen.
     */
    public String getServerFlag() {
        return prefs.getString("PREF_SELECTED_SERVER_FLAG", "");
    }

    public void setServerData(ServerModel serverModel) {
        // The URL goes to networkPreferences and the region flag to this file, so getServerUrl and
        // getServerFlag read different stores.
        networkPreferences.setServerUrl(serverModel.getRecommended());
        prefs.edit().putString("PREF_SELECTED_SERVER_FLAG", serverModel.getServer()).commit();
    }

    /**
     * A server is asked for when none is stored yet or the stored one stopped answering.
     */
    public boolean needsNewServerUrl() {
        // getServerUrl comes from networkPreferences; a null there or a stored down flag both
        // trigger a new server lookup.
        return getServerUrl() == null || prefs.getBoolean("PREF_PRIMARY_SERVER_DOWN", false);
    }

    public void setPrimaryServerDown(boolean isDown) {
        prefs.edit().putBoolean("PREF_PRIMARY_SERVER_DOWN", isDown).commit();
    }

    public void savePrimaryUnresponsiveServerUrl(String serverUrl) {
        // URL and down flag are written in one commit, so needsNewServerUrl returns true as soon
        // as the unresponsive URL is stored.
        prefs.edit().putString("PREF_PRIMARY_UNRESPONSIVE_SERVER_URL", serverUrl).putBoolean("PREF_PRIMARY_SERVER_DOWN", true).commit();
    }

    public String getPrimaryUnresponsiveServerUrl() {
        // Without a stored unresponsive URL the current server URL is returned, so callers always
        // get a URL when one is set.
        return prefs.getString("PREF_PRIMARY_UNRESPONSIVE_SERVER_URL", getServerUrl());
    }

    /**
     * The server picked in the debug menu, by its index in {@link Const#SERVER_NAMES}.
     */
    public void saveSelectedServerIndex(int index) {
        // The index is stored first and then used to pick the URL; it must lie within
        // Const.SERVER_NAMES or the array access throws after the index was already committed.
        prefs.edit().putInt("PREF_SELECTED_SERVER_INDEX", index).commit();
        networkPreferences.setServerUrl(Const.SERVER_NAMES[index]);
    }

    /**
     * Forgets what the server choice brought with it (region flag, unresponsive primary); the
     * chosen URL stays.
     */
    public void removeSelectedServerData() {
        // All three keys are removed in one editor and one commit, so they disappear together and
        // needsNewServerUrl then depends only on the stored URL.
        prefs.edit().remove("PREF_SELECTED_SERVER_FLAG").remove("PREF_PRIMARY_SERVER_DOWN")
                .remove("PREF_PRIMARY_UNRESPONSIVE_SERVER_URL").commit();
    }

    public boolean hasFacebookData() {
        // Only the token key is checked, the same way hasTwitterData checks only its token.
        return prefs.contains("facebook_token");
    }

    /**
     * Removes the app settings kept from the last settings download.
     */
    public void removeLocalAppSettings() {
        // Deletes a file through FilePersistenceManager rather than a preference key, so clearing
        // the preferences does not affect it.
        FilePersistenceManager.deleteFile(FilePersistenceManager.APP_SETTINGS_FILE);
    }

    public void setDfpAdvertisementIdByTag(String adUnitId, String tag) {
        // Each ad unit id is stored under "dfp_ad_unit_id_" plus the tag, so every tag keeps its
        // own id and a repeated tag overwrites the earlier one.
        prefs.edit().putString("dfp_ad_unit_id_" + tag, adUnitId).commit();
    }
}
