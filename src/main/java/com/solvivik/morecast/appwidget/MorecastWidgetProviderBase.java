package com.solvivik.morecast.appwidget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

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
import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;
import com.solvivik.morecast.network.WidgetRequestCollector;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * This is the base class for Morecast widget providers
 *
 */

public abstract class MorecastWidgetProviderBase<ResponseType extends LocationModelBase> extends AppWidgetProvider implements GeoCoderHelper.GeoCodeListener {

	protected boolean geoCodingInProcess = false;

	public static final long WIDGET_ONUPDATE_NEW_CALL_THRESHOLD = 10000;
    public static final String CONTENT_TYPE_WEATHER_BASIC = "weather_basic";
    public static final String CONTENT_TYPE_WEATHER_WEEK = "weather_week";
    public static final int WIDGET_DAYS_LIMIT_DEFAULT = 0;	// Used by widgets which have a 7-day forecast and should default to a 7-day forecast


    /**
     * Specifies if geo coding is allowed for this widget or not
     *
     * @return true or false depending on whether geo coding is enabled for the widget type
     */
    private boolean supportsGeoCoding() {

    	// Currently, geo coding is supported by all widgets except 1x1
    	return !(this.getClass() == MorecastWidgetProvider1x1Basic.class);
    	
    }

    private boolean isTimeWidget() {

    	Class classes[] = WidgetHelper.widgetClassesWithTime;
        boolean result = false;
    	for (int i = 0; i < classes.length; i++) {
			if(this.getClass() == classes[i]) {
				result = true;
				break;
			}
		}
        return result;
    }

    /**
     * Because the temperature value can be quite long,
     * we need to set the text size for that textview
     * Value in sp
     *
     * @return text size in sp
     */
    private int getTempTextSize() {

    	if(this.getClass() == MorecastWidgetProvider1x1Basic.class)
    		return 16;
    	else if(this.getClass() == MorecastWidgetProvider2x2.class)
    		return 27;
    	else if(this.getClass() == MorecastWidgetProvider4x1.class)
    		return 32;
    	else if(this.getClass() == MorecastWidgetProvider4x1Advanced.class)
    		return 17;
    	else if(this.getClass() == MorecastWidgetProvider4x2.class)
    		return 30;
    	else if(this.getClass() == MorecastWidgetProvider4x3.class)
    		return -1;
    	else if(this.getClass() == MorecastWidgetProvider4x4.class)
    		return -1;
    	
    	// Fallback for unlisted classes. It returns a layout id rather than a size in sp; callers
    	// only apply sizes greater than 0.
    	return R.layout.widget_1_1;

    }
    
    /**
     * Number of data entries (days) in the week data container
     */
    private int getWeekDaysLimit() {

    	if(this.getClass() == MorecastWidgetProvider4x1Advanced.class)
    		return 3;
    	else if(this.getClass() == MorecastWidgetProvider4x2.class)
    		return 2;
    	else if(this.getClass() == MorecastWidgetProvider4x3.class)
    		return 0;
    	else if(this.getClass() == MorecastWidgetProvider4x4.class)
    		return 0;

    	// 0 is translated to 7 days in showWeekData.
    	return WIDGET_DAYS_LIMIT_DEFAULT;
    	
    }
    
    /**
     * Layout resource id as defined in resources
     */
    private int getLayoutResId() {

    	if(this.getClass() == MorecastWidgetProvider1x1Basic.class)
    		return R.layout.widget_1_1;
    	else if(this.getClass() == MorecastWidgetProvider2x2.class)
    		return R.layout.widget_2_2;
    	else if(this.getClass() == MorecastWidgetProvider4x1.class)
    		return R.layout.widget_4_1_basic;
    	else if(this.getClass() == MorecastWidgetProvider4x1Advanced.class)
    		return R.layout.widget_4_1_advanced;
    	else if(this.getClass() == MorecastWidgetProvider4x2.class)
    		return R.layout.widget_4_2;
    	else if(this.getClass() == MorecastWidgetProvider4x3.class)
    		return R.layout.widget_4_3;
    	else if(this.getClass() == MorecastWidgetProvider4x4.class)
    		return R.layout.widget_4_4;

    	return R.layout.widget_1_1;
    	
    }

    private boolean hasReloadButton() {

        return (this.getClass() != MorecastWidgetProvider1x1Basic.class);

    }

