/*
 * Lets the user build a route from a start point, optional waypoints and a destination, pick a
 * travel mode and start time, and then shows the server's route as a summary bar and a step list
 * in a sliding panel. The searchViews list holds the point inputs in route order and is kept
 * index-aligned with the children of searchFieldsLayout. Typing in one input sends a search
 * request whose results fill a list; picking a result sets it on activeSearchView. Pressing go
 * checks that at least two points are chosen, saves them to preferences and requests the route.
 * The answer arrives as an EventBus event, received only between onStart and onStop, and is parsed
 * into a RoutingModel that showRoute displays.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.listeners.OnBackPressedListener;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.network.response.RoutingModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetRouteInfoSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.GetRouteInfo;
import com.solvivik.morecast.network.request.GetSearchData;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;
import com.solvivik.morecast.ui.activity.PoiDetailActivity;
import com.solvivik.morecast.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.morecast.ui.adapter.NavigateListAdapter;
import com.solvivik.morecast.ui.adapter.SearchPlacesAdapter;
import com.solvivik.morecast.ui.view.NavigateSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * The host activity must be a BaseActivity and a BaseToolbarActivity, because several methods cast
 * getActivity() to those types to set the toolbar title, hide the keyboard or read the system bar
 * insets.
 */
public class NavigateFragmentNew extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, NavigateSearchView.OnSearchAction, TimePickerDialog.OnTimeSetListener, OnBackPressedListener, ISearchPlacesAdapterDelegate {

    /**
     * Stores the optional initial location under LOCATION_MODEL_KEY, which onCreateView reads
     * back; a null location is stored as well, and setupMapOverlays then falls back to its fixed
     * coordinate.
     */
    public static NavigateFragmentNew newInstance(LocationModel initialLocation) {
        NavigateFragmentNew fragment = new NavigateFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable("LOCATION_MODEL_KEY", initialLocation);
        fragment.setArguments(args);
        return fragment;
    }

    // Ui
    private ListView searchResultsList;
    /**
     * inputLayout holds the point inputs; it is set INVISIBLE while a route is shown and VISIBLE
     * otherwise, and doBackPress and togglePanel use that visibility to tell which state is
     * active.
     */
    private LinearLayout inputLayout, inputTopLayout;
    private LinearLayout searchFieldsLayout;
    /**
     * Ordered start, waypoints, destination, with at most five entries; addSearchView and
     * removeSearchViewAt change it together with searchFieldsLayout so that a layout child index
     * is also a valid list index.
     */
    private ArrayList<NavigateSearchView> searchViews = new ArrayList<NavigateSearchView>();
    /**
     * The input that search results and selections apply to; it is updated on focus, on each
     * search and when results are hidden.
     */
    private NavigateSearchView activeSearchView;
    private SearchPlacesAdapter searchPlacesAdapter;
    private View addButton;
    private View goButton;
    private View addPointArea;
    private LinearLayout bottomSummaryLayout;
    private RelativeLayout bigDistanceLayout;
    private TextView bigDistanceText;
    private ImageView selectedModeIcon;
    private ImageView carButton, motorbikeButton, bikeButton, walkButton;
    private TextView listToggleLabel;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private TextView routeTempMaxText, routeTempMinText, routeDurationText, routeDistanceText;

    // Sliding Panel
    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout slidingLayoutPanel;
    private ImageView listToggleIcon;
    private ListView routeList;
    private NavigateListAdapter routeListAdapter;
    private ImageView togglePanelButton;

    // Map
    private ItemizedIconOverlay markerOverlay;
    private PathOverlay routePath;
    private MarkerItemizedOverlayPoi poiOverlay;

    // Routing
    private RoutingModel routingModel;
    /**
     * Chooses in showRoute between filling the summary bar and header, and the marker-clearing
     * branch.
     */
    private boolean useSliderSummary = true;

    private LocationModel initialLocation;
    private View switchStartDest;

    /**
     * -1 means no start time was picked, and getStartTimeMillis then uses the current time.
     */
    private long startTimeMillis = -1;

    private boolean panelHalfExpanded; // true if the panel is slid above half of its height

    private boolean poiDetailOpen = false; // flag used to prevent double clicks -> multiple opening of detail popup

