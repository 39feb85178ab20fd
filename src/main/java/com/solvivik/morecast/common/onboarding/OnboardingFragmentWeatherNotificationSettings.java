/*
 * Onboarding screen where the user picks a location and a daily send time for the weather
 * notification. The location starts as the onboarding activity's active location and can be
 * replaced through a search activity result. The time comes from a time picker and is shown in 12-
 * or 24-hour form depending on the user profile. Confirming posts a daily_weather push
 * subscription and moves the activity on to the tour. A successful post reloads the user profile
 * into both the application and this fragment.
 */
package com.solvivik.morecast.common.onboarding;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.PostNotificationPushSubscription;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

import java.util.TimeZone;

public class OnboardingFragmentWeatherNotificationSettings extends BaseShareItemFragment {
    /**
     * Profile read from the application when the view is built. It decides the 12- or 24-hour
     * display and supplies a fallback notification location.
     */
    private UserProfileModel userProfile;
    /**
     * Text shown for the chosen time. selectedHour and selectedMinute hold the 24-hour values that
     * are actually sent, and both start at 0, so the picker first opens at 00:00.
     */
    private String selectedTime;
    private int selectedHour;
    private int selectedMinute;
    private TextView tvLocation;
    private TextView tvSendTime;
    /**
     * Location chosen for the notification. It stays null until either the active location or a
     * search result sets it.
     */
    private PoiPinpointModel selectedLocationModel;

    public static OnboardingFragmentWeatherNotificationSettings newInstance() {
        OnboardingFragmentWeatherNotificationSettings myFragment = new OnboardingFragmentWeatherNotificationSettings();
        return myFragment;
    }

