/*
 * Decides which triggered notification to post and posts it. A day-count check or a direct
 * showTrigger call sets a numeric trigger type. Location-based types first resolve a place,
 * optionally reverse-geocode it, then request a location model whose answer arrives as an
 * event-bus event. The final step builds text, icon and a launch intent from a per-type table. The
 * current trigger type, names, coordinates and maximum temperature live in fields of the single
 * shared instance, because each step resumes in a callback, and outcomes are reported through the
 * callback set by setCallback.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.WidgetTimeUpdateWorker;
import com.solvivik.morecast.common.CacheStorage;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

import app.api.DataManager;
import app.community.TimeLocationUtils;
import app.event.LocationModelEvent;
import app.home.LocationService;
import app.session.UserSession;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives geocoder results through onLocationName and, while a location model request is pending,
 * event-bus events; both continue the run from the state held in the fields below.
 */
public class TriggeredNotificationManager implements GeoCoderHelper.LocationNameListener {

	private static TriggeredNotificationManager instance = null;
	/**
	 * Set when reverse geocoding starts and cleared in onLocationName; while set, resolveLocation
	 * requests the forecast with the current coordinates instead of geocoding again.
	 */
	private boolean geocodingInProgress = false;
	/**
	 * Lets loadData register on the event bus only once, and lets each response handler unregister
	 * only when registered.
	 */
	private boolean subscribedToEvents = false;
	String locationName = null;
	String countryName = null;
	/**
	 * Maximum day temperature from the loaded model, treated as Kelvin by the conversions below;
	 * null until a model is loaded for type 1 or 1024.
	 */
	Double maxTemperature = null;
	// -1: no trigger, 1024: decide on a weather based trigger once the data is loaded
	int triggerType = -1;
	PoiPinpointModel pinpointModel = null;
	/**
	 * Coordinates sent by loadData for location-based requests, taken from the pinpoint or the
	 * geocoded address.
	 */
	double latitude;
	double longitude;
	private WidgetTimeUpdateWorker.Callback callback;
	/**
	 * Maps trigger types 1 to 11 to their text, icon and link; filled once by the constructor, so
	 * types such as -1 or 1024 have no entry.
	 */
	private HashMap typeInfos;

	/**
	 * constructor
	 */
	private TriggeredNotificationManager() {
		initTypeTable();
	}

	/**
	 * Synchronized lazy creation gives all callers the same instance, so they share the run state
	 * in its fields.
	 */
	public static synchronized TriggeredNotificationManager getInstance() {
		if (instance == null) {
			instance = new TriggeredNotificationManager();
		}
		return instance;
	}

	/**
	 * Falls back from the most specific address part to the broadest, so an address with no
	 * locality but a first address line uses that line, and one with no parts at all gets a fixed
	 * phrase.
	 */
	private String pickLocationName(Address address) {
		String pickedLocationname;
		if (address.getLocality() != null) {
			pickedLocationname = address.getLocality();
		} else if (address.getAddressLine(0) != null) {
			pickedLocationname = address.getAddressLine(0);
		} else if (address.getSubAdminArea() != null) {
			pickedLocationname = address.getSubAdminArea();
		} else if (address.getAdminArea() != null) {
			pickedLocationname = address.getAdminArea();
		} else if (address.getCountryName() != null) {
			pickedLocationname = address.getCountryName();
		} else {
			pickedLocationname = "your location";
		}
		return pickedLocationname;
	}

	private Context context = null;

	/**
	 * Caches the application context on first use so later calls reuse it.
	 */
	private Context getContext() {
		if (context == null) {
			context = MyApplication.getInstance().getApplicationContext();
		}
		return context;
	}

	private String pickCountryName(Address address) {
		String pickedLocationname;
		if (address.getCountryName() != null) {
			pickedLocationname = address.getCountryName();
		} else {
			pickedLocationname = "your location";
		}
		return pickedLocationname;
	}

	int locationId = 0;

