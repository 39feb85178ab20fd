/*
 * Holds the app's single network session and sends its API calls through one ApiCallManager. It
 * keeps the access token, refresh token, temporary credentials, server URL and scope in memory and
 * mirrors them to NetworkPreferences. One of the init overloads must run first: it creates the
 * ApiCallManager and preferences, loads stored state, subscribes to the default EventBus and
 * starts refreshTokenOrSignup. Authentication advances by EventBus callbacks:
 * onGetServerSuccessEvent requests a temporary user, onGetTempUserSuccess requests a refresh
 * token, and onRefreshTokenSuccess stores the tokens, replays queued failed requests and loads the
 * user profile. onEventNetworkRequestFailed resets the matching state and restarts that chain.
 * Most other public methods pass their arguments straight to ApiCallManager.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.DataEvent;
import com.solvivik.morecast.network.event.EventGetServerSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventRefreshTokenSuccess;
import com.solvivik.morecast.network.event.EventSignupTemporarySuccess;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetRefreshToken;
import com.solvivik.morecast.network.request.GetServer;
import com.solvivik.morecast.network.request.MorecastRequest;
import com.solvivik.morecast.network.request.PostSignupTemporary;
import com.solvivik.morecast.network.request.RefreshAccessToken;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Only one instance exists, reached through get(). The private constructor leaves every field at
 * its default, so apiCallManager and preferences stay null and nothing works until init runs.
 */
public class NetworkManager {

    /**
     * getServerUrl returns URL_LIVE_EU while no server URL is stored or received. URL_US_DEV
     * replaces one specific development host, both in getServerUrl and in
     * NetworkPreferences.setServerUrl.
     */
    public static String URL_LIVE_EU = "https://api-eu.weather.example";
    public static String URL_LIVE_US = "https://api-us.weather.example";
    public static String URL_LIVE_AU = "https://api-au.weather.example";
    public static String URL_US_DEV = "https://api-dev.weather.example"; // dev server for US
    /**
     * Credentials of the temporary account. Together they let refreshTokenOrSignup ask for a new
     * refresh token without signing up again.
     */
    private String temporaryUserId;
    private String temporaryPassword;
    /**
     * Compared with System.currentTimeMillis in refreshTokenOrSignup. Any value in the past sends
     * it down the renewal path, including the 0 written on failures and the -1 that preferences
     * returns when nothing is stored.
     */
    private long expireTime;
    private String accessToken;
    private String refreshToken;
    private String serverUrl;
    /**
     * Set only by onGetServerSuccessEvent and never persisted, so after init with a still-valid
     * stored token it stays null and getCountry falls back to the device locale.
     */
    private String countryCode;
    private String userAgentApp = "";
    private String userAgentWidget = "";
    private String userAgentOngoingNotification = "";
    private String correlationId;
    /**
     * Starts as "en" and is replaced on each init by updateAcceptLanguage.
     */
    private String acceptLanguage = "en";

    private Context context;
    private Location location;
    private ApiCallManager apiCallManager;
    private NetworkPreferences preferences;

    /**
     * Set true when refreshTokenOrSignup sends a token or signup request. It stays true through
     * the whole server-lookup and signup chain until onRefreshTokenSuccess or a matching failure
     * handler clears it.
     */
    private boolean tokenRefreshing;
    private String scope; //user or temporary
    private int refreshAttempts = 0;


    private NetworkManager() {

    }

    /**
     * Forwards to apiCallManager, so it can only be called after init.
     */
    public void setTrackerInterface(IAPITrackerInterface iTracker) {
        apiCallManager.setTrackerInterface(iTracker);
    }

    /**
     * NetworkManagerHolder is loaded on the first call. By Java's class initialization rules, that
     * creates the instance lazily and only once, even across threads.
     */
    public static NetworkManager get() {
        return NetworkManagerHolder.instance;
    }

    private static class NetworkManagerHolder {

        private final static NetworkManager instance = new NetworkManager();
    }

