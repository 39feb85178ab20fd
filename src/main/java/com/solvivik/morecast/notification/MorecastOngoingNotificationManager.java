/*
 * Keeps one ongoing weather notification up to date for a chosen location, and creates the
 * notification channels that MorecastNotificationSender also uses.
 * showOngoingNotificationIfEnabled reads the saved location from preferences, refreshes the
 * coordinates and starts reverse geocoding when it is the current location, then queues a weather
 * request. The response feeds buildAndPostNotification, which fills a compact and an expanded
 * RemoteViews and posts them under id 1. Geocoding and the weather request finish independently,
 * so the response is held in pendingLocationModel and onGeoCodeResult posts it again once the
 * place name arrives. The static flag and instance fields are shared between these callbacks
 * through the single instance from get().
 */
package com.solvivik.morecast.notification;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FilePersistenceManager;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.WidgetRequestCollector;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.ui.activity.HomeActivity;

import java.util.List;

public class MorecastOngoingNotificationManager implements GeoCoderHelper.GeoCodeListener {

    /**
     * Singleton instance.
     */
    private static MorecastOngoingNotificationManager instance;

    /**
     * The location shown in the ongoing notification.
     */
    private static volatile PoiPinpointModel ongoingPoiPinpointModel;

    /**
     * Set when a reverse geocode starts and cleared only in onGeoCodeResult, so at most one lookup
     * is started at a time.
     */
    private static boolean geoCodingInProgress = false;

    /**
     * Latest weather response, kept so onGeoCodeResult can post it again with the resolved name;
     * set to null after that repost.
     */
    private LocationModelBasicNowBasic48H pendingLocationModel = null;

    /**
     * Last reverse-geocoded place name; once set it labels every current-location notification
     * until a newer result replaces it.
     */
    private String geoCodedName = null;

    /**
     * Private so the shared state lives in the one instance handed out by get().
     */
    private MorecastOngoingNotificationManager() {
    }

