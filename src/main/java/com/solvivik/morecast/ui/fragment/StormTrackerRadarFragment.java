/*
 * Shows a map at one fixed zoom, centered on the location passed in, fetches radar layer info for
 * the map center, draws a static precipitation overlay, and then downloads tiles for the visible
 * area so they can be played as a time animation. onResume and user scrolls clear the overlays and
 * post a delayed message to ReloadHandler, which sends a GetLayerInfoRequest whose response
 * reaches LayerInfoListener. That listener stores the model in the RadarDataCache singleton, sets
 * up the seekbar and the static layer, and calls doPlayPause, which either starts a
 * DownloadService or starts the animation. When loading finishes, startRadarAnimation builds the
 * bar's time vector, and the bar's progress callbacks move the animation overlay through the
 * downloaded times. The layer info and the cached bitmaps are shared through RadarDataCache, and
 * onCreate must have read the location argument before onCreateView uses it.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBasic;
import com.mapbox.mapboxsdk.views.MapController;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.TileUtils;
import com.solvivik.morecast.map.data.DownloadService;
import com.solvivik.morecast.map.data.RadarDataCache;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.RadarLayer;
import com.solvivik.morecast.map.layers.RadarTileLayer;
import com.solvivik.morecast.map.task.GetLayerInfoRequest;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;
import com.solvivik.morecast.ui.view.ConfigurableMapView;
import com.solvivik.morecast.ui.view.TimeAnimationBar;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class StormTrackerRadarFragment extends Fragment {

    /**
     * Used as the minimum, maximum and current zoom in initMap, so the map zoom is fixed and the
     * tile numbers and DownloadService zoom are all computed at this level.
     */
    private static int RADAR_ZOOM_LEVEL = 7;
    private ConfigurableMapView mMapView;
    private MapboxHereBaseLayer mHereLayer;
    private TimeAnimationBar mTimeAnimationBar;
    private ProgressBar mProgressBar;
    private TextView tvProgressPercentage;
    private RelativeLayout rlProgressLoading;
    private DownloadService mDownloadService;
    private RadarTileLayer mRadarAnimationTileLayer;
    private TilesOverlay mRadarAnimationOverlay;
    private MapTileLayerBase mRadarTileLayerBase;
    private RadarLayer mRadarLayer;
    private TilesOverlay mRadarOverlay;
    private TextView tvLoadingText;
    private Location initialLocationForRadar;
    private LocationModel locationModel;
    private View radar_not_available;
    /**
     * Delay used by onResume before requesting layer info; user scrolls use a shorter 200 ms delay
     * with the same message code.
     */
    private static final long TILE_BASE_URL_RELOAD_MILLIS = 1000; //ms
    private static final int TILE_BASE_URL_RELOAD_MSG = 123;
    /**
     * Static, but reassigned in every onCreateView; it holds the map view and listener only
     * weakly.
     */
    private static ReloadHandler mReloadHandler;
    private RelativeLayout rlReloadLayer;

    /**
     * Stores the location model under the key that onCreate reads back, so it is restored along
     * with the fragment's arguments.
     */
    public static StormTrackerRadarFragment newInstance(LocationModel lm) {
        StormTrackerRadarFragment homeMapRadarFragment = new StormTrackerRadarFragment();
        Bundle args = new Bundle();
        args.putSerializable("LOCATION_MODEL_KEY", lm);
        homeMapRadarFragment.setArguments(args);
        return homeMapRadarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/* retrieve the arguments */
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("LOCATION_MODEL_KEY")) {
                // locationModel stays null when there are no arguments or no key, and
                // scrollMapToSelectedLocation dereferences it, so the fragment is expected to be
                // created through newInstance.
                locationModel = (LocationModel) bundle.getSerializable("LOCATION_MODEL_KEY");
            }
        }
        // Drops bitmaps left in the singleton cache, so the first doPlayPause finds it empty and
        // starts a fresh download.
        RadarDataCache.getInstance().clearMemoryCache();
    }

    private void findViewsInInterface(View view) {
        mTimeAnimationBar = (TimeAnimationBar) view.findViewById(R.id.timeAnimationBar);
        mMapView = (ConfigurableMapView) view.findViewById(R.id.mapboxView);
        tvProgressPercentage = (TextView) view.findViewById(R.id.tvProgressPercentage);
        rlProgressLoading = (RelativeLayout) view.findViewById(R.id.rlProgressLayer);
        tvLoadingText = (TextView) view.findViewById(R.id.tvLoadingText);
        mProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
        radar_not_available = view.findViewById(R.id.radar_not_available);
        rlReloadLayer = (RelativeLayout) view.findViewById(R.id.rlReloadLayer);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("onCreateView");
        final View view = inflater.inflate(R.layout.stormtracker_radar, container, false);

        findViewsInInterface(view);

        // The global layout listener removes itself at the first layout pass and does nothing
        // else.
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        // Scroll map to pinpoint location
        scrollMapToSelectedLocation();

        // Initialize the handler for drawing tiles
        mTileRequestCompletedHandler = new TileRequestCompletedHandler(mMapView);

        // Initialize the handler for reloading the layer info
        mReloadHandler = new ReloadHandler(mMapView, mLayerInfoListener);

        MyApplication.get().trackPage("Radar");

        // initViews locks the zoom and registers the scroll listener that triggers reloads.
        initViews();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer and cancelling downloads prevents callbacks while paused. Nulling
        // mRadarLayer makes initRadarLayer build a new layer, tile base and overlay on the next
        // response. Clearing the layer info makes doPlayPause show progress instead of downloading
        // until new info arrives.
        mTimeAnimationBar.stopTimer();
        mRadarLayer = null;
        stopLoading();
        RadarDataCache.getInstance().setLayerInfoModel(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the accent color filter and the bar backgrounds each time the fragment
        // resumes.
        setBackgrounds();

        if (mMapView != null) {
            // Removes overlays left from before the pause. Removing any pending message before
            // posting keeps at most one reload queued, and it runs 1000 ms later.
            removeRadarLayerAndClearCache();
        }
        mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
        mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, TILE_BASE_URL_RELOAD_MILLIS);
    }

    /**
     * Scroll map to pinpoint location or current location
     */
    protected void scrollMapToSelectedLocation() {
        initialLocationForRadar = new Location("selected_location");
        // A pinpoint coordinate takes precedence; otherwise the POI coordinate is used.
        if (locationModel.getPinpointCoordinate() != null) {
            initialLocationForRadar.setLatitude(locationModel.getPinpointCoordinate().getLat());
            initialLocationForRadar.setLongitude(locationModel.getPinpointCoordinate().getLon());
        } else {
            initialLocationForRadar.setLatitude(locationModel.getPoiCoordinate().getLat());
            initialLocationForRadar.setLongitude(locationModel.getPoiCoordinate().getLon());
        }

        if (initialLocationForRadar != null) {
            animateToInitialLocation(initialLocationForRadar);
        } else {
            animateToInitialLocation(MyApplication.get().getCurrentLocation());
        }

    }

    /**
     * Measured frames are always read, so the model must have a measured part; LayerInfoListener
     * checks this first. Forecast frames stay 0 when there is no forecast.
     */
    private void setSeekbarValues(LayerInfoModel layerInfoModel) {

        int nrOfMeasuredFrames = layerInfoModel.getMeasured().getFrames();
        int nrOfForecastFrames = 0;

        if (layerInfoModel.getForecast() != null) {

            nrOfForecastFrames = layerInfoModel.getForecast().getFrames();
        }
        mTimeAnimationBar.setSeekbarFrames(nrOfMeasuredFrames, nrOfForecastFrames);
    }


    /**
     * Has three outcomes: with no layer info it only shows progress; with an empty bitmap cache it
     * starts a download for the visible tiles; otherwise it toggles the animation.
     */
    private void doPlayPause() {
        if (RadarDataCache.getInstance().getLayerInfoModel() == null) { // check if LayerInfoModel has been initialized
            Utils.log("HomeMapRadarFragment.doPlayPause: getLayerInfoModel was null");
            showProgress();
        } else {
            if (RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0) {  // if no tiles in memory -> load them
                Utils.log("HomeMapRadarFragment.doPlayPause: RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0");
                mTimeAnimationBar.stopTimer();
                // make bounding box
                LatLng north = new LatLng(mMapView.getBoundingBox().getLatNorth(), mMapView.getBoundingBox().getLonEast());
                LatLng south = new LatLng(mMapView.getBoundingBox().getLatSouth(), mMapView.getBoundingBox().getLonWest());
                TileNumber topLeft = TileUtils.getTileNumbers(north, (int) mMapView.getZoomLevel());
                TileNumber bottomRight = TileUtils.getTileNumbers(south, (int) mMapView.getZoomLevel());
                // start downloading tiles
                stopLoading();
                mDownloadService = new DownloadService((int) mMapView.getZoomLevel());
                radarAnimationNeverStartedBefore = true;
                mDownloadService.setLoadingListener(mLoadingListener);

                LayerInfoDetailModel timeInfo = RadarDataCache.getInstance().getLayerInfoModel().getMeasured();
                // The download's reference time is now minus the measured offset; the listener set
                // just above reports progress and completion.
                mDownloadService.startTileDownloading(MyApplication.get().getApplicationContext(), getNowTime(timeInfo.getResolution(), timeInfo.getOffset()), RadarDataCache.getInstance().getLayerInfoModel(), topLeft, bottomRight);
                Utils.log("LayerInfoDebug.DoPlayPause - Started downloading. NowTime: " + getNowTime(timeInfo.getResolution(), timeInfo.getOffset()) + " LayerInfo resolution: " + timeInfo.getResolution() + " LayerInfo getOffset: " + timeInfo.getOffset());
            } else {
                Utils.log("HomeMapRadarFragment.doPlayPause: startRadarAnimation");
                startRadarAnimation();
            }
        }

    }

    // Current time shifted back by the layer offset in minutes
    public static long getNowTime(int resolution, int offsetMinutes) {

        long now = System.currentTimeMillis();

        now -= offsetMinutes * 60000;
        Utils.log("getNowTime: " + now);
        return now;
    }

    /**
     * Set true by each new download in doPlayPause and cleared on the first start that follows.
     */
    boolean radarAnimationNeverStartedBefore = true;

    private void startRadarAnimation() {
        // Does nothing until a download has been started, because the time vector comes from the
        // DownloadService.
        if (getActivity() == null || mTimeAnimationBar == null || mDownloadService == null)
            return;

        // The interpolated time vector is built only on the first start after each new
        // download. Later calls only toggle play and pause on the bar.
        if (radarAnimationNeverStartedBefore) {
            radarAnimationNeverStartedBefore = false;
            getActivity().setProgressBarIndeterminateVisibility(false);

            // Works on a copy, so the service's own vector keeps only the frame times that
            // setRadarAnimationOverlay indexes. Example: frames 300000 ms apart give a substep of
            // 300000 / 30 = 10000 ms.
            Vector<Long> mTimeVector = new Vector<Long>(mDownloadService.getTimeVector());
            long frameLength = mTimeVector.get(1) - mTimeVector.get(0);
            frameLength = (int) Math.floor(frameLength / 30); // 30 substeps per frame

            // Insert intermediate time steps between the frames for a smooth animation
            int toInput = 1;

            for (int i = 0; i < mDownloadService.getTimeVector().size() - 1; i++) {
                long from = mDownloadService.getTimeVector().get(i);
                long to = mDownloadService.getTimeVector().get(i + 1);

                // The bound is inclusive, so with the example frame gap the loop inserts 30
                // values, from 10000 ms after one frame up to the next frame's time.
                for (long currentTime = from + frameLength; currentTime <= to; currentTime += frameLength) {
                    mTimeVector.insertElementAt(currentTime, toInput++);
                }
                toInput++;
            }

            // trim the vector to at most 30 steps per frame
            while (mTimeVector.size() > (mDownloadService.getTimeVector().size() * 30)) {
                mTimeVector.remove(0);
            }

            mTimeAnimationBar.setTimeVector(mTimeVector);
        }

        // Runs on every call, so a later call pauses an animation that is playing.
        mTimeAnimationBar.doPlayPause();
		Utils.log("timer: startRadarAnimation");
    }

    /**
     * Progress values are substep indices into the bar's time vector; setRadarAnimationOverlay
     * divides them by 30 to get the frame index.
     */
    private TimeAnimationBar.TimeAnimationBarListener mTimeAnimationBarListener = new TimeAnimationBar.TimeAnimationBarListener() {

        @Override
        public void onTimeFrameProgressChanged(int newProgress) {
            setRadarAnimationOverlay(newProgress);
        }

        @Override
        public void onTimeAnimationStarted() {
            // Once the animation starts, the static overlay and the reload button are hidden so
            // only animated frames show.
            hidePrecipitationLayer();
            rlReloadLayer.setVisibility(View.GONE);
        }

        @Override
        public void onTimeAnimationStopped() {
        }
    };


    /**
     * On every progress tick it removes both overlays and then adds the animation overlay back
     * once, so the list never holds it twice and it is drawn last.
     */
    private void setRadarAnimationOverlay(int value) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mRadarAnimationOverlay != null) {
            mMapView.getOverlays().remove(mRadarAnimationOverlay);
        }

        if (mRadarLayer != null) {
            mMapView.getOverlays().remove(mRadarLayer);
        }
        hidePrecipitationLayer();

        if (mRadarAnimationTileLayer == null) {
            // Create radar tile layer and tile overlay

            mRadarAnimationTileLayer = new RadarTileLayer(MyApplication.get().getApplicationContext(), null);
        }

        LayerInfoModel layerInfo = RadarDataCache.getInstance().getLayerInfoModel();
        if (layerInfo == null || layerInfo.getMeasured() == null) {
            return;
        }

        // Integer division maps substeps to frames: value 65 gives 65 / 30 = 2, frame 2.
        int currentTilePosition = (int) Math.floor(value / 30);
        String layerName;

        // Frame indices up to the measured frame count use the measured layer and higher ones use
        // the forecast layer; with 10 measured frames, index 11 selects the forecast.
        if (currentTilePosition <= layerInfo.getMeasured().getFrames()) {
            layerName = layerInfo.getMeasured().getLayer();
        } else {
            layerName = layerInfo.getForecast().getLayer();
        }

        mRadarAnimationTileLayer.setLayer(layerName);

        if (mRadarAnimationOverlay == null) {
            mRadarAnimationOverlay = new TilesOverlay(mRadarAnimationTileLayer);
        }

        // Only update the layer time when the time step changes
        if (mDownloadService != null && mDownloadService.getTimeVector() != null && mDownloadService.getTimeVector().size() > currentTilePosition
                && mRadarAnimationTileLayer.getTime() != mDownloadService.getTimeVector().get(currentTilePosition)) {
            Utils.log("index of tile = " + currentTilePosition);

            mRadarAnimationTileLayer.setTime(mDownloadService.getTimeVector().get(currentTilePosition));
        }
        // set the transparent color for loading tiles
        mRadarAnimationOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        mRadarAnimationOverlay.setLoadingLineColor(Color.TRANSPARENT);
        mRadarAnimationOverlay.setDrawLoadingTile(false);
        mMapView.getOverlays().add(mRadarAnimationOverlay);
        mMapView.invalidate();
    }

    /**
     * Progress is hidden only when a service exists to cancel.
     */
    private void stopLoading() {
        if (mDownloadService != null) {
            mDownloadService.stopLoading();
            hideProgress();
        }
    }

    /**
     * Passes false to setPlayPauseStatus while loading; hideProgress passes true.
     */
    private void showProgress() {
        tvLoadingText.setText(R.string.radar_data_loading);
        rlProgressLoading.setVisibility(View.VISIBLE);
        mTimeAnimationBar.setPlayPauseStatus(false);
    }

    private void hideProgress() {
        rlProgressLoading.setVisibility(View.GONE);
        mTimeAnimationBar.setPlayPauseStatus(true);
    }

    private void initViews() {
        // The time bar starts hidden.
        mTimeAnimationBar.setVisibility(View.GONE);
        setBackgrounds();
        initMap();
        mTimeAnimationBar.setTimeAnimationBarListener(mTimeAnimationBarListener);

        // User panning is switched off through setIsScrollable.
        mMapView.setIsScrollable(false);

        // add a listener to listen to the map's scroll events
        mMapView.addListener(mapMoveListener);
    }

    private void setBackgrounds() {
        mTimeAnimationBar.updateBackgrounds();
        Drawable progressDrawable = mProgressBar.getProgressDrawable();
        int colorFilter = MyApplication.get().getAccentColorGradient40();
        // The multiply value zeroes the drawable's RGB channels and the add value then supplies
        // the accent color, so the progress drawable shows a flat accent tint.
        progressDrawable.setColorFilter(new LightingColorFilter(0xFF000000, colorFilter));
    }

    private void initMap() {
        // A fully transparent background, alpha 0.
        mMapView.setBackgroundColor(Color.argb(0, 255, 255, 255));

        // Disk caching is turned off for the map's base tile provider.
        mMapView.getTileProvider().setDiskCacheEnabled(false);
        mHereLayer = new MapboxHereBaseLayer(MyApplication.get().getApplicationContext(), null, null, mMapView, true);

        mMapView.setTileSource(mHereLayer);

        // Equal minimum, maximum and current zoom fix the map at RADAR_ZOOM_LEVEL.
        mMapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL);
        mMapView.setMinZoomLevel(RADAR_ZOOM_LEVEL);
        mMapView.setZoom(RADAR_ZOOM_LEVEL);
    }

    /**
     * Builds the static radar layer, its tile base and its overlay only while mRadarLayer is null,
     * that is on first use and after onPause. It removes the old overlay and detaches the old tile
     * base before replacing them. The overlay is not added here; showPrecipitationLayer adds it.
     */
    private void initRadarLayer(String url, String layerName, int res, int offset, int alignment) {
        if (mRadarLayer == null) {
            if (mRadarOverlay != null) {
                mMapView.getOverlays().remove(mRadarOverlay);
            }
            if (mRadarTileLayerBase != null) {
                mRadarTileLayerBase.detach();
            }
            mRadarLayer = new RadarLayer();


            mRadarTileLayerBase = new MapTileLayerBasic(MyApplication.get().getApplicationContext(), mRadarLayer, mMapView);
            mRadarTileLayerBase.createTileCache(MyApplication.get().getApplicationContext());

            mRadarTileLayerBase.setTileRequestCompleteHandler(mTileRequestCompletedHandler);

            mRadarOverlay = new TilesOverlay(mRadarTileLayerBase);

            mRadarOverlay.setLoadingBackgroundColor(MyApplication.get().getApplicationContext().getResources().getColor(android.R.color.transparent));
            mRadarOverlay.setLoadingLineColor(Color.TRANSPARENT);
            mRadarOverlay.setDrawLoadingTile(false);
        }

        // These settings are applied on every call, so each new response updates the URL, layer
        // and time of the existing layer.
        mRadarLayer.setLayer(layerName);
        mRadarLayer.setUrl(url);
        // The static layer shows the measured layer at now minus the offset, the same reference
        // time that doPlayPause gives the download.
        mRadarLayer.setTime(getNowTime(res, offset));
        mRadarLayer.setAlignment(alignment);
        mMapView.invalidate();
    }

    private void removeRadarLayerAndClearCache() {
    	Utils.log("timer: removeRadarLayerAndClearCache");
        // Stops and hides the time bar's state along with the overlays, so no tick re-adds the
        // animation overlay after it is removed.
        hideProgress();
        mTimeAnimationBar.stopTimer();
        mTimeAnimationBar.hideOverlay();
        // Cached bitmaps are cleared only if an animation overlay was ever created. The static
        // overlay is removed in any case, so the next response adds it only once.
        if (mRadarAnimationOverlay != null) {
            mMapView.getOverlays().remove(mRadarAnimationOverlay);
            RadarDataCache.getInstance().clearMemoryCache();
        }
        if (mRadarOverlay != null) {
            mMapView.getOverlays().remove(mRadarOverlay);
        }
    }

    /**
     * Adds the static overlay without checking the list; removeRadarLayerAndClearCache and
     * hidePrecipitationLayer remove it beforehand on the paths that reach here.
     */
    private void showPrecipitationLayer() {
        Utils.log("showPrecipitationLayer");
        if (mRadarOverlay != null) {
            mMapView.getOverlays().add(mRadarOverlay);
        }
        mMapView.invalidate();
    }

    /**
     * Removes both radar overlays but keeps their objects, so either one can be added again later.
     */
    private void hidePrecipitationLayer() {
        Utils.log("hidePrecipitationLayer");
        if (mRadarAnimationOverlay != null) {
            Utils.log("hide animation overlay");
            mMapView.getOverlays().remove(mRadarAnimationOverlay);
        }
        if (mRadarOverlay != null) {
            mMapView.getOverlays().remove(mRadarOverlay);
        }
    }

    /**
     * A null location leaves the map where it is.
     */
    public void animateToInitialLocation(Location location) {
        if (location != null) {
            LatLng newLoc = new LatLng(location.getLatitude(), location.getLongitude());
            MapController mapController = mMapView.getController();
            mapController.animateTo(newLoc);
        }
    }

    private LayerInfoListener mLayerInfoListener = new LayerInfoListener();

    /**
     * Handles layer info responses sent by ReloadHandler; a response counts as usable only when it
     * has a measured part.
     */
    private class LayerInfoListener implements Response.Listener<LayerInfoModel> {

        @Override
        public void onResponse(LayerInfoModel response) {
            if (response != null && response.getMeasured() != null) {
                radar_not_available.setVisibility(View.GONE);
                // The notice is set to GONE and faded toward alpha 0 at the same time; the else
                // branch reverses both.
                radar_not_available.animate().alpha(0.0f).setDuration(1000);

                // Every later step reads the layer info from the singleton cache, so it has to be
                // stored before doPlayPause runs.
                RadarDataCache.getInstance().setLayerInfoModel(response);
                Utils.log("LayerInfoDebug.LayerInfoModel set. Resolution: " + response.getMeasured().getResolution());
                setSeekbarValues(response);
                initRadarLayer(response.getMeasured().getUrl(), response.getMeasured().getLayer(), response.getMeasured().getResolution(), response.getMeasured().getOffset(), response.getMeasured().getAlignment());
                rlReloadLayer.setVisibility(View.VISIBLE); // show reload button

                showPrecipitationLayer();
                // Because the reload path cleared the cached bitmaps, this normally starts a new
                // download for the current view.
                doPlayPause();
            } else {
                // hide radar layer if there is none
                hidePrecipitationLayer();
                rlReloadLayer.setVisibility(View.VISIBLE); // show reload button
                radar_not_available.setVisibility(View.VISIBLE);
                radar_not_available.animate().alpha(1.0f).setDuration(1000);
            }
        }

    }

    /**
     * Reacts only to scrolls reported as user actions. Each scroll removes any pending reload
     * before posting a new one, so a continuous drag sends a single request 200 ms after its last
     * event.
     */
    private MapListener mapMoveListener = new MapListener() {

        @Override
        public void onScroll(ScrollEvent event) {
            Utils.log("onScroll");
            // reload layer info and refresh data when the map has been moved
            if (mMapView != null && event.getUserAction()) {
                mTimeAnimationBar.stopTimer();
                // Stops the animation and removes the overlays right away, so old radar data is
                // not drawn over the new area.
                removeRadarLayerAndClearCache();
                mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, 200);
            }

        }

        @Override
        public void onZoom(ZoomEvent event) {
            Utils.log("onZoom");
        }

        @Override
        public void onRotate(RotateEvent event) {
            Utils.log("onRotate");
        }
    };

    /**
     * Receives the DownloadService callbacks that drive the progress panel and start the
     * animation.
     */
    private DownloadService.LoadingListener mLoadingListener = new DownloadService.LoadingListener() {

        @Override
        public void onLoadingFinished() {
            hideProgress();

            // The animation starts only if the download put bitmaps into the cache; otherwise the
            // reload button is shown.
            if (RadarDataCache.getInstance().hasBitmapsInMemory()) {
                startRadarAnimation();
                hideProgress();
            } else {
                Utils.log("HomeMapRadarFragment.mLoadingListener: ERROR");
                rlReloadLayer.setVisibility(View.VISIBLE); // show reload button
            }
        }

        @Override
        public void onLoadingCancelled() {
            hideProgress();
        }

        @Override
        public void onLoadingStarted() {
            showProgress();
        }

        @Override
        public void onTilesLoadingStateChanged(int currentProgress, int maxProgress) {
            // The reported counts are not used; the posted runnable reads them from the service
            // and runs on the handler's thread, the one that created the handler in onCreateView.
            mReloadHandler.post(mUpdateDownloadProgressRunnable);
        }
    };

    private Runnable mUpdateDownloadProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // Loaded tiles as a percentage of all tiles, for example 45 of 60 gives 75.
            int progress = (int) (((float) mDownloadService.getTilesLoadedCount() / mDownloadService.getTilesCount()) * 100f);
            mProgressBar.setProgress(progress);
            tvProgressPercentage.setText(progress + "%");
        }
    };

    /**
     * Static, reassigned in every onCreateView, and attached to the radar tile layer base in
     * initRadarLayer.
     */
    private static TileRequestCompletedHandler mTileRequestCompletedHandler;

    /**
     * Holds the map view weakly, so pending messages do not keep it alive after the view is gone.
     */
    static class TileRequestCompletedHandler extends Handler {
        // weak reference to the map view
        private final WeakReference<MapView> mapViewWeakReference;

        public TileRequestCompletedHandler(MapView map) {
            mapViewWeakReference = new WeakReference<MapView>(map);
        }

        @Override
        public void handleMessage(Message msg) {
            // get the mapView from the weak reference
            MapView mapView = mapViewWeakReference.get();
            // redraw the map once a tile request has completed
            if (mapView != null) {
                mapView.invalidate();
            }

        }
    }

    /**
     * Turns a reload message into a layer info request for the current map center and zoom,
     * passing the result to the listener it was built with.
     */
    static class ReloadHandler extends Handler {

        private final WeakReference<MapView> mapViewWeakReference;
        private final WeakReference<Response.Listener> listenerWeakReference;

        public ReloadHandler(MapView mapView, Response.Listener listener) {
            mapViewWeakReference = new WeakReference<MapView>(mapView);
            listenerWeakReference = new WeakReference<Response.Listener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            MapView mapView = mapViewWeakReference.get();
            Response.Listener listener = listenerWeakReference.get();
            // If either the map view or the listener has been collected, the message is dropped
            // and no request is sent.
            if (mapView != null && listener != null) {
                LatLng center = mapView.getCenter();
                int zoomLevel = (int) mapView.getZoomLevel();
                // The request is always made for the layer id "rain" at the integer part of the
                // current zoom.
                String layerId = "rain";

                GetLayerInfoRequest request = new GetLayerInfoRequest(center, zoomLevel, layerId, listener, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.log("HomeMapRadarFragment.loadLayerInfo: ERROR");
                    }
                });
                // The request goes through the application's shared request queue, which delivers
                // the response to the listener.
                MyApplication.get().addRequestToQueue(request);
            }
        }
    }

}