	/**
	 * Finds a place for a location trigger and starts the next asynchronous step. A nonzero last
	 * active location id wins outright. Otherwise the cached home-screen location, then the
	 * ongoing notification pinpoint, then the device's last known position are tried in turn.
	 */
	private void resolveLocation() {
		// Cleared so values from an earlier run are not reused; locationName is refilled by
		// geocoding or from the loaded model.
		pinpointModel = null;
		locationName = null;

		// Loading by id skips geocoding, so the shown name comes from the model's display name in
		// onLocationModelUpdated.
		if (DataManager.getInstance().getLastActiveLocationId() != 0) {
			CommonUtils.logInfo("TSLS", "loading last active " + DataManager.getInstance().getLastActiveLocationId());
			locationId = DataManager.getInstance().getLastActiveLocationId();
			MyApplication.getInstance().getPreferenceHelper().setNotificationLocationId("" + locationId);
			loadData(false, "" + locationId);
			return;
		}

		// 1. try from cached data first
		List homeScreenData = CacheStorage.loadHomeScreenData();

		if (homeScreenData != null) {
			LocationModel activeLocation = CommonUtils.getActiveLocation(homeScreenData);
			if (activeLocation != null) {
				pinpointModel = new PoiPinpointModel(activeLocation);
				locationId = activeLocation.getLocationId();
				CommonUtils.logInfo("tSLS", "pinpoint name: " + activeLocation.getLocationId() + "/" + pinpointModel.getPinpointOrPoiName());
				CommonUtils.logInfo("TSLS", "got pinpoint from cached data from homescreen: " + activeLocation.getDisplayName() + " " + activeLocation.getReverseGeoCodedName());
			}
		}

		// 2. if was unsuccesful get ongoing location
		if (pinpointModel == null) {
			PoiPinpointModel poi = MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationPinpoint();

			// The stored ongoing id is taken even when no ongoing pinpoint exists.
			locationId = Integer.parseInt(MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationLocationId());
			if (poi != null) {
				CommonUtils.logInfo("TSLS", "got the ongoing: " + poi.getDisplayName());
				pinpointModel = poi;
			}
		}

		// 3. if was unsuccesful get from location service
		if (pinpointModel == null) {
			Location bestLastCoordinate = LocationService.getInstance().getBestLastKnownLocation();
			if (bestLastCoordinate != null) {
				CommonUtils.logDebug("got the last known: " + bestLastCoordinate.getLatitude());
				pinpointModel = new PoiPinpointModel();
				pinpointModel.setPinpointCoordinate(new MapCoordinateModel().withLat(bestLastCoordinate.getLatitude()).withLon(bestLastCoordinate.getLongitude()));
			}
		}

		// request location name if not yet present but got coords close by
		if (!geocodingInProgress && pinpointModel != null && pinpointModel.getPinpointCoordinate() != null) {

			// A coordinate with no geocode pending starts reverse geocoding; the run resumes in
			// onLocationName with this instance as listener.
			CommonUtils.logInfo("TSLS", "MorecastTriggeredNotificationManager.showOngoingNotificationIfEnabled.startGeoCoding");
			GeoCoderHelper.getInstance().startGeoCoding(pinpointModel.getPinpointCoordinate().getLat(), pinpointModel.getPinpointCoordinate().getLon(), this);
			geocodingInProgress = true;
		}
		// if got pinpoint already
		else if (pinpointModel != null && pinpointModel.getPinpointCoordinate() != null) {

			// Reached when a coordinate exists but a geocode is already running, so the forecast
			// is requested by coordinates with no location id.
			latitude = pinpointModel.getPinpointCoordinate().getLat();
			longitude = pinpointModel.getPinpointCoordinate().getLon();
			MyApplication.getInstance().getPreferenceHelper().setNotificationLocationId("");
			requestForecast();
		}
		// load last selected full location data
		else {
			// No coordinate could be found, so the request goes out with empty coordinates and an
			// empty id.
			MyApplication.getInstance().getPreferenceHelper().setNotificationLocationId("");
			loadData(false, "");
		}
	}

	/**
	 * Per-type settings used when building a notification: title resource, text mode, optional
	 * icon name and optional deep link.
	 */
	private class TypeInfo {

		private String iconName;
		private int titleRes;
		// 0: no argument, 1: location and temperature, 2: location, 3: country
		private int textMode;
		private String link;

		public String getLink() {
			return link;
		}

		public TypeInfo(int titleRes, int textMode, String iconName, String link){
			this.titleRes = titleRes;
			this.textMode = textMode;
			this.iconName = iconName;
			this.link = link;
		}
	}

	/**
	 * Returns the icon name, not the title; null for types without an entry and for types 1 to 5,
	 * 9 and 11, whose icon is null.
	 */
	private String getTypeTitle(int type) {
		TypeInfo typeInfo =(TypeInfo) typeInfos.get(type);
		if(typeInfo == null){
			return null;
		}
		return typeInfo.iconName;
	}