    /**
     * Cancels all notifications.
     */
    public static void cancelStickyNotification() {
        ((NotificationManager) MyApplication.get().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Creates an OreoNotificationChannel and returns its Id.
     *
     * @param context - The activity used to create the notification.
     * @param name    - The name of the channel.
     * @return An Oreo notification channel Id.
     */
    public static String createNotificationChannel(@NonNull Context context, @NonNull String name) {
        // Delegates with the fixed channel id of the ongoing notification, so every call here
        // shares one channel whatever name is passed.
        return createNotificationChannel(context, name, "Morecast Ongoing");
    }

    /**
     * Creates an OreoNotificationChannel and returns its Id.
     *
     * @param context   - The activity used to create the notification.
     * @param name      - The name of the channel.
     * @param channelId - The name of the notification channel's Id.
     * @return An Oreo notification channel Id.
     */
    public static String createNotificationChannel(@NonNull Context context, @NonNull String name, @NonNull String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // We check that we have a notification manager and that the SDK version is above Oreo (26)
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left untouched, so a later call with a different name does
            // not rename it. Below API 26 nothing is created and the id is still returned for the
            // builder, which ignores channels on those versions.
            if(notificationManager.getNotificationChannel(channelId) == null) {
                // Low importance applies to every channel first created here, including the
                // onboarding channel that MorecastNotificationSender requests.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

                // Configure the notification channel.
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }else {
                Log.d(MorecastOngoingNotificationManager.class.getSimpleName(), "Notification channel was already created!");
            }
        }

        return channelId;
    }

    // Opens the home screen when the ongoing notification is clicked.
    private static PendingIntent createContentIntent() {
        Intent intent = new Intent(MyApplication.get().getApplicationContext(), HomeActivity.class);
        intent.putExtra("EXTRA_OPENED_FROM_ONGOING_NOTIFICATION", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //so it is not recreating and fading, only coming to front
        // Request code 0 with a HomeActivity intent matches any other activity PendingIntent built
        // the same way, and FLAG_UPDATE_CURRENT replaces that one's extras with these.
        return PendingIntent.getActivity(MyApplication.get().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent
                .FLAG_MUTABLE);
    }

    /**
     * Fills the four hourly slots of the expanded layout from the 48-hour list and hides any slot
     * the list cannot fill.
     */
    private void updateWeekForecastViews(@NonNull LocationModelBasicNowBasic48H dataContainer, RemoteViews contentView) {
        contentView.setViewVisibility(R.id.morecastLabelShortNotification, View.GONE);

        int[] timeViewIds = new int[]{R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4};
        int[] weatherIconViewIds = new int[]{R.id.ivWeather1, R.id.ivWeather2, R.id.ivWeather3, R.id.ivWeather4};
        int[] tempViewIds = new int[]{R.id.tvTemp1, R.id.tvTemp2, R.id.tvTemp3, R.id.tvTemp4};

        List<WeatherBasic48HModel> weatherBasic48HModels = null;
        try {
            // A failure here is logged and leaves the list null, which hides all four slots below.
            weatherBasic48HModels = dataContainer.getBasic48HModel();
        } catch (Exception e) {
            Utils.log("ONGOING NOTIFICATION WEEK DATA WAS NULL");
            Utils.logException(e);
        }

        for (int i = 0; i < timeViewIds.length; i++) {
            int timeViewId = timeViewIds[i];
            int weatherIconViewId = weatherIconViewIds[i];
            int tempViewId = tempViewIds[i];

            // The forecast slots start at the third entry.
            WeatherBasic48HModel wModel = null;
            // Slot i reads entry i + 2, so a list of 4 entries fills slots 0 and 1 from entries 2
            // and 3 and hides slots 2 and 3.
            if (weatherBasic48HModels != null && weatherBasic48HModels.size() > i + 2)
                wModel = weatherBasic48HModels.get(i + 2);
            else {
                contentView.setViewVisibility(timeViewId, View.GONE);
                contentView.setViewVisibility(weatherIconViewId, View.GONE);
                contentView.setViewVisibility(tempViewId, View.GONE);
                Utils.log("ONGOING NOTIFICATION WEEK DATA CONTAINER: NOT ENOUGH DATA BEING RETURNED FROM THE SERVER");
            }

            if (wModel != null) {
                contentView.setImageViewResource(weatherIconViewId, IconUtils.getWeatherIconFavorite(wModel.getWxType(), wModel.isDaylight()));
                // The start time is formatted with the UTC offset carried by the data container
                // rather than the device's offset.
                String time = FormatUtils.get().getLocalTime(wModel.getStartTime(), dataContainer.getUtcOffsetSeconds());
                contentView.setTextViewText(timeViewId, time);
                String temp = FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(wModel.getTemp()));
                contentView.setTextViewText(tempViewId, temp);
            }
        }
    }

    /**
     * Writes temperature, place name, description and icon into either layout; description and
     * icon always come from the response's current conditions, only the temperature can be
     * overridden.
     */
    private void updateNowViews(@NonNull LocationModelBasicNowBasic48H dataContainer, RemoteViews contentView, Context context,
                                PoiPinpointModel poiPinpointModel, double tempNow) {

        double temp = 0.0f;
        String location = "";
        String description = "";

        // Double.MIN_VALUE is the sentinel for no live temperature from the home screen, in which
        // case the response's own current temperature is shown.
        if (tempNow == Double.MIN_VALUE) {
            temp = dataContainer.getBasicNowModel().getTemp();
        } else {
            temp = tempNow;
        }

        if (poiPinpointModel != null) {
            if (poiPinpointModel.isCurrentLocation()) {
                // For the current location the geocoded name wins once known; until then the
                // stored display name is shown. A null model leaves the location text empty.
                location = geoCodedName != null ? geoCodedName : poiPinpointModel.getDisplayName();
            } else {
                location = poiPinpointModel.getDisplayName();
            }
        }

        description = context.getString(Utils.getLowResWeatherDescriptionTextResource(dataContainer.getBasicNowModel().getWxType(), dataContainer.getBasicNowModel()
                .isDaylight(), context));

        // Converted to the user's unit before formatting with one decimal place.
        String value = FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(temp), context);

        contentView.setTextViewText(R.id.tvTemp, value);
        contentView.setTextViewText(R.id.tvLocation, location);

        contentView.setTextViewText(R.id.tvWeatherDescription, description);
        contentView.setImageViewResource(R.id.ivWeather, IconUtils.getWeatherIconFavorite(dataContainer.getBasicNowModel().getWxType(), dataContainer.getBasicNowModel()
                .isDaylight()));
    }


    @SuppressLint("NewApi")
    private void postNotification(@NonNull LocationModelBasicNowBasic48H dataContainer, Context context, PoiPinpointModel aPoiPinpointModel) {
        // Passes the sentinel, so the temperature shown comes from the response itself rather than
        // the home screen.
        buildAndPostNotification(dataContainer, context, aPoiPinpointModel, Double.MIN_VALUE);
    }

