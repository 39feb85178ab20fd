/*
 * Runs the route-planning screen: the user fills start, optional waypoints and destination fields,
 * picks a transport mode and start time, then requests a route and sees it on a map with weather
 * markers, a summary, a sliding step list and a distance scale. Search text goes to
 * NetworkManager, and results come back as EventBus events that fill the list under the field held
 * in activeSearchView. A route request saves the selected points to preferences, and the returned
 * JSON is parsed into a RoutingModel that showRoute draws. The searchViews list must stay in the
 * same order as the children of searchFieldsLayout, because view indexes taken from the layout are
 * used as list indexes. Events arrive only between onStart and onStop, and onCreateView must build
 * every view before initMap and onActivityCreated use them.
 */
package com.solvivik.morecast.ui.fragment;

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
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBasic;
import com.mapbox.mapboxsdk.views.MapView;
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
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.network.response.RoutingModel;
import com.solvivik.morecast.network.response.RoutingModel.RouteListInfo;
import com.solvivik.morecast.network.response.RoutingModel.Slider.ShapeRouteInfo;
import com.solvivik.morecast.network.response.RoutingModel.Slider.StepRouteInfo;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetRouteInfoSuccess;
import com.solvivik.morecast.network.event.EventGetRouteStepInfoSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.model.search.SearchApiItemModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.GetRouteInfo;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;
import com.solvivik.morecast.ui.activity.PoiDetailActivity;
import com.solvivik.morecast.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.morecast.ui.adapter.NavigateListAdapter;
import com.solvivik.morecast.ui.adapter.SearchPlacesAdapter;
import com.solvivik.morecast.ui.view.NavigateSearchView;
import com.solvivik.morecast.ui.view.NavigateSearchView.NavPointType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class NavigateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		NavigateSearchView.OnSearchAction, TimePickerDialog.OnTimeSetListener, OnBackPressedListener,
		ISearchPlacesAdapterDelegate {

	// ---------------------------------------
	// private members

	private ListView searchResultsList;
	/**
	 * Its delegate is this fragment, so taps inside the adapter also end in setSelectedItem.
	 */
	private SearchPlacesAdapter searchPlacesAdapter;
	/**
	 * The field that receives a picked search result; focusSearchView, onSearch and
	 * onHideSearchResults reassign it, and onCreateView sets it before any result can arrive.
	 */
	private NavigateSearchView activeSearchView;
	/**
	 * Index 0 is the start, the last entry is the destination and waypoints sit between them;
	 * addSearchView keeps it at no more than 5 entries and in step with searchFieldsLayout.
	 */
	private ArrayList<NavigateSearchView> searchViews = new ArrayList<NavigateSearchView>();
	/**
	 * Kept so that results arriving later can be matched against the favourite places by the same
	 * text.
	 */
	private String lastSearchQuery;
	/**
	 * Read from the fragment arguments and used only as a fallback map center when there is
	 * neither a saved route point nor a device location.
	 */
	private LocationModel initialLocation;

	private LinearLayout startTimeLayout;
	private TextView startTimeText;

	private TextView routeSummaryTempMax;
	private TextView routeSummaryTempMin;
	private TextView routeSummaryDuration;
	private TextView routeSummaryDistance;
	private LinearLayout routeSummaryBottomLayout;

	private RelativeLayout bigDistanceLayout;
	private TextView bigDistanceText;

	/**
	 * Selects how a shown route is decorated: step markers with maneuver times when true,
	 * otherwise a current-location marker plus step info loaded for the visible area; it also
	 * gates the scale update on zoom.
	 */
	private boolean summaryMode = true;

	private MapView mapView;
	private PathOverlay routePathOverlay;
	private MarkerItemizedOverlayPoi poiMarkerOverlay;
	private ItemizedIconOverlay currentLocationOverlay;

	private MapboxHereBaseLayer tileLayer;

	private LinearLayout inputLayout;
	private LinearLayout inputTopLayout;
	private LinearLayout searchFieldsLayout;
	private View addWaypointButton;
	private View goButton;

	private FrameLayout carModeLayout;
	private FrameLayout motorBikeModeLayout;
	private FrameLayout bikeModeLayout;
	private FrameLayout walkModeLayout;
	private ImageView selectedModeIcon;
	private ImageView carIcon;
	private ImageView motorBikeIcon;
	private ImageView bikeIcon;
	private ImageView walkIcon;

	private SlidingUpPanelLayout slidingPanel;
	private LinearLayout panelDragView;
	private TextView showListLabel;
	private ImageView showListIcon;
	private ListView routeListView;
	private NavigateListAdapter routeListAdapter;
	/**
	 * True once the panel has slid to at least half height; it lets the panel headers change only
	 * when the offset crosses 0.5, not on every slide callback.
	 */
	private boolean listModeActive;
	private View switchStartDestButton;
	private ImageView togglePanelButton;
	/**
	 * Non-null only while a route is shown; onResume redraws it through restoreViewState and
	 * getRoutePoiIds reads its list, while resetRoute clears it.
	 */
	private RoutingModel routingModel;

	/**
	 * Only zoom changes matter here, because the scale bar width depends on the ground resolution
	 * at the current zoom.
	 */
	private MapListener mapListener = new MapListener() {

		@Override
		public void onScroll(ScrollEvent event) {
			Utils.log("MapListener", "onScroll " + event.getUserAction());
		}

		@Override
		public void onZoom(ZoomEvent event) {
			Utils.log("MapListener", "onZoom " + event.getUserAction());

			if (summaryMode) {
				// when in summary mode update distance scale
				updateDistanceScale();
			}
		}

		@Override
		public void onRotate(RotateEvent event) {
		}
	};

	/**
	 * -1 means "leave now"; any other value is epoch milliseconds from the time picker, which
	 * getSelectedStartTimeMillis may push forward by a day.
	 */
	private long startTimeMillis = -1;
	/**
	 * Blocks a second detail screen while the first is opening; onResume clears it once the user
	 * comes back.
	 */
	private boolean poiDetailOpened = false;

	/**
	 * Markers whose related object is a PoiModel open the detail screen, passing the marker title
	 * (the maneuver time set in showStepMarkers) and the current toolbar title.
	 */
	private ItemizedIconOverlay.OnItemGestureListener markerGestureListener = new ItemizedIconOverlay.OnItemGestureListener<Marker>() {

		@Override
		public boolean onItemSingleTapUp(int index, Marker item) {
			// A tap arriving after the activity began finishing would start a new activity from a
			// dying one, so it is ignored.
			if (NavigateFragment.this.getActivity() != null && !NavigateFragment.this.getActivity().isFinishing()) {
				// prevent double click
				if (!poiDetailOpened) {
					// open poi detail view
					if (item.getRelatedObject() instanceof PoiModel) {
						// Set before startActivity so that a quick second tap, handled before
						// onResume runs again, does nothing.
						poiDetailOpened = true;
						Intent intent = new Intent(getActivity(), PoiDetailActivity.class);
						intent.putExtra("data", (Parcelable) item.getRelatedObject());
						intent.putExtra("MANEUVER_TIME", item.getTitle());
						BaseToolbarActivity baseToolbarActivity = (BaseToolbarActivity) getActivity();
						intent.putExtra("POI_DETAIL_TITLE_KEY",
								baseToolbarActivity.getToolbarTitleText());
						startActivity(intent);
					}
				}
			}
			// Returning false reports the tap as not consumed.
			return false;
		}

		@Override
		public boolean onItemLongPress(int index, Marker item) {
			return false;
		}
	};

	// ---------------------------------------
	// abstract implemented methods

	@Override
	public void doBackPress() {
		// Resets the title first, since route display and current-location lookups overwrite it.
		BaseToolbarActivity baseToolbarActivity = (BaseToolbarActivity) getActivity();
		baseToolbarActivity.setToolbarTitleText(getActivity().getString(R.string.navigate));

		// Back works in three levels: an expanded list collapses, a shown route (input hidden)
		// returns to the input form, and only the bare form closes the activity.
		if (slidingPanel.isPanelExpanded()) {
			slidingPanel.collapsePanel();
		} else if (inputLayout.getVisibility() != View.VISIBLE) {
			resetRoute();
		} else {
			getActivity().finish();
		}
	}

	// ---------------------------------------
	// inherited methods

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setFragmentPaddingNewSearchBar();

		// Both bottom controls are lifted by the bottom system bar inset plus 15 dp so they are
		// not drawn under a translucent navigation bar; the views come from onCreateView, which
		// runs first.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) togglePanelButton.getLayoutParams();
		params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig()
				.getPixelInsetBottom() + Utils.dpToPx(15);
		togglePanelButton.setLayoutParams(params);

		params = (ViewGroup.MarginLayoutParams) routeSummaryBottomLayout.getLayoutParams();
		params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig()
				.getPixelInsetBottom() + Utils.dpToPx(15);
		routeSummaryBottomLayout.setLayoutParams(params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigate, container, false);

		// see if arguments are supplied
		Bundle b = getArguments();
		// The argument is the location passed to newInstance; without it initMap falls back to
		// other centers.
		if (b != null) {
			// check if arguments contain location
			if (b.containsKey("LOCATION_MODEL_KEY")) {
				initialLocation = (LocationModel) b.getSerializable("LOCATION_MODEL_KEY");
			}
		}

		TrackingManager.get().trackPage("Navigate");

		searchResultsList = (ListView) view.findViewById(R.id.lvSearch);
		searchResultsList.setOnItemClickListener(this);
		searchPlacesAdapter = new SearchPlacesAdapter(getActivity(), SearchPlacesAdapter.AutocompleteLayoutType.NAVIGATE);
		searchPlacesAdapter.delegate = this;
		searchResultsList.setAdapter(searchPlacesAdapter);

		mapView = (MapView) view.findViewById(R.id.mapboxView);

		inputLayout = (LinearLayout) view.findViewById(R.id.llInput);
		inputTopLayout = (LinearLayout) view.findViewById(R.id.llInputTop);
		inputLayout.setVisibility(View.VISIBLE);

		goButton = view.findViewById(R.id.btnGo);
		goButton.setOnClickListener(this);

		addWaypointButton = view.findViewById(R.id.tvAdd);
		addWaypointButton.setOnClickListener(this);

		bikeModeLayout = (FrameLayout) view.findViewById(R.id.flBike);
		walkModeLayout = (FrameLayout) view.findViewById(R.id.flWalk);
		motorBikeModeLayout = (FrameLayout) view.findViewById(R.id.flMotorBike);
		carModeLayout = (FrameLayout) view.findViewById(R.id.flCar);

		routeSummaryTempMax = (TextView) view.findViewById(R.id.tvRouteSummarySmallTempMax);
		routeSummaryTempMin = (TextView) view.findViewById(R.id.tvRouteSummarySmallTempMin);
		routeSummaryDuration = (TextView) view.findViewById(R.id.tvRouteSummarySmallDuration);
		routeSummaryDistance = (TextView) view.findViewById(R.id.tvRouteSummarySmallDistance);
		routeSummaryBottomLayout = (LinearLayout) view.findViewById(R.id.llRouteSummaryBigBottom);

		bigDistanceLayout = (RelativeLayout) view.findViewById(R.id.rlRouteSummaryBigDistance);
		bigDistanceText = (TextView) view.findViewById(R.id.tvRouteSummaryBigDistance);

		searchFieldsLayout = (LinearLayout) view.findViewById(R.id.llSearchFields);
		// Start goes to position 0 and End is appended, giving exactly two fields, which
		// restoreSavedRoutePoints relies on before it adds waypoints; the start field gets focus.
		addSearchView(NavPointType.Start);
		addSearchView(NavPointType.End);
		focusSearchView(searchViews.get(0));
		restoreSavedRoutePoints();

		selectedModeIcon = (ImageView) view.findViewById(R.id.ivSelectedMode);
		carIcon = (ImageView) view.findViewById(R.id.ivCar);
		motorBikeIcon = (ImageView) view.findViewById(R.id.ivMotorbike);
		bikeIcon = (ImageView) view.findViewById(R.id.ivBike);
		walkIcon = (ImageView) view.findViewById(R.id.ivWalk);

		startTimeLayout = (LinearLayout) view.findViewById(R.id.llStartTime);
		startTimeText = (TextView) view.findViewById(R.id.tvStartTime);

		// Car is the default mode; getTransportProfile maps it to an empty profile string.
		carIcon.setSelected(true);
		carModeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.morecast_blue));

		carIcon.setOnClickListener(this);
		motorBikeIcon.setOnClickListener(this);
		bikeIcon.setOnClickListener(this);
		walkIcon.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);

		slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingPanel);
		panelDragView = (LinearLayout) view.findViewById(R.id.llSlidingLayoutPanel);
		showListLabel = (TextView) view.findViewById(R.id.tvShowList);
		showListIcon = (ImageView) view.findViewById(R.id.ivShowList);
		routeListView = (ListView) view.findViewById(R.id.lvRoute);

		// Panel height 0 and a hidden panel keep the list out of sight until showRoute calls
		// showPanel.
		slidingPanel.setDragView(panelDragView);
		slidingPanel.setOverlayed(true);
		slidingPanel.setPanelHeight(0);
		hideRoutePanel();

		routeListAdapter = new NavigateListAdapter(getActivity());
		routeListView.setAdapter(routeListAdapter);

		switchStartDestButton = view.findViewById(R.id.switchStartDest);
		switchStartDestButton.setOnClickListener(this);

		// The toggle button starts inert and is only made clickable by showRoute, and made inert
		// again by resetRoute.
		togglePanelButton = (ImageView) view.findViewById(R.id.togglePanel);
		togglePanelButton.setOnClickListener(null);
		togglePanelButton.setClickable(false);
		togglePanelButton.setFocusable(false);

		slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Utils.log("onPanelSlide", "percent: " + slideOffset);

				// Below half height the headers switch to "list" and the route overlays are shown;
				// at half or above the overlays are removed because the list covers the map.
				// Dragging from 0.3 to 0.6 calls showMapView once; falling back to 0.4 calls
				// showListView once.
				if (slideOffset < 0.5f) {
					if (listModeActive) {
						listModeActive = false;

						showListView();
					}
				} else {
					if (!listModeActive) {
						listModeActive = true;

						showMapView();
					}
				}
			}

			@Override
			public void onPanelHidden(View panel) {
				// nothing to do
			}

			@Override
			public void onPanelCollapsed(View panel) {
				// nothing to do
			}

			@Override
			public void onPanelAnchored(View panel) {
				// nothing to do
			}

			@Override
			public void onPanelExpanded(View panel) {
				// nothing to do
			}
		});

		// Must run after slidingPanel is assigned, because showOverlays inside it asks whether the
		// panel is expanded.
		initMap();

		return view;
	}

	@Override
	public void onCurrentLocationClicked(NavigateSearchView navigateSearchView) {
		// The field's position in the layout is the same index as in searchViews, so it picks
		// which field gets the device location.
		final int searchIndex = searchFieldsLayout.indexOfChild(navigateSearchView);

		setCurrentLocationAsRoutePoint(searchIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each overlay is null-checked because initMap creates them, and it runs inside
		// onCreateView.
		if (poiMarkerOverlay != null) {
			poiMarkerOverlay.removeAllItems();
		}

		if (routePathOverlay != null) {
			routePathOverlay.removeAllPoints();
		}

		if (currentLocationOverlay != null) {
			currentLocationOverlay.removeAllItems();
		}
	}

	@Subscribe
	public void onEventGetSearchDataSuccess(EventGetSearchDataSuccess event) {
		SearchApiItemModel itemModel = event.getData();
		showSearchResults(itemModel, lastSearchQuery);
	}

	@Subscribe
	public void onGetRouteInfoSuccess(EventGetRouteInfoSuccess event) {
		Utils.log("onGetRouteInfoSuccess");

		// if no activity, do nothing
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Only fields annotated with @Expose are filled; the event payload is turned back into a
		// JSON string for Gson.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		RoutingModel route = gson.fromJson(event.getData().toString(), RoutingModel.class);
		// parseInfoFields is called before showRoute, which reads the slider steps, shapes and
		// list of the parsed route.
		route.parseInfoFields();

		showRoute(route);

		hideLoadingDialog();
	}

	public void onGetRouteStepInfoSuccess(EventGetRouteStepInfoSuccess event) {
		// if no activity, do nothing
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		Utils.log("loadStepData", "size: " + event.getData().length);

		// In summary mode the step markers from showRoute stay in place and this data is dropped.
		if (summaryMode) {
			return;
		}

		// Earlier markers are removed so each response fully replaces what is on the map; one
		// marker is built per feature with a PoiModel so a tap can open the detail screen.
		poiMarkerOverlay.removeAllItems();

		ArrayList<Marker> markers = new ArrayList<Marker>();

		for (MapPoiFeatureModel markerData : event.getData()) {
			Marker m = new Marker("", "", new LatLng(markerData.getPinpointCoordinate().getLat(), markerData
					.getPinpointCoordinate().getLon()));

			Icon icon = new Icon(new BitmapDrawable(getResources(), IconGenerator.getNavigateMarker(getActivity(),
					markerData.getInfoData().getWxType(), markerData.getInfoData().getTemp(), markerData.getInfoData()
							.isDaylight())));
			icon.setMarker(m);
			m.setIcon(icon);

			PoiModel poiModel = new PoiModel();
			poiModel.setLatitude(markerData.getPinpointCoordinate().getLat());
			poiModel.setLongitude(markerData.getPinpointCoordinate().getLon());
			poiModel.setDaylight(markerData.getInfoData().isDaylight());
			poiModel.setTemperature(markerData.getInfoData().getTemp());
			poiModel.setWeatherIcon(markerData.getInfoData().getWxType());
			poiModel.setPrecType(markerData.getInfoData().getPrecType());
			m.setRelatedObject(poiModel);

			m.addTo(mapView);

			markers.add(m);
		}

		// Markers are added in one call after the loop instead of one at a time.
		poiMarkerOverlay.addItems(markers);

		mapView.invalidate();
	}

	@Override
	public void onHideSearchResults(NavigateSearchView view) {
		// Undoes showSearchResults: empties the result list, shows the input controls again and
		// makes every field visible.
		activeSearchView = view;
		searchPlacesAdapter.setData(null);
		searchResultsList.setVisibility(View.GONE);
		inputTopLayout.setVisibility(View.VISIBLE);
		switchStartDestButton.setVisibility(View.VISIBLE);

		for (NavigateSearchView searchView : searchViews) {
			searchView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter can return null for a position, in which case the tap does nothing.
		SearchApiPoiItem item = searchPlacesAdapter.getItem(position);
		if (item != null) {
			setSelectedItem(new PoiPinpointModel(item));
		}
	}

	@Override
	public void onItemClicked(SearchApiPoiItem result) {
		setSelectedItem(new PoiPinpointModel(result));
	}

	@Override
	public void onRemoveSearchView(NavigateSearchView view) {
		// Removes the field at its layout index from both the layout and searchViews, then lets
		// the add button reappear.
		int searchIndex = searchFieldsLayout.indexOfChild(view);
		removeSearchView(searchIndex);
		updateAddButtonVisibility();
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		if (event.getMessage() != null) {
			Utils.log(event.getMessage());
		}

		// Only route request failures close the loading dialog; failures of other requests are
		// just logged. A message containing "no_route_found" in any letter case also shows a
		// toast.
		if (event.getRequestClass().equals(GetRouteInfo.class)) {
			// hide loading dialog
			hideLoadingDialog();

			// show a message when no route was found
			if (event.getMessage() != null && event.getMessage().toLowerCase().contains("no_route_found")) {
				Toast.makeText(getActivity(), R.string.navigate_error_no_route, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back from the detail screen must let the next marker tap open it again.
		poiDetailOpened = false;

		// Redraws a route kept from before the pause and refreshes the start time, which may have
		// rolled over to the next day in the meantime.
		restoreViewState();

		updateStartTimeText();
	}

	@Override
	public void onSearch(String query, NavigateSearchView view) {
		activeSearchView = view;
		lastSearchQuery = query;
		// The last known device location is sent along with the query; the result comes back
		// through onEventGetSearchDataSuccess.
		String locationString = LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance()
				.getAndSaveLastKnownLocation());
		NetworkManager.get().getSearchData(query, true, locationString);
	}

	@Override
	public void onStart() {
		// Registered before super.onStart and removed in onStop, so network events reach this
		// fragment only while it is started.
		EventBus.getDefault().register(this);

		super.onStart();
	}

	@Override
	public void onStartRouting(NavigateSearchView view) {
		requestRoute();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);

		super.onStop();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Utils.log("onTimeSet", "hourOfDay: " + hourOfDay + " minute: " + minute);

		// The picked hour and minute are applied to today's date with seconds and milliseconds
		// cleared; picking 07:30 when it is 09:00 gives a past time that
		// getSelectedStartTimeMillis later moves to tomorrow.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		// From now on the stored time replaces the "now" meaning of -1.
		startTimeMillis = c.getTimeInMillis();

		updateStartTimeText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCar:
			// Each mode button clears all four selections and backgrounds first, so exactly one
			// icon ends up selected; getTransportProfile and updateTitleAndModeIcon read that icon
			// state.
			clearTransportSelection();
			highlightModeLayout(carModeLayout);

			carIcon.setSelected(true);
			break;
		case R.id.ivMotorbike:
			clearTransportSelection();
			highlightModeLayout(motorBikeModeLayout);

			motorBikeIcon.setSelected(true);
			break;
		case R.id.ivBike:
			clearTransportSelection();
			highlightModeLayout(bikeModeLayout);

			bikeIcon.setSelected(true);
			break;
		case R.id.ivWalk:
			clearTransportSelection();
			highlightModeLayout(walkModeLayout);

			walkIcon.setSelected(true);
			break;
		case R.id.llStartTime:
			showStartTimePicker();
			break;
		// The Go button and the search view's own routing action both end in requestRoute.
		case R.id.btnGo:
			requestRoute();
			break;
		// Waypoints are inserted just before the destination field; addSearchView ignores the
		// click once 5 fields exist.
		case R.id.tvAdd:
			addSearchView(NavPointType.Waypoint);
			break;
		case R.id.switchStartDest:
			switchStartAndDestination();
			break;
		case R.id.togglePanel:
			togglePanel();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void setSelectedItem(PoiPinpointModel model) {
		// hide the keyboard
		View currentFocus = getActivity().getCurrentFocus();
		// The keyboard is hidden only when the focused view is an EditText, since hideKeyboard
		// takes one.
		if (currentFocus instanceof EditText) {
			hideKeyboard((EditText) currentFocus);
		}

		// The result goes to whichever field last started a search or took focus.
		activeSearchView.setSelectedResult(model);
	}

	// ---------------------------------------
	// public methods

	public static NavigateFragment newInstance(LocationModel location) {
		// The location is stored as a Serializable argument so onCreateView can read it back under
		// the same key.
		NavigateFragment fragment = new NavigateFragment();

		// set arguments
		Bundle args = new Bundle();

		// add arguments
		args.putSerializable("LOCATION_MODEL_KEY", location);

		// set arguments to fragment
		fragment.setArguments(args);

		return fragment;
	}

	// ---------------------------------------
	// private methods

	private void initMap() {
		// The tile layer is shared with the tile cache below and set as the map's tile source.
		tileLayer = new MapboxHereBaseLayer(getActivity(), null, null, mapView, false);

		// Tiles are cached on disk, using the application context for the cache location.
		MapTileLayerBase mapTileLayerBase = new MapTileLayerBasic(getActivity(), tileLayer, mapView);
		mapTileLayerBase.createTileCache(MyApplication.get().getApplicationContext());
		mapTileLayerBase.setDiskCacheEnabled(true);

		TilesOverlay tilesOverlay = new TilesOverlay(mapTileLayerBase);
		tilesOverlay.setLoadingBackgroundColor(getResources().getColor(android.R.color.transparent));

		Utils.log("CACHE KEY: " + tileLayer.getCacheKey());

		mapView.setTileSource(tileLayer);
		mapView.setDiskCacheEnabled(true);

		// get last saved route points
		ArrayList<PoiPinpointModel> routePoints = MyApplication.get().getPreferenceHelper().getLastNavigateRoutePoints();

		// set map center
		LatLng mapCenter = null;

		// set mapcenter to last known location if device has one
		Location myLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
		// Center priority: the first saved route point, then the device's last known location,
		// then the location from the arguments, then a fixed coordinate.
		if (routePoints != null && routePoints.size() > 0 && routePoints.get(0) != null
				&& routePoints.get(0).getPinpointOrPoiCoordinate() != null) {
			mapCenter = new LatLng(routePoints.get(0).getPinpointOrPoiCoordinate().getLat(), routePoints.get(0)
					.getPinpointOrPoiCoordinate().getLon());
		} else if (myLocation != null) {
			mapCenter = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
		}

		// if map center is still not set and we have an initial location, set it to that
		if (mapCenter != null) {
			mapView.setCenter(mapCenter);
		} else if (initialLocation != null) {
			// get coordinate depending on whether we have a poi or a pinpoint
			if (initialLocation.getPinpointCoordinate() != null) {
				mapCenter = new LatLng(initialLocation.getPinpointCoordinate().getLat(), initialLocation
						.getPinpointCoordinate().getLon());
			} else {
				mapCenter = new LatLng(initialLocation.getPoiCoordinate().getLat(), initialLocation.getPoiCoordinate()
						.getLon());
			}

			mapView.setCenter(mapCenter);
		} else {
			// set center to vienna
			mapCenter = new LatLng(48.208708, 16.372303);
			mapView.setCenter(mapCenter);
		}

		// overlays
		routePathOverlay = new PathOverlay();
		// Marker taps on this overlay go to markerGestureListener.
		poiMarkerOverlay = new MarkerItemizedOverlayPoi(getActivity(), markerGestureListener);
		currentLocationOverlay = new ItemizedIconOverlay(getActivity(), new ArrayList<Marker>(), null);
		// Adds the three new overlays to the map, unless the panel is expanded.
		showOverlays();

		// add listener
		mapView.addListener(mapListener);

		// Sizes the scale bar for the starting zoom before any zoom event arrives.
		updateDistanceScale();
	}

	/**
	 * Fills the fields from the route last saved by requestRoute, or puts the device location into
	 * the start field when nothing was saved.
	 */
	private void restoreSavedRoutePoints() {
		// get saved route points
		ArrayList<PoiPinpointModel> routePoints = MyApplication.get().getPreferenceHelper().getLastNavigateRoutePoints();
		// With no saved points only index 0 is filled, and only after the geocoder answers.
		if (routePoints.size() == 0) {
			// no routepoints, just set current location
			setCurrentLocationAsRoutePoint(0);
		} else {
			// route points found, set them

			// create search views
			// start and end fields already exist, add waypoints for the rest
			int diffToDefaultFields = routePoints.size() - 2;
			// The two default fields already exist, so only the extra points need waypoint fields;
			// four saved points add two waypoints, giving start, waypoint, waypoint, end.
			for (int i = 0; i < diffToDefaultFields; i++) {
				addSearchView(NavPointType.Waypoint);
			}

			// select corresponding route points
			int searchIndex = 0;
			// Saved point i goes into field i, keeping the saved order.
			for (PoiPinpointModel model : routePoints) {
				searchViews.get(searchIndex).setSelectedItem(model);
				searchIndex++;
			}
		}
	}

	/**
	 * Needs at least two filled fields; otherwise it shows a toast and sends nothing. The answer
	 * arrives through onGetRouteInfoSuccess or onRequestFailed.
	 */
	private void requestRoute() {
		// check if at least 2 routepoints have been specified
		if (!hasEnoughRoutePoints()) {
			Toast.makeText(getActivity(), R.string.navigate_error_no_route_points, Toast.LENGTH_LONG).show();
			return;
		}

		// The dialog is closed again by either the success or the route-failure handler.
		showLoadingDialog();

		((BaseActivity) getActivity()).hideKeyboard();

		// save entered route points and load route
		saveRoutePoints();
		// Points are saved before the request, so they are restored next time even if routing
		// fails.
		NetworkManager.get().getRouteInfo(getRouteCoordinates(), getTransportProfile(), getSelectedStartTimeString());
	}

	/**
	 * Requests weather info for the area on screen at the route's start time; the answer is
	 * handled by onGetRouteStepInfoSuccess.
	 */
	private void loadStepData(String time, BoundingBox boundingBox) {
		Utils.log("loadStepData", "start");

		// The bounding box is sent as its south-west corner (min) and north-east corner (max).
		MapCoordinateModel min = new MapCoordinateModel().withLat(boundingBox.getLatSouth()).withLon(
				boundingBox.getLonWest());
		MapCoordinateModel max = new MapCoordinateModel().withLat(boundingBox.getLatNorth()).withLon(
				boundingBox.getLonEast());
		String poiIds = getRoutePoiIds();
		// The zoom level is cut to an int, and the POI ids come from the shown routingModel, so a
		// route must already be set.
		NetworkManager.get().getRouteStepInfo(time, (int) mapView.getZoomLevel(), min, max, poiIds);
	}

	/**
	 * Panel below half height: header shows the list label, the arrow flips, the toggle shows the
	 * list icon, and the route overlays go back on the map.
	 */
	private void showListView() {
		// set panel headers
		showListLabel.setText(R.string.navigate_list);
		showListIcon.setRotation(180f);
		Utils.imageViewAnimatedChange(getActivity(), togglePanelButton,
				BitmapFactory.decodeResource(getResources(), R.drawable.btn_nav_list));

		// show map overlays
		showOverlays();
	}

	/**
	 * Panel at half height or more: header shows the close label and the route overlays are
	 * removed since the list covers the map.
	 */
	private void showMapView() {
		// set panel headers
		showListLabel.setText(R.string.navigate_options_close);
		showListIcon.setRotation(0f);
		Utils.imageViewAnimatedChange(getActivity(), togglePanelButton,
				BitmapFactory.decodeResource(getResources(), R.drawable.btn_nav_map));

		// hide map overlays
		clearRouteOverlays();
	}

	private void removeSearchView(int viewIndex) {
		// The layout child and the list entry are removed at the same index so they stay aligned;
		// focus then moves to the field before it. Any exception, such as an index of 0 having no
		// previous field, is logged instead of thrown.
		try {
			// remove layout
			searchFieldsLayout.removeViewAt(viewIndex);

			// remove from list
			searchViews.remove(viewIndex);

			// now the index have changed for all successors

			// set active search view to view before
			focusSearchView(searchViews.get(viewIndex - 1));
		} catch (Exception e) {
			Utils.logException(e);
		}
	}

	/**
	 * Counts filled fields only, so empty waypoint fields between filled ones do not matter; two
	 * filled fields out of four are enough.
	 */
	private boolean hasEnoughRoutePoints() {
		boolean hasEnough = false;
		int currentRoutePoints = 0;

		for (NavigateSearchView searchView : searchViews) {
			if (searchView.hasSelectedItem()) {
				currentRoutePoints++;
			}
		}

		if (currentRoutePoints >= 2) {
			hasEnough = true;
		}

		return hasEnough;
	}

	/**
	 * Builds two parallel strings from the filled fields in order, for example labels "A;B" and
	 * coordinates "48.2|16.3;47.1|15.4"; empty fields are skipped so entry i of both always
	 * describes the same point.
	 */
	private void saveRoutePoints() {
		StringBuffer labels = new StringBuffer();
		StringBuffer coordinates = new StringBuffer();

		for (NavigateSearchView searchView : searchViews) {
			if (searchView.hasSelectedItem()) {
				if (labels.length() != 0) {
					labels.append(";");
					coordinates.append(";");
				}

				labels.append(searchView.getSelectedItem().getDisplayName());
				coordinates.append(searchView.getSelectedItem().getPinpointOrPoiCoordinate().getLat() + "|"
						+ searchView.getSelectedItem().getPinpointOrPoiCoordinate().getLon());
			}
		}

		// Nothing is written when no field is filled, leaving any earlier saved route in place.
		if (labels.length() != 0) {
			// save the selected route points
			MyApplication.get().getPreferenceHelper().saveLastNavigateRoutePoints(labels.toString(),
					coordinates.toString());
		}
	}

	/**
	 * Makes the field the target for search results and gives its text box focus.
	 */
	private void focusSearchView(NavigateSearchView view) {
		activeSearchView = view;
		view.requestEditTextFocus();
	}

	/**
	 * Does nothing when there is no last known location; otherwise the location is reverse
	 * geocoded and the name fills the field at searchIndex.
	 */
	private void setCurrentLocationAsRoutePoint(final int searchIndex) {
		final Location location = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

		// The coordinates are captured in final locals so the geocoder callback can build the
		// model later.
		if (location != null) {

			Utils.log("NavigateFragment.setCurrentLocationAsRoutePoint.startGeoCoding");
			GeoCoderHelper.get().startGeoCoding(location.getLatitude(), location.getLongitude(),
					new GeoCoderHelper.GeoCodeListener() {

						@Override
						public void onGeoCodeResult(String locationName) {

							if (getActivity() != null && !getActivity().isFinishing()) {
								// The model carries the geocoded name and a pinpoint coordinate,
								// which getPinpointOrPoiCoordinate later returns for routing.
								final PoiPinpointModel model = new PoiPinpointModel();
								model.setName(locationName);
								model.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude())
										.withLon(location.getLongitude()));

								// The field and toolbar are changed on the UI thread, and only if
								// the activity is still alive when the geocoder answers.
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// set current location in search field
										searchViews.get(searchIndex).setSelectedItem(model);

										BaseToolbarActivity baseToolbarActivity = (BaseToolbarActivity) getActivity();
										baseToolbarActivity.setToolbarTitleText(model.getDisplayName());
									}
								});

							}

						}
					});

		}
	}

	/**
	 * All four mode backgrounds are reset to the tab colour before the chosen one is highlighted,
	 * so no earlier highlight remains.
	 */
	private void highlightModeLayout(FrameLayout modeLayout) {
		carModeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_bg_blue));
		walkModeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_bg_blue));
		motorBikeModeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_bg_blue));
		bikeModeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_bg_blue));

		modeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.morecast_blue));
	}

	/**
	 * Titles the toolbar "start to end" from the first and last filled fields, shortened and cut
	 * to 16 characters each; the mode icon is chosen in order car, bike, motorbike, otherwise
	 * walk; then the scale is refreshed.
	 */
	private void updateTitleAndModeIcon() {
		// update the toolbar title
		PoiPinpointModel startPoint = getSelectedPoint(true);
		PoiPinpointModel endPoint = getSelectedPoint(false);

		// The title changes only when both a first and a last filled field exist.
		if (startPoint != null && endPoint != null) {

			String startString = shortenPlaceName(startPoint.getDisplayName());
			String endString = shortenPlaceName(endPoint.getDisplayName());

			// ellipsize the name if too long
			startString = FormatUtils.ellipsize(startString, 16, 0);
			endString = FormatUtils.ellipsize(endString, 16, 0);

			BaseToolbarActivity baseToolbarActivity = (BaseToolbarActivity) getActivity();
			baseToolbarActivity.setToolbarTitleText(startString + " " + getResources().getString(R.string.to) + " "
					+ endString);
		}

		// show the corresponding mode icon
		selectedModeIcon.setImageResource(carIcon.isSelected() ? R.drawable.ic_nav_car
				: bikeIcon.isSelected() ? R.drawable.ic_nav_bike
						: motorBikeIcon.isSelected() ? R.drawable.ic_nav_motorbike : R.drawable.ic_nav_walk);

		updateDistanceScale();
	}

	/**
	 * Keeps at most one current-location marker by emptying the overlay before adding the new one.
	 */
	private void showCurrentLocationMarker(MapCoordinateModel coordinateModel) {
		currentLocationOverlay.removeAllItems();
		final Marker m = new Marker("test", "test",
				new LatLng(coordinateModel.getLat(), coordinateModel.getLon()));
		m.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_map_current_location_marker)));
		m.addTo(mapView);
		currentLocationOverlay.addItem(m);
		mapView.invalidate();
	}

	/**
	 * Results are shown only for a field still without a selection and only if there is at least
	 * one POI item; favourites matching the query are put first.
	 */
	private void showSearchResults(SearchApiItemModel itemModel, String query) {
		// ignore results once the active field already has a selection
		if (activeSearchView.hasSelectedItem()) {
			return;
		}

		// Null and empty result lists both leave the screen unchanged.
		if (itemModel.getPoiItems() == null || itemModel.getPoiItems().size() == 0) {
			return;
		}

		// addFavoritePlaces changes the item list itself, which is why the empty check must come
		// first.
		addFavoritePlaces(itemModel, query);

		searchPlacesAdapter.setData(itemModel);

		// While results are listed, the other fields and controls are hidden so only the active
		// field stays above the list; onHideSearchResults reverses this.
		inputTopLayout.setVisibility(View.GONE);
		searchResultsList.setVisibility(View.VISIBLE);
		switchStartDestButton.setVisibility(View.GONE);

		for (NavigateSearchView searchView : searchViews) {
			if (activeSearchView != searchView) {
				searchView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clearing routingModel stops onResume from redrawing the old route; the form comes back and
	 * the panel, overlays and toggle button are hidden.
	 */
	private void resetRoute() {
		routingModel = null;
		inputLayout.setVisibility(View.VISIBLE);
		hideRoutePanel();

		// The toggle button fades out over 500 ms and stops taking taps until the next route is
		// shown.
		Utils.hideViewAnimated(togglePanelButton, 500);
		togglePanelButton.setOnClickListener(null);
		togglePanelButton.setClickable(false);
		togglePanelButton.setFocusable(false);
	}

	/**
	 * Overlays stay off the map while the expanded panel covers it.
	 */
	private void showOverlays() {
		// don't show overlays when sliding panel is expanded
		if (slidingPanel.isPanelExpanded()) {
			return;
		}

		// Removing them first keeps each overlay from being added to the map twice.
		clearRouteOverlays();

		// add overlays
		mapView.getOverlays().add(routePathOverlay);
		mapView.getOverlays().add(poiMarkerOverlay);
		mapView.getOverlays().add(currentLocationOverlay);

		mapView.invalidate();
	}

	/**
	 * Shows "now" when no time was picked, otherwise the picked time, possibly already moved to
	 * tomorrow.
	 */
	private void updateStartTimeText() {
		startTimeText.setText(FormatUtils.get().getLocalTimeNoOffsetMinutes(getSelectedStartTimeMillis()));
	}

	/**
	 * Fills the summary with the lowest and highest step temperature and the formatted travel time
	 * and length.
	 */
	private void showRouteSummary(RoutingModel route) {
		String minTemp = getMinTemperatureText(route.getSlider().getSteps());
		String maxTemp = getMaxTemperatureText(route.getSlider().getSteps());
		String duration = route.getSlider().getTravelTimeFormatted();
		String distance = route.getSlider().getTravelLengthFormatted();

		routeSummaryTempMin.setText(minTemp);
		routeSummaryTempMax.setText(maxTemp);
		routeSummaryDuration.setText(duration);
		routeSummaryDistance.setText(distance);
	}

	/**
	 * The picker opens at the current selection and uses the 24-hour clock when isMetricTime is
	 * true; the choice comes back through onTimeSet.
	 */
	private void showStartTimePicker() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getSelectedStartTimeMillis());

		// This fragment is the callback, so the picked time lands in onTimeSet.
		TimePickerDialog timePicker = new TimePickerDialog(getActivity(), this, cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), MyApplication.get().isMetricTime());

		timePicker.show();
	}

	/**
	 * Replaces all markers with one per route step, drawn with its weather, temperature and
	 * maneuver time.
	 */
	private void showStepMarkers(ArrayList<StepRouteInfo> markerItems) {
		poiMarkerOverlay.removeAllItems();

		int index = 0;

		for (StepRouteInfo markerData : markerItems) {
			Utils.log("loadStepData", markerData.toString());

			Marker m = new Marker("test", "test",
					new LatLng(markerData.getCoordinate().getLat(), markerData.getCoordinate().getLon()));

			// Each step's values are read at its own position in the list, so the third step reads
			// entry 2.
			Icon icon = new Icon(new BitmapDrawable(getResources(), IconGenerator.getNavigateMarkerWithTime(
					getActivity(), markerData.getWxType(index), markerData.getTemp(index), markerData.isDaylight(),
					markerData.getManeuverTimeFormatted())));
			// The marker title holds the maneuver time; the tap listener passes it to the detail
			// screen.
			icon.setMarker(m);
			m.setIcon(icon);

			// set marker title
			m.setTitle(markerData.getManeuverTimeFormatted());

			// create related model
			PoiModel poiModel = new PoiModel();
			poiModel.setLatitude(markerData.getCoordinate().getLat());
			poiModel.setLongitude(markerData.getCoordinate().getLon());
			poiModel.setDaylight(markerData.isDaylight());
			poiModel.setTemperature(markerData.getTemp(index));
			poiModel.setWeatherIcon(markerData.getWxType(index));
			poiModel.setAdditionalData(markerData.getWind(index), markerData.getWindDirection(index),
					markerData.getRain(index));
			poiModel.setPrecType(markerData.getPrecType(index));

			// set related object
			m.setRelatedObject(poiModel);

			// add to overlay
			m.addTo(mapView);
			// Each marker is added to the overlay as it is built, then the map redraws once after
			// the loop.
			poiMarkerOverlay.addItem(m);

			index++;
		}

		mapView.invalidate();
	}

	/**
	 * Returns "N/A" for no steps; otherwise the highest value, converted to the user's unit and
	 * formatted.
	 */
	private String getMaxTemperatureText(ArrayList<StepRouteInfo> steps) {
		if (steps.size() == 0) {
			return "N/A";
		}

		// Starting at the lowest finite double lets any first temperature, including negative
		// ones, replace it; for steps of 3, -1 and 5 the result is 5.
		double maxTemp = -Double.MAX_VALUE;
		int index = 0;

		for (StepRouteInfo info : steps) {
			double temp = info.getTemp(index);
			if (temp > maxTemp) {
				maxTemp = temp;
			}

			index++;
		}

		// The value is converted to the chosen temperature unit before formatting.
		return FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(maxTemp));
	}

	/**
	 * Mirror of getMaxTemperatureText: for steps of 3, -1 and 5 the result is -1, and "N/A" for an
	 * empty list.
	 */
	private String getMinTemperatureText(ArrayList<StepRouteInfo> steps) {
		if (steps.size() == 0) {
			return "N/A";
		}

		double minTemp = Double.MAX_VALUE;
		int index = 0;

		for (StepRouteInfo info : steps) {
			double temp = info.getTemp(index);
			if (temp < minTemp) {
				minTemp = temp;
			}

			index++;
		}

		return FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(minTemp));
	}

	/**
	 * Joins the POI ids of the route list with commas, for example "a,b,c"; routingModel must not
	 * be null.
	 */
	private String getRoutePoiIds() {
		StringBuffer poiIds = new StringBuffer();

		for (RouteListInfo routePoint : routingModel.getList()) {
			if (poiIds.length() != 0) {
				poiIds.append(",");
			}

			poiIds.append(routePoint.getPoiId());
		}

		return poiIds.toString();
	}

	/**
	 * Walk maps to "pedestrian;", bike to "bicycle;", and car and motorbike both map to an empty
	 * string.
	 */
	private String getTransportProfile() {
		if (walkIcon.isSelected()) {
			return "pedestrian;";
		}

		if (bikeIcon.isSelected()) {
			return "bicycle;";
		}

		return "";
	}

	/**
	 * Joins the URL coordinate strings of the filled fields in field order with commas, skipping
	 * empty fields so no empty entries appear.
	 */
	private String getRouteCoordinates() {
		StringBuffer coordinateString = new StringBuffer();

		for (NavigateSearchView searchView : searchViews) {
			if (searchView.hasSelectedItem()) {
				if (coordinateString.length() != 0) {
					coordinateString.append(",");
				}

				coordinateString.append(searchView.getSelectedItem().getPinpointOrPoiCoordinate()
						.getCoordinateStringForUrl());
			}
		}

		return coordinateString.toString();
	}

	/**
	 * With no picked time the current time is returned on every call; a picked time more than 2
	 * minutes in the past is moved forward by 24 hours and stored.
	 */
	private long getSelectedStartTimeMillis() {
		if (startTimeMillis == -1) {
			// return current time
			return System.currentTimeMillis();
		}

		// For a pick of 08:00, a call at 08:01 keeps it, while a call at 08:03 returns and stores
		// 08:00 on the next day.
		if (startTimeMillis + 2 * 60 * 1000 < System.currentTimeMillis()) {
			// selected time was in the past, assume tomorrow
			startTimeMillis = startTimeMillis + 24 * 60 * 60 * 1000;
		}

		return startTimeMillis;
	}

	/**
	 * Formats the start time as ISO 8601 without milliseconds but with the zone offset, as the
	 * route request expects.
	 */
	private String getSelectedStartTimeString() {
		DateTime dateTime = new DateTime(getSelectedStartTimeMillis());
		String isoTime = ISODateTimeFormat.dateTimeNoMillis().print(dateTime);

		Utils.log("getSelectedStartTimeString", "iso time: " + isoTime);

		return isoTime;
	}

	/**
	 * Takes all three route overlays off the map without clearing their contents.
	 */
	private void clearRouteOverlays() {
		mapView.removeOverlay(routePathOverlay);
		mapView.removeOverlay(poiMarkerOverlay);
		mapView.removeOverlay(currentLocationOverlay);
		mapView.invalidate();
	}

	/**
	 * Draws a route: fits the map to it, replaces the path overlay, adds markers, fills the step
	 * list, hides the form and opens the panel. restoreViewState calls it again on resume with the
	 * same model.
	 */
	private void showRoute(RoutingModel route) {
		Utils.log("NavigateFragment", "shape count: " + route.getSlider().getShapes().size());

		// Stored first so getRoutePoiIds, onResume and back handling see this route.
		routingModel = route;

		clearRouteOverlays();

		// set no limits
		mapView.setMaxZoomLevel(22f);
		// Zoom and scroll limits from an earlier route are lifted first so zoomToBoundingBox is
		// not clamped by them.
		mapView.setScrollableAreaLimit(null);
		// Fits the map to the route's bounding box.
		mapView.zoomToBoundingBox(route.getSlider().getBoundingBox().getMapBoundingBox(), true, false, false);

		// create route path overlay and add to mapview
		routePathOverlay = new PathOverlay();
		// A fresh path overlay replaces the old one; the old one was just taken off the map so it
		// is not left drawn.
		Paint paint = routePathOverlay.getPaint();
		paint.setColor(ContextCompat.getColor(getActivity(), R.color.black_80));
		routePathOverlay.setPaint(paint);

		// Shape points are added in the order received, which is the order the line is drawn.
		for (ShapeRouteInfo shape : route.getSlider().getShapes()) {
			routePathOverlay.addPoint(shape.getLat(), shape.getLng());
		}

		// setting a bit smaller zoom and set more room to zoom out
		mapView.setZoom(mapView.getZoomLevel() * 0.9f);
		mapView.setMaxZoomLevel(mapView.getZoomLevel() + 2);
		mapView.setMinZoomLevel(mapView.getZoomLevel() - 1);

		// Summary mode draws the step markers at once; the other branch marks the first step as
		// current location and loads step info for the visible area, which needs at least one
		// step.
		if (summaryMode) {
			showRouteSummary(route);
			updateTitleAndModeIcon();

			// show step markers with maneuver times
			showStepMarkers(route.getSlider().getSteps());
		} else {
			// show current location marker
			if (routingModel.getSlider().getSteps().size() > 1) {
				showCurrentLocationMarker(routingModel.getSlider().getSteps().get(0).getCoordinate());
			}

			// load step info for current view
			loadStepData(route.getSlider().getSteps().get(0).getDatetime(), mapView.getBoundingBox());
		}

		// Setting the input layout INVISIBLE below is what doBackPress and togglePanel read as "a
		// route is shown".
		routeListAdapter.setData(route.getList());

		// hide input layout
		inputLayout.setVisibility(View.INVISIBLE);

		// The panel is shown before showOverlays, which puts the new overlays on the map unless
		// the panel is expanded.
		slidingPanel.showPanel();

		// update overlays
		showOverlays();

		// update toggle button
		Utils.revealViewAnimated(togglePanelButton, 500);
		// Turns on the toggle button that onCreateView and resetRoute leave inert.
		togglePanelButton.setOnClickListener(this);
		togglePanelButton.setClickable(true);
		togglePanelButton.setFocusable(true);
	}

	/**
	 * Hides the panel and removes the overlays from the map together.
	 */
	private void hideRoutePanel() {
		clearRouteOverlays();
		slidingPanel.hidePanel();
	}

	/**
	 * Each saved location whose name contains the query in any letter case, except the
	 * current-location entry, is put at index 0 of the results, so later matches end up above
	 * earlier ones.
	 */
	private void addFavoritePlaces(SearchApiItemModel itemModel, String query) {
		List<LocationModel> favorites = DataHelper.getInstance().getCurrLocationModels();

		if (favorites != null) {
			for (LocationModel model : favorites) {
				// The query is lowercased with the English locale and the name with the default
				// locale before the substring test.
				if (model.getDisplayName().toLowerCase().contains(query.toLowerCase(Locale.ENGLISH))
						&& !model.isCurrentLocation()) {
					// adjust model
					SearchApiPoiItem poiItem = new SearchApiPoiItem();
					poiItem.setPoiId(model.getPoiId());
					poiItem.setName(model.getDisplayName());
					// A POI coordinate is used when there is one, otherwise the pinpoint
					// coordinate.
					poiItem.setCoordinate(model.getPoiCoordinate() != null ? model.getPoiCoordinate() : model
							.getPinpointCoordinate());
					poiItem.setFavorite(true);

					// add to beginning of list
					itemModel.getPoiItems().add(0, poiItem);
				}
			}
		}
	}

	/**
	 * Adds a field of the given type at its fixed position and then updates the add button.
	 */
	private void addSearchView(NavPointType type) {
		// max are 5 routepoints
		if (searchViews.size() >= 5) {
			// Once 5 fields exist, further calls add nothing.
			return;
		}

		NavigateSearchView searchView = new NavigateSearchView(getActivity(), this, type);

		// Start goes first and End last; a waypoint goes just before the last field. From [start,
		// end] a waypoint lands at index 1, giving [start, waypoint, end], and it takes focus.
		switch (type) {
		case Start:
			searchViews.add(0, searchView);
			searchFieldsLayout.addView(searchView, 0);
			break;
		case End:
			searchViews.add(searchView);
			searchFieldsLayout.addView(searchView);
			break;
		case Waypoint:
			int waypointIndex = searchViews.size() - 1;

			searchViews.add(waypointIndex, searchView);
			searchFieldsLayout.addView(searchView, waypointIndex);

			focusSearchView(searchView);
			break;
		}

		updateAddButtonVisibility();
	}

	/**
	 * At 5 fields a visible add button is hidden; otherwise a hidden one is shown again.
	 */
	private void updateAddButtonVisibility() {
		if (searchViews.size() >= 5 && addWaypointButton.getVisibility() != View.GONE) {
			addWaypointButton.setVisibility(View.GONE);
		} else if (addWaypointButton.getVisibility() != View.VISIBLE) {
			addWaypointButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called from onResume to redo display state that does not survive a pause: background, path
	 * colour, a shown route and the list-mode headers.
	 */
	private void restoreViewState() {
		setBackgroundGradient(getView());

		Paint paint = routePathOverlay.getPaint();
		paint.setColor(MyApplication.get().getBlack40());
		routePathOverlay.setPaint(paint);

		// Only set while a route is shown, so this redraws it after a pause.
		if (routingModel != null) {
			showRoute(routingModel);
		}

		// If the panel was past half height, the headers and overlay state for that mode are
		// applied again.
		if (listModeActive) {
			showMapView();
		}

		mapView.invalidate();
	}

	private void clearTransportSelection() {
		carIcon.setSelected(false);
		motorBikeIcon.setSelected(false);
		bikeIcon.setSelected(false);
		walkIcon.setSelected(false);
	}

	/**
	 * Returns the first filled field when first is true, otherwise the last filled one; null when
	 * no field is filled.
	 */
	private PoiPinpointModel getSelectedPoint(boolean first) {
		PoiPinpointModel model = null;

		for (NavigateSearchView searchView : searchViews) {
			if (searchView.hasSelectedItem()) {
				if (first) {
					return searchView.getSelectedItem();
				} else {
					model = searchView.getSelectedItem();
				}
			}
		}

		return model;
	}

	/**
	 * Swaps the selections of mirrored fields, i and size-1-i, for the first half; a middle field
	 * in an odd count stays. [A, B, C] becomes [C, B, A], and [A, B, C, D] becomes [D, C, B, A].
	 */
	private void switchStartAndDestination() {
		for (int i = 0; i < searchViews.size() / 2; i++) {
			if (searchViews.size() / 2 % 2 == 0 && i == searchViews.size() / 2) {
				// don't change middle element for even count
				return;
			}

			// The far field's selection is kept before it is overwritten, so the near field can
			// get it afterwards.
			PoiPinpointModel startModel = searchViews.get(searchViews.size() - 1 - i).getSelectedItem();

			// switch with dest
			searchViews.get(searchViews.size() - 1 - i).setSelectedItem(searchViews.get(i).getSelectedItem());

			// set start model as dest
			searchViews.get(searchViews.size() - 1 - i);
			searchViews.get(i).setSelectedItem(startModel);
		}

		// update the toolbar title
		if (searchViews.size() > 1 && searchViews.get(searchViews.size() - 1).getSelectedItem() != null
				&& searchViews.get(0).getSelectedItem() != null) {

			// The title changes only when both the first and last fields are filled; these names
			// are cut to 16 characters but not shortened.
			BaseToolbarActivity baseToolbarActivity = (BaseToolbarActivity) getActivity();

			String startString = FormatUtils.ellipsize(searchViews.get(0).getSelectedItem().getDisplayName(), 16, 0);
			String endString = FormatUtils.ellipsize(
					searchViews.get(searchViews.size() - 1).getSelectedItem().getDisplayName(), 16, 0);

			baseToolbarActivity.setToolbarTitleText(startString + " " + getResources().getString(R.string.to) + " "
					+ endString);
		}
	}

	/**
	 * Removes the country part from US-style names: "Austin, TX, United States" becomes "Austin,
	 * TX". Any other name comes back unchanged.
	 */
	private String shortenPlaceName(String placeName) {
		String shortcutPlaceName = placeName;

		String[] subStrings = placeName.split(",");

		// Only a third comma part equal to "United States", ignoring case and surrounding spaces,
		// triggers the shortening, and only the first two parts are kept.
		if (subStrings.length > 2 && subStrings[2].trim().equalsIgnoreCase("United States")) {
			String[] newSubStrings = Arrays.copyOfRange(subStrings, 0, 2);

			shortcutPlaceName = "";
			for (int i = 0; i < newSubStrings.length; i++) {
				shortcutPlaceName += newSubStrings[i].trim();

				if (i < newSubStrings.length - 1) {
					shortcutPlaceName += ", ";
				}
			}
		}

		return shortcutPlaceName;
	}

	/**
	 * Collapses an expanded panel; otherwise expands it, but only while a route is shown, meaning
	 * the input layout is not visible.
	 */
	public void togglePanel() {
		if (slidingPanel.isPanelExpanded()) {
			slidingPanel.collapsePanel();
		} else {
			if (inputLayout.getVisibility() == View.VISIBLE) {
				return;
			}

			slidingPanel.expandPanel();
		}
	}

	/**
	 * Sizes the scale bar to a round distance near 48 dp wide at the map center and labels it in m
	 * or km, or in ft or mi when the wind unit index is 0.
	 */
	private void updateDistanceScale() {
		// The ground resolution is the metres per pixel at the center's latitude, which change
		// with zoom and latitude.
		double groundResolution = mapView.getProjection().groundResolution(mapView.getCenter().getLatitude());

		int widthInDP = 48;
		// With 144 pixels here and 5 m per pixel, the raw width is 720 m.
		widthInDP = Utils.getPixelForDp(getActivity(), widthInDP);
		double width = widthInDP * groundResolution;

		boolean useBigUnit = false;
		// Above 1000 m the label switches to km or mi.
		if (width > 1000) {
			useBigUnit = true;
		}

		// Rounds to one significant digit: 720 has 3 digits, base 100, 7.2 rounds to 7, giving 700
		// m; 1350 gives base 1000 and 1000 m.
		int digitCount = String.valueOf((int) width).length();
		double roundBase = (int) Math.pow(10, digitCount - 1);

		int distance = (int) (Math.round(width / roundBase) * roundBase);

		Utils.log("distance: " + width);
		Utils.log("distance rounded: " + distance);

		// For the imperial label with a big unit, the distance is rounded to whole miles of 1609
		// m, so 1000 m becomes 1609 m.
		if (MyApplication.get().getUnitWindIndex() == 0 && useBigUnit) {
			distance = (int) (Math.round(distance / 1609.0) * 1609.0);
		}
		// The bar width is the rounded distance back in pixels, for example 700 m at 5 m per pixel
		// is 140 pixels.
		int newWidth = (int) (distance / groundResolution);

		Utils.log("width: " + widthInDP);
		Utils.log("width rounded: " + newWidth);

		// update layout
		ViewGroup.LayoutParams params = bigDistanceLayout.getLayoutParams();
		params.width = newWidth;
		bigDistanceLayout.setLayoutParams(params);

		// Imperial: miles are metres / 1609 and feet are metres * 3.2808399, so 700 m reads about
		// 2297 ft.
		if (MyApplication.get().getUnitWindIndex() == 0) {
			double distanceValue = distance;
			if (useBigUnit) {
				distanceValue = distanceValue / 1609.0;
			} else {
				distanceValue = distanceValue * 3.2808399;
			}

			bigDistanceText.setText(FormatUtils.get().formatToNoComma(distanceValue) + (useBigUnit ? "mi" : "ft"));
		} else {
			// Metric: kilometres use integer division, so 2000 m reads "2km"; smaller distances
			// read in metres.
			if (useBigUnit) {
				distance = distance / 1000;
			}

			bigDistanceText.setText(distance + (useBigUnit ? "km" : "m"));
		}
	}
}