    /**
     * Starts the session from whatever the preferences hold. apiCallManager is built only on the
     * first init and keeps that first context, while preferences is rebuilt on every call. The
     * isRegistered guard stops a repeated init from registering this object twice with EventBus,
     * which EventBus rejects. The closing refreshTokenOrSignup call either renews credentials or,
     * if the stored token has not expired, loads the user profile.
     */
    public void init(Context context, Location location) {

        NetworkUtils.log("init");

        if (apiCallManager == null) {
            apiCallManager = new ApiCallManager(context);
        }

        this.context = context;
        this.location = location;
        this.preferences = new NetworkPreferences(context);

        this.updateAcceptLanguage();

        // Stored credentials may come back null and tokens as empty strings; refreshTokenOrSignup
        // treats both as absent.
        this.temporaryUserId = preferences.getTemporaryUserId();
        this.temporaryPassword = preferences.getTemporaryPassword();
        this.accessToken = preferences.getAccessToken();
        this.refreshToken = preferences.getRefreshToken();
        this.expireTime = preferences.getExpireTime();
        this.serverUrl = preferences.getServerUrl();
        this.scope = preferences.getScope();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.refreshTokenOrSignup();

    }

    /**
     * Builds a header value from the default locale's string form, with underscores turned into
     * hyphens and lower-cased. Only the seven listed tags are kept; any other falls back to the
     * bare language code. For example, de_AT becomes "de-at" and is kept, while fr_FR becomes
     * "fr-fr", is not in the list and is replaced by "fr".
     */
    private void updateAcceptLanguage() {

        try {

            this.acceptLanguage = Locale.getDefault().toString().replace("_", "-").toLowerCase();

            if (this.acceptLanguage.equalsIgnoreCase("de-at") ||
                    this.acceptLanguage.equalsIgnoreCase("de-ch") ||
                    this.acceptLanguage.equalsIgnoreCase("de-de") ||
                    this.acceptLanguage.equalsIgnoreCase("en") ||
                    this.acceptLanguage.equalsIgnoreCase("en-au") ||
                    this.acceptLanguage.equalsIgnoreCase("en-gb") ||
                    this.acceptLanguage.equalsIgnoreCase("en-us")) {
                // acceptLanguage is supported
            } else {
                // acceptLanguage is not supported, so we'll send devices language
                this.acceptLanguage = Locale.getDefault().getLanguage();
            }

        } catch (Exception e) {
            // Any exception while building the tag leaves the bare language code as the value.
            e.printStackTrace();
            this.acceptLanguage = Locale.getDefault().getLanguage();
        }

        NetworkUtils.log("acceptLanguage: " + this.acceptLanguage);

    }

    /**
     * Works like the other init, except that the access and refresh tokens and the scope come from
     * the caller instead of preferences, and the isScopeUser flag is written to preferences. The
     * passed tokens are kept in memory only; the stored expire time still decides in
     * refreshTokenOrSignup whether they get renewed.
     */
    public void init(Context context, Location location, String accessToken, String refreshToken, String scope) {

        NetworkUtils.log("init");

        if (apiCallManager == null) {
            apiCallManager = new ApiCallManager(context);
        }

        this.context = context;
        this.location = location;
        this.preferences = new NetworkPreferences(context);

        this.updateAcceptLanguage();

        this.preferences.saveIsScopeUser();
        this.temporaryUserId = preferences.getTemporaryUserId();
        this.temporaryPassword = preferences.getTemporaryPassword();
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = preferences.getExpireTime();
        this.serverUrl = preferences.getServerUrl();
        this.scope = scope;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.refreshTokenOrSignup();

    }

    /**
     * Joins the ids into a query string in list order: [a, b, c] gives "id=a&id=b&id=c", and an
     * empty list gives an empty string. Each value is inserted as given, with no URL encoding.
     */
    public void convertWetterTVLocationId(ArrayList<String> orderedWtvIds) {
        String urlParams = "";
        for (int i = 0; i < orderedWtvIds.size(); i++) {
            urlParams += String.format("id=%s", orderedWtvIds.get(i));
            if (i < orderedWtvIds.size() - 1) {
                urlParams += "&";
            }
        }
        NetworkUtils.log("parameter:##" + urlParams + "##");
        apiCallManager.convertWetterTVid(urlParams);
    }

