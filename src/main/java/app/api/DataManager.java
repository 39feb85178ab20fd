/*
 * Keeps one process-wide instance that owns the API client and the authentication state mirrored
 * in PreferencesStore, and forwards feature requests to that client. init must run first: it
 * creates the client and store, loads credentials, tokens, expiry, server URL and scope, registers
 * with EventDispatcher, then calls refreshOrSignup. That method either keeps a valid token or
 * starts a chain carried by the event handlers: server lookup, temporary signup, refresh-token
 * request, token save, then a profile request. Failure events clear the matching state and
 * re-enter refreshOrSignup, with refreshing and retryCount limiting repeats.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.j_2;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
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

import app.community.TimeLocationUtils;

import session.UserSession;

import events.GenericResponseEvent;
import events.ServerEvent;
import events.TemporarySignupEvent;
import events.TokenRefreshedEvent;

import bus.EventDispatcher;
import bus.EventHandler;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {
	
	/**
	 * Public and non-final, so they can be reassigned at runtime; getServerUrl and
	 * PreferencesStore.setServerUrl read them at call time.
	 */
	public static String devServerUrl = "https://api-dev.weatherapp.example";
	public static String usServerUrl = "https://api-us.weatherapp.example";
	public static String auServerUrl = "https://api-au.weatherapp.example";
	public static String euServerUrl = "https://api-eu.weatherapp.example";
	
	private ApiClient api;
	private PreferencesStore preferences;
	
	/**
	 * Temporary account credentials; when both are non-empty and no refresh token exists,
	 * refreshOrSignup requests a refresh token with them.
	 */
	private String userId;
	private String password;
	
	private String serverUrl;
	private String countryCode;
	
	/**
	 * Holds "user" or "temporary", as set in this class or derived by PreferencesStore.getScope.
	 */
	private String scope;
	
	private String accessToken;
	private String refreshToken;
	/**
	 * Loaded from preferences it is an absolute time in epoch milliseconds, or -1 if none was
	 * stored; setting it to 0 forces the next refreshOrSignup onto its expired branch.
	 */
	private long expireTime;
	
	private Context context;
	private Location location;
	/**
	 * Counts entries into the server-lookup branch; reset to 0 only when tokens arrive.
	 */
	private int retryCount = 0;
	/**
	 * True from the start of a token request until success, a handled failure or logout clears it;
	 * while set, refreshOrSignup and refreshIfNeeded do nothing.
	 */
	private boolean refreshing;
	
	private String language = "en";
	private String displayName = "";
	private String avatarUrl = "";
	private String statusText = "";
	private String deviceId;	
	
	/**
	 * Holder idiom: the JVM creates the instance once, on first access to this class and under
	 * class-initialization locking, so getInstance needs no synchronization.
	 */
	private static class SingletonHolder {
		private static final DataManager instance = new DataManager();
	}
	
	private DataManager() {
		
	}
	
	/**
	 * Every call logs the current prefs state before returning the single instance.
	 */
	public static DataManager getInstance() {
		SingletonHolder.instance.logPrefsState();
		return SingletonHolder.instance;
	}
	
	/**
	 * Must run before any method that uses api or preferences, which are null until then. Calling
	 * it again keeps the existing ApiClient but replaces the context, location and
	 * PreferencesStore and reloads all state from storage.
	 */
	public void init(Context pContext, Location location) {

		TimeLocationUtils.logDebug("init");
		
		if (api == null) {
			api = new ApiClient(pContext);
		}
		
		this.context = pContext;
		this.location = location;
		
		preferences = new PreferencesStore(pContext);
		
		updateAcceptLanguage();

		userId = preferences.getTemporaryUserId();
		password = preferences.getTemporaryPassword();

		accessToken = preferences.getAccessToken();
		refreshToken = preferences.getRefreshToken();
		expireTime = preferences.getExpireTime();
		serverUrl = preferences.getServerUrl();
		scope = preferences.getScope();

		Log.d("STATE PREFS", "userid:" + userId + " ex:" + expireTime + " su:" + serverUrl + " sc:" + scope);
		
		// Guarded so repeated init calls do not register this instance twice for its @EventHandler
		// methods.
		if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this);
        }
		
		refreshOrSignup();
		
	}
	
	/**
	 * Decides the next auth step from in-memory state: an unexpired token only triggers a profile
	 * request, while an expired one is renewed with the refresh token, else with the temporary
	 * credentials, else by a fresh server lookup that leads to temporary signup through the
	 * handlers below.
	 */
	private void refreshOrSignup() {
		
		TimeLocationUtils.logDebug("refreshTokenOrSignup");
		
		// Skips when a refresh is in flight, or after the sign-up path has already started twice
		// without new tokens arriving, stopping an endless retry loop.
		if (refreshing || retryCount > 1) {
			return;
		}
		
		// Example: with nothing stored, expireTime is -1, below the current time, so the expired
		// branch runs; after refreshIfNeeded it is 0 with the same effect.
		if (expireTime < System.currentTimeMillis()) {
			refreshing = true;
			if(refreshToken != null && !refreshToken.equals(""))
				api.refreshAccessToken(refreshToken);
			else if(userId != null && !userId.equals("") && password != null && !password.equals("")) 
				api.requestRefreshToken(userId, password);
			else {
				// Only this branch increments retryCount; the token-based branches above leave it
				// unchanged.
				retryCount++;
				api.getServer(location);		
			}
		} else {
			requestTokenRefresh();
		}
	}
	
	/**
	 * Sets language to a lowercase hyphenated tag for a few German and English regions, otherwise
	 * to the bare language code. Example: de_AT becomes "de-at" and is kept; fr_FR becomes
	 * "fr-fr", which is not listed, so "fr" is used.
	 */
	private void updateAcceptLanguage() {
		
		try {
			String defaultLocale = Locale.getDefault().toString().replace("_", "-");
			language = defaultLocale.toLowerCase();
			
			if (!language.equalsIgnoreCase("de-at") && !language.equalsIgnoreCase("de-ch") && !language.equalsIgnoreCase("de-de") && !language.equalsIgnoreCase("en") &&
				!language.equalsIgnoreCase("en-au") && !language.equalsIgnoreCase("en-gb") && !language.equalsIgnoreCase("en-us")) {
				language = Locale.getDefault().getLanguage();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			language = Locale.getDefault().getLanguage();
		}

		TimeLocationUtils.logDebug("acceptLanguage: " + language);
		
	}

	public String getAcceptLanguage() {

		if(language != null && !language.equals("")) return language;
		else return "en";
	}

	/**
	 * Reloads from preferences when the cached token is null or empty; the store returns "" when
	 * none is saved, so the result can still be empty.
	 */
	public String getAccessToken() {
		
		if(accessToken == null || accessToken.isEmpty()) {
			accessToken = preferences.getAccessToken();
		}
		
		return accessToken;
		
	}

	public String getCountryCode() {

		// countryCode is only set by onGetServerSuccessEvent and is not persisted, so before a
		// server lookup this uses the device locale's country.
		if(countryCode != null && !countryCode.equals("")) return countryCode;
		else return Locale.getDefault().getCountry();
	}	
	
	public String getScope() {
		return this.scope;
	}
	
	/**
	 * Example: a German-Austria locale gives "de-AT"; with no country set the result ends in a
	 * bare hyphen, such as "de-".
	 */
	public String getLocale() {
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}
	
	private void logPrefsState() {
		Log.d("STATE PREFS ON GET", "userid:" + userId + " ex:" + expireTime + " su:" + serverUrl + " sc:" + scope);
	}

	/**
	 * Handles failures of four request classes in three branches; any other failed request is
	 * ignored here. Each branch clears the state the failed step relied on, resets refreshing and
	 * re-enters refreshOrSignup so the next fallback is tried.
	 */
	@EventHandler
	public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {

		TimeLocationUtils.logDebug("FAIL: " + event.getRequestClass().toString());
		
		Class<?> type = event.getRequestClass();

		// Clears tokens and the in-memory temporary credentials, so refreshOrSignup falls through
		// to a new server lookup; an invalid_scope error also drops the user scope in memory and
		// storage. Stored temporary credentials stay until onGetTempUserSuccess overwrites them.
		if(type.equals(GetRefreshToken.class)) {
			
			if(event.getErrorMessage() != null && event.getErrorMessage().contains("invalid_scope")) {
				scope = "temporary";
				preferences.clearScopeUser();
			}
			
			expireTime = 0;
			accessToken = null;
			refreshToken = null;
			userId = null;
			password = null;
			refreshing = false;
			
			preferences.clearTokens();
			refreshOrSignup();
			
		} else if(type.equals(RefreshAccessToken.class)){
			
			// Keeps the temporary credentials, so when both are set refreshOrSignup retries
			// through requestRefreshToken; only the access token and expiry are removed from
			// storage.
			expireTime = 0;
			accessToken = null;
			refreshToken = null;
			refreshing = false;
			
			preferences.clearAccessToken();
			refreshOrSignup();
			
		} else if(type.equals(GetServer.class) || type.equals(PostSignupTemporary.class)) {
			
			// Wipes all credentials in memory and storage and restarts from the server lookup,
			// which counts toward retryCount.
			expireTime = 0;
			accessToken = null;
			refreshToken = null;
			userId = null;
			password = null;
			refreshing = false;
						
			preferences.clearTemporaryPassword();
			preferences.clearTemporaryUserId();
			preferences.clearTokens();
			refreshOrSignup();
			
		} 
	}

	/**
	 * Second step of the signup chain: expects UserSession to hold the server data when this event
	 * arrives, persists the recommended URL, which must be non-null for setServerUrl, and requests
	 * a temporary account.
	 */
	@EventHandler
	public void onGetServerSuccessEvent(ServerEvent event) {
		
		serverUrl = UserSession.getInstance().getServer().getRecommended();
		countryCode = UserSession.getInstance().getServer().getCountryCode();
		preferences.setServerUrl(serverUrl);
		
		api.signupTemporary();
	}

	/**
	 * Third step: stores the new credentials in memory and preferences before asking for a refresh
	 * token, so a later init or the RefreshAccessToken fallback can reuse them.
	 */
	@EventHandler
	public void onGetTempUserSuccess(TemporarySignupEvent event) {
		
		userId = UserSession.getInstance().getTemporaryUser().getId();
		password = UserSession.getInstance().getTemporaryUser().getPassword();
		preferences.setTemporaryUserId(userId);
		preferences.setTemporaryPassword(password);
		
		api.requestRefreshToken(userId, password);
	}
	
	/**
	 * Final step: keeps the new tokens, with saveTokens turning the expires-in value into an
	 * absolute expiry, then clears refreshing and retryCount so later refreshOrSignup calls are
	 * not blocked, and ends with the profile request.
	 */
	@EventHandler
	public void onRefreshTokenSuccess(TokenRefreshedEvent event) {
		
		accessToken = UserSession.getInstance().getToken().getAccessToken();
		refreshToken = UserSession.getInstance().getToken().getRefreshToken();
		expireTime = UserSession.getInstance().getToken().getExpiresIn();
		
		preferences.saveTokens(accessToken, refreshToken, expireTime);
		refreshing= false;
		retryCount = 0;
		api.cancelRequests();
		requestTokenRefresh();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getDeviceId() {
		
		if(deviceId != null) return deviceId;
		else return "";
	}
	
	/**
	 * Only issues the profile request; refreshOrSignup uses it both when the token is still valid
	 * and after new tokens arrive.
	 */
	public void requestTokenRefresh() {
		api.getOwnProfile();
	}

	/**
	 * Asks for home-screen data with two empty arguments, the same call requestCoordinates makes
	 * with caller values.
	 */
	public void requestDefaultLocation() {
		api.getHomeScreenData("", "");
	}

	public void setPushToken(String token) {
		api.postNotificationSubscription(token);
	}
	
	/**
	 * Forces renewal by zeroing the expiry unless a token request is running; a retryCount above 1
	 * still blocks it inside refreshOrSignup.
	 */
	public void refreshIfNeeded() {
		if(refreshing) {
			return;
		}
		expireTime = 0;
		refreshOrSignup();
	}

	/**
	 * Persists a flag that PreferencesStore.getScope reads back as "user"; the invalid_scope
	 * failure branch and logout revert it.
	 */
	public void switchToUserScope() {
		scope = "user";
		preferences.setScopeUser();
	}
	
	public com.android.volley.toolbox.i_2 getImageLoader() {
		return api.getImageLoader();
	} 

	public void clearRequests() {
		api.getPromotionCode();
	} 
	
	/**
	 * Clears the session, every cached and stored credential, the user-scope flag and the last
	 * active location id; it starts no new signup, which waits for the next refreshOrSignup via
	 * init or refreshIfNeeded.
	 */
	public void logout() {
		
		UserSession.getInstance().setSession(null);
	
		expireTime = 0;
		accessToken = null;
		refreshToken = null;
		userId = null;
		password = null;
		refreshing = false;
		scope = "temporary";
		
		preferences.clearTokens();
		preferences.clearTemporaryPassword();
		preferences.clearTemporaryUserId();
		
		preferences.clearScopeUser();
		preferences.clearLastActiveLocationId();
	}
	
	/**
	 * Copies the current temporary credentials to separate "previous" keys, which neither logout
	 * nor the failure handlers clear.
	 */
	public void saveTemporaryCredentials() {
		preferences.setPreviousTemporaryUserId(userId);
		preferences.setPreviousTemporaryPassword(password);		
	}
	
	/**
	 * Restores the previous pair into memory only; the current stored credentials stay unchanged
	 * until the signup chain writes new ones.
	 */
	public void loadStoredCredentials() {
		userId = preferences.getPreviousTemporaryUserId();
		password = preferences.getPreviousTemporaryPassword();		
	}
	
	public int getLastActiveLocationId() {
		return preferences.getLastActiveLocationId();
	}

	public void setLastActiveLocationId(int i) {
		preferences.setLastActiveLocationId(i);
	}

	/**
	 * Changes memory only; unlike setServerUrl, nothing is written to preferences.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The URL must be non-null, since PreferencesStore.setServerUrl calls equals on it; the legacy
	 * host is stored as the dev URL.
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		preferences.setServerUrl(serverUrl);
	}

	public String getServerUrl() {
		if(serverUrl == null || serverUrl.equals("")) return euServerUrl;
		else {
			// the legacy host is served by the dev server
			if(serverUrl.equals("https://api-eu-dev-ovirt.weatherapp.example")) return devServerUrl;
			else return serverUrl;
		}
	}

	/**
	 * From here down, nearly every method forwards its arguments unchanged to one ApiClient call,
	 * so check that called method to know which request is actually sent.
	 */
	public j_2 getRequestQueue() {
		return api.getRequestQueue();
	}

	public void registerListener(RequestTracker tracker) {
		api.setTracker(tracker);
	}

	public void addRequest(MorecastRequest request) {
		api.addRequest(request);
	}

	public void cancelForecastRequests() {
		api.cancelForecastRequests();
	}

	public void requestSearch(String term) {
		api.getPosts(term);
	}

	public void requestRainPoint(String city) {
		api.getAlert(city);
	}

	public void requestSunData(String city) {
		api.reportAlert(city);
	}

	public void requestForecast(String city) {
		api.deletePushSubscription(city);
	}

	public void requestRadar(String city) {
		api.deleteNotificationSubscription(city);
	}

	public void requestAlerts(String city) {
		api.deleteAlert(city);
	}

	public void requestWebcam(String city) {
		api.thankAlert(city);
	}

	public void requestComments(String city) {
		api.getWebcamAlert(city);
	}

	public void requestIcons(String city) {
		api.getAndroidSettings(city);
	}

	public void requestCountryData(String city) {
		api.getUserProfile(city);
	}

	public void requestCoordinates(String city, String gps) {
		api.getHomeScreenData(city, gps);
	}

	public void requestCity(String city) {
		api.getSurvey(city);
	}

	public void requestSignIn(String pos, String sig) {
		api.getUserAlerts(pos, sig);
	}

	public void requestPollen(String term) {
		api.requestPollen(term);
	}

	public void requestPoiSearch(String term) {
		api.reverseGeocode(term);
	}

	public void requestLiveTickers(String city, String gps) {
		api.getLiveTickers(city, gps);
	}

	public void requestSettings(String city, String settings) {
		api.followUser(city, settings);
	}

	public void updatePreference(String token, boolean simulated) {
		api.postPushSubscription(token, simulated);
	}

	public void updateLocation(String lat, String lon, int accuracy, String timestamp) {
		api.postSurvey(lat, lon, accuracy, timestamp);
	}

	public void requestTrips(String city) {
		api.getCommunityLeaderboard(city);
	}

	public void requestWidgetConfig(WidgetRequest request) {
		api.getWidgetBasicNowWeek(request);
	}

	public void requestSubscription(String id, String city, String token, String button) {
		api.patchNotificationSubscription(id, city, token, button);
	}

	public void requestTimeline(String id, String city) {
		api.unfollowUser(id, city);
	}

	public void requestUserPosts(String snd) {
		api.getTopLocations(snd);
	}

	public void requestDetails(String city) {
		api.getAlertDetails(city);
	}

	public void thankWebcamAlert(String thnx) {
		api.unthankAlert(thnx);
	}

	public void unthankWebcamAlert(String token) {
		api.unthankWebcamAlert(token);
	}

	public void requestByText(String text) {
		api.requestByText(text);
	}

	public void requestAddress(String city, String lat, String lon) {
		api.getRouteInfo(city, lat, lon);
	}

	public void requestMapData(String city, int unit, MapCoordinateModel from, MapCoordinateModel to, String language) {
		api.getRouteStepInfo(city, unit, from, to, language);
	}

	public void uploadPost(String sn, boolean accepted, boolean showMap, boolean leader, Bitmap uploadedFile, String lat, String lon, String what, String when, String address, String text) {
		api.postShare(sn, accepted, showMap, leader, uploadedFile, lat, lon, what, when, address, text);
	}

	public void requestFollowing(GetPostsFollowing.FollowDisplayMode search, String term, String language) {
		api.getPostsFollowing(search, term, language);
	}

	public void linkAccount(LinkAccountModel model) {
		api.postSignupSocialNetwork(model);
	}

	public void mergeAccount(LinkAccountModel model) {
		api.unlinkTwitterAccount(model);
	}

	public void updateAccount(LinkAccountModel model) {
		api.linkTwitterAccount(model);
	}

	public void deleteAccount(LinkAccountModel model) {
		api.unlinkFacebookAccount(model);
	}

	public void requestNotificationSettings(String city, boolean sun, String text) {
		api.search(city, sun, text);
	}

	public void loadImage(String url, Object tag, int placeholderResId, int errorImageResId, ImageView.ScaleType scaleType, Bitmap.Config config) {
		api.loadImage(url, tag, placeholderResId, errorImageResId, scaleType, config);
	}

	public void unlinkAccount(LinkAccountModel model) {
		api.linkFacebookAccount(model);
	}

	public void requestMultiLocations(ArrayList<Object> objects, MapCoordinateModel model, String city) {
		api.getCommunityHomeScreen(objects, model, city);
	}

	public void sendFeedback(String pos, String sig, String city, String text, String flag, String prize, String facebook, String twitter, String instagram, String foursquare, String place, String gps) {
		api.patchProfile(pos, sig, city, text, flag, prize, facebook, twitter, instagram, foursquare, place, gps);
	}

	public void addPoi(PoiPinpointModel model) {
		api.getFourteenDays(model);
	}

	public void requestPoiInfo(PoiPinpointModel model) {
		api.getBasicScreenData(model);
	}

	public void updatePoi(PoiPinpointModel model) {
		api.getGraphDetail(model);
	}

	public void submitPoi(PoiPinpointModel model) {
		api.getTabularData(model);
	}

	public void requestStoreItems(String city, String gps, String language) {
		api.postWebcamAlertComment(city, gps, language);
	}

	public void requestWidgetSettings(String city, String gps, String language) {
		api.postAlertComment(city, gps, language);
	}

	public void requestProfile() {
		api.deleteUserProfile();
	}

	public void setUserAgent(String title) {
		api.updatePromotionCode(title);
	}

	public void postLocation(Location location, int listMode, JSONObject config) {
		api.getNearbyWebcams(location, listMode, config);
	}

	public void updateProfile(String pos, String sig, String city, String gps) {
		api.postNotificationSubscriptionWithPlatform(pos, sig, city, gps);
	}

	public void uploadAvatar(Bitmap i, Bitmap source) {
		api.patchUserPictures(i, source);
	}

	public void requestWidget(WidgetRequest request) {
		api.getOngoingNotification(request);
	}

	public void requestWidgetData(WidgetRequest request) {
		api.getWidgetData(request);
	}

	public void requestWidgetUpdate(WidgetRequest request) {
		api.getWidgetBasicNow(request);
	}

	public void requestWeatherAt(String text, String text1, String text2, MapCoordinateModel model) {
		api.addUserLocation(text, text1, text2, model);
	}

	public void uploadPhoto(String city, String gps, String text, String text1, String text2, Bitmap source) {
		api.postAlert(city, gps, text, text1, text2, source);
	}

	public void submitReport(String text, String cloudyType, String windspeedByText, String precipType, JSONObject location) {
		api.getWebcams(text, cloudyType, windspeedByText, precipType, location);
	}

	public void submitPhotos(String text, String weekdayType, String testStreetType, String weather_type, int wedst, JSONArray minimap) {
		// the value is passed on reduced by 2, and only when that exceeds 3
		if(wedst - 2 > 3) {
			// Example: wedst 6 is sent as 4; wedst 5 gives 3, which is not above 3, so no request
			// is made.
			api.getWebcamClusters(text, weekdayType, testStreetType, weather_type, wedst - 2, minimap);
		}
	}

	public void requestAlertLevel(int city) {
		api.deleteUserLocation(city);
	}

	/**
	 * Passes the method code, path, host, response event and parameters through unchanged;
	 * ApiClient.sendGenericRequest decides how they form the request.
	 */
	public void requestWeatherData(int method, String servPath, String hostname, GenericResponseEvent event, String servVars, Map<String, String> params) {
		api.sendGenericRequest(method, servPath, hostname, event, servVars, params);
	}

}
