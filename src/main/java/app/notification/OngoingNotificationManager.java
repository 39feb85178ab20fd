/*
 * Keeps one ongoing weather notification for a chosen place. showOngoingNotificationIfEnabled
 * picks that place from preferences, or seeds it from the active location, and queues a network
 * request. On response, buildAndNotify fills a compact and an expanded RemoteViews and posts them
 * under id 1. For a current-location place it also starts reverse geocoding, and onLocationName
 * stores the resolved name and reposts the held weather data so the name appears even when the
 * weather answered first. The geocoding flag and the chosen place are static, while the name and
 * pending weather live on the lazily created singleton.
 */
package app.notification;

import compat.NotificationChannelFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CacheStorage;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoder;
import com.solvivik.morecast.common.LocationNames;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.ui.activity.HomeActivity;
import app.api.RequestManager;
import app.home.LocationService;

import java.util.List;

public class OngoingNotificationManager implements GeoCoder.GeoCodingCallback {

    /**
     * Set when a lookup starts and cleared in onLocationName, so repeated refreshes start at most
     * one lookup while one is pending.
     */
    private static boolean geocodingStarted = false;
    /**
     * Name from reverse geocoding. Once set, it is shown instead of the display name for a
     * current-location place.
     */
    private String locationName = null;
    /**
     * Written by showOngoingNotificationIfEnabled and read by the response listener when the
     * response arrives, so the listener uses whatever value is current at that moment.
     */
    private static volatile PoiPinpointModel poiPinpointModel = null;
    /**
     * Latest response, held so onLocationName can rebuild the notification with the new name. It
     * is cleared after that rebuild.
     */
    private LocationModelBasicNowBasic48H lastWeatherData = null;
    private static OngoingNotificationManager instance;

    /**
     * Cancels every notification this app has posted, not only the ongoing one with id 1.
     */
    public static void cancelOngoingNotifications()
    {
        NotificationManager mgr = (NotificationManager)MyApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancelAll();
    }

    /**
     * Always uses the same fixed channel id. Because an existing channel is left untouched, only
     * the name passed when the channel is first created counts on Android O and later.
     */
    public static String ensureDefaultChannel(Context context, String channelName) {
        String channelId = "Morecast Ongoing";
        return createNotificationChannelIfNeeded(context, channelName, channelId);
    }

    /**
     * Returns channelId in every case: before Android O, when the service is null, or when
     * creation throws. Callers can therefore always hand it to the builder. On O and later a
     * missing channel is created with low importance and vibration off.
     */
    public static String createNotificationChannelIfNeeded(Context context, String channelName, String channelId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel alreadyExistingNotificationChannel = mNotificationManager.getNotificationChannel(channelId);
                if(alreadyExistingNotificationChannel == null)
                {
                    NotificationChannel notificationChannel = NotificationChannelFactory.create(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    // A failure here is only logged, and the id is still returned.
                    try
                    {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                    catch(Exception ex)
                    {
                        CommonUtils.logInfo("Create Notification Channel", "Exception: " + ex.getMessage());
                    }
                }
                else
                {
                    Log.d(OngoingNotificationManager.class.getSimpleName(), "Notification channel was already created!");
                }
            }
        }
        return channelId;
    }