    public void getWidgetDataBasicNow(WidgetRequest widgetRequest) {
        apiCallManager.getWidgetDataBasicNow(widgetRequest);
    }

    public void getWidgetDataBasicNowWeek(WidgetRequest widgetRequest) {
        apiCallManager.getWidgetDataBasicNowWeek(widgetRequest);
    }

    public void getOnGoingNotificationData(WidgetRequest widgetRequest) {
        apiCallManager.getOnGoingNotificationData(widgetRequest);
    }

    public void getCommunityHomescreenData(ArrayList<String> tileTypes, MapCoordinateModel coordinate, String countryCode) {
        apiCallManager.getCommunityHomescreenData(tileTypes, coordinate, countryCode);
    }

    public void getTopLocations(String shortCountry) {
        apiCallManager.getTopLocations(shortCountry);
    }

    public void getCommunityLeaderboard(String queryParams) {
        apiCallManager.getCommunityLeaderboard(queryParams);
    }

    public void getTabularData(PoiPinpointModel poiPinpointModel) {
        apiCallManager.getTabularData(poiPinpointModel);
    }

    public void getFourteenDaysData(PoiPinpointModel poiPinpointModel) {
        apiCallManager.getFourteenDaysData(poiPinpointModel);
    }

    public void getGraphDetailData(PoiPinpointModel poiPinpointModel) {
        apiCallManager.getGraphDetailData(poiPinpointModel);
    }

    public void getWidgetDataAdvancedNowWeek(WidgetRequest widgetRequest) {
        apiCallManager.getWidgetDataAdvancedNowWeek(widgetRequest);
    }

    public void getSurvey(String surveyId) {
        apiCallManager.getSurvey(surveyId);
    }

    public void getGlobeIntroVideoId(){
        apiCallManager.getGlobeIntroVideoId();
    }

    public void postSurvey(String surveyId, String text, int rating, String version) {
        apiCallManager.postSurvey(surveyId, text, rating, version);
    }

    public void getPopupWebViewContent(MapCoordinateModel coordinate, String countryCode) {
        apiCallManager.getPopupWebViewContent(coordinate, countryCode);
    }

    public void getBasicScreenData(PoiPinpointModel poiPinpointModel) {
        apiCallManager.getBasicScreenData(poiPinpointModel);
    }

    public void getReverseGeocode(String latitudeLongitude) {
        apiCallManager.getReverseGeocode(latitudeLongitude);
    }

    public void getSearchData(String queryFieldText, boolean geocoding, String coordinates) {
        apiCallManager.getSearchData(queryFieldText, geocoding, coordinates);
    }

    public void getPosts(String pageUrl) {
        apiCallManager.getPosts(pageUrl);
    }

    public void getAlertOnePost(String postId) {
        apiCallManager.getAlertOnePost(postId);
    }

    public void getPostsMine(String publicUserId, String lastModified) {
        apiCallManager.getPostsMine(publicUserId, lastModified);
    }

    public void getPostsFollowing(GetPostsFollowing.FollowDisplayMode followDisplayMode, String publicUserId, String queryParams) {
        apiCallManager.getPostsFollowing(followDisplayMode, publicUserId, queryParams);
    }

    public void getAndroidSettings(String queryParams) {
        apiCallManager.getAndroidSettings(queryParams);
    }

    public void getWebcams(String north, String east, String south, String west, int zoom, JSONObject requestBody) {
        apiCallManager.getWebcams(north, east, south, west, zoom, requestBody);
    }

    public void getNearbyWebcams(Location location, int limit, JSONObject requestBody) {
        apiCallManager.getNearbyWebcams(location, limit, requestBody);
    }

