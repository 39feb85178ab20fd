/*
 * Lets the user switch the daily weather push notification on or off and choose its send time and
 * location, then keeps a server subscription in step with those choices. onCreateView loads the
 * session's favorites, binds the views and calls populateFields, which reads the stored time and
 * location from the user profile and wires the click handlers. Toggle taps, time picks, list taps
 * and search results each end in updateNotificationSubscription, which posts, patches or deletes
 * the "daily_weather" subscription through DataManager. Server replies come back as EventBus
 * events, received only between onStart and onStop, which refresh subscriptions and, on
 * unsubscribe, clear the profile's settings.
 */
package app.debug;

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

import app.api.DataManager;
import app.ui.adapter.LocationListAdapter2;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.SearchFragment;
import activity.ToolbarActivity;

import app.analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.view.ToggleTextView;

import app.session.UserSession;

import app.events.NotificationSubscriptionEvent;
import app.events.NotificationSubscribedEvent;
import app.events.NotificationUnsubscribedEvent;
import app.events.UserProfileUpdatedEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Handles clicks for the push row, the send-time row and the search button itself; the location
 * row is given this listener too but falls to the default case.
 */
public class WeatherPushFragment extends BaseFragment implements View.OnClickListener {

    // ui elements
    private TextView timeText;
    private TextView subtitleText;

    private LinearLayout containerLayout;
    private LinearLayout detailsLayout;
    private LinearLayout pushRow;
    private LinearLayout sendTimeRow;
    private LinearLayout locationRow;

    private ToggleTextView pushToggle;

    private Button searchButton;
    private LocationListAdapter2 locationAdapter;
    private ListView locationList;
    private TextView locationText;
    private TextView titleText;

    /**
     * Raw list of LocationModel entries taken from the session's favorites in onCreateView; every
     * read casts its elements to LocationModel, and search results not already present are
     * appended to it.
     */
    private ArrayList favoriteLocations = null;
    /**
     * Location the next subscription request will use; when it is null,
     * updateNotificationSubscription falls back to the profile's stored location.
     */
    private PoiPinpointModel selectedLocation;
    private UserProfileModel userProfile;

    /**
     * Text shown in timeText: either 24-hour "HH:mm" or a 12-hour form with AM or PM, depending on
     * the profile's unit setting.
     */
    private String timeString;
    /**
     * notifyHour and notifyMinute hold the time in 24-hour form; they seed the time picker and are
     * what gets sent to the server, whatever timeString shows.
     */
    private int notifyHour;
    private int notifyMinute;

    /**
     * Builds a 24-hour "HH:mm" string by padding each part below 10 with a zero: (7, 5) gives
     * "07:05" and (14, 30) gives "14:30". Values are not range-checked.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0");

            if (minute < 10) {
                sb.append(hour);
                sb.append(":0");
                sb.append(minute);
            } else {
                sb.append(hour);
                sb.append(":");
                sb.append(minute);
            }
        } else {
            if (minute < 10) {
                sb.append(hour);
                sb.append(":0");
                sb.append(minute);
            } else {
                sb.append(hour);
                sb.append(":");
                sb.append(minute);
            }
        }

        return sb.toString();
    }

    /**
     * Must run before populateFields, which writes into these views and attaches listeners to
     * them.
     */
    private void bindViews(View root) {
        containerLayout = (LinearLayout) root.findViewById(R.id.container_layout);
        pushToggle = (ToggleTextView) root.findViewById(R.id.push_toggle);
        pushRow = (LinearLayout) root.findViewById(R.id.push_row);
        sendTimeRow = (LinearLayout) root.findViewById(R.id.send_time_row);
        detailsLayout = (LinearLayout) root.findViewById(R.id.details_layout);
        locationList = (ListView) root.findViewById(R.id.fragment_settings_location_list);
        locationText = (TextView) root.findViewById(R.id.fragment_settings_location_text_view);
        titleText = (TextView) root.findViewById(R.id.fragment_settings_location_text_view1);
        timeText = (TextView) root.findViewById(R.id.fragment_settings_time_text_view);
        subtitleText = (TextView) root.findViewById(R.id.fragment_settings_time_text_view1);

        locationRow = (LinearLayout) root.findViewById(R.id.location_row);
        searchButton = (Button) root.findViewById(R.id.fragment_settings_search_button);
    }