    private OngoingNotificationManager() {
        // Exists only to defeat instantiation.
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static OngoingNotificationManager getInstance() {
        if (instance == null) {
            instance = new OngoingNotificationManager();
        }
        return instance;
    }

    /**
     * A current location maps to an empty string and a saved place to its decimal id. For example,
     * id 42 gives "42".
     */
    public static String getLocationKey(LocationModel locationModel) {
        return locationModel.isCurrentLocation() ? "" : Integer.toString(locationModel.getLocationId());
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent on every
     * call. SINGLE_TOP lets a HomeActivity already on top receive the intent instead of starting a
     * new copy, and the extra tells it where it was opened from.
     */
    private static PendingIntent createContentIntent() {
        Intent notificationIntent = new Intent(MyApplication.getInstance().getApplicationContext(), HomeActivity.class);
        notificationIntent.putExtra("EXTRA_OPENED_FROM_ONGOING_NOTIFICATION", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Fills the four hourly slots of the expanded layout from entries 2 to 5 of the 48-hour list,
     * skipping the first two. The daily container is always hidden.
     */
    private void fillForecastViews(LocationModelBasicNowBasic48H locationModelBasicNowBasic48H, RemoteViews rmv) {
        rmv.setViewVisibility(R.id.containerDaysForecast, View.GONE);
        int[] infoLabels = new int[] {R.id.tvOngoingNotificationForecastTime1, R.id.tvOngoingNotificationForecastTime2, R.id.tvOngoingNotificationForecastTime3, R.id.tvOngoingNotificationForecastTime4};
        int[] iconViews = new int[] {R.id.imOngoingNotificationForecastIcon1, R.id.imOngoingNotificationForecastIcon2, R.id.imOngoingNotificationForecastIcon3, R.id.imOngoingNotificationForecastIcon4};
        int[] tempViews = new int[] {R.id.tvOngoingNotificationForecastTemp1, R.id.tvOngoingNotificationForecastTemp2, R.id.tvOngoingNotificationForecastTemp3, R.id.tvOngoingNotificationForecastTemp4};

        // If the getter throws, list stays null and every slot below is hidden.
        List<WeatherBasic48HModel> list = null;
        try {
            list = locationModelBasicNowBasic48H.getBasic48HModel();
        } catch (Exception e) {
            CommonUtils.logDebug("ONGOING NOTIFICATION WEEK DATA WAS NULL");
            CommonUtils.logThrowable(e);
        }

        for(int i = 0; i < infoLabels.length; i++)
        {
            WeatherBasic48HModel we = null;

            // Slot i needs at least i+3 entries. For example, a list of 4 entries fills slots 0
            // and 1 from entries 2 and 3 and hides slots 2 and 3.
            if(list != null && list.size() > i + 2)
            {
                we = list.get(i + 2);
            }
            else
            {
                // Filled slots are never set visible here. They rely on the layout default,
                // because each build inflates fresh RemoteViews.
                rmv.setViewVisibility(infoLabels[i], View.GONE);
                rmv.setViewVisibility(iconViews[i], View.GONE);
                rmv.setViewVisibility(tempViews[i], View.GONE);
                CommonUtils.logDebug("ONGOING NOTIFICATION WEEK DATA CONTAINER: NOT ENOUGH DATA BEING RETURNED FROM THE SERVER");
            }

            if (we != null) {
                rmv.setImageViewResource(iconViews[i], LocationNames.getCloudIconResId(we.getWxType(), we.isDaylight()));
                // The start time is formatted with the place's own UTC offset rather than the
                // device zone.
                rmv.setTextViewText(infoLabels[i], FormatUtils.getInstance().formatHourMinuteUtc(we.getStartTime(), locationModelBasicNowBasic48H.getUtcOffsetSeconds()));
                rmv.setTextViewText(tempViews[i], FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(we.getTemp())));
            }
        }
    }

    /**
     * Writes temperature, place name, description and icon into the given views. It is called once
     * for the compact layout and once for the expanded one. The poiPinpointModel parameter shadows
     * the static field.
     */
    private void fillCurrentWeatherViews(LocationModelBasicNowBasic48H locationModelBasicNowBasic48H, RemoteViews myRmv, Context applicationContext, PoiPinpointModel poiPinpointModel, double currTempIfSameLocation) {
        // Double.MIN_VALUE means no shared temperature, so the response's current temperature is
        // used. Any other value wins; it comes from the home screen location at the same
        // coordinates. For example, passing 18.4 shows 18.4 after unit conversion, whatever the
        // response says.
        double currTemp = currTempIfSameLocation == Double.MIN_VALUE ? locationModelBasicNowBasic48H.getBasicNowModel().getTemp() : currTempIfSameLocation;

        String temperatureDegreeUnit = FormatUtils.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.convertTemperature(currTemp), applicationContext);
        String placeNameTmp = "";

        // A null place leaves the name blank. A current-location place shows the geocoded name,
        // falling back to its display name until geocoding has answered.
        if (null != poiPinpointModel) {
            if (poiPinpointModel.isCurrentLocation()) {
                if (this.locationName != null) {
                    placeNameTmp = this.locationName;
                }else{
                    placeNameTmp = poiPinpointModel.getDisplayName();
                }
            } else {
                placeNameTmp = poiPinpointModel.getDisplayName();
            }
        }
        String weatherDescription = applicationContext.getString(CommonUtils.getShortWeatherDescriptionId(locationModelBasicNowBasic48H.getBasicNowModel().getWxType(), locationModelBasicNowBasic48H.getBasicNowModel().isDaylight(), applicationContext));

        myRmv.setTextViewText(R.id.tvOngoingLocationTemperatureInfo, temperatureDegreeUnit);
        myRmv.setTextViewText(R.id.tvOngoingLocationName, placeNameTmp);
        myRmv.setTextViewText(R.id.tvOngoingLocationWeatherDescription, weatherDescription);

        myRmv.setImageViewResource(R.id.imOngoingLocationWeatherIcon, LocationNames.getCloudIconResId(locationModelBasicNowBasic48H.getBasicNowModel().getWxType(), locationModelBasicNowBasic48H.getBasicNowModel().isDaylight()));
    }

    private void showNotification(LocationModelBasicNowBasic48H locationModelBasicNowBasic48H, Context applicationContext, PoiPinpointModel poiPinpointModel) {
        buildAndNotify(locationModelBasicNowBasic48H, applicationContext, poiPinpointModel, Double.MIN_VALUE);
    }

    /**
     * Any exception while building or posting is caught and printed, and no notification is posted
     * for that call.
     */
    private void buildAndNotify(LocationModelBasicNowBasic48H locationModelBasicNowBasic48H, Context applicationContext, PoiPinpointModel poiPinpointModel, double currTempIfSameLocation) {
        try {
            RemoteViews rmv = new RemoteViews(applicationContext.getPackageName(), R.layout.morecast_ongoing_notification_layout);
            fillCurrentWeatherViews(locationModelBasicNowBasic48H, // locationModel
                    rmv, // remoteView to fill
                    applicationContext, // applicationContext
                    poiPinpointModel,
                    currTempIfSameLocation);

            Notification notification;

            // The place name becomes the channel name only when the channel is first created.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, ensureDefaultChannel(applicationContext, poiPinpointModel.getName()));

            // The small icon is either a temperature icon for the converted temperature rounded to
            // a whole number (21.6 becomes 22) or an icon chosen from weather type and daylight.
            if(MyApplication.getInstance().getPreferenceHelper().isTemperatureIconEnabled())
            {
                int resId = LocationNames.getTemperatureIconResId((int) Math.round(UnitConverter.convertTemperature(locationModelBasicNowBasic48H.getBasicNowModel().getTemp())), applicationContext);
                notificationBuilder.x(resId);
            }
            else
            {
                notificationBuilder.x(LocationNames.getWindIconResId(locationModelBasicNowBasic48H.getBasicNowModel().getWxType(), locationModelBasicNowBasic48H.getBasicNowModel().isDaylight()));
            }

            notificationBuilder.t(true);
            notificationBuilder.z(new NotificationCompat.f_2());
            notificationBuilder.i(rmv);
            notificationBuilder.C(1);
            notificationBuilder.j(createContentIntent());
            notification = notificationBuilder.b();

            //Check for API Level to enable forecast on expanded Notification
            if (CommonUtils.isJellyBeanOrNewer()) {
                //Prepare View for expanded Notification
                RemoteViews richView = new RemoteViews(applicationContext.getPackageName(), R.layout.morecast_ongoing_notification_layout_expended);
                // The expanded view gets the same current values, filled separately, plus the
                // hourly forecast.
                fillCurrentWeatherViews(locationModelBasicNowBasic48H, // locationModelBasicNowBasic48H
                        richView, // remoteView to fill
                        applicationContext, // applicationContext
                        poiPinpointModel,
                        currTempIfSameLocation);
                fillForecastViews(locationModelBasicNowBasic48H, richView);
                // Set on the already built notification, so it is part of what is posted below.
                notification.bigContentView = richView;
            }

            NotificationManager mNotificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // The fixed id 1 makes each post replace the previous ongoing notification rather
                // than add another.
                mNotificationManager.notify(1, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the geocoder answers. Clearing the flag lets a later refresh start a new lookup.
     * The held weather is reposted with the place read from preferences and without a shared
     * temperature.
     */
    @Override
    public void onLocationName(String name) {

        PoiPinpointModel poiPinpointModel = MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationPoi();

        this.locationName = name;

        CommonUtils.logDebug("MorecastOngoingNotificationManager.onGeoCodeResult: Name: " + name);

        geocodingStarted = false;

        // Null when no response has arrived since the last repost, so nothing is redrawn. The name
        // is still stored for the next build.
        if (this.lastWeatherData != null) {
            showNotification(lastWeatherData, MyApplication.getInstance(), poiPinpointModel);
            lastWeatherData = null;
        }
    }

    /**
     * Passes no active location, so no place is seeded and no home screen temperature is shared.
     */
    public void refresh() {
        showOngoingNotificationIfEnabled(null);
    }

    /**
     * Returns the active location's current temperature only when both coordinates exist, their
     * URL strings are identical, and the active location has current data. Otherwise it returns
     * the Double.MIN_VALUE sentinel.
     */
    public double getCurrentTempIfSameLocation(LocationModel locationModel, PoiPinpointModel pinpointModel) {
        double currTempIfSameLocation = Double.MIN_VALUE;
        if (pinpointModel != null && pinpointModel.getPinpointCoordinate() != null) {
            if (locationModel != null && locationModel.getPinpointCoordinate() != null) {
                String homeScreenActiveLocationCoordinates = locationModel.getPinpointCoordinate().getCoordinateStringForUrl();
                String poiPinpointCoordinates = pinpointModel.getPinpointCoordinate().getCoordinateStringForUrl();
                CommonUtils.logDebug("MorecastOngoingNotificationManager.checkIfHomeScreenActiveIsSameLocation: " + poiPinpointCoordinates + " " + homeScreenActiveLocationCoordinates);
                if (poiPinpointCoordinates.equals(homeScreenActiveLocationCoordinates) && locationModel.getBasicNowModel() != null) {
                    currTempIfSameLocation = locationModel.getBasicNowModel().getTemp();
                }
            }
        }
        return currTempIfSameLocation;
    }

    /**
     * Does nothing while the preference is off. Without a saved place, it builds one from the
     * active location and saves it under getLocationKey.
     */
    public void showOngoingNotificationIfEnabled(LocationModel activeLocationModel) {
        if(!MyApplication.getInstance().getPreferenceHelper().isOngoingNotificationEnabled())
        {
            return;
        }

        poiPinpointModel = MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationPoi();
        if (poiPinpointModel == null && activeLocationModel != null) {
            CommonUtils.logDebug("MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled: locationId: " + getLocationKey(activeLocationModel));
            poiPinpointModel = new PoiPinpointModel(activeLocationModel);
            MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationPoi(poiPinpointModel, getLocationKey(activeLocationModel));
        }

        // Computed once here and captured by the listener, so the response uses the temperature as
        // of this call.
        final double currentTemp = getCurrentTempIfSameLocation(activeLocationModel, poiPinpointModel);

        RemoteViews rmv = new RemoteViews(MyApplication.getInstance().getApplicationContext().getPackageName(), R.layout.morecast_ongoing_notification_layout);
        if(poiPinpointModel != null)
        {
            CommonUtils.logDebug("MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled: poiPinpointModel: " + poiPinpointModel.toString());

            // For a current-location place the coordinate is refreshed from the last known fix.
            // Without a fix, the stored coordinate stays.
            if (poiPinpointModel.isCurrentLocation()) {
                Location location = LocationService.getInstance().getBestLastKnownLocation();
                if(location != null) {
                    poiPinpointModel.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude()).withLon(location.getLongitude()));
                }

                if (!geocodingStarted && poiPinpointModel.getPinpointCoordinate() != null) {
                    CommonUtils.logDebug("MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled.startGeoCoding");
                    // This needs a pinpoint coordinate. It comes either from the last known
                    // location or from the stored POI. If neither exists, geocoding is skipped.
                    GeoCoder.getInstance().startGeoCoding(poiPinpointModel.getPinpointCoordinate().getLat(), poiPinpointModel.getPinpointCoordinate().getLon(), this);
                    // Cleared again only in onLocationName.
                    geocodingStarted = true;
                }
            }

            final WidgetRequest<LocationModelBasicNowBasic48H> request =
                    new WidgetRequest<>(poiPinpointModel,
                            LocationModelBasicNowBasic48H.class,
                            new Response.Listener<LocationModelBasicNowBasic48H>() {
                                @Override
                                public void onResponse(LocationModelBasicNowBasic48H locationModelBasicNowBasic48H) {
                                    // Held so onLocationName can redraw with the geocoded name if
                                    // it answers after this response.
                                    lastWeatherData = locationModelBasicNowBasic48H;

                                    CommonUtils.logDebug("MorecastOngoingNotificationManager.onResponse.LocationModel: " + locationModelBasicNowBasic48H.toString());

                                    buildAndNotify(locationModelBasicNowBasic48H, MyApplication.getInstance().getApplicationContext(), poiPinpointModel, currentTemp);

                                    // Only data not loaded from file is cached. The preference key
                                    // and the file name are built by the same call with the same
                                    // arguments, so they match.
                                    if (!locationModelBasicNowBasic48H.isLoadedFromFile()) {
                                        MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationCacheKey(CacheStorage.buildWidgetKey(poiPinpointModel, false, false, true));
                                        CacheStorage.saveSerializableToFile(locationModelBasicNowBasic48H, CacheStorage.buildWidgetKey(poiPinpointModel, false, false, true));
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Errors are only logged, and any notification already posted
                                    // stays as it is.
                                    CommonUtils.logDebug("MorecastOngoingNotificationManager.onErrorResponse.VolleyError: " + error.toString());
                                }
                            });
            // Tagged so these requests can be found or cancelled by tag in the shared queue.
            request.setTag("onGoingNotification");
            RequestManager.getInstance().addToRequestQueue(request);
        }
    }
}
