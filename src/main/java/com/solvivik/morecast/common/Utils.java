package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.community.TimeLocationUtils;

/**
 * Shared helpers of the main version: logging, time and time-zone arithmetic, location lists,
 * view animations, resources and a few intents. Time and logging members use the twins in
 * {@link TimeLocationUtils}.
 */
public class Utils {

    private static final float ALPHA_ACTIVE = 1.0f;
    private static final float ALPHA_INACTIVE = 0.5f;
    private static final int DEFAULT_ANIMATION_DURATION = 300;

    // ---------------------------------------------------------------- logging

    public static void log(String msg) {
        TimeLocationUtils.logDebug(String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        TimeLocationUtils.logInfo(tag, msg);
    }

    public static void logError(String msg) {
        TimeLocationUtils.logError(String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        TimeLocationUtils.printException(e);
    }

    // ---------------------------------------------------------------- time

    public static String formatTimeForLog(long timeMillis) {
        return TimeLocationUtils.formatFullTimestamp(timeMillis);
    }

    /**
     * UTC calendar whose fields show the wall-clock time at the given offset.
     */
    public static Calendar getCalendarWithUtcOffset(long timeMillis, int utcOffsetSeconds) {
        return TimeLocationUtils.getUtcCalendar(timeMillis, utcOffsetSeconds);
    }

    public static long parseUTCTimeStampToMillis(String timeStamp) {
        return TimeLocationUtils.parseIsoMillis(timeStamp);
    }

    public static int getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(String timeStamp) {
        return TimeLocationUtils.parseUtcOffsetSeconds(timeStamp);
    }

    /**
     * Sunrise or sunset "HH:mm:ss" (local time at the offset) as a UTC instant near the timestamp.
     */
    public static long getTimeFromSunString(String sunTime, int utcOffsetSeconds, String timeStamp) {
        return TimeLocationUtils.sunTimeToMillis(sunTime, utcOffsetSeconds, timeStamp);
    }

    public static boolean isDayTime(long timeMillis, long sunriseMillis, long sunsetMillis, int utcOffsetSeconds, boolean defaultValue) {
        return TimeLocationUtils.isWithinRange(timeMillis, sunriseMillis, sunsetMillis, utcOffsetSeconds, defaultValue);
    }

    /**
     * The timestamp moved by the offset, so a UTC calendar shows the local time of the location.
     */
    public static long getTimeStampWithUtcOffset(long timeMillis, int utcOffsetSeconds) {
        return timeMillis + utcOffsetSeconds * 1000L;
    }

    /**
     * Hour of the day (0-23) now at the location with the given offset.
     */
    public static int getTodayHour24(int utcOffsetSeconds) {
        return getCalendarWithUtcOffset(System.currentTimeMillis(), utcOffsetSeconds).get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Midnight of today at the location, in the shifted time of {@link #getTimeStampWithUtcOffset}.
     */
    public static long getTodayBeginningInMillisWithUTCOffset(int utcOffsetSeconds) {
        Calendar calendar = getCalendarWithUtcOffset(System.currentTimeMillis(), utcOffsetSeconds);
        truncate(calendar, Calendar.HOUR_OF_DAY);
        return calendar.getTimeInMillis();
    }

    public static long getTodayBeginningInMillisLocal() {
        Calendar calendar = Calendar.getInstance();
        truncate(calendar, Calendar.HOUR_OF_DAY);
        return calendar.getTimeInMillis();
    }

    public static long getThisHourBeginningInMillisLocal() {
        Calendar calendar = Calendar.getInstance();
        truncate(calendar, Calendar.MINUTE);
        return calendar.getTimeInMillis();
    }

    private static void truncate(Calendar calendar, int fromField) {
        if (fromField == Calendar.HOUR_OF_DAY) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * ISO date or timestamp (e.g. a birth date) in milliseconds.
     */
    public static long getTimeFromLastUpdate(String isoDate) {
        return parseUTCTimeStampToMillis(isoDate);
    }

    public static String getCurrentTimeFor4x4Widget() {
        return FormatUtils.get().getLocalTimeNoOffsetMinutes(System.currentTimeMillis());
    }

    public static String formatTimeToDayName(long timeMillis, int utcOffsetSeconds) {
        return FormatUtils.get().getLocalTimeDayNameString(timeMillis, utcOffsetSeconds);
    }

    public static String formatTimeToDayNameShort(long timeMillis, int utcOffsetSeconds) {
        return FormatUtils.get().getLocalTimeDayNameShortened(timeMillis, utcOffsetSeconds);
    }

    /**
     * From 24 December to 6 January the home screen shows its Christmas special.
     */
    public static boolean isChristmasSpecial() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        return (now.get(Calendar.MONTH) == Calendar.DECEMBER && day >= 24)
                || (now.get(Calendar.MONTH) == Calendar.JANUARY && day <= 6);
    }

    // ---------------------------------------------------------------- locations

    public static LocationModel getActiveLocationModelFromList(List<LocationModel> locationModels) {
        return locationModels == null ? null : TimeLocationUtils.findActiveLocation(locationModels);
    }

    /**
     * The current-location (GPS) entry of the list, else its first entry.
     */
    public static LocationModel getCurrentLocationModelFromList(List<LocationModel> locationModels) {
        if (locationModels == null) {
            return null;
        }
        for (LocationModel locationModel : locationModels) {
            if (locationModel.isCurrentLocation()) {
                return locationModel;
            }
        }
        return TimeLocationUtils.firstLocation(locationModels);
    }

    /**
     * Index of the favorite that is the same place as the pinpoint, or -1.
     */
    public static int getDuplicateLocationIndex(PoiPinpointModel poiPinpointModel, List<LocationModel> favorites) {
        if (poiPinpointModel == null || favorites == null) {
            return -1;
        }
        for (int i = 0; i < favorites.size(); i++) {
            if (poiPinpointModel.equalsModel(new PoiPinpointModel(favorites.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    public static String getDisplayNameOrCurrentLocationString(Context context, LocationModel locationModel) {
        return IconUtils.getDisplayNameOrUseCurrentLocationIfNameMissing(context, locationModel);
    }

    // ---------------------------------------------------------------- sizes and alpha

    public static int dpToPx(int dp) {
        return dpToPx(MyApplication.get().getResources(), dp);
    }

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getPixelForDp(Context context, int dp) {
        return dpToPx(context.getResources(), dp);
    }

    /**
     * Alpha of a value or icon that applies (e.g. snow when there is snow).
     */
    public static float getAlphaActive(Context context) {
        return ALPHA_ACTIVE;
    }

    public static float getAlphaInactive(Context context) {
        return ALPHA_INACTIVE;
    }

    public static boolean isApi16OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Widens the tappable area of the view by the given pixels, within its parent.
     */
    public static void setTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        setTouchDelegate(view, (View) view.getParent(), top, bottom, left, right);
    }

    public static void setTouchDelegate(final View view, final View parent, final int top, final int bottom, final int left, final int right) {
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= top;
                rect.bottom += bottom;
                rect.left -= left;
                rect.right += right;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    // ---------------------------------------------------------------- animations

    private static void fade(final View view, final boolean show, int duration) {
        if (view == null) {
            return;
        }
        // An image change that this cancels still sets its new image.
        Object imageChange = view.getTag(R.id.pendingImageChange);
        view.animate().cancel();
        if (imageChange instanceof Runnable) {
            ((Runnable) imageChange).run();
        }
        if (show) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(duration).setListener(null);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    private static void showNow(View view, boolean show) {
        if (view != null) {
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void showLoadingAnimated(View loadingView, View contentView, View errorView) {
        fade(contentView, false, DEFAULT_ANIMATION_DURATION);
        fade(errorView, false, DEFAULT_ANIMATION_DURATION);
        fade(loadingView, true, DEFAULT_ANIMATION_DURATION);
    }

    public static void showLoadingAnimated(View loadingView, View contentView) {
        showLoadingAnimated(loadingView, contentView, null);
    }

    public static void showLoadingAnimated(View loadingView, int duration) {
        fade(loadingView, true, duration);
    }

    public static void showLoadingImmediate(View loadingView, View contentView, View errorView) {
        showNow(contentView, false);
        showNow(errorView, false);
        showNow(loadingView, true);
    }

    public static void showLoadingImmediate(View loadingView, View contentView) {
        showLoadingImmediate(loadingView, contentView, null);
    }

    public static void hideLoadingAnimated(View loadingView, View contentView) {
        showContentAnimated(loadingView, contentView, null);
    }

    public static void showContentAnimated(View loadingView, View contentView, View errorView) {
        showContentAnimated(loadingView, contentView, errorView, DEFAULT_ANIMATION_DURATION);
    }

    public static void showContentAnimated(View loadingView, View contentView, View errorView, int duration) {
        fade(loadingView, false, duration);
        fade(errorView, false, duration);
        fade(contentView, true, duration);
    }

    public static void showErrorAnimated(View loadingView, View contentView, View errorView) {
        fade(loadingView, false, DEFAULT_ANIMATION_DURATION);
        fade(contentView, false, DEFAULT_ANIMATION_DURATION);
        fade(errorView, true, DEFAULT_ANIMATION_DURATION);
    }

    public static void revealViewAnimated(View view, int duration) {
        fade(view, true, duration);
    }

    public static void hideViewAnimated(View view, int duration) {
        fade(view, false, duration);
    }

    /**
     * Fades the first view in (show) or out; the second, if any, goes the other way.
     * With hideAfterwards a faded-out view ends GONE, else it stays in the layout, transparent.
     */
    public static void crossfadeViews(View first, View second, boolean show, boolean animated, int duration, boolean hideAfterwards) {
        crossfade(first, show, animated ? duration : 0, hideAfterwards);
        crossfade(second, !show, animated ? duration : 0, hideAfterwards);
    }

    private static void crossfade(final View view, final boolean show, int duration, final boolean hideAfterwards) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(show ? 1f : 0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!show && hideAfterwards) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    public static Animation getFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(DEFAULT_ANIMATION_DURATION * 2);
        return fadeIn;
    }

    public static void changeTextColorAnimated(final TextView textView, int toColor) {
        if (textView == null || textView.getCurrentTextColor() == toColor) {
            return;
        }
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofArgb(textView.getCurrentTextColor(), toColor);
        animator.setDuration(DEFAULT_ANIMATION_DURATION);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                textView.setTextColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void changeTextAnimated(final TextView textView, final String text) {
        if (textView == null) {
            return;
        }
        textView.animate().cancel();
        textView.animate().alpha(0f).setDuration(DEFAULT_ANIMATION_DURATION / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
                textView.animate().alpha(1f).setDuration(DEFAULT_ANIMATION_DURATION / 2);
            }
        });
    }

    public static void imageViewAnimatedChange(Context context, final ImageView imageView, final Bitmap newImage) {
        if (imageView == null) {
            return;
        }
        imageView.animate().cancel();
        Runnable imageChange = new Runnable() {
            @Override
            public void run() {
                imageView.setTag(R.id.pendingImageChange, null);
                imageView.setImageBitmap(newImage);
                imageView.animate().alpha(1f).setDuration(DEFAULT_ANIMATION_DURATION / 2);
            }
        };
        imageView.setTag(R.id.pendingImageChange, imageChange);
        imageView.animate().alpha(0f).setDuration(DEFAULT_ANIMATION_DURATION / 2).withEndAction(imageChange);
    }

    public static void setFollowUnfollowTextViewAppearance(Context context, TextView textView, boolean isFollowing) {
        textView.setText(isFollowing ? R.string.following : R.string.follow);
        textView.setSelected(isFollowing);
    }

    // ---------------------------------------------------------------- bitmaps and backgrounds

    /**
     * Draws the view (the current screen) into a blurred background for the next screen, kept in
     * {@link DataHelper} with a darkened copy.
     */
    public static void drawViewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        try {
            Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            // scaling down and up again with filtering blurs the picture
            Bitmap small = Bitmap.createScaledBitmap(screen, Math.max(1, screen.getWidth() / 16), Math.max(1, screen.getHeight() / 16), true);
            Bitmap blurred = Bitmap.createScaledBitmap(small, screen.getWidth() / 2, screen.getHeight() / 2, true);
            Bitmap darkened = blurred.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(darkened).drawColor(Color.argb(128, 0, 0, 0));
            DataHelper.getInstance().setBlurredBackgroundBitmap(blurred);
            DataHelper.getInstance().setBlurredBackgroundBitmapDarkend(darkened);
        } catch (OutOfMemoryError e) {
            logException(e);
        }
    }

    /**
     * Drawable names of the home-screen backgrounds the user can pick, in picker order.
     */
    public static List<String> getBackgroundDrawables() {
        return Arrays.asList("gradient_green_background", "gradient_turquoise_background", "gradient_blue_background",
                "gradient_pink_background", "gradient_purple_background", "gradient_gray_background");
    }

    /**
     * Colour names of the picker outlines, in the order of {@link #getBackgroundDrawables()}.
     */
    public static List<String> getBackgroundDarkColors() {
        return Arrays.asList("gradient_green_dark", "gradient_turquoise_dark", "gradient_blue_dark",
                "gradient_pink_dark", "gradient_purple_dark", "gradient_gray_dark");
    }

    /**
     * Drawable names of the phone previews, in the order of {@link #getBackgroundDrawables()}.
     */
    public static List<String> getMobileBackgroundPictures() {
        return Arrays.asList("mobile_background_green", "mobile_background_turquoise", "mobile_background_blue",
                "mobile_background_pink", "mobile_background_purple", "mobile_background_gray");
    }

    // ---------------------------------------------------------------- resources

    /**
     * Short weather description for a weather type (1-50) by day or night, e.g.
     * weather_description_3_night, falling back to the day text.
     */
    public static int getLowResWeatherDescriptionTextResource(int wxType, boolean isDaylight, Context context) {
        Resources resources = context.getResources();
        int resId = 0;
        if (!isDaylight) {
            resId = resources.getIdentifier("weather_description_" + wxType + "_night", "string", context.getPackageName());
        }
        if (resId == 0) {
            resId = resources.getIdentifier("weather_description_" + wxType, "string", context.getPackageName());
        }
        return resId != 0 ? resId : R.string.weather_description_unknown;
    }

    /**
     * Text of the onboarding notification for a position; positions match the deep links of
     * MorecastOnboardingNotificationManager (now, forecast, radar, graph, more, navigate, compare, webcams).
     */
    public static int getOnboardingNotificationTextResource(int position, Context context) {
        switch (position) {
            case 1:
                return R.string.onboarding_notification_forecast;
            case 2:
                return R.string.onboarding_notification_radar;
            case 3:
                return R.string.onboarding_notification_graph;
            case 4:
                return R.string.onboarding_notification_more;
            case 5:
                return R.string.onboarding_notification_navigate;
            case 6:
                return R.string.onboarding_notification_compare;
            case 7:
                return R.string.onboarding_notification_webcams;
            default:
                return R.string.onboarding_notification_now;
        }
    }

    public static JSONObject getJsonFromRaw(int rawResId, Context context) {
        InputStream inputStream = context.getResources().openRawResource(rawResId);
        try {
            byte[] buffer = new byte[inputStream.available()];
            int read = inputStream.read(buffer);
            return new JSONObject(new String(buffer, 0, Math.max(read, 0), "UTF-8"));
        } catch (IOException | JSONException e) {
            logException(e);
            return new JSONObject();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logException(e);
            }
        }
    }

    /**
     * Key of the map tile service, as the remote settings gave it.
     */
    public static String getMapAPIKey() {
        return MyApplication.get().getPreferenceHelper().getMapKey();
    }

    /**
     * Display names of 1 to 25 letters, digits, spaces, dots, dashes or underscores.
     */
    public static boolean isUsernameValid(String username) {
        return username != null && username.trim().length() > 0 && username.length() <= 25
                && username.matches("[\\p{L}\\p{N} ._\\-]+");
    }

    /**
     * Number of single-character edits that turn one text into the other.
     */
    public static int getLevenshteinDistance(String first, String second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        int[] previous = new int[second.length() + 1];
        int[] current = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int substitution = previous[j - 1] + (first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[second.length()];
    }

    // ---------------------------------------------------------------- intents

    public static void startImplicitIntent(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logException(e);
            Toast.makeText(activity, R.string.no_app_for_action, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openTos(Activity activity) {
        startImplicitIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.tos_url))));
    }

    public static void openPrivacyPolicy(Activity activity) {
        startImplicitIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    /**
     * Starts the app anew from its launcher activity, e.g. after the server or language changed.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
