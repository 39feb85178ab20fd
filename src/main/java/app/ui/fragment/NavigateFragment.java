/*
 * Lets the user build a route of two to five points, calculate it, and see it on a map with
 * weather at each step of the route. Each point is filled in one of two ways: from a search, where
 * the results come with matching favorites, or from the current location through reverse
 * geocoding. The user also picks a travel mode and a start time. calculateRoute saves the selected
 * points and sends a route request. The success event is parsed into a RoutingModel, and
 * displayRoute draws it as a polyline plus weather step markers, shows a summary and fills the
 * sliding panel list. routePoints, currentPoint, routingModel and panelExpanded are the shared
 * state that the click handlers, event handlers and restore methods read and change.
 */
package app.ui.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.network.response.RoutingModel;
import com.solvivik.morecast.model.map.PoiModelWithManouverTime;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.GetRouteInfo;
import com.solvivik.morecast.ui.activity.PoiDetailActivity;
import com.solvivik.morecast.ui.view.RoutePointView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONObject;

import activity.BaseActivity;
import activity.ToolbarActivity;
import app.ui.adapter.ManeuverTimeAdapter;
import app.ui.adapter.PoiSelectionListener;
import app.ui.adapter.SearchResultAdapter;
import analytics.AnalyticsTracker;
import bus.EventDispatcher;
import bus.EventHandler;
import app.api.DataManager;
import events.MapListener;
import events.ScrollEvent;
import events.ZoomEvent;
import app.home.LoadCallback;
import app.home.LocationService;
import map.RadarTileSource;
import map.StepMarkerOverlay;
import overlay.DrawableIcon;
import overlay.Marker;
import overlay.MarkerOverlay;
import overlay.OverlayHelper;
import overlay.RoutePolylineOverlay;
import response.EventGetRouteInfoSuccess;
import tile.ITileOverlayUpdater;
import tile.OverlayProvider;
import util.BitmapUtils;

/**
 * The fragment is its own listener for view clicks, search list taps, route point callbacks, the
 * time picker, POI selection and the load callback, so all user input ends up in the methods
 * below.
 */
public class NavigateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RoutePointView.RoutePointListener, TimePickerDialog.OnTimeSetListener, LoadCallback, PoiSelectionListener {

    private ListView searchResultsList;
    private SearchResultAdapter searchAdapter;

    private LinearLayout routeInputLayout;

    private LinearLayout poiListLayout;
    private View        calculateButton;
    private View        addPointButton;
    private LinearLayout timeLayout;

    // map fields
    private MapView                 mapView;
    private RadarTileSource         tileSource;

    private FrameLayout             carModeFrame;
    private FrameLayout             walkModeFrame;
    private FrameLayout             transitModeFrame;
    private FrameLayout             bikeModeFrame;

    private ImageView carModeButton;
    private ImageView transitModeButton;
    private ImageView bikeModeButton;
    private ImageView walkModeButton;
    private ImageView modeIcon;

    private LinearLayout routePointContainer;

    /**
     * Kept in the same order as the children of routePointContainer, because indexes from
     * indexOfChild are used directly on this list. Start goes to index 0, End is appended,
     * waypoints are inserted before the last entry, and addRoutePoint caps the list at five
     * entries.
     */
    private ArrayList<RoutePointView> routePoints = new ArrayList<RoutePointView>();

    /**
     * Receives the next search selection in selectSearchResult. onRoutePointSelected,
     * onRoutePointSearch and setCurrentPoint assign it, but only setCurrentPoint also highlights
     * the view.
     */
    private RoutePointView      currentPoint;

    private LocationModel       initialLocation;

    private View                overlayView;

    private ImageView           panelToggleButton;
    private RoutePolylineOverlay    routeOverlay;
    private StepMarkerOverlay          stepOverlay;
    private MarkerOverlay          markerOverlay;


    private LinearLayout bottomLayout;
    private RelativeLayout      scaleBar;
    private TextView scaleText;

    /**
     * Query from the last onRoutePointSearch, kept so the search result, which arrives later as an
     * event, can be matched against favorites.
     */
    private String searchQuery;

    private TextView    minTempText;
    private TextView    maxTempText;
    private TextView    travelLengthText;
    private TextView    travelTimeText;

    /**
     * Last route shown by displayRoute. While it is non-null, restoreRouteState redraws it and
     * buildPoiIdList reads its list; resetRoute sets it back to null.
     */
    private RoutingModel        routingModel;

    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout        panelDragView;
    private ListView  maneuverList;
    private ManeuverTimeAdapter maneuverAdapter;
    private TextView            panelTitle;
    private ImageView           panelArrow;

    /**
     * Records on which side of a 0.5 slide offset the panel was last seen. The slide listener uses
     * it to switch the panel look once per crossing, and restoreRouteState uses it to reapply the
     * expanded look.
     */
    private boolean panelExpanded;

    private TextView timeText;

    /**
     * Rebuilt by loadStepData for each route and handed to maneuverAdapter afterwards in
     * displayRoute.
     */
    private ArrayList<PoiModelWithManouverTime> stepItems = new ArrayList<PoiModelWithManouverTime>();

    /**
     * Chooses between building step markers and the summary from the route itself, or requesting
     * steps separately. It also decides whether zoom changes refresh the scale bar.
     */
    private boolean useRouteSummary = true;

    /**
     * Passed to mapView.e() in initMap. Zoom events recompute the scale bar, because the map
     * distance covered by a fixed pixel width changes with zoom; scroll events are only logged.
     */
    private MapListener mapListener = new MapListener() {
        @Override
        public void onZoom(ZoomEvent zoomEvent) {
            CommonUtils.logInfo("MapListener", "onZoom " + zoomEvent.getZoomLevel());

            if (useRouteSummary) {
                updateScaleBar();
            }
        }

        @Override
        public void onScroll(ScrollEvent scrollEvent) {
            CommonUtils.logInfo("MapListener", "onScroll " + scrollEvent.getScrollX());
        }
    };

    /**
     * -1 means no time has been picked, and getSelectedTimeMillis then uses the current time.
     * Otherwise it holds the milliseconds built by onTimeSet, possibly moved forward a day.
     */
    private long selectedTimeMillis = -1;