	/**
	 * Formats the type's title resource with the arguments its text mode needs. Type 6 has mode 2,
	 * so only the location name is inserted. Null names become empty strings so formatting never
	 * receives null, and a type missing from the table gives null.
	 */
	private String buildNotificationText(int type, String locationName, String countryName, String maxTemp) {
		TypeInfo triggerType =(TypeInfo) typeInfos.get(type);
		if(triggerType == null){
			return null;
		}

		// A text mode outside 0 to 3 leaves this empty string as the result.
		String text = "";
		if (locationName == null) {
			locationName = "";
		}
		if (countryName == null) {
			countryName = "";
		}
		Context context = getContext();
		switch (triggerType.textMode) {
			case 0:
				text = context.getString(((TypeInfo) typeInfos.get(type)).titleRes);
				break;
			case 1:
				text = context.getString(((TypeInfo) typeInfos.get(type)).titleRes, locationName, maxTemp);
				break;
			case 2:
				text = context.getString(((TypeInfo) typeInfos.get(type)).titleRes, locationName);
				break;
			case 3:
				text = context.getString(((TypeInfo) typeInfos.get(type)).titleRes, countryName);
				break;
		}
		return text;
	}

	private void initTypeTable() {

		typeInfos = new HashMap<>();
		// Arguments are title resource, text mode, icon name and link. Types 1 to 5 are day-count
		// triggers; 6 to 11 are weather triggers chosen in onLocationModelUpdated.
		typeInfos.put(1, new TypeInfo(2131690392, 1, null, null));
		typeInfos.put(2, new TypeInfo(2131690393, 0, null, "morecast://more/navigate"));
		typeInfos.put(3, new TypeInfo(2131690389, 0, null, "morecast://radar"));
		typeInfos.put(4, new TypeInfo(2131690390, 3, null, "morecast://community"));
		typeInfos.put(5, new TypeInfo(2131690391, 0, null, "morecast://forecast"));
		typeInfos.put(6, new TypeInfo(2131690396, 2, "weathericon_10", null));
		typeInfos.put(7, new TypeInfo(2131690397, 2, "weathericon_28", null));
		typeInfos.put(8, new TypeInfo(2131690398, 2, "weathericon_25", null));
		typeInfos.put(9, new TypeInfo(2131690399, 2, null, null));
		typeInfos.put(10, new TypeInfo(2131690395, 2, "weathericon_01", null));
		typeInfos.put(11, new TypeInfo(2131690394, 2, null, null));
	}

	/**
	 * True for 1, 4 and 6 to 11, and also for -1 and 1024; only these go through resolveLocation
	 * in showTrigger.
	 */
	private boolean isLocationTrigger() {
		return triggerType != 2 && triggerType != 3 && triggerType != 5;
	}

	/**
	 * True for 1, 6 to 11 and 1024; these need a forecast after geocoding, and only they keep the
	 * temperature text.
	 */
	private boolean isHighPriority() {
		return triggerType != 2 && triggerType != 3 && triggerType != 4 && triggerType != 5;
	}

	private void requestForecast() {
		loadData(true, "");
	}

	/**
	 * Starts a location model request and subscribes for its answer, which arrives as a
	 * LocationModelEvent or an EventNetworkRequestFailed, each handled below.
	 */
	private void loadData(boolean isLoadLocationBased, String locationID) {
		CommonUtils.logInfo("TSLS", "loading data");
		if (!subscribedToEvents) {
			CommonUtils.logInfo("TSLS", "registering for eventbus");
			EventBus.getDefault().register(this);
			subscribedToEvents = true;
		}

		if (locationID == null) {
			locationID = "";
		}
		String locationCoord = "";

		// Only forecast-by-coordinate requests send the formatted coordinates; id-based loads
		// leave them empty.
		if (isLoadLocationBased) {
			locationCoord = TimeLocationUtils.formatLocationParam(latitude, longitude);
		}

		DataManager.getInstance().requestLocationModel(locationCoord, locationID);
	}