    private void applyClockTimeZoneAndFormat(RemoteViews rv,int rawOffset){
        String[] availableIds = TimeZone.getAvailableIDs(rawOffset);
        if (availableIds != null && availableIds.length > 0) {
            for (String id : availableIds) {
                TimeZone timeZone = TimeZone.getTimeZone(id);
                // getAvailableIDs matches on raw offset, but the check uses the current offset
                // including DST. This picks a zone whose present-day offset equals the location's.
                // If nothing matches, the clock keeps its previous zone.
                if (rawOffset == timeZone.getOffset(System.currentTimeMillis())) {
                    // Have a timezonid to use
                    rv.setString(R.id.digitalclock, "setTimeZone", id);

                    break;
                }
            }
        }
        UserProfileModel user = DataProvider.get().getUserProfile();

        // Either the 24-hour or the 12-hour format is set to null, so exactly one pattern is
        // active on the clock view.
        if(user!=null && DataProvider.get().getUserProfile().isUnitTime24h()){
            rv.setCharSequence(R.id.digitalclock, "setFormat24Hour", "HH:mm");
            rv.setCharSequence(R.id.digitalclock, "setFormat12Hour", null);

        }else{

            rv.setCharSequence(R.id.digitalclock, "setFormat24Hour", null);
            rv.setCharSequence(R.id.digitalclock, "setFormat12Hour", "h:mm a");
        }
    }