    private ItemizedIconOverlay.OnItemGestureListener poiGestureListener = new ItemizedIconOverlay.OnItemGestureListener<Marker>() {
        // Opens the detail screen for a tapped marker whose related object is a PoiModel; the
        // marker title is passed as the maneuver time. Returning false leaves the tap unconsumed.
        @Override
        public boolean onItemSingleTapUp(int index, Marker item) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                // poiDetailOpen stays true until onResume clears it, so repeated taps before the
                // detail screen covers this one open it only once.
                if (!poiDetailOpen && item.getRelatedObject() instanceof PoiModel) {
                    poiDetailOpen = true;
                    Intent intent = new Intent(getActivity(), PoiDetailActivity.class);
                    intent.putExtra("data", (Parcelable) item.getRelatedObject());
                    intent.putExtra("MANEUVER_TIME", item.getTitle());

                    // pass the current toolbar title to the detail screen
                    intent.putExtra("POI_DETAIL_TITLE_KEY", ((BaseToolbarActivity) getActivity()).getToolbarTitleText());

                    startActivity(intent);
                }
            }
            return false;
        }

        @Override
        public boolean onItemLongPress(int index, Marker item) {
            return false;
        }
    };

    /**
     * The order matters here: the search views must exist before restoreSavedRoutePoints fills
     * them, and bigDistanceLayout must be found before setupMapOverlays calls updateDistanceLabel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigate, container, false);
        Bundle args = getArguments();
        // Absent or null arguments leave initialLocation null, which setupMapOverlays handles.
        if(args != null && args.containsKey("LOCATION_MODEL_KEY")) {
            initialLocation = (LocationModel) args.getSerializable("LOCATION_MODEL_KEY");
        }

        TrackingManager.get().trackPage("Navigate");

        searchResultsList = (ListView) view.findViewById(R.id.lvSearch);
        searchResultsList.setOnItemClickListener(this);
        searchPlacesAdapter = new SearchPlacesAdapter(getActivity(), SearchPlacesAdapter.AutocompleteLayoutType.NAVIGATE);
        searchPlacesAdapter.delegate = this;
        searchResultsList.setAdapter(searchPlacesAdapter);

        inputLayout = (LinearLayout) view.findViewById(R.id.llInput);
        inputTopLayout = (LinearLayout) view.findViewById(R.id.llInputTop);

        inputLayout.setVisibility(View.VISIBLE);

        goButton = view.findViewById(R.id.btnGo);
        goButton.setOnClickListener(this);

        addButton = view.findViewById(R.id.tvAdd);
        addButton.setOnClickListener(this);

        routeTempMaxText = (TextView) view.findViewById(R.id.tvRouteSummarySmallTempMax);
        routeTempMinText = (TextView) view.findViewById(R.id.tvRouteSummarySmallTempMin);
        routeDurationText = (TextView) view.findViewById(R.id.tvRouteSummarySmallDuration);
        routeDistanceText = (TextView) view.findViewById(R.id.tvRouteSummarySmallDistance);

        bottomSummaryLayout = (LinearLayout) view.findViewById(R.id.llRouteSummaryBigBottom);

        bigDistanceLayout = (RelativeLayout) view.findViewById(R.id.rlRouteSummaryBigDistance);
        bigDistanceText = (TextView) view.findViewById(R.id.tvRouteSummaryBigDistance);

        searchFieldsLayout = (LinearLayout) view.findViewById(R.id.llSearchFields);

        // add start and destination search views
        addSearchView(NavigateSearchView.NavPointType.Start);
        // Creates the two fixed inputs; waypoints are later inserted between them.
        addSearchView(NavigateSearchView.NavPointType.End);
        focusSearchView(searchViews.get(0));
        // Either fills the inputs from the saved route or geocodes the current location into the
        // start input.
        restoreSavedRoutePoints();

        selectedModeIcon = (ImageView) view.findViewById(R.id.ivSelectedMode);
        carButton = (ImageView) view.findViewById(R.id.ivCar);
        motorbikeButton = (ImageView) view.findViewById(R.id.ivMotorbike);
        bikeButton = (ImageView) view.findViewById(R.id.ivBike);
        walkButton = (ImageView) view.findViewById(R.id.ivWalk);
        startTimeLayout = (LinearLayout) view.findViewById(R.id.llStartTime);
        startTimeText = (TextView) view.findViewById(R.id.tvStartTime);

        // Car is the default mode; clearModeSelection plus one setSelected in onClick keeps
        // exactly one mode button selected.
        carButton.setSelected(true);

        carButton.setOnClickListener(this);
        motorbikeButton.setOnClickListener(this);
        bikeButton.setOnClickListener(this);
        walkButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);

        // Sliding panel ================================================================
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingPanel);
        slidingLayoutPanel = (LinearLayout) view.findViewById(R.id.llSlidingLayoutPanel);
        listToggleLabel = (TextView) view.findViewById(R.id.tvShowList);
        listToggleIcon = (ImageView) view.findViewById(R.id.ivShowList);
        routeList = (ListView) view.findViewById(R.id.lvRoute);
        slidingPanel.setDragView(slidingLayoutPanel);
        slidingPanel.setOverlayed(true);
        // A panel height of zero means that nothing peeks out while collapsed; the panel stays
        // hidden until showRoute calls showPanel.
        slidingPanel.setPanelHeight(0);
        hideRoutePanel();

        routeListAdapter = new NavigateListAdapter(getActivity());
        routeList.setAdapter(routeListAdapter);
        // ==============================================================================

        switchStartDest = view.findViewById(R.id.switchStartDest);
        switchStartDest.setOnClickListener(this);

        // panel toggle button, disabled until a route is shown
        togglePanelButton = (ImageView) view.findViewById(R.id.togglePanel);
        togglePanelButton.setOnClickListener(null);
        togglePanelButton.setClickable(false);
        togglePanelButton.setFocusable(false);

        // The list/map label follows the slide offset. The panelHalfExpanded flag makes the label
        // and icon change only when the offset crosses 0.5, not on every slide callback.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                Utils.log("onPanelSlide", "percent: " + slideOffset);

                if (slideOffset < 0.5f) {
                    // close to bottom - panel is collapsed
                    if (panelHalfExpanded) {
                        panelHalfExpanded = false;
                        showListLabel();
                    }
                } else {
                    // panel is expanded above half
                    if (!panelHalfExpanded) {
                        panelHalfExpanded = true;
                        showMapLabel();
                    }
                }

            }

            @Override
            public void onPanelCollapsed(View panel) {}

            @Override
            public void onPanelExpanded(View panel) {}

            @Override
            public void onPanelAnchored(View panel) {}

            @Override
            public void onPanelHidden(View panel) {}
        });

        getChildFragmentManager().beginTransaction();

        // Map =========================================================================
        setupMapOverlays();

        return view;
    }

    /**
     * The margins are set here, not in onCreateView, because they need the activity's system bar
     * tint manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingNewSearchBar();

        /** Set correct margins */
        // toggle button correct bottom margin
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) togglePanelButton.getLayoutParams();
        // Lifts the toggle button above the bottom system bar inset plus 15 dp; the same is done
        // for the summary bar below.
        params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom() + Utils.dpToPx(15);
        togglePanelButton.setLayoutParams(params);

        // route bottom summary bar correct bottom margin
        ViewGroup.MarginLayoutParams summaryParams = (ViewGroup.MarginLayoutParams) bottomSummaryLayout.getLayoutParams();
        summaryParams.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom() + Utils.dpToPx(15);
        bottomSummaryLayout.setLayoutParams(summaryParams);

    }

    /**
     * Collapsed state: the label offers the list, and the arrow icon points the other way (rotated
     * 180 degrees).
     */
    private void showListLabel() {
        listToggleLabel.setText(R.string.navigate_list);
        listToggleIcon.setRotation(180f);
        Utils.imageViewAnimatedChange(getActivity(), togglePanelButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_nav_list));
    }

    private void showMapLabel() {
        listToggleLabel.setText(R.string.navigate_options_close);
        listToggleIcon.setRotation(0);
        Utils.imageViewAnimatedChange(getActivity(), togglePanelButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_nav_map));
    }

    /**
     * The mode buttons only change the selection; the mode is read when a route is requested.
     * togglePanel is only reachable while a route is shown, because showRoute attaches this
     * listener and resetRoute removes it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnGo:
                requestRoute();
                break;
            case R.id.tvAdd:
                addSearchView(NavigateSearchView.NavPointType.Waypoint);
                break;
            case R.id.switchStartDest:
                switchStartAndDestination();
                break;
            case R.id.ivCar:
                clearModeSelection();
                carButton.setSelected(true);
                break;
            case R.id.ivMotorbike:
                clearModeSelection();
                motorbikeButton.setSelected(true);
                break;
            case R.id.ivBike:
                clearModeSelection();
                bikeButton.setSelected(true);
                break;
            case R.id.ivWalk:
                clearModeSelection();
                walkButton.setSelected(true);
                break;
            case R.id.llStartTime:
                showTimePicker();
                break;
            case R.id.togglePanel:
                togglePanel();
                break;
            default:
                break;
        }

    }

    private void clearModeSelection(){
        carButton.setSelected(false);
        motorbikeButton.setSelected(false);
        bikeButton.setSelected(false);
        walkButton.setSelected(false);
    }

    /**************
     * Save last key points to SharedPrefs
     ********/
    private void saveRoutePoints() {
        // Titles are joined with ";", and coordinates are joined as "lat|lon" entries with ";", in
        // input order and skipping empty inputs. For example, two selected points give "A;B" and
        // "48.2|16.3;47.1|15.4". Nothing is written when no input has a selection, so the
        // previously saved route is kept.
        StringBuffer saveStartAndDestTitle = new StringBuffer();
        StringBuffer saveStartAndDestCoordinate = new StringBuffer();

        for (NavigateSearchView s : searchViews){
            if (s.hasSelectedItem()){
                if (saveStartAndDestTitle.length() != 0){
                    saveStartAndDestTitle.append(";");
                    saveStartAndDestCoordinate.append(";");
                }
                saveStartAndDestTitle.append(s.getSelectedItem().getDisplayName());

                String coordinate = s.getSelectedItem().getPinpointOrPoiCoordinate().getLat() + "|" + s.getSelectedItem().getPinpointOrPoiCoordinate().getLon();
                saveStartAndDestCoordinate.append(coordinate);

            }
        }

        if (saveStartAndDestTitle.length() != 0){
            MyApplication.get().getPreferenceHelper().saveLastNavigateRoutePoints(saveStartAndDestTitle.toString(), saveStartAndDestCoordinate.toString());
        }
    }

    /****
     * Focus SearchView
     * @param navigateSearchView
     */
    private void focusSearchView(NavigateSearchView navigateSearchView){
        // Sets activeSearchView before the focus request, so any selection that follows goes to
        // this input.
        activeSearchView = navigateSearchView;
        navigateSearchView.requestEditTextFocus();
    }

    /**
     * Set the current location as route point at the given index
     * @param index
     */
    private void setCurrentLocationAsRoutePoint(final int index) {

        // Without a last known location the input is silently left empty.
        final Location location = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
        if (location == null) {
            return;
        }

        Utils.log("NavigateFragment.setCurrentLocationAsRoutePoint.startGeoCoding");
        // The geocoder result may arrive off the main thread, so the input and toolbar are updated
        // inside runOnUiThread; the activity check skips the update once the screen is gone.
        GeoCoderHelper.get().startGeoCoding(location.getLatitude(), location.getLongitude(), new GeoCoderHelper.GeoCodeListener() {
            @Override
            public void onGeoCodeResult(String address) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final PoiPinpointModel pinpointModel = new PoiPinpointModel();
                    pinpointModel.setName(address);
                    pinpointModel.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude()).withLon(location.getLongitude()));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The index was taken when the request started; the input at that
                            // position gets the geocoded address and the raw location coordinates.
                            searchViews.get(index).setSelectedItem(pinpointModel);
                            ((BaseToolbarActivity)getActivity()).setToolbarTitleText(pinpointModel.getDisplayName());


                        }
                    });
                }
            }
        });
    }

    /*****
     * Update Header title
     */
    private void updateRouteHeader() {
        // The start is the first selected input and the destination is the last selected one, so
        // empty inputs in between are ignored.
        PoiPinpointModel start = getSelectedPoint(true);
        PoiPinpointModel dest = getSelectedPoint(false);

        // update title
        if (start != null && dest != null) {
            // US-style names are cut to their first two parts, then each name is ellipsized to 16
            // characters before it is joined as "start to destination".
            String startName = FormatUtils.ellipsize(shortenPlaceName(start.getDisplayName()), 16, 0);
            String destName = FormatUtils.ellipsize(shortenPlaceName(dest.getDisplayName()), 16, 0);
            ((BaseToolbarActivity) getActivity()).setToolbarTitleText(startName + " " + getResources().getString(R.string.to) + " " + destName);
        }

        // update the icon displayed in the Small Summary view
        selectedModeIcon.setImageResource(carButton.isSelected() ? R.drawable.ic_nav_car : (bikeButton.isSelected() ? R.drawable.ic_nav_bike : (motorbikeButton.isSelected() ? R.drawable.ic_nav_motorbike : R.drawable.ic_nav_walk)));

        // update big distance label
        updateDistanceLabel();
    }

    /****
     * Clear all Markers on Map
     * @param coordinate
     */
    private void clearMarkers(MapCoordinateModel coordinate){
        // The coordinate argument is not read; all markers are removed.
        markerOverlay.removeAllItems();
    }

    /**
     * Called when the search results arrive
     * @param results
     * @param original_string
     */
    private void onSearchResults(SearchApiItemModel results, String original_string) {

        // A response that arrives after the user already picked an item for this input is dropped.
        if (activeSearchView.hasSelectedItem()) {
            return;
        }

        // Empty or missing POI results leave the current list and layout as they are.
        if (results.getPoiItems() != null && results.getPoiItems().size() != 0) {
            // Saved locations are added before setData so that they appear at the top of the shown
            // list.
            addMatchingSavedLocations(results, original_string);

            searchPlacesAdapter.setData(results);
            inputTopLayout.setVisibility(View.GONE);
            searchResultsList.setVisibility(View.VISIBLE);

            // While results are shown, the swap button and the other inputs are hidden;
            // onHideSearchResults restores them.
            switchStartDest.setVisibility(View.GONE);

            // hide the rest of the search views -> only show currently focused view for the duration of the search view display
            for (NavigateSearchView view : searchViews) {
                if (activeSearchView != view) {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }

    /*
    Reset route and all related UI
     */
    private void resetRoute() {
        // Clearing routingModel stops onResume from showing the route again.
        routingModel = null;
        inputLayout.setVisibility(View.VISIBLE);
        hideRoutePanel(); // hide route list
        // hide toggle button
        Utils.hideViewAnimated(togglePanelButton, 500);
        togglePanelButton.setOnClickListener(null);
        togglePanelButton.setClickable(false);
        togglePanelButton.setFocusable(false);
    }

    /**
     * Reading the time through getStartTimeMillis also rolls a past pick forward by a day before
     * it is shown.
     */
    private void updateStartTimeText() {
        startTimeText.setText(FormatUtils.get().getLocalTimeNoOffsetMinutes(getStartTimeMillis()));
    }

    /**
     * The slider's steps give the min and max temperatures across the route; duration and distance
     * come preformatted from the model.
     */
    private void updateRouteSummary(RoutingModel routingModel){
        String minTempText = getMinTempText(routingModel.getSlider().getSteps());
        String maxTempText = getMaxTempText(routingModel.getSlider().getSteps());
        String durationText = routingModel.getSlider().getTravelTimeFormatted();
        String distText = routingModel.getSlider().getTravelLengthFormatted();

        routeTempMinText.setText(minTempText);
        routeTempMaxText.setText(maxTempText);
        routeDurationText.setText(durationText);
        routeDistanceText.setText(distText);
    }

    /*******
     * Error handling
     * @param event
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {

        // Events for every request type arrive here, so the message is logged before the request
        // class is checked.
        if (event.getMessage() != null) {
            Utils.log(event.getMessage());
        }

        // Only route requests are handled: the loading dialog is closed, and a toast is shown only
        // when the message contains "no_route_found", in any letter case.
        if (event.getRequestClass().equals(GetRouteInfo.class)) {
            hideLoadingDialog();
            if (event.getMessage() != null && event.getMessage().toLowerCase().contains("no_route_found")) {
                Toast.makeText(getActivity(), R.string.navigate_error_no_route, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The dialog opens at the current effective start time and uses 24-hour format when metric
     * time is set.
     */
    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getStartTimeMillis());
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), MyApplication.get().isMetricTime());
        timePickerDialog.show();
    }

    /**
     * Only a name with at least three comma-separated parts whose third part is "United States" is
     * shortened, to its first two trimmed parts. For example, "Denver, Colorado, United States"
     * becomes "Denver, Colorado"; any other name is returned unchanged.
     */
    private String shortenPlaceName(String displayName) {
        String ret = displayName;

        String[] splitted = ret.split(",");
        if (splitted.length > 2) {
            String country = splitted[2];
            if (country.trim().equalsIgnoreCase("United States")) {
                String[] firstAddressParts = Arrays.copyOfRange(splitted, 0, 2);
                ret = "";
                for (int i = 0; i < firstAddressParts.length; i++) {
                    ret += firstAddressParts[i].trim() + (i < firstAddressParts.length - 1 ? ", " : "");
                }
            }
        }

        return ret;
    }

    /*
    Given route parameters results in a new route and related UI
     */
    private void showRoute(RoutingModel routingModel) {

        // The route is stored before the UI is updated, so refreshViews can show it again after a
        // resume.
        Utils.log("NavigateFragment", "shape count: " + routingModel.getSlider().getShapes().size());

        this.routingModel = routingModel;

        if (useSliderSummary) {
            updateRouteSummary(this.routingModel);
            updateRouteHeader();
        } else {
            if(routingModel.getSlider().getSteps().size() > 1){
                clearMarkers(routingModel.getSlider().getSteps().get(0).getCoordinate());
            }
        }

        routeListAdapter.setData(routingModel.getList());

        // INVISIBLE, not GONE, keeps the input area's space in the layout and marks the
        // route-shown state that doBackPress and togglePanel check.
        inputLayout.setVisibility(View.INVISIBLE);

        slidingPanel.showPanel();

        // show toggle button
        Utils.revealViewAnimated(togglePanelButton, 500);
        // The toggle button becomes usable only here; resetRoute disables it again.
        togglePanelButton.setOnClickListener(this);
        togglePanelButton.setClickable(true);
        togglePanelButton.setFocusable(true);


    }

    /*****
     * Switch start and end point
     */
    private void switchStartAndDestination() {

        // Swaps each input in the first half with its mirror from the end. With three inputs,
        // indexes 0 and 2 swap and the middle waypoint stays; with four, 0 swaps with 3 and 1 with
        // 2. Empty selections are swapped as null.
        for (int i = 0; i < searchViews.size()/2; i++){

            if ( (searchViews.size()/2) % 2 == 0){
                if (i == searchViews.size()/2){
                    return;
                }
            }

            // swap the i-th point with its mirrored counterpart
            PoiPinpointModel mp_1 = searchViews.get(searchViews.size()-1-i).getSelectedItem();
            searchViews.get(searchViews.size()-1-i).setSelectedItem(searchViews.get(i).getSelectedItem());
            searchViews.get(searchViews.size()-1-i);

            searchViews.get(i).setSelectedItem(mp_1);
        }

        // The toolbar title is updated only when both the first and the last input hold a
        // selection after the swap.
        if (searchViews.size() > 1 && searchViews.get(searchViews.size()-1).getSelectedItem() != null && searchViews.get(0).getSelectedItem() != null){
            String startName = FormatUtils.ellipsize(searchViews.get(0).getSelectedItem().getDisplayName(), 16, 0);
            String destName = FormatUtils.ellipsize(searchViews.get(searchViews.size()-1).getSelectedItem().getDisplayName(), 16, 0);
            ((BaseToolbarActivity) getActivity()).setToolbarTitleText(startName + " " + getResources().getString(R.string.to) + " " + destName);
        }
    }

    /**
     * Builds the start time from today's date with the picked hour and minute, with seconds and
     * milliseconds set to zero; getStartTimeMillis moves a time already passed to the next day.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Utils.log("onTimeSet", "hourOfDay: " + hourOfDay + " minute: " + minute);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTimeMillis = calendar.getTimeInMillis();
        updateStartTimeText();
    }

    /**
     * Returns "N/A" for an empty step list; otherwise the highest step temperature is converted to
     * the user's unit and formatted without a decimal comma.
     */
    private String getMaxTempText(ArrayList<RoutingModel.Slider.StepRouteInfo> steps) {

        if (steps.size() == 0) {
            return "N/A";
        }

        // Starting from the lowest double means that any step temperature replaces it.
        double maxTemp = -Double.MAX_VALUE;
        int i = 0;
        for (RoutingModel.Slider.StepRouteInfo step : steps) {
            // Each step is asked for its temperature with its own position in the list.
            double temp = step.getTemp(i);
            if (temp > maxTemp) {
                maxTemp = temp;
            }
            i++;
        }

        String maxTempWithUnit = FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(maxTemp));
        return maxTempWithUnit;
    }

    /**
     * Same as getMaxTempText, but it keeps the lowest step temperature.
     */
    private String getMinTempText(ArrayList<RoutingModel.Slider.StepRouteInfo> steps) {

        if (steps.size() == 0) {
            return "N/A";
        }

        double minTemp = Double.MAX_VALUE;
        int i = 0;
        for (RoutingModel.Slider.StepRouteInfo step : steps) {
            double temp = step.getTemp(i);
            if (temp < minTemp) {
                minTemp = temp;
            }
            i++;
        }

        String minTempWithUnit = FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(minTemp));
        return minTempWithUnit;
    }

    /**
     * Walk is checked before bike; car and motorbike both give an empty mode string, and the
     * non-empty values end with ";".
     */
    private String getTravelModeParam() {
        if (walkButton.isSelected()) {
            return "pedestrian;";
        } else if (bikeButton.isSelected()) {
            return "bicycle;";
        } else {
            return "";
        }
    }

    /**
     * Joins the coordinate strings of the selected inputs with "," in route order and skips empty
     * inputs.
     */
    private String getCoordinatesParam() {
        StringBuffer sb = new StringBuffer();
        for (NavigateSearchView searchView : searchViews) {
            if (searchView.hasSelectedItem()) {
                if (sb.length() != 0) {
                    sb.append(",");
                }

                sb.append(searchView.getSelectedItem().getPinpointOrPoiCoordinate().getCoordinateStringForUrl());
            }
        }
        return sb.toString();
    }

    /**
     * A picked time more than two minutes in the past is moved forward by one day and stored. For
     * example, picking 08:00 at 10:00 gives 08:00 on the next day. Each call checks again.
     */
    private long getStartTimeMillis() {
        if (startTimeMillis == -1) {
            return System.currentTimeMillis();
        } else {
            if (startTimeMillis + (1000 * 60 * 2) < System.currentTimeMillis()) {
                startTimeMillis += (1000 * 60 * 60 * 24);
            }
            return startTimeMillis;
        }
    }

    /**
     * Formats the start time as ISO 8601 without milliseconds, in the default time zone with its
     * offset, for the route request.
     */
    private String getIsoStartTime() {
        DateTime m = new DateTime(getStartTimeMillis());
        String ret = ISODateTimeFormat.dateTimeNoMillis().print(m);
        Utils.log("getSelectedStartTimeString", "iso time: " + ret);
        return ret;
    }

    /**
     * With getStart true it returns the first selected input; otherwise the loop keeps the last
     * selected one. It returns null when nothing is selected.
     */
    private PoiPinpointModel getSelectedPoint(boolean getStart) {
        PoiPinpointModel selectedPoint = null;
        for (NavigateSearchView view : searchViews) {
            if (view.hasSelectedItem()) {

                if (getStart) {
                    return view.getSelectedItem();
                } else {
                    selectedPoint = view.getSelectedItem();
                }
            }
        }
        return selectedPoint;
    }

    /**
     * Counts selected inputs of any type, so two filled waypoints also pass while start and
     * destination are empty.
     */
    private boolean hasTwoSelectedPoints() {
        int count = 0;
        for (NavigateSearchView view : searchViews) {
            if (view.hasSelectedItem()) {
                count++;
            }
        }

        return count >= 2;
    }

    private void hideRoutePanel() {
        slidingPanel.hidePanel();
    }

    /**
     * Set up the map overlays
     */
    private void setupMapOverlays() {

        // Last saved route points
        ArrayList<PoiPinpointModel> lastKeyPointTitle = MyApplication.get().getPreferenceHelper().getLastNavigateRoutePoints();
        // The default location is chosen from the saved route's first point, then the last known
        // location, then the initial location or the fixed coordinate; the later choices overwrite
        // the earlier ones.
        Location lastKnownLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

        // Determine Default location
        LatLng defaultLocation;
        if (lastKeyPointTitle != null && lastKeyPointTitle.size() > 0 && lastKeyPointTitle.get(0) != null && lastKeyPointTitle.get(0).getPinpointOrPoiCoordinate() != null) {
            // Got last key point stored in SharedPrefs
            defaultLocation = new LatLng(lastKeyPointTitle.get(0).getPinpointOrPoiCoordinate().getLat(), lastKeyPointTitle.get(0).getPinpointOrPoiCoordinate().getLon());
        } else {
            // If no key point stored in Shared Prefs, set default to current location
            if (lastKnownLocation != null) {
                defaultLocation = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
        }

        // A pinpoint coordinate takes precedence over the POI coordinate of the initial location.
        if (initialLocation != null) {
            if (initialLocation.getPinpointCoordinate() != null) {
                defaultLocation = new LatLng(initialLocation.getPinpointCoordinate().getLat(), initialLocation.getPinpointCoordinate().getLon());
            } else {
                defaultLocation = new LatLng(initialLocation.getPoiCoordinate().getLat(), initialLocation.getPoiCoordinate().getLon());
            }
        } else {
            // No initial location given, default to Vienna
            defaultLocation = new LatLng(48.208708, 16.372303);
        }

        // Init Overlays ------------------------------------------------------------------------------------

        routePath = new PathOverlay();
        // POI marker taps go to poiGestureListener, which opens the detail screen.
        poiOverlay = new MarkerItemizedOverlayPoi(getActivity(),
                poiGestureListener);

        // empty list
        markerOverlay = new ItemizedIconOverlay(getActivity(), new ArrayList<Marker>(), null);


        // --------------------------------------------------------------------------------------------------
        updateDistanceLabel();
    }

    /**
     * Sizes the scale bar at 10 meters per pixel and rounds the distance to one significant digit.
     * For example, if 48 dp is 144 px, 1440 m rounds to 1000 m, which is shown as "1km" and is 100
     * px wide. In imperial units this becomes 1609 m, shown as "1mi" and 160 px wide.
     */
    private void updateDistanceLabel() {

        // Width of 48 device independent pixels, scaled to meters
        int actualPixels = Utils.getPixelForDp(getActivity(), 48);
        // Meters represented by one pixel of the bar.
        int conversionFactor = 10;

        double distance = actualPixels * conversionFactor;
        // Exactly 1000 m counts as not bigger, so it is shown as "1000m", or in feet when
        // imperial.
        boolean isBiggerThanKilometer = distance > 1000;

        // multi is 10 to the power of the digit count minus one; for example, 1440 has four
        // digits, which gives 1000.
        double multi = Math.pow(10, String.valueOf(((int) distance)).length() - 1);
        int roundedDistance = ((int) (Math.round(distance / multi) * multi));
        Utils.log("distance: " + distance);
        Utils.log("distance rounded: " + roundedDistance);

        // Above a kilometer in imperial units, the distance is snapped to a whole number of miles
        // (1609 m each) so the label reads as whole miles.
        if (MyApplication.get().getUnitWindIndex() == 0 && isBiggerThanKilometer) {
            roundedDistance = (int) (Math.round(roundedDistance / 1609d) * 1609d);
        }
        // The width is taken back from the rounded distance so the bar length matches the label.
        int width = ((int) ((double)roundedDistance / (double)conversionFactor));
        Utils.log("width: " + actualPixels);
        Utils.log("width rounded: " + width);

        ViewGroup.LayoutParams params = bigDistanceLayout.getLayoutParams();
        params.width = width;
        bigDistanceLayout.setLayoutParams(params);

        int unitWindIndex = MyApplication.get().getUnitWindIndex();

        // A wind unit index of 0 selects the imperial labels.
        if (unitWindIndex == 0) {
            // imperial
            // display in mile/foot
            double mileFootValue = roundedDistance * 3.2808399;
            // Above a kilometer, the value is in miles; otherwise it stays in feet (3.2808399 ft
            // per meter).
            if (isBiggerThanKilometer) {
                // miles
                mileFootValue = (double) roundedDistance / 1609d;
            }
            bigDistanceText.setText(FormatUtils.get().formatToNoComma(mileFootValue) + (isBiggerThanKilometer ? "mi" : "ft"));
        } else {
            // Metric values are whole meters, or whole kilometers above a kilometer through
            // integer division.
            int kmMeterValue = roundedDistance;
            if (isBiggerThanKilometer) {
                // kilometer
                kmMeterValue = roundedDistance / 1000;
            }
            bigDistanceText.setText(kmMeterValue + (isBiggerThanKilometer ? "km" : "m"));
        }
    }

    /**
     * A tap on a search result row is wrapped in a pinpoint model and applied to the active input,
     * the same way onItemClicked does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // clicked an item in the POI ListView
        SearchApiPoiItem item = searchPlacesAdapter.getItem(position);
        if (item != null) {

            setSelectedItem(new PoiPinpointModel(item));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the detail screen allows another POI tap to open it.
        poiDetailOpen = false;
        refreshViews();
        updateStartTimeText();
    }

    /**
     * routePath must already exist, which setupMapOverlays in onCreateView ensures. A stored route
     * is shown again after resume, and the map label is restored when the panel was left above
     * half.
     */
    private void refreshViews() {
        setBackgroundGradient(getView());
        // The paint is read, recolored and set back so the path keeps its other paint settings.
        Paint routePathPaint = routePath.getPaint();
        routePathPaint.setColor(MyApplication.get().getBlack40());
        routePath.setPaint(routePathPaint);

        if (routingModel != null) {
            showRoute(routingModel);
        }

        if (panelHalfExpanded) {
            showMapLabel();
        }
    }

    /**
     * Adds nothing once five inputs exist. Start goes to the front and End to the back. A waypoint
     * goes just before the last input: with [start, end] it lands at index 1, and it then takes
     * focus.
     */
    private void addSearchView(NavigateSearchView.NavPointType pointType) {

        if (searchViews.size() >= 5) {
            return;
        }

        NavigateSearchView newSearchView = new NavigateSearchView(getActivity(), this, pointType);
        switch (pointType) {
            case Start:
                searchViews.add(0, newSearchView);
                searchFieldsLayout.addView(newSearchView, 0);
                break;
            case Waypoint:
                // The list and the layout get the same index so that they stay aligned.
                int index = searchViews.size() - 1;
                searchViews.add(index, newSearchView);
                searchFieldsLayout.addView(newSearchView, index);
                focusSearchView(newSearchView);
                break;
            case End:
                searchViews.add(newSearchView);
                searchFieldsLayout.addView(newSearchView);
                break;
        }

        // Updates the add button after each insertion so it disappears at the five-input limit.
        updateAddButtonVisibility();
    }

    /**
     * Hides the add controls at five inputs and shows them below that. The visibility checks skip
     * setters whose value would not change.
     */
    private void updateAddButtonVisibility() {

        // addPointArea is optional and may not be set
        if (searchViews.size() >= 5 && addButton.getVisibility() != View.GONE && (addPointArea == null || addPointArea.getVisibility() != View.GONE)) {
            addButton.setVisibility(View.GONE);
            if (addPointArea != null) addPointArea.setVisibility(View.GONE);
        } else if (addButton.getVisibility() != View.VISIBLE && (addPointArea == null || addPointArea.getVisibility() != View.VISIBLE)) {
            addButton.setVisibility(View.VISIBLE);
            if (addPointArea != null) addPointArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout child index is used as the list index, which relies on both being kept aligned.
     */
    @Override
    public void onCurrentLocationClicked(NavigateSearchView view) {
        setCurrentLocationAsRoutePoint(searchFieldsLayout.indexOfChild(view));

    }

    /**
     * Clears the results and brings back the top bar, the swap button and every input that
     * onSearchResults hid.
     */
    @Override
    public void onHideSearchResults(NavigateSearchView view) {
        this.activeSearchView = view;

        searchPlacesAdapter.setData(null);
        searchResultsList.setVisibility(View.GONE);
        inputTopLayout.setVisibility(View.VISIBLE);
        switchStartDest.setVisibility(View.VISIBLE);
        for (NavigateSearchView searchView : searchViews) {
            searchView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClicked(SearchApiPoiItem item) {
        setSelectedItem(new PoiPinpointModel(item));
    }

    /**
     * Each search sends the typed text with the device's last known location as a coordinate
     * string. Errors are only logged, so the result list stays as it was.
     */
    @Override
    public void onSearch(final String actualInputText, NavigateSearchView view) {

        // search
        this.activeSearchView = view;

        NetworkManager.get().getRequestQueue().add(
                new GetSearchData(actualInputText, true,
                        LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()),
                        new Response.Listener<SearchApiItemModel>() {
                            @Override
                            public void onResponse(SearchApiItemModel response) {
                                onSearchResults(response, actualInputText);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.log(error.toString());
                    }
                }
                )
        );
    }

    /**
     * Hides the keyboard when an EditText has focus, then hands the item to the active input;
     * activeSearchView must already be set, which focusSearchView in onCreateView does.
     */
    public void setSelectedItem(PoiPinpointModel item) {

        View focus = getActivity().getCurrentFocus();
        if (focus instanceof EditText) {
            hideKeyboard((EditText) focus);
        }
        activeSearchView.setSelectedResult(item);
    }

    /**
     * Reached from the go button and from onStartRouting. On success, it shows the loading dialog,
     * which onGetRouteInfoSuccess or onRequestFailed closes, and the route points are saved before
     * the request is sent.
     */
    private void requestRoute() {
        // Validate start and destination
        if (!hasTwoSelectedPoints()) {
            // Show error, no start, end points
            Toast.makeText(getActivity(), R.string.navigate_error_no_route_points, Toast.LENGTH_LONG).show();
        } else {
            // send request
            showLoadingDialog();

            // hide keyboard
            ((BaseActivity) getActivity()).hideKeyboard();

            // Save input
            saveRoutePoints();

            // Load route from server
            NetworkManager.get().getRouteInfo(getCoordinatesParam(), getTravelModeParam(), getIsoStartTime());
        }
    }

    /**
     * Steps back one level per press: an expanded panel collapses, a shown route is reset back to
     * input, and otherwise the activity finishes. The toolbar title is reset in every case.
     */
    @Override
    public void doBackPress() {
        ((BaseToolbarActivity) getActivity()).setToolbarTitleText(getActivity().getString(R.string.navigate));
        if (slidingPanel.isPanelExpanded()) {
            slidingPanel.collapsePanel();
        } else if (inputLayout.getVisibility() != View.VISIBLE) {
            resetRoute();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Add saved locations matching the query to the top of the search results
     * @param results
     * @param original_string
     */
    private void addMatchingSavedLocations(SearchApiItemModel results, String original_string) {

        // Each saved location whose name contains the query, ignoring letter case, is put in front
        // of the server results as a favorite. The current-location entry is skipped.
        List<LocationModel> locations = DataHelper.getInstance().getCurrLocationModels();

        if (locations != null) {

            for (LocationModel model : locations) {

                if (model.getDisplayName().toLowerCase().contains(original_string.toLowerCase(Locale.ENGLISH))) {
                    if (!model.isCurrentLocation()) {

                        SearchApiPoiItem item = new SearchApiPoiItem();
                        item.setPoiId(model.getPoiId());
                        item.setName(model.getDisplayName());
                        // Prefers the POI coordinate and falls back to the pinpoint coordinate.
                        item.setCoordinate(model.getPoiCoordinate() != null ? model.getPoiCoordinate() : model.getPinpointCoordinate());
                        item.setFavorite(true);

                        // Each match is inserted at index 0, so matches end up above the server
                        // items in the reverse of their saved order.
                        results.getPoiItems().add(0, item);
                    }
                }

            }

        }

    }

    @Override
    public void onStartRouting(NavigateSearchView view) {
        requestRoute();

    }

    /********
     * Restore saved Route points
     */
    private void restoreSavedRoutePoints(){
        // The saved list must be non-null here, since its size is read directly.
        ArrayList<PoiPinpointModel> models = MyApplication.get().getPreferenceHelper().getLastNavigateRoutePoints();

        // Adds size minus two waypoints so that the input count matches the saved points; for
        // example, four saved points give start, two waypoints and end, filled in order.
        if (models.size() != 0){

            // Add correct number of Views
            for (int i = 0; i < models.size() - 2; i++ ){
                addSearchView(NavigateSearchView.NavPointType.Waypoint);
            }

            int index = 0;
            for (PoiPinpointModel model : models){
                searchViews.get(index).setSelectedItem(model);

                index++;
            }

        }else{
            // With nothing saved, the start input is filled by geocoding the current location.
            setCurrentLocationAsRoutePoint(0);
        }

    }

    /**
     * Route success and failure events reach this fragment only between onStart and onStop.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /*******
     * Requested Route Successfully
     */
    @Subscribe
    public void onGetRouteInfoSuccess(EventGetRouteInfoSuccess event) {
        // Parses only fields marked with the Expose annotation, then lets the model fill its
        // derived info fields before the route is shown. Nothing is shown when the activity is
        // gone.
        Utils.log("onGetRouteInfoSuccess");

        if (getActivity() != null && !getActivity().isFinishing()) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            RoutingModel model = gson.fromJson(event.getData().toString(), RoutingModel.class);
            model.parseInfoFields();

            showRoute(model);
            hideLoadingDialog();
        }

    }

    /**
     * Empties each overlay that was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (poiOverlay != null) {
            poiOverlay.removeAllItems();
        }
        if (routePath != null) {
            routePath.removeAllPoints();
        }
        if (markerOverlay != null) {
            markerOverlay.removeAllItems();
        }
    }


    /*****
     * Remove search view at specific index
     * @param indexOfChild
     */
    private void removeSearchViewAt(int indexOfChild) {
        // Removes the input at the same index from the layout and the list and focuses the one
        // before it. For index 0, the lookup at -1 throws and the catch logs it after the removal.
        try {
            searchFieldsLayout.removeViewAt(indexOfChild);
            searchViews.remove(indexOfChild);
            focusSearchView(searchViews.get(indexOfChild - 1));
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    @Override
    public void onRemoveSearchView(NavigateSearchView searchView) {
        // The index comes from the layout, then the add button visibility is recomputed for the
        // smaller count.
        removeSearchViewAt(searchFieldsLayout.indexOfChild(searchView));
        updateAddButtonVisibility();
    }

    /**
     * Collapses an expanded panel; otherwise it expands the panel only while a route is shown,
     * which is when inputLayout is not VISIBLE.
     */
    public void togglePanel() {

        if (slidingPanel.isPanelExpanded()) {
            slidingPanel.collapsePanel();
        } else if (inputLayout.getVisibility() != View.VISIBLE) {
            slidingPanel.expandPanel();
        }
    }
}