    /**
     * Stores the model in a Bundle under LOCATION_MODEL_KEY, the same key onCreateView looks up in
     * the bundle it gets from j0().
     */
    public static NavigateFragment newInstance(LocationModel model) {
        NavigateFragment fragment = new NavigateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOCATION_MODEL_KEY", model);
        fragment.u2(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(2131493033, container, false);

        Bundle bundle = j0();
        // initialLocation is only read by initMap, as its third choice for the map center.
        if (bundle != null && bundle.containsKey("LOCATION_MODEL_KEY")) {
            initialLocation = (LocationModel) bundle.getSerializable("LOCATION_MODEL_KEY");
        }

        AnalyticsTracker.getInstance().trackScreen("Navigate");

        searchResultsList = (ListView) rootView.findViewById(R.id.search_result_list);
        searchResultsList.setOnItemClickListener(this);
        searchAdapter = new SearchResultAdapter(f0(), SearchResultAdapter.SearchMode.NAVIGATE);
        // The fragment is also set as the adapter's listener, the PoiSelectionListener whose
        // onPoiSelected it implements, so taps inside result rows and whole-row clicks both reach
        // selectSearchResult.
        searchAdapter.listener = this;
        searchResultsList.setAdapter(searchAdapter);

        mapView = (MapView) rootView.findViewById(R.id.map);

        routeInputLayout = (LinearLayout) rootView.findViewById(R.id.navigationRouteInputLayout);
        poiListLayout    = (LinearLayout) rootView.findViewById(R.id.navigationInputLayout);
        // The visibility of the route input doubles as a flag. displayRoute makes it INVISIBLE,
        // and togglePanel and onLoaded read it to tell whether a route is on screen.
        routeInputLayout.setVisibility(View.VISIBLE);

        calculateButton = rootView.findViewById(R.id.calculateRouteButton);
        calculateButton.setOnClickListener(this);

        addPointButton = rootView.findViewById(R.id.addButton);
        addPointButton.setOnClickListener(this);

        carModeFrame     = (FrameLayout) rootView.findViewById(R.id.carModeFrame);
        walkModeFrame    = (FrameLayout) rootView.findViewById(R.id.walkModeFrame);
        transitModeFrame = (FrameLayout) rootView.findViewById(R.id.transitModeFrame);
        bikeModeFrame    = (FrameLayout) rootView.findViewById(R.id.bikeModeFrame);

        maxTempText  = (TextView) rootView.findViewById(R.id.maxTempTextView);
        minTempText  = (TextView) rootView.findViewById(R.id.minTempTextView);
        travelTimeText   = (TextView) rootView.findViewById(R.id.travelTimeTextView);
        travelLengthText = (TextView) rootView.findViewById(R.id.travelLengthTextView);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
        scaleBar     = (RelativeLayout) rootView.findViewById(R.id.scaleBar);
        scaleText    = (TextView) rootView.findViewById(R.id.scaleTextView);
        routePointContainer = (LinearLayout) rootView.findViewById(R.id.navigationContainer);

        // add start and finish points to route by default
        addRoutePoint(RoutePointView.RoutePointType.Start);
        addRoutePoint(RoutePointView.RoutePointType.End);

        // Both default views must exist before the first one is highlighted and before
        // restoreRoutePoints fills views by index.
        setCurrentPoint(routePoints.get(0));

        restoreRoutePoints();

        modeIcon        = (ImageView) rootView.findViewById(R.id.modeIcon);
        carModeButton   = (ImageView) rootView.findViewById(R.id.carModeButton);
        transitModeButton = (ImageView) rootView.findViewById(R.id.transitModeButton);
        bikeModeButton    = (ImageView) rootView.findViewById(R.id.bikeModeButton);
        walkModeButton    = (ImageView) rootView.findViewById(R.id.walkModeButton);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.timeLayout);
        timeText   = (TextView) rootView.findViewById(R.id.timeTextView);

        // Car is the default mode: its button is selected and its frame gets the same highlight
        // color that highlightModeFrame gives a chosen frame.
        carModeButton.setSelected(true);
        carModeFrame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099912));

        carModeButton.setOnClickListener(this);
        transitModeButton.setOnClickListener(this);
        bikeModeButton.setOnClickListener(this);
        walkModeButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingUpPanel);
        panelDragView = (LinearLayout) rootView.findViewById(R.id.panelDragView);
        panelTitle = (TextView) rootView.findViewById(R.id.panelTitleTextView);
        panelArrow  = (ImageView) rootView.findViewById(R.id.panelArrow);

        maneuverList  = (ListView) rootView.findViewById(R.id.maneuverTimeListView);

        slidingPanel.setDragView(panelDragView);
        slidingPanel.setOverlayed(true);

        // A panel height of 0 keeps the panel out of sight until displayRoute acts on it.
        slidingPanel.setPanelHeight(0);

        resetPanel();

        maneuverAdapter = new ManeuverTimeAdapter(f0());
        maneuverList.setAdapter(maneuverAdapter);

        overlayView = rootView.findViewById(R.id.routeOverlayView);

        overlayView.setOnClickListener(this);

        panelToggleButton = (ImageView) rootView.findViewById(R.id.navigationToggleButton);
        // The toggle button stays inert until a route is displayed. displayRoute enables it and
        // resetRoute disables it again.
        panelToggleButton.setOnClickListener(null);
        panelToggleButton.setClickable(false);
        panelToggleButton.setFocusable(false);

        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void e(View panel) {
            }

            @Override
            public void b(View panel) {
            }

            @Override
            public void c(View panel) {
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With 0.5 as the threshold and the panelExpanded flag, each crossing triggers the
                // look change once. For example, offsets 0.3, 0.6 and 0.8 call showPanelExpanded
                // only at 0.6, and a later 0.4 calls showPanelCollapsed.
                if (slideOffset < 0.5f) {
                    // collapsed
                    if (panelExpanded) {
                        panelExpanded = false;
                        showPanelCollapsed();
                    }
                } else {
                    // expanded
                    if ( ! panelExpanded) {
                        panelExpanded = true;
                        showPanelExpanded();
                    }
                }
            }

            @Override
            public void a(View view) {
            }
        });

        // Runs after every view lookup, because initMap ends with showOverlays and updateScaleBar,
        // which use slidingPanel, scaleBar and scaleText.
        initMap();


        return rootView;
    }

    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);

        initLayout();

        // keep the toggle button and the bottom layout above the navigation bar
        ViewGroup.MarginLayoutParams toggleParams = (ViewGroup.MarginLayoutParams) panelToggleButton.getLayoutParams();
        // Both margins are the navigation bar height plus 15 dp in pixels. For example, a 96 px
        // bar with 15 dp converting to 45 px gives a 141 px margin.
        toggleParams.bottomMargin = ((BaseActivity) f0()).getTintManager().getConfig().getNavigationBarHeight() + CommonUtils.convertDpToPx(15);
        panelToggleButton.setLayoutParams(toggleParams);

        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        bottomParams.bottomMargin = ((BaseActivity) f0()).getTintManager().getConfig().getNavigationBarHeight() + CommonUtils.convertDpToPx(15);
        bottomLayout.setLayoutParams(bottomParams);
    }

    @Override
    public void F1() {
        super.F1();

        // Cleared here so a marker info tap can open the detail screen again once the user is
        // back.
        poiDetailOpen = false;

        // Reapplies the route color, route and panel look. It also refreshes the time text, which
        // may move to the next day inside getSelectedTimeMillis.
        restoreRouteState();
        updateTimeText();
    }

    @Override
    public void H1() {
        // The @EventHandler methods below depend on this registration, which I1 removes.
        EventDispatcher.getInstance().register(this);
        super.H1();
    }

    @Override
    public void I1() {
        EventDispatcher.getInstance().unregister(this);
        super.I1();
    }


    @Override
    public void onClick(View view) {
        // Each mode case clears all four buttons before selecting one, so exactly one mode is
        // selected; buildTransportModes and updateRouteSummary rely on that.
        switch (view.getId()) {
            case R.id.calculateRouteButton:
                calculateRoute();
                break;
            case R.id.addButton:
                addRoutePoint(RoutePointView.RoutePointType.Waypoint);
                break;
            case R.id.carModeButton:
                clearModeSelection();
                highlightModeFrame(carModeFrame);
                carModeButton.setSelected(true);
                break;
            case R.id.transitModeButton:
                clearModeSelection();
                highlightModeFrame(transitModeFrame);
                transitModeButton.setSelected(true);
                break;
            case R.id.bikeModeButton:
                clearModeSelection();
                highlightModeFrame(bikeModeFrame);
                bikeModeButton.setSelected(true);
                break;
            case R.id.walkModeButton:
                clearModeSelection();
                highlightModeFrame(walkModeFrame);
                walkModeButton.setSelected(true);
                break;
            case R.id.timeLayout:
                showTimePicker();
                break;
            case R.id.routeOverlayView:
                swapRoutePoints();
                break;
            case R.id.navigationToggleButton:
                togglePanel();
                break;
        }
    }

    /**
     * When slidingPanel.D() is true, n() is called. Otherwise w() is called, but only once a route
     * is shown, meaning the route input is no longer VISIBLE.
     */
    public void togglePanel() {
        if (slidingPanel.D()) {
            slidingPanel.n();
        } else {
            if (routeInputLayout.getVisibility() == View.VISIBLE) {
                // route must be calculated first before expanding
                return;
            }
            slidingPanel.w();
        }
    }

    /**
     * Removes the view and the list entry at the same index so both stay aligned, then makes the
     * point before it current. Exceptions are caught and logged instead of thrown.
     */
    private void removeRoutePoint(int index) {
        try {
            routePointContainer.removeViewAt(index);
            routePoints.remove(index);

            RoutePointView previousPoint = routePoints.get(index - 1);
            setCurrentPoint(previousPoint);
        }
        catch (Exception ex) {
            CommonUtils.logThrowable(ex);
        }
    }

    /**
     * Only points with a selection are saved. For two points the names become "A;B" and the
     * coordinates "lat|lon;lat|lon", in list order. Nothing is saved when no point has a
     * selection.
     */
    private void saveSelectedRoute() {

        StringBuffer nameBuffer = new StringBuffer();
        StringBuffer coordinateBuffer = new StringBuffer();

        for (RoutePointView point : routePoints) {

            if (point.hasSelectedItem()) {
                if (nameBuffer.length() != 0) {
                    nameBuffer.append(";");
                    coordinateBuffer.append(";");
                }
                nameBuffer.append(point.getSelectedItem().getDisplayName());
                coordinateBuffer.append(point.getSelectedItem().getPinpointOrPoiCoordinate().getLat() + "|" + point.getSelectedItem().getPinpointOrPoiCoordinate().getLon());
            }

        }

        if (nameBuffer.length() != 0) {

            // save route

            MyApplication.getInstance().getRouteStorage().saveRoute(nameBuffer.toString(), coordinateBuffer.toString());

        }
    }

    /**
     * Add a route point of the given type, as long as there are fewer than five points.
     */
    private void addRoutePoint(RoutePointView.RoutePointType type) {

        // Five points means Start, End and at most three waypoints; further requests are ignored.
        if (routePoints.size() >= 5) {
            return;
        }

        RoutePointView point = new RoutePointView(f0(), this,type);

        switch (type) {
            case Start:
                routePoints.add(0, point);
                routePointContainer.addView(point, 0);
                break;
            case End:
                routePoints.add(point);
                routePointContainer.addView(point);
                break;
            case Waypoint:
                // A waypoint is inserted just before the last entry. For example, [Start, End]
                // becomes [Start, W, End], and the new point becomes current.
                int index = routePoints.size()-1;
                routePoints.add(index, point);
                routePointContainer.addView(point, index);

                setCurrentPoint(point);
                break;
        }

        updateAddButtonVisibility();
    }

    /**
     * Unlike the direct assignments in onRoutePointSelected and onRoutePointSearch, this path also
     * calls highlight() on the view.
     */
    private void setCurrentPoint(RoutePointView point) {

        currentPoint = point;
        point.highlight();

    }

    /**
     * Reverse geocodes the best last known location into the point at the given index. Without a
     * known location nothing happens.
     */
    private void setCurrentLocationAsRoutePoint(final int index) {

        LocationService locationService = LocationService.getInstance();
        Location lastKnownLocation = locationService.getBestLastKnownLocation();

        if (lastKnownLocation == null) {
            return;
        }

        final Location location = lastKnownLocation;

        CommonUtils.logDebug("NavigateFragment.setCurrentLocationAsRoutePoint.startGeoCoding");
        GeoCoderHelper.getInstance().startGeoCoding(location.getLatitude(), location.getLongitude(), new GeoCoderHelper.LocationNameListener() {
            @Override
            public void onLocationName(final String name) {

                // The geocoder answers later, so the callback stops if f0() is null or finishing
                // by then.
                if (f0() == null || f0().isFinishing()) {
                    return;
                }

                final PoiPinpointModel model = new PoiPinpointModel();
                model.setName(name);
                model.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude()).withLon(location.getLongitude()));

                // The view change is posted with runOnUiThread. The index was captured when the
                // request started, so it is the view at that index when the callback runs that
                // gets the result.
                f0().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoutePointView pointView = routePoints.get(index);
                        pointView.setSelectedItem(model);

                        ((ToolbarActivity) f0()).setTitleText(model.getDisplayName());
                    }
                });

            }
        });

    }

    @Override
    public void onRoutePointSelected(RoutePointView routePointView) {

        // Undoes what showSearchResults changed: clears the results, restores the input layout and
        // swap overlay, and shows every route point again.
        currentPoint = routePointView;

        searchAdapter.setModel(null);
        searchResultsList.setVisibility(View.GONE);
        poiListLayout.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);

        for (RoutePointView point : routePoints) {
            point.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRoutePointRemove(RoutePointView routePointView) {

        // The container index equals the routePoints index, because both are changed together. The
        // add button may reappear afterwards.
        removeRoutePoint(routePointContainer.indexOfChild(routePointView));
        updateAddButtonVisibility();
    }

    @Override
    public void onRoutePointLocate(RoutePointView routePointView) {

        setCurrentLocationAsRoutePoint(routePointContainer.indexOfChild(routePointView));
    }

    @Override
    public void onRoutePointCalculate(RoutePointView routePointView) {

        calculateRoute();

    }

    @Override
    public void onRoutePointSearch(String query, RoutePointView routePointView) {

        currentPoint = routePointView;
        searchQuery = query;

        // The search is biased to the last known location, and its result arrives as
        // EventGetSearchDataSuccess.
        DataManager.getInstance().requestSearchData(query, true, LocationUtils.fromLocation(LocationService.getInstance().getBestLastKnownLocation()));
    }

    @Override
    public void onPoiSelected(SearchApiPoiItem item) {

        selectSearchResult(new PoiPinpointModel(item));
    }

    public void selectSearchResult(PoiPinpointModel item) {

        // The keyboard is hidden only when the focused view is an EditText.
        View view = f0().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard((EditText) view);
        }

        currentPoint.setSelectedResult(item);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // A null item from the adapter is ignored.
        SearchApiPoiItem item = searchAdapter.getItem(i);

        if (item != null) {

            PoiPinpointModel poi = new PoiPinpointModel(item);
            selectSearchResult(poi);
        }

    }

    @EventHandler
    public void onEventGetSearchDataSuccess(EventGetSearchDataSuccess event) {
        final SearchApiItemModel model = (SearchApiItemModel) event.getData();
        // The stored query is passed along so favorites can be matched against the text that
        // produced these results.
        showSearchResults(model, searchQuery);
    }

    private void showSearchResults(SearchApiItemModel model, String searchQuery) {

        // An existing selection on currentPoint blocks the results, so a late search response does
        // not cover a point already chosen.
        if (currentPoint.hasSelectedItem()) {
            // do not modify adapter if an item has already been selected
            return;
        }

        // With no POI items, nothing is shown and no favorites are merged, even if a favorite
        // would match the query.
        if (model.getPoiItems() == null || model.getPoiItems().size() == 0) {
            return;
        }

        addMatchingFavorites(model, searchQuery);

        searchAdapter.setModel(model);
        poiListLayout.setVisibility(View.GONE);
        searchResultsList.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.GONE);

        // While results are listed, only the point being searched stays visible;
        // onRoutePointSelected shows the others again.
        for (RoutePointView pointView : routePoints){
            if (currentPoint == pointView) {
                continue;
            }
            pointView.setVisibility(View.GONE);
        }

    }

    /**
     * Each saved location whose display name contains the query, case-insensitively, is added to
     * the results as a favorite item. Entries marked as current location are skipped.
     */
    private void addMatchingFavorites(SearchApiItemModel model, String searchQuery) {
        List<LocationModel> locationModels = DataHelper.getInstance().getLocations();

        // check against favorites
        if (locationModels != null) {

            for (LocationModel locationModel : locationModels) {

                if (locationModel.getDisplayName().toLowerCase().contains(searchQuery.toLowerCase(Locale.ENGLISH))) {

                    if (locationModel.isCurrentLocation()) {
                        // do not include current location
                        continue;
                    }

                    SearchApiPoiItem searchApiPoiItem = new SearchApiPoiItem();
                    searchApiPoiItem.setPoiId(locationModel.getPoiId());
                    searchApiPoiItem.setName(locationModel.getDisplayName());
                    // The POI coordinate is preferred; the pinpoint coordinate is used only when
                    // there is no POI coordinate.
                    searchApiPoiItem.setCoordinate(locationModel.getPoiCoordinate() != null ? locationModel.getPoiCoordinate() : locationModel.getPinpointCoordinate());
                    searchApiPoiItem.setFavorite(true);

                    // Each match is inserted at index 0, so matches end up in reverse order at the
                    // top. For example, favorites X then Y give a list starting with Y, X.
                    model.getPoiItems().add(0, searchApiPoiItem);
                }

            }
        }
    }

    private void clearModeSelection() {
        carModeButton.setSelected(false);
        transitModeButton.setSelected(false);
        bikeModeButton.setSelected(false);
        walkModeButton.setSelected(false);
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the selected time, or at the current time when none is set. Its
        // 24-hour setting comes from the app, and the choice comes back through onTimeSet.
        calendar.setTimeInMillis(getSelectedTimeMillis());

        TimePickerDialog tpd = new TimePickerDialog(f0(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), MyApplication.getInstance().is24HourFormat());
        tpd.show();
    }

    private void highlightModeFrame(FrameLayout frame) {

        // All four frames are reset to the neutral color before the chosen one gets the highlight
        // color, so only one frame looks selected.
        carModeFrame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099985));
        walkModeFrame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099985));
        transitModeFrame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099985));
        bikeModeFrame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099985));

        frame.setBackgroundColor(ContextCompat.getColor(f0(), 2131099912));
    }

    private void updateAddButtonVisibility() {
        // With five or more points and the button not already GONE, the button is hidden.
        // Otherwise, any button that is not VISIBLE is made visible.
        if (routePoints.size() >= 5 && addPointButton.getVisibility() != View.GONE) {
            addPointButton.setVisibility(View.GONE);
        }
        else if (addPointButton.getVisibility() != View.VISIBLE) {
            addPointButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimeText() {
        // Reads through getSelectedTimeMillis, so a past selection is moved to the next day before
        // it is shown.
        timeText.setText(FormatUtils.getInstance().formatTimeOfDay(getSelectedTimeMillis()));
    }

    private void restoreRouteState() {

        // The route paint color is reapplied from the app setting, so a change made elsewhere
        // shows on return.
        applyBackground(Q0());

        Paint paint = routeOverlay.getPaint();
        paint.setColor(MyApplication.getInstance().getRouteColor());
        routeOverlay.setPaint(paint);

        if (routingModel != null) {
            displayRoute(routingModel);
        }

        if (panelExpanded) {
            showPanelExpanded();
        }

        mapView.invalidate();

    }

    @EventHandler
    public void onGetRouteInfoSuccess(EventGetRouteInfoSuccess event) {
        CommonUtils.logDebug("onGetRouteInfoSuccess");

        // ignore the result if the activity is gone
        if (f0() == null || f0().isFinishing()) {
            return;
        }

        // The event carries a JSONObject. It is turned back into a string and parsed by Gson into
        // a RoutingModel, and parseInfoFields() is called on the model before it is displayed.
        Gson gson = new GsonBuilder().c().create();
        RoutingModel model = gson.fromJson(((JSONObject) event.getData()).toString(), RoutingModel.class);
        model.parseInfoFields();
        displayRoute(model);

        // The progress dialog from calculateRoute is closed here on success; onRequestFailed
        // closes it on failure.
        hideProgressDialog();
    }

    /**
     * Shows a route: stores the model, redraws the polyline, sets up the zoom, builds the summary
     * and steps, fills the panel list, hides the route input and enables the toggle button.
     */
    private void displayRoute(RoutingModel model) {

        CommonUtils.logInfo("NavigateFragment", "shape count: " + model.getSlider().getShapes().size());

        routingModel = model;

        clearRouteOverlays();

        // The zoom cap and scroll limit are lifted before R() is given the route's bounding box.
        mapView.setMaxZoomLevel(22f);
        mapView.setScrollableAreaLimit(null);
        mapView.R(model.getSlider().getBoundingBox().getMapBoundingBox(), true, false, false);

        routeOverlay = new RoutePolylineOverlay();
        Paint paint = routeOverlay.getPaint();
        paint.setColor(MyApplication.getInstance().getRouteColor());
        routeOverlay.setPaint(paint);

        for (RoutingModel.Slider.ShapeRouteInfo shapeRouteInfo : model.getSlider().getShapes()) {
            routeOverlay.addPoint(shapeRouteInfo.getLat(), shapeRouteInfo.getLng());
        }

        // F() is given 90% of the current zoom level, and the max and min zoom are then set to 2
        // above and 1 below the level reported afterwards. For example, 10 gives a range of 9 to
        // 12.
        mapView.F(mapView.getZoomLevel() * 0.9f);
        mapView.setMaxZoomLevel(mapView.getZoomLevel() + 2);
        mapView.setMinZoomLevel(mapView.getZoomLevel() - 1);

        if (useRouteSummary) {
            showRouteSummary(model);
            updateRouteSummary();
            loadStepData(model.getSlider().getSteps());

        } else {
            // In this branch the first step's coordinate gets the single marker when there is more
            // than one step. Steps are then requested for the first step's datetime and the
            // current map bounding box.
            if (model.getSlider().getSteps().size() > 1) {
                addDestinationMarker(((RoutingModel.Slider.StepRouteInfo) routingModel.getSlider().getSteps().get(0)).getCoordinate());
            }
            requestRouteSteps(((RoutingModel.Slider.StepRouteInfo) model.getSlider().getSteps().get(0)).getDatetime(), mapView.getBoundingBox());
        }

        // Set after loadStepData, because that method replaces the stepItems list object.
        maneuverAdapter.setItems(stepItems);

        routeInputLayout.setVisibility(View.INVISIBLE);

        // After H() the overlays are added again; showOverlays skips this when slidingPanel.D() is
        // true.
        slidingPanel.H();
        showOverlays();

        CommonUtils.fadeInView(panelToggleButton, 500);
        panelToggleButton.setOnClickListener(this);
        panelToggleButton.setClickable(true);
        panelToggleButton.setFocusable(true);
    }

    /**
     * Turns each step into a map marker with a weather bitmap, and into a PoiModel that is stored
     * on the marker and added to stepItems. The running index i is passed to the per-step weather
     * getters.
     */
    private void loadStepData(ArrayList<RoutingModel.Slider.StepRouteInfo> steps) {
        stepOverlay.clear();

        stepItems = new ArrayList<PoiModelWithManouverTime>();

        int i = 0;
        for (RoutingModel.Slider.StepRouteInfo stepRouteInfo : steps) {

            CommonUtils.logInfo("loadStepData", stepRouteInfo.toString());

            Marker stepMarker = new Marker("test", "test", new LatLng(stepRouteInfo.getCoordinate().getLat(), stepRouteInfo.getCoordinate().getLon()));

            DrawableIcon icon = new DrawableIcon(new BitmapDrawable(G0(), BitmapUtils.createWeatherBitmap(f0(), stepRouteInfo.getWxType(i), stepRouteInfo.getTemp(i), stepRouteInfo.isDaylight(), stepRouteInfo.getManeuverTimeFormatted())));
            icon.setMarker(stepMarker);
            stepMarker.setIcon(icon);
            stepMarker.setSnippet(stepRouteInfo.getManeuverTimeFormatted());

            PoiModel pm = new PoiModel();
            pm.setLatitude(stepRouteInfo.getCoordinate().getLat());
            pm.setLongitude(stepRouteInfo.getCoordinate().getLon());
            pm.setDaylight(stepRouteInfo.isDaylight());
            pm.setTemperature(stepRouteInfo.getTemp(i));
            pm.setWeatherIcon(stepRouteInfo.getWxType(i));
            pm.setAdditionalData(stepRouteInfo.getWind(i), stepRouteInfo.getWindDirection(i), stepRouteInfo.getRain(i));
            pm.setPrecType(stepRouteInfo.getPrecType(i));

            // The PoiModel stored on the marker is what onInfoTap checks and sends to the detail
            // screen.
            stepMarker.setData(pm);

            stepMarker.addToMap(mapView);

            stepOverlay.addMarker(stepMarker);

            i++;

            String maneuverTimeFormatted = stepRouteInfo.getManeuverTimeFormatted();
            stepItems.add(new PoiModelWithManouverTime(pm, maneuverTimeFormatted));
        }

        // Lists with more than five steps get one empty item at the end.
        if (stepItems.size() > 5) {
            stepItems.add(new PoiModelWithManouverTime()); // add an empty trailing item
        }

        mapView.invalidate();
    }

    private void addDestinationMarker(MapCoordinateModel coord) {

        // The overlay is cleared first, so at most one destination marker is shown.
        markerOverlay.clear();

        Marker marker = new Marker("test", "test", new LatLng(coord.getLat(), coord.getLon()));
        DrawableIcon icon = new DrawableIcon(G0().getDrawable(2131231242));
        marker.setIcon(icon);

        marker.addToMap(mapView);

        markerOverlay.addMarker(marker);

        mapView.invalidate();
    }

    private void updateRouteSummary() {

        // The title shows the first and last selected points, each shortened and cut to 16
        // characters, with a resource string between them. It is set only when both exist.
        PoiPinpointModel start = getSelectedPoint(true);
        PoiPinpointModel end   = getSelectedPoint(false);

        if (start != null && end != null) {

            String first = FormatUtils.truncateWithEllipsis(shortenAddress(start.getDisplayName()), 16, 0);
            String second = FormatUtils.truncateWithEllipsis(shortenAddress(end.getDisplayName()), 16, 0);

            ((ToolbarActivity) f0()).setTitleText(first + " " + G0().getString(2131690373) + " " + second);

        }

        // Car, bike and transit are checked in that order; the last icon is used when none of them
        // is selected, which means walk.
        modeIcon.setImageResource(carModeButton.isSelected() ? 2131231252 : bikeModeButton.isSelected() ? 2131231249 : transitModeButton.isSelected() ? 2131231256 : 2131231264);

        updateScaleBar();
    }

    /**
     * The scale bar covers about 48 dp, and the product of that pixel count and the projection's
     * l() value is treated as meters. That distance is rounded to one significant digit and the
     * bar width is recomputed from it. For example, 144 px times 3.2 gives 460.8; the digit length
     * of 460 gives exp 100; the rounded value is 500; the width is 500 / 3.2 = 156 px, labeled
     * "500m".
     */
    private void updateScaleBar() {

        double unit = mapView.getProjection().l(mapView.getCenter().d());
        int scalePixels = CommonUtils.dpToPx(f0(), 48);

        double scaleMeters = scalePixels * unit;
        boolean kilometers = scaleMeters > 1000;

        int number = (int)scaleMeters;
        double exp = (int)Math.pow(10, String.valueOf(number).length() - 1);
        number = (int)(Math.round(scaleMeters / exp) * exp);

        CommonUtils.logDebug("distance: " + scaleMeters);
        CommonUtils.logDebug("distance rounded: " + number);
        CommonUtils.logDebug("width: " + scalePixels);

        // With distance unit 0 and more than 1000 m, the value is rounded to whole miles of 1609
        // m. For example, 2000 becomes 1609, so the bar shows exactly 1 mi.
        if (MyApplication.getInstance().getDistanceUnit() == 0 && kilometers) {
            number = (int)(Math.round(number / 1609.0) * 1609.0);
        }
        int width = (int)(number / unit);
        CommonUtils.logDebug("width rounded: " + width);

        ViewGroup.LayoutParams params = scaleBar.getLayoutParams();
        params.width = width;
        scaleBar.setLayoutParams(params);

        if (MyApplication.getInstance().getDistanceUnit() == 0) {
            // Unit 0 shows miles or feet, with feet as meters times 3.2808399; for example, 500 m
            // shows as about 1640ft. Other units show km by integer division, or plain meters.
            scaleText.setText(FormatUtils.getInstance().formatRoundedInteger(kilometers ? number / 1609.0 : number * 3.2808399) + (kilometers?"mi":"ft"));
        } else {
            scaleText.setText((kilometers ? number / 1000 : number) + (kilometers?"km":"m"));
        }
    }

    /**
     * Only addresses whose third comma-separated part is "United States", compared ignoring case,
     * are cut to their first two trimmed parts. For example, "A, B, United States" becomes "A, B";
     * other addresses are returned unchanged.
     */
    private String shortenAddress(String address) {
        String[] split = address.split(",");
        if (split.length > 2 && split[2].trim().equalsIgnoreCase("United States")) {
            split = Arrays.copyOfRange(split, 0, 2);

            String name = "";
            for (int i=0;i<split.length;i++) {
                name += split[i].trim() + (i < split.length - 1 ? ", " : "");
            }

            address = name;
        }

        return address;
    }

    private void showRouteSummary(RoutingModel model) {

        String minTempStr = minTemperature(model.getSlider().getSteps());
        String maxTempStr = maxTemperature(model.getSlider().getSteps());
        String timeStr    = model.getSlider().getTravelTimeFormatted();
        String lengthStr  = model.getSlider().getTravelLengthFormatted();

        minTempText.setText(minTempStr);
        maxTempText.setText(maxTempStr);
        travelTimeText.setText(timeStr);
        travelLengthText.setText(lengthStr);

    }

    private void requestRouteSteps(String datetime, BoundingBox boundingBox) {
        CommonUtils.logInfo("loadStepData", "start");

        // The minimum corner is built from the bounding box's f() and h() and the maximum corner
        // from e() and g(). The zoom level is truncated to an int for the request.
        MapCoordinateModel min = new MapCoordinateModel().withLat(boundingBox.f()).withLon(boundingBox.h());
        MapCoordinateModel max = new MapCoordinateModel().withLat(boundingBox.e()).withLon(boundingBox.g());

        // build list of pointIds
        String pointIds = buildPoiIdList();

        DataManager.getInstance().requestRouteSteps(datetime, (int)mapView.getZoomLevel(), min, max, pointIds);

    }

    /**
     * An empty list gives "N/A". Otherwise the highest per-step temperature is converted and
     * formatted; for example, steps at 3, -1 and 5 give 5.
     */
    private String maxTemperature(ArrayList<RoutingModel.Slider.StepRouteInfo> steps) {

        if (steps.size() == 0) {
            return "N/A";
        }

        double max = -Double.MAX_VALUE;
        int index = 0;
        for (RoutingModel.Slider.StepRouteInfo stepInfo :  steps) {
            double temp = stepInfo.getTemp(index);

            if (temp > max) {
                max = temp;
            }

            index++;
        }

        return FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(max));
    }

    /**
     * Mirrors maxTemperature: steps at 3, -1 and 5 give -1.
     */
    private String minTemperature(ArrayList<RoutingModel.Slider.StepRouteInfo> steps) {

        if (steps.size() == 0) {
            return "N/A";
        }

        double min = Double.MAX_VALUE;
        int index = 0;
        for (RoutingModel.Slider.StepRouteInfo stepInfo : steps) {
            double temp = stepInfo.getTemp(index);
            if (temp < min) {
                min = temp;
            }
            index++;
        }

        return FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(min));
    }

    private void showPanelCollapsed() {

        // The collapsed look puts the route overlays back on the map.
        panelTitle.setText(2131689963);
        panelArrow.setRotation(180);

        CommonUtils.crossfadeImageBitmap(f0(), panelToggleButton, BitmapFactory.decodeResource(G0(), 2131230846));

        showOverlays();
    }

    /**
     * The expanded look removes the route overlays from the map while the step list is in view.
     */
    private void showPanelExpanded() {

        panelTitle.setText(2131689964);
        panelArrow.setRotation(0);

        CommonUtils.crossfadeImageBitmap(f0(), panelToggleButton, BitmapFactory.decodeResource(G0(), 2131230847));

        AnalyticsTracker.getInstance().trackEvent("Waypoints List");

        clearRouteOverlays();
    }

    private void showOverlays() {

        // When slidingPanel.D() is true the overlays are left off, which keeps them hidden while
        // the panel is in that state.
        if (slidingPanel.D()) {
            return;
        }

        // Removing the overlays first keeps them from being added twice.
        clearRouteOverlays();

        mapView.getOverlays().add(routeOverlay);
        mapView.getOverlays().add(stepOverlay);
        mapView.getOverlays().add(markerOverlay);
        mapView.invalidate();
    }

    /**
     * Saved points fill the views in order. The number of waypoints added is the count minus the
     * two default views, so three saved points give one waypoint and fill [Start, W, End]. With
     * nothing saved, the current location fills the start point.
     */
    private void restoreRoutePoints() {
        ArrayList<PoiPinpointModel> points = MyApplication.getInstance().getRouteStorage().getSavedRoutePoints();

        if (points.size() == 0) {

            setCurrentLocationAsRoutePoint(0);

        } else {

            int pointAddCount = points.size() - 2;
            for (int i=0;i<pointAddCount;i++) {
                addRoutePoint(RoutePointView.RoutePointType.Waypoint);
            }

            int index = 0;
            for (PoiPinpointModel poi : points) {
                RoutePointView pointView = routePoints.get(index);
                pointView.setSelectedItem(poi);
                index++;
            }
        }
    }

    private void calculateRoute() {

        // Fewer than two points with a selection shows a toast and sends no request.
        if ( ! hasTwoOrMorePoints()) {
            Toast.makeText(f0(), 2131689962, Toast.LENGTH_LONG).show();
            return;
        }

        showProgressDialog();
        ((BaseActivity) f0()).hideKeyboard();

        // The route is saved before the request, so restoreRoutePoints brings the points back even
        // if the request fails.
        saveSelectedRoute();

        DataManager.getInstance().requestRouteInfo(buildCoordinatesParam(), buildTransportModes(), getSelectedStartTimeString());
    }

    /**
     * Coordinates of selected points are joined with commas in list order, and points without a
     * selection are skipped.
     */
    private String buildCoordinatesParam() {

        StringBuffer buffer = new StringBuffer();

        for (RoutePointView point : routePoints) {

            if (point.hasSelectedItem()) {
                if (buffer.length() != 0) {
                    buffer.append(",");
                }

                buffer.append(point.getSelectedItem().getPinpointOrPoiCoordinate().getCoordinateStringForUrl());
            }
        }

        return buffer.toString();
    }

    /**
     * Walk gives "pedestrian;" and bike gives "bicycle;". Car and transit both send an empty
     * string.
     */
    private String buildTransportModes() {
        if (walkModeButton.isSelected()) {
            return "pedestrian;";
        }
        if (bikeModeButton.isSelected()) {
            return "bicycle;";
        }

        return "";
    }

    /**
     * A time more than two minutes in the past is moved forward one day, and the field itself is
     * updated. For example, 08:00 checked at 09:00 becomes 08:00 the next day, while 08:59 checked
     * at 09:00 stays as it is.
     */
    private long getSelectedTimeMillis() {
        if (selectedTimeMillis == -1) {
            return System.currentTimeMillis();
        }

        if (selectedTimeMillis + 2 * 60 * 1000 < System.currentTimeMillis()) {
            // if selected time is in the past, set start time for tomorrow
            selectedTimeMillis += 24 * 60 * 60 * 1000;
        }

        return selectedTimeMillis;
    }

    /**
     * Joins the POI ids of routingModel's list with commas, so it needs a route already stored by
     * displayRoute.
     */
    private String buildPoiIdList() {

        StringBuffer poiIds = new StringBuffer();

        for (RoutingModel.RouteListInfo routeListInfo : routingModel.getList()) {
            if (poiIds.length() != 0) {
                poiIds.append(",");
            }

            poiIds.append(routeListInfo.getPoiId());
        }

        return poiIds.toString();
    }

    private String getSelectedStartTimeString() {

        // The selected time, after any move to the next day, is formatted with the Joda formatter
        // from ISODateTimeFormat.h() and sent as the route start time.
        DateTime dateTime = new DateTime(getSelectedTimeMillis());
        String str = ISODateTimeFormat.h().e(dateTime);

        CommonUtils.logInfo("getSelectedStartTimeString", "iso time: " + str);

        return str;
    }

    /**
     * Return either first or last selected point, or null if none is selected.
     */
    private PoiPinpointModel getSelectedPoint(boolean startPoint) {

        // A start lookup returns the first selected item, and an end lookup keeps the last one.
        // For example, [A, unselected, C] gives A and C, and no selections give null.
        PoiPinpointModel current = null;

        for (RoutePointView point : routePoints) {

            if (point.hasSelectedItem()) {
                if (startPoint) {
                    return point.getSelectedItem();
                } else {
                    current = point.getSelectedItem();
                }
            }
        }

        return current;
    }

    /**
     * Counts views that have a selection, not views. For example, [A, unselected, C] counts 2 and
     * passes.
     */
    private boolean hasTwoOrMorePoints() {
        int count = 0;

        for (RoutePointView point : routePoints) {

            if (point.hasSelectedItem()) {
                count++;
            }
        }

        return count >= 2;
    }

    @EventHandler
    public void onRequestFailed(EventNetworkRequestFailed result) {

        if (result.getMessage() != null) {
            CommonUtils.logDebug(result.getMessage());
        }

        // Only route requests are handled here. They close the progress dialog, and a message
        // containing "no_route_found", in any case, also shows a toast.
        if (result.getRequestClass().equals(GetRouteInfo.class)) {
            hideProgressDialog();
            if (result.getMessage() != null && result.getMessage().toLowerCase().contains("no_route_found")) {

                Toast.makeText(f0(), 2131689961, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void clearRouteOverlays() {

        // Each of the three overlays is passed to mapView.u() before the map is redrawn.
        mapView.u(routeOverlay);
        mapView.u(stepOverlay);
        mapView.u(markerOverlay);

        mapView.invalidate();

    }

    /**
     * Returns to route input. The model is cleared, the panel and overlays are reset, and the
     * toggle button fades out and stops taking clicks.
     */
    private void resetRoute() {

        routingModel = null;

        routeInputLayout.setVisibility(View.VISIBLE);
        resetPanel();

        CommonUtils.fadeOutView(panelToggleButton, 500);
        panelToggleButton.setOnClickListener(null);
        panelToggleButton.setClickable(false);
        panelToggleButton.setFocusable(false);
    }

    private void resetPanel() {

        // The overlays are cleared before slidingPanel.A() is called.
        clearRouteOverlays();
        slidingPanel.A();
    }

    private void initMap() {

        // Sets up the tile source and an auto-updating overlay provider, enables the disk cache,
        // centers the map, creates the three route overlays and hooks up the map listener.
        tileSource = new RadarTileSource(f0(), null, null, mapView);

        OverlayProvider overlayProvider = new OverlayProvider(f0(), tileSource, mapView);
        overlayProvider.init(MyApplication.getInstance().getApplicationContext());

        ITileOverlayUpdater overlayUpdater = overlayProvider;
        overlayUpdater.setAutoUpdate(true);

        OverlayHelper overlayHelper = new OverlayHelper(overlayUpdater);
        overlayHelper.setBackgroundColor(G0().getColor(android.R.color.transparent));


        CommonUtils.logDebug("CACHE KEY: " + tileSource.getCacheKey());

        mapView.setTileSource(tileSource);
        mapView.setDiskCacheEnabled(true);

        ArrayList<PoiPinpointModel> points = MyApplication.getInstance().getRouteStorage().getSavedRoutePoints();
        Location location = LocationService.getInstance().getBestLastKnownLocation();

        LatLng point = null;

        // The center comes from the first saved route point, then the last known location, then
        // initialLocation's pinpoint or POI coordinate, then a fixed coordinate.
        if (points != null && points.size() > 0 && points.get(0) != null && points.get(0).getPinpointOrPoiCoordinate() != null) {
            point = new LatLng(points.get(0).getPinpointOrPoiCoordinate().getLat(), points.get(0).getPinpointOrPoiCoordinate().getLon());
        }
        else if (location != null) {
            point = new LatLng(location.getLatitude(), location.getLongitude());
        }
        else if (initialLocation != null) {
            if (initialLocation.getPinpointCoordinate() != null) {
                point = new LatLng(initialLocation.getPinpointCoordinate().getLat(), initialLocation.getPinpointCoordinate().getLon());
            } else {
                point = new LatLng(initialLocation.getPoiCoordinate().getLat(), initialLocation.getPoiCoordinate().getLon());
            }
        } else {
            // vienna, default
            point = new LatLng(48.208708, 16.372303);
        }

        mapView.A(point);

        routeOverlay    = new RoutePolylineOverlay();
        // markerTapListener is declared further down but is an instance field initializer, so it
        // is already set when initMap runs.
        stepOverlay     = new StepMarkerOverlay(f0(), markerTapListener);
        markerOverlay   = new MarkerOverlay(f0(), new ArrayList<Marker>(), null);

        showOverlays();

        mapView.e(mapListener);

        updateScaleBar();
    }

    private MarkerOverlay.MarkerTapListener<Marker> markerTapListener = new MarkerOverlay.MarkerTapListener<Marker>() {

        @Override
        public boolean onTap(int index, Marker marker) {
            // Returning false for plain taps leaves them unconsumed; only info taps act.
            return false;
        }

        /**
         * Open POI detail screen.
         */
        @Override
        public boolean onInfoTap(int index, Marker marker) {

            // poiDetailOpen stops double taps from launching two detail screens until F1 clears
            // it. Only markers whose data is a PoiModel, which loadStepData sets, open the detail
            // screen, with the maneuver time and the current title passed along.
            if (f0() != null && ! f0().isFinishing() && ! poiDetailOpen) {

                if (marker.getData() instanceof PoiModel) {

                    poiDetailOpen = true;
                    Intent intent = new Intent(f0(), PoiDetailActivity.class);
                    intent.putExtra("data", (Parcelable) marker.getData());
                    intent.putExtra("MANEUVER_TIME", marker.getSnippet());
                    intent.putExtra("POI_DETAIL_TITLE_KEY", ((ToolbarActivity) f0()).getTitleText());

                    startActivity(intent);

                }
            }

            return false;
        }
    };

    private boolean poiDetailOpen = false;

    private void swapRoutePoints() {

        // Selections are mirrored around the middle, pairing index i with index size - 1 - i,
        // while the views stay in place. For example, [A, B, C] becomes [C, B, A] and the middle
        // point keeps its item.
        for (int i=0;i<routePoints.size()/2;i++) {

            if ((routePoints.size()/2) %2 == 0 && i == routePoints.size()/2) {
                return;
            }

            PoiPinpointModel tempModel = routePoints.get(routePoints.size() - 1 - i).getSelectedItem();
            routePoints.get(routePoints.size() - 1 - i).setSelectedItem(routePoints.get(i).getSelectedItem());
            routePoints.get(routePoints.size() - 1 - i);
            routePoints.get(i).setSelectedItem(tempModel);

        }

        // The title is rebuilt only when both the first and last views have items, using their
        // full display names cut to 16 characters.
        if (routePoints.size() > 1 && routePoints.get(routePoints.size() - 1).getSelectedItem() != null && routePoints.get(0).getSelectedItem() != null) {

            String first = FormatUtils.truncateWithEllipsis(routePoints.get(0).getSelectedItem().getDisplayName(), 16, 0);
            String second = FormatUtils.truncateWithEllipsis(routePoints.get(routePoints.size() - 1).getSelectedItem().getDisplayName(), 16, 0);

            ((ToolbarActivity) f0()).setTitleText(first + " " + G0().getString(2131690373) + " " + second);
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {

        CommonUtils.logInfo("onTimeSet", "hourOfDay: " + hours + " minute: " + minutes);

        // The time is built for today at the picked hour and minute, with seconds cleared. If it
        // is already past, getSelectedTimeMillis moves it to tomorrow; for example, 07:30 picked
        // at 10:00 becomes 07:30 the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        selectedTimeMillis = calendar.getTimeInMillis();

        updateTimeText();

    }

    @Override
    public void p1() {
        super.p1();
        // clean up map overlays
        if (stepOverlay != null) {
            stepOverlay.clear();
        }
        if (routeOverlay != null) {
            routeOverlay.destroy();
        }
        if (markerOverlay != null) {
            markerOverlay.clear();
        }

    }

    @Override
    public void onLoaded() {

        ((ToolbarActivity) f0()).setTitleText(f0().getString(2131689957));

        // Each call undoes one layer: first n() when slidingPanel.D() is true, then resetRoute
        // when a route is shown, and only then f0().finish().
        if (slidingPanel.D()){
            slidingPanel.n();
        }
        else if (routeInputLayout.getVisibility() != View.VISIBLE){
            resetRoute();
        }
        else {
            f0().finish();
        }
    }
}
