/*
 * Shows a map of webcams around a chosen location, with a marker for the device's last known
 * position, and reloads the webcams in the visible area whenever the user stops moving the map.
 * newInstance stores an optional start location in the arguments and onCreate reads it back.
 * onCreateView then sets up the base layer, the webcam overlay and the current-location marker,
 * picks the point to animate to, and starts a first load. Touch releases, user scrolls and zooms
 * all post the same delayed Handler message (code 123), cancelling any pending one, so only the
 * last event in a burst calls loadWebcams. Results come back through EventBus subscribers that are
 * registered only between onStart and onStop, and tapping a webcam marker opens
 * WebcamDetailActivity.
 */
package com.solvivik.morecast.ui.fragment.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetImageSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.fragment.ConnectionAwareFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebcamFragment extends ConnectionAwareFragment
{
	// Variable(s)
	private static int defaultZoom = 11;
	/**
	 * Read from DataProvider in onCreate and may be null, which both the centre fallback chain and
	 * the tap handler check before use.
	 */
	private LocationModel locationModel;
	private Favorites favorites;
	/**
	 * Filled in onCreateView from the first source that is present: the argument location, then
	 * the pinpoint coordinate, then the POI coordinate, then the fixed default.
	 */
	private Location selectedLocation;
	/**
	 * Null when the fragment has no arguments, lacks the key, or was given a null location in
	 * newInstance; in each case onCreateView falls through to the LocationModel coordinates.
	 */
	private Location initialLocation;
	/**
	 * Both marker fields are overwritten by every image event, so only the most recently built
	 * icon is kept here.
	 */
	private Drawable markerDrawable;
	private Icon markerIcon;

	// UI Widget(s)
	private MapView mapView;
	private ItemizedIconOverlay currentLocationOverlay;
	/**
	 * Created in initMap; showWebcamLayer creates it again if it is still null, then clears its
	 * items before adding it to the map.
	 */
	private MarkerItemizedOverlayPoi webcamOverlay;
	private MapboxHereBaseLayer hereBaseLayer;

	/**
	 * Public interface to create new instances of this fragment.
	 * @return a new fragment centered on the given location
	 */
	public static WebcamFragment newInstance(Location location)
	{
		// A null location is stored as a null Parcelable under the key, so onCreate sets
		// initialLocation to null and the centre comes from the LocationModel or the default.
		WebcamFragment webcamFragment = new WebcamFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("CURRENT_MAP_LOCATION", location);
		webcamFragment.setArguments(bundle);
		return webcamFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// get the LocationModel
		locationModel = DataProvider.get().getLocationModel();
		favorites = DataProvider.get().getFavorites();
		Bundle args = getArguments();
		if (args != null && args.containsKey("CURRENT_MAP_LOCATION"))
		{
			initialLocation = args.getParcelable("CURRENT_MAP_LOCATION");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Utils.log("onCreateView");

		// inflate and return the layout
		View v = inflater.inflate(R.layout.fragment_webcams, container, false);

		TrackingManager.get().trackPage("Webcams");

		//// UI Components
		mapView = (MapView) v.findViewById(R.id.mapboxView);
		// Must run before animateToInitialLocation and showWebcamLayer, because both use the map
		// view and the webcam overlay it sets up.
		configureMapView();

		// The provider string is only a label; the coordinates are set in the branches below.
		selectedLocation = new Location("selected_location");
		if (initialLocation != null)
		{
			selectedLocation.setLatitude(initialLocation.getLatitude());
			selectedLocation.setLongitude(initialLocation.getLongitude());
		}
		else if (locationModel != null && locationModel.getPinpointCoordinate() != null)
		{
			selectedLocation.setLatitude(locationModel.getPinpointCoordinate().getLat());
			selectedLocation.setLongitude(locationModel.getPinpointCoordinate().getLon());
		}
		else if (locationModel != null && locationModel.getPoiCoordinate() != null)
		{
			selectedLocation.setLatitude(locationModel.getPoiCoordinate().getLat());
			selectedLocation.setLongitude(locationModel.getPoiCoordinate().getLon());
		}
		else
		{
			// default location: Vienna
			selectedLocation.setLatitude(48.208708);
			selectedLocation.setLongitude(16.372303);
		}
		// addCurrentLocationMarker has already centred the map on the device position, so this
		// animates from there to the selected point.
		animateToInitialLocation(selectedLocation);
		// If the map has no bounding box yet, this first load does nothing; the delayed message
		// posted in onResume triggers another attempt one second later.
		showWebcamLayer();

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Drops any load already pending and schedules a fresh one a second after the fragment
		// resumes.
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 1000);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Makes the action bar visible again when the fragment leaves the foreground with the bar
		// hidden.
		if (getActivity().getActionBar() != null && !getActivity().getActionBar().isShowing())
		{
			getActivity().getActionBar().show();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		// Registering here and unregistering in onStop means the @Subscribe methods below only run
		// while the fragment is started.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}


	//  Webcam loading
	private void loadWebcams()
	{
		// Skips the request when the view or its visible bounds are not available yet.
		if (mapView != null && mapView.getBoundingBox() != null)
		{
			Utils.log("load webcams");
			// Bounds are sent as decimal strings, and the zoom is truncated to an int, so a zoom
			// of 11.7 is sent as 11.
			String north_lat = Double.toString(mapView.getBoundingBox().getLatNorth());
			String east_lon = Double.toString(mapView.getBoundingBox().getLonEast());
			String south_lat = Double.toString(mapView.getBoundingBox().getLatSouth());
			String west_lon = Double.toString(mapView.getBoundingBox().getLonWest());
			int zoom = (int) mapView.getZoomLevel();
			NetworkManager.get().getWebcams(north_lat, east_lon, south_lat, west_lon, zoom, null);
		}
	}

	private void initBaseLayer()
	{
		hereBaseLayer = new MapboxHereBaseLayer(getActivity(), null, null, mapView, false);
		mapView.setTileSource(hereBaseLayer);
	}

	private void initMap()
	{
		initBaseLayer();
		createWebcamOverlay();
		addCurrentLocationMarker();
	}

	private void configureMapView()
	{
		// The touch listener returns false, so the map still handles every gesture itself.
		mapView.setOnTouchListener(touchListener);
		mapView.setUserLocationRequiredZoom(defaultZoom);
		mapView.setZoom(defaultZoom);
		// Alpha 0 makes the map background fully transparent.
		mapView.setBackgroundColor(Color.argb(0, 255, 255, 255));
		mapView.getTileProvider().setDiskCacheEnabled(false);
		mapView.addListener(mapListener);
		// Runs the base layer, the webcam overlay and the current-location marker in that order;
		// the webcam overlay is only attached to the map later, in showWebcamLayer.
		initMap();
	}

	private void addCurrentLocationMarker()
	{
		// May return null, and the fixed LatLng in the else branch is used instead.
		Location currentLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

		LatLng currentLocationLatLng;
		if (currentLocation != null)
		{
			currentLocationLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		}
		else
		{
			currentLocationLatLng = new LatLng(3, 2);
		}
		// Created with an empty title and description; only its icon and position are used.
		Marker currentLoc = new Marker("", "", currentLocationLatLng);
		currentLoc.addTo(mapView);
		currentLoc.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_map_current_location)));
		List<Marker> currentLocList = new ArrayList<Marker>();
		currentLocList.add(currentLoc);
		currentLocationOverlay = new ItemizedIconOverlay(getActivity(), currentLocList, null);
		mapView.getOverlays().add(currentLocationOverlay);
		// Resets the centre and zoom to the marker position; onCreateView later animates away from
		// it.
		mapView.setCenter(currentLocationLatLng);
		mapView.setZoom(defaultZoom);
	}

	private void createWebcamOverlay()
	{
		webcamOverlay = new MarkerItemizedOverlayPoi(getActivity(), gestureListener);
	}

	private void showWebcamLayer()
	{
		Utils.log("showWebcamLayer");
		if (webcamOverlay == null)
		{
			createWebcamOverlay();
		}
		// Clears markers from any earlier load before the overlay is attached and a new load
		// starts.
		webcamOverlay.removeAllItems();
		mapView.getOverlays().add(webcamOverlay);
		loadWebcams();
	}

	/**
	 * A null location is ignored and the map stays where it is.
	 */
	public void animateToInitialLocation(Location location)
	{
		if (location != null)
		{
			LatLng locationForMap = new LatLng(location.getLatitude(), location.getLongitude());
			mapView.getController().animateTo(locationForMap);
		}
	}

	public void invalidateMap()
	{
		// Sets the centre to its current value and invalidates, which forces a redraw without
		// moving the map; the block is synchronized on the fragment.
		synchronized (this)
		{
			Utils.log("invalidateMap");
			double lat = mapView.getCenter().getLatitude();
			double lon = mapView.getCenter().getLongitude();
			mapView.setCenter(new LatLng(lat, lon));
			mapView.invalidate();
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only the release of a touch schedules a load, one second later, so a drag in
			// progress does not trigger requests.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				handler.removeMessages(123);
				handler.sendEmptyMessageDelayed(123, 1000);
			}
			return false;
		}
	};

	/**
	 * Handles taps on webcam markers; the marker's related object holds the WebCamModel that is
	 * passed to the detail screen.
	 */
	private ItemizedIconOverlay.OnItemGestureListener gestureListener = new ItemizedIconOverlay.OnItemGestureListener<Marker>()
	{
		@Override
		public boolean onItemSingleTapUp(final int index, final Marker item)
		{
			// Once the fragment is detached the tap is reported as not consumed and no activity is
			// started.
			if (getActivity() == null)
			{
				return false;
			}

			Intent intent = null;
			if (item.getRelatedObject() instanceof WebCamModel)
			{
				// The embed is null when the webcam has no time-lapse or no day time-lapse.
				WebCamModel webCam = (WebCamModel) item.getRelatedObject();
				// The embed value is only logged here; it is not added to the intent.
				String dayTimeLapseEmbed = (webCam.getTimeLapse() != null && webCam.getTimeLapse().getDayTimeLapse() != null)
						? webCam.getTimeLapse().getDayTimeLapse().getEmbed() : null;
				Utils.log("timelapse: " + dayTimeLapseEmbed);
				intent = new Intent(getActivity(), WebcamDetailActivity.class);
				if (locationModel != null)
				{
					intent.putExtra("LOCATION_MODEL_KEY", locationModel);
				}
				if (favorites != null)
				{
					intent.putExtra("FAVORITES_KEY", favorites);
				}
			}
			if (intent != null)
			{
				// The related object is passed as a Parcelable under "webcam_data", next to the
				// optional location model and favorites extras.
				intent.putExtra("webcam_data", (Parcelable) item.getRelatedObject());
			}
			startActivity(intent);
			// Returning true marks the tap as consumed, so the overlay does not pass it on.
			return true;
		}

		@Override
		public boolean onItemLongPress(final int index, final Marker item)
		{
			// Long presses are not consumed.
			return false;
		}
	};

	/**
	 * Every message, whatever its code, triggers a load; the callers all use code 123 so
	 * removeMessages(123) can cancel a pending load. The no-argument Handler binds to the Looper
	 * of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			loadWebcams();
		}
	};

	@Subscribe
	public void onGetImageSuccess(final EventGetImageSuccess event)
	{
		// try to find our new image ...
		int index = (Integer) event.getObject();
		Bitmap bit = event.getData();
		Bitmap webcampin = IconGenerator.getWebcamMarker(getActivity(), bit);

		markerDrawable = new BitmapDrawable(getActivity().getResources(), webcampin);
		markerIcon = new Icon(markerDrawable);
		// An index beyond the overlay is ignored; with 5 items, index 5 is dropped and index 4 is
		// updated.
		if (webcamOverlay.size() > index)
		{
			markerIcon.setMarker(webcamOverlay.getItem(index));
			webcamOverlay.getItem(index).setIcon(markerIcon);
		}
	}

	@Subscribe
	public void onGetWebcamsSuccess(final EventGetWebcamsSuccess event)
	{
		// Filling the overlay from the response is handled by WebcamHelper, using this fragment's
		// activity, overlay and map.
		WebcamHelper.onWebcamsResponse(event.getData(), getActivity(), webcamOverlay, mapView);
	}

	@Subscribe
	public void onRequestFailed(final EventNetworkRequestFailed event)
	{
		// Failures are only logged; the map keeps whatever markers it already has.
		if (event.getMessage() != null)
		{
			Utils.log(event.getMessage());
		}
	}

	@Override
	protected void onConnectionOnline()
	{
		// do nothing
	}

	/**
	 * Rotation is ignored, while user scrolls and all zoom events schedule a load after 200 ms,
	 * which is shorter than the one-second delay after a touch release.
	 */
	private MapListener mapListener = new MapListener()
	{

		@Override
		public void onRotate(RotateEvent rotateEvent)
		{

		}

		@Override
		public void onScroll(ScrollEvent scrollEvent)
		{
			Utils.log("timer: onScroll - " + scrollEvent.getUserAction());
			if (mapView == null)
			{
				return;
			}

			// Scroll events not flagged as user actions do not schedule a load.
			if (scrollEvent.getUserAction())
			{
				handler.removeMessages(123);
				handler.sendEmptyMessageDelayed(123, 200);
			}
		}

		@Override
		public void onZoom(ZoomEvent zoomEvent)
		{
			// No user-action check is made here, so every zoom event reschedules the load.
			handler.removeMessages(123);
			handler.sendEmptyMessageDelayed(123, 200);
		}
	};
}
