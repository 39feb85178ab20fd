/*
 * Shows an onboarding page where the user can opt into a daily weather push and choose a location
 * and a send time, then posts that subscription. onCreateView takes the location from the hosting
 * OnboardingActivity's active location and the time from a 6:30 default, shown in 12- or 24-hour
 * form depending on the user profile. Tapping the location row starts a search whose result
 * arrives in onActivityResult, and tapping the time row opens a picker that updates hour, minute
 * and the label. Confirm calls submitSubscription and then moves the activity on to the tour,
 * while skip moves on without posting. While started, the fragment listens on the default EventBus
 * so that a successful subscription triggers a profile reload and profile updates refresh the
 * cached profile.
 */
package com.solvivik.morecast.common.onboarding;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingFragmentWeatherNotifications extends BaseShareItemFragment {

    /**
     * Location to subscribe for, set from the activity's active location when the view is created
     * or from a search result. It stays null if neither happened, and submitSubscription then
     * falls back to the profile's notification location.
     */
    private PoiPinpointModel selectedPoi;

    private TextView locationText;
    private TextView timeText;
    /**
     * Send time in 24-hour form (hour 0-23, minute 0-59), kept in step with the label by the
     * picker. These values, not the label text, are what submitSubscription sends.
     */
    private int hour,minute;
    /**
     * Display form of the send time, either "HH:mm" or "h:mm AM/PM".
     */
    private String selectedTime;

    /**
     * Cached profile, possibly null. A null profile is treated as 24-hour display, both in the
     * default label and in the picker.
     */
    private UserProfileModel userProfile;

    /**
     * Takes no arguments, so all state comes from the hosting activity and the profile when the
     * view is created.
     */
    public static OnboardingFragmentWeatherNotifications newInstance() {
        OnboardingFragmentWeatherNotifications f = new OnboardingFragmentWeatherNotifications();
        return f;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_weather_notifications, container, false);

        TrackingManager.get().trackPage("Onboarding Daily Weather Update");

        // Read before the time label is built, because the profile decides between 12-hour and
        // 24-hour display.
        userProfile = DataProvider.get().getUserProfile();

        Button confirmButton = view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingManager.get().trackClick("Onboarding Daily Weather Notification Sounds Button Tap");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Weather Push Tap Ok");

                TrackingManager.get().trackWithAdjust("3t3pkd");

                // Confirm proceeds only when the time label no longer shows the set_time
                // placeholder string; otherwise a toast asks for a send time and the page stays.
                if (!timeText.getText().toString().equals(getResources().getString(R.string.set_time))) {
                    // handle push registration
                    submitSubscription();
                    ((OnboardingActivity)getActivity()).showTourFragment();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.select_send_time), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Skip Button
        TextView skipButton = view.findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingManager.get().trackClick("Onboarding Daily Weather Notification No Thanks Tap");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Weather Push Tap No");
                TrackingManager.get().trackWithAdjust("cx6z2g");

                ((OnboardingActivity)getActivity()).showTourFragment();
            }
        });

        ImageView overlayImage = view.findViewById(R.id.ivImage);
        // The preview card is drawn into a new bitmap each time the view is created.
        overlayImage.setImageBitmap(createPreviewBitmap());

        LinearLayout llSelectLocation = view.findViewById(R.id.llSelectLocation);
        llSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen is opened in AddFavorite mode, passed as the enum's ordinal
                // int.
                intent.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
                // Request code 4 ties this search to the matching branch in onActivityResult.
                startActivityForResult(intent, 4);
            }
        });

        LinearLayout llSelectTime = view.findViewById(R.id.llSelectTime);
        llSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        locationText = view.findViewById(R.id.tvLocation);
        // The cast requires the host to be OnboardingActivity. When it has no active location,
        // selectedPoi stays null and the label keeps its layout text.
        PoiPinpointModel activeLocation = ((OnboardingActivity)getActivity()).getActiveLocation();
        if(activeLocation != null) {
            locationText.setText(activeLocation.getDisplayName());
            selectedPoi = activeLocation;
        }

        // Default send time is 6:30. The label shows "6:30 AM" only when a profile exists and
        // prefers 12-hour time; otherwise it shows "06:30", which matches formatTime(6, 30).
        hour = 6;
        minute = 30;
        if (userProfile != null && !userProfile.isUnitTime24h()){
            selectedTime = "6:30 AM";
        } else {
            selectedTime = "06:30";
        }
        timeText = view.findViewById(R.id.tvTime);
        timeText.setText(selectedTime);
        return view;
    }

    /**
     * Draws a mock notification card onto a copy of the wireframe drawable. It paints a white
     * rectangle from (50,300) to (760,bottom), headline and body text starting at x=200, a fixed
     * "07:30" right-aligned in a 100 px box at x=650, and the logo at (80,330). All positions are
     * raw bitmap pixels, not dp.
     */
    private Bitmap createPreviewBitmap(){


        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_notifications_wireframe);
        // Bitmaps decoded from resources are immutable, and a Canvas can only draw into a mutable
        // bitmap, so a mutable ARGB_8888 copy is drawn on instead.
        Bitmap mutableBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas tempCanvas = new Canvas(mutableBitmap);

        int left = 50;
        int top = 300;
        int right = 760;

        Paint backgroundPainter = new Paint();
        backgroundPainter.setColor(android.graphics.Color.TRANSPARENT);

        TextPaint paintHeadline = new TextPaint();
        paintHeadline.setColor(Color.BLACK);
        paintHeadline.setTypeface(FontHelper.getInstance(getContext()).getPnSemibold());
        paintHeadline.setTextSize(35);

        String titleText = getResources().getString(R.string.onboarding_notifications_weather_message_title);
        // Headline and body wrap at 450 px, so from x=200 they end at x=650, exactly where the
        // time box starts.
        int staticLayoutWidth = 450;

        StaticLayout headlineTextLayout = null;

        headlineTextLayout = new StaticLayout(titleText, paintHeadline, staticLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);

        TextPaint paintText = new TextPaint();
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(35);
        paintText.setTypeface(FontHelper.getInstance(getContext()).getPnLight());

        String text = getResources().getString(R.string.onboarding_notifications_weather_message_text);
        StaticLayout textLayout = new StaticLayout(text, paintText, staticLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);

        TextPaint paintTime = new TextPaint();
        paintTime.setColor(Color.BLACK);
        paintTime.setTextSize(35);
        paintTime.setTypeface(FontHelper.getInstance(getContext()).getPnLight());

        text = "07:30";
        // ALIGN_OPPOSITE right-aligns the time inside its 100 px width, so it ends at x=750, just
        // inside the card's right edge of 760.
        StaticLayout timeLayout = new StaticLayout(text, paintTime, 100, Layout.Alignment.ALIGN_OPPOSITE, 1f, 1f, false);

        // The card height covers 20 px padding above, both text blocks, and 20 px below. For
        // example, a 45 px headline and a 90 px body give bottom = 300 + 40 + 45 + 90 = 475.
        int bottom = top + 40 + headlineTextLayout.getHeight() + textLayout.getHeight();

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.white, null));

        tempCanvas.drawRect(left, top, right, bottom, rectPaint);


        // Each layout is drawn between save and restore so its translate sets its own origin and
        // offsets do not add up across the three layouts.
        tempCanvas.save();
        tempCanvas.translate(left + 150, top + 20);
        headlineTextLayout.draw(tempCanvas);
        tempCanvas.restore();


        tempCanvas.save();
        // The body starts directly under the headline by adding the headline's height to the
        // offset.
        tempCanvas.translate(left + 150, top + 20 + headlineTextLayout.getHeight());
        textLayout.draw(tempCanvas);
        tempCanvas.restore();

        tempCanvas.save();
        tempCanvas.translate(right - 110, top + 20);
        timeLayout.draw(tempCanvas);
        tempCanvas.restore();

        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // The logo is drawn at its decoded size with no scaling and a null paint.
        tempCanvas.drawBitmap(logoBitmap, left + 30, top + 30, null);


        return mutableBitmap;
    }

    /**
     * Zero-pads each part to at least two digits, so (7,5) becomes "07:05" and (18,30) stays
     * "18:30".
     */
    private String formatTime(int hour, int minute){
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        String minuteString = minute < 10 ? "0" + minute: ""+ minute;
        return hourString +":"+minuteString;
    }

    /**
     * Opens a picker seeded with the current hour and minute. Its 24-hour mode follows the profile
     * and defaults to true when there is no profile.
     */
    private void showTimePicker(){
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // The 24-hour string is built first and stays as the label when the profile is
                // null or prefers 24-hour time.
                selectedTime = formatTime(hourOfDay, minuteOfHour);
                // hour and minute are stored in 24-hour form whatever the display setting.
                hour = hourOfDay;
                minute = minuteOfHour;
                if (userProfile != null && !userProfile.isUnitTime24h()) {
                    // For 12-hour display, hours above 12 have 12 subtracted and get PM, so 18:05
                    // becomes "6:05 PM". Any other hour is shown as is with AM, so 9:45 becomes
                    // "9:45 AM". Minutes below 10 get a leading zero.
                    if (hour > 12) {
                        if (minute < 10) {
                            selectedTime = (hour - 12) + ":0" + minute + " PM";
                        } else {
                            selectedTime = (hour - 12) + ":" + minute + " PM";
                        }
                    } else {
                        if (minute < 10) {
                            selectedTime = hour + ":0" + minute + " AM";
                        } else {
                            selectedTime = hour + ":" + minute + " AM";
                        }
                    }
                }
                timeText.setText(selectedTime);
            }
        };

        boolean is24Hour = true;
        if(userProfile != null){
            is24Hour = userProfile.isUnitTime24h();
        }
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), onTimeSetListener, hour, minute, is24Hour);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("OnboardingFragmentWeatherNotification.onActivityResult: " + requestCode + " resultCode: " + resultCode);

        // Only the location search (code 4) with RESULT_OK is handled, so a cancelled search keeps
        // the previous selection. A successful result must carry the extra_search_item parcelable,
        // or getDisplayName fails on null.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            selectedPoi = data.getExtras().getParcelable("extra_search_item");
            locationText.setText(selectedPoi.getDisplayName());
        }
        // super runs after local handling so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means the @Subscribe methods fire
        // only while the fragment is started. The pairing matters because EventBus throws when the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onUserProfileUpdatedSuccess(EventUserProfileUpdated event) {
        // Refreshes the cached profile so later label formatting and the picker mode follow the
        // latest 12/24-hour setting.
        userProfile = DataProvider.get().getUserProfile();
    }

    @Subscribe
    public void onPostNotificationPushSubscription(EventPostNotificationPushSubscriptionSuccess event) {
        // On subscription success, asks the network manager to load the user profile again.
        NetworkManager.get().loadUserProfile();
        Utils.log("PostNotificationPushSubscription daily_weather success");
    }

    /**
     * Picks coordinates from selectedPoi's pinpoint-or-POI coordinate first, then from the
     * profile's notification location, and otherwise leaves them at 0.0/0.0. Posts a daily_weather
     * subscription with the 24-hour time from formatTime, whatever the display setting, and the
     * device's default time zone ID.
     */
    private void submitSubscription(){
        double lat = 0.0;
        double lng = 0.0;

        if (selectedPoi != null && selectedPoi.getPinpointOrPoiCoordinate() != null) {
            lat = selectedPoi.getPinpointOrPoiCoordinate().getLat();
            lng = selectedPoi.getPinpointOrPoiCoordinate().getLon();
        } else if (userProfile != null && userProfile.getWeatherRelatedNotificationLocation() != null) {
            lat = userProfile.getWeatherRelatedNotificationLocation().getLatitude();
            lng = userProfile.getWeatherRelatedNotificationLocation().getLongitude();
        }

        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);


        // Longitude comes first, separated by a space, so lat 48.2 and lng 16.37 give "16.37
        // 48.2".
        String userLocation = lng + " " + lat;

        String timeString = formatTime(hour, minute);
        String timeZone = TimeZone.getDefault().getID();

        // The request runs asynchronously; success comes back as
        // EventPostNotificationPushSubscriptionSuccess, handled above.
        NetworkManager.get().postNotificationPushSubscription("daily_weather", timeString, timeZone, userLocation);
    }
}
