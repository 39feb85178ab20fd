/*
 * Shows the onboarding step where the user picks daily, weekend and important-update alerts and a
 * daily alert time, then moves on to adding a location. onCreateView binds the checkboxes, the
 * time button and the two exit buttons, and seeds hour and minute with 6:30. The time picker
 * callback rewrites hour, minute and the button label. The confirm handler reads hour and minute
 * back through formatTime and hands the result to saveNotificationSettings, which stores or sends
 * each choice. The skip handler only switches push off. createPreviewBitmap paints a static sample
 * notification for the image view.
 */
package com.solvivik.morecast.common.onboarding;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.notification.MorecastOnboardingNotificationManager;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

import java.util.TimeZone;

public class OnboardingFragmentNotification extends BaseShareItemFragment {

    public enum NotificationType {
        DAILY, WEEKEND, GENERAL
    }

    private CheckBox dailyCheck;
    private CheckBox weekendCheck;
    private CheckBox updateCheck;
    private Button alertTimeButton;

    /**
     * Chosen alert time in 24-hour form, exactly as the TimePickerDialog reports it. These values
     * are used both as the picker's starting position and as the input to formatTime on confirm.
     */
    private int hour;
    private int minute;
    /**
     * Label shown on alertTimeButton, in 12- or 24-hour style. The saved time is never taken from
     * this label; it is always rebuilt from hour and minute.
     */
    private String timeText;


    /**
     * Profile snapshot taken once in onCreateView; when it is null, both the label and the picker
     * fall back to 24-hour style.
     */
    private UserProfileModel userProfile;    
    
    public static OnboardingFragmentNotification newInstance() {
        OnboardingFragmentNotification fragment = new OnboardingFragmentNotification();
        return fragment;
    }

    /**
     * A preference flag makes this idempotent: the flag is checked before starting and set after,
     * so confirming again does not start the onboarding notifications a second time.
     */
    private void ensureOnboardingNotificationsStarted() {
        if (!MyApplication.get().getPreferenceHelper().areOnboardingNotificationsStarted()) {
            MorecastOnboardingNotificationManager.startOnboardingNotifications(getActivity());
            MyApplication.get().getPreferenceHelper().setOnboardingNotificationsStarted(true);
        }
    }

    /**
     * Reads the checkbox fields, so it must only run after onCreateView. Daily time and zone are
     * stored locally only when daily is checked; otherwise earlier stored values stay as they are.
     * The weekend subscription is posted only when a user profile exists, but the delete is sent
     * whenever the box is unchecked. The important-updates box always patches the profile, with
     * either "true" or "false".
     */
    private void saveNotificationSettings(String newDailyTime, String timezoneID) {

        // Runs first and unconditionally, so onboarding notifications start even when every box is
        // unchecked.
        ensureOnboardingNotificationsStarted();

        if (dailyCheck.isChecked()) {
            TrackingManager.get().trackClick("Onboarding Alerts Daily");
            MyApplication.get().getPreferenceHelper().setDailyNotificationTime(newDailyTime);
            MyApplication.get().getPreferenceHelper().setDailyNotificationTimeZone(timezoneID);
        }

        if (weekendCheck.isChecked()) {
            TrackingManager.get().trackClick("Onboard Alerts Weekend");
            if (DataProvider.get().getUserProfile()!= null) {
                Log.v("PUSH_OPT", "post push sub weekend");
                NetworkManager.get().postNotificationPushSubscription("weekend_weather");
            }
        } else {
            Log.v("PUSH_OPT", "delete push sub weekend");
            NetworkManager.get().deleteNotificationPushSubscription("weekend_weather");
        }

        if (updateCheck.isChecked()) {
            TrackingManager.get().trackClick("Onboard Alerts Important");
            patchUserForPushEnabled("true");
        } else {
            patchUserForPushEnabled("false");
        }
    }

