/*
 * Places webcam markers on the map from a webcam search response. Every call first empties the
 * overlay, then builds one marker per webcam at its coordinate with a placeholder webcam icon and
 * the WebCamModel attached. For each webcam a thumbnail request is queued; when it returns, the
 * matching overlay item gets a new icon built from the image. The new markers either refill a
 * marker cache that the overlay reloads from, or are added to the overlay directly when no cache
 * was given.
 */
package com.solvivik.morecast.map.task.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlay;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WebcamsResultListener implements Response.Listener {
	private ItemizedIconOverlay mOverlay;
	private MarkerCache mCache;
	private MapView mMapView;
	private Context mContext;

	/**
	 * Without a cache, the markers are added straight to the overlay on each response.
	 */
	public WebcamsResultListener(Context context, MarkerItemizedOverlayPoi overlay, MapView mapView) {
		super();
		mContext = context;
		mMapView = mapView;
		mOverlay = overlay;
	}

	/**
	 * For an overlay that draws from a marker cache: the markers replace the cache contents and
	 * the overlay reloads from it.
	 */
	public WebcamsResultListener(Context context, MarkerItemizedOverlay overlay, MarkerCache cache, MapView mapView) {
		super();
		mContext = context;
		mMapView = mapView;
		mOverlay = overlay;
		mCache = cache;
	}

	@Override
	public void onResponse(Object response) {
		Utils.log("webcam response: " + response);
		Gson gson = new Gson();

		Type collectionType = new TypeToken<WebcamResult>() {
		}.getType();

		WebcamResult camResult = (WebcamResult) gson.fromJson(response.toString(), collectionType);

		// Remove all markers from map and from items
		mOverlay.removeAllItems();
		mMapView.invalidate();

		final List<Marker> webcamMarkers = new ArrayList<Marker>();
		if((camResult != null) && (camResult.getWebcamList() != null) && (mContext != null)) {

			for (int poiCount = 0; (camResult != null) && (poiCount < camResult.getWebcamList().length); poiCount++) {
				final WebCamModel model = camResult.getWebcamList()[poiCount];

				final LatLng position = new LatLng(model.getLatitude(), model.getLongitude());

				// Copied into a final local so the image callback can find the overlay item at
				// this position later.
				final int finalPoiCount = poiCount;
				final ImageRequest ir = new ImageRequest(model.getThumbnailUrl(), new com.android.volley.Response.Listener<Bitmap>() {
					Drawable d = null;
					Icon i = null;

					@Override
					public void onResponse(Bitmap response) {
						// Runs after the marker list is in the overlay, as image requests complete
						// asynchronously after onResponse returns.
						d = new BitmapDrawable(mContext.getResources(), IconGenerator.getWebcamMarker(mContext, response));
						i = new Icon(d);
						// The size check skips the update when the overlay holds fewer items than
						// this position, such as after a later response cleared it.
						if (mOverlay.size() > finalPoiCount) {
							i.setMarker(mOverlay.getItem(finalPoiCount));
							mOverlay.getItem(finalPoiCount).setIcon(i);
						}
						// Cleared so the listener does not keep the last drawable and icon alive.
						d = null;
						i = null;
					}
				}, 0, 0, ImageView.ScaleType.CENTER, null, null);

				MyApplication.get().getRequestQueue().add(ir);

				Marker m = new Marker(mMapView, "", "", position);
				// Passing null makes the generator produce the placeholder icon shown until the
				// thumbnail arrives.
				Drawable d = new BitmapDrawable(mContext.getResources(), IconGenerator.getWebcamMarker(mContext, null));
				Icon i = new Icon(d);
				i.setMarker(m);
				m.setIcon(i);
				// The webcam model is attached so the marker can later be mapped back to its
				// webcam.
				m.setRelatedObject(model);
				m.addTo(mMapView);
				webcamMarkers.add(m);
			}
		}
		if (mCache != null) {
			// The cache is replaced, not merged, and must be filled before the overlay reloads
			// from it; the cast holds because this constructor only accepts a
			// MarkerItemizedOverlay.
			mCache.clearCache();
			mCache.addMarkers(webcamMarkers);
			((MarkerItemizedOverlay) mOverlay).reloadItems();
		} else {
			mOverlay.addItems(webcamMarkers);
		}
		mMapView.invalidate();
	}
}