    /**
     * Gets the singleton instance.
     *
     * @return The notification manager instance.
     */
    public static synchronized MorecastOngoingNotificationManager get() {
        // Lazy creation inside a synchronized method, so concurrent first calls still share one
        // instance.
        if (instance == null) {
            instance = new MorecastOngoingNotificationManager();
        }
        return instance;
    }

    @Nullable
    public static String getLocationIdForOngoingNotification(PoiPinpointModel poiPinpointModel) {
        // The current location maps to an empty id, while a saved place keeps its own id string.
        return poiPinpointModel.isCurrentLocation() ? "" : poiPinpointModel.getId();
    }

    @Nullable
    public static String getLocationIdForOngoingNotification(LocationModel locationModel) {
        // Same rule for a LocationModel: a location id of 42 gives "42", the current location
        // gives "".
        return locationModel.isCurrentLocation() ? "" : Integer.toString(locationModel.getLocationId());
    }

    @SuppressLint("NewApi")
    private void buildAndPostNotification(@NonNull final LocationModelBasicNowBasic48H dataContainer, final Context context, final PoiPinpointModel aPoiPinpointModel,
                                          double tempNow) {

        // Any exception while building is only printed, so nothing is posted and the previous
        // notification stays as it was.
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            updateNowViews(dataContainer, remoteViews, context, aPoiPinpointModel, tempNow);

            // We create an Oreo notification channel.
            String channelId = createNotificationChannel(context, aPoiPinpointModel.getName());
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            // The temperature icon uses the rounded converted value: 21.6 becomes 22 and -0.4
            // becomes 0. Unlike the text views, this icon ignores tempNow and always uses the
            // response's temperature.
            if (MyApplication.get().getPreferenceHelper().isOngoingNotificationTemperature()) {
                int temp = (int) Math.round(UnitUtils.getTempValue(dataContainer.getBasicNowModel().getTemp()));
                int resourceId = IconUtils.getNotificationTemperatureIcon(temp, context);
                builder.setSmallIcon(resourceId);
            } else {
                builder.setSmallIcon(IconUtils.getWeatherIconCompare(dataContainer.getBasicNowModel().getWxType(), dataContainer.getBasicNowModel().isDaylight()));
            }
            builder.setOngoing(true);


            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setContent(remoteViews);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContentIntent(createContentIntent());
            // The expanded view is attached after build(), so the builder only knows the compact
            // layout and the big view is set directly on the Notification.
            Notification notification = builder.build();

            if (Utils.isApi16OrNewer()) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_big);
                updateNowViews(dataContainer, contentView, context, aPoiPinpointModel, tempNow);