    /**
     * Builds a new 1000x300 bitmap on each call. A translucent band sized to the two text blocks
     * is drawn first, then the title at (160,20), the message just below the title at x 160, and
     * the icon at (20,60). Anything taller than 300 px is clipped by the bitmap edge.
     */
    private Bitmap createPreviewBitmap() {

        Resources res = getResources();

        int width = 1000;
        int height = 300;

        Bitmap emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(emptyBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);

        TextPaint titleTextPaint = new TextPaint();
        titleTextPaint.setColor(Color.WHITE); // Text Color
        titleTextPaint.setTypeface(FontHelper.getInstance(getContext()).getPnSemibold());

        // The value 50 is used directly as a pixel size on the bitmap; no density conversion is
        // applied, so on-screen size depends on how the ImageView scales the bitmap.
        float scaledSizeInPixels = 50f;

        titleTextPaint.setTextSize(scaledSizeInPixels);

        // The title wraps at 450 px, while the message layout wraps at 800 px.
        StaticLayout titleLayout = new StaticLayout("Morecast", titleTextPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);


        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE); // Text Color
        textPaint.setTextSize(scaledSizeInPixels);
        textPaint.setTypeface(FontHelper.getInstance(getContext()).getPnLight());

        StaticLayout staticLayout = new StaticLayout(res.getString(R.string.onboarding_notifications_weather_message_text),
                textPaint, 800, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        // Example: with a 60 px title and a 120 px message, the band is 220 px tall. Text runs
        // from y 20 to 200, leaving 20 px of band below the message.
        float rectHeight = titleLayout.getHeight() + staticLayout.getHeight() + 40;

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(ResourcesCompat.getColor(getResources(),
                R.color.white_20, null));

        canvas.drawRect(0, 0, width, rectHeight, rectPaint);

        // save/restore around each translate lets every layout draw from its own origin. It also
        // puts the icon drawn later back in plain bitmap coordinates.
        canvas.save();

        float x = 160;
        float y = 20;

        canvas.translate(x, y);
        titleLayout.draw(canvas);
        canvas.restore();

        canvas.save();

        x = 160;
        // The message starts directly under the title and keeps the same 20 px top offset.
        y = titleLayout.getHeight() + 20;

        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();

        x = 20;
        y = 60;

        // The icon is decoded fresh on each call and drawn at its decoded size, without further
        // scaling.
        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_notification_sample_icon);
        canvas.drawBitmap(bmp2, x, y, null);

