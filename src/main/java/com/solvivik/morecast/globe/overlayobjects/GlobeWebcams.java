package com.solvivik.morecast.globe.overlayobjects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Mbr;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.ScreenMarker;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.globe.globeutils.GlobeWebCamBitmapHelper;
import com.solvivik.morecast.map.task.GetWebcamsRequest;
import com.solvivik.morecast.model.map.WebCamCluster;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.network.VolleySingleton;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Class to maintain all webcams related context in a class by themselves to maintain readability
 */
public class GlobeWebcams {

    private static final float globeZoomMin = 0.02f;
    private static final float globeZoomMax = 0.25f;
    private static final float queryZoomMin = 3;
    private static final float queryZoomMax = 9;

    //limits for cluster sized as influence on zooming in one step
    private static final int zoomMaxClusterNumber = 20;
    private static final float zoomInStep = 0.05f;//min step in globe zoom factor

    //basic image size
    private static final int ICON_SIZE_PX = (int) GlobeUtils.pxFromDp(64);

    //helper definitions for icon overlapping
    private static final float clusterZoomFactor = 0.001f;
    private static final float overlapDistance = GlobeUtils.pxFromDp(96);

    //rendering priorities for the markers
    private static final int clusterNumberDrawPiority = 10000;
    private static final int markersDrawPiority = clusterNumberDrawPiority + 1;
    private static final String ICON_PREVIEW_KEY = "PROCESSED_PREVIEW";

    ImageLoader.ImageCache imageCache;

    private HashMap<String, Bitmap> bitmapsForCameras; //TODO: needs clean up if not used anymore
    private boolean webCamsActive;

    //web cams
    ComponentObject webCamsObj;
    ComponentObject clustersObj;
    ComponentObject debugRangeObj;

    ArrayList<WebCamModel> mbrWebCams;
    ArrayList<WebCamModel> baseWebCams;

    //bitmap helper
    GlobeWebCamBitmapHelper webCamsBitmapHelper;

    //references
    private GlobeController controller;

    //parameters
    private String latNE;
    private String lonNE;
    private String latSW;
    private String lonSW;
    private String zoom;

    //latches
    private CountDownLatch imageLoadingLatch;

    public GlobeWebcams(GlobeController controller) {
        this.imageCache = VolleySingleton.getInstance(MyApplication.get()).getImageCache();

        this.controller = controller;

        webCamsBitmapHelper = new GlobeWebCamBitmapHelper(ICON_SIZE_PX, ICON_SIZE_PX / 2);

        webCamsActive = false;

        bitmapsForCameras = new HashMap<>();
    }