    public void loadUserProfile() {
        apiCallManager.loadUserProfile();
    }

    public void loadUserProfile(String publicUserId) {
        apiCallManager.loadUserProfile(publicUserId);
    }

    public void getWebcamRating(String id) {
        apiCallManager.getWebcamRating(id);
    }

    public void patchWebcamRating(String id, int rating) {
        apiCallManager.patchWebcamRating(id, rating);
    }

    /**
     * location must be non-null; only its latitude and longitude are passed on.
     */
    public void loadExtendedNowWeekModelWithHealth(Location location) {
        apiCallManager.loadExtendedNowWeekModelWithHealth(location.getLatitude(), location.getLongitude());
    }

    public void loadExtendedNowWeekModel(Location location) {
        apiCallManager.loadExtendedNowWeekModel(location.getLatitude(), location.getLongitude());
    }

    /**
     * Sends empty strings for both the coordinates and the active location id.
     */
    public void loadLocationModel() {
        apiCallManager.loadLocationModel("", "");
    }

    public void loadLocationModel(String coordinates, String activeLocationId) {
        apiCallManager.loadLocationModel(coordinates, activeLocationId);
    }

    public void getTickers(String coordinates, String activeLocationId) {
        apiCallManager.getTickers(coordinates, activeLocationId);
    }

    public void getPromotionCode() {
        apiCallManager.getPromotionCode();
    }

    public void getRadarLayers(String mapRadarKey) {
        apiCallManager.getRadarLayers(mapRadarKey);
    }

    public void postPromotionCodeUpdate(String promotionCode) {
        apiCallManager.postPromotionCode(promotionCode);
    }

    public void getAlert(String postId) {
        apiCallManager.getAlert(postId);
    }

    public void getWebcamAlert(String postId) {
        apiCallManager.getWebcamAlert(postId);
    }

    /**
     * May be null after a failure handler or clearUser, or an empty string when nothing was
     * stored.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void addUserLocation(String name, String coordinate, String pinpointName, MapCoordinateModel coordinateModel) {
        apiCallManager.addUserLocation(name, coordinate, pinpointName, coordinateModel);
    }

    public void deleteUserLocation(int id) {
        apiCallManager.deleteUserLocation(id);
    }

    public void deleteAlert(String postId) {
        apiCallManager.deleteAlert(postId);
    }

    public void loadFavorites(String coordinates) {
        apiCallManager.getFavoriteLocations(coordinates);
    }

    public void loadFavoritesForWtv(String queryParams) {
        apiCallManager.getFavoriteLocationsForWtv(queryParams);
    }

    public void getImage(String url, Object tag, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config decodeConfigrgb) {
        apiCallManager.getImage(url, tag, width, height, scaleType, decodeConfigrgb);
    }

    public void getRouteStepInfo(String time, int zoom, MapCoordinateModel southWest, MapCoordinateModel northEast, String poiIds) {
        apiCallManager.getRouteStepInfo(time, zoom, southWest, northEast, poiIds);
    }

    /**
     * get auth token if expired then get a new one. After refresh completion this call failed requests again.
     */
    private void refreshTokenOrSignup() {
        NetworkUtils.log("refreshTokenOrSignup");
        // tokenRefreshing stops a second chain from starting while one is in flight. Only the
        // getServer branch increments refreshAttempts, so a full signup from scratch is tried at
        // most twice (attempts 0 and 1) for each user; clearUser starts the count anew. After that
        // this method does nothing.
        if (!tokenRefreshing && refreshAttempts <= 1) {
            // A token that has not expired skips renewal and goes straight to loading the profile.
            // For an expired one the cheapest available step is chosen. A stored refresh token is
            // exchanged first; failing that, the temporary credentials fetch a new refresh token.
            // Only when neither exists does a fresh server lookup and temporary signup begin.
            if (expireTime < System.currentTimeMillis()) {
                tokenRefreshing = true;
                if (refreshToken != null && !refreshToken.equals("")) {
                    apiCallManager.refreshAccessToken(refreshToken);
                } else if (this.temporaryUserId != null && !this.temporaryUserId.equals("") && this.temporaryPassword != null && !this.temporaryPassword.equals("")) {
                    apiCallManager.getRefreshToken(this.temporaryUserId, this.temporaryPassword);
                } else {
                    refreshAttempts++;
                    apiCallManager.getServer(location);
                }
            } else {
                this.loadUserProfile();
            }
        }
    }