        return emptyBitmap;
    }

    /**
     * The confirm path goes ahead only when the time button's label differs from the set_time
     * string. Because this method ends by overwriting the label with the 6:30 default, that check
     * normally passes. Both exit buttons cast the host to OnboardingActivity, so this fragment
     * only works inside that activity.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_notification, container, false);
        
        dailyCheck = (CheckBox)view.findViewById(R.id.dailyCheck);
        weekendCheck = (CheckBox)view.findViewById(R.id.weekendCheck);
        updateCheck = (CheckBox)view.findViewById(R.id.updateCheck);

        TrackingManager.get().trackPage("Onboarding Set Alerts");

        // Read once. Later changes to the profile's time unit are not seen by the label or picker
        // logic, although patchUserForPushEnabled re-reads the profile on every call.
        userProfile = DataProvider.get().getUserProfile();

        Button nextButton = (Button)view.findViewById(R.id.confirmButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Alerts Notif");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Weather Push Tap Ok");
                TrackingManager.get().trackWithAdjust("3t3pkd");
                if (!alertTimeButton.getText().toString().equals(getResources().getString(R.string.set_time))) {
                    // The saved time is always zero-padded 24-hour text, whatever the label shows.
                    // For example, 6:05 PM picked in 12-hour mode is saved as "18:05". The zone is
                    // the device default ID at the moment of confirming.
                    String newTime = formatTime(hour, minute);
                    String zoneID = TimeZone.getDefault().getID();
                    saveNotificationSettings(newTime, zoneID);
                    ((OnboardingActivity) getActivity()).showAddLocationFragment();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.select_send_time), Toast.LENGTH_SHORT).show();
                }

            }
        });

        TextView nextButton2 = (TextView)view.findViewById(R.id.skipButton);
        // The span covers index 0 to length, so the whole skip label is underlined.
        SpannableString content2 = new SpannableString(nextButton2.getText());
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        nextButton2.setText(content2);

        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends push as disabled and goes to the location step. It does not save the
                // daily time or weekend choice and does not start onboarding notifications.
                patchUserForPushEnabled("false");
                TrackingManager.get().trackWithAdjust("7x0otm");
                TrackingManager.get().trackClick("Onboarding Set Alerts No");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Push Noti Tap No");
                ((OnboardingActivity) getActivity()).showAddLocationFragment();
            }
        });

        ImageView iv = (ImageView)view.findViewById(R.id.ivImage);

        Bitmap bmp = createPreviewBitmap();
        iv.setImageBitmap(bmp);

        alertTimeButton = (Button)view.findViewById(R.id.alertTime);
        alertTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        // Default time is 6:30. The label follows the profile's unit, and a missing profile gives
        // the 24-hour form "06:30".
        hour = 6;
        minute = 30;
        if (userProfile != null && !userProfile.isUnitTime24h()) {
            timeText = "6:30 AM";
        } else {
            timeText = "06:30";
        }

        alertTimeButton.setText(timeText);
        
        return view;
    }

    /**
     * Pads hour and minute to two digits when below 10 and does no range wrapping. For example,
     * (6,5) gives "06:05" and (18,30) gives "18:30".
     */
    private String formatTime(int hour, int minute) {
        String strHour = "";
        String strMin = "";
        if (hour < 10) {
            strHour = "0";
        }
        strHour += hour;

        if (minute < 10) {
            strMin += "0";
        }
        strMin += minute;

        return strHour + ":" + strMin;
    }

    /**
     * Opens the picker at the current hour and minute, in the profile's format or 24-hour when
     * there is no profile. Setting a time updates the fields and the label; cancelling only
     * records a tracking event.
     */
    private void showTimePicker() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {

                // The 24-hour label is the default here; it is replaced below only for profiles
                // set to 12-hour time.
                timeText = formatTime(hour, minute);
                OnboardingFragmentNotification.this.hour = hour;
                OnboardingFragmentNotification.this.minute = minute;

                // Hours above 12 have 12 subtracted and get PM, so 18:05 becomes "6:05 PM". Other
                // hours keep their value and get AM, so 9:30 becomes "9:30 AM". Minutes are padded
                // by hand with ":0".
                if (userProfile != null && !userProfile.isUnitTime24h()) {

                    // 12-hour format
                    if (OnboardingFragmentNotification.this.hour > 12) {
                        if (OnboardingFragmentNotification.this.minute < 10) {
                            timeText = (OnboardingFragmentNotification.this.hour - 12) + ":0" + OnboardingFragmentNotification.this.minute + " PM";
                        } else {
                            timeText = (OnboardingFragmentNotification.this.hour - 12) + ":" + OnboardingFragmentNotification.this.minute + " PM";
                        }
                    } else {
                        if (OnboardingFragmentNotification.this.minute < 10) {
                            timeText = OnboardingFragmentNotification.this.hour + ":0" + OnboardingFragmentNotification.this.minute + " AM";
                        } else {
                            timeText = OnboardingFragmentNotification.this.hour + ":" + OnboardingFragmentNotification.this.minute + " AM";
                        }
                    }
                }

                TrackingManager.get().trackClick("Onboarding Daily Time OK");

                alertTimeButton.setText(timeText);
            }
        };

        // Defaults to true when there is no profile, matching the 24-hour "06:30" default label.
        boolean is24HourView = true;
        if (userProfile != null) {
            is24HourView = userProfile.isUnitTime24h();
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute, is24HourView);
        // Cancelling leaves hour, minute and the label unchanged; only a tracking event is logged.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TrackingManager.get().trackClick("Onboarding Daily Time NO");
            }
        });
        timePickerDialog.show();

        // show() does not block, so this page event is logged right after the dialog opens, not
        // after it closes.
        TrackingManager.get().trackPage("Onboarding Select Daily Push Time");
    }

    /**
     * The cached profile flag is set only when both the profile and the argument are non-null. The
     * match ignores case, so any value other than "true" stores false. The network patch is sent
     * even when there is no profile, carrying only pushEnabled with every other field null.
     */
    public void patchUserForPushEnabled(String pushEnabled) {

        if (DataProvider.get().getUserProfile() != null && pushEnabled != null) {
            DataProvider.get().getUserProfile().setPushEnabled(pushEnabled.equalsIgnoreCase("true"));
        }

        NetworkManager.get().patchProfile(null, null, null, null, null, null, null, null, null, pushEnabled, null, null);
    }

}
