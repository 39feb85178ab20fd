/*
 * Lets a new user pick a first location during onboarding in one of three ways: from a list of top
 * locations for the device's country, from a search screen, or from the device's last known
 * location. Each path ends in NetworkManager.addUserLocation. The outcome arrives asynchronously
 * as an EventBus event, and the fragment receives it only while it is registered between onStart
 * and onStop. The success handler stores the returned coordinate in selectedCoordinate and
 * broadcasts a home-screen reload. It then calls finishOnboarding, which starts the data loads,
 * updates the daily-notification subscription, marks onboarding completed and finishes the
 * activity. The top-location list is requested in onCreateView and filled when its event arrives.
 */
package com.solvivik.morecast.common.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetTopLocationsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.model.search.TopLocationApiItemModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.adapter.LocationListAdapter;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Onboarding location fragment
 */
public class OnboardingFragmentLocation extends BaseShareItemFragment implements AdapterView.OnItemClickListener,
        MultiplePermissionsListener, PermissionRequestErrorListener {

    private ListView listView;
    private View loadingView;
    private LocationListAdapter locationAdapter;

    /**
     * The coordinate of the chosen location. It is set by a list tap or a permission grant, then
     * replaced by the server's coordinate on add success, and it is read by finishOnboarding and
     * the notification update.
     */
    private MapCoordinateModel selectedCoordinate;

    public OnboardingFragmentLocation() {
    }

    /**
     * @return New instance of the fragment.
     */
    public static OnboardingFragmentLocation newInstance() {
        OnboardingFragmentLocation fragment = new OnboardingFragmentLocation();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_onboarding_add_location, container, false);

        loadingView = v.findViewById(R.id.loadingContainer);

        listView = (ListView) v.findViewById(R.id.lvLocations);
        // While the adapter is empty, the ListView shows the loading container in place of rows.
        listView.setEmptyView(loadingView);
        locationAdapter = new LocationListAdapter(getActivity(), new ArrayList<SearchApiPoiItem>());
        listView.setAdapter(locationAdapter);
        listView.setOnItemClickListener(this);

        Button searchLocationButton = (Button) v.findViewById(R.id.searchLocationButton);
        searchLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Loc Search");
                // The chosen result comes back through onActivityResult under request code 4.
                startSearch(SearchFragment.SearchType.AddFavorite);
            }
        });

        Button currentLocationButton = (Button) v.findViewById(R.id.currentLocationButton);
        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Loc Current");
                requestLocationPermissions();
            }
        });

        TrackingManager.get().trackPage("Onboarding Select Location");

        loadTopLocations();

        return v;
    }

    /**
     * Asks for coarse and fine location together. Because of onSameThread, Dexter calls back
     * onPermissionsChecked, onPermissionRationaleShouldBeShown or onError on the calling thread.
     */
    private void requestLocationPermissions() {

        // make sure the app has access to the users current GPS location info
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(this)
                .withErrorListener(this)
                .onSameThread()
                .check();
    }

    /**
     * Expects selectedCoordinate to be non-null, because it is dereferenced at once. The
     * add-location success handler sets it just before calling this method.
     */
    private void finishOnboarding() {

        String currentCoordString = selectedCoordinate.getCoordinateStringForUrl();

        // initiate required API calls for the selected location
        String activeId = "1";
        // The three loads and the subscription update run before the activity null check, so they
        // are still sent if the fragment has already been detached.
        NetworkManager.get().getTickers(currentCoordString, activeId);
        NetworkManager.get().loadLocationModel(currentCoordString, activeId);
        NetworkManager.get().loadFavorites(currentCoordString);

        Utils.log("RELOAD STUFF activeId = " + activeId + " coordinates = " + currentCoordString);

        // update subscription for notifications based on the current location
        updateDailyNotificationSubscription();

        OnboardingActivity onboardingActivity = (OnboardingActivity) getActivity();
        // When the host is gone, the result, the completed status and finish are skipped, so
        // onboarding is not recorded as completed.
        if (onboardingActivity == null) {
            Utils.logError("OnboardingFragmentLocation: onboardingActivity was null");
            return;
        }

        // set the onboarding completed status so next time the user starts the application
        // the onboarding screen will not be displayed
        Intent intent = new Intent();
        // Tells the activity that launched onboarding not to show the tour.
        intent.putExtra("extra_should_show_tour", false);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // The stored status is what keeps onboarding from being shown again on the next start.
        MyApplication.get().getPreferenceHelper().setOnboardingStatus("completed");
        onboardingActivity.finish();
    }

    /**
     * Returns early when the activity is missing or finishing, because getResources and the views
     * below need a live host.
     */
    private void loadTopLocations() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The list stays hidden behind the loading view until onEventGetTopLocations swaps the
        // two.
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        Utils.log("MorecastAppWidgetConfigureFragment.loadFavorites: GetHomeScreenData");

        // download the topLocations
        String country = getResources().getConfiguration().locale.getCountry();
        // The country code of the configuration locale is lower-cased before the request, for
        // example "AT" becomes "at"; the result arrives as EventGetTopLocationsSuccess.
        NetworkManager.get().getTopLocations(country.toLowerCase());
    }

    // Sets proper weather notification settings
    private void updateWeatherNotificationSettings(boolean weatherRelatedNotification, String weatherRelatedNotificationTime, Location weatherRelatedNotificationLocation) {
        // Changes only the profile object returned by DataProvider and does nothing when no
        // profile is available. When enabling, it stores the time and location; when disabling,
        // the time and location arguments are ignored.
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
        if (userProfileModel != null) {
            if (weatherRelatedNotification) {
                userProfileModel.setWeatherRelatedNotificationTime(weatherRelatedNotificationTime);
                userProfileModel.setWeatherRelatedNotificationLocation(weatherRelatedNotificationLocation);
            } else {
                userProfileModel.disableWeatherRelatedNotifications();
            }
        }
    }

    /**
     * Subscribes to "daily_weather" pushes only when a coordinate, a stored time and a stored time
     * zone all exist. Otherwise it deletes the subscription and disables weather notifications on
     * the profile.
     */
    private void updateDailyNotificationSubscription() {

        // When no coordinate is selected the location falls back to 0.0/0.0, but that case always
        // takes the delete branch below.
        double lat = 0.0;
        double lon = 0.0;

        if (this.selectedCoordinate != null) {
            lat = this.selectedCoordinate.getLat();
            lon = this.selectedCoordinate.getLon();
        }

        Location selectedLocation = new Location("");
        selectedLocation.setLatitude(lat);
        selectedLocation.setLongitude(lon);
        // Longitude comes first, separated by a space: lat 48.2 and lon 16.37 give "16.37 48.2".
        String latLon = lon + " " + lat;

        String time = MyApplication.get().getPreferenceHelper().getDailyNotificationTime();
        String timezone = MyApplication.get().getPreferenceHelper().getDailyNotificationTimeZone();

        if (this.selectedCoordinate == null || time == null || timezone == null) {
            // no valid parameters for daily notifications, delete
            NetworkManager.get().deleteNotificationPushSubscription("daily_weather");
            updateWeatherNotificationSettings(false, time, selectedLocation);
        } else {
            // subscribe with the provided parameters
            NetworkManager.get().postNotificationPushSubscription("daily_weather", time, timezone, latLon);
            updateWeatherNotificationSettings(true, time, selectedLocation);
        }
    }


    // Sets the height of the ListView according to its dynamic content
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes a ListView as tall as all its rows by measuring each row view from the adapter and
        // summing the heights.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int width = listView.getWidth();
        // The list's current width is wrapped in an UNSPECIFIED spec, so rows are measured without
        // a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so an adapter that recycles can
            // reuse a single view across the loop.
            listItem = listAdapter.getView(i, listItem, listView);
            // Layout params are set only on the first view obtained; a recycled view keeps them
            // for later rows.
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ListView.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider height for each row. For example, 3 rows of 120 px with a 2 px divider
        // give 360 + 3 × 2 = 366 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
        // Required so the new height takes effect in the next layout pass.
        listView.requestLayout();
    }

    /**
     * Adds the search result using the pinpoint coordinate and name when the model provides them,
     * otherwise the POI's. Onboarding then finishes when the add-success event arrives.
     */
    protected void addFavoriteAndShow(PoiPinpointModel selectedItem) {

        NetworkManager.get().addUserLocation(
                selectedItem.getName(),
                selectedItem.getPinpointOrPoiCoordinate().getCoordinateString(),
                selectedItem.getPinpointOrPoiName(),
                selectedItem.getPinpointOrPoiCoordinate());
    }

    // ========================================
    // Activity listeners
    // ========================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one used in startSearch.
        switch (requestCode) {
            case 4:
                // A cancelled search does nothing, so the user stays on this screen.
                if (resultCode == Activity.RESULT_OK) {

                    // get the searchitem, and add as favorite
                    PoiPinpointModel searchItem = (PoiPinpointModel) data.getExtras().getParcelable("extra_search_item");
                    ((OnboardingActivity) getActivity()).setActiveLocation(searchItem);

                    if (searchItem != null) {
                        // Only a non-null item leads to addUserLocation; the null case just shows
                        // a long toast.
                        addFavoriteAndShow(searchItem);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.radar_animation_not_loaded), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                // Any other request code is only logged.
                Utils.log("Google Play Services: " + getString(R.string.unknown_activity_request_code, requestCode));
                break;
        }
    }

    // ========================================
    // Network Event handlers
    // ========================================

    @Subscribe
    public void onAddUserLocationSuccess(EventAddLocationSuccess eventData) {
        // Tells other screens to reload the home screen with the newly created location's id as
        // the active location.
        Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
        intent.putExtra("ACTIVE_LOCATION_ID", eventData.getData().getId());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // The coordinate from the server response replaces the locally chosen one before
        // finishOnboarding reads it.
        selectedCoordinate = eventData.getData().getCoordinateModel();
        finishOnboarding();
    }

    @Subscribe
    public void onEventGetTopLocations(final EventGetTopLocationsSuccess response) {

        // Events can arrive while the host is finishing, and the views would then be stale, so
        // they are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }


        TopLocationApiItemModel topLocations = response.getData();
        // The POI items are copied into a new list before being given to the adapter.
        ArrayList<SearchApiPoiItem> poiItems = new ArrayList<>(topLocations.getPoiItems());
        locationAdapter.setData(poiItems);
        // The height is recomputed after the data changes, so the list shows every top location at
        // full height.
        setListViewHeightBasedOnChildren(listView);

        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    // ========================================
    // Listeners
    // ========================================

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The adapter may return null for a position. A null tap adds nothing and only remeasures
        // the list, because the row content may have changed.
        SearchApiPoiItem selectedItem = locationAdapter.getSelectedItem(position);
        if (selectedItem == null) {

            // recalculate the list height
            setListViewHeightBasedOnChildren(listView);

        } else {

            // The coordinate is stored before the request so it is set even before the success
            // event replaces it.
            selectedCoordinate = selectedItem.getCoordinate();

            NetworkManager.get().addUserLocation(
                    selectedItem.getName(),
                    selectedItem.getCoordinate().getCoordinateString(),
                    selectedItem.getDisplayName(),
                    selectedItem.getCoordinate());

            // Onboarding does not finish here; it continues in onAddUserLocationSuccess.
            TrackingManager.get().trackClick("Onboarding Loc Popular");

        }
    }

    @Override
    public void onError(DexterError dexterError) {
        // Dexter errors are only logged, and the user is left on this screen.
        String message = "There was an error while requesting the permissions: " + dexterError.toString();
        Utils.logError(message);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequestList, PermissionToken permissionToken) {
        // No rationale is shown; the request goes straight on to the system dialog.
        if (permissionToken != null) {
            permissionToken.continuePermissionRequest();
        }
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

        // If either permission is denied, nothing happens and the user stays on this screen.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {

            // get last location, and add as active favorite
            Location lastLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
            // Nothing is added when no last known location is available.
            if (lastLocation == null) {
                Utils.logError("OnboardingFragmentLocation: no last known location");
                return;
            }
            // Built from the device fix and sent with empty name and display name, so the server
            // response supplies the location's details.
            this.selectedCoordinate = new MapCoordinateModel().withLat(lastLocation.getLatitude()).withLon(lastLocation.getLongitude());

            NetworkManager.get().addUserLocation("", selectedCoordinate.getCoordinateString(),
                    "", selectedCoordinate);

            TrackingManager.get().trackPage("Onboarding Allow Location Access");

        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed eventError) {

        // Failures are only logged, with the request class name as prefix. A failed top-location
        // load therefore leaves the loading view showing.
        if (eventError.getMessage() != null) {
            Utils.log(eventError.getRequestClass().getSimpleName() + ": " + eventError.getMessage());
        }
    }

    // ========================================
    // Lifecycle methods
    // ========================================

    @Override
    public void onStart() {
        // Registration is limited to onStart–onStop, so network events posted while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    // ========================================
    // Other methods
    // ========================================

    public void startSearch(SearchFragment.SearchType searchType) {
        // The search type travels as its enum ordinal, so SearchActivity has to map it back with
        // the same enum order.
        Intent intent = new Intent(new Intent(getActivity(), SearchActivity.class));
        intent.putExtra("extra_search_type", searchType.ordinal());
        // Code 4 must stay in step with the case in onActivityResult.
        startActivityForResult(intent, 4);
    }
}