	private void showNotification() {
		// -1 means nothing to show, and 1024 means the weather decision never resolved to a
		// concrete type, so the run just completes.
		if (triggerType == -1 || triggerType == 1024) {
			CommonUtils.logInfo("TSLS", "shownotification bail out on triggertype: " + triggerType);
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}

		String temprature = "";
		if (triggerType == 1) {
			if (maxTemperature == null) {
				// With no loaded maximum, a fixed Kelvin value is converted to the user's unit and
				// prefixed with an up arrow.
				temprature = "↑" + TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.kelvinToUserUnit(307.15));
			} else {
				// Celsius text is set first so it remains if the conversion to the user's unit
				// throws.
				temprature = TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.kelvinToCelsius(maxTemperature));
				CommonUtils.logInfo("TSLS", "___start conversion temp: " + temprature);
				try {
					temprature = TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.kelvinToUserUnit(maxTemperature));
					CommonUtils.logInfo("TSLS", "___start conversion temp2: " + temprature);
				} catch (Exception e) {
					CommonUtils.logThrowable(e);
				}

			}
		}

		// Non-location types 2, 3 and 5 get empty name arguments.
		String locationTitle = isLocationTrigger() ? locationName : "";

		String countryTitle = isLocationTrigger() ? countryName : "";

		if (!isHighPriority()) {
			temprature = "";
		}

		CommonUtils.logInfo("TSLS", "________about to show notification! : nhigh: " + isHighPriority() + " : " + temprature);
		Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HomeActivity.class);
		// Only high-priority location types (1 and 6 to 11 at this point) mark the intent as
		// coming from a triggered notification.
		if (isHighPriority() && isLocationTrigger()) {
			intent.putExtra("EXTRA_OPENED_FROM_TRIGGERED_NOTIFICATION", true);
		}

		// SINGLE_TOP with CLEAR_TOP reuses an existing HomeActivity on the back stack and removes
		// activities above it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if(((TypeInfo)typeInfos.get(triggerType)).getLink() != null){

			intent.putExtra("link", ((TypeInfo)typeInfos.get(triggerType)).getLink());
		}
		// Cancelling and reposting under the same id means at most one triggered notification is
		// visible at a time.
		NotificationHelper.cancelNotification(getContext(), 1023);
		NotificationHelper.showNotification(buildNotificationText(triggerType, locationTitle, countryTitle, temprature), null, getTypeTitle(triggerType), intent, getContext(),
			1023);
		// weather based types are not stored as the last days trigger
		if (triggerType != 6 &&
			triggerType != 7 &&
			triggerType != 8 &&
			triggerType != 9 &&
			triggerType != 10 &&
			triggerType != 11) {
			// Types 1 to 5 are recorded here, and checkDaysTrigger compares against this value to
			// avoid repeating the same day-count trigger.
			MyApplication.getInstance().getPreferenceHelper().setLastTriggeredNotificationType(triggerType);
		}
		// Reset so a later event or call does not act on the type just shown.
		triggerType = -1;

		if(callback != null)
		{
			callback.onComplete();
		}
	}

	/**
	 * The passed name is not used; the full address is read from GeoCoderHelper to pick both
	 * locality and country.
	 */
	@Override
	public void onLocationName(String locationName) {
		geocodingInProgress = false;
		CommonUtils.logDebug("MorecastTriggeredNotificationManager.ongeocoderesult");
		Address address = GeoCoderHelper.getInstance().getAddress();

		// When the geocoder returns no address nothing more happens, and the callback is told the
		// run is complete.
		if (address != null) {

			if (pinpointModel == null) {
				pinpointModel = new PoiPinpointModel();
			}
			pinpointModel.setPinpointCoordinate(new MapCoordinateModel().withLat(address.getLatitude()).withLon(address.getLongitude()));
			latitude = address.getLatitude();
			longitude = address.getLongitude();
			this.locationName = pickLocationName(address);
			this.countryName = pickCountryName(address);

			// Types needing a forecast continue to loadData; type 4, which needs only the country
			// name, is shown at once.
			if (isHighPriority()) {
				requestForecast();
			} else {
				showNotification();
			}
		} else {
			CommonUtils.logInfo("TSLS", "MorecastTriggeredNotificationManager.ongeocoderesult is NULL");
			if (callback != null) {
				callback.onComplete();
			}
		}
	}

	/**
	 * Reads the saved weather trigger type, which differs from the last triggered notification
	 * type used by checkDaysTrigger.
	 */
	public int getLastTriggerType() {
		return MyApplication.getInstance().getPreferenceHelper().getLastWeatherTriggerType();
	}

	/**
	 * Due when no weather notification date is stored or at least one whole day has passed.
	 * Because toDays truncates, 23 hours 59 minutes gives 0 and is not due, while 25 hours gives 1
	 * and is due.
	 */
	public boolean isWeatherNotificationDue() {
		boolean isOkForDay;
		long days = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Date lastWeatherNotificationDate = MyApplication.getInstance().getPreferenceHelper().getLastWeatherNotificationDate();
			if (lastWeatherNotificationDate == null)
				return true;

			Duration diff = Duration.between(lastWeatherNotificationDate.toInstant(), new Date().toInstant());
			long minutes = diff.toMinutes();
			long hours = diff.toHours();
			days = diff.toDays();
			CommonUtils.logInfo("TSLS", "Last Weather based notification shown before days: " + days + " hours: " + hours + " mins: " + minutes);
		}
		// below API 26 days stays 0, so no weather notification is due
		isOkForDay = days >= 1;

		return isOkForDay;
	}

	@Subscribe
	public void onLocationModelUpdated(LocationModelEvent event) {
		// Unsubscribes first so only one answer is handled per request.
		if (subscribedToEvents) {
			EventBus.getDefault().unregister(this);
			subscribedToEvents = false;
		}

		// The model is read from the user session, not from the event.
		LocationModel model = UserSession.getInstance().getLocationModel();

		if (model == null) {
			CommonUtils.logInfo("TLSL", "no location model");
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}
		CommonUtils.logInfo("TLSL", "got the location model");
		if (locationName == null || locationName.length() == 0) {
			locationName = model.getDisplayName();
		}

		// Type 1 needs only the maximum temperature for its text.
		if (triggerType == 1) {
			maxTemperature = new Double(model.getTodayModel().getMaxTempDay());
			CommonUtils.logInfo("TSLS", "got maxtemperature for 3days: " + maxTemperature);
		}
		// Picks one weather type in a fixed order: thunder, then codes 27/28, then codes 23 to 25,
		// then gusts of 75 or more, then heat, then frost. A day with code 3, gusts under 75 and a
		// 35 °C maximum becomes type 10; if none match, the type becomes -1.
		if (triggerType == 1024) {
			maxTemperature = new Double(model.getTodayModel().getMaxTempDay());
			CommonUtils.logInfo("TSLS", "got maxtemperature: " + maxTemperature);

			// Gust speed comes from the first advanced entry of today's model.
			WeatherAdvancedModel wam = model.getTodayModel().getDayAdvancedModel().get(0);
			double windSpeed = UnitConverter.msToKmh(wam.getWindGust());
			int wxType = model.getTodayModel().getWxTypeDay();

			CommonUtils.logInfo("TSLS", "got wxtype: " + wxType + " tt: " + triggerType);
			if (wxType == 10) {// thunder needs priority
				triggerType = 6;
			} else if (wxType == 28 || wxType == 27) {
				triggerType = 7;
			} else if (wxType == 23 ||
				wxType == 24 ||
				wxType == 25) {
				triggerType = 8;
			} else if (windSpeed >= 75) {
				triggerType = 9;
			} else if (UnitConverter.kelvinToCelsius(maxTemperature) >= 34) {
				triggerType = 10;
			} else if (UnitConverter.kelvinToCelsius(maxTemperature) <= -7) {
				triggerType = 11;
			} else {
				CommonUtils.logInfo("TSLS", "No matching weather type for notification");
				triggerType = -1;
			}
		}
		// A type equal to the saved weather trigger type is not shown again; that case saves -1
		// instead, so with thunder three days running the second day is skipped and the third
		// shows again. Both branches also refresh the weather notification date through
		// saveTriggerType.
		if (triggerType != -1 && getLastTriggerType() != triggerType) {
			saveTriggerType(triggerType);
			CommonUtils.logInfo("TSLS", "__showing notification weather type and decided on: " + triggerType);
			showNotification();
		}
		else {
			CommonUtils.logInfo("TSLS", "__clearing last trigger type: " + getLastTriggerType());
			saveTriggerType(-1);
			if (callback != null) {
				callback.onComplete();
			}
		}
	}

	/**
	 * A failed request ends the run through onError instead of onComplete.
	 */
	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed eventNetworkRequestFailed) {
		if (subscribedToEvents) {
			EventBus.getDefault().unregister(this);
			subscribedToEvents = false;
		}

		if (eventNetworkRequestFailed.getMessage() != null) {
			CommonUtils.logInfo("TSLS", eventNetworkRequestFailed.getRequestClass().getSimpleName() + ": " + eventNetworkRequestFailed.getMessage());
		}
		if (callback != null) {
			callback.onError();
		}
	}

	public void setCallback(WidgetTimeUpdateWorker.Callback callback) {
		this.callback = callback;
	}

	/**
	 * Saving any type, including -1, also stamps the current date, which restarts the one-day wait
	 * in isWeatherNotificationDue.
	 */
	public void saveTriggerType(int type) {
		MyApplication.getInstance().getPreferenceHelper().updateLastWeatherNotificationDate();
		MyApplication.getInstance().getPreferenceHelper().setLastWeatherTriggerType(type);
	}

	/**
	 * Location triggers continue asynchronously through resolveLocation; types 2, 3 and 5 are
	 * shown straight away.
	 */
	public void showTrigger(int triggerType) {
		CommonUtils.logInfo("TSLS", "Showing triggered notification");
		this.triggerType = triggerType;
		if (isLocationTrigger()) {
			resolveLocation(); // fires show notification
		} else {
			showNotification();
		}
	}

	/**
	 * When a weather notification is due, the weather check runs and the day count is ignored.
	 * Otherwise the highest matching threshold picks a type unless that type was the last one
	 * triggered. For example, 25 picks type 4, and 30 is not above 30 so it also picks 4.
	 */
	public void checkDaysTrigger(int selectedDay) {
		CommonUtils.logInfo("TSLS", "check to show wtx days");
		if (isWeatherNotificationDue()) {
			CommonUtils.logInfo("TSLS", "show wtx days");
			showTrigger(1024);
			return;
		}
		CommonUtils.logInfo("TSLS", "wtx timer not expired yet");

		CommonUtils.logInfo("TSLS", "Checking for which trigger notification to show if any");
		// Thresholds map more than 30 to 5, 20 or more to 4, 10 or more to 3, 7 or more to 2 and 3
		// or more to 1; below 3 nothing is shown.
		if (selectedDay > 30) {
			CommonUtils.logInfo("TSLS", "show 30 days or wtx");

			if (MyApplication.getInstance().getPreferenceHelper().getLastTriggeredNotificationType() != 5) {
				CommonUtils.logInfo("TSLS", "show 30 days");
				showTrigger(5);
			}
			else
			{
				CommonUtils.logInfo("TSLS", "30 days already shown");
				if (callback != null) {
					callback.onComplete();
				}
			}
		} else if (selectedDay >= 20) {
			CommonUtils.logInfo("TSLS", "show 20 days");
			if (MyApplication.getInstance().getPreferenceHelper().getLastTriggeredNotificationType() != 4) {
				showTrigger(4);
			}
			else
			{
				CommonUtils.logInfo("TSLS", "20 days already shown");
				if (callback != null) {
					callback.onComplete();
				}
			}
		} else if (selectedDay >= 10) {
			CommonUtils.logInfo("TSLS", "show 10 days");
			if (MyApplication.getInstance().getPreferenceHelper().getLastTriggeredNotificationType() != 3) {
				showTrigger(3);
			}
			else
			{
				CommonUtils.logInfo("TSLS", "10 days already shown");
				if (callback != null) {
					callback.onComplete();
				}
			}
		} else if (selectedDay >= 7) {
			CommonUtils.logInfo("TSLS", "show 7 days");
			if (MyApplication.getInstance().getPreferenceHelper().getLastTriggeredNotificationType() != 2) {
				showTrigger(2);
			}
			else
			{
				CommonUtils.logInfo("TSLS", "7 days already shown");
				if (callback != null) {
					callback.onComplete();
				}
			}
		} else if (selectedDay >= 3) {
			CommonUtils.logInfo("TSLS", "show 3 days");
			if (MyApplication.getInstance().getPreferenceHelper().getLastTriggeredNotificationType() != 1) {
				showTrigger(1);
			}
			else
			{
				CommonUtils.logInfo("TSLS", "3 days already shown");
				if (callback != null) {
					callback.onComplete();
				}
			}
		} else {
			CommonUtils.logInfo("TSLS", "days check didn't result in triggered notification!");
			CommonUtils.logInfo("TSLS", "calling oncomplete from set by elapsed day method!");
			if (callback != null) {
				callback.onComplete();
			}
		}
	}
}
