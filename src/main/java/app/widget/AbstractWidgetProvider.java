/*
 * Refreshes a family of home-screen weather widgets from one base class, where each provider's
 * exact runtime class selects its layout, data class, forecast column count and text size.
 * onUpdate loads each widget's stored pinpoint, skips widgets refreshed within the last 10
 * seconds, and for current-location pinpoints takes the last known location and may start
 * geocoding. It then queues an asynchronous WidgetRequest, whose listener renders the result
 * through onLocationLoaded and caches network responses to file. Failures and null results fall
 * back to showLastUpdated, and onReceive redraws only the clock using the UTC offset saved during
 * rendering. The geocodeStarted flag and per-widget entries in the application's widget storage
 * carry state between these calls.
 */
package app.widget;

import android.Manifest;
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
import com.solvivik.morecast.appwidget.MorecastWidgetProvider1x1Basic;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider2x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x1Advanced;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x2;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x3;
import com.solvivik.morecast.appwidget.MorecastWidgetProvider4x4;
import com.solvivik.morecast.common.CacheStorage;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoder;
import com.solvivik.morecast.common.LocationNames;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.model.base.LocationModelBase;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.ui.activity.HomeActivity;

import app.api.RequestManager;
import app.home.LocationService;
import notification.OngoingNotificationController;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public abstract class AbstractWidgetProvider extends AppWidgetProvider implements GeoCoder.GeoCodingCallback
{
    
    /**
     * Set when onUpdate starts a geocoding request and cleared in onLocationName once a
     * current-location widget receives its name. While it is set, onUpdate on this instance starts
     * no further geocoding.
     */
    protected boolean geocodeStarted = false;
    
    /**
     * True for every provider class except MorecastWidgetProvider1x1Basic, so the 1x1 basic widget
     * never starts geocoding in onUpdate.
     */
    private boolean supportsGeoCoding()
    {
        if(this.getClass() != MorecastWidgetProvider1x1Basic.class)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Compares the runtime class by identity with each entry of WidgetHelper.widgetClasses, so a
     * subclass of a listed class does not count. The result decides whether onReceive handles
     * clock ticks and whether showBasicNow saves the UTC offset.
     */
    private boolean isTimeWidget()
    {
        for (Class myWidgetClass : WidgetHelper.widgetClasses)
        {
            if(this.getClass() == myWidgetClass)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Gives the sp size that showBasicNow uses for a temperature string longer than four
     * characters, chosen by exact provider class. For example, the 2x2 widget returns 27, so
     * "-12.5" is drawn at 27sp. The 4x3 and 4x4 widgets return -1, which showBasicNow treats as
     * leaving the size unchanged.
     */
    private int getTextSize()
    {
        if(getClass() == MorecastWidgetProvider1x1Basic.class)
            return 16;
        else if(getClass() == MorecastWidgetProvider2x2.class)
            return 27;
        else if(getClass() == MorecastWidgetProvider4x1.class)
            return 32;
        else if(getClass() == MorecastWidgetProvider4x1Advanced.class)
            return 17;
        else if(getClass() == MorecastWidgetProvider4x2.class)
            return 30;
        else if(getClass() == MorecastWidgetProvider4x3.class)
            return -1;
        else if(getClass() == MorecastWidgetProvider4x4.class)
            return -1;
        return R.layout.widget_1x1_basic;
    }
    
    /**
     * Returns 3 for the 4x1 advanced widget and 2 for the 4x2 widget. Every other class gets 0,
     * which showWeekForecast turns into seven columns, so the 4x3 and 4x4 widgets show a full
     * week.
     */
    private int getForecastColumns()
    {
        if(this.getClass() == MorecastWidgetProvider4x1Advanced.class)
        {
            return 3;
        }
        else if(this.getClass() == MorecastWidgetProvider4x2.class)
        {
            return 2;
        }
        return 0;
    }
    
    /**
     * Every RemoteViews built in this class is inflated from this id. A provider class not named
     * here gets the 1x1 basic layout.
     */
    private int getLayoutId()
    {
        if(this.getClass() == MorecastWidgetProvider1x1Basic.class)
        {
            return R.layout.widget_1x1_basic;
        }
        else if(this.getClass() == MorecastWidgetProvider2x2.class)
        {
            return R.layout.widget_2x2;
        }
        else if(this.getClass() == MorecastWidgetProvider4x1.class)
        {
            return R.layout.widget_4x1;
        }
        else if(this.getClass() == MorecastWidgetProvider4x1Advanced.class)
        {
            return R.layout.widget_4x1_advanced;
        }
        else if(this.getClass() == MorecastWidgetProvider4x2.class)
        {
            return R.layout.widget_4x2;
        }
        else if(this.getClass() == MorecastWidgetProvider4x3.class)
        {
            return R.layout.widget_4x3;
        }
        else if(this.getClass() == MorecastWidgetProvider4x4.class)
        {
            return R.layout.widget_4x4;
        }
        else
        {
            return R.layout.widget_1x1_basic;
        }
    }
    
    /**
     * Gives the same answer as supportsGeoCoding, but is used for layout decisions: whether the
     * refresh views and the pinpoint time view are touched and whether text info is shown.
     */
    private boolean isNotBasic1x1()
    {
        if(this.getClass() != MorecastWidgetProvider1x1Basic.class)
        {
            return true;
        }
        return false;
    }
    
    /**
     * @param timeOffset the offset in millis
     */
    private void applyTimeZone(RemoteViews views, int timeOffset)
    {
        // getAvailableIDs returns the zones whose raw, standard offset equals the argument. The
        // loop keeps the first one whose offset right now, daylight saving included, is also
        // equal, so a zone currently on summer time is passed over. If none matches, the time view
        // keeps whatever zone it had. Offsets of up to 14 hours are at most 50,400,000 ms and fit
        // in an int.
        String[] IDs = TimeZone.getAvailableIDs(timeOffset);
        
        if (IDs != null && IDs.length > 0)
        {
            for (String id : IDs)
            {
                TimeZone tz = TimeZone.getTimeZone(id);
                if (timeOffset == tz.getOffset(System.currentTimeMillis()))
                {
                    views.setString(R.id.home_widget_time, "setTimeZone", id);
                    break;
                }
            }
        }
        
        // The 24-hour pattern "HH:mm" is used only when settings exist and ask for 24-hour time.
        // Otherwise, including when settings are null, "h:mm a" is used. In each case the other
        // format is set to null.
        if (UserSession.getInstance().getSettings() != null && UserSession.getInstance().getSettings().isUnitTime24h())
        {
            views.setCharSequence(R.id.home_widget_time, "setFormat24Hour", "HH:mm");
            views.setCharSequence(R.id.home_widget_time, "setFormat12Hour", null);
        }
        else
        {
            views.setCharSequence(R.id.home_widget_time, "setFormat24Hour", null);
            views.setCharSequence(R.id.home_widget_time, "setFormat12Hour", "h:mm a");
        }
    }
    
    /**
     * Shows the loading text and the name progress, and hides the current-conditions container.
     * updateAppWidget replaces the widget's whole view set, so any view not set on views here
     * falls back to what the layout defines.
     */
    private void showLoading(Context context, RemoteViews views, int appWidgetId)
    {
        views.setTextViewText(R.id.home_widget_loading_text, context.getString(R.string.widget_loading));
        views.setViewVisibility(R.id.home_widget_loading_text, View.VISIBLE);
        views.setViewVisibility(R.id.home_widget_pinpoint_name_progress, View.VISIBLE);
        views.setViewVisibility(R.id.home_widget_pinpoint_now_container, View.GONE);
        if(isNotBasic1x1())
        {
            views.setViewVisibility(R.id.widget_refresh_icon, View.VISIBLE);
            views.setViewVisibility(R.id.home_widget_pinpoint_time, View.GONE);
        }
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    
    /**
     * Fills the 4x4 current-conditions views from the advanced model. Part of the way through, it
     * saves the UTC offset and calls showWeekData, which already pushes a partial update. The
     * views set after that call reach the screen only when onLocationLoaded sends its full update.
     */
    private void showAdvancedNow(int appWidgetId, RemoteViews views, LocationModelAdvancedNowWeek advancedNowWeek, Context context, boolean isDataSaved)
    {
        views.setTextViewText(R.id.home_widget_temperature, TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.convertTemperature(advancedNowWeek.getAdvancedNowModel().getTemp())));
        views.setTextViewText(R.id.home_widget_date, TextFormatter.getInstance().formatCurrentLongDate());
        views.setTextViewText(R.id.home_widget_local_time, CommonUtils.getCurrentTimeHHmm());
        views.setTextViewText(R.id.home_widget_temperature_unit, TextFormatter.getInstance().getTemperatureUnit(context));
        views.setTextViewText(R.id.home_widget_precipitation, TextFormatter.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(advancedNowWeek.getAdvancedNowModel().getRain()), context));
        views.setTextViewText(R.id.home_widget_wind_speed, TextFormatter.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWind(advancedNowWeek.getAdvancedNowModel().getWind()), context));
        // The short description is chosen from both the weather type and the daylight flag, so the
        // same type can read differently by day and by night.
        int resId = CommonUtils.getShortWeatherDescriptionId(advancedNowWeek.getAdvancedNowModel().getWxType(), advancedNowWeek.getAdvancedNowModel().isDaylight(), context);
        views.setTextViewText(R.id.home_widget_weather_desc, context.getResources().getString(resId));
        // The model gives the offset in seconds, and applyTimeZone wants milliseconds; for
        // example, 7200 s becomes 7,200,000 ms.
        applyTimeZone(views, advancedNowWeek.getUtcOffsetSeconds() * 1000);
        CommonUtils.logDebug("PREF_WIDGET_LOCATION_UTC_OFFSET.showNowDataAdvancedNow: " + advancedNowWeek.getUtcOffsetSeconds());
        // onReceive later reads this saved offset to refresh the clock without a new request.
        MyApplication.getInstance().getWidgetStorage().saveUtcOffset(appWidgetId, advancedNowWeek.getUtcOffsetSeconds());
        showWeekData(appWidgetId, views, context, advancedNowWeek.getUtcOffsetSeconds());
        views.setImageViewResource(R.id.home_widget_cloud_icon, LocationNames.getCloudIconResId(advancedNowWeek.getAdvancedNowModel().getWxType(), advancedNowWeek.getAdvancedNowModel().isDaylight()));
        
        // When isDataSaved is false, text and icons switch to the away colour and drawables. When
        // it is true, the layout's own colours stay, and only the normal compass arrow is drawn.
        if(!isDataSaved)
        {
            views.setInt(R.id.home_widget_time, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_date, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_temperature, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_temperature_unit, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_pinpoint_name, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_temperature_info, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_weather_desc, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_precipitation, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_wind_speed, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setImageViewResource(R.id.home_widget_precipitation_icon, R.drawable.home_widget_rainfall_mm_icon_away);
            views.setImageViewResource(R.id.home_widget_wind_direction_icon, R.drawable.home_widget_compass_arrow_away);
            // The wind direction is converted from radians and turned a further 270 degrees. For
            // example, π/2 gives 90 + 270 = 360 degrees. The bitmap set here comes after the
            // resource set on the same view, so it is what the view shows.
            views.setImageViewBitmap(R.id.home_widget_wind_direction_icon, rotateBitmap((float) Math.toDegrees(advancedNowWeek.getAdvancedNowModel().getWindDirection()) + 270.0F, context, R.drawable.home_widget_compass_arrow_away));
        }
        else
        {
            views.setImageViewBitmap(R.id.home_widget_wind_direction_icon, rotateBitmap((float) Math.toDegrees(advancedNowWeek.getAdvancedNowModel().getWindDirection()) + 270.0F, context, R.drawable.home_widget_compass_arrow));
        }
    }
    
    
    /**
     * Writes the local time for the given offset, wires the click actions as a week widget, and
     * sends a partial update, so views not touched here keep their current content. onReceive
     * calls this with a fresh RemoteViews to refresh only the clock.
     */
    protected void showWeekData(int appWidgetId, RemoteViews views, Context context, int utcOffsetSeconds)
    {
        views.setTextViewText(R.id.home_widget_local_time, TextFormatter.getInstance().formatCurrentTimeOfDay(utcOffsetSeconds));
        setupClickActions(context, views, appWidgetId, "weather_week", true);
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }
    
    @Override
    public void onLocationName(String pinpointName)
    {
        Context context = MyApplication.getInstance().getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Collects every placed widget of this exact provider class.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
        
        // The geocoder callback carries no widget id. The name is therefore written to every
        // widget of this class whose stored pinpoint is the current location.
        for (int appWidgetId : ids)
        {
            if(MyApplication.getInstance().getWidgetStorage().hasPinpoint(appWidgetId))
            {
                // The pinpoint is loaded only after hasPinpoint confirms that one is stored for
                // this id. Widgets pinned to a fixed place are skipped, so their names are never
                // overwritten.
                PoiPinpointModel poiPinpointModel = loadPinpointModel(appWidgetId);
                if (!poiPinpointModel.isCurrentLocation())
                {
                    continue;
                }
                poiPinpointModel.setName(pinpointName);
                MyApplication.getInstance().getWidgetStorage().savePinpointName(appWidgetId, pinpointName);
                // Clearing the flag lets the next onUpdate start a fresh geocoding request.
                geocodeStarted = false;
                
                // A new RemoteViews holding only the name and the click actions is sent as a
                // partial update, so the widget's weather views stay as they are.
                RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
                views.setTextViewText(R.id.home_widget_pinpoint_name, poiPinpointModel.getName());
                setupClickActions(context, views, appWidgetId, getWeatherType(), true);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            }
        }
    }
    
    /**
     * @return the background resource id for the widget
     */
    public int getBackgroundResource(int widgetId)
    {
        return MyApplication.getInstance().getWidgetBackground(widgetId);
    }
    
    /**
     * The value is sent to HomeActivity as the share type: "weather_week" for week widgets and
     * "weather_basic" for the others.
     */
    protected String getWeatherType()
    {
        if (isWeekWidget())
        {
            return "weather_week";
        }
        else
        {
            return "weather_basic";
        }
    }
    
    /**
     * Builds the tap action that opens HomeActivity in a new task, carrying the share type and
     * widget id as extras. Extras do not count when PendingIntents are matched, so the
     * "widget:<id>" data Uri (for example "widget:42") keeps each widget's intent distinct under
     * the shared request code 0. A failure to set the Uri is only logged.
     */
    public PendingIntent buildShareIntent(Context context, String weatherType, int widgetId)
    {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("extra_share_type", weatherType);
        intent.putExtra("extra_widget_id", widgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            intent.setData(Uri.parse("widget:" + widgetId));
        }
        catch (Exception e)
        {
            CommonUtils.logThrowable(e);
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        return pi;
    }
    
    /**
     * Uses the broadcast intent from WidgetHelper and gives it the same per-widget "widget:<id>"
     * Uri as the share intent. Returns null when the helper gives no intent or building fails, and
     * callers then leave the refresh tap unset.
     */
    public PendingIntent buildRefreshIntent(Context context, int widgetId)
    {
        Intent intent = WidgetHelper.createWidgetIntent(context, widgetId);
        
        if (intent != null)
        {
            try
            {
                intent.setData(Uri.parse("widget:" + widgetId));
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                return pi;
            }
            catch (Exception e)
            {
                CommonUtils.logThrowable(e);
            }
        }
        return null;
    }
    
    protected PoiPinpointModel loadPinpointModel(int appWidgetId)
    {
        return MyApplication.getInstance().getWidgetStorage().getPinpointModel(appWidgetId);
    }
    
    /**
     * The class returned here tells WidgetRequest what model to build. onLocationLoaded later
     * casts the response using the same isWidget4x4 and isWeekWidget tests, so the two must change
     * together.
     */
    protected Class getDataClass()
    {
        
        if (isWidget4x4())
        {
            return LocationModelAdvancedNowWeek.class;
        }
        else if (isWeekWidget())
        {
            return LocationModelBasicNowWeek.class;
        }
        else
        {
            return LocationModelBasicNow.class;
        }
    }
    
    /**
     * Rotates the decoded drawable about its centre with filtering. createBitmap sizes the result
     * to fit the rotated bounds, so a 40×20 image turned 90 degrees comes back 20×40.
     */
    protected Bitmap rotateBitmap(float degrees, Context context, int imageResourceId)
    {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), imageResourceId);
        
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, b.getWidth() / 2, b.getHeight() / 2);
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        
        return b;
    }
    
    protected boolean isWidget4x4()
    {
        
        return this.getClass() == MorecastWidgetProvider4x4.class;
    }
    
    /**
     * The ongoing notification is cancelled and cleared once per delete broadcast, whichever
     * widgets are removed. Stored pinpoint, settings and cache are then dropped for each deleted
     * id.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        CommonUtils.logDebug("WidgetUpdatesService - onDeleted");
        super.onDeleted(context, appWidgetIds);
        OngoingNotificationController onc = new OngoingNotificationController();
        onc.cancelNotification(context);
        onc.clearNotification(context);
        
        for (int appWidgetId : appWidgetIds)
        {
            MyApplication.getInstance().getWidgetStorage().deletePinpointModel(appWidgetId);
            MyApplication.getInstance().getWidgetStorage().deleteWidgetSettings(appWidgetId);
            MyApplication.getInstance().getWidgetStorage().deleteWidgetCache(appWidgetId);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only classes listed in WidgetHelper.widgetClasses react to the clock action. Any action
        // whose text contains "widget_action_time_update" matches, and the clock is refreshed for
        // every widget of this class.
        if (isTimeWidget())
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            String intentAction = intent.getAction();
            if (intentAction != null && intentAction.contains("widget_action_time_update"))
            {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
                
                for (int appWidgetId : appWidgetIds)
                {
                    int timeOffset = MyApplication.getInstance().getWidgetStorage().getUtcOffset(appWidgetId);
                    // The storage returns Integer.MIN_VALUE when no offset has been saved, for
                    // example before the first successful render. Those widgets are skipped.
                    if (timeOffset > Integer.MIN_VALUE)
                    {
                        CommonUtils.logDebug("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: " + timeOffset);
                        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
                        showWeekData(appWidgetId, views, context, timeOffset);
                    }
                    else
                    {
                        CommonUtils.logDebug("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: UTC offset was not saved before - returned Integer.MIN_VALUE");
                    }
                }
            }
        }
        
        // Runs for every broadcast, clock ticks included, so the standard widget broadcasts still
        // reach onUpdate and onDeleted.
        super.onReceive(context, intent);
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        boolean showBackgroundLocationHint = false;
        // From Android 10 onwards, a missing background location permission sets a flag that stops
        // current-location widgets from loading data further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                showBackgroundLocationHint = true;
            }
        }
        
        for (int appWidgetId : appWidgetIds)
        {
            // Passed on as the away-mode flag. When it is false, text is drawn in the away colour,
            // beginning with the loading text just below.
            final boolean isDataSaved = MyApplication.getInstance().getWidgetStorage().isDataSaved(appWidgetId);
            PoiPinpointModel model = loadPinpointModel(appWidgetId);
            final PoiPinpointModel finalModel = model;
            CommonUtils.logDebug(getClass().getName() + ".onUpdate.appWidgetId: " + appWidgetId + ", PoiPinpointModel:" + model);
            final int finalWidgetId = appWidgetId;
            
            final RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
            
            if (!isDataSaved)
            {
                views.setInt(R.id.home_widget_loading_text, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            }
            // Without a stored pinpoint no request is made, and the widget only shows its
            // last-updated time.
            if (model == null)
            {
                showLastUpdated(context, views, appWidgetId, isNotBasic1x1());
            }
            else
            {
                final Context finalContext = context;
                final boolean finalIsAwayMode = isDataSaved;
                final AppWidgetManager finalAppWidgetManager = appWidgetManager;
                
                // Widgets refreshed less than 10,000 ms ago are skipped. For example, an update at
                // t+4000 after one at t does nothing. The new time is stored before the request
                // fires, so a second trigger while the request is still running is dropped as
                // well.
                long lastUpdateTime = MyApplication.getInstance().getWidgetStorage().getLastUpdateTime(appWidgetId);
                if ((System.currentTimeMillis() - lastUpdateTime) < 10000)
                {
                    //this request has been processed less than 10 secs ago
                    continue;
                }
                MyApplication.getInstance().getWidgetStorage().setLastUpdateTime(appWidgetId);
                
                if (model.isCurrentLocation())
                {
                    if (showBackgroundLocationHint)
                    {
                        //without background location permission the widget is left in the loading state
                        showLoading(context, views, appWidgetId);
                        continue;
                    }
                    
                    views.setViewVisibility(R.id.home_widget_pinpoint_name_progress, View.GONE);
                    views.setViewVisibility(R.id.home_widget_pinpoint_now_container, View.VISIBLE);
                    //for current location widgets we update the location with the last known location
                    if (isNotBasic1x1())
                    {
                        views.setViewVisibility(R.id.widget_refresh_icon, View.VISIBLE);
                    }
                    // The request is built from the in-memory model with this newer coordinate. If
                    // no location is known, the stored coordinate is used.
                    Location lastKnownLocation = LocationService.getInstance().getBestLastKnownLocation();
                    if (lastKnownLocation != null)
                    {
                        model.setPinpointCoordinate((new MapCoordinateModel()).withLat(lastKnownLocation.getLatitude()).withLon(lastKnownLocation.getLongitude()));
                    }
                    
                    // With several current-location widgets in one update, only the first starts
                    // geocoding. onLocationName then writes the name to all of them.
                    if (!geocodeStarted && supportsGeoCoding() && model.getPinpointCoordinate() != null)
                    {
                        CommonUtils.logDebug(getClass().getName() + ".onUpdate.startGeoCoding");
                        GeoCoder.getInstance().startGeoCoding(model.getPinpointCoordinate().getLat(), model.getPinpointCoordinate().getLon(), this);
                        geocodeStarted = true;
                    }
                }
                
                //for each widget we set the background before we fire the request
                int backgroundResource = getBackgroundResource(finalWidgetId);
                views.setImageViewResource(R.id.home_widget_background, backgroundResource);
                showProgress(context, views, finalWidgetId);
                
                //fire the request async
                WidgetRequest<LocationModelBase> widgetRequest = new WidgetRequest<LocationModelBase>(model, getDataClass(),
                        new Response.Listener()
                        {
                            // Renders first, then caches only responses that came from the
                            // network. The cache key is built from the pinpoint and the widget
                            // kind, stored for the widget, and used as the file name for the
                            // serialized response. A null response is shown as last-updated and
                            // nothing is cached.
                            public void handleResponse(LocationModelBase response)
                            {
                                onLocationLoaded(response, finalContext, views, finalWidgetId, finalIsAwayMode, finalAppWidgetManager);
                                if (response != null && !response.isLoadedFromFile())
                                {
                                    //serialize and save the last/now fetch data on the file system
                                    MyApplication.getInstance().getWidgetStorage().markDataFresh(finalWidgetId);
                                    MyApplication.getInstance().getWidgetStorage().saveCacheKey(CacheStorage.buildWidgetKey(finalModel,
                                            isWeekWidget(), isWidget4x4(), false));
                                    CacheStorage.saveSerializableToFile(response, CacheStorage.buildWidgetKey(finalModel, isWeekWidget(),
                                            isWidget4x4(), false));
                                }
                            }
                            
                            @Override
                            public void onResponse(Object modelObject)
                            {
                                // The listener is a raw type, so the object is cast to the base
                                // model type here.
                                handleResponse((LocationModelBase) modelObject);
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                CommonUtils.logDebug(getClass().getName() + ".onUpdate.GetWidgetData.onErrorResponse" + "" +
                                        ".VolleyError: " + error.toString());
                                // On a network error the widget keeps its earlier data and shows
                                // the time it was last updated.
                                showLastUpdated(finalContext, views, finalWidgetId, isNotBasic1x1());
                            }
                        }
                );
                //add the request to queue
                RequestManager.getInstance().addRequest(widgetRequest);
            }
        }
    }
    
    /**
     * The outer check is covered by the inner one. The method is true exactly for the 4x1
     * advanced, 4x2, 4x3 and 4x4 widgets.
     */
    protected boolean isWeekWidget()
    {
        if (this.getClass() != MorecastWidgetProvider1x1Basic.class && this.getClass() != MorecastWidgetProvider2x2.class && this.getClass() !=
                MorecastWidgetProvider4x1.class)
        {
            if (this.getClass() == MorecastWidgetProvider4x1Advanced.class || this.getClass() == MorecastWidgetProvider4x2.class ||
                    this.getClass() == MorecastWidgetProvider4x3.class || this.getClass() == MorecastWidgetProvider4x4.class)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Hides the updated text and progress, shows the current-conditions container, and makes
     * tapping it open the share flow. The refresh views are shown and wired only when showTextInfo
     * is true. A null refresh intent leaves them visible but with no tap action.
     */
    public void setupClickActions(Context context, RemoteViews views, int appWidgetId, String weatherType, boolean showTextInfo)
    {
        views.setViewVisibility(R.id.home_widget_updated, View.GONE);
        views.setViewVisibility(R.id.home_widget_progress, View.GONE);
        views.setViewVisibility(R.id.home_widget_pinpoint_now_container, View.VISIBLE);
        views.setViewVisibility(R.id.home_widget_pinpoint_name_progress, View.GONE);
        
        //share action
        PendingIntent pi = buildShareIntent(context, weatherType, appWidgetId);
        if (pi != null)
        {
            views.setOnClickPendingIntent(R.id.home_widget_pinpoint_now_container, pi);
        }
        //refresh action
        if (showTextInfo)
        {
            views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.widget_refresh_icon, View.VISIBLE);
            pi = buildRefreshIntent(context, appWidgetId);
            if (pi != null)
            {
                views.setOnClickPendingIntent(R.id.widget_refresh, pi);
            }
        }
    }
    
    protected void onLocationLoaded(LocationModelBase response, Context context, RemoteViews views, int finalWidgetId, boolean finalIsAwayMode,
                                    AppWidgetManager finalAppWidgetManager)
    {
        // A null result is treated like a failed request.
        if (response == null)
        {
            showLastUpdated(context, views, finalWidgetId, isNotBasic1x1());
            return;
        }
        // A widget deleted while its request was queued has no stored pinpoint, and nothing is
        // shown for it.
        PoiPinpointModel pinpointModel = loadPinpointModel(finalWidgetId);
        if (pinpointModel == null)
        {
            return;
        }
        // The name comes from storage, not from the response, so a name written by onLocationName
        // is kept.
        views.setTextViewText(R.id.home_widget_pinpoint_name, pinpointModel.getDisplayName());
        views.setViewVisibility(R.id.home_widget_temperature_info, View.VISIBLE);
        
        // Relies on getDataClass having asked for the advanced model only for 4x4. Every other
        // widget is drawn by showBasicNow.
        if (isWidget4x4())
        {
            showAdvancedNow(finalWidgetId, views, (LocationModelAdvancedNowWeek) response, context, finalIsAwayMode);
        }
        else
        {
            showBasicNow(finalWidgetId, views, (LocationModelBasicNow) response, context, finalIsAwayMode);
        }
        
        // The list comes from the model class chosen by getDataClass. The column count comes from
        // getForecastColumns, where 0 becomes seven days.
        if (isWeekWidget())
        {
            List weekData;
            if (isWidget4x4())
            {
                weekData = ((LocationModelAdvancedNowWeek) response).getWeekModel();
            }
            else
            {
                weekData = ((LocationModelBasicNowWeek) response).getWeekModel();
            }
            
            showWeekForecast(views, weekData, context, getForecastColumns(), finalIsAwayMode, response.getUtcOffsetSeconds());
        }
        
        // The 1x1 basic widget gets no refresh views or text info. A full update then replaces
        // everything on screen with this RemoteViews.
        setupClickActions(context, views, finalWidgetId, getWeatherType(), isNotBasic1x1());
        //now we update the widget with all the data
        finalAppWidgetManager.updateAppWidget(finalWidgetId, views);
    }
    
    /**
     * Builds the "last updated" label from the stored update time, measured against local
     * midnight. With midnight M, M plus 8 hours shows a time of day, M minus 3 hours uses the
     * yesterday format, and M minus 30 hours shows a weekday. The three conditions cover every
     * value, so exactly one label is picked. A partial update keeps the weather content already
     * shown.
     */
    public void showLastUpdated(Context context, RemoteViews views, int appWidgetId, boolean showTextInfo)
    {
        boolean isAwayMode = MyApplication.getInstance().getWidgetStorage().isDataSaved(appWidgetId);
        
        views.setViewVisibility(R.id.home_widget_updated, View.VISIBLE);
        
        long lastUpdateTime = MyApplication.getInstance().getWidgetStorage().getLastUpdatedMillis(appWidgetId);
        long currentDayTime = CommonUtils.getLocalMidnightMillis();
        
        String lastUpdateTimeString = "";
        if (lastUpdateTime >= currentDayTime)
        {
            //last update was today
            lastUpdateTimeString = TextFormatter.getInstance().formatTimeOfDay(lastUpdateTime);
        }
        else if (lastUpdateTime >= (currentDayTime - 86400000L))
        {
            //it was saved yesterday
            lastUpdateTimeString = String.format(context.getString(R.string.last_update_yesterday), TextFormatter.getInstance().formatTimeOfDay
                    (lastUpdateTime));
        }
        else if (lastUpdateTime < (currentDayTime - 86400000L))
        {
            //show the day of the week
            lastUpdateTimeString = TextFormatter.getInstance().formatWeekdayLocal(lastUpdateTime);
        }
        String text = String.format(context.getString(R.string.last_update_format), lastUpdateTimeString);
        views.setTextViewText(R.id.home_widget_updated, text);
        // When data is saved, the label uses the app colour; otherwise it uses the away colour.
        if (isAwayMode)
        {
            views.setTextColor(R.id.home_widget_updated, context.getResources().getColor(R.color.app_color));
        }
        else
        {
            views.setTextColor(R.id.home_widget_updated, context.getResources().getColor(R.color.home_widget_text_color_away));
        }
        
        if (showTextInfo)
        {
            views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.widget_refresh_icon, View.VISIBLE);
        }
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }
    
    /**
     * Does nothing for the 1x1 basic widget. For the others it shows the refresh area, hides its
     * icon and the name progress, and sends a partial update at once.
     */
    public void showProgress(Context pContext, RemoteViews views, int appWidgetId)
    {
        if (!isNotBasic1x1())
        {
            //don't show if 1x1
            return;
        }
        
        views.setViewVisibility(R.id.widget_refresh, View.VISIBLE);
        views.setViewVisibility(R.id.widget_refresh_icon, View.GONE);
        views.setViewVisibility(R.id.home_widget_pinpoint_name_progress, View.GONE);
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(pContext);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }
    
    protected void showBasicNow(int pAppWidgetId, RemoteViews views, LocationModelBasicNow nowData, Context context, boolean isAwayMode)
    {
        // With no model, or no current-conditions part, nothing is set, and the views keep what
        // they already hold.
        if (nowData == null)
        {
            return;
        }
        if (nowData.getBasicNowModel() == null)
        {
            return;
        }
        views.setTextViewText(R.id.home_widget_temperature, TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.convertTemperature(nowData.getBasicNowModel().getTemp())));
        
        try
        {
            // Long temperature strings are shrunk. "-12.5" has five characters and is resized,
            // while "21.3" has four and keeps the layout size. The size change needs getTextSize
            // to be positive and the Jelly Bean check to pass. Any exception is logged, and the
            // temperature text stays.
            if (TextFormatter.getInstance().formatFixedOneDecimal(UnitConverter.convertTemperature(nowData.getBasicNowModel().getTemp())).length() > 4)
            {
                if (getTextSize() > 0 && CommonUtils.isJellyBeanOrNewer())
                {
                    views.setTextViewTextSize(R.id.home_widget_temperature, TypedValue.COMPLEX_UNIT_SP, getTextSize());
                }
            }
        }
        catch (Exception e)
        {
            CommonUtils.logThrowable(e);
        }
        
        views.setTextViewText(R.id.home_widget_temperature_unit, TextFormatter.getInstance().getTemperatureUnit(context));
        views.setImageViewResource(R.id.home_widget_cloud_icon, LocationNames.getCloudIconResId(nowData.getBasicNowModel().getWxType(), nowData
                .getBasicNowModel().isDaylight()));
        applyTimeZone(views, nowData.getUtcOffsetSeconds() * 1000);
        
        // Only time widgets save the offset that onReceive needs, and they refresh the clock and
        // click actions straight away.
        if (isTimeWidget())
        {
            MyApplication.getInstance().getWidgetStorage().saveUtcOffset(pAppWidgetId, nowData.getUtcOffsetSeconds());
            showWeekData(pAppWidgetId, views, context, nowData.getUtcOffsetSeconds());
        }
        
        // The false case of the saved-data flag switches the main texts and the clock to the away
        // colour.
        if (!isAwayMode)
        {
            views.setInt(R.id.home_widget_temperature, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_temperature_unit, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_pinpoint_name, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_temperature_info, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            views.setInt(R.id.home_widget_time, "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
        }
    }
    
    /**
     * The WidgetHelper arrays are parallel and indexed by column, so each must hold at least as
     * many entries as the largest column count used. The divider at index i-1 sits between columns
     * i-1 and i.
     */
    protected void showWeekForecast(RemoteViews views, List weekData, Context context, int columns, boolean isAwayMode, int utcOffsetSeconds)
    {
        int[] containerIds = WidgetHelper.dayContainerIds;
        int[] dividerIds = WidgetHelper.dividerIds;
        int[] iconIds = WidgetHelper.iconIds;
        int[] dayLabelIds = WidgetHelper.dayLabelIds;
        int[] minTempIds = WidgetHelper.minTempIds;
        int[] maxTempIds = WidgetHelper.maxTempIds;
        int[] leftIconIds = WidgetHelper.leftIconIds;
        int[] rightIconIds = WidgetHelper.rightIconIds;
        
        if (columns == 0)
        {
            columns = 7;
        }
        
        List list = null;
        try
        {
            // A null weekData makes the copy throw, so list stays null. Every get below then
            // throws, and every column is hidden.
            list = new ArrayList(weekData);
        }
        catch (Exception e)
        {
            CommonUtils.logDebug("WIDGETS WEEK DATA WAS NULL");
            CommonUtils.logThrowable(e);
        }
        
        for (int i = 0; i < columns; i++)
        {
            WeatherWeekModel day;
            try
            {
                // When fewer days come back than there are columns, the missing columns are hidden
                // along with the divider before them. With seven columns and five days, columns 5
                // and 6 and dividers 4 and 5 are hidden.
                day = (WeatherWeekModel) list.get(i);
            }
            catch (Exception e)
            {
                views.setViewVisibility(containerIds[i], View.GONE);
                if (i > 0)
                {
                    views.setViewVisibility(dividerIds[i - 1], View.GONE);
                }
                CommonUtils.logDebug("WIDGETS WEEK DATA CONTAINER: NOT ENOUGH DATA BEING RETURNED FROM THE SERVER");
                CommonUtils.logThrowable(e);
                continue;
            }
            
            if (i > 0)
            {
                views.setViewVisibility(dividerIds[i - 1], View.VISIBLE);
                if (!isAwayMode)
                {
                    views.setInt(dividerIds[i - 1], "setBackgroundColor", context.getResources().getColor(R.color.home_widget_text_color_away));
                }
            }
            
            // In the two-column layout, dividerIds[1] is also shown when the second column is
            // filled.
            if (columns == 2)
            {
                if (i == 1)
                {
                    //4x2 needs the second divider as well
                    views.setViewVisibility(dividerIds[1], View.VISIBLE);
                }
            }
            
            // In the three-column layout each column shows its own divider at index i as well.
            if (columns == 3)
            {
                //4x1 advanced
                views.setViewVisibility(dividerIds[i], View.VISIBLE);
                if (!isAwayMode)
                {
                    views.setInt(dividerIds[i], "setBackgroundColor", context.getResources().getColor(R.color.home_widget_text_color_away));
                }
            }
            
            if (!isAwayMode)
            {
                views.setInt(dayLabelIds[i], "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            }
            
            //the up/down icons are not made visible for 4x1 advanced
            if (columns != 3)
            {
                views.setViewVisibility(leftIconIds[i], View.VISIBLE);
                views.setViewVisibility(rightIconIds[i], View.VISIBLE);
                if (!isAwayMode)
                {
                    views.setImageViewResource(leftIconIds[i], R.drawable.home_widget_cloudy_sun_icon_up_away);
                    views.setImageViewResource(rightIconIds[i], R.drawable.home_widget_cloudy_sun_icon_down_away);
                }
            }
            // The day icon is always picked with daylight set to true.
            views.setImageViewResource(iconIds[i], LocationNames.getCloudIconResId(day.getWxType(), true));
            // The two-column layout gets no day labels. The others use the short day name in the
            // location's offset.
            if (columns != 2)
            {
                String day_string = CommonUtils.getShortDayName(day.getStartTime(), utcOffsetSeconds);
                views.setTextViewText(dayLabelIds[i], day_string);
            }
            views.setTextViewText(maxTempIds[i], TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMax())));
            views.setTextViewText(minTempIds[i], TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMin())));
            
            if (!isAwayMode)
            {
                views.setInt(maxTempIds[i], "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
                views.setInt(minTempIds[i], "setTextColor", context.getResources().getColor(R.color.home_widget_text_color_away));
            }
            
            try
            {
                // Temperatures longer than three characters are shrunk: to 14sp in the two-column
                // layout and 10sp elsewhere. For example, a formatted "-12°" has four characters
                // and is shrunk. Failures are logged, and the text keeps its layout size.
                if (columns == 2)
                {
                    if (CommonUtils.isJellyBeanOrNewer())
                    {
                        
                        if (TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMax())).length() > 3)
                        {
                            views.setTextViewTextSize(maxTempIds[i], TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                        if (TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMin())).length() > 3)
                        {
                            views.setTextViewTextSize(minTempIds[i], TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    }
                }
                else
                {
                    if (CommonUtils.isJellyBeanOrNewer())
                    {
                        
                        if (TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMax())).length() > 3)
                        {
                            views.setTextViewTextSize(maxTempIds[i], TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                        if (TextFormatter.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(day.getTempMin())).length() > 3)
                        {
                            views.setTextViewTextSize(minTempIds[i], TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                CommonUtils.logThrowable(e);
            }
        }
    }
}
