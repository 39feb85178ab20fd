/*
 * Shows a MapView centred on a coordinate passed in through the fragment arguments, with a
 * RadarTileSource as its tile source and a zoom callback that holds the zoom at level 15.
 * newInstance stores the centre; onCreateView binds the MapView, reads the centre back and runs
 * setupMap. onViewCreated then tells an optional DataReadyListener the view is ready, and callers
 * can add markers once the view exists.
 */
package app.detail;

import B4.a_2;
import B4.b_2;
import B4.c_2;
import C4.h_2;
import C4.m_2;
import D4.f_2;
import D4.g_2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

import e5.DataReadyListener;
import f5.RadarTileSource;

public class MapFragment extends Fragment {
    private MapView mapView;
    private RadarTileSource tileSource;
    private LatLng center;
    /**
     * Optional; it is only used in onViewCreated, so it must be set through setListener before the
     * view is created or the ready call is missed.
     */
    private DataReadyListener listener;
    private a_2 mapListener = new a_2() {
        @Override
        public void c(b_2 scrollEvent) {


        }

        @Override
        public void b(c_2 zoomEvent) {
            // keep the map locked at zoom level 15
            int z = (int) zoomEvent.c();
            if (z != 15) {
                mapView.F(15);
            }

        }
    };

    /**
     * Use this factory instead of the constructor: onCreateView calls
     * getArguments().getParcelable("center") with no null check, so a fragment built without these
     * arguments fails there.
     */
    public static MapFragment newInstance(LatLng center) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable("center", center);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs mapView and center already assigned, which onCreateView does first. The zoom listener
     * is attached before the tile source and centre are applied, and the overlay helper gets the
     * transparent colour value from resources.
     */
    private void setupMap() {
        mapView.e(mapListener);
        tileSource = new RadarTileSource(getActivity(), null, null, mapView);
        f_2 overlayUpdater = new g_2(getActivity(), tileSource, mapView);
        overlayUpdater.e(MyApplication.getInstance().getApplicationContext());
        overlayUpdater.s(true);
        m_2 overlayHelper = new m_2(overlayUpdater);
        final int transparent = getResources().getColor(android.R.color.transparent);
        overlayHelper.J(transparent);
        mapView.setTileSource(tileSource);
        mapView.A(center);
    }

    /**
     * Needs mapView, so call it only after onCreateView has run. After adding the marker it passes
     * the map's current centre back to A and invalidates the view.
     */
    public void addMarker(h_2 marker) {
        CommonUtils.logDebug("add a marker");
        mapView.f(marker);
        mapView.A(mapView.getCenter());
        mapView.invalidate();
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setListener(DataReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.map_layout, null);
        mapView = (MapView) view.findViewById(R.id.map_view);
        center = getArguments().getParcelable("center");
        setupMap();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onDataReady();
        }
    }
}
