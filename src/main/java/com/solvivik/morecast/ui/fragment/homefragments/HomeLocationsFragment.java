/*
 * Shows the saved locations as a list, with the current location pulled out into a header row, and
 * a tap on a row passes that location to the hosting search activity. onCreateView builds the list
 * with its header and footer, fills it at once when DataProvider already holds favorites, and asks
 * NetworkManager for a fresh list. The success event arrives only while the fragment is registered
 * on the EventBus, between onStart and onStop, and it runs refreshLocations again.
 * refreshLocations copies the shared favorites, takes the current-location entry out into
 * currentLocation, binds the header and rebuilds the adapter, in that order. A background picker
 * shares selectedBackgroundIndex across item taps, the save and cancel buttons and the expand and
 * collapse animations; saving stores the chosen drawable name in preferences and updates the home
 * activity's blurred background.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetNearbyWebcamsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.adapter.FavoriteListAdapterSearch;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the header row and the buttons, as the geocoding callback that
 * renames the current location, and as the adapter's listener for the one-location-left case.
 */
public class HomeLocationsFragment extends BaseHomeFragment implements View.OnClickListener, GeoCoderHelper.GeoCodeListener, FavoriteListAdapterSearch.FavoritesListChangeListener {

    private View rootView;
    /**
     * Holds a private copy of the shared favorites list, from which refreshLocations removes the
     * current-location entry.
     */
    private Favorites favorites;
    /**
     * The entry flagged as current location; it stays null when no favorite carries that flag, and
     * then the header row is hidden.
     */
    private LocationModel currentLocation;
    private View headerView;
    private View footerView;
    private FavoriteListAdapterSearch favoritesAdapter;
    private ListView favoritesList;
    private LocationModel locationModel;
    private Location currentMapLocation;
    private LinearLayout webcamsContainer;
    private TextView currentLocationName;

    private View headerFavorites;

    private TextView headerCurrentLocation;
    private View headerCurrentLocationSeparator;
    private LinearLayout headerCurrentLocationLayout;
    private View favoritesListRoot;

    private LinearLayout backgroundPickerLayout, backgroundPickerContainer;
    private View scrollTargetView;
    private ImageView backgroundPreview;
    private HorizontalScrollView backgroundScrollView;
    /**
     * Index into the parallel lists from Utils; it decides which picker item is outlined and which
     * picture the preview shows, and it is what gets saved.
     */
    private int selectedBackgroundIndex = 0;
    /**
     * screenHeight is taken from the display metrics in sizeBackgroundItem, so
     * setBackgroundPreviewHeight only has a real value after the picker has been populated at
     * least once.
     */
    private int screenHeight, expandedHeight;

    /**
     * Passed to every new FavoriteListAdapterSearch built in setFavoritesList.
     */
    private boolean searchEnabled = true;
    /**
     * Replaced in onCreateView by the ordinal given to newInstance, and passed to onSearchDone
     * when a location is chosen.
     */
    private SearchFragment.SearchType searchType = SearchFragment.SearchType.NormalScreenOpen;


    /**
     * Populates the background picker with items, marks the saved background with a tick and outlines the selected one.
     */
    private void populateBackgroundPicker(LinearLayout backgroundPickerLayout, boolean showdarkcolors) {
        // Each item tap, save and cancel calls this method again, so the old items are cleared
        // first; without this the picker would fill up with duplicate rows.
        backgroundPickerLayout.removeAllViews();

        // The three lists are read by the same index i, so the picture and dark-colour lists must
        // be at least as long as the drawable list the loop runs over.
        final List<String> mobileBackgroundPictures = Utils.getMobileBackgroundPictures();
        final List<String> backgroundDrawables = Utils.getBackgroundDrawables();
        final List<String> backgroundDarkColors = Utils.getBackgroundDarkColors();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < backgroundDrawables.size(); i++) {
            // Copied into a final local so the click listener below keeps this row's own position.
            final int index = i;

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_background_picker, null, false);
            final ImageView ivBackgroundTick = (ImageView) layout.findViewById(R.id.ivBackgroundTick);
            final View outLineView = layout.findViewById(R.id.outLineView);


