/*
 * Runs the onboarding step where the user picks a starting location: from a list filled by
 * onEventGetTopLocations after loadFavorites sends a request, from SearchActivity started for a
 * result, or from the last known device location once both location permissions are granted. Each
 * choice requests weather through DataManager.requestWeatherAt. When EventAddLocationSuccess
 * arrives, the coordinate from the response is stored and completeOnboarding activates it, updates
 * the daily notification and finishes the activity. onStart calls q6.c_2.c().n(this) and onStop
 * calls p(this), around the q6.i_2-annotated event methods.
 */
package app.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.api.DataManager;
import app.home.LocationService;
import app.share.BaseWeatherFragment;
import app.tracking.AnalyticsTracker;
import app.ui.adapter.PoiListAdapter;
import app.ui.fragment.SearchFragment;
import app.user.UserSession;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.onboarding.OnboardingActivity;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetTopLocationsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.model.search.TopLocationApiItemModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends BaseWeatherFragment implements AdapterView.OnItemClickListener, MultiplePermissionsListener, PermissionRequestErrorListener {

    private ListView listView;
    private View emptyView;
    private PoiListAdapter adapter;
    /**
     * Set by a list click, by the device location or first list item, and by the add-location
     * response. completeOnboarding reads it with no null check, and onAddUserLocationSuccess sets
     * it just before calling that. updateDailyWeatherNotification handles null.
     */
    private MapCoordinateModel selectedCoordinate;

    /**
     * Asks Dexter for both coarse and fine location. Results come back to onPermissionsChecked and
     * errors to onError, and onSameThread keeps those callbacks on the calling thread.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).withListener(IntroFragment.this).withErrorListener(IntroFragment.this).onSameThread().check();
    }

    /**
     * Fallback used when granted permissions yield no last known location. It takes the first list
     * entry if the list has any. Otherwise it requests New York with the coordinate string in "lon
     * lat" order and leaves selectedCoordinate unchanged.
     */
    private void selectDefaultLocation() {
        if (adapter.getCount() > 0) {
            SearchApiPoiItem regionItem = adapter.getPoiAt(0);
            selectedCoordinate = regionItem.getCoordinate();
            DataManager.getInstance().requestWeatherAt(regionItem.getName(), regionItem.getCoordinate().getCoordinateString(), regionItem.getDisplayName(), regionItem.getCoordinate());
        } else {
            CommonUtils.logDebug("No favorites available, hardcoding NewYork as current location.");
            DataManager.getInstance().requestWeatherAt("New York", "-74.08712 40.71455", "New York", new MapCoordinateModel().withLat(40.71455).withLon(-74.08712));
        }
    }

    /**
     * The location id is the fixed string "1" for all three DataManager calls. These calls and the
     * notification update happen before the activity check, so they still run when the activity is
     * gone; only the result, the stored state and finish() are skipped then.
     */
    private void completeOnboarding() {
        String coordinates = selectedCoordinate.getCoordinateString();
        DataManager.getInstance().setActiveLocation(coordinates, "1");
        DataManager.getInstance().requestCoordinates(coordinates, "1");
        DataManager.getInstance().requestUserSettings(coordinates);

        CommonUtils.logDebug("RELOAD STUFF activeId = " + "1" + " coordinates = " + coordinates);

        updateDailyWeatherNotification();

        // getActivity() must be an OnboardingActivity here, or the cast throws ClassCastException
        // before the null check is reached.
        OnboardingActivity onboardingActivity = (OnboardingActivity) getActivity();
        if (onboardingActivity == null) {
            CommonUtils.logMessage("OnboardingFragmentLocation: onboardingActivity was null");
            return;
        }

        // The result tells the caller not to show the tour after onboarding.
        Intent intent = new Intent();
        intent.putExtra("extra_should_show_tour", false);
        getActivity().setResult(Activity.RESULT_OK, intent);

        // after having left that flow save the information
        MyApplication.getInstance().getPreferenceHelper().setOnboardingState("completed");

        // The "completed" onboarding state is written before finish(), so it is stored even if the
        // activity goes away right after.
        onboardingActivity.finish();
    }

    /**
     * Skipped when there is no activity or it is finishing. Otherwise the list is hidden and the
     * empty view shown until onEventGetTopLocations swaps them back. The locale country is
     * lower-cased before it is sent, e.g. "US" becomes "us".
     */
    private void loadFavorites() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);

            CommonUtils.logDebug("MorecastAppWidgetConfigureFragment.loadFavorites: GetHomeScreenData");
            String countryCode = getResources().getConfiguration().locale.getCountry();
            DataManager.getInstance().requestUserPosts(countryCode.toLowerCase());
        }
    }

    public static IntroFragment newInstance() {
        IntroFragment f = new IntroFragment();
        return f;
    }

    /**
     * Does nothing without a user profile. When enabled, it stores the time and location on the
     * profile; otherwise it clears the profile's weather notifications, and time and location go
     * unused.
     */
    private void saveWeatherNotificationSettings(boolean enabled, String time, Location location) {
        UserProfileModel userProfile = UserSession.getInstance().getUserProfile();
        if (userProfile == null) return;
        if (enabled) {
            userProfile.setWeatherRelatedNotificationTime(time);
            userProfile.setWeatherRelatedNotificationLocation(location);
        } else {
            userProfile.disableWeatherRelatedNotifications();
        }
    }

    /**
     * Sizes a ListView to the full height of all its rows so it does not scroll on its own. Each
     * row is measured against the list width with UNSPECIFIED mode and the heights are summed; the
     * row view is passed back as convertView on each call.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View v = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            v = listAdapter.getView(i, v, listView);
            if (i == 0) {
                v.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            v.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += v.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is added per item, not per gap. Example: three rows of 100 px with a 2 px
        // divider give 300 + 3 × 2 = 306 px. The list must already have layout params.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Without a selection, latitude and longitude fall back to 0.0; only the disable branch can be
     * reached then, and it does not use the location.
     */
    private void updateDailyWeatherNotification() {
        // enable or disable the daily weather notification
        double latitude = selectedCoordinate != null ? selectedCoordinate.getLat() : 0.0;
        double longitude = selectedCoordinate != null ? selectedCoordinate.getLon() : 0.0;

        Location notificationLocation = new Location("");
        notificationLocation.setLatitude(latitude);
        notificationLocation.setLongitude(longitude);

        // Longitude comes first, matching the other coordinate strings. Example: lat 40.71455, lon
        // -74.08712 give "-74.08712 40.71455".
        String coordinates = longitude + " " + latitude;
        // The daily time and time zone are the ones the alerts step stored.
        String time = MyApplication.getInstance().getPreferenceHelper().getDailyAlertTime();
        String timeZone = MyApplication.getInstance().getPreferenceHelper().getDailyAlertTimeZone();
        // The subscription needs a selection plus a stored time and time zone. Otherwise the other
        // request is sent and the notification is disabled in the local profile.
        if (selectedCoordinate != null && time != null && timeZone != null) {
            DataManager.getInstance().updateProfile("daily_weather", time, timeZone, coordinates);
            saveWeatherNotificationSettings(true, time, notificationLocation);
        } else {
            DataManager.getInstance().requestRadar("daily_weather");
            saveWeatherNotificationSettings(false, time, notificationLocation);
        }

    }

    @Override
    public void onStart() {
        // Paired with p(this) in onStop, so the q6.i_2 methods are tied to the started span of the
        // fragment.
        q6.c_2.c().n(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        q6.c_2.c().p(this);
        super.onStop();
    }

    /**
     * Requests the weather for the location picked in the search.
     */
    protected void setLocationFromPinpoint(PoiPinpointModel poiPinpointModel) {
        // Uses the pinpoint coordinate and name when present, else the POI ones. Unlike the other
        // choices, this does not set selectedCoordinate.
        DataManager.getInstance().requestWeatherAt(poiPinpointModel.getName(), poiPinpointModel.getPinpointOrPoiCoordinate().getCoordinateString(), poiPinpointModel.getPinpointOrPoiName(), poiPinpointModel.getPinpointOrPoiCoordinate());
    }

    public void launchSearch(SearchFragment.SearchScreenType type) {

        Intent searchIntent = new Intent(new Intent(getActivity(), SearchActivity.class));
        // The screen type is sent as its enum ordinal, so the receiving side must read it with the
        // same enum order. Request code 4 is the one onActivityResult checks.
        searchIntent.putExtra("extra_search_type", type.ordinal());
        // Expect a result
        startActivityForResult(searchIntent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is only logged through a formatted string resource.
        if (requestCode != 4) {
            CommonUtils.logDebug("Google Play Services: " + getString(R.string.google_play_services_error_to_string, requestCode));
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK from the search is handled; cancelled results are ignored. data
                // and its extras must be non-null here. The item, even if null, is stored on the
                // activity before the null check.
                PoiPinpointModel item = (PoiPinpointModel) data.getExtras().getParcelable("extra_search_item");
                ((OnboardingActivity) getActivity()).setPoiPinpointModel(item);
                if (item != null) {
                    setLocationFromPinpoint(item);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.generic_error_message), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list starts with an empty adapter, so setEmptyView keeps the empty view visible
        // until top locations arrive.
        View view = inflater.inflate(R.layout.fragment_onboarding_location, container, false);

        emptyView = view.findViewById(R.id.empty_view);
        listView = (ListView) view.findViewById(R.id.list_view);

        listView.setEmptyView(emptyView);
        adapter = new PoiListAdapter(getActivity(), new ArrayList<SearchApiPoiItem>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Button btnLocSearch = (Button) view.findViewById(R.id.btn_loc_search);
        btnLocSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackClick("Onboarding Loc Search");
                // select from search results
                launchSearch(SearchFragment.SearchScreenType.AddFavorite);
            }
        });

        Button btnCurrentLocation = (Button) view.findViewById(R.id.btn_current_loc);
        // The prompt appears only when either location permission is missing. When both are
        // granted, the permission check runs directly and loads the current location.
        btnCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackClick("Onboarding Loc Current");

                // ask for location permission if it is missing
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // If either permission is missing, an explanation dialog appears first. OK
                    // starts the request and No just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle(R.string.location_permission_request_title);
                    builder.setMessage(R.string.location_permission_request_description);

                    builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // request permission
                            requestLocationPermission();
                        }
                    });

                    builder.setNegativeButton(R.string.generic_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    builder.show();
                } else {
                    requestLocationPermission();
                }

            }
        });

        AnalyticsTracker.getInstance().trackPage("Onboarding Select Location");

        // Loading starts while the view is being created, so the list fills in later through
        // onEventGetTopLocations.
        loadFavorites();

        return view;
    }


    @q6.i_2
    public void onAddUserLocationSuccess(EventAddLocationSuccess event) {
        // The new location id from the response is added to the reload intent, which is passed to
        // W.a_2.b(getActivity()).d.
        Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
        intent.putExtra("ACTIVE_LOCATION_ID", ((PostUserLocationResponse) event.getData()).getId());
        W.a_2.b(getActivity()).d(intent);

        selectedCoordinate = ((PostUserLocationResponse) event.getData()).getCoordinateModel();
        // Close the on boarding screens and return home
        completeOnboarding();
    }

    @Override
    public void onError(DexterError dexterError) {
        CommonUtils.logMessage("There was an error while requesting the permissions: " + dexterError.toString());
    }

    @q6.i_2
    public void onEventGetTopLocations(EventGetTopLocationsSuccess event) {
        // Events arriving after the activity is gone or finishing are dropped. Otherwise the items
        // are copied into a new list, the list is resized to fit them, and the view visibility
        // reverses what loadFavorites set.
        if (getActivity() != null && !getActivity().isFinishing()) {
            TopLocationApiItemModel topLocations = (TopLocationApiItemModel) event.getData();
            adapter.setItems(new ArrayList<SearchApiPoiItem>(topLocations.getPoiItems()));
            setListViewHeightBasedOnChildren(listView);

            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A click with no item behind it only re-measures the list. A real item becomes the
        // selection and its weather is requested; onboarding is not completed here.
        SearchApiPoiItem regionItem = adapter.getPoiAt(position);
        if (regionItem == null) {
            setListViewHeightBasedOnChildren(listView);
        } else {

            selectedCoordinate = regionItem.getCoordinate();
            DataManager.getInstance().requestWeatherAt(regionItem.getName(), regionItem.getCoordinate().getCoordinateString(), regionItem.getDisplayName(), regionItem.getCoordinate());

            AnalyticsTracker.getInstance().trackClick("Onboarding Loc Popular");

        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The request continues without showing any rationale of its own.
        if (token != null) {
            token.continuePermissionRequest();
        }
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Nothing happens unless both permissions are granted; a partial grant is ignored.
        if (report.areAllPermissionsGranted()) {
            AnalyticsTracker.getInstance().trackPage("Onboarding Allow Location Access");
            // trigger loading the weather info
            Location currentLocation = LocationService.getInstance().getBestLastKnownLocation();
            if (currentLocation != null) {
                // The coordinate is built from the device location, and empty strings are passed
                // for the name and display name.
                selectedCoordinate = new MapCoordinateModel().withLat(currentLocation.getLatitude()).withLon(currentLocation.getLongitude());
                DataManager.getInstance().requestWeatherAt("", selectedCoordinate.getCoordinateString(), "", selectedCoordinate);
            } else {
                // show default
                selectDefaultLocation();
            }
        }
    }

    @q6.i_2
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getError() != null) {
            // Failures are only logged, with the request class's simple name, and only when an
            // error is present.
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getError());
        }
    }
}
