package com.solvivik.morecast.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.renvinor.components.MapPos;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

/**
 * Map screen that lets the user pick a location by dragging the map ("taxi mode"). When a drag
 * ends, the camera position is reverse geocoded and reported through TaxiModeListener.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener
{
    public static final String EXTRA_START_LOCATION_ITEM = "extra_start_location_item";

    private MapView mapView;
    private MapboxHereBaseLayer mapBaseLayer;

    private double mainLat = 0.0d, mainLon = 0.0d;
    private float mainZoom = 15;
    public Marker mainMarker; // Marker itself

    private double userLat = 0.0d, userLon = 0.0d;
    private Marker userMarker;
    private TaxiModeListener mTaxiModeListener;
    private TextView tvLink;

    private ImageView ivTaxiMarker;
    boolean isDrag;
    int moveCount;
    boolean isInTaxiMode;

    /**
     * A move only counts as a drag after more than three ACTION_MOVE events, so small jitter
     * during a tap does not start taxi mode. Returning false leaves the event to the map for
     * panning.
     */
    View.OnTouchListener taxiModeTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_MOVE && !isInTaxiMode)
            {
                Utils.log("map touch down");
                if (isDrag)
                {
                    startTaxiMode();
                } else
                {
                    // Example: moves 1 to 4 see moveCount 0 to 3 and leave isDrag false. Move 5
                    // sees moveCount 4 and sets isDrag true, and move 6 starts taxi mode.
                    isDrag = moveCount > 3;
                    moveCount++;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                Utils.log("map touch up");
                // ACTION_UP resets the drag counters even when taxi mode never started, so the
                // next gesture counts from zero again.
                if (isInTaxiMode) endTaxiModeAnimation();
                isDrag = false;
                moveCount = 0;
            }
            return false;
        }
    };
    /**
     * While this stays false, no slide animations run and the new position is selected right away
     * on touch up.
     */
    private boolean withAnimation = false;
    Animation.AnimationListener endTaxiModeListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // The check guards against a second selection if taxi mode was already ended before
            // the animation finished.
            if (isInTaxiMode) selectNewPosition(mapView.getCenter(), false);
        }
    };

    public static final double FALLBACK_LOCATION_LATITUDE = 48.208708;
    public static final double FALLBACK_LOCATION_LONGITUDE = 16.372303;

    // Create a MapFragment instance when we call from the Activity
    public static MapFragment newInstance(TaxiModeListener listener, PoiPinpointModel item)
    {
        MapFragment myFragment = new MapFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_START_LOCATION_ITEM, item);
        myFragment.setArguments(args);

        //just saving listener
        myFragment.setTaxiModeListener(listener);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // build view
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        // find views
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        ivTaxiMarker = (ImageView) rootView.findViewById(R.id.ivSearchTaxiMarker);
        tvLink = (TextView) rootView.findViewById(R.id.tvLink);
        tvLink.setOnClickListener(this);

        // init map
        initMap();
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvLink:
                Utils.startImplicitIntent(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.map_here_licence_link))));
                break;
        }
    }

    private void initMap()
    {
        // init base map, zoom 3 to 16
        mapBaseLayer = new MapboxHereBaseLayer(getActivity(), null, null, mapView, false);
        mapView.setTileSource(mapBaseLayer);
        mapView.setMinZoomLevel(3);
        mapView.setMaxZoomLevel(16);
        mapView.setZoom(mainZoom);

        // create the marker; it is added to the map by the first showMarkerAtPosition call
        mainMarker = new Marker("", "", new LatLng(mainLat, mainLon));
        mainMarker.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_map_current_location)));

        // get start location from arguments, if possible
        LatLng startPoint = null;

        // The start location is chosen in order: the argument item's coordinate, then the last
        // known device location, then the fixed fallback coordinates.
        if (getArguments() != null && getArguments().containsKey(EXTRA_START_LOCATION_ITEM) && getArguments().get(EXTRA_START_LOCATION_ITEM) != null)
        {
            PoiPinpointModel p = (PoiPinpointModel) getArguments().get(EXTRA_START_LOCATION_ITEM);
            if (p.getPinpointOrPoiCoordinate() != null)
                startPoint = new LatLng(p.getPinpointOrPoiCoordinate().getLat(), p.getPinpointOrPoiCoordinate().getLon());
        }

        if (startPoint == null)
        {
            // center using most recent location
            Location myLoc = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

            if (myLoc != null)
                startPoint = new LatLng(myLoc.getLatitude(), myLoc.getLongitude());
            else
            {
                // use vienna
                startPoint = new LatLng(FALLBACK_LOCATION_LATITUDE, FALLBACK_LOCATION_LONGITUDE);
                // Zoom 8 is used only for the fallback point, so the user sees a wider area
                // instead of street level around an arbitrary place.
                mapView.setZoom(8);
            }
        }

        // set focus
        mapView.setCenter(startPoint);

        // enable taxi mode
        enableTaxiMode();
    }

    /**
     * mapPos must be in WGS84, with x as longitude and y as latitude. The marker moves there and
     * the map pans to it.
     */
    public void showMarkerAtPosition(MapPos mapPos)
    {
        LatLng mp = new LatLng(mapPos.y, mapPos.x);
        mainMarker.setPoint(mp);
        if (mainMarker.getParentHolder() == null)
            mapView.addMarker(mainMarker);
        mapView.getController().animateTo(mp);
        mapView.invalidate();
    }

    public interface TaxiModeListener
    {
        public void onTaxiModePositionSelected(PoiPinpointModel poiPinpointModel);
    }

    public void setTaxiModeListener(TaxiModeListener listener)
    {
        mTaxiModeListener = listener;
    }

    public void enableTaxiMode()
    {
        mapView.setOnTouchListener(taxiModeTouchListener);
    }

    public void disableTaxiMode()
    {
        mapView.setOnTouchListener(null);
    }

    private void startTaxiMode()
    {
        isInTaxiMode = true;
        if (withAnimation)
        {
            Animation mAnimTaxiUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_taxi);
            ivTaxiMarker.startAnimation(mAnimTaxiUp);
        }
    }

    private void endTaxiModeAnimation()
    {
        if (withAnimation)
        {
            Animation mAnimTaxiDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_taxi);
            mAnimTaxiDown.setAnimationListener(endTaxiModeListener);
            ivTaxiMarker.startAnimation(mAnimTaxiDown);
        } else
        {
            if (isInTaxiMode) selectNewPosition(mapView.getCenter(), false);
        }
    }

    /**
     * isInTaxiMode is cleared after the geocoding request has started. The result arrives later
     * through the callback.
     */
    private void selectNewPosition(final LatLng mp, final boolean animateToNewPosition)
    {
        Utils.log("onMapClick endTaxiMode");
        getLocationInfo(mp.getLongitude(), mp.getLatitude(), false, animateToNewPosition);
        isInTaxiMode = false;
    }

    /**
     * x and y are the WGS84 longitude and latitude of the map centre. Long clicks do nothing.
     * Note that GeoCoderHelper receives latitude first.
     */
    public void getLocationInfo(double x, double y, boolean longClick, final boolean animateToNewPosition)
    {
        if (!longClick)
        {
            final MapPos clickPos = new MapPos(x, y);
            Utils.log("MapFragment.getLocationInfo.startGeoCoding");
            GeoCoderHelper.startGeoCoding(clickPos.y, clickPos.x, mapView.getZoomLevel(), new GeoCoderHelper.GeoCodeListener()
            {
                @Override
                public void onGeoCodeResult(final String name)
                {
                    // The geocoder callback can arrive after the activity is gone, so the result
                    // is dropped then. Otherwise it is moved to the UI thread before touching
                    // views or listeners.
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                updateSearchLocation(name, clickPos, -1, true, animateToNewPosition);
                            }
                        });
                }
            });
        }
    }

    public void updateSearchLocation(String pinpointName, MapPos clickPosInWgs84, float zoom, boolean showButton, boolean animateToNewPosition)
    {
        // create PoiPinpointModel from the WGS84 coordinates
        PoiPinpointModel item = new PoiPinpointModel();
        item.setPinpointName(pinpointName);
        MapCoordinateModel coordinate = new MapCoordinateModel();
        coordinate.setLon(clickPosInWgs84.x);
        coordinate.setLat(clickPosInWgs84.y);
        item.setPinpointCoordinate(coordinate);

        if (mTaxiModeListener != null) mTaxiModeListener.onTaxiModePositionSelected(item);
    }
}
