/*
 * Shows a Mapbox MapView centred on a LatLng passed in the fragment arguments, with a
 * MapboxHereBaseLayer tile source as its base layer and disk caching turned on. getInstance stores
 * the centre in the arguments bundle. onCreateView inflates the layout, reads the centre back and
 * calls initMap, so mapView and center must both be set before initMap runs. A map listener snaps
 * every zoom change back to level 15. An optional FragmentCreatedListener is told once the view
 * exists, and addMarker and getMapView depend on onCreateView having assigned mapView.
 */
package com.solvivik.morecast.ui.fragment.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBasic;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.interfaces.FragmentCreatedListener;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;

public class MapboxMapFragment extends Fragment {
    private MapView mapView;
    private LatLng center;

    // listener
    private FragmentCreatedListener fragmentCreatedListener;

    // here layers
    private MapboxHereBaseLayer hereLayer;

    private MapListener mapListener = new MapListener() {
        @Override
        public void onScroll(ScrollEvent event) {
        }

        @Override
        public void onZoom(ZoomEvent event) {
            // keep the map locked at zoom level 15
            if ((int) event.getZoomLevel() != 15) {
                mapView.setZoom(15.0f);
            }
        }

        @Override
        public void onRotate(RotateEvent event) {}
    };

    private void initMap() {
        mapView.addListener(mapListener);

        // initiate here view
        hereLayer = new MapboxHereBaseLayer(getActivity(), null, null, mapView, false);
        // The tile layer wraps hereLayer and writes its cache through the application context
        // rather than the activity.
        MapTileLayerBase tile = new MapTileLayerBasic(getActivity(), hereLayer, mapView);
        tile.createTileCache(MyApplication.get().getApplicationContext());
        tile.setDiskCacheEnabled(true);
        // set loading background color to transparent
        new TilesOverlay(tile).setLoadingBackgroundColor(getResources().getColor(android.R.color.transparent));
        // set here layer as maps base layer
        mapView.setTileSource(hereLayer);

        mapView.setCenter(center);
    }

    public static MapboxMapFragment getInstance(LatLng center) {
        MapboxMapFragment f = new MapboxMapFragment();

        Bundle extras = new Bundle();
        // The key "center" must match the key onCreateView reads the centre back with.
        extras.putParcelable("center", center);
        f.setArguments(extras);

        return f;
    }

    public void addMarker(Marker marker){
        Utils.log("add a marker");
        mapView.addMarker(marker);
        // Re-setting the centre to its current value and then invalidating makes the map redraw
        // with the new marker without moving the view.
        mapView.setCenter(mapView.getCenter());
        mapView.invalidate();
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_mapbox, null);

        mapView = (MapView) v.findViewById(R.id.mapboxView);

        // getArguments() is only non-null when the fragment was built through getInstance; a
        // fragment created any other way fails here.
        center = getArguments().getParcelable("center");
        initMap();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a listener registered before the view is created gets called; one set later is not
        // told about this view.
        if(fragmentCreatedListener != null){
            fragmentCreatedListener.onFragmentCreated();
        }
    }

    public void setFragmentCreatedListener(FragmentCreatedListener listener){
        this.fragmentCreatedListener = listener;
    }
}
