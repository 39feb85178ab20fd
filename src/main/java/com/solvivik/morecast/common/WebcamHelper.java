package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.widget.LinearLayout;

import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.map.task.callbacks.NearbyWebcamsResultListener;
import com.solvivik.morecast.map.task.callbacks.WebcamsResultListener;

/**
 * Static helpers that render webcam responses as list rows or map markers; the work is done by
 * the webcam result listeners of the map package.
 */
public abstract class WebcamHelper {

    /**
     * list = <linearlayout> that is used to display the results
     */
    static public void onNearbyWebcamsResponse(Object object, final Activity activity, LinearLayout list, final Location location, WebcamLayoutType mode) {
        new NearbyWebcamsResultListener(activity, list, null, null, location,
                NearbyWebcamsResultListener.WebcamLayoutType.valueOf(mode.name()), null).onResponse(object);
    }

    /**
     * Replaces every overlay item with one marker per webcam of the response.
     */
    static public void onWebcamsResponse(Object object, Context context, MarkerItemizedOverlayPoi mapItemdetailsOverlay, MapView mapView) {
        new WebcamsResultListener(context, mapItemdetailsOverlay, mapView).onResponse(object);
    }

    public enum WebcamLayoutType {
        WEBCAM_DETAIL,
        SEARCH_SCREEN
    }
}