    /**
     * Forces renewal by marking the token expired. It is ignored while a chain is already in
     * flight, and it starts nothing once refreshAttempts has gone past 1.
     */
    public void invalidateToken() {
        if (tokenRefreshing) return;
        this.expireTime = 0;
        this.refreshTokenOrSignup();
    }

    /**
     * Prefers the code from the last successful server lookup. Before one succeeds, the device
     * locale's country is used, for example "AT" for de_AT.
     */
    public String getCountry() {
        if (this.countryCode != null && !this.countryCode.equals("")) {
            return this.countryCode;
        } else {
            return Locale.getDefault().getCountry();
        }
    }

    /**
     * Joins the device language and country with a hyphen, for example "de-AT"; a locale with no
     * country gives "de-".
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Never returns null or empty; "en" stands in for both.
     */
    public String getAcceptLanguage() {
        if (this.acceptLanguage != null && !this.acceptLanguage.equals("")) {
            return this.acceptLanguage;
        } else {
            return "en";
        }
    }

    /**
     * Never returns null: an unset id yields an empty string.
     */
    public String getCorrelationID() {
        if (this.correlationId != null) {
            return this.correlationId;
        } else {
            return "";
        }
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    /**
     * An empty or missing URL gives URL_LIVE_EU, and one specific development host is swapped for
     * URL_US_DEV. Any other stored value is returned unchanged.
     */
    public String getServerUrl() {
        if (this.serverUrl != null && !this.serverUrl.equals("")) {
            if(this.serverUrl.equals("https://api-eu-dev-ovirt.weather.example")){
                return URL_US_DEV;
            } else {
                return this.serverUrl;
            }
        } else {
            return URL_LIVE_EU;
        }
    }

    /**
     * Updates memory and preferences together, so init must have run. A null URL throws in
     * NetworkPreferences.setServerUrl, which calls equals on it.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        this.preferences.setServerUrl(serverUrl);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUserAgentWidget() {
        return userAgentWidget;
    }

    public void setUserAgentWidget(String userAgentWidget) {
        this.userAgentWidget = userAgentWidget;
    }

    public String getUserAgentApp() {
        return userAgentApp;
    }

    public void setUserAgentApp(String userAgentApp) {
        this.userAgentApp = userAgentApp;
    }

    public String getUserAgentOngoingNotification() {
        return userAgentOngoingNotification;
    }

    public void setUserAgentOngoingNotification(String userAgentOngoingNotification) {
        this.userAgentOngoingNotification = userAgentOngoingNotification;
    }

    public ImageLoader.ImageCache getImageCache() {
        return apiCallManager.getImageCache();
    }

    /**
     * Sets memory only. Unlike onGetTempUserSuccess it saves nothing, so the next init overwrites
     * it with the stored value.
     */
    public void setUserId(String userId) {
        this.temporaryUserId = userId;
    }

    public void setUserPassword(String tempPw) {
        this.temporaryPassword = tempPw;
    }

    /**
     * Called when the temporary user was fetched successfully. This means now we can get the access token
     *
     * @param event the network event class
     */
    @Subscribe
    public void onGetTempUserSuccess(EventSignupTemporarySuccess event) {
        // Reads the new account from DataProvider rather than from the event, so DataProvider must
        // already hold the signup model when this event is posted. The credentials are saved
        // before the token request, which lets a later init reach the getRefreshToken branch
        // without a new signup.
        this.temporaryUserId = DataProvider.get().getSignupModel().getId();
        this.temporaryPassword = DataProvider.get().getSignupModel().getPassword();
        this.preferences.saveTemporaryUserId(this.temporaryUserId);
        this.preferences.saveTemporaryPassword(this.temporaryPassword);
        apiCallManager.getRefreshToken(this.temporaryUserId, this.temporaryPassword);
    }

    /**
     * Called when the request token was received successfully. Now we get the user
     */
    @Subscribe
    public void onRefreshTokenSuccess(EventRefreshTokenSuccess event) {
        // Takes the tokens from DataProvider and saves them. tokenRefreshing is cleared before the
        // queued failed requests are replayed, so a failure during the replay can start a new
        // renewal instead of being ignored by invalidateToken.
        this.accessToken = DataProvider.get().getTokenModel().getAccessToken();
        this.refreshToken = DataProvider.get().getTokenModel().getRefreshToken();
        this.expireTime = DataProvider.get().getTokenModel().getExpiresIn();
        this.preferences.saveRequestToken(this.accessToken, this.refreshToken, this.expireTime);
        this.tokenRefreshing = false;
        apiCallManager.executeFailedRequestsAgain();
        this.loadUserProfile();
    }

    /**
     * Called when the server was received successfully. Now we get the temporary user
     */
    @Subscribe
    public void onGetServerSuccessEvent(EventGetServerSuccess event) {
        // The recommended server becomes the base URL and is saved; the country code is kept in
        // memory only. tokenRefreshing stays true because the chain continues with the
        // temporary-user request.
        this.serverUrl = DataProvider.get().getServerModel().getRecommended();
        this.countryCode = DataProvider.get().getServerModel().getCountryCode();
        this.preferences.setServerUrl(this.serverUrl);
        apiCallManager.getTempUser();
    }

    /**
     * handle triggered failed events of server requests from volley and handle object refresh again
     */
    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // Each branch clears only the state that the failed step shows to be unusable, resets
        // tokenRefreshing so the restart is not blocked, and calls refreshTokenOrSignup to take
        // the next branch. Failures of any other request class are only logged.
        NetworkUtils.log("FAIL: " + event.getRequestClass().toString());
        Class clazz = event.getRequestClass();
        if (clazz.equals(GetRefreshToken.class)) {
            // An invalid_scope message drops the user scope in memory and preferences, so the
            // session continues as a temporary account.
            if (event.getMessage() != null && event.getMessage().contains("invalid_scope")) {
                this.scope = "temporary";
                this.preferences.removeIsScopeUser();
            }
            // The temporary credentials are cleared in memory but left in preferences. The restart
            // then finds neither a refresh token nor credentials, so it goes to a new server
            // lookup counted by refreshAttempts.
            this.expireTime = 0;
            this.accessToken = null;
            this.refreshToken = null;
            this.temporaryUserId = null;
            this.temporaryPassword = null;
            this.tokenRefreshing = false;
            this.preferences.invalidateRefreshToken();
            this.refreshTokenOrSignup();

        } else if (clazz.equals(RefreshAccessToken.class)) {

            // A failed refresh keeps the temporary credentials, so the restart tries
            // getRefreshToken with them before any new signup. invalidateAccessToken leaves the
            // stored refresh token, but the in-memory one is null, so it is not tried again in
            // this session.
            this.expireTime = 0;
            this.accessToken = null;
            this.refreshToken = null;
            this.tokenRefreshing = false;
            this.preferences.invalidateAccessToken();
            this.refreshTokenOrSignup();

        } else if (clazz.equals(GetServer.class) || clazz.equals(PostSignupTemporary.class)) {

            // Server lookup or signup failed, so everything is wiped in memory and preferences and
            // the restart goes back to getServer. For example: the first lookup fails with
            // refreshAttempts at 1, a second runs and raises it to 2, and if that also fails the
            // guard sends nothing more.
            this.expireTime = 0;
            this.accessToken = null;
            this.refreshToken = null;
            this.temporaryUserId = null;
            this.temporaryPassword = null;
            this.tokenRefreshing = false;
            this.preferences.removeTemporaryPassword();
            this.preferences.removeTemporaryUserId();
            this.preferences.invalidateRefreshToken();
            this.refreshTokenOrSignup();
        }
    }