    public OnboardingFragmentWeatherNotificationSettings() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_weather_notifications_settings, container, false);

        userProfile = MyApplication.get().getUserProfile();

        Button confirmButton = (Button) rootView.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shownSendTime = tvSendTime.getText().toString();
                String placeholder = getResources().getString(R.string.set_time);
                // The time view counts as unset while it still shows the set_time text, so
                // confirming proceeds only after a time has been picked. The subscription request
                // is only queued, and the tour is shown without waiting for its result.
                if (shownSendTime != null && placeholder != null && !shownSendTime.equals(placeholder)) {
                    updateWeatherRelatedPushSubscription();
                    ((OnboardingActivity) getActivity()).showTourFragment();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.select_send_time), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout llSelectLocation = (LinearLayout) rootView.findViewById(R.id.llSelectLocation);
        llSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                // Opens search in AddFavorite mode. The result comes back in onActivityResult
                // under the same request code.
                i.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
                startActivityForResult(i, 4);
            }
        });

        LinearLayout llSelectTime = (LinearLayout) rootView.findViewById(R.id.llSelectTime);
        llSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickerDialog();
            }
        });

        tvLocation = (TextView) rootView.findViewById(R.id.tvLocation);
        // Preselects the location already active in the onboarding activity, if there is one, so
        // confirming without a search still has a place to send.
        PoiPinpointModel activeLocation = ((OnboardingActivity) getActivity()).getActiveLocation();
        if (activeLocation != null) {
            tvLocation.setText(activeLocation.getDisplayName());
            selectedLocationModel = activeLocation;
        }

        tvSendTime = (TextView) rootView.findViewById(R.id.tvTime);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("OnboardingFragmentWeatherNotificationSettings.onActivityResult: " + requestCode + " resultCode: " + resultCode);
        switch (requestCode) {
            // user searched for location
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The search result carries the chosen place as a parcelable under
                    // extra_search_item, and it replaces any preselected location.
                    selectedLocationModel = (PoiPinpointModel) data.getExtras().getParcelable("extra_search_item");
                    tvLocation.setText(selectedLocationModel.getDisplayName());
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes coordinates from the selected location when it has a pinpoint or POI coordinate,
     * otherwise from the profile's existing notification location, and keeps 0 and 0 when neither
     * exists. The location is sent as one string with longitude first, so latitude 48.2 and
     * longitude 16.4 give "16.4 48.2". The time is sent as 24-hour HH:mm together with the device
     * time zone ID.
     */
    private void updateWeatherRelatedPushSubscription() {
        double latitude = 0, longitude = 0;
        if (selectedLocationModel == null || selectedLocationModel.getPinpointOrPoiCoordinate() == null) {
            if (userProfile != null && userProfile.getWeatherRelatedNotificationLocation() != null) {
                latitude = userProfile.getWeatherRelatedNotificationLocation().getLatitude();
                longitude = userProfile.getWeatherRelatedNotificationLocation().getLongitude();
            }
        } else {
            latitude = selectedLocationModel.getPinpointOrPoiCoordinate().getLat();
            longitude = selectedLocationModel.getPinpointOrPoiCoordinate().getLon();
        }

        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        String locationStr = longitude + " " + latitude;

        String sendTime = getTimeString(selectedHour, selectedMinute);
        String timeZone = TimeZone.getDefault().getID();

        final PostNotificationPushSubscription postRequest = new PostNotificationPushSubscription("daily_weather", sendTime, timeZone, locationStr,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse mResponse) {
                        // Refreshes the profile once the server has accepted the subscription.
                        loadUserProfile();
                        Utils.log("PostNotificationPushSubscription daily_weather success");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.log("error: PostNotificationPushSubscription request failed");
                    }
                });

        MyApplication.get().addRequestToQueue(postRequest);
    }

    private void loadUserProfile() {
        MyApplication.get().getRequestQueue().add(new GetUserProfile(
                new Response.Listener<UserProfileModel>() {
                    @Override
                    public void onResponse(UserProfileModel userProfile) {
                        Utils.log("OnboardingFragmentWeatherNotificationSettings - loadUserProfile done!");
                        // Stores the fresh profile both in the application and in this fragment,
                        // so later picker calls read the updated time setting.
                        MyApplication.get().setUserProfile(userProfile, false);
                        OnboardingFragmentWeatherNotificationSettings.this.userProfile = userProfile;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Utils.log("OnboardingFragmentWeatherNotificationSettings - Error loading User Profile");
                    }
                }));
    }

    /**
     * Zero-pads both parts to two digits, so 9 and 5 give "09:05" and 14 and 30 give "14:30".
     */
    private String getTimeString(int hour, int minute) {
        String hourStr = (hour < 10) ? "0" + hour : "" + hour;
        String minuteStr = (minute < 10) ? "0" + minute : "" + minute;
        return hourStr + ":" + minuteStr;
    }

    private void showTimePickerDialog() {
        TimePickerDialog.OnTimeSetListener pickerDialogListener = new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, final int hourOfDay, final int minuteOfHour)
            {
                // Starts from the 24-hour text and rewrites it in 12-hour form only when a profile
                // exists and asks for it. With no profile, the 24-hour text stays.
                selectedTime = getTimeString(hourOfDay, minuteOfHour);
                selectedHour = hourOfDay;
                selectedMinute = minuteOfHour;

                if (userProfile != null && !userProfile.isUnitTime24h()) {
                    // Hours 12 to 23 become PM, so 13:05 shows as 1:05 PM and 12:40 as 12:40 PM.
                    // Hours 0 to 11 become AM, so 0:30 shows as 12:30 AM. Only the minutes are
                    // padded, not the hour.
                    if (selectedHour >= 12) {
                        // noon is shown as 12 PM
                        int displayHour = (selectedHour == 12) ? 12 : selectedHour - 12;
                        if (selectedMinute < 10) {
                            selectedTime = displayHour + ":0" + selectedMinute + " PM";
                        } else {
                            selectedTime = displayHour + ":" + selectedMinute + " PM";
                        }
                    } else {
                        // midnight is shown as 12 AM
                        int displayHour = (selectedHour == 0) ? 12 : selectedHour;
                        if (selectedMinute < 10) {
                            selectedTime = displayHour + ":0" + selectedMinute + " AM";
                        } else {
                            selectedTime = displayHour + ":" + selectedMinute + " AM";
                        }
                    }
                }

                tvSendTime.setText(selectedTime);
            }
        };

        // With no profile loaded the picker defaults to 24-hour mode, which matches the
        // unconverted text from the listener. The picker reopens at the last chosen time.
        boolean is24h = true;
        if(userProfile != null) {
            is24h = userProfile.isUnitTime24h();
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), pickerDialogListener, selectedHour, selectedMinute, is24h);
        timePickerDialog.show();
    }

}