    public void updateWebcams() {
        if (webCamsActive) {
            latNE = "90.00";
            lonNE = "180.00";
            latSW = "-90.00";
            lonSW = "-180.00";

            //translate the globe zoom into the query zoom level
            zoom = calculateQueryZoomLevel();

            //calc visible map range as input for get webcams call
            boolean shouldUpdateBaseWebCams = false;
            Mbr mbr = controller.getCurrentViewGeo();
            if (mbr != null && mbr.ll != null && mbr.ur != null) {
                // The view bounds come in radians and are converted to degrees with six decimals;
                // Locale.US keeps a dot as the decimal separator in the query.
                latNE = String.format(Locale.US, "%.6f", mbr.ur.getY() * 180 / Math.PI);
                lonNE = String.format(Locale.US, "%.6f", mbr.ur.getX() * 180 / Math.PI);
                latSW = String.format(Locale.US, "%.6f", mbr.ll.getY() * 180 / Math.PI);
                lonSW = String.format(Locale.US, "%.6f", mbr.ll.getX() * 180 / Math.PI);
            } else {
                shouldUpdateBaseWebCams = true;
            }

            // Reuses the stored whole-globe result only when no visible range is available; any
            // visible range always triggers a request.
            if (shouldUpdateBaseWebCams && baseWebCams != null) {
                //no need to fetch new data
                updateScreenMarkers(baseWebCams);
            } else {
                //do the call
                final boolean finalShouldUpdateBaseWebCams = shouldUpdateBaseWebCams;
                GetWebcamsRequest getRequest = new GetWebcamsRequest(latNE, lonNE, latSW, lonSW, zoom, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (webCamsActive) {
                            Gson gson = new Gson();
                            Type collectionType = new TypeToken<WebcamResult>() {
                            }.getType();
                            WebcamResult camResult = gson.fromJson(response.toString(), collectionType);

                            // Read when the response arrives, so a later updateWebcams call may
                            // already have changed zoom before this parses it.
                            final int zoomValueAtMomentOfRequest = Integer.valueOf(zoom);

                            final ArrayList<WebCamModel> activeWebcams = new ArrayList<>(Arrays.asList(camResult.getWebcamList()));

                            //orders the cameras by cluster size, from least to most
                            Collections.sort(activeWebcams, new Comparator<WebCamModel>() {
                                @Override
                                public int compare(WebCamModel s1, WebCamModel s2) {
                                    return s1.getClusterSize() - s2.getClusterSize();
                                    //ascending order
                                }
                            });

                            //go load their images
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    //count up latch to wait for all images
                                    final CountDownLatch imageLoadingLatch = new CountDownLatch(activeWebcams.size());

                                    //load each images
                                    for (final WebCamModel cam : activeWebcams) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadWebCamIcon(cam);

                                                //count down owns count
                                                imageLoadingLatch.countDown();
                                            }
                                        }).start();
                                    }

                                    //wait that each countdown reached 0
                                    try {
                                        imageLoadingLatch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // A whole-globe fetch (no visible range) is kept as
                                    // baseWebCams and reused instead of refetching.
                                    if (finalShouldUpdateBaseWebCams) {
                                        baseWebCams = new ArrayList<>(activeWebcams);
                                    } else {
                                        mbrWebCams = new ArrayList<>(activeWebcams);
                                    }

                                    //do not bring clusters if zoom is above threshold
                                    final boolean overruleClustering = (zoomValueAtMomentOfRequest >= 8f);

                                    //now pass to create screen markers
                                    updateScreenMarkers(activeWebcams, overruleClustering);
                                }
                            }).start();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.logError(error.getMessage());
                    }
                });

                Utils.log(getRequest.getUrl());

                //make sure only the newest request is answered
                MyApplication.get().getRequestQueue().cancelAll("GET_WEBCAMS_REQUEST");
                getRequest.setTag("GET_WEBCAMS_REQUEST");

                MyApplication.get().getRequestQueue().add(getRequest);
            }
        }
    }

    private void updateScreenMarkers(ArrayList<WebCamModel> activeWebcams) {
        //default not to suppress clustering
        updateScreenMarkers(activeWebcams, false);
    }

    private void updateScreenMarkers(ArrayList<WebCamModel> activeWebcams, boolean suppressClustering) {
        //remove old
        if (!webCamsActive) {
            if (webCamsObj != null) {
                controller.removeObject(webCamsObj, MaplyBaseController.ThreadMode.ThreadCurrent);
            }

            if (clustersObj != null) {
                controller.removeObject(clustersObj, MaplyBaseController.ThreadMode.ThreadCurrent);
            }
            return;
        }

        //prepare and add screen markers with images as icon
        MarkerInfo markerInfoWebCamIcon = new MarkerInfo();
        markerInfoWebCamIcon.setDrawPriority(markersDrawPiority);

        MarkerInfo markerInfoCluster = new MarkerInfo();
        markerInfoCluster.setDrawPriority(clusterNumberDrawPiority);

        ArrayList<ScreenMarker> webCamMarkers = new ArrayList<>();
        ArrayList<ScreenMarker> clusterMarkers = new ArrayList<>();
        ScreenMarker clusterMarker;

        //to keep places on screen of marker placed
        ArrayList<Point2d> usedScreenPlaces = new ArrayList<>();

        for (WebCamModel webcamModel : activeWebcams) {

            //only add markers with a yet loaded images
            if (bitmapsForCameras.get(webcamModel.getId()) != null) {
                //needs the geo coordinates
                Point2d webcamGeoLocation = Point2d.FromDegrees(webcamModel.getLocation().longitude, webcamModel.getLocation().latitude);


                //build screen marker
                ScreenMarker webCamMarker = new ScreenMarker();
                //center of icon is at markers location
                webCamMarker.image = getWebCamPreviewIcon(webcamModel);
                webCamMarker.size = new Point2d(ICON_SIZE_PX, ICON_SIZE_PX);
                webCamMarker.loc = webcamGeoLocation;
                webCamMarker.userObject = webcamModel;
                webCamMarker.selectable = true;

                if (webcamModel.getClusterSize() > 1 && !suppressClustering) {
                    //bigger cluster, add cluster number on the corner of the webcam
                    clusterMarker = new ScreenMarker();
                    //needs extra image to mark the number of clusters, and just the number
                    clusterMarker.image = webCamsBitmapHelper.getClusterNumberBitmap(webcamModel.getClusterSize());
                    clusterMarker.size = new Point2d(ICON_SIZE_PX / 2, ICON_SIZE_PX / 2);

                    // Pushes the camera icon down so it sits under the cluster badge at the same
                    // location.
                    webCamMarker.offset = new Point2d(0, ICON_SIZE_PX / 2 + ICON_SIZE_PX / 4);//place icon under the cluster icon

                    clusterMarker.loc = webcamGeoLocation;
                    clusterMarker.userObject = new WebCamCluster(webcamModel.getClusterSize());
                    clusterMarker.selectable = true;
                    clusterMarkers.add(clusterMarker);
                } else {
                    webCamMarker.offset = new Point2d(0, ICON_SIZE_PX / 2);  //center of icon a bit higher
                }

                Point2d screenPoint = controller.screenPointFromGeo(webcamGeoLocation);
                if (screenPoint != null) {
                    //just use points with screen positions for collision detection
                    if (!willOverlap(screenPoint, usedScreenPlaces, overlapDistance)) {
                        //no other icon is nearby, place this here
                        webCamMarkers.add(webCamMarker);
                        usedScreenPlaces.add(screenPoint);
                    }
                } else {
                    //for webcams without screen position: If for some reason no screen point is available, draw anyway
                    webCamMarkers.add(webCamMarker);
                }
            }
        }

        //add the screen markers of webcams, replacing the prior ones
        ComponentObject temp = controller.addScreenMarkers(webCamMarkers, markerInfoWebCamIcon, MaplyBaseController.ThreadMode.ThreadCurrent);
        if (webCamsObj != null) {
            controller.removeObject(webCamsObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
        webCamsObj = temp;

        //add the screen markers of cluster sizes, replacing the prior ones
        temp = controller.addScreenMarkers(clusterMarkers, markerInfoCluster, MaplyBaseController.ThreadMode.ThreadCurrent);
        if (clustersObj != null) {
            controller.removeObject(clustersObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
        clustersObj = temp;
    }


    /**
     * Function to translate the current globe zoom level
     *
     * @return the zoom level to query the api at
     */
    private String calculateQueryZoomLevel() {
        return String.valueOf(calculateZoomLevel(calculateZoomPercent()));
    }

    private float calculateZoomPercent() {
        //controller has a method to access the current globe zoom
        float globeZoom = (float) controller.getPositionGeo().getZ();

        return calculateZoomPercent(globeZoom);
    }

    /**
     * Returns where the given globe zoom lies between the min and max globe zoom, in percent scale.
     * I.e. if the globe zoom is 0.135, which is halfway between 0.02(min) and 0.25(max) globe zoom,
     * the return number would be 0.5
     *
     * @param globeZoom the current globe zoom
     * @return percent representation of the globe zoom
     */
    private float calculateZoomPercent(float globeZoom) {

        float clampedGlobeZoom = globeZoom;

        if (clampedGlobeZoom <= globeZoomMin) {
            clampedGlobeZoom = globeZoomMin;
        }
        if (clampedGlobeZoom >= globeZoomMax) {
            clampedGlobeZoom = globeZoomMax;
        }

        //get the percent zoom
        return ((clampedGlobeZoom - globeZoomMin) / (globeZoomMax - globeZoomMin));
    }

    /**
     * Maps the zoom percent onto the range of query zoom levels
     *
     * @param zoomPercent percent representation of the current globe zoom
     * @return the corresponding zoom number for the api query
     */
    private int calculateZoomLevel(float zoomPercent) {

        //apply to pre defined range
        return (int) Math.floor(queryZoomMax * (1 - zoomPercent) + queryZoomMin * zoomPercent);
    }

    public void zoomInOneLevel(Point2d geoPosition2d, WebCamCluster webCamCluster) {

        int clusterZoomSteps = 0;
        if (webCamCluster != null) {
            // A cluster of n cameras adds n-1 extra steps, capped at 20; e.g. 5 cameras zoom by
            // 0.05 + 0.001*4 = 0.054.
            clusterZoomSteps = webCamCluster.getNumberOfWebcams() - 1;//1 cluster representing a single webcam needs minimum 1 zoom step
        }

        //limit cluster number to consider for zooming level
        if (clusterZoomSteps > zoomMaxClusterNumber) {
            clusterZoomSteps = zoomMaxClusterNumber;
        }

        double destinationZoom = controller.getPositionGeo().getZ();
        //above the max globe zoom, start from a fixed zoom
        if (destinationZoom > globeZoomMax) {
            // Starts from 0.2 when zoomed further out than the max so a single step visibly moves
            // in.
            destinationZoom = 0.2f;
        }
        destinationZoom = destinationZoom - (zoomInStep + clusterZoomFactor * clusterZoomSteps);

        //lower globe zoom limit
        if (destinationZoom < globeZoomMin) {
            destinationZoom = globeZoomMin;
        }

        controller.animatePositionGeo(geoPosition2d.getX(), geoPosition2d.getY(), destinationZoom, 0.2f);
    }

    // loads the image of a webcam, called from a worker thread
    private void loadWebCamIcon(WebCamModel webcam) {
        Bitmap bitmap = getBitmapFromURL(webcam.getImageUrl(), imageCache);
        if (bitmap != null) {
            //add the new webcam image to the list (not for the map yet - only internally)
            synchronized (bitmapsForCameras) {
                bitmapsForCameras.put(webcam.getId(), bitmap);
            }
        } else {
            //failed
            Utils.log("Failed to load image for: " + this.toString());
        }
    }

    /**
     * Returns a Bitmap from the image cache or downloads it
     *
     * @param src url of the image
     * @param imageCache cache to look up and store the image
     * @return Bitmap, or null if loading failed
     */
    @Nullable
    private Bitmap getBitmapFromURL(String src, ImageLoader.ImageCache imageCache) {
        // Blocks on network I/O, so it must not run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getBitmapFromUrl() is a sync network call - it has to be called from a thread.");
        }

        Bitmap bitmap = imageCache.getBitmap(src);
        if (bitmap == null) {
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream may return null, and that null is still passed to the cache.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                imageCache.putBitmap(src, myBitmap);
                bitmap = myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Returns (and generates if necessary) the webcam preview image (incl. frame)
     *
     * @return Bitmap to use as webcam preview icon
     */
    private Bitmap getWebCamPreviewIcon(WebCamModel webCamModel) {

        // The processed icon is cached under the image URL plus a suffix, apart from the raw
        // image.
        String processedImageKey = String.format("%s/%s", webCamModel.getImageUrl(), ICON_PREVIEW_KEY);

        //if not yet processed, create
        if (imageCache.getBitmap(processedImageKey) == null) {
            Bitmap webCamBitmap = null;
            synchronized (bitmapsForCameras) {
                webCamBitmap = bitmapsForCameras.get(webCamModel.getId());
            }

            //add to cache with fix key scheme
            imageCache.putBitmap(processedImageKey, webCamsBitmapHelper.makeWebcamPreviewBitmap(webCamBitmap));
        }

        //cached version if available because of loading
        return imageCache.getBitmap(processedImageKey);
    }

    /**
     * Checks if potential marker would overlap another marker
     *
     * @param testPoint point to test on overlapping with a used point on screen
     * @param usePlaces    list of points alreay in use
     * @param tolerance min offset to avoid overlapping
     * @return true if the test point would overlap with a used point
     */
    private boolean willOverlap(Point2d testPoint, ArrayList<Point2d> usePlaces, float tolerance) {
        for(Point2d placedPoint : usePlaces) {
            if ((Math.abs(testPoint.getX() - placedPoint.getX()) < tolerance) && (Math.abs(testPoint.getY() - placedPoint.getY()) < tolerance)) {
                //too close to another marker icon
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the corners of the last requested range; needs updateWebcams to have set the bounds
     * first.
     */
    private void updateDebugMarkers() {
        //prepare and add screen markers
        MarkerInfo markerInfo = new MarkerInfo();
        ArrayList<ScreenMarker> markers = new ArrayList<>();
        ScreenMarker marker;

        //north east marker
        marker = new ScreenMarker();
        //center of icon is at markers location
        marker.image = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.ic_launcher);
        marker.size = new Point2d(128, 128);
        marker.loc = Point2d.FromDegrees(Double.parseDouble(lonNE), Double.parseDouble(latNE));
        marker.selectable = true;
        markers.add(marker);

        //south west marker
        marker = new ScreenMarker();
        //center of icon is at markers location
        marker.image = BitmapFactory.decodeResource(MyApplication.get().getResources(), R.drawable.flag_icon_id);
        marker.size = new Point2d(128, 128);
        marker.loc = Point2d.FromDegrees(Double.parseDouble(lonSW), Double.parseDouble(latSW));
        marker.selectable = true;
        markers.add(marker);

        //remove prior markers
        if (debugRangeObj != null) {
            controller.removeObject(debugRangeObj, MaplyBaseController.ThreadMode.ThreadCurrent);
        }

        //add the screen markers
        debugRangeObj = controller.addScreenMarkers(markers, markerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);
    }

    public void setWebCamsActive(boolean active){
        //if deactivated
        if (!active){
            //clean up marker elements
            if (webCamsObj != null) {
                controller.removeObject(webCamsObj, MaplyBaseController.ThreadMode.ThreadCurrent);
            }
            if (clustersObj != null) {
                controller.removeObject(clustersObj, MaplyBaseController.ThreadMode.ThreadCurrent);
            }

            //stop possible pending requests
            MyApplication.get().getRequestQueue().cancelAll("GET_WEBCAMS_REQUEST");
        }
        webCamsActive = active;
    }
}