            final ImageView ivBackgroundItem = (ImageView) layout.findViewById(R.id.ivBackgroundItem);
            // getIdentifier turns the stored drawable name into a resource id at runtime, so each
            // name must match a drawable in the app package.
            ivBackgroundItem.setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier(backgroundDrawables.get(i), "drawable", getActivity().getPackageName())));

            // keep the selection if it is the saved background
            if (backgroundDrawables.indexOf(backgroundDrawables.get(i)) == selectedBackgroundIndex && backgroundDrawables.get(i).equals(MyApplication.get().getPreferenceHelper().getBackgroundPickedName())) {
                selectedBackgroundIndex = backgroundDrawables.indexOf(backgroundDrawables.get(i));
            }

            // show tick for the saved background, and an outline if requested
            if (backgroundDrawables.get(i).equals(MyApplication.get().getPreferenceHelper().getBackgroundPickedName())) {
                // The tick always marks the saved background, whatever is currently selected.
                ivBackgroundTick.setVisibility(View.VISIBLE);
                // On the cancel pass (showdarkcolors true) the outline goes to the saved item. On
                // the other passes it goes to the selected item below. For example, with item 2
                // saved and item 4 tapped, item 2 gets the tick and item 4 gets the outline.
                if (showdarkcolors) {
                    outLineView.setBackgroundColor(ContextCompat.getColor(getActivity(), getResources().getIdentifier(backgroundDarkColors.get(i), "color", getActivity().getPackageName())));
                    outLineView.setVisibility(View.VISIBLE);
                }
            }

            // outline the currently selected item
            if (i == selectedBackgroundIndex && !showdarkcolors) {
                outLineView.setBackgroundColor(ContextCompat.getColor(getActivity(), getResources().getIdentifier(backgroundDarkColors.get(i), "color", getActivity().getPackageName())));
                outLineView.setVisibility(View.VISIBLE);
            }

            // show preview of the selected background
            backgroundPreview.setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier(mobileBackgroundPictures.get(selectedBackgroundIndex), "drawable", getActivity().getPackageName())));

            ivBackgroundItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedBackgroundIndex = index;
                    Utils.log("index of bg, " + selectedBackgroundIndex);

                    // Opens the preview container on the first tap only; later taps only move the
                    // selection.
                    if (backgroundPickerContainer.getVisibility() == View.GONE) {
                        expand(backgroundPickerContainer);
                    }

                    TrackingManager.get().trackClick("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Preview Tap");


                    // Rebuilding with false moves the outline onto the item that was just tapped.
                    populateBackgroundPicker(backgroundPickerLayout, false);
                    // scroll the selected item into view
                    scrollBackgroundToView(backgroundPickerLayout.getChildAt(selectedBackgroundIndex));
                }
            });

            // Added before sizing because an item inflated with a null parent has no layout params
            // until addView gives it LinearLayout params. sizeBackgroundItem casts those params
            // and writes to them.
            backgroundPickerLayout.addView(layout);
            sizeBackgroundItem(layout);

        }


    }

    /**
     * Refresh whole locations list
     */
    private void refreshLocations() {

        // Refreshes can come from a late network event, so nothing is bound once the fragment has
        // lost its activity or the activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // extractCurrentLocation removes entries from the copy that loadFavorites has just built,
        // so it has to run second.
        loadFavorites();
        extractCurrentLocation();

        /*
         * Bind current location view.
         */
        bindCurrentLocationHeader(headerView);

        /*
         * Fill in favorites List
         */
        setFavoritesList(favorites.getFavorites());
    }

    /**
     * Populate location list
     */
    private void setFavoritesList(List<LocationModel> locationModels) {

        // A null list is treated like an empty one, and the favorites heading is shown only when
        // there is at least one entry.
        if (locationModels != null && locationModels.size() >= 1) {
            headerFavorites.setVisibility(View.VISIBLE);
        } else {
            headerFavorites.setVisibility(View.GONE);
        }

        // A new adapter is built on every refresh, with this fragment as its change listener.
        favoritesAdapter = new FavoriteListAdapterSearch(getActivity(), this, searchEnabled);
        favoritesList.setAdapter(favoritesAdapter);
        favoritesAdapter.setData(locationModels);


        favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click on the header is ignored
                if (position == 0) {
                    return;
                }

                // With one header, data rows sit at positions 1 to getCount(), and the footer
                // falls just past that. For example, with 3 favorites, positions 1 to 3 are
                // accepted and the footer at position 4 is ignored.
                if (position <= favoritesAdapter.getCount()) {
                    TrackingManager.get().trackClick("Manage Locations Pick Location Tap");
                    selectLocation(favoritesAdapter.getLocationModel(position));
                }
            }
        });
    }

    /**
     * searchType must be a valid SearchFragment.SearchType ordinal, because onCreateView uses it
     * as an index into values().
     */
    public static HomeLocationsFragment newInstance(int searchType) {
        HomeLocationsFragment fr = new HomeLocationsFragment();
        Bundle args = new Bundle();
        args.putInt("extra_search_type", searchType);
        fr.setArguments(args);
        return fr;
    }

    /**
     * Makes each picker item a square one fifth of the screen width, for example 216 by 216 pixels
     * on a screen 1080 pixels wide. As a side effect it records screenHeight.
     */
    private void sizeBackgroundItem(RelativeLayout layout) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        params.height = width / 5;
        params.width = width / 5;

        screenHeight = displayMetrics.heightPixels;
        layout.setLayoutParams(params);
    }

    private void scrollBackgroundToView(final View view) {
        // Posted so the scroll runs after layout, when getLeft() returns the item's real position
        // inside the row.
        backgroundScrollView.post(new Runnable() {
            @Override
            public void run() {
                backgroundScrollView.smoothScrollTo(view.getLeft(), 0);

            }
        });
    }

    /**
     * Builds the label used in tracking events; any index above 5 or below 0 gives "Unknown".
     */
    private String getBackgroundColorName(int positionInBackgroundImages) {
        String colorName;
        switch (positionInBackgroundImages) {
            case 0:
                colorName = "Green";
                break;
            case 1:
                colorName = "Turkies";
                break;
            case 2:
                colorName = "Blue";
                break;
            case 3:
                colorName = "Pink";
                break;
            case 4:
                colorName = "Purple";
                break;
            case 5:
                colorName = "Gray";
                break;
            default:
                colorName = "Unknown";
                break;
        }
        return colorName;
    }


    /**
     * Load local favorites copy as class.
     */
    private void loadFavorites() {
        // If there is no shared list, the previous copy (possibly null) is left in place.
        if (DataProvider.get().getFavorites() == null) {
            return;
        }

        // Clone the favorites list so the shared list is not modified
        List<LocationModel> favList = DataProvider.get().getFavorites().getFavorites();
        // Only the list is new; the LocationModel objects are the same ones, so onGeoCodeResult's
        // setPinpointName also changes the shared entry.
        ArrayList<LocationModel> clonedFavList = new ArrayList<>();
        for (int i = 0; i < favList.size(); i++) {
            clonedFavList.add(i, favList.get(i));
        }
        this.favorites = new Favorites(clonedFavList);
    }

    /**
     * Handle case when one location left.
     */
    private void handleOneLocationLeft() {

    }

    /**
     * Populate current location header cell
     */
    private void bindCurrentLocationHeader(View rootView) {

        // currentLocation comes from extractCurrentLocation, so this has to run after it in each
        // refresh.
        if (currentLocation != null) {
            Utils.log("lmCurrentLocation - !=null");

            currentLocationName = (TextView) rootView.findViewById(R.id.tvName);
            TextView temp = (TextView) rootView.findViewById(R.id.tvTemp);
            ImageView weatherIcon = (ImageView) rootView.findViewById(R.id.ivWeather);

            currentLocationName.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), currentLocation));

            // The stored temperature is first converted by UnitUtils to the user's unit and then
            // formatted with one decimal place.
            temp.setText(FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(currentLocation.getBasicNowModel().getTemp()), getActivity()));

            weatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(currentLocation.getBasicNowModel().getWxType(), currentLocation.getBasicNowModel().isDaylight()));


            // Geocoding runs only when the model asks for a name and has pinpoint coordinates; the
            // name comes back through onGeoCodeResult.
            if (currentLocation.needsGeocodingName() && currentLocation.getPinpointCoordinate() != null) {
                GeoCoderHelper.get().startGeoCoding(currentLocation.getPinpointCoordinate().getLat(), currentLocation.getPinpointCoordinate().getLon(), this);
            }

            // click handler current location
            favoritesListRoot.setOnClickListener(this);
            // The whole current-location block is shown or hidden together, so a null
            // currentLocation never leaves a clickable row behind.
            headerCurrentLocationSeparator.setVisibility(View.VISIBLE);
            headerCurrentLocationLayout.setVisibility(View.VISIBLE);
            headerCurrentLocation.setVisibility(View.VISIBLE);
            favoritesListRoot.setVisibility(View.VISIBLE);
        } else {
            Utils.log("lmCurrentLocation - ==null");
            headerCurrentLocationSeparator.setVisibility(View.GONE);
            headerCurrentLocationLayout.setVisibility(View.GONE);
            headerCurrentLocation.setVisibility(View.GONE);
            favoritesListRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Take the current location out of the favorites list
     */
    private void extractCurrentLocation() {

        // Reset first, so an entry from an earlier refresh does not stay when the new list has no
        // current location.
        currentLocation = null;

        for (Iterator<LocationModel> i = favorites.getFavorites().iterator(); i.hasNext(); ) {
            LocationModel temp = i.next();
            if (temp.isCurrentLocation()) {
                currentLocation = temp;
                // Removing through the iterator avoids a ConcurrentModificationException, and the
                // break means only the first flagged entry is taken out.
                i.remove();
                break;
            }
        }

    }

    // Scroll the favorites list to the child whose id matches scrollTargetView.
    private void scrollListToTarget() {

        // Posted so the ListView's children exist and have their positions before they are
        // searched.
        favoritesList.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < favoritesList.getChildCount(); i++) {

                    // Matches by view id, so every child whose id equals the target's triggers a
                    // scroll.
                    if (favoritesList.getChildAt(i).getId() == scrollTargetView.getId()) {
                        // get pixels of screen to convert 5dp to pixels (ensure it works on all screen sizes)
                        int pxls = (int) (5 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
                        int top = favoritesList.getChildAt(i).getTop();
                        int totalDis = top + pxls;

                        // now scroll the ListView to appropriate spot
                        favoritesList.smoothScrollBy(totalDis, 750);
                    }
                }
            }
        });
    }

    private void selectLocation(LocationModel locationModel) {
        Utils.log("SearchFragment.selectLocationAndShow");

        // The chosen location is wrapped as a PoiPinpointModel, and its numeric id is turned into
        // a string by concatenation for onSearchDone.
        PoiPinpointModel selectedPoiPinpointModel = new PoiPinpointModel(locationModel);

        String id = locationModel.getLocationId() + "";

        ((SearchActivity) getActivity()).onSearchDone(selectedPoiPinpointModel, searchType, id);
    }

    /**
     * Method to animate the collapse of the sliding drawer/background picker/location preview etc.
     */
    public void collapse(final View v) {
        // Uses the measured height from the last layout pass as the starting height.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is set to GONE instead of height 0, so it takes up no space
                // afterwards.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, with an initial height of 300 pixels, the height is 150 at the
                    // halfway point.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Method to animate the expand of the sliding drawer/background picker/location preview etc.
     */
    public void expand(final View v) {

        // The target height is read once from expandedHeight when the animation starts.
        final int height = expandedHeight;

        // Height is set to 0 before the view is made visible, so it does not appear at full size
        // for one frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // at the end of the animation, let the view wrap its content
                v.getLayoutParams().height = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (height / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);


        // Once the container reaches its final size, the favorites list is scrolled to the target
        // row.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Scroll after layout done
                scrollListToTarget();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /* back arrow */
            case R.id.backButton:
                getActivity().finish();
                break;

            /* Manage Locations Search Bar */
            case R.id.etSearch:

                TrackingManager.get().trackClick("Manage Locations Add New Location Button Tap");

                // In offline mode a toast is shown instead of opening search.
                if (!MyApplication.get().getPreferenceHelper().isOfflineMode()) {
                    TrackingManager.get().trackPage("Manage Locations Search");
                    ActivityUtils.openSearchActivity(getActivity());
                } else {
                    Toast.makeText(getActivity(), "No connection.", Toast.LENGTH_SHORT).show();
                }

                break;

            /* Current Location */
            case R.id.favoritesListRoot:
                // This row is visible, and so clickable, only when bindCurrentLocationHeader found
                // a non-null currentLocation.
                selectLocation(currentLocation);
                break;

            /* Manage Locations Webcams More */
            case R.id.moreWebcamsButton:
                TrackingManager.get().trackClick("Manage Locations Webcams More Tap");
                Intent intent = new Intent(getActivity(), WebcamActivity.class);
                // Sends the global location model, the local favorites copy and the map location
                // to WebcamActivity.
                intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                intent.putExtra("FAVORITES_KEY", favorites);
                intent.putExtra("CURRENT_MAP_LOCATION", currentMapLocation);
                getActivity().startActivity(intent);
                break;

            /* Home Screen Background Cancel Button */
            case R.id.btnBackgroundCancel:
                TrackingManager.get().trackClick("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Cancel Tap");
                // Cancel redraws the picker with the outline on the saved background.
                // selectedBackgroundIndex keeps the last tapped value.
                populateBackgroundPicker(backgroundPickerLayout, true);
                collapse(backgroundPickerContainer);
                break;

            /* Home Screen Background Save Button */
            case R.id.btnBackgroundSave:
                TrackingManager.get().trackClick("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Save Tap");

                // set picked background position in prefs
                MyApplication.get().getPreferenceHelper().setBackgroundPickedName(Utils.getBackgroundDrawables().get(selectedBackgroundIndex));

                // repopulate the picker to show the tick on the saved background
                populateBackgroundPicker(backgroundPickerLayout, false);
                ((HomeActivity) getActivity()).getBackgroundStyleHelperHomeActivity().initViews();
                ((HomeActivity) getActivity()).getBackgroundStyleHelperHomeActivity().showBackgroundHomeScreenBlurred();
                // set background on bg_home_screen_blurred
                ((HomeActivity) getActivity()).getBackgroundStyleHelperHomeActivity().getBackground_home_screen_blurred().setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier(Utils.getBackgroundDrawables().get(selectedBackgroundIndex), "drawable", getActivity().getPackageName())));

                // close bg picker container
                collapse(backgroundPickerContainer);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_locations, container, false);

        if (getArguments() != null) {
            if (getArguments().containsKey("extra_search_type")) {
                // The stored int is used directly as an index into the enum's ordinals.
                this.searchType = SearchFragment.SearchType.values()[getArguments().getInt("extra_search_type")];
            }
        }

        /*
         * Retrieve Global Model
         */
        locationModel = DataProvider.get().getLocationModel();
        TrackingManager.get().trackPage("Manage Locations");


        /*
         * Bind views
         * Note: Inflate header and footer cell of the ListView.
         */
        this.favoritesList = (ListView) rootView.findViewById(R.id.lvFavoritesList);

        // Inflated with no parent; the ListView gives it layout params when it is added as a
        // header.
        this.headerView = inflater.inflate(R.layout.header_search_screen, null);
        headerCurrentLocation = (TextView) headerView.findViewById(R.id.headerCurrentLocation);

        favoritesListRoot = headerView.findViewById(R.id.favoritesListRoot);
        favoritesListRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_blue_gradient_dark));

        headerCurrentLocationSeparator = headerView.findViewById(R.id.headerCurrentLocationSeparator);
        headerCurrentLocationLayout = (LinearLayout) headerView.findViewById(R.id.llHeaderCurrentLocation);
        headerFavorites = headerView.findViewById(R.id.headerFavorites);
        // Added as a non-selectable header, which is why every data position is shifted by one.
        this.favoritesList.addHeaderView(headerView, null, false);

        this.footerView = inflater.inflate(R.layout.footer_favorite_list_search, null);
        this.favoritesList.addFooterView(footerView, null, false);

        // Cached favorites are shown at once, so the list does not stay empty while the network
        // request runs.
        if (DataProvider.get().getFavorites() != null) {
            refreshLocations();
        }
        // The list is fetched on each opening, so added or deleted locations show; its event refreshes the list.
        NetworkManager.get().loadFavorites(LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()));


        return rootView;
    }

    @Subscribe
    public void onEventGetHomeScreenListDataSuccess(EventGetHomeScreenListDataSuccess event) {
        // Every successful list load rebuilds the whole list from DataProvider.
        refreshLocations();
    }

    @Override
    public void onGeoCodeResult(final String name) {

        // The geocoding result can arrive after the fragment has left its activity, and then it is
        // dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The header views are changed on the UI thread, the only thread where views can be
        // touched.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because a refresh can replace or clear
                // currentLocation before the runnable runs.
                if (currentLocation != null && currentLocationName != null) {
                    currentLocation.setPinpointName(name);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        currentLocationName.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), currentLocation));
                    }
                }
            }
        });
    }

    @Subscribe
    public void onGetNearbyWebcamsSuccess(EventGetNearbyWebcamsSuccess event) {
        // Hands the webcam results to WebcamHelper, which uses webcamsContainer and
        // currentMapLocation in the search-screen layout.
        WebcamHelper.onNearbyWebcamsResponse(event.getData(), getActivity(), webcamsContainer, currentMapLocation, WebcamHelper.WebcamLayoutType.SEARCH_SCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failed requests are only logged; the list keeps whatever it last showed.
        if (event.getMessage() != null) {
            Utils.log(event.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        // Registered in onStart and unregistered in onStop, so events sent while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void oneLocationLeft() {
        // Passes the adapter's callback on to handleOneLocationLeft.
        handleOneLocationLeft();
    }

    // Sets the heights of the preview layout and preview image relative to the screen height.
    public void setBackgroundPreviewHeight(LinearLayout ll_InclusivePreview) {
        // Sets heights to parts of screenHeight: on a screen 2000 pixels tall, the preview block
        // gets 940 pixels and the image gets 740.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_InclusivePreview.getLayoutParams();
        params.height = (int) (screenHeight * 0.47);

        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) backgroundPreview.getLayoutParams();
        ivParams.height = (int) (screenHeight * 0.37);
        backgroundPreview.setLayoutParams(ivParams);

        ll_InclusivePreview.setLayoutParams(params);
    }

}