    public void getRouteInfo(String coordinates, String travelMode, String startTime) {
        apiCallManager.getRouteInfo(coordinates, travelMode, startTime);
    }

    public void callGenericRequest(int method, String baseUrl, String apiPath, DataEvent dataEvent, String bodyString, Map<String, String> headerMap) {
        apiCallManager.callGenericRequest(method, baseUrl, apiPath, dataEvent, bodyString, headerMap);
    }

    public void callGenericRequest(String apiPath, DataEvent dataEvent) {
        // This is a GET against the current server with no body or headers.
        apiCallManager.callGenericRequest(Request.Method.GET, this.getServerUrl(), apiPath, dataEvent, null, null);
    }

    public RequestQueue getRequestQueue() {
        return apiCallManager.getRequestQueue();
    }

    public ImageLoader getImageLoader() {
        return apiCallManager.getImageLoader();
    }

    public void patchProfile(String unitTemp, String unitRain, String unitWind, String unitTime, String unitDecimal, String displayName, String gender, String birthDate, String unitPressure, String pushEnabled, String doubleOptIn, String language) {
        apiCallManager.patchProfile(unitTemp, unitRain, unitWind, unitTime, unitDecimal, displayName, gender, birthDate, unitPressure, pushEnabled, doubleOptIn, language);
    }

