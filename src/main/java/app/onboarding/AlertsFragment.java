/*
 * Runs the onboarding step where the user picks a daily alert time and which alert kinds to enable
 * (daily, weekend, important), then stores those choices in local preferences and the user
 * profile. onCreateView wires the views and sets a default time of 6:30. The time picker callback
 * updates the shared hour and minute fields, and the Next handler later reads them to build the
 * stored time. The skip link turns push and both alert flags off instead. Both paths then hand
 * control back to OnboardingActivity.showIntroFragment.
 */
package app.onboarding;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.api.DataManager;
import app.notification.OnboardingNotifications;
import app.share.BaseWeatherFragment;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FontManager;
import com.solvivik.morecast.common.onboarding.OnboardingActivity;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import session.UserSession;

import java.util.ArrayList;
import java.util.TimeZone;

public class AlertsFragment extends BaseWeatherFragment {

    /**
     * These checkboxes are read only in saveAlertSettings, when Next is tapped; each one's state
     * decides whether its alert kind is switched on or off.
     */
    private CheckBox weekendCheckBox;
    private CheckBox importantCheckBox;
    private CheckBox dailyCheckBox;

    /**
     * The button label shows the chosen time in the profile's 12- or 24-hour form, and Next
     * compares this label against the localized "never" text.
     */
    private Button timeButton;

    /**
     * The profile is captured once in onCreateView and only decides the time format; a null
     * profile is treated as 24-hour.
     */
    private UserProfileModel userProfile;

    /**
     * dailyTime is display text only; the value that gets stored is rebuilt from hour and minute
     * through formatTime.
     */
    private String dailyTime;

    /**
     * The last picked time, in 24-hour form (hour 0-23), which defaults to 6:30; it seeds the
     * picker and feeds the saved "HH:mm" string.
     */
    private int hour;
    private int minute;

    private ArrayList pendingAlerts = null;

    public static AlertsFragment newInstance() {
        AlertsFragment fragment = new AlertsFragment();

        return fragment;
    }