    private void showLocationError(Context context, RemoteViews rv, final int appWidgetId) {

        // If current location is being displayed, but access to location data is not granted, show error
        rv.setTextViewText(R.id.tvWidgetError, context.getString(R.string.widget_location_error_text));
        rv.setViewVisibility(R.id.tvWidgetError, View.VISIBLE);
        rv.setViewVisibility(R.id.llError, View.VISIBLE);
        rv.setViewVisibility(R.id.contentContainer, View.GONE);

        if (hasReloadButton()) {
            // Let users click again on reload button
            rv.setViewVisibility(R.id.reloadImage, View.VISIBLE);
            rv.setViewVisibility(R.id.loadingContainer, View.GONE);

        }

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv);

    }

    /**
     * Contains logic for displaying NOW data and its title in the corresponding view container on the widget
     *
     * @param response
     * @param contextToUse
     * @param contentView
     */
    @SuppressLint("NewApi")
    private void showAdvancedNowData(int appWidgetId, RemoteViews contentView, LocationModelAdvancedNowWeek response, Context contextToUse, boolean isWhite) {

        // Show temperature
        contentView.setTextViewText(R.id.tvTemp, FormatUtils.get().formatToOneFixedComma(UnitUtils.getTempValue(response.getAdvancedNowModel().getTemp())));

        // Show date
        contentView.setTextViewText(R.id.tvDayAndDate, FormatUtils.get().getLocalTimeDayNameAndDateString());

        // Show time
        contentView.setTextViewText(R.id.tvTime, Utils.getCurrentTimeFor4x4Widget());

        // Show temperature unit
        contentView.setTextViewText(R.id.tvTempUnit, FormatUtils.get().getTempUnit(contextToUse));

        // Show precipitation value and unit
        contentView.setTextViewText(R.id.tvPrecipitation,
                FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(
                        UnitUtils.getLengthValue(response.getAdvancedNowModel().getRain()),
                        contextToUse));

        // Show wind indicator and value
        contentView.setTextViewText(R.id.tvWind,
                FormatUtils.get().getVelocityValueWithUnitOneFixedComma(
                        UnitUtils.getVelocityValue(response.getAdvancedNowModel().getWind()),
                        contextToUse));

        // Show weather text description
        int weatherTextResourceId = Utils.getLowResWeatherDescriptionTextResource(
                response.getAdvancedNowModel().getWxType(),
                response.getAdvancedNowModel().isDaylight(), contextToUse);
        // Stored in seconds in preferences. The clock zone lookup above uses milliseconds, hence
        // the *1000 there.
        contentView.setTextViewText(R.id.tvWeatherDescription, contextToUse.getResources().getString(weatherTextResourceId));

        // Preserve data for live updating of time
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
           applyClockTimeZoneAndFormat(contentView,response.getUtcOffsetSeconds()*1000);

        Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.showNowDataAdvancedNow: " + response.getUtcOffsetSeconds());
        // Saving the offset lets onReceive refresh the clock on time ticks without a new response.
        MyApplication.get().getPreferenceHelper().setWidgetLocationModelUtcOffset(appWidgetId, response.getUtcOffsetSeconds());

        // Update time
        updateTime(appWidgetId, contentView, contextToUse, response.getUtcOffsetSeconds());

        // Show weather icon
        contentView.setImageViewResource(R.id.ivWeather,
                IconUtils.getWeatherIconFavorite(
                        response.getAdvancedNowModel().getWxType(),
                        response.getAdvancedNowModel().isDaylight()));


        if(!isWhite) {


            // Set all text views color to white

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
               contentView.setInt(R.id.digitalclock, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            else
                contentView.setInt(R.id.tvTime, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvDayAndDate, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvTemp, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvTempUnit, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvAddress, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvNowIn, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvWeatherDescription, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvPrecipitation, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvWind, "setTextColor", contextToUse.getResources().getColor(R.color.white));

            // Set icons to the white ones:
            contentView.setImageViewResource(R.id.ivRain, R.drawable.widget_rain_icon_white);
            contentView.setImageViewResource(R.id.ivWind, R.drawable.widget_wind_icon_white);
            // The resource set on the line above is immediately replaced by the rotated bitmap.
            // The +270 turns the direction from radians into degrees and shifts it by a quarter
            // turn relative to the drawable's default orientation, so a direction of 0 rad draws
            // at 270°.
            contentView.setImageViewBitmap(R.id.ivWind, getRotatedWindIconBitmap((float) Math.toDegrees(response.getAdvancedNowModel().getWindDirection()) + 270, contextToUse, R.drawable.widget_wind_icon_white));

        } else {
            // By default, the widget has black icons. So, only the wind icon needs to be set as it is rotated.
            contentView.setImageViewBitmap(R.id.ivWind, getRotatedWindIconBitmap((float) Math.toDegrees(response.getAdvancedNowModel().getWindDirection()) + 270, contextToUse, R.drawable.widget_wind_icon_black));
        }

    }

    public int getBackgroundRes(int appWidgetId) {
        return MyApplication.get().getAppWidgetBackgroundResId(appWidgetId);
    }

    /**
     * Returns the content type string depending on whether week data is shown
     */
    protected String getContentTypeString() {

        if (hasWeekData()) {

            return CONTENT_TYPE_WEATHER_WEEK;

        } else {

            return CONTENT_TYPE_WEATHER_BASIC;

        }

    }

    /**
     * Get a pending intent for opening the Morecast app
     *
     * @param context
     * @param contentType
     * @param widgetId
     */
    public PendingIntent getPendingIntent(Context context, String contentType, int widgetId) {

        // When the user clicks on the content area,
        // open the Morecast app and go to the forecast result list

        Intent launchIntent = new Intent(context, HomeActivity.class);

        launchIntent.putExtra("extra_share_type", contentType);
        launchIntent.putExtra("extra_widget_id", widgetId);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            //to be able to extract id of the widget in package
            launchIntent.setData(Uri.parse("widget:" + widgetId));
        } catch (Exception e) {
            Utils.logException(e);
        }

        // Request code 0 with matching data per widget: the "widget:<id>" data URI keeps each
        // widget's PendingIntent distinct, so one widget's extras do not overwrite another's.
        PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
        return pending;

    }

    /**
     * Get a pending intent for reloading data on the widget
     */
    public PendingIntent getPendingIntentReload(Context context, int appWidgetId) {

        // Get intent from WidgetHelper
        Intent reloadIntent = WidgetHelper.getWidgetUpdateIntent(context, appWidgetId);

        PendingIntent pending = null;

        if (reloadIntent != null) {
            try {
                //to be able to extract id of the widget in package
                reloadIntent.setData(Uri.parse("widget:" + appWidgetId));
                // Returns null if WidgetHelper gives no intent; showContent then skips the click
                // handler.
                pending = PendingIntent.getBroadcast(context, 0, reloadIntent, PendingIntent.FLAG_MUTABLE);
            } catch (Exception e) {
                Utils.logException(e);
            }

        }

        return pending;

    }

    protected PoiPinpointModel getPoiPinpointModelForWidgetId(int widgetId) {

        return MyApplication.get().getPreferenceHelper().getWidgetPoiPinpointModel(widgetId);

    }

    /**
     * Returns the necessary response type class depending on the data needed for display
     *
     */
    protected Class getResponseTypeClass() {

        if (hasAdvancedData()) {

            return LocationModelAdvancedNowWeek.class;

        } else if (hasWeekData()) {

            return LocationModelBasicNowWeek.class;

        } else {

            return LocationModelBasicNow.class;

        }

    }

    /**
     * Rotates and returns the wind arrow bitmap depending on the bearing
     *
     * @param bearing
     */
    protected Bitmap getRotatedWindIconBitmap(float bearing, Context context, int imageId) {

        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
        Matrix matrix = new Matrix();
        // Rotates around the bitmap centre. createBitmap then sizes the result to the rotated
        // bounds, so non-square icons can change size for angles other than multiples of 180°.
        matrix.setRotate(bearing, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
        Bitmap transformedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

        return transformedBitmap;

    }

    /**
     * Checks to see if response type contains advanced now data
     */
    protected boolean hasAdvancedData() {

        return (this.getClass() == MorecastWidgetProvider4x4.class);

    }

    /**
     * Checks to see if response type contains week data
     */
    protected boolean hasWeekData() {

        // Only the four listed classes return true. The first clause is redundant with the second
        // but is kept as written.
        return !(this.getClass() == MorecastWidgetProvider1x1Basic.class
                || this.getClass() == MorecastWidgetProvider2x2.class
                || this.getClass() == MorecastWidgetProvider4x1.class) &&
                (this.getClass() == MorecastWidgetProvider4x1Advanced.class
                        || this.getClass() == MorecastWidgetProvider4x2.class
                        || this.getClass() == MorecastWidgetProvider4x3.class
                        || this.getClass() == MorecastWidgetProvider4x4.class);

    }

    @Override
    public void onDeleted(Context context, final int[] appWidgetIds) {
        Utils.log("WidgetUpdatesService - onDeleted");
        super.onDeleted(context, appWidgetIds);

        AutomatedTaskManager automatedTaskManager = new AutomatedTaskManager();
        // If the no more widgets on launcher then stop timer
        automatedTaskManager.stopWidgetTimeUpdatesIfNecessary(context);
        automatedTaskManager.stopWidgetUpdatesIfNecessary(context);
        // Notify preference helper that this widget id is no longer needed
        for (int appWidgetId : appWidgetIds) {
            // Remove from app preferences
            MyApplication.get().getPreferenceHelper().removeWidgetUtcOffset(appWidgetId);
            MyApplication.get().getPreferenceHelper().removeWidgetTransparency(appWidgetId);
            MyApplication.get().getPreferenceHelper().removeWidgetWhitenessInfo(appWidgetId);
        }
    }

    @Override
    public void onGeoCodeResult(String stringResult) {

        // We need to update all widgets that contain current location.
        // Although in almost all cases, this can be only one widget,
        // it is better we be safe than sorry.
        ComponentName thisWidget = new ComponentName(MyApplication.get().getApplicationContext(),
                this.getClass());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MyApplication.get().getApplicationContext());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int appWidgetId : appWidgetIds) {

            // Only widgets showing the current location get the geocoded name. Their saved
            // pinpoint model is assumed to be non-null here.
            if (MyApplication.get().getPreferenceHelper().isWidgetIdCurrentLocation(appWidgetId)) {

                PoiPinpointModel poiPinpointModel = getPoiPinpointModelForWidgetId(appWidgetId);

                poiPinpointModel.setName(stringResult);

                MyApplication.get().getPreferenceHelper().saveWidgetPoiPinpointName(appWidgetId, stringResult);

                // Show updated address on widget
                geoCodingInProcess = false;

                RemoteViews rv = new RemoteViews(MyApplication.get().getApplicationContext().getPackageName(), getLayoutResId());

                rv.setTextViewText(R.id.tvAddress, poiPinpointModel.getName());

                showContent(MyApplication.get().getApplicationContext(), rv, appWidgetId, getContentTypeString(), true);

                // A partial update keeps views that this fresh RemoteViews does not touch.
                AppWidgetManager.getInstance(MyApplication.get().getApplicationContext()).partiallyUpdateAppWidget(appWidgetId, rv);

            }

        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only providers listed in WidgetHelper.widgetClassesWithTime handle the time tick. Every
        // intent still reaches super.onReceive afterwards, so the normal widget lifecycle
        // callbacks keep working.
        if (isTimeWidget()) {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            String action = intent.getAction();

            if (action != null) {
                if (action.contains("widget_action_time_update")) {

                    ComponentName thisWidget = new ComponentName(context, this.getClass());

                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

                    for (int appWidgetId: appWidgetIds) {
                        int savedUtcOffset = MyApplication.get().getPreferenceHelper().getWidgetLocationModelUtcOffset(appWidgetId);
                    // Integer.MIN_VALUE means no offset has been saved yet, which happens before
                    // the first successful data load. Such widgets are left untouched until data
                    // arrives.
                    if(savedUtcOffset > Integer.MIN_VALUE) {
                        Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: " + savedUtcOffset);

                            RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutResId());

                            updateTime(appWidgetId, rv, context, savedUtcOffset);
                         } else
                            Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: " + "UTC offset was not saved before - returned Integer.MIN_VALUE");
                    }
                }
            }
        }

        super.onReceive(context, intent);
        
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        boolean doesNotHasPermissionLocationInBackground = false;
        // Checked once per onUpdate; below API 29 background location access is treated as
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10
            doesNotHasPermissionLocationInBackground = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED);
        }

        for (final int appWidgetId : appWidgetIds) {

            // The colour comes from this widget's stored whiteness preference; when it is not
            // white, error text is forced to white so it stays readable on a dark background.
            final boolean isWhite = MyApplication.get().getPreferenceHelper().isWidgetWhite(appWidgetId);

			// PoiPinpointModel may be null
            final PoiPinpointModel poiPinpointModel = getPoiPinpointModelForWidgetId(appWidgetId);

            Utils.log(this.getClass().getName() + ".onUpdate.appWidgetId: " + appWidgetId + ", PoiPinpointModel:" + poiPinpointModel);

            // Get the layout for the App Widget
            final RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutResId());
            if (!isWhite) {
                rv.setInt(R.id.tvWidgetError, "setTextColor", context.getResources().getColor(R.color.white));

            }

            // If no PINPOINT yet, show configured error message
            if (poiPinpointModel == null) {

                // Could not retrieve data because POI info is not known
                showError(context, rv, appWidgetId, hasReloadButton());

            } else {

                // Get last onUpdate call time and check if it happened at least WIDGET_ONUPDATE_NEW_CALL_THRESHOLD ms ago
                long lastOnUpdateCallTime = MyApplication.get().getPreferenceHelper().getWidgetOnUpdateLastCalled(appWidgetId);

                long currentTime = System.currentTimeMillis();

                // Throttle: a repeat onUpdate for the same widget within
                // WIDGET_ONUPDATE_NEW_CALL_THRESHOLD ms is ignored entirely, with no request and
                // no view change. Example: calls at t=0 and t=4000 ms trigger only one request; a
                // call at t=10000 ms triggers a second one.
                if ((currentTime - lastOnUpdateCallTime) >= WIDGET_ONUPDATE_NEW_CALL_THRESHOLD) {

                    // Update time when the onUpdate command was called previously
                    MyApplication.get().getPreferenceHelper().setWidgetOnUpdateLastCalled(appWidgetId);

                    // If current location is being displayed, and geo coding is supported
                    // get the address if necessary.
                    if (poiPinpointModel.isCurrentLocation()) {

                        if (doesNotHasPermissionLocationInBackground) {

                            showLocationError(context, rv, appWidgetId);
                            // Skips the throttled request for this widget only; the loop continues
                            // with the remaining widget ids. The last-called time has already been
                            // stored, so a retry within the threshold is also ignored.
                            continue; //if no permission in background show error  and skip the rest of code

                        }

                        rv.setViewVisibility(R.id.llError, View.GONE);
                        rv.setViewVisibility(R.id.contentContainer, View.VISIBLE);
                        if (hasReloadButton()) {

                            rv.setViewVisibility(R.id.reloadImage, View.VISIBLE);

                        }

                        // Show updated coordinates on widget
                        Location lastKnownLocationToUpdateAddress = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
                        if (lastKnownLocationToUpdateAddress != null) {
                            // A fresh fix overrides the stored coordinate in memory only. When
                            // there is no fix, the previously saved coordinate is kept and used
                            // for geocoding and the request.
                            poiPinpointModel.setPinpointCoordinate((new MapCoordinateModel()).withLat(lastKnownLocationToUpdateAddress.getLatitude()).withLon(lastKnownLocationToUpdateAddress.getLongitude()));

                        }

                        // Only do geo coding if we know location coordinates, and the widget supports geo coding
                        if (!geoCodingInProcess && supportsGeoCoding() && poiPinpointModel.getPinpointCoordinate() != null) {
                            Utils.log(this.getClass().getName() + ".onUpdate.startGeoCoding");

                            GeoCoderHelper.get().startGeoCoding(poiPinpointModel.getPinpointCoordinate().getLat(), poiPinpointModel.getPinpointCoordinate().getLon(), this);
                            geoCodingInProcess = true;

                        }

                    }

                    // Update background image
                    int backgroundResId = getBackgroundRes(appWidgetId);
                    rv.setImageViewResource(R.id.ivBackground, backgroundResId);

                    // Show loading view when reload button is available
                    showLoadingWhenReloadButtonIsAvailableOnWidget(context, rv, appWidgetId);

                    // Retrieve and submit GET call for forecast data
                    WidgetRequest<ResponseType> request =
                            new WidgetRequest<ResponseType>(poiPinpointModel, getResponseTypeClass(),
                                    new Response.Listener<ResponseType>() {
                                        @Override
                                        public void onResponse(ResponseType response) {
                                            // The listener captures rv, so the response fills the
                                            // same RemoteViews that already shows the loading
                                            // state.
                                            showData(response, context, rv, appWidgetId, isWhite, appWidgetManager);
                                            // Only network responses update the last-updated time
                                            // and the cache. A response read back from the cache
                                            // file is shown but not written again.
                                            if (!response.isLoadedFromFile()) {
                                                MyApplication.get().getPreferenceHelper().setWidgetLastUpdated(appWidgetId);
                                                // The cache file name is built from the same
                                                // arguments in both calls, so the saved cache time
                                                // and the written file refer to the same entry.
                                                MyApplication.get().getPreferenceHelper().saveWidgetCacheTime(FilePersistenceManager.generateWidgetCacheFileName(
                                                        poiPinpointModel, hasWeekData(), hasAdvancedData(), false
                                                ));

                                                FilePersistenceManager.writeSerializableToFile(response, FilePersistenceManager.generateWidgetCacheFileName(
                                                        poiPinpointModel, hasWeekData(), hasAdvancedData(), false
                                                ));
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Utils.log(getClass().getName() + ".onUpdate.GetWidgetData.onErrorResponse.VolleyError: " + error.toString());
                                    showError(context, rv, appWidgetId, hasReloadButton());
                                }
                            });

                    WidgetRequestCollector.get().addWidgetRequest(request);
                }

            }

        }

    }


    /**
     * To show the widget content and add a pending intent to it
     * (in case there is an error, we don't need to set the pending intent)
     *
     * @param context
     * @param contentView
     * @param widgetId
     */
    public void showContent(Context context, RemoteViews contentView, int widgetId, String contentType, boolean hasReloadButton) {

        // Show layout with actual data
        contentView.setViewVisibility(R.id.tvLastUpdated, View.GONE);
        contentView.setViewVisibility(R.id.llLoading, View.GONE);
        contentView.setViewVisibility(R.id.contentContainer, View.VISIBLE);
        contentView.setViewVisibility(R.id.llError, View.GONE);

        // Get a pending intent for opening the Morecast app, with source being one of the widget sizes
        PendingIntent pending = getPendingIntent(context, contentType, widgetId);
        if (pending != null) {
            contentView.setOnClickPendingIntent(R.id.contentContainer, pending);
        }

        if (hasReloadButton) {
            // Show reload button
            contentView.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
            contentView.setViewVisibility(R.id.reloadImage, View.VISIBLE);

            pending = getPendingIntentReload(context, widgetId);
            if (pending != null) {
                contentView.setOnClickPendingIntent(R.id.reloadTouchableArea, pending);
            }

        }
    }

    /**
     * To show the loaded data for the widget
     *
     * @param response
     * @param contextToUse
     * @param contentView
     */
    protected void showData(LocationModelBase response, Context contextToUse, final RemoteViews contentView, final int appWidgetId, boolean isWhite, AppWidgetManager appWidgetManager) {
        // A null response is shown as an error with the last-updated time, rather than leaving the
        // loading state visible.
        if (null == response) {

            // Could not retrieve data because response is null
            showError(contextToUse, contentView, appWidgetId, hasReloadButton());

        } else {

            // Show address name that is saved for this widget
            contentView.setTextViewText(R.id.tvAddress, getPoiPinpointModelForWidgetId(appWidgetId).getDisplayName());
            contentView.setViewVisibility(R.id.tvNowIn, View.VISIBLE);

            // Check what fields we need to update
            if (hasAdvancedData()) {

                // The cast relies on getResponseTypeClass having requested
                // LocationModelAdvancedNowWeek for the same class.
                showAdvancedNowData(appWidgetId, contentView, (LocationModelAdvancedNowWeek) response, contextToUse, isWhite);

            } else {

                // Non-advanced responses are assumed to be LocationModelBasicNow or a subtype of
                // it.
                showNowDataBasicNow(appWidgetId, contentView, (LocationModelBasicNow) response, contextToUse, isWhite);

            }

            if (hasWeekData()) {

                // Show week data
                showWeekData(contentView,
                        hasAdvancedData() ? ((LocationModelAdvancedNowWeek) response).getWeekModel() : (((LocationModelBasicNowWeek) response).getWeekModel()),
                        contextToUse, getWeekDaysLimit(), isWhite, response.getUtcOffsetSeconds());

            }

            showContent(contextToUse, contentView, appWidgetId, getContentTypeString(), hasReloadButton());

            // Tell the AppWidgetManager to perform an update on the current widget
            appWidgetManager.updateAppWidget(appWidgetId, contentView);

        }

    }

    public void showError(Context context, RemoteViews contentView, int widgetId, boolean hasReloadButton) {

        boolean isWhite = MyApplication.get().getPreferenceHelper().isWidgetWhite(widgetId);
        contentView.setViewVisibility(R.id.tvLastUpdated, View.VISIBLE);

        long lastUpdatedTime = MyApplication.get().getPreferenceHelper().getWidgetLastUpdated(widgetId);

        String lastUpdatedTimeString = "";
        long todayBeginning = Utils.getTodayBeginningInMillisLocal();
        // This is the start of yesterday. Timestamps from yesterday show
        // "yesterday" with the time, and older ones show the day name. A value of 0, never
        // updated, falls into the day-name branch.
        long yesterdayBeginning = todayBeginning - AlarmManager.INTERVAL_DAY;

        if (lastUpdatedTime >= todayBeginning) {
            lastUpdatedTimeString = FormatUtils.get().getLocalTimeNoOffsetMinutes(lastUpdatedTime);
        } else if (lastUpdatedTime >= yesterdayBeginning) {
            lastUpdatedTimeString = String.format(context.getString(R.string.alert_time_yesterday),
                    FormatUtils.get().getLocalTimeNoOffsetMinutes(lastUpdatedTime));
        } else if (lastUpdatedTime < yesterdayBeginning) {
            lastUpdatedTimeString = FormatUtils.get().getLocalTimeDayNameString(lastUpdatedTime);
        }
        contentView.setTextViewText(R.id.tvLastUpdated, String.format(context.getString(R.string.updated), lastUpdatedTimeString));

        if (isWhite) {
            contentView.setTextColor(R.id.tvLastUpdated, context.getResources().getColor(R.color.grey_widget));

        } else {
            // Update text view color
            contentView.setTextColor(R.id.tvLastUpdated, context.getResources().getColor(R.color.white));

        }

        if (hasReloadButton) {
            // Show reload button
            contentView.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
            contentView.setViewVisibility(R.id.reloadImage, View.VISIBLE);

        }

        // Tell the AppWidgetManager to perform an update on the current widget
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, contentView);

    }

    /**
     * When a reload button is available on a widget
     * this is where you show the loading container
     * for the widget
     *
     * @param context
     * @param contentView
     * @param widgetId
     */

    public void showLoadingWhenReloadButtonIsAvailableOnWidget(Context context, RemoteViews contentView, int widgetId) {

        // The 1x1 widget has no reload area, so it never shows the loading state.
        if (!hasReloadButton()) {

            return;

        }

        contentView.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
        // Hiding the reload image while the touchable area stays visible marks a load in progress.
        // showContent or showError makes the image visible again.
        contentView.setViewVisibility(R.id.reloadImage, View.GONE);
        contentView.setViewVisibility(R.id.llError, View.GONE);

        // Tell the AppWidgetManager to perform an update on the current widget
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, contentView);

    }

    /**
     * Contains logic for displaying NOW data and its title in the corresponding view container on the widget
     *
     * @param response
     * @param contextToUse
     * @param contentView
     */
    @SuppressLint("NewApi")
    protected void showNowDataBasicNow(int appWidgetId, RemoteViews contentView, LocationModelBasicNow response, Context contextToUse, boolean isWhite) {


        // Show temperature
        contentView.setTextViewText(R.id.tvTemp, FormatUtils.get().formatToOneFixedComma(UnitUtils.getTempValue(response.getBasicNowModel().getTemp())));

        // Reduce font size because there is a long value
        try {
            // Values longer than 4 characters, for example "-12,5", use the class-specific smaller
            // size.
            if (FormatUtils.get().formatToOneFixedComma(UnitUtils.getTempValue(response.getBasicNowModel().getTemp())).length() > 4) {

                if (getTempTextSize() > 0) {

                    if (Utils.isApi16OrNewer()) {

                        // Check for Android API version
                        contentView.setTextViewTextSize(R.id.tvTemp, TypedValue.COMPLEX_UNIT_SP, getTempTextSize());

                    }

                }
            }

        } catch (Exception e) {

            Utils.logException(e);

        }

        // Show temperature unit
        contentView.setTextViewText(R.id.tvTempUnit, FormatUtils.get().getTempUnit(contextToUse));

        // Show weather icon
        contentView.setImageViewResource(R.id.ivWeather,
                IconUtils.getWeatherIconFavorite(
                        response.getBasicNowModel().getWxType(),
                        response.getBasicNowModel().isDaylight()));


        // Preserve data for live updating of time
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            applyClockTimeZoneAndFormat(contentView, response.getUtcOffsetSeconds() * 1000);

        if (isTimeWidget()) {
            MyApplication.get().getPreferenceHelper().setWidgetLocationModelUtcOffset(appWidgetId, response.getUtcOffsetSeconds());

            updateTime(appWidgetId, contentView, contextToUse, response.getUtcOffsetSeconds());
        }

        if(!isWhite) {

            // Set all text views color to white
            contentView.setInt(R.id.tvTemp, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvTempUnit, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvAddress, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            contentView.setInt(R.id.tvNowIn, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
               contentView.setInt(R.id.digitalclock, "setTextColor", contextToUse.getResources().getColor(R.color.white));
            else
                contentView.setInt(R.id.tvTime, "setTextColor", contextToUse.getResources().getColor(R.color.white));
        }

    }

    /**
     * Shows week data in the week forecast containers
     *
     * @param weekData
     * @param context
     */
    @SuppressLint("NewApi")
    protected void showWeekData(RemoteViews contentView, List<WeatherWeekModel> weekData, Context context, int limit, boolean isWhite, int utcOffset) {

        int[] rowIds = WidgetHelper.WIDGET_WEEK_ROW_IDS;
        int[] dividerIds = WidgetHelper.WIDGET_WEEK_DIVIDER_IDS;
        int[] weatherIconIds = WidgetHelper.WIDGET_WEEK_IV_WEATHER_IDS;
        int[] timeIds = WidgetHelper.WIDGET_WEEK_TV_TIME_IDS;
        int[] tempMinIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MIN_IDS;
        int[] tempMaxIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MAX_IDS;
        int[] tempMaxArrowIds = WidgetHelper.WIDGET_WEEK_TEMP_MAX_ARROWS;
        int[] tempMinArrowIds = WidgetHelper.WIDGET_WEEK_TEMP_MIN_ARROWS;

        // The row id arrays must hold at least 7 entries, and divider ids at least as many as the
        // arrays below index.
        if (limit == 0) {
            // 0 stands for the default which translates to return data for all 7 days
            limit = 7;
        }
        List<WeatherWeekModel> weekDataArrayList = null;
        try {
            // A null weekData is caught here and leaves the list null. Each row's get() then
            // throws, so every row is hidden.
            weekDataArrayList = new ArrayList<>(weekData);

        } catch (Exception e) {
            Utils.log("WIDGETS WEEK DATA WAS NULL");
            Utils.logException(e);

        }
        for (int i = 0; i < limit; i++) {

            // Set week data
            WeatherWeekModel weekDayData;
            try {

                weekDayData = weekDataArrayList.get(i);

            } catch (Exception e) {

                // No more data for this number of days
                contentView.setViewVisibility(rowIds[i], View.GONE);

                if (i > 0) {
                    contentView.setViewVisibility(dividerIds[i - 1], View.GONE);
                }
                Utils.log("WIDGETS WEEK DATA CONTAINER: NOT ENOUGH DATA BEING RETURNED FROM THE SERVER");

                Utils.logException(e);

                continue;

            }

            if (i > 0) {
                contentView.setViewVisibility(dividerIds[i - 1], View.VISIBLE);
                if (!isWhite)
                    contentView.setInt(dividerIds[i - 1], "setBackgroundColor", context.getResources().getColor(R.color.white));
            }

            // With 2 days, the divider after the second row is shown too.
            if (limit == 2) {
                if (i == 1 ) {
                    contentView.setViewVisibility(dividerIds[1], View.VISIBLE);
                }
            }

            if (limit == 3) {
                // With 3 days, a divider follows every row, including the last, so dividerIds
                // needs at least limit entries.
                contentView.setViewVisibility(dividerIds[i], View.VISIBLE);
                if (!isWhite)
                    contentView.setInt(dividerIds[i], "setBackgroundColor", context.getResources().getColor(R.color.white));
            }

            if (!isWhite)
                contentView.setInt(timeIds[i], "setTextColor", context.getResources().getColor(R.color.white));

            // if limit 3 then arrows do not display
            if (limit != 3) {

                contentView.setViewVisibility(tempMaxArrowIds[i], View.VISIBLE);
                contentView.setViewVisibility(tempMinArrowIds[i], View.VISIBLE);
                if (!isWhite) {
                    contentView.setImageViewResource(tempMaxArrowIds[i], R.drawable.temp_arrow_max_white);
                    contentView.setImageViewResource(tempMinArrowIds[i], R.drawable.temp_arrow_min_white);
                }

            }

            contentView.setImageViewResource(weatherIconIds[i],
                    IconUtils.getWeatherIconFavorite(weekDayData.getWxType(), true));

            if (limit != 2) {
                contentView.setTextViewText(timeIds[i], Utils.formatTimeToDayNameShort(weekDayData.getStartTime(), utcOffset));

            }

            // Show min and max temperatures with proper unit
            contentView.setTextViewText(tempMaxIds[i], FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMax())));

            contentView.setTextViewText(tempMinIds[i], FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMin())));

            if (!isWhite) {
                contentView.setInt(tempMaxIds[i], "setTextColor", context.getResources().getColor(R.color.white));
                contentView.setInt(tempMinIds[i], "setTextColor", context.getResources().getColor(R.color.white));
            }

            // Thresholds: more than 3 characters, for example "-10°", shrinks the text to 14 sp
            // for 2-day widgets and 10 sp otherwise.
            try {
                // Reduce font size for Max but mostly Min temperature if the value is too long
                // otherwise it overlaps the arrow
                if (limit == 2) {

                    if (Utils.isApi16OrNewer()) {

                        // Check for Android API version
                        if (FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMax())).length() > 3) {
                            contentView.setTextViewTextSize(tempMaxIds[i], TypedValue.COMPLEX_UNIT_SP, 14);

                        }

                        if (FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMin())).length() > 3) {
                            contentView.setTextViewTextSize(tempMinIds[i], TypedValue.COMPLEX_UNIT_SP, 14);

                        }

                    }

                } else {

                    if (Utils.isApi16OrNewer()) {

                        // Check for Android API version

                        if (FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMax())).length() > 3) {
                            contentView.setTextViewTextSize(tempMaxIds[i], TypedValue.COMPLEX_UNIT_SP, 10);

                        }

                        if (FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekDayData.getTempMin())).length() > 3) {
                            contentView.setTextViewTextSize(tempMinIds[i], TypedValue.COMPLEX_UNIT_SP, 10);

                        }

                    }

                }

            } catch (Exception e) {

                Utils.logException(e);

            }

        }

    }

    protected void updateTime(int appWidgetId, RemoteViews rv, Context context, int utcOffset) {
        rv.setTextViewText(R.id.tvTime, FormatUtils.get().formatCurrentTimeToHourMinutesUTC(utcOffset));

        // Always passes the week content type with a reload button, whatever the widget type, so
        // the click intents are refreshed on each time tick.
        showContent(context, rv, appWidgetId, CONTENT_TYPE_WEATHER_WEEK, true);

        // Tell the AppWidgetManager to perform an update on the current widget
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, rv);
    }

}
