/*
 * Turns an array of map point-of-interest features into weather markers on the map. Each feature
 * becomes a marker placed at its pinpoint coordinate, drawn with an icon built from its weather
 * type, temperature and daylight flag, and carrying a PoiModel copy of those values. The marker
 * cache is then emptied and refilled with the new markers before the overlay is told to reload, so
 * the overlay shows exactly this response's markers.
 */
package com.solvivik.morecast.map.task.callbacks;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlay;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.model.map.PoiModel;

import java.util.ArrayList;

public class PoiResultListener implements Response.Listener<MapPoiFeatureModel[]> {
	private MarkerItemizedOverlay mOverlay;
	private MarkerCache mPoiCache;
	private MapView mMapView;
	private Context mContext;

	public PoiResultListener(Context context, MapView mapView, MarkerCache cache, MarkerItemizedOverlay overlay) {
		super();
		mOverlay = overlay;
		mPoiCache = cache;
		mMapView = mapView;
		mContext = context;
	}

	@Override
	public void onResponse(MapPoiFeatureModel[] response) {
		// Reading length requires a non-null response array.
		Utils.log("pois result: " + response.length);
		ArrayList<Marker> result = new ArrayList<Marker>();
		for (MapPoiFeatureModel mapPoiFeatureModel : response) {
			
			PoiModel data = getModel(mapPoiFeatureModel);
			// Title and description are left empty; the data travels through the related object
			// instead.
			Marker m = new Marker(mMapView, "", "", new LatLng(mapPoiFeatureModel.getPinpointCoordinate().getLat(), mapPoiFeatureModel.getPinpointCoordinate().getLon()));
			Icon i = new Icon(new BitmapDrawable(IconGenerator.getNavigateMarker(mContext, mapPoiFeatureModel.getInfoData().getWxType(), mapPoiFeatureModel.getInfoData()
					.getTemp(), mapPoiFeatureModel.getInfoData().isDaylight(), false)));
			m.setIcon(i);
			// Anchoring at (0.5, 0.5) centres the icon on the coordinate instead of hanging it
			// from a corner.
			m.setAnchor(new PointF(0.5f, 0.5f));
			// Attaches the plain weather values so code handling the marker later can read them
			// without the network model.
			m.setRelatedObject(data);
			m.addTo(mMapView);

			result.add(m);
		}

		// The cache is replaced rather than merged, so markers from an earlier response disappear;
		// it must be filled before reloadItems reads it.
		mPoiCache.clearCache();
		mPoiCache.addMarkers(result);

		mOverlay.reloadItems();
	}

	/**
	 * Copies the coordinate and the weather fields of a feature into a new PoiModel.
	 */
	private PoiModel getModel(MapPoiFeatureModel model) {
		PoiModel data = new PoiModel();
		data.setLatitude(model.getPinpointCoordinate().getLat());
		data.setLongitude(model.getPinpointCoordinate().getLon());
		data.setWeatherIcon(model.getInfoData().getWxType());
		data.setTemperature(model.getInfoData().getTemp());
		data.setDaylight(model.getInfoData().isDaylight());

		return data;
	}
}