    public void postPushSubscription(String pushSubscriptionId, boolean isFirebase) {
        apiCallManager.postPushSubscription(pushSubscriptionId, isFirebase);

    }

    public void deletePushSubscription(String pushToken) {
        apiCallManager.deletePushSubscription(pushToken);
    }

    public void postFollowUser(String publicUserId, String queryParams) {
        apiCallManager.postFollowUser(publicUserId, queryParams);
    }

    public void deleteUnfollowUser(String publicUserId, String queryParams) {
        apiCallManager.deleteUnfollowUser(publicUserId, queryParams);
    }

    public void postAlert(String message, String selectedCategory, String latitude, String longitude, String privacyLevel, Bitmap bitmap) {
        apiCallManager.postAlert(message, selectedCategory, latitude, longitude, privacyLevel, bitmap);
    }

    public void postAlertComment(String postId, String displayName, String text) {
        apiCallManager.postAlertComment(postId, displayName, text);
    }

    public void postAlertWebcamComment(String postId, String displayName, String text) {
        apiCallManager.postAlertWebcamComment(postId, displayName, text);
    }

    public void patchAlertThanks(String postId) {
        apiCallManager.patchAlertThanks(postId);
    }

    public void patchAlertUnthanks(String postId) {
        apiCallManager.patchAlertUnthanks(postId);
    }

    public void patchAlertWebcamThanks(String postId) {
        apiCallManager.patchAlertWebcamThanks(postId);
    }

    public void patchAlertWebcamUnthanks(String postId) {
        apiCallManager.patchAlertWebcamUnthanks(postId);
    }

    public void patchAlertReport(String postId) {
        apiCallManager.patchAlertReport(postId);
    }

    public void deleteUserProfile() {
        apiCallManager.deleteUserProfile();
    }

    public void postShare(String message, boolean fCom, boolean tCom, boolean sCom, Bitmap imageBitmap, String title, String description, String mlink, String pictureURL, String defaultTwitter, String defaultMessage) {
        apiCallManager.postShare(message, fCom, tCom, sCom, imageBitmap, title, description, mlink, pictureURL, defaultTwitter, defaultMessage);
    }

    public void patchProfileLinkAccountFacebook(LinkAccountModel linkAccountModel) {
        apiCallManager.patchProfileLinkAccountFacebook(linkAccountModel);
    }

    public void patchProfileLinkAccountTwitter(LinkAccountModel linkAccountModel) {
        apiCallManager.patchProfileLinkAccountTwitter(linkAccountModel);
    }

