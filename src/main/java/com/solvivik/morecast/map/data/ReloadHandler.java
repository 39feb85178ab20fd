/*
 * Handler that, on any message, requests layer info for the map's current center and zoom and
 * sends the response to the given Volley listener. The map view and the listener are both held
 * weakly, so the handler does not keep them alive, and a message that arrives after either has
 * been collected does nothing.
 */
package com.solvivik.morecast.map.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.task.GetLayerInfoRequest;
import com.solvivik.morecast.network.NetworkManager;

import java.lang.ref.WeakReference;

public class ReloadHandler extends Handler {
	private String layerName;
	private final WeakReference<MapView> mapViewRef;
	private final WeakReference<Response.Listener> listenerRef;
	
	public ReloadHandler(MapView mapView, Response.Listener listener, String layerName) {
		mapViewRef = new WeakReference<MapView>(mapView);
		listenerRef = new WeakReference<Response.Listener>(listener);
		
		this.layerName = layerName;
	}
	
	@Override
	public void handleMessage(Message msg) {
		MapView theMapView = mapViewRef.get();
		Response.Listener theListener = listenerRef.get();
		
		if (theMapView == null || theListener == null) {
			return;
		}
		
		LatLng center = theMapView.getCenter();
		// The zoom is truncated to an int, so 7.8 becomes 7.
		int zoomLevel = (int) theMapView.getZoomLevel(); 
		// With a null layer name, messages are ignored; request errors are only logged and never
		// reach the listener.
		if (layerName != null) {
			GetLayerInfoRequest getLayerInfoRequest = null;
			getLayerInfoRequest = new GetLayerInfoRequest(center, zoomLevel, layerName, theListener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Utils.log("ReloadHandler.getLayerInfoRequest: ERROR");
						} 
					});
			
			NetworkManager.get().getRequestQueue().add(getLayerInfoRequest);
		}
	}
}
