/*
 * Static helpers that request webcams for a map's visible area and render webcam JSON responses,
 * either as rows in a LinearLayout or as markers on a MapView overlay. Responses arrive as objects
 * whose toString is JSON. Gson parses that text either into a WebcamResult wrapper or into a bare
 * WebCamModel array. Row building clears the list, inflates one row per webcam and then adds a
 * trailing row that opens the webcam screen. Marker building clears the overlay, creates one
 * marker per webcam carrying its model, then adds them all and redraws. Two entry points hand the
 * same work to listener classes in the map package.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.map.common.IconGenerator;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.map.task.callbacks.NearbyWebcamsResultListener;
import com.solvivik.morecast.map.task.callbacks.WebcamsResultListener;
import com.solvivik.morecast.common.tracking.TrackingManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class WebcamHelper {

    public static void requestWebcams(MapView mapView) {
        // The zoom is truncated first. Map zoom 6 or above and lower zoom (e.g. 5.9 becomes 5,
        // then 3) both load the webcams of the visible area at that zoom.
        int zoom = (int) mapView.getZoomLevel();
        final int convertedZoom  = zoom - 2;

        if (convertedZoom > 3) {
            // The bounding box is sent as strings in north, east, south, west order, with no
            // result listener.
            NetworkManager.get().getWebcams(
                    Double.toString(mapView.getBoundingBox().getLatNorth()),
                    Double.toString(mapView.getBoundingBox().getLonEast()),
                    Double.toString(mapView.getBoundingBox().getLatSouth()),
                    Double.toString(mapView.getBoundingBox().getLonWest()),
                    (int)mapView.getZoomLevel(),
                    null);
        } else {
            NetworkManager.get().getWebcams(
                    Double.toString(mapView.getBoundingBox().getLatNorth()),
                    Double.toString(mapView.getBoundingBox().getLonEast()),
                    Double.toString(mapView.getBoundingBox().getLatSouth()),
                    Double.toString(mapView.getBoundingBox().getLonWest()),
                    zoom, null);
        }
    }

    /**
     * list = <linearlayout> that is used to display the results
     */
    static public void populateWebcamList(Object object, final Activity activity, LinearLayout list, final Location location, WebcamLayoutType mode) {
        Gson gson = new Gson();
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());

        // The anonymous TypeToken captures WebcamResult, the wrapper object holding the webcam
        // array.
        Type listType = new TypeToken<WebcamResult>() {}.getType();
        // The list is cleared before parsing, so a null result or a null webcam array leaves it
        // empty.
        list.removeAllViews();

        // The object's toString must be the raw JSON text of a WebcamResult.
        WebcamResult result = gson.fromJson(object.toString(), listType);

        if (result != null) {
            if (result.getWebcamList() != null) {
                for (int i = 0; i < result.getWebcamList().length; i++) {
                    final WebCamModel model = result.getWebcamList()[i];
                    View view;
                    // Detail rows show the distance from the given location, so location must be
                    // non-null in this mode. Any other mode shows the title.
                    if (mode == WebcamLayoutType.WEBCAM_DETAIL) {
                        view = inflater.inflate(2131493124, null, false);
                        TextView coords = (TextView) view.findViewById(R.id.distanceText);
                        // Longitudes come before latitudes, for the webcam first and then the
                        // reference location.
                        String distance = LocationUtils.distanceKm(model.getLongitude(), model.getLatitude(), location.getLongitude(), location.getLatitude());
                        coords.setText(distance);
                    } else {
                        view = inflater.inflate(2131493125, null, false);
                        TextView title = (TextView) view.findViewById(R.id.locationNameText);
                        title.setText(model.getTitle());
                    }
                    NetworkImageView image = (NetworkImageView) view.findViewById(R.id.ivNetworkImage);
                    // The thumbnail is loaded through the network manager's shared image loader,
                    // so rows reuse its cache.
                    image.setImageUrl(model.getThumbnailUrl(), NetworkManager.get().getImageLoader());

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackingManager.get().trackClick("Manage Locations Webcams Tap");
                            Intent intent = new Intent(activity, WebcamDetailActivity.class);
                            // The model is passed as an extra, so WebCamModel must be Parcelable
                            // or Serializable for this overload to accept it.
                            intent.putExtra("webcam_data", model);
                            activity.startActivity(intent);
                        }
                    });
                    list.addView(view);
                }

                // The trailing row is added after the webcam rows even when the array is empty,
                // but not when the array is null.
                View view = inflater.inflate(2131493174, null, false);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, WebcamActivity.class);
                        // The same location the rows were built with is passed on as the starting
                        // point of the webcam screen.
                        i.putExtra("CURRENT_MAP_LOCATION", location);
                        activity.startActivity(i);
                    }
                });

                list.addView(view);
            }
        }
    }

    /**
     * Same rows as populateWebcamList, built by the map package's nearby webcams listener.
     */
    static public void onNearbyWebcamsResponse(Object object, final Activity activity, LinearLayout list, final Location location, WebcamLayoutType mode) {
        // The mode is mapped by constant name, so both enums must keep matching names or valueOf
        // throws IllegalArgumentException.
        new NearbyWebcamsResultListener(activity, list, null, null, location,
                NearbyWebcamsResultListener.WebcamLayoutType.valueOf(mode.name()), null).onResponse(object);
    }

    static public void showWebcamClusters(Object object, Context context, MarkerItemizedOverlayPoi mapItemdetailsOverlay, MapView mapView) {
        Gson gson = new Gson();

        // Cluster responses are a bare JSON array of webcams, unlike the wrapper object parsed in
        // showWebcamMarkers.
        Type listType = new TypeToken<WebCamModel[]>() {}.getType();
        WebCamModel[] webcamArray = gson.fromJson(object.toString(), listType);

        if (webcamArray != null && webcamArray.length > 0)
            CommonUtils.logDebug("webcam clusters response2: " + webcamArray[0].getTitle());
        else
            CommonUtils.logDebug("webcam clusters models null or empty.");

        // Old markers are removed first, so an empty or null response clears the overlay.
        mapItemdetailsOverlay.removeAllItems();
        mapView.invalidate();


        List<Marker> markers = new ArrayList<Marker>();
        if (webcamArray != null && webcamArray.length > 0) {
            // Without a context no icons can be built, and the overlay stays empty.
            if (context != null) {
                Bitmap original;
                for (int i = 0; i < webcamArray.length; i++) {
                    WebCamModel model = webcamArray[i];
                    LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
                    // A thumbnail load is started per webcam, but the marker icon comes from
                    // getWebcamMarker and not from this image.
                    NetworkManager.get().getImage(model.getThumbnailUrl(), i, 0, 0, ImageView.ScaleType.CENTER, null);
                    Marker poiMarker = new Marker(mapView, "", "", latLng);
                    original = IconGenerator.getWebcamMarker(context, null);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), original);
                    Icon icon = new Icon(drawable);
                    // The icon and marker are linked both ways before the icon is set on the
                    // marker.
                    icon.setMarker(poiMarker);

                    poiMarker.setIcon(icon);
                    // The model travels with the marker, so tap handling can read the webcam back
                    // from it.
                    poiMarker.setRelatedObject(model);
                    poiMarker.addTo(mapView);
                    markers.add(poiMarker);
                }
            }
        }
        // All markers are added in one call, followed by one redraw.
        mapItemdetailsOverlay.addItems(markers);
        mapView.invalidate();

    }

    static public void showWebcamMarkers(Object object, Context context, MarkerItemizedOverlayPoi mapItemdetailsOverlay, MapView mapView) {
        Gson gson = new Gson();
        // Marker responses use the WebcamResult wrapper. The loop below matches
        // showWebcamClusters, including the thumbnail loads that are not used for the icons.
        Type listType = new TypeToken<WebcamResult>() {}.getType();
        WebcamResult webcamList = gson.fromJson(object.toString(), listType);

        mapItemdetailsOverlay.removeAllItems();
        mapView.invalidate();

        List<Marker> markers = new ArrayList<Marker>();
        if (webcamList != null && webcamList.getWebcamList() != null) {
            if (context != null) {
                Bitmap original;
                for (int i = 0; i < webcamList.getWebcamList().length; i++) {
                    WebCamModel model = webcamList.getWebcamList()[i];
                    LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
                    NetworkManager.get().getImage(model.getThumbnailUrl(), i, 0, 0, ImageView.ScaleType.CENTER, null);
                    Marker poiMarker = new Marker(mapView, "", "", latLng);
                    original = IconGenerator.getWebcamMarker(context, null);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), original);
                    Icon icon = new Icon(drawable);
                    icon.setMarker(poiMarker);

                    poiMarker.setIcon(icon);
                    poiMarker.setRelatedObject(model);
                    poiMarker.addTo(mapView);
                    markers.add(poiMarker);
                }
            }
        }
        mapItemdetailsOverlay.addItems(markers);
        mapView.invalidate();
    }

    /**
     * Same markers as showWebcamMarkers, built by the map package's webcams listener, which also
     * shows each thumbnail once it loads.
     */
    static public void onWebcamsResponse(Object object, Context context, MarkerItemizedOverlayPoi mapItemdetailsOverlay, MapView mapView) {
        new WebcamsResultListener(context, mapItemdetailsOverlay, mapView).onResponse(object);
    }

    /**
     * WEBCAM_DETAIL selects distance rows; SEARCH_SCREEN selects title rows. Constant names must
     * match NearbyWebcamsResultListener's enum.
     */
    public enum WebcamLayoutType{
        WEBCAM_DETAIL,
        SEARCH_SCREEN
    }
}