    public AlertsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_onboarding_alerts, container, false);


        dailyCheckBox = (CheckBox) topView.findViewById(R.id.cb_daily_weather);
        weekendCheckBox = (CheckBox) topView.findViewById(R.id.cb_weekend_weather);
        importantCheckBox = (CheckBox) topView.findViewById(R.id.cb_important_notfication);

        AnalyticsTracker.getInstance().trackScreenView("Onboarding Set Alerts");


        userProfile = UserSession.getInstance().getUserProfile();



        Button nextButton = (Button) topView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackAction("Onboarding Alerts Notif");

                AnalyticsTracker.getInstance().logEvent("Onboarding Weather Push Tap Ok");
                AnalyticsTracker.getInstance().trackEventToken("3t3pkd");

                // Next proceeds only when the label differs from the "never" text. The time is
                // always saved in 24-hour "HH:mm" form with the device's default zone id, whatever
                // the display format, and the settings are saved before the screen is switched.
                if (!timeButton.getText().toString().equals(getResources().getString(R.string.global_never))) {
                    String time = formatTime(hour, minute);
                    String timeZone = TimeZone.getDefault().getID();
                    saveAlertSettings(time, timeZone);
                    ((OnboardingActivity) getActivity()).showIntroFragment();
                } else {
                    Toast.makeText(l0(), getResources().getString(R.string.iw_select_time_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });



        // The whole skip label is underlined with a span covering index 0 to its length, with no
        // span flags.
        TextView skipTextView = (TextView) topView.findViewById(R.id.skipNotificationsTextView);
        // insert underline
        SpannableString content = new SpannableString(skipTextView.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        skipTextView.setText(content);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping sends push-enabled "false" and then leaves the screen; the daily and
                // weekend preference flags are cleared only after showIntroFragment has been
                // called.
                updatePushSetting("false");

                AnalyticsTracker.getInstance().trackEventToken("7x0otm");

                AnalyticsTracker.getInstance().trackAction("Onboarding Set Alerts No");

                AnalyticsTracker.getInstance().logEvent("Onboarding Push Noti Tap No");

                ((OnboardingActivity) getActivity()).showIntroFragment();

                // Make sure both daily and weekend notifications are off too
                MyApplication.getInstance().getPreferenceHelper().setDailyAlertEnabled(false);
                MyApplication.getInstance().getPreferenceHelper().setWeekendAlertEnabled(false);
            }
        });

        // The header image is a bitmap painted in code by createHeaderBitmap rather than an image
        // from resources.
        ImageView imageView = (ImageView) topView.findViewById(R.id.fragment_header);
        imageView.setImageBitmap(createHeaderBitmap());



        timeButton = (Button) topView.findViewById(R.id.timeButton);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        // set default time on init
        hour = 6;
        minute = 30;

        // The default label matches the profile format, giving "6:30 AM" for 12-hour and "06:30"
        // otherwise, while hour and minute stay 6 and 30 in both cases.
        if (userProfile != null && !userProfile.isUnitTime24h()) {
            dailyTime = "6:30 AM";
        } else {
            dailyTime = "06:30";
        }
        timeButton.setText(dailyTime);

        return topView;
    }

    /**
     * Paints a fixed 1000x300 ARGB bitmap. The title is drawn at (160,20), the body text directly
     * under it, and the launcher icon at (20,60) on top of both. The background rectangle covers
     * only the measured header height, so the rest of the bitmap keeps its initial transparent
     * pixels, and anything taller than 300 px is clipped.
     */
    private Bitmap createHeaderBitmap()
    {
        Bitmap bitmap = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int transparent = 0x00000000;
        paint.setColor(transparent);

        TextPaint titleTextPaint = new TextPaint();
        titleTextPaint.setColor(0xFFFFFFFF);
        titleTextPaint.setTypeface(FontManager.getInstance(l0()).getSemiboldTypeface());
        titleTextPaint.setTextSize(50);

        // The title wraps at 450 px and the body text at 800 px; both use a spacing multiplier of
        // 1 and an extra spacing of 1.
        StaticLayout titleLayout = new StaticLayout("Weatherly", titleTextPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);


        TextPaint textPaint = new TextPaint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(50);
        textPaint.setTypeface(FontManager.getInstance(l0()).getLightTypeface());

        String headerText = getResources().getString(R.string.iw_stay_up_to_date);

        StaticLayout textLayout = new StaticLayout(headerText, textPaint, 800, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

        // The 40 px term leaves a margin below the text: the text ends at 20 + title + text, and
        // the background ends 20 px lower. For example, a 60 px title and 120 px of text give a
        // 220 px background whose text ends at 200.
        int headerHeight = titleLayout.getHeight() + 40 + textLayout.getHeight();

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.global_high_white, null));
        canvas.drawRect(0,0,1000, headerHeight, backgroundPaint);

        canvas.save();
        canvas.translate(160, 20);
        titleLayout.draw(canvas);
        canvas.restore();


        canvas.save();
        canvas.translate(160, 20 + titleLayout.getHeight());
        textLayout.draw(canvas);
        canvas.restore();

        // draw app icon bitmap over the header
        Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        canvas.drawBitmap(appIcon, 20, 60, null);


        return bitmap;
    }

    /**
     * Zero-pads each part to two digits without checking ranges, so (6,5) gives "06:05" and
     * (18,30) gives "18:30".
     */
    private String formatTime(int hour, int minute) {
        String formatted = hour < 10 ? "0" + hour : "" + hour;
        formatted += ":";
        formatted += minute < 10 ? "0" + minute : "" + minute;

        return formatted;
    }

    /**
     * Opens a picker seeded with the current hour and minute. On confirm, the callback stores the
     * new values first and then builds the label. For 12-hour profiles it maps 0 to "12 AM", 12 to
     * "12 PM" and 13-23 to 1-11 PM, padding the minutes but not the hour, so 13:05 becomes "1:05
     * PM" and 0:40 becomes "12:40 AM".
     */
    private void showTimePicker() {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfDay) {
                dailyTime = formatTime(hourOfDay, minuteOfDay);
                hour = hourOfDay;
                minute = minuteOfDay;
                if (userProfile != null && !userProfile.isUnitTime24h()) {
                    if (hour >= 12) {
                        int displayHour = hour == 12 ? 12 : hour - 12;
                        if (minute < 10)
                            dailyTime = displayHour + ":0" + minute + " PM";
                        else
                            dailyTime = displayHour + ":" + minute + " PM";
                    } else {
                        int displayHour = hour == 0 ? 12 : hour;
                        if (minute < 10)
                            dailyTime = displayHour + ":0" + minute + " AM";
                        else
                            dailyTime = displayHour + ":" + minute + " AM";
                    }
                }
                AnalyticsTracker.getInstance().trackAction("Onboarding Daily Time OK");
                timeButton.setText(dailyTime);

            }
        };

        // A missing profile gives a 24-hour picker, which matches the 24-hour label used by the
        // callback and by the default.
        boolean is24h = userProfile != null ? userProfile.isUnitTime24h() : true;
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), timeSetListener, hour, minute, is24h);
        // Cancelling only logs an action; hour, minute and the label stay unchanged.
        timePickerDialog.setOnCancelListener(dialogInterface -> logTimeCancel(dialogInterface));

        timePickerDialog.show();
        AnalyticsTracker.getInstance().trackScreenView("Onboarding Select Daily Push Time");

    }

    private static void logTimeCancel(DialogInterface dialogInterface) {
        AnalyticsTracker.getInstance().trackAction("Onboarding Daily Time NO");
    }

    /**
     * First schedules the onboarding alarm, then applies each checkbox in turn. Daily stores the
     * time, the zone and the enabled flag. Weekend posts or deletes the "weekend_weather"
     * subscription; the post requires a profile, but the delete does not. Important sends the push
     * setting. If at least one box is checked, notification permission is requested at the end.
     */
    private void saveAlertSettings(String time, String timezone) {
        boolean needsLocation = false;
        requestPushPermission();

        if (dailyCheckBox.isChecked()) {
            AnalyticsTracker.getInstance().trackAction("Onboarding Alerts Daily");
            // The time and zone are written only when the daily box is checked; an unchecked box
            // leaves any earlier stored time in place.
            MyApplication.getInstance().getPreferenceHelper().setDailyAlertTime(time);
            MyApplication.getInstance().getPreferenceHelper().setDailyAlertTimeZone(timezone);
            MyApplication.getInstance().getPreferenceHelper().setDailyAlertEnabled(true);
            needsLocation = true;
        } else {
            MyApplication.getInstance().getPreferenceHelper().setDailyAlertEnabled(false);
        }

        if (weekendCheckBox.isChecked()) {
            AnalyticsTracker.getInstance().trackAction("Onboard Alerts Weekend");
            if (UserSession.getInstance().getUserProfile() != null) {
                Log.v("PUSH_OPT", "post push sub weekend");
                DataManager.getInstance().postPushSubscription("weekend_weather");
            }
            MyApplication.getInstance().getPreferenceHelper().setWeekendAlertEnabled(true);
            needsLocation = true;
        } else {
            MyApplication.getInstance().getPreferenceHelper().setWeekendAlertEnabled(false);
            Log.v("PUSH_OPT", "delete push sub weekend");
            DataManager.getInstance().deletePushSubscription("weekend_weather");
        }

        if (importantCheckBox.isChecked()) {
            AnalyticsTracker.getInstance().trackAction("Onboard Alerts Important");
            // Important alerts share the same push-enabled profile field that the skip link sets
            // to "false".
            updatePushSetting("true");
            needsLocation = true;
        } else {
            updatePushSetting("false");
        }



        if (needsLocation) {
            CommonUtils.requestNotificationPermission(getActivity());
        }
    }

    /**
     * Mirrors the value into the cached profile when both exist, case-insensitively, so "TRUE"
     * gives true and anything else gives false. It then sends the raw string as the tenth of
     * twelve positional arguments, with all others null. A null value still triggers the update
     * call.
     */
    public void updatePushSetting(String value) {
        if (UserSession.getInstance().getUserProfile() != null && value != null) {
            UserSession.getInstance().getUserProfile().setPushEnabled(value.equalsIgnoreCase("true") ? true : false);
        }
        DataManager.getInstance().updateUserProfile(null, null, null, null,
                null, null, null, null,
                null, value, null, null);
    }

    /**
     * Schedules the onboarding alarm at most once across runs. The preference flag is set only
     * after scheduling, so repeated Next taps do not schedule it again.
     */
    private void requestPushPermission() {
        if (!MyApplication.getInstance().getPreferenceHelper().isOnboardingAlarmScheduled()) {
            OnboardingNotifications.scheduleOnboardingAlarm(getActivity());
            MyApplication.getInstance().getPreferenceHelper().setOnboardingAlarmScheduled(true);
        }
    }
}