    private void populateFields() {
        UserSession userSession = UserSession.getInstance();
        userProfile = userSession.getUserProfile();
        // Without a profile the method stops here, so no click listeners or adapter are attached
        // and the views keep their layout defaults.
        if (userProfile == null) {
            return;
        }

        // A missing or empty stored time falls back to 07:30.
        if (userProfile.getWeatherRelatedNotificationTime() == null ||
                userProfile.getWeatherRelatedNotificationTime().equals("")) {
            timeString = "07:30";
            notifyHour = 7;
            notifyMinute = 30;

        } else {
            timeString = userProfile.getWeatherRelatedNotificationTime();
            // The stored time is expected as "H:M" with numeric parts; hour and minute come from
            // the text before and after the colon, so "18:05" gives 18 and 5.
            notifyHour = Integer.parseInt(timeString.split(":")[0]);
            notifyMinute = Integer.parseInt(timeString.split(":")[1]);
        }

        // For 12-hour users only the display text is rewritten: hours above 12 lose 12 and get PM,
        // others keep their value with AM, and the minute is zero-padded but the hour is not.
        // 18:05 shows "6:05 PM" and 09:45 shows "9:45 AM".
        if (!userProfile.isUnitTime24h()) {
            if (notifyHour > 12) {
                if (notifyMinute < 10) {
                    timeString = notifyHour - 12 + ":0" + notifyMinute + " PM";
                } else {
                    timeString = (notifyHour - 12) + ":" + notifyMinute + " PM";
                }
            } else {
                if (notifyMinute < 10) {
                    timeString = notifyHour + ":0" + notifyMinute + " AM";
                } else {
                    timeString = notifyHour + ":" + notifyMinute + " AM";
                }
            }
        }

        Location location = userProfile.getWeatherRelatedNotificationLocation();

        if (location != null) {
            // The stored location is resolved to a name asynchronously. The callback checks that
            // the fragment still has a live activity and then posts the text change to the UI
            // thread, so the view is only touched there. selectedLocation stays unset on this
            // path.
            GeoCoderHelper.getInstance().startGeoCoding(location.getLatitude(), location.getLongitude(), new GeoCoderHelper.LocationNameListener() {
                @Override
                public void onLocationName(final String name) {
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                locationText.setText(name);
                            }
                        });
                    }
                }
            });
        } else if (favoriteLocations != null && favoriteLocations.size() > 0) {
            // With no stored notification location, the first favorite, if any, becomes the
            // selection. This relies on favoriteLocations having been loaded before this method runs.
            selectedLocation = new PoiPinpointModel((LocationModel) favoriteLocations.get(0));
        }

        // Two sources are used here: the profile's weather-notification flag decides whether the
        // detail rows start dimmed, while the app-wide push setting picks the toggle's starting
        // option, index 0 for ON and 1 for OFF.
        boolean isEnabled = userProfile.isWeatherRelatedNotificationEnabled();
        String[] strings = new String[2];
        strings[0] = getString(R.string.settings_ON);
        strings[1] = getString(R.string.settings_OFF);
        boolean isOn = MyApplication.getInstance().getSettings().isPushEnabled();

        pushToggle.setOptions(strings, isOn ? 0 : 1);
        pushRow.setOnClickListener(this);
        sendTimeRow.setOnClickListener(this);
        locationRow.setOnClickListener(this);
        // A selection made above is shown at once; a geocoded name for a stored location arrives
        // later through the callback.
        if (selectedLocation != null) {
            locationText.setText(selectedLocation.getDisplayName());
        }

        searchButton.setOnClickListener(this);

        timeText.setText(timeString);

        // With the profile flag off, the location and time rows are dimmed to white50 and made
        // unclickable, the search button is disabled at half alpha, and the details are hidden;
        // onClick reverses all of these when the toggle turns ON.
        if (!isEnabled) {
            locationText.setTextColor(getResources().getColor(R.color.white50));
            titleText.setTextColor(getResources().getColor(R.color.white50));
            locationRow.setClickable(false);

            timeText.setTextColor(getResources().getColor(R.color.white50));
            subtitleText.setTextColor(getResources().getColor(R.color.white50));
            sendTimeRow.setClickable(false);

            searchButton.setEnabled(false);
            searchButton.setAlpha(0.5f);

            detailsLayout.setVisibility(View.GONE);
        }

        // Tapping a favorite selects it and resubscribes right away. The current-location entry is
        // labelled through LocationDisplayUtils instead of its own display name. The adapter is
        // made for an empty list too, so a place picked through search can be added to it.
        if (favoriteLocations != null) {
            locationAdapter = new LocationListAdapter2(getActivity());
            locationAdapter.setLocations(favoriteLocations);
            locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    AnalyticsTracker.getInstance().logEvent("Settings Weather Related Push Notifications Location Tap");

                    // position is used directly as an index into favoriteLocations, the list
                    // handed to the adapter.
                    selectedLocation = new PoiPinpointModel((LocationModel) favoriteLocations.get(position));

                    if (((LocationModel) favoriteLocations.get(position)).isCurrentLocation()) {
                        locationText.setText(LocationDisplayUtils.getLocationLabel(getActivity(),
                                (LocationModel) favoriteLocations.get(position)));
                    } else {
                        locationText.setText(((LocationModel) favoriteLocations.get(position)).getDisplayName());
                    }

                    updateNotificationSubscription();
                }
            });

            locationList.setAdapter(locationAdapter);
        }
    }

    public static WeatherPushFragment newInstance() {
        return new WeatherPushFragment();
    }

    ////////////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////////////


    private void saveNotificationSettings(boolean isActivated, String time, Location location) {
        // Writes only to the userProfile object. When isActivated is false, the time and location
        // arguments are ignored, as in the unsubscribe handler, which passes nulls.
        if (isActivated) {
            userProfile.setWeatherRelatedNotificationTime(time);
            userProfile.setWeatherRelatedNotificationLocation(location);
        } else {
            userProfile.disableWeatherRelatedNotifications();
        }
    }

    private void showTimePicker() {
        TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picker reports a 24-hour hour, which is stored as-is and then formatted with
                // the same 12-hour rule as populateFields, so 21:07 shows "9:07 PM".
                timeString = formatTime(hourOfDay, minute);
                notifyHour = hourOfDay;
                notifyMinute = minute;

                if (!userProfile.isUnitTime24h()) {
                    if (notifyHour > 12) {
                        if (notifyMinute < 10) {
                            timeString = notifyHour - 12 + ":0" + notifyMinute + " PM";
                        } else {
                            timeString = (notifyHour - 12) + ":" + notifyMinute + " PM";
                        }
                    } else {
                        if (notifyMinute < 10) {
                            timeString = notifyHour + ":0" + notifyMinute + " AM";
                        } else {
                            timeString = notifyHour + ":" + notifyMinute + " AM";
                        }
                    }
                }

                timeText.setText(timeString);

                // Each confirmed pick calls updateNotificationSubscription right away, which sends
                // the new time when the toggle is ON.
                updateNotificationSubscription();
            }
        };

        // Opens at the current notifyHour and notifyMinute, in 24-hour mode only when the profile
        // uses 24-hour units.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), callback, notifyHour, notifyMinute, userProfile.isUnitTime24h());
        dialog.show();
    }

    private void updateNotificationSubscription() {
        // Toggle index 0 means ON, and that branch sends a subscription; any other index deletes
        // it.
        if (pushToggle.getSelectedIdx() == 0) {
            // Push registration with the application is started only when the profile reports push
            // as not enabled.
            if (!userProfile.isPushEnabled()) {
                CommonUtils.logDebug("WeatherRelatedNotificationsFragment: Push Notification Registration Started");
                MyApplication.getInstance().registerPushNotifications();
            }

            CommonUtils.logDebug("Weather Notifs are enabled");

            // Coordinates default to 0, 0 when there is neither a selection with a coordinate nor
            // a stored profile location. The selection wins over the stored location.
            double lat = 0;
            double lon = 0;

            if (selectedLocation != null && selectedLocation.getPinpointOrPoiCoordinate() != null) {
                lat = selectedLocation.getPinpointOrPoiCoordinate().getLat();
                lon = selectedLocation.getPinpointOrPoiCoordinate().getLon();
            } else if (userProfile.getWeatherRelatedNotificationLocation() != null) {
                lat = userProfile.getWeatherRelatedNotificationLocation().getLatitude();
                lon = userProfile.getWeatherRelatedNotificationLocation().getLongitude();
            }

            Location location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lon);

            // The server string puts longitude first, separated by a space: lat 48.2 with lon
            // 16.37 gives "16.37 48.2".
            String latlon = lon + " " + lat;
            // The time is always sent as 24-hour "HH:mm" built from notifyHour and notifyMinute,
            // together with the device's default time-zone ID, regardless of how timeString is
            // displayed.
            String time = formatTime(notifyHour, notifyMinute);
            String timeZoneId = TimeZone.getDefault().getID();

            // The profile's enabled flag picks between post and patch: an existing subscription is
            // patched and a new one is posted. Both branches then store the same time and location
            // locally.
            if (userProfile.isWeatherRelatedNotificationEnabled()) {
                DataManager.getInstance().patchNotificationSubscription("daily_weather", time, timeZoneId, latlon);
                saveNotificationSettings(true, time, location);
            } else {
                DataManager.getInstance().postNotificationSubscription("daily_weather", time, timeZoneId, latlon);
                saveNotificationSettings(true, time, location);
            }
        } else {
            // The profile is not cleared here; that happens in
            // onDeleteNotificationPushSubscription once the unsubscribe event arrives.
            DataManager.getInstance().deleteNotificationSubscription("daily_weather");
            CommonUtils.logDebug("Weather Notifs are disabled");
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        // Registering starts delivery to the @Subscribe handlers below; because onStop
        // unregisters, replies that arrive while the fragment is stopped are not handled here.
        EventBus.getDefault().register(this);
        super.onStart();

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // containerLayout is null if onCreateView did not bind it, and in that case the inherited
        // padding step is skipped.
        if (containerLayout == null) {
            return;
        }

        applyBottomPadding ();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logDebug("WeatherRelatedNotificationsFragment.onActivityResult: " + requestCode + " resultCode: " + resultCode);

        // Request code 4 matches the search launch in onClick. Cancelled or other results only
        // reach the super call.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PoiPinpointModel selectedLocation =
                    data.getExtras().getParcelable("extra_search_item");

            this.selectedLocation = selectedLocation;

            locationText.setText(selectedLocation.getDisplayName());

            // A result of -1 means the picked place matches no favorite by coordinate. It is then
            // added on the server through registerLocation and appended locally, so the list shows
            // it without a reload.
            int existingIndex = CommonUtils.findLocationIdByCoordinate(selectedLocation, favoriteLocations);
            if (existingIndex == -1) {
                registerLocation(selectedLocation);
                LocationModel locationModel = new LocationModel(selectedLocation);
                favoriteLocations.add(locationModel);
                locationAdapter.setLocations(favoriteLocations);
            }

            // Resubscription happens for both new and already-known places.
            updateNotificationSubscription();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The server reply arrives as EventAddLocationSuccess and is handled by onAddLocationSuccess.
     */
    protected void registerLocation(PoiPinpointModel selectedLocation) {
        DataManager.getInstance().addLocation(selectedLocation.getName(),
                selectedLocation.getPinpointOrPoiCoordinate ().getCoordinateString(),
                selectedLocation.getPinpointOrPoiName(),
                selectedLocation.getPinpointOrPoiCoordinate());
    }

    /**
     * Used for both the back key and the toolbar arrow. The transaction replaces main_holder's
     * content and is committed without being added to the back stack.
     */
    public void showNextFragment() {
        SettingsFragment fragment = SettingsFragment.newInstance(true);

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_holder, fragment)
                    .commit();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Inherited methods
    ////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.post_fragment_weather_push_notifications, container, false);

        // Read fresh from the session each time the view is created, before populateFields uses it
        // for its fallback selection and the adapter.
        favoriteLocations = UserSession.getInstance().getUserData().getFavorites();

        AnalyticsTracker.getInstance().logScreen("Menu Settings Weather Related Push Notifications");

        bindViews(rootView);
        populateFields();


        // The root view must be focusable and focused to receive the back key through its
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed; key-up events and other keys return false
                // and are passed on.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        showNextFragment();
                        return true;
                    }
                return false;
            }
        });

        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After navigating, the host is cast to ToolbarActivity and given the toolbar,
                    // so this listener requires that activity type.
                    showNextFragment();

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((ToolbarActivity) getActivity()).setNavigationListener(toolbar);
                    }
                }
            });
        }

        return rootView;
    }

    ////////////////////////////////////////////////////////////////////////
    // EventBus Listeners
    ////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onAddLocationSuccess(EventAddLocationSuccess e) {
        // The host is cast to SettingsActivity, so this handler requires that host;
        // refreshLocations(true) runs on every add success delivered while started.
        CommonUtils.logDebug("added favorite location");
        ((SettingsActivity) getActivity()).refreshLocations(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_row:
                // The toggle flips first, and the new index then drives the app setting,
                // analytics, the row states and the subscription call, in that order.
                pushToggle.toggle();

                if (pushToggle.getSelectedIdx() == 0) {
                    AnalyticsTracker.getInstance().logAction("3t3pkd");
                    MyApplication.getInstance().getSettings().setPushEnabled(true);
                } else  {
                    AnalyticsTracker.getInstance().logAction("cx6z2g");
                    MyApplication.getInstance().getSettings().setPushEnabled(false);
                }

                AnalyticsTracker.getInstance().logEvent("Settings Weather Related Push Notifications Tap" + pushToggle.getSelectedValue());
                AnalyticsTracker.getInstance().logTap("Weather Push Noti Tap " + pushToggle.getSelectedIdx());

                if (pushToggle.getSelectedIdx() == 0) {
                    locationText.setTextColor(getResources().getColor(R.color.white100));
                    titleText.setTextColor(getResources().getColor(R.color.white100));

                    timeText.setTextColor(getResources().getColor(R.color.white100));
                    subtitleText.setTextColor(getResources().getColor(R.color.white100));

                    searchButton.setAlpha(1f);
                    searchButton.setEnabled(true);

                    locationRow.setClickable(true);
                    sendTimeRow.setClickable(true);

                    detailsLayout.setVisibility(View.VISIBLE);
                } else {
                    locationText.setTextColor(getResources().getColor(R.color.white50));
                    titleText.setTextColor(getResources().getColor(R.color.white50));

                    timeText.setTextColor(getResources().getColor(R.color.white50));
                    subtitleText.setTextColor(getResources().getColor(R.color.white50));

                    searchButton.setEnabled(false);
                    searchButton.setAlpha(0.5f);

                    locationRow.setClickable(false);
                    sendTimeRow.setClickable(false);

                    detailsLayout.setVisibility(View.GONE);
                }

                updateNotificationSubscription();
                break;

            case R.id.send_time_row:
                AnalyticsTracker.getInstance().logEvent("Settings Weather Related Push Notifications Send Time Tap");
                showTimePicker();
                break;

            case R.id.fragment_settings_search_button:
                AnalyticsTracker.getInstance().logEvent("Settings Weather Related Push Notifications Search Location Tap");

                // Launches search in AddFavorite mode; the result returns to onActivityResult with
                // request code 4.
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("extra_search_type", SearchFragment.SearchScreenType.AddFavorite.ordinal());
                startActivityForResult(i, 4);
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onDeleteNotificationPushSubscription(NotificationUnsubscribedEvent event) {
        // Runs after a delete succeeds: it clears the profile's weather notification settings,
        // then asks DataManager to refresh the subscription list.
        saveNotificationSettings(false, null, null);

        DataManager.getInstance().refreshSubscriptions();
        CommonUtils.logDebug("DeleteNotificationPushSubscription daily_weather success");
    }

    @Subscribe
    public void onPatchNotificationPushSubscription(NotificationSubscriptionEvent event) {
        // Patch success only refreshes subscriptions, because the profile was already updated when
        // the request was sent.
        DataManager.getInstance().refreshSubscriptions();
        CommonUtils.logDebug("PatchNotificationPushSubscription daily_weather success");
    }

    @Subscribe
    public void onPostNotificationPushSubscription(NotificationSubscribedEvent event) {
        // Post success is handled like a patch success: subscriptions are refreshed and the local
        // profile was already written at send time.
        DataManager.getInstance().refreshSubscriptions();
        CommonUtils.logDebug("PostNotificationPushSubscription daily_weather success");
    }

    @Subscribe
    public void onUserProfileUpdatedSuccess(UserProfileUpdatedEvent event) {
        // Replaces the cached profile, so later reads of flags such as
        // isWeatherRelatedNotificationEnabled and isUnitTime24h use the updated object.
        userProfile = UserSession.getInstance().getUserProfile();
    }
}
