/*
 * Fetches the webcams inside a map's visible bounding box at a given zoom and turns them into map
 * markers. The constructor fixes the corners, zoom, map view, overlay and marker cache. getUrl
 * builds a GET query from the corners and zoom. onVolleyResponse parses the JSON with Gson, thins
 * the list and attaches one marker per kept webcam to the map view. onVolleySuccess then replaces
 * the cache contents with the new markers and reloads the overlay.
 */
package com.solvivik.morecast.map.task;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlay;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.network.base.DefaultVolleyTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetWebcamsTaskOld extends DefaultVolleyTask<Void, Void, List<Marker>> {

	private Context mContext;
	private LatLng mNorthEast , mSouthWest;
	private MarkerItemizedOverlay mWebcamOverlay;
	private int mZoom;
	private MapView mMapView;
    private MarkerCache mMarkerCache;
	
	public GetWebcamsTaskOld(Context ctx, MarkerCache markerCache, MapView mapView, MarkerItemizedOverlay webcamOverlay, LatLng northEast, LatLng southWest, int zoom){
		super();
		mContext = ctx;
		mNorthEast = northEast;
		mSouthWest = southWest;
		mWebcamOverlay = webcamOverlay;
		mZoom = zoom;
		mMapView = mapView;
        mMarkerCache = markerCache;
	}
	
	@Override
	public int getMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getUrl(Void... params) {
		// The south-west corner supplies the minimum latitude and longitude and the north-east
		// corner the maximum; concatenating doubles uses Double.toString, so the decimal separator
		// is always '.' whatever the device locale.
		double minLatitude = mSouthWest.getLatitude();
		double minLongitude = mSouthWest.getLongitude();
		double maxLatitude = mNorthEast.getLatitude();
		double maxLongitude = mNorthEast.getLongitude();
		String key = "YOUR_WEBCAMS_TRAVEL_DEVID";
		String url = "http://api.webcams.travel/rest?method=wct.map.bbox" 
				+ "&devid=" + key
				+ "&sw_lat=" + minLatitude 
				+ "&sw_lng=" + minLongitude 
				+ "&ne_lat=" + maxLatitude 
				+ "&ne_lng=" + maxLongitude  
				+ "&zoom=" + mZoom
				+ "&format=json";
		Utils.log("webcam url: " + url);
		return url;
	}

	@Override
	public byte[] getRequestBody(Void... params) throws AuthFailureError {
		// A GET request carries no body.
		return null;
	}

	@Override
	public List<Marker> onVolleyResponse(String response) throws Exception {
		// parse the response
	    Gson gson = new Gson();
		Type collectionType = new TypeToken<WebcamResult>(){}.getType();
		WebcamResult camResult = gson.fromJson(response, collectionType);
		List<Marker> poiFeaturesMarkers = new ArrayList<Marker>();
		// A missing webcam list or missing webcams array yields an empty marker list rather than
		// an error.
		if (camResult.getWebcamList() != null && camResult.getWebcamList().getWebcams() != null){
            int camCount = camResult.getWebcamList().getWebcams().size();
            // Keeps about six markers by taking every step-th webcam, with the step forced to at
            // least 1: 20 webcams give step 3 and keep indices 0, 3, …, 18 (7 markers), while 5
            // webcams give step 0, raised to 1, so all 5 are kept.
            int xCamAcronomyOffset = camCount / 6;
            if (xCamAcronomyOffset == 0)
                xCamAcronomyOffset = 1;
            int poiCount = 0;
			while (camResult != null && poiCount < camResult.getWebcamList().getWebcams().size()) {
                if (poiCount % xCamAcronomyOffset == 0) {
                    WebCamModel model = camResult.getWebcamList().getWebcams().get(poiCount);
                    LatLng position = new LatLng(model.getLatitude(), model.getLongitude());
                    Marker marker = new Marker("title", "description", position);
                    Icon icon = new Icon(mContext.getResources().getDrawable(R.drawable.ic_marker_webcam));
                    marker.setIcon(icon);
                    // The WebCamModel is stored on the marker, so code holding the marker can read
                    // the webcam's data back from it.
                    marker.setRelatedObject(model);
                    // Markers are added to the map view during parsing, before onVolleySuccess
                    // updates the cache.
                    marker.addTo(mMapView);
                    poiFeaturesMarkers.add(marker);
                }
                poiCount++;
            }
		}
		return poiFeaturesMarkers;
	}

	@Override
	public boolean shouldCache() {
		return false;
	}
	
	@Override
	public void onVolleySuccess(List<Marker> poiList) {
		Utils.log("onVolleySuccess");
		// The cache is cleared before the new markers are added, so markers from the previous
		// viewport are dropped. The overlay is reloaded only after the cache holds the new set.
		if (poiList != null){
            mMarkerCache.clearCache();
            mMarkerCache.addMarkers(poiList);
			mWebcamOverlay.reloadItems();
		}
		super.onVolleySuccess(poiList);
	}

}
