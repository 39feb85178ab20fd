/*
 * Lets the user switch a daily weather push notification on or off and pick its send time and
 * location, keeping the server subscription and the cached user profile in step. onCreateView
 * loads the favorite locations, binds views and calls loadSettings, which fills the screen from
 * the cached profile. Toggle taps, time picks, list picks and search results all update shared
 * fields (selectedPoi, sendHour, sendMinute) and then call updatePushSubscription. That method
 * posts, patches or deletes the subscription. Success events arriving over EventBus, which is
 * registered only between onStart and onStop, ask for a profile reload so later calls read fresh
 * state.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPatchNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.adapter.NotificationLocationChooserAdapter;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.view.ToggleTextView;

import java.util.ArrayList;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeatherRelatedNotificationsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Subscription type sent with every post, patch and delete request for this notification.
     */
    public static final String PUSH_NOTIFICATION_DAILY_WEATHER = "daily_weather";
    public static final String FAVORITES_KEY = "favorites_key";

    private LinearLayout contentLayout;
    private LinearLayout iconLayout;
    private LinearLayout sendTimeLayout;

    private ToggleTextView weatherToggle;


    private LinearLayout selectLocationLayout;
    private TextView locationLabel;
    private TextView sendTimeLabel;
    private Button searchLocationButton;
    private LinearLayout locationChooserLayout;
    private ListView placeChooserList;
    private NotificationLocationChooserAdapter locationAdapter;
    /**
     * Null until onCreateView runs; from then on it is never null, because a missing favorites
     * list is replaced by an empty one.
     */
    private ArrayList<LocationModel> favoriteLocations = null;


    private TextView locationText;
    /**
     * Location chosen for the notification, from the list, from search, or defaulted to the first
     * favorite; it is null while the profile already holds a location that has not been changed.
     */
    private PoiPinpointModel selectedPoi;
    private TextView sendTimeText;
    /**
     * Text shown on screen: "HH:mm" for 24-hour users, otherwise a form such as "2:05 PM".
     */
    private String sendTime;
    /**
     * sendHour and sendMinute hold the time in 24-hour values; they seed the time picker and are
     * re-formatted as "HH:mm" for the server.
     */
    private int sendHour;
    private int sendMinute;


    private UserProfileModel userProfile;

    public static WeatherRelatedNotificationsFragment newInstance() {
        WeatherRelatedNotificationsFragment fragment = new WeatherRelatedNotificationsFragment();
        return fragment;
    }

    /**
     * Pads each part to two digits, so (7, 5) gives "07:05" and (14, 30) gives "14:30".
     */
    private String formatTime(int hour, int minute) {
        String strHour = (hour < 10) ? "0" + hour : "" + hour;
        String strMin = (minute < 10) ? "0" + minute : "" + minute;
        return strHour + ":" + strMin;
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.svContent);
        weatherToggle = (ToggleTextView) view.findViewById(R.id.ttvWeatherRelatedNotification);
        iconLayout = (LinearLayout) view.findViewById(R.id.llWeatherRelatedNotificationIcon);
        sendTimeLayout = (LinearLayout) view.findViewById(R.id.llSendTime);
        locationChooserLayout = (LinearLayout) view.findViewById(R.id.llNotificationLocationChooser);
        placeChooserList = (ListView) view.findViewById(R.id.notificationPlaceChooser);
        locationText = (TextView) view.findViewById(R.id.tvLocation);
        locationLabel = (TextView) view.findViewById(R.id.tvLocationLabel);
        sendTimeText = (TextView) view.findViewById(R.id.tvSendTime);
        sendTimeLabel = (TextView) view.findViewById(R.id.tvSendTimeLabel);
        selectLocationLayout = (LinearLayout) view.findViewById(R.id.llSelectLocation);
        searchLocationButton = (Button) view.findViewById(R.id.buttonSearchLocation);
    }

    /**
     * Must run after bindViews and after favoriteLocations is set, since it writes to the views
     * and may default the location from the favorites. If there is no cached profile it returns
     * before attaching any click listeners, so the screen stays inert.
     */
    private void loadSettings() {
        userProfile = DataProvider.get().getUserProfile();
        if (userProfile == null) {
            return;
        }
        // A missing or empty stored time falls back to 07:30; a stored value must have the form
        // "H:M", or parseInt and the split index will throw.
        if (userProfile.getWeatherRelatedNotificationTime() == null
                || userProfile.getWeatherRelatedNotificationTime().equals("")) {
            sendTime = "07:30";
            sendHour = 07;
            sendMinute = 30;
        } else {
            sendTime = userProfile.getWeatherRelatedNotificationTime();
            sendHour = Integer.parseInt(sendTime.split(":")[0]);
            sendMinute = Integer.parseInt(sendTime.split(":")[1]);
        }

        // Turns the 24-hour value into 12-hour display text; for example 14:05 becomes "2:05 PM"
        // and 9:30 becomes "9:30 AM".
        if (!userProfile.isUnitTime24h()) {
            if (sendHour > 12) {
                if (sendMinute < 10) {
                    sendTime = (sendHour - 12) + ":0" + sendMinute + " PM";
                } else {
                    sendTime = (sendHour - 12) + ":" + sendMinute + " PM";
                }
            } else {
                if (sendMinute < 10) {
                    sendTime = sendHour + ":0" + sendMinute + " AM";
                } else {
                    sendTime = sendHour + ":" + sendMinute + " AM";
                }
            }
        }

        Location weatherNotificationLocation = userProfile.getWeatherRelatedNotificationLocation();
        // A stored location is shown as a geocoded address and leaves selectedPoi null, so
        // updatePushSubscription later falls back to the profile's coordinates.
        if (weatherNotificationLocation != null) {
            GeoCoderHelper.get().startGeoCoding(weatherNotificationLocation.getLatitude(), weatherNotificationLocation.getLongitude(),
                new GeoCoderHelper.GeoCodeListener() {
                    @Override
                    public void onGeoCodeResult(String address) {
                        // The result can arrive after the fragment has left its activity; the text
                        // is then set through runOnUiThread because the callback thread is not
                        // fixed.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locationText.setText(address);
                            }
                        });
                    }
                });
        } else if (favoriteLocations != null && !favoriteLocations.isEmpty()) {
            // select favorite location as default
            selectedPoi = new PoiPinpointModel(favoriteLocations.get(0));
        }

        boolean isWeatherRelatedNotificationEnabled = userProfile.isWeatherRelatedNotificationEnabled();
        String[] tmpWeatherSwitchValues = new String[]{getString(R.string.tracking_on), getString(R.string.tracking_off)};
        // Index 0 means on and index 1 means off, and updatePushSubscription tests for index 0.
        weatherToggle.setValues(tmpWeatherSwitchValues, isWeatherRelatedNotificationEnabled ? 0 : 1);

        iconLayout.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        selectLocationLayout.setOnClickListener(this);

        if (selectedPoi != null) {
            locationText.setText(selectedPoi.getDisplayName());
        }
        searchLocationButton.setOnClickListener(this);
        sendTimeText.setText(sendTime);

        // Greys out and disables the location and time controls when the notification is off;
        // onClick applies the same states when the toggle changes.
        if (!isWeatherRelatedNotificationEnabled) {
            locationText.setTextColor(getResources().getColor(R.color.black_30));
            locationLabel.setTextColor(getResources().getColor(R.color.black_30));
            selectLocationLayout.setClickable(false);
            sendTimeText.setTextColor(getResources().getColor(R.color.black_30));
            sendTimeLabel.setTextColor(getResources().getColor(R.color.black_30));
            sendTimeLayout.setClickable(false);
            searchLocationButton.setEnabled(false);
            searchLocationButton.setAlpha(0.5f);
            locationChooserLayout.setVisibility(View.GONE);
        }

        if (favoriteLocations != null) {
            locationAdapter = new NotificationLocationChooserAdapter(getActivity());
            locationAdapter.setData(favoriteLocations);

            // A pick sends the new location to the server at once; current-location entries get a
            // text with an icon instead of the plain name.
            placeChooserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrackingManager.get().trackClick("Settings Weather Related Push Notifications Location Tap");
                    selectedPoi = new PoiPinpointModel(favoriteLocations.get(position));
                    if (favoriteLocations.get(position).isCurrentLocation()) {
                        locationText.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), favoriteLocations.get(position)));
                    } else {
                        locationText.setText(favoriteLocations.get(position).getDisplayName());
                    }
                    updatePushSubscription();
                }
            });
            placeChooserList.setAdapter(locationAdapter);
        }

    }

    /**
     * Changes only the in-memory profile. Enabling stores the "HH:mm" time and the location;
     * disabling is called only after the server confirms the delete.
     */
    private void saveSettings(boolean isEnabled, String sendTime, Location poiLocation) {
        if (isEnabled) {

            userProfile.setWeatherRelatedNotificationTime(sendTime);
            userProfile.setWeatherRelatedNotificationLocation(poiLocation);
        } else {
            userProfile.disableWeatherRelatedNotifications();
        }

    }

    /**
     * The picker opens at the current sendHour and sendMinute and uses the user's 12- or 24-hour
     * setting.
     */
    private void showTimePicker() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The "HH:mm" form is kept only when the user uses 24-hour time; otherwise the
                // same AM/PM conversion as in loadSettings overwrites it.
                sendTime = formatTime(hour, minute);
                sendHour = hour;
                sendMinute = minute;


                if (!userProfile.isUnitTime24h()) {
                    if (sendHour > 12) {
                        if (sendMinute < 10) {
                            sendTime = (sendHour - 12) + ":0" + sendMinute + " PM";
                        } else {
                            sendTime = (sendHour - 12) + ":" + sendMinute + " PM";
                        }
                    } else {
                        if (sendMinute < 10) {
                            sendTime = sendHour + ":0" + sendMinute + " AM";
                        } else {
                            sendTime = sendHour + ":" + sendMinute + " AM";
                        }
                    }
                }

                sendTimeText.setText(sendTime);
                updatePushSubscription();
            }
        };


        TimePickerDialog timePicker = new TimePickerDialog(getActivity(), onTimeSetListener, sendHour, sendMinute,
                userProfile.isUnitTime24h());
        timePicker.show();
    }

    /**
     * Reads the toggle, not the profile, to choose the request. When the toggle is on it starts
     * push registration if needed, then patches an existing subscription or posts a new one,
     * depending on the profile's enabled flag. When the toggle is off it sends a delete.
     */
    private void updatePushSubscription() {
        if (weatherToggle.getSelectedIdx() == 0) {
            if (!userProfile.isPushEnabled()) {
                Utils.log("WeatherRelatedNotificationsFragment: Push Notification Registration Started");
                MyApplication.get().subscribeToPushNotifications();
            }

            Utils.log("Weather Notifs are enabled");
            // Coordinates come from selectedPoi first, then the profile's stored location; with
            // neither, both stay at zero.
            double poiLat = 0;
            double poiLon = 0;
            if (selectedPoi != null && selectedPoi.getPinpointOrPoiCoordinate() != null) {
                poiLat = selectedPoi.getPinpointOrPoiCoordinate().getLat();
                poiLon = selectedPoi.getPinpointOrPoiCoordinate().getLon();

            } else if (userProfile.getWeatherRelatedNotificationLocation() != null) {
                poiLat = userProfile.getWeatherRelatedNotificationLocation().getLatitude();
                poiLon = userProfile.getWeatherRelatedNotificationLocation().getLongitude();
            }
            Location poiLocation = new Location("");
            poiLocation.setLatitude(poiLat);
            poiLocation.setLongitude(poiLon);

            // The server string puts longitude before latitude, separated by a space, e.g. "16.37
            // 48.21".
            String poiCoordinate = poiLon + " " + poiLat;
            // This local time is always "HH:mm" from sendHour and sendMinute, not the 12-hour
            // display text in the field it shadows.
            String sendTime = formatTime(sendHour, sendMinute);
            String timeZone = TimeZone.getDefault().getID();
            // A profile already marked enabled means a subscription exists, so it is patched;
            // otherwise it is created. The profile is updated right away, without waiting for the
            // server reply.
            if (userProfile.isWeatherRelatedNotificationEnabled()) {
                NetworkManager.get().patchNotificationPushSubscription(WeatherRelatedNotificationsFragment.PUSH_NOTIFICATION_DAILY_WEATHER,
                        sendTime, timeZone, poiCoordinate);
                saveSettings(true, sendTime, poiLocation);
            } else {
                NetworkManager.get().postNotificationPushSubscription(WeatherRelatedNotificationsFragment.PUSH_NOTIFICATION_DAILY_WEATHER,
                        sendTime, timeZone, poiCoordinate);
                saveSettings(true, sendTime, poiLocation);
            }
        } else {
            NetworkManager.get().deleteNotificationPushSubscription(WeatherRelatedNotificationsFragment.PUSH_NOTIFICATION_DAILY_WEATHER);
            Utils.log("Weather Notifs are disabled");
        }
    }

    /**
     * Saves the place as a user favorite on the server; success comes back as
     * EventAddLocationSuccess.
     */
    protected void addFavorite(final PoiPinpointModel poi) {
        NetworkManager.get().addUserLocation(poi.getName(),
                poi.getPinpointOrPoiCoordinate().getCoordinateString(),
                poi.getPinpointOrPoiName(),
                poi.getPinpointOrPoiCoordinate());
    }

    /**
     * Replaces this fragment in the container with the settings screen; it does nothing if the
     * fragment is no longer attached.
     */
    public void goBackToSettings() {
        SettingsFragment settingsFragment = SettingsFragment.newInstance(true);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, settingsFragment).commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null layout means bindViews never ran, so there is no view to pad.
        if (contentLayout == null) {
            return;
        }

        setFragmentPaddingNewSearchBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("WeatherRelatedNotificationsFragment.onActivityResult: " + requestCode + " resultCode: " + resultCode);
        // Request code 4 matches the search started from onClick.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();
            PoiPinpointModel poi = (PoiPinpointModel) bundle.getParcelable("extra_search_item");
            selectedPoi = poi;
            locationText.setText(selectedPoi.getDisplayName());

            // if this location is not favorite, add this location to favorites
            if (Utils.getDuplicateLocationIndex(poi, favoriteLocations) == -1) {
                addFavorite(poi);
                LocationModel favorite = new LocationModel(poi);
                favoriteLocations.add(favorite);
                locationAdapter.setData(favoriteLocations);
            }
            updatePushSubscription();

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Marks in the settings activity that a new favorite location was added.
     */
    @Subscribe
    public void onAddLocationSuccess(EventAddLocationSuccess responseEvent) {
        // Assumes the host activity is a SettingsActivity; the cast fails under any other host.
        Utils.log("added favorite location");
        ((SettingsActivity) getActivity()).setIsAddedNewLocation(true);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.llWeatherRelatedNotificationIcon) {
            // Switching the toggle updates the colors and enabled state of the controls and then
            // the server subscription.
            weatherToggle.selectNext();

            if(weatherToggle.getSelectedIdx() == 0) {
                // Each state sends its own tracking token.
                TrackingManager.get().trackWithAdjust("3t3pkd");
            } else {
                TrackingManager.get().trackWithAdjust("cx6z2g");
            }

            TrackingManager.get().trackClick("Settings Weather Related Push Notifications Tap" + weatherToggle.getSelectedValue());
            TrackingManager.get().trackFirebaseEventForPush("Weather Push Noti Tap "+weatherToggle.getSelectedIdx());
            if (weatherToggle.getSelectedIdx() == 0) {
                locationText.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
                locationLabel.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
                sendTimeText.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
                sendTimeLabel.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
                searchLocationButton.setAlpha(1.0f);
                searchLocationButton.setEnabled(true);
                selectLocationLayout.setClickable(true);
                sendTimeLayout.setClickable(true);
                locationChooserLayout.setVisibility(View.VISIBLE);
            } else {
                locationText.setTextColor(getResources().getColor(R.color.black_30));
                locationLabel.setTextColor(getResources().getColor(R.color.black_30));
                sendTimeText.setTextColor(getResources().getColor(R.color.black_30));
                sendTimeLabel.setTextColor(getResources().getColor(R.color.black_30));
                searchLocationButton.setEnabled(false);
                searchLocationButton.setAlpha(0.5f);
                selectLocationLayout.setClickable(false);
                sendTimeLayout.setClickable(false);
                locationChooserLayout.setVisibility(View.GONE);
            }

            updatePushSubscription();
        } else if (id == R.id.llSendTime) {
            TrackingManager.get().trackClick("Settings Weather Related Push Notifications Send Time Tap");
            showTimePicker();
        } else if (id == R.id.buttonSearchLocation) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            TrackingManager.get().trackClick("Settings Weather Related Push Notifications Search Location Tap");
            // Opens search in add-favorite mode; the chosen place returns in onActivityResult
            // under request code 4.
            intent.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
            startActivityForResult(intent, 4);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_weather_related_notifications, container, false);
        // The favorites must be loaded before loadSettings, which defaults the location from them
        // and builds the chooser list.
        favoriteLocations = DataProvider.get().getFavorites().getFavorites();
        if (favoriteLocations == null) {
            favoriteLocations = new ArrayList<>();
        }
        TrackingManager.get().trackSubScreen("Menu Settings Weather Related Push Notifications");
        bindViews(rootView);
        loadSettings();

        // The root view must hold focus to receive the back key, which then returns to settings
        // instead of taking the default action.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBackToSettings();
                        return true;
                    }
                }
                return false;
            }
        });


        // The toolbar belongs to the activity; its back arrow returns to settings and then hands
        // back its default back behavior.
        Toolbar morecastToolbar = (Toolbar) getActivity().findViewById(R.id.morecastToolbar);
        if (morecastToolbar != null) {
            morecastToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackToSettings();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((BaseToolbarActivity) getActivity()).setDefaultBackPressBehaviour(morecastToolbar);
                    }
                }
            });
        }

        return rootView;
    }



    @Subscribe
    public void onDeleteNotificationPushSubscription(EventDeleteNotificationPushSubscriptionSuccess deleteNotificationPushSubscriptionSuccess) {
        // The profile is marked disabled only once the server confirms the delete, and a fresh
        // profile is then requested.
        saveSettings(false, null, null);
        NetworkManager.get().loadUserProfile();
        Utils.log("DeleteNotificationPushSubscription daily_weather success");
    }

    @Subscribe
    public void onPatchNotificationPushSubscription(EventPatchNotificationPushSubscriptionSuccess patchNotificationPushSubscriptionSuccess) {
        // Patch and post success both request a profile reload, so the enabled flag that
        // updatePushSubscription reads stays current.
        NetworkManager.get().loadUserProfile();
        Utils.log("PatchNotificationPushSubscription daily_weather success");
    }

    @Subscribe
    public void onPostNotificationPushSubscription(EventPostNotificationPushSubscriptionSuccess postNotificationPushSubscriptionSuccess) {
        NetworkManager.get().loadUserProfile();
        Utils.log("PostNotificationPushSubscription daily_weather success");
    }

    @Override
    public void onStart() {
        // Events are delivered only while the fragment is started; replies that arrive after
        // onStop are not seen here.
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
        // Replaces the cached profile so that later patch-or-post choices and time formats use the
        // server's latest state.
        userProfile = DataProvider.get().getUserProfile();
    }
}
