package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The helpers of {@link Utils} under the names the graph views and the other version use.
 */
public class CommonUtils {

    private static final String PERMISSION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 1001;

    // ---------------------------------------------------------------- logging

    public static void log(String msg) {
        Utils.log(msg);
    }

    public static void logDebug(String msg) {
        Utils.log(msg);
    }

    public static void logMessage(String msg) {
        Utils.log(msg);
    }

    public static void logInfo(String tag, String msg) {
        Utils.log(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        Utils.log(tag, msg);
    }

    public static void logWarning(String msg) {
        Utils.logError(msg);
    }

    public static void logThrowable(Throwable e) {
        Utils.logException(e);
    }

    public static void logException(Throwable e) {
        Utils.logException(e);
    }

    // ---------------------------------------------------------------- time

    public static Calendar getUtcCalendar(long timeMillis, int utcOffsetSeconds) {
        return Utils.getCalendarWithUtcOffset(timeMillis, utcOffsetSeconds);
    }

    public static long parseIsoDateToMillis(String isoDate) {
        return Utils.parseUTCTimeStampToMillis(isoDate);
    }

    /**
     * Like {@link #parseIsoDateToMillis}, but an unreadable date gives 0 instead of an exception.
     */
    public static long parseIsoDateToMillisSafe(String isoDate) {
        try {
            return parseIsoDateToMillis(isoDate);
        } catch (RuntimeException e) {
            Utils.logException(e);
            return 0;
        }
    }

    public static int getUtcOffsetSeconds(String timeStamp) {
        return Utils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(timeStamp);
    }

    public static long getSunEventMillis(String sunTime, int utcOffsetSeconds, String timeStamp) {
        return Utils.getTimeFromSunString(sunTime, utcOffsetSeconds, timeStamp);
    }

    /**
     * Sunrise or sunset "HH:mm:ss" (local time at the offset) as a UTC instant: today's, or
     * tomorrow's when today's is more than an hour before the reference time.
     */
    public static long getTimeOfDayMillis(String sunTime, int utcOffsetSeconds, long referenceMillis) {
        String[] elements = sunTime.split(":");
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(referenceMillis);
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(elements[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(elements[1]));
        day.set(Calendar.SECOND, elements.length > 2 ? Integer.parseInt(elements[2]) : 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.SECOND, -utcOffsetSeconds);
        if (referenceMillis - 3600000L > day.getTimeInMillis()) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day.getTimeInMillis();
    }

    public static boolean isDaylightAt(long timeMillis, long sunriseMillis, long sunsetMillis, int utcOffsetSeconds, boolean defaultValue) {
        return Utils.isDayTime(timeMillis, sunriseMillis, sunsetMillis, utcOffsetSeconds, defaultValue);
    }

    public static boolean isBetweenSunriseAndSunset(long timeMillis, long sunriseMillis, long sunsetMillis, int utcOffsetSeconds, boolean defaultValue) {
        return Utils.isDayTime(timeMillis, sunriseMillis, sunsetMillis, utcOffsetSeconds, defaultValue);
    }

    public static long addSecondsToMillisUtc(long timeMillis, int seconds) {
        return Utils.getTimeStampWithUtcOffset(timeMillis, seconds);
    }

    public static long getUtcMidnightMillisWithOffset(int utcOffsetSeconds) {
        return Utils.getTodayBeginningInMillisWithUTCOffset(utcOffsetSeconds);
    }

    public static long getCurrentHourStartMillis() {
        return Utils.getThisHourBeginningInMillisLocal();
    }

    public static int getLocalHour24(int utcOffsetSeconds) {
        return Utils.getTodayHour24(utcOffsetSeconds);
    }

    public static String getFullDayName(long timeMillis, int utcOffsetSeconds) {
        return Utils.formatTimeToDayName(timeMillis, utcOffsetSeconds);
    }

    public static String getShortDayName(long timeMillis, int utcOffsetSeconds) {
        return Utils.formatTimeToDayNameShort(timeMillis, utcOffsetSeconds);
    }

    public static boolean isChristmasTime() {
        return Utils.isChristmasSpecial();
    }

    // ---------------------------------------------------------------- locations

    @SuppressWarnings("unchecked")
    public static LocationModel getActiveLocation(List locationModels) {
        return Utils.getActiveLocationModelFromList((List<LocationModel>) locationModels);
    }

    public static int findLocationIdByCoordinate(PoiPinpointModel poiPinpointModel, List<LocationModel> favorites) {
        return Utils.getDuplicateLocationIndex(poiPinpointModel, favorites);
    }

    // ---------------------------------------------------------------- numbers, sizes, alpha

    /**
     * The value rounded up or down to a multiple, e.g. (23, true, 5) gives 25.
     */
    public static double roundToMultiple(double value, boolean roundUp, int multiple) {
        double steps = value / multiple;
        return (roundUp ? Math.ceil(steps) : Math.floor(steps)) * multiple;
    }

    public static int scaleToScreenDensity(int dp) {
        return Utils.dpToPx(dp);
    }

    public static float getActiveAlpha(Context context) {
        return Utils.getAlphaActive(context);
    }

    public static float getInactiveAlpha(Context context) {
        return Utils.getAlphaInactive(context);
    }

    public static float getScaleFactorSmall(Context context) {
        return Utils.getAlphaActive(context);
    }

    public static float getScaleFactorLarge(Context context) {
        return Utils.getAlphaInactive(context);
    }

    public static boolean isJellyBeanOrNewer() {
        return Utils.isApi16OrNewer();
    }

    public static void expandTouchAreaOfParent(View view, int top, int bottom, int left, int right) {
        Utils.setTouchDelegate(view, top, bottom, left, right);
    }

    // ---------------------------------------------------------------- animations

    public static void fadeIn(View view, int duration) {
        Utils.revealViewAnimated(view, duration);
    }

    public static void fadeInView(View view, int duration) {
        Utils.revealViewAnimated(view, duration);
    }

    public static void fadeInViewWithDuration(View view, int duration) {
        Utils.showLoadingAnimated(view, duration);
    }

    public static void fadeInTwoViews(View loadingView, View contentView) {
        Utils.showLoadingAnimated(loadingView, contentView);
    }

    public static void fadeInTwoViewsNoHide(View loadingView, View contentView) {
        Utils.showLoadingImmediate(loadingView, contentView);
    }

    public static void switchViewsWithFade(View loadingView, View contentView) {
        Utils.hideLoadingAnimated(loadingView, contentView);
    }

    public static void showThirdViewAnimated(View loadingView, View contentView, View errorView) {
        Utils.showErrorAnimated(loadingView, contentView, errorView);
    }

    public static void showFirstViewInstant(View loadingView, View contentView, View errorView, int delay) {
        Utils.showLoadingImmediate(loadingView, contentView, errorView);
    }

    public static void applyTextColor(TextView textView, int color) {
        Utils.changeTextColorAnimated(textView, color);
    }

    public static void animateTextChange(TextView textView, String text) {
        Utils.changeTextAnimated(textView, text);
    }

    public static void crossfadeImageBitmap(Context context, ImageView imageView, Bitmap bitmap) {
        Utils.imageViewAnimatedChange(context, imageView, bitmap);
    }

    public static void captureViewBitmap(View view) {
        Utils.drawViewToBitmap(view);
    }

    // ---------------------------------------------------------------- resources and intents

    public static List<String> getGradientBackgroundNames() {
        return Utils.getBackgroundDrawables();
    }

    public static List<String> getDarkGradientBackgroundNames() {
        return Utils.getBackgroundDarkColors();
    }

    public static List<String> getMobileBackgroundNames() {
        return Utils.getMobileBackgroundPictures();
    }

    public static int getShortWeatherDescriptionId(int wxType, boolean isDaylight, Context context) {
        return Utils.getLowResWeatherDescriptionTextResource(wxType, isDaylight, context);
    }

    public static int getWeatherDescriptionResId(int wxType, boolean isDaylight, Context context) {
        return Utils.getLowResWeatherDescriptionTextResource(wxType, isDaylight, context);
    }

    public static int getOnboardingDayStringId(int position, Context context) {
        return Utils.getOnboardingNotificationTextResource(position, context);
    }

    public static void openTermsOfUse(Activity activity) {
        Utils.openTos(activity);
    }

    public static void openPrivacyPolicy(Activity activity) {
        Utils.openPrivacyPolicy(activity);
    }

    /**
     * Asks for the notification permission where the system needs it (Android 13 and later).
     */
    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, PERMISSION_POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION_POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATION_PERMISSION);
        }
    }
}
