/*
 * Shows a map with a hidden marker layer and centres it on a start point, which is the argument's
 * coordinate, else the last known location, else fixed fallback coordinates at zoom 8. A drag on
 * the map becomes a position pick. The touch listener counts move events and enters taxi mode
 * after enough of them. On finger-up it takes the camera position, converts it from the map
 * projection to WGS84, and reverse-geocodes it through GeoCoderHelper. On the UI thread it then
 * builds a PoiPinpointModel and hands it to the TaxiModeListener. The flags isInTaxiMode, isDrag
 * and moveCount are shared between the touch listener, the animation listener and the selection
 * helpers.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.renvinor.MapView;
import com.renvinor.components.Components;
import com.renvinor.components.MapPos;
import com.renvinor.geometry.Marker;
import com.renvinor.projections.EPSG3857;
import com.renvinor.style.MarkerStyle;
import com.renvinor.vectorlayers.MarkerLayer;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.map.common.TileUtils;
import com.solvivik.morecast.map.layers.HereBaseLayer;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

public class MapFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Arguments key for the parcelable PoiPinpointModel whose coordinate becomes the initial focus
     * point.
     */
    public static final String EXTRA_START_LOCATION_ITEM = "extra_start_location_item";

    private MapView mapView;
    private HereBaseLayer mapBaseLayer;

    /**
     * mainLat/mainLon only give the hidden marker its first position; mainZoom is handed to the
     * base map setup.
     */
    private double mainLat = 0.0d, mainLon = 0.0d;
    private float mainZoom = 15;
    private MarkerStyle mainMarkerStyle; // style for marker
    public Marker mainMarker; // Marker itself
    private MarkerLayer mainMarkerLayer;

    private double userLat = 0.0d, userLon = 0.0d;
    private Marker userMarker;
    private TaxiModeListener mTaxiModeListener;
    private TextView tvLink;

    private ImageView ivTaxiMarker;
    boolean isDrag;
    int moveCount;
    boolean isInTaxiMode;

    View.OnTouchListener taxiModeTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // isDrag is computed before moveCount is incremented, so moves 1 to 5 set counts 0 to
            // 4, and only the fifth yields 4 > 3 = true. Taxi mode therefore starts on the sixth
            // move event. Once in taxi mode, further moves are ignored.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !isInTaxiMode)
            {
                Utils.log("map touch down");
                if (isDrag)
                {
                    startTaxiMode();
                } else
                {
                    isDrag = moveCount > 3;
                    moveCount++;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                Utils.log("map touch up");
                // Finger-up ends any active taxi mode and resets the drag counters, so the next
                // gesture must again pass the move threshold.
                if (isInTaxiMode) endTaxiModeAnimation();
                isDrag = false;
                moveCount = 0;
            }
            // Returning false leaves the event unconsumed, so the map still gets it and pans
            // normally.
            return false;
        }
    };
    /**
     * While this is false, no slide animations run, and endTaxiModeAnimation selects the position
     * directly instead of waiting for onAnimationEnd.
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
            // Reads the camera position only after the slide-down animation ends, and only if taxi
            // mode is still active.
            if (isInTaxiMode) selectNewPosition(mapView.getCameraPos(), false);
        }
    };

    /**
     * Used when neither the argument nor the location manager supplies a position.
     */
    public static final double FALLBACK_LOCATION_LATITUDE = 48.208708;
    public static final double FALLBACK_LOCATION_LONGITUDE = 16.372303;

    // Create a MapFragment instance when we call from the Activity
    public static MapFragment newInstance(TaxiModeListener listener, PoiPinpointModel item)
    {
        MapFragment myFragment = new MapFragment();

        // Only the start item goes into the arguments bundle; the listener is set directly on the
        // new instance.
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
        // initialize license
        TileUtils.checkRenvinorLicence(getActivity());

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
                // Opens the map licence link from resources with an implicit ACTION_VIEW intent.
                Utils.startImplicitIntent(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.map_here_licence_link))));
                break;
        }
    }

    private void initMap()
    {
        // initialize components
        mapView.setComponents(new Components());

        // init base map
        mapBaseLayer = TileUtils.initBaseMap(getActivity().getWindowManager(), mapView, 3, 16, mainZoom);
        mapView.getLayers().setBaseLayer(mapBaseLayer);

        // prepare marker
        Bitmap mainMarkerImgScaled = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_current_location);
        mainMarkerStyle = MarkerStyle.builder().setBitmap(mainMarkerImgScaled).setSize(TileUtils.getLocationMarkerSize(getResources().getDisplayMetrics(), false, false)).build();
        // fromWgs84 takes longitude (x) first and latitude (y) second; the same order is used for
        // every conversion in this class.
        MapPos defLocation = mapBaseLayer.getProjection().fromWgs84(mainLon, mainLat);

        // create marker itself (pointing to default location)
        mainMarker = new Marker(defLocation, null, mainMarkerStyle, null);
        // Hidden until showMarkerAtPosition places it.
        mainMarker.setVisible(false);

        // Add marker to marker layer
        mainMarkerLayer = new MarkerLayer(mapBaseLayer.getProjection());
        mainMarkerLayer.add(mainMarker);

        // Add layer to map
        mapView.getLayers().addLayer(mainMarkerLayer);

        // get start location from arguments, if possible
        MapPos startPoint = null;

        // A start item with no coordinate leaves startPoint null, so it falls through to the last
        // known location.
        if (getArguments() != null && getArguments().containsKey(EXTRA_START_LOCATION_ITEM) && getArguments().get(EXTRA_START_LOCATION_ITEM) != null)
        {
            PoiPinpointModel p = (PoiPinpointModel) getArguments().get(EXTRA_START_LOCATION_ITEM);
            if (p.getPinpointOrPoiCoordinate() != null)
                startPoint = mapBaseLayer.getProjection().fromWgs84(p.getPinpointOrPoiCoordinate().getLon(), p.getPinpointOrPoiCoordinate().getLat());
        }

        if (startPoint == null)
        {
            // center using most recent location
            Location myLoc = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

            if (myLoc != null)
                startPoint = mapBaseLayer.getProjection().fromWgs84(myLoc.getLongitude(), myLoc.getLatitude());
            else
            {
                // use vienna
                startPoint = mapBaseLayer.getProjection().fromWgs84(FALLBACK_LOCATION_LONGITUDE, FALLBACK_LOCATION_LATITUDE);
                // The wider zoom applies only to the fallback case; the other start points keep
                // the zoom set by the base map setup.
                mapView.setZoom(8);
            }
        }

        // set focus
        mapView.setFocusPoint(startPoint);

        // enable taxi mode
        enableTaxiMode();
    }

    public void showMarkerAtPosition(MapPos mapPos)
    {
        // Expects mapPos in WGS84 with x as longitude and y as latitude, and converts it to the
        // map projection before moving the marker and focus.
        MapPos mp = mapBaseLayer.getProjection().fromWgs84(mapPos.x, mapPos.y);
        mainMarker.setMapPos(mp);
        mainMarker.setVisible(true);
        mapView.setFocusPoint(mp, 1000);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Mapping runs only between onStart and onStop, matching the fragment's visible lifetime.
        mapView.startMapping();
    }

    @Override
    public void onStop()
    {
        mapView.stopMapping();
        super.onStop();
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
        // Removing the listener stops new picks but leaves isInTaxiMode, isDrag and moveCount as
        // they were.
        mapView.setOnTouchListener(null);
    }

    private void startTaxiMode()
    {
        // Set before the animation starts so the finger-up branch of the touch listener knows to
        // end taxi mode.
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
            // getCameraPos returns map-projection coordinates, which getLocationInfo converts back
            // to WGS84.
            if (isInTaxiMode) selectNewPosition(mapView.getCameraPos(), false);
        }
    }

    private void selectNewPosition(final MapPos mp, final boolean animateToNewPosition)
    {
        Utils.log("onMapClick endTaxiMode");
        getLocationInfo(mp.x, mp.y, false, animateToNewPosition);
        // Cleared as soon as geocoding starts rather than when the result arrives, so a new drag
        // can begin while a lookup is pending.
        isInTaxiMode = false;
    }

    public void getLocationInfo(double x, double y, boolean longClick, final boolean animateToNewPosition)
    {
        // With longClick true, nothing is done.
        if (!longClick)
        {
            EPSG3857 epsg3857 = new EPSG3857();
            // EPSG3857 turns projected x/y into WGS84, with x as longitude and y as latitude. That
            // is why startGeoCoding receives clickPos.y (latitude) first.
            final MapPos clickPos = epsg3857.toWgs84(x, y);
            Utils.log("MapFragment.getLocationInfo.startGeoCoding");
            GeoCoderHelper.startGeoCoding(clickPos.y, clickPos.x, mapView.getZoom(), new GeoCoderHelper.GeoCodeListener()
            {
                @Override
                public void onGeoCodeResult(final String name)
                {
                    // The callback may arrive after the fragment has left its activity; in that
                    // case, or while the activity is finishing, the result is dropped.
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Passes the WGS84 click position together with the geocoded name.
                                updateSearchLocation(name, clickPos, -1, true, animateToNewPosition);
                            }
                        });
                }
            });
        }
    }

    public void updateSearchLocation(String pinpointName, MapPos clickPosInWgs84, float zoom, boolean showButton, boolean animateToNewPosition)
    {
        mapBaseLayer.getProjection().fromWgs84(clickPosInWgs84.x, clickPosInWgs84.y);

        // create PoiPinpointModel from the WGS84 coordinates
        PoiPinpointModel item = new PoiPinpointModel();
        item.setPinpointName(pinpointName);
        MapCoordinateModel coordinate = new MapCoordinateModel();
        coordinate.setLon(clickPosInWgs84.x);
        coordinate.setLat(clickPosInWgs84.y);
        item.setPinpointCoordinate(coordinate);

        // With no listener registered, the selected position is discarded.
        if (mTaxiModeListener != null) mTaxiModeListener.onTaxiModePositionSelected(item);
    }
}