                // Only the expanded layout gets the hourly slots; the compact one shows current
                // conditions alone.
                updateWeekForecastViews(dataContainer, contentView);
                notification.bigContentView = contentView;
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // The fixed id 1 makes each post replace the previous ongoing notification instead
                // of adding another.
                notificationManager.notify(1, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the home screen's current temperature when both models point at the same
     * coordinates, otherwise the Double.MIN_VALUE sentinel meaning use the response's value.
     */
    public double checkIfHomeScreenActiveIsSameLocation(LocationModel aLocationModel,
                                                        PoiPinpointModel aPoiPinpointModel) {

        double tempNow = Double.MIN_VALUE;

        if (aPoiPinpointModel != null
                && aPoiPinpointModel.getPinpointCoordinate() != null
                && aLocationModel != null
                && aLocationModel.getPinpointCoordinate() != null) {

            // Locations are compared by exact text of their URL coordinate strings, so coordinates
            // that format differently count as different places.
            String poiLocation = aLocationModel.getPinpointCoordinate().getCoordinateStringForUrl();
            String ongoingPoi = aPoiPinpointModel.getPinpointCoordinate().getCoordinateStringForUrl();

            Utils.log("MorecastOngoingNotificationManager.checkIfHomeScreenActiveIsSameLocation: "+ongoingPoi + " " + poiLocation);

            if (ongoingPoi.equals(poiLocation) && aLocationModel != null && aLocationModel.getBasicNowModel() != null) {
                tempNow = aLocationModel.getBasicNowModel().getTemp();
            }
        }


        return tempNow;
    }

    @Override
    public void onGeoCodeResult(String name) {

        // Read from preferences again because the callback arrives later and does not get the
        // location that started the lookup.
        PoiPinpointModel aPoiPinpointModel = MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel();

        geoCodedName = name;

        Utils.log( "MorecastOngoingNotificationManager.onGeoCodeResult: Name: "+name);

        geoCodingInProgress = false;

        // Reposts only when a weather response has already arrived; if geocoding finishes first,
        // the later response is built with the name already stored.
        if (pendingLocationModel != null) {
            postNotification(pendingLocationModel, MyApplication.get(), aPoiPinpointModel);
            pendingLocationModel = null;
        }
    }

    public void showOngoingNotificationIfEnabled() {
        showOngoingNotificationIfEnabled(null);
    }

    /**
     * Shows the Ongoing Notification.
     */
    public void showOngoingNotificationIfEnabled(@Nullable final LocationModel aLocationModel) {

        final double tempNow;

        // Nothing is requested or posted while the setting is off.
        boolean showNotification = MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled();

        if (!showNotification)
            return;

        // Get it.
        ongoingPoiPinpointModel = MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel();

        // With no saved location, the given location becomes the ongoing one and is persisted, so
        // later calls without an argument find it.
        if (ongoingPoiPinpointModel == null && aLocationModel != null) {
            Utils.log( "MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled: locationId: "+getLocationIdForOngoingNotification(aLocationModel));

            ongoingPoiPinpointModel = new PoiPinpointModel(aLocationModel);

            MyApplication.get().getPreferenceHelper().saveOnGoingNotificationConfig(ongoingPoiPinpointModel, getLocationIdForOngoingNotification(aLocationModel));
        }

        // Computed before the current-location coordinates are refreshed below, so the comparison
        // uses the stored coordinates.
        tempNow = checkIfHomeScreenActiveIsSameLocation(aLocationModel, ongoingPoiPinpointModel);

        RemoteViews remoteViews = new RemoteViews(MyApplication.get().getApplicationContext().getPackageName(), R.layout.notification_layout);

        if (ongoingPoiPinpointModel != null) {
            Utils.log( "MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled: poiPinpointModel: "+ongoingPoiPinpointModel.toString());

            // If it's the current location we use the last known location.
            if(ongoingPoiPinpointModel.isCurrentLocation()) {
                // A null last-known location leaves the previously stored coordinates in place for
                // both geocoding and the weather request.
                Location location = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
                if(location != null) {
                    ongoingPoiPinpointModel.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude()).withLon(location.getLongitude()));
                }

                // Starts one lookup at a time; this instance receives the result in
                // onGeoCodeResult.
                if (!geoCodingInProgress) {
                    Utils.log( "MorecastOngoingNotificationManager.showOngoingNotificationIfEnabled.startGeoCoding");
                    GeoCoderHelper.get().startGeoCoding(ongoingPoiPinpointModel.getPinpointCoordinate().getLat(), ongoingPoiPinpointModel.getPinpointCoordinate().getLon(), this);
                    geoCodingInProgress = true;
                }
            }

            // Request the weather data for the notification's location.
            WidgetRequest request = new WidgetRequest(ongoingPoiPinpointModel, LocationModelBasicNowBasic48H.class, new Response.Listener<LocationModelBasicNowBasic48H>() {
                @Override
                public void onResponse(LocationModelBasicNowBasic48H locationModel) {
                    // Kept so a geocode result arriving later can repost it with the resolved
                    // name.
                    pendingLocationModel = locationModel;
                    Utils.log("MorecastOngoingNotificationManager.onResponse.LocationModel: " + locationModel.toString());

                    // Posts right away with whatever name is known; tempNow was fixed when the
                    // request was made.
                    buildAndPostNotification(locationModel, MyApplication.get().getApplicationContext(), ongoingPoiPinpointModel, tempNow);
                    // Only fresh network data is written to the widget cache and its time saved;
                    // data already read from file is not written back.
                    if (!locationModel.isLoadedFromFile()) {
                        MyApplication.get().getPreferenceHelper().saveWidgetCacheTime(FilePersistenceManager.generateWidgetCacheFileName(ongoingPoiPinpointModel, false, false, true));
                        FilePersistenceManager.writeSerializableToFile(locationModel, FilePersistenceManager.generateWidgetCacheFileName(ongoingPoiPinpointModel, false,
                                false, true));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so the notification keeps its last content.
                    Utils.log("MorecastOngoingNotificationManager.onErrorResponse.VolleyError: " + error.toString());
                }
            });
            // The tag groups these requests so the collector can address them together.
            request.setTag("onGoingNotification");
            // The request is handed to the shared collector instead of running here; onResponse is
            // called whenever it completes.
            WidgetRequestCollector.get().addWidgetRequest(request);
        }
    }
}