    public void patchProfileUnlinkAccountFacebook(LinkAccountModel linkAccountModel) {
        apiCallManager.patchProfileUnlinkAccountFacebook(linkAccountModel);
    }

    public void patchProfileUnlinkAccountTwitter(LinkAccountModel linkAccountModel) {
        apiCallManager.patchProfileUnlinkAccountTwitter(linkAccountModel);
    }

    public void patchUserPictures(Bitmap bitmapAvatar, Bitmap bitmapCover) {
        this.apiCallManager.patchUserPictures(bitmapAvatar, bitmapCover);
    }

    public void postSignupSocialNetwork(LinkAccountModel linkAccountModel) {
        this.apiCallManager.postSignupSocialNetwork(linkAccountModel);
    }

    public void postNotificationPushSubscription(String type) {
        this.apiCallManager.postNotificationPushSubscription(type);
    }

    public void postNotificationPushSubscription(String type, String time, String timeZone, String coordinates) {
        this.apiCallManager.postNotificationPushSubscription(type, time, timeZone, coordinates);
    }

    public void patchNotificationPushSubscription(String type, String time, String timeZone, String coordinates) {
        this.apiCallManager.patchNotificationPushSubscription(type, time, timeZone, coordinates);
    }

    public void deleteNotificationPushSubscription(String type) {
        this.apiCallManager.deleteNotificationPushSubscription(type);
    }

    /**
     * Loads the saved previous credentials into memory only, without storing them as current ones.
     * Either may be null if none were saved.
     */
    public void restorePreviousUserIdAndPassword(){
        this.temporaryUserId = this.preferences.getPreviousTemporaryUserId();
        this.temporaryPassword = this.preferences.getPreviousTemporaryPassword();
    }

    /**
     * Copies the current in-memory credentials into the previous keys, for
     * restorePreviousUserIdAndPassword to bring back; clearUser does not remove these keys.
     */
    public void savePreviousUserIdAndPassword(){
        this.preferences.savePreviousTemporaryUserId(this.temporaryUserId);
        this.preferences.savePreviousTemporaryPassword(this.temporaryPassword);
    }

    /**
     * Sets the user scope in memory and preferences; clearUser and an invalid_scope failure undo
     * it.
     */
    public void saveIsScopeUser() {
        this.scope = "user";
        this.preferences.saveIsScopeUser();
    }

    public String getScope() {
        return this.scope;
    }

    /**
     * Hands the request to apiCallManager's failed list. onRefreshTokenSuccess calls
     * executeFailedRequestsAgain after each successful token exchange.
     */
    public void addRequestToFailedList(MorecastRequest morecastRequest) {
        this.apiCallManager.addRequestsToFailedList(morecastRequest);
    }

    /**
     * Resets the session to a fresh start. It clears the profile in DataProvider, every token and
     * temporary credential in memory and preferences, the user scope and the last active location.
     * It also zeroes refreshAttempts so two signup attempts are allowed again. It sends no
     * request; the next refreshTokenOrSignup, for example via invalidateToken, finds nothing
     * stored and begins with getServer.
     */
    public void clearUser(){
        DataProvider.get().setUserProfile(null);
        this.expireTime = 0;
        this.accessToken = null;
        this.refreshToken = null;
        this.temporaryUserId = null;
        this.temporaryPassword = null;
        this.tokenRefreshing = false;
        this.refreshAttempts = 0;
        this.scope = "temporary";
        this.preferences.invalidateRefreshToken();
        this.preferences.removeTemporaryPassword();
        this.preferences.removeTemporaryUserId();
        this.preferences.removeIsScopeUser();
        this.preferences.removeLastActiveLocationId();
    }

    /**
     * Returns 0 when no id has been saved or after clearUser removed it.
     */
    public int getLastActiveLocationId() {
        return this.preferences.getLastActiveLocationId();
    }

    public void saveLastActiveLocationId(int locationId){
        this.preferences.saveLastActiveLocationId(locationId);
    }
}
