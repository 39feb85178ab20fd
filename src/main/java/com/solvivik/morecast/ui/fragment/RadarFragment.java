/*
 * Shows a map locked at one zoom level and centred on the selected place, with a precipitation
 * radar overlay and a playable radar animation. onCreateView binds the views, centres the map,
 * creates the static invalidate and reload handlers and sets up the map. onResume clears old
 * overlays and queues a delayed message on the reload handler, which is built with
 * layerInfoListener. That listener takes layer info responses, caches them in the RadarDataCache
 * singleton and configures the still radar layer. Playing first downloads tile bitmaps through a
 * DownloadService; when loading finishes, startRadarAnimation hands an interpolated time vector to
 * TimeAnimationBar, whose frame callbacks drive showTimeFrame, and onPause drops the layer info
 * and radar layer so the next resume starts afresh.
 */
package com.solvivik.morecast.ui.fragment;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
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

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBasic;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.TileUtils;
import com.solvivik.morecast.map.data.DownloadService;
import com.solvivik.morecast.map.data.RadarDataCache;
import com.solvivik.morecast.map.data.ReloadHandler;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.RadarLayer;
import com.solvivik.morecast.map.layers.RadarTileLayer;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;
import com.solvivik.morecast.ui.view.ConfigurableMapView;
import com.solvivik.morecast.ui.view.TimeAnimationBar;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class RadarFragment extends Fragment
{
    /**
     * Bundle key read in onCreate; when it is true, a usable layer info response starts playback
     * at once through doPlayPause.
     */
    public static final String SHOULD_AUTO_PLAY = "SHOULD_AUTO_PLAY";
    // The default zoom level of the map (since we dont allow the user to change the zoom with scroll we set a fixed level)
    private static int                       defaultZoom           = 6;
    /**
     * Copied from the arguments in onCreate and left false when the key is absent.
     */
    private boolean autoPlay;
    /**
     * The handler for invalidating map tiles
     */
    private static volatile MapInvalidateHandler invalidateHandler;
    /**
     * Static like invalidateHandler and replaced in each onCreateView; onResume queues its delayed
     * message and the loading listener posts progress updates onto it, so both rely on
     * onCreateView having run first.
     */
    private static volatile ReloadHandler        reloadHandler;

    private TimeAnimationBar       timeAnimationBar;
    private TextView               progressPercentage;
    private TextView               loadingText;
    private ProgressBar            downloadProgressBar;
    private RelativeLayout         progressLayer;
    private RelativeLayout         reloadLayer;

    private View radarNotAvailableView;
    /**
     * Filled in scrollMapToSelectedLocation from the pinpoint coordinate, or from the POI
     * coordinate when no pinpoint is set.
     */
    private Location               selectedLocation;                     // Currently selected location
    private LocationModel          locationModel;
    /**
     * Replaced by each new download in doPlayPause and null until the first one;
     * startRadarAnimation and stopDownloading check for null.
     */
    private DownloadService        downloadService;

    private ConfigurableMapView    mapView;
    private MapboxHereBaseLayer    baseLayer;
    private RadarLayer             radarLayer;
    private RadarTileLayer         radarTileLayer;

    private TilesOverlay           precipitationOverlay; //TilesOverlay rendering the radar image
    private TilesOverlay           animationOverlay;     //TilesOverlay rendering the movie animation
    /**
     * Tile layer that feeds precipitationOverlay; updateRadarLayer detaches it before building a
     * new one, and onCreateView clears its memory cache when one is left from an earlier view.
     */
    private MapTileLayerBase       tileLayer;
    //boolean for handling the movie rendering
    private boolean                timeVectorPending     = true;
    private Response.Listener<LayerInfoModel> layerInfoListener = new Response.Listener<LayerInfoModel>()
    {
        @Override
        public void onResponse(LayerInfoModel response)
        {
            // A response counts as usable only when it carries measured data; one with only
            // forecast data goes to the not-available branch.
            if ((response != null) && (response.getMeasured() != null))
            {
                radarNotAvailableView.setVisibility(View.GONE);
                radarNotAvailableView.animate().alpha(0).setDuration(1000);
                // Cached before anything else because doPlayPause and showTimeFrame read the model
                // from RadarDataCache, not from this response.
                RadarDataCache.getInstance().setLayerInfoModel(response);
                Utils.log("LayerInfoDebug.LayerInfoModel set. Resolution: " + response.getMeasured().getResolution());
                updateRadarLayer(response.getMeasured().getUrl(), response.getMeasured().getLayer(), response.getMeasured().getDeliveryDelay(),
                        response.getMeasured().getOffset(), response.getMeasured().getAlignment());
                reloadLayer.setVisibility(View.VISIBLE);
                showPrecipitationLayer();
                // With autoPlay set, playback starts right after the still layer is shown, which
                // downloads bitmaps first if none are cached.
                if (autoPlay) doPlayPause();
            }
            else
            {
                // Any leftover overlay is removed so stale radar data is not drawn under the
                // not-available notice.
                hidePrecipitationLayer();
                reloadLayer.setVisibility(View.VISIBLE);
                radarNotAvailableView.setVisibility(View.VISIBLE);
                radarNotAvailableView.animate().alpha(1).setDuration(1000);
            }
        }
    };

    private DownloadService.LoadingListener loadingListener = new DownloadService.LoadingListener()
                                                         {
                                                             @Override
                                                             public void onLoadingCancelled()
                                                             {
                                                                 hideLoading();
                                                             }

                                                             @Override
                                                             public void onLoadingFinished()
                                                             {
                                                                 hideLoading();
                                                                 // Loading counts as successful only if bitmaps
                                                                 // reached the memory cache; otherwise the reload
                                                                 // layer is offered instead of starting an empty
                                                                 // animation.
                                                                 if (RadarDataCache.getInstance().hasBitmapsInMemory())
                                                                 {
                                                                     startRadarAnimation();
                                                                     hideLoading();
                                                                 }
                                                                 else
                                                                 {
                                                                     Utils.log("HomeMapRadarFragment.mLoadingListener: ERROR");
                                                                     reloadLayer.setVisibility(View.VISIBLE);
                                                                 }
                                                             }

                                                             @Override
                                                             public void onLoadingStarted()
                                                             {
                                                                 showLoading();
                                                             }

                                                             @Override
                                                             public void onTilesLoadingStateChanged(int tilesLoaded, int tilesCount)
                                                             {
                                                                 // The counts passed in are ignored; progressUpdater
                                                                 // rereads them from downloadService when it runs on
                                                                 // the reload handler's thread.
                                                                 RadarFragment.reloadHandler.post(RadarFragment.this.progressUpdater);
                                                             }
                                                         };
    /**
     * Updating download progress
     */
    private Runnable               progressUpdater       = new Runnable()
                                                         {
                                                             public void run()
                                                             {
                                                                 // Percent of tiles loaded, truncated to an int; for
                                                                 // example, 37 of 148 tiles gives 25.
                                                                 int progress = (int) (((float) downloadService.getTilesLoadedCount() / (float) downloadService.getTilesCount()) * 100);
                                                                 downloadProgressBar.setProgress(progress);
                                                                 progressPercentage.setText(progress + "%");
                                                             }
                                                         };
    private TimeAnimationBar.TimeAnimationBarListener timeBarListener = new TimeAnimationBar.TimeAnimationBarListener()
                                                         {
                                                             @Override
                                                             public void onTimeAnimationStarted()
                                                             {
                                                                 // The still overlay is removed so that only the
                                                                 // frames drawn by showTimeFrame appear during
                                                                 // playback.
                                                                 hidePrecipitationLayer();
                                                                 reloadLayer.setVisibility(View.GONE);
                                                             }

                                                             @Override
                                                             public void onTimeAnimationStopped()
                                                             {
                                                             }

                                                             @Override
                                                             public void onTimeFrameProgressChanged(int frame)
                                                             {
                                                                 showTimeFrame(frame);
                                                             }
                                                         };

    private void showPrecipitationLayer()
    {
        Utils.log("showPrecipitationLayer");
        // The overlay is null until a usable layer info response has run updateRadarLayer; the map
        // is invalidated either way.
        if (precipitationOverlay != null)
        {
            mapView.getOverlays().add(precipitationOverlay);
        }
        mapView.invalidate();
    }

    private void showLoading()
    {
        loadingText.setText(R.string.radar_data_loading);
        progressLayer.setVisibility(View.VISIBLE);
        // Play and pause are disabled while loading; hideLoading enables them again.
        timeAnimationBar.setPlayPauseStatus(false);
    }

    /**
     * Build the interpolated time vector on first use, then toggle the radar animation
     */
    private void startRadarAnimation()
    {
        // The bar and the download service must both exist, so a call before a download or after
        // the fragment detaches does nothing.
        if ((getActivity() == null) || (timeAnimationBar == null) || (downloadService == null))
        {
            return;
        }
        // The interpolated time vector is built once per download, and later calls only
        // toggle play and pause. The flag is set again whenever a new download starts.
        if (timeVectorPending)
        {
            timeVectorPending = false;
            getActivity().setProgressBarIndeterminateVisibility(false);
            // The copy receives the inserted timestamps, while the loop below reads the service's
            // own vector, which keeps the original spacing.
            Vector<Long> tempTimeVector = new Vector<Long>(downloadService.getTimeVector());
            // The step is a thirtieth of the first gap, so at least two timestamps are needed; for
            // example, a gap of 300000 ms gives a step of 10000.
            long step = (int) Math.floor((tempTimeVector.get(1) - tempTimeVector.get(0)) / 30);
            int k = 1;
            // For each gap, the values from start plus one step up to and including the gap end
            // are inserted after the gap start. k tracks the insert position, and the extra k++
            // skips the original timestamp that now follows them. Three timestamps 300000 ms apart
            // gain 30 values per gap, for 63 entries.
            for (int i = 0; i < downloadService.getTimeVector().size() - 1; i++)
            {
                long stepCounter = downloadService.getTimeVector().get(i) + step;
                long maxValue = downloadService.getTimeVector().get(i + 1);
                while (stepCounter <= maxValue)
                {
                    tempTimeVector.insertElementAt(stepCounter, k);
                    k++;
                    stepCounter += step;
                }
                k++;
            }
            // Caps the vector at 30 entries per original timestamp by dropping the oldest; the 63
            // entries in the example stay under the limit of 90.
            while (tempTimeVector.size() > downloadService.getTimeVector().size() * 30)
            {
                tempTimeVector.remove(0);
            }
            timeAnimationBar.setTimeVector(tempTimeVector);
        }
        // Once the vector is set, each later call only toggles play and pause.
        timeAnimationBar.doPlayPause();
        Utils.log("timer: startRadarAnimation");
    }

    private void stopDownloading()
    {
        if (downloadService != null)
        {
            // Cancels the running download before the loading view is hidden, so no further
            // progress updates arrive for it.
            downloadService.stopLoading();
            hideLoading();
        }
    }

    /**
     * Get the current time for loading the tiles. This is current time minus offset in minutes
     *
     * @param offset offset in minutes
     */
    public static long getNowTime(int offset)
    {
        // The offset is in minutes; for example, offset 10 gives the current time minus 600000 ms.
        long nowTime = System.currentTimeMillis() - offset * 60000;
        Utils.log("getNowTime: " + nowTime);
        return nowTime;
    }

    /**
     * Get the current time for rendering the tiles. This is current time minus deliveryDelay
     *
     * @param offset  offset in minutes
     * @param deliveryDelay delay in minutes
     */
    public static long getNowTimeRadar(int deliveryDelay, int offset)
    {
        long nowTime;
        // A non-zero offset anchors to the start of the current local hour instead of now. Offset
        // 15 with deliveryDelay 5 gives hour start plus 10 minutes, while offset 0 with delay 5
        // gives now minus 5 minutes.
        if (offset != 0)
        {
            final long startTime = Utils.getThisHourBeginningInMillisLocal();
            Utils.log("getNowTimeRadar.getThisHourBeginningInMillisLocal(): " + Utils.getThisHourBeginningInMillisLocal());
            Utils.log("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            Utils.log("getNowTimeRadar.offset: " + offset);
            nowTime = startTime + offset * 60000; // apply offset
        }
        else
        {
            nowTime = System.currentTimeMillis();
            Utils.log("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            Utils.log("getNowTimeRadar.offset: " + offset);
        }
        return nowTime - deliveryDelay * 60000; // apply deliveryDelay, in minutes
    }

    /**
     * Passes autoPlay through the arguments bundle so onCreate can read it back, including after
     * the fragment is recreated.
     */
    public static RadarFragment newInstance(final boolean autoPlay)
    {
        RadarFragment f = new RadarFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(SHOULD_AUTO_PLAY, autoPlay);
        f.setArguments(bundle);
        return f;
    }


    private void doPlayPause()
    {
        // Without layer info no download can be set up, so only the loading view is shown and
        // nothing is started.
        if (RadarDataCache.getInstance().getLayerInfoModel() == null)
        {
            Utils.log("HomeMapRadarFragment.doPlayPause: getLayerInfoModel was null");
            showLoading();
            return;
        }
        // No cached bitmaps means a fresh download. The corners of the visible bounding box become
        // tile numbers at the current zoom, and the finished download reaches startRadarAnimation
        // through loadingListener.
        if (RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0)
        {
            Utils.log("HomeMapRadarFragment.doPlayPause: RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0");
            timeAnimationBar.stopTimer();
            LatLng northeast = new LatLng(mapView.getBoundingBox().getLatNorth(), mapView.getBoundingBox().getLonEast());
            LatLng southwest = new LatLng(mapView.getBoundingBox().getLatSouth(), mapView.getBoundingBox().getLonWest());
            TileNumber northeastTile = TileUtils.getTileNumbers(northeast, (int) mapView.getZoomLevel());
            TileNumber southwestTile = TileUtils.getTileNumbers(southwest, (int) mapView.getZoomLevel());
            downloadService = new DownloadService((int) mapView.getZoomLevel(), "rain");
            // Set again so startRadarAnimation rebuilds the time vector from this download's
            // timestamps.
            timeVectorPending = true;
            downloadService.setLoadingListener(loadingListener);
            LayerInfoDetailModel currentLayerInfoDetail = RadarDataCache.getInstance().getLayerInfoModel().getMeasured();
            downloadService.startTileDownloading(getNowTime(currentLayerInfoDetail.getOffset()),
                    RadarDataCache.getInstance().getLayerInfoModel(), northeastTile, southwestTile);
            Utils.log("LayerInfoDebug.DoPlayPause - Started downloading. NowTime: " + getNowTime(currentLayerInfoDetail.getOffset())
                    + " LayerInfo resolution: " + currentLayerInfoDetail.getResolution() + " LayerInfo getOffset: "
                    + currentLayerInfoDetail.getOffset());
        }
        else
        {
            // Bitmaps are already cached, so playback toggles without downloading again.
            Utils.log("HomeMapRadarFragment.doPlayPause: startRadarAnimation");
            startRadarAnimation();
        }
    }

    private void bindViews(View rootView)
    {
        timeAnimationBar = (TimeAnimationBar) rootView.findViewById(R.id.timeAnimationBar);
        mapView = (ConfigurableMapView) rootView.findViewById(R.id.mapboxView);
        progressPercentage = (TextView) rootView.findViewById(R.id.tvProgressPercentage);
        progressLayer = (RelativeLayout) rootView.findViewById(R.id.rlProgressLayer);
        loadingText = (TextView) rootView.findViewById(R.id.tvLoadingText);
        downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgressBar);
        radarNotAvailableView = rootView.findViewById(R.id.radar_not_available);
        reloadLayer = (RelativeLayout) rootView.findViewById(R.id.rlReloadLayer);
    }

    /**
     * Hide the animation and precipitation overlays
     */
    private void hidePrecipitationLayer()
    {
        Utils.log("hidePrecipitationLayer");
        if (animationOverlay != null)
        {
            Utils.log("hide animation overlay");
            mapView.getOverlays().remove(animationOverlay);
        }
        if (precipitationOverlay != null)
        {
            mapView.getOverlays().remove(precipitationOverlay);
        }
    }

    private void hideLoading()
    {
        progressLayer.setVisibility(View.GONE);
        timeAnimationBar.setPlayPauseStatus(true);
    }

    /*
     * Initialise the map
     */
    private void setupMap()
    {
        // Transparent map background; the disk cache is off, so base tiles are not stored on disk.
        mapView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mapView.getTileProvider().setDiskCacheEnabled(false);
        baseLayer = new MapboxHereBaseLayer(MyApplication.get().getApplicationContext(), null, null, mapView, false);
        mapView.setTileSource(baseLayer);
        // Setting min and max to the same value locks the map at zoom 6, the level doPlayPause
        // also uses for tile numbers.
        mapView.setMaxZoomLevel(defaultZoom);
        mapView.setMinZoomLevel(defaultZoom);
        mapView.setZoom(defaultZoom);
    }

    /**
     * Set or update the current radar layer
     *
     * @param urlPattern the http pattern
     * @param layer      the layer string
     */
    private void updateRadarLayer(String urlPattern, String layer, int deliveryDelay, int offset, int alignment)
    {
        // The layer, tile layer and overlay are built only when radarLayer is null, which happens
        // on first use and after onPause clears it; later calls only update the settings below.
        // The old overlay is removed and the old tile layer detached before they are replaced.
        if (radarLayer == null)
        {
            if (precipitationOverlay != null)
            {
                mapView.getOverlays().remove(precipitationOverlay);
            }
            if (tileLayer != null)
            {
                tileLayer.detach();
            }
            radarLayer = new RadarLayer();
            tileLayer = new MapTileLayerBasic(MyApplication.get().getApplicationContext(), radarLayer, mapView);
            tileLayer.createTileCache(MyApplication.get().getApplicationContext());
            // Finished tile requests message invalidateHandler, which redraws the map;
            // onCreateView creates that handler before any response can arrive.
            tileLayer.setTileRequestCompleteHandler(invalidateHandler);
            precipitationOverlay = new TilesOverlay(tileLayer);
            precipitationOverlay.setLoadingBackgroundColor(MyApplication.get().getApplicationContext().getResources().getColor(android.R.color.transparent));
            precipitationOverlay.setLoadingLineColor(Color.TRANSPARENT);
            precipitationOverlay.setDrawLoadingTile(false);
        }
        radarLayer.setLayer(layer);
        radarLayer.setRadarLayerType("rain");
        radarLayer.setUrl(urlPattern);
        // Tiles are requested for the time from getNowTimeRadar, which already takes off the
        // delivery delay.
        radarLayer.setTime(getNowTimeRadar(deliveryDelay, offset));
        radarLayer.setAlignment(alignment);

        mapView.invalidate();
    }

    private void initViews()
    {
        timeAnimationBar.setVisibility(View.GONE);
        applyStyle();
        setupMap();
        timeAnimationBar.setTimeAnimationBarListener(timeBarListener);
        // With scrolling off and the zoom fixed, the map stays on the selected location.
        mapView.setIsScrollable(false);
    }

    private void removeRadarLayerAndClearCache()
    {
        Utils.log("timer: removeRadarLayerAndClearCache");
        hideLoading();
        timeAnimationBar.stopTimer();
        timeAnimationBar.hideOverlay();
        // The bitmap memory cache is cleared only when an animation has been shown, which makes
        // the next doPlayPause download again.
        if (animationOverlay != null)
        {
            mapView.getOverlays().remove(animationOverlay);
            if (precipitationOverlay != null)
            {
                mapView.getOverlays().remove(precipitationOverlay);
            }
            RadarDataCache.getInstance().clearMemoryCache();
        }
    }

    private void applyStyle()
    {
        timeAnimationBar.updateBackgrounds();
        downloadProgressBar.getProgressDrawable().setColorFilter(
                new LightingColorFilter(Color.BLACK, MyApplication.get().getBlack40()));
    }

    /**
     * Hide the radar layer and show only one animation frame
     *
     * @param frame the animiation frame to show
     */
    private void showTimeFrame(final int frame)
    {
        // Frames can still arrive from the timer while the activity is finishing; they are
        // skipped.
        if ((getActivity() == null) || getActivity().isFinishing())
        {
            return;
        }
        if (animationOverlay != null)
        {
            mapView.getOverlays().remove(animationOverlay);
        }
        if (radarLayer != null)
        {
            mapView.getOverlays().remove(radarLayer);
        }
        hidePrecipitationLayer();
        // The frame tile layer and its overlay are created once and reused, so each frame only
        // changes the layer name and time.
        if (radarTileLayer == null)
        {
            radarTileLayer = new RadarTileLayer(MyApplication.get().getApplicationContext(), null,
                    "rain");
        }
        LayerInfoModel layerInfoModel = RadarDataCache.getInstance().getLayerInfoModel();
        // Without layer info there is nothing to draw, and the overlays removed above stay
        // removed.
        if (layerInfoModel == null)
        {
            return;
        }
        // frame * 30  - populated in the timevector
        int indexOfTile = (int) Math.floor(frame / 30);
        // If absolute index is bigger than the total number of tiles in measured we get the layer for forecast
        String layerString = "";
        // The time vector holds 30 entries per source timestamp, so integer division maps frame 65
        // to index 2. That index picks the measured layer when it is within the measured frame
        // count, and otherwise the forecast layer when it is within the forecast count. Past both,
        // the method returns with no radar overlay shown.
        if ((layerInfoModel.getMeasured() != null) && (indexOfTile <= layerInfoModel.getMeasured().getFrames()))
        {
            layerString = layerInfoModel.getMeasured().getLayer();
        }
        else if (((layerInfoModel.getForecast() != null) && (indexOfTile <= layerInfoModel.getForecast().getFrames())))
        {
            layerString = layerInfoModel.getForecast().getLayer();
        }
        else
        {
            return;
        }
        radarTileLayer.setLayer(layerString);
        if (animationOverlay == null)
        {
            animationOverlay = new TilesOverlay(radarTileLayer);
        }
        if (downloadService != null)
        {
            if (downloadService.getTimeVector() != null)
            {
                // The time is set only when the index lies inside the download's time vector and
                // differs from the time already in use.
                if ((downloadService.getTimeVector().size() > indexOfTile) && (radarTileLayer.getTime() != downloadService
                        .getTimeVector().get(indexOfTile)))
                {
                    Utils.log("index of tile = " + indexOfTile);
                    radarTileLayer.setTime(downloadService.getTimeVector().get(indexOfTile));
                }
            }
        }
        animationOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        animationOverlay.setLoadingLineColor(Color.TRANSPARENT);
        animationOverlay.setDrawLoadingTile(false);
        // The frame overlay is added after the removals above, so exactly one radar overlay is
        // drawn; the next frame removes it first.
        mapView.getOverlays().add(animationOverlay);
        mapView.invalidate();
    }

    /*
     * Animate map to provided location
     */
    public void animateToInitialLocation(Location location)
    {
        // Check if location has been provided
        if (location != null)
        {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            mapView.getController().animateTo(point);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if ((bundle != null) && bundle.containsKey(SHOULD_AUTO_PLAY)) {
            autoPlay = bundle.getBoolean(SHOULD_AUTO_PLAY);
        }
        locationModel = DataProvider.get().getLocationModel();
        // With the cached bitmaps cleared, the first play in this fragment triggers a download.
        RadarDataCache.getInstance().clearMemoryCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Utils.log("onCreateView");
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.stormtracker_radar, container, false);
        bindViews(rootView);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout()
                {
                    // Removes itself on the first layout pass, so it runs only once.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        // Scroll to the currently select location
        scrollMapToSelectedLocation();
        // Clears tiles kept by a tile layer from an earlier view of this same fragment instance.
        if (tileLayer != null)
        {
            tileLayer.clearTileMemoryCache();
        }
        // Both handlers are replaced with new ones bound to the new map view.
        invalidateHandler = new MapInvalidateHandler(mapView);
        reloadHandler = new ReloadHandler(mapView, layerInfoListener, "rain");
        initViews();
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        timeAnimationBar.stopTimer();
        // Nulling radarLayer makes the next updateRadarLayer rebuild the layer, tile layer and
        // overlay. Clearing the cached layer info makes doPlayPause wait for a fresh response.
        radarLayer = null;
        stopDownloading();
        RadarDataCache.getInstance().setLayerInfoModel(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        applyStyle();
        if (mapView != null)
        {
            removeRadarLayerAndClearCache();
        }
        // Any pending message with this code is dropped before a new one is queued one second
        // later, so quick pause and resume cycles leave a single one pending.
        reloadHandler.removeMessages(123);
        reloadHandler.sendEmptyMessageDelayed(123, 1000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /*
     * Scroll the map to selected location/pinpoint
     */
    protected void scrollMapToSelectedLocation()
    {
        // Make sure the geoposition/pinpoint locations are available
        if (locationModel == null)
        {
            return;
        }
        // Get current device selection. If location is set create a location object from it
        selectedLocation = new Location("selected_location");

        // Check if pinpoint is activated
        if (locationModel.getPinpointCoordinate() != null)
        {
            selectedLocation.setLatitude(locationModel.getPinpointCoordinate().getLat());
            selectedLocation.setLongitude(locationModel.getPinpointCoordinate().getLon());
        }
        else
        {
            selectedLocation.setLatitude(locationModel.getPoiCoordinate().getLat());
            selectedLocation.setLongitude(locationModel.getPoiCoordinate().getLon());
        }
        // Animate map to this location
        animateToInitialLocation(selectedLocation);
    }

    /**
     * Invalidates the map for any message it receives; the weak reference lets a replaced map view
     * be collected while this static handler is still held.
     */
    static class MapInvalidateHandler extends Handler
    {
        private final WeakReference<MapView> mapViewRef;

        public MapInvalidateHandler(MapView mapView)
        {
            mapViewRef = new WeakReference<MapView>(mapView);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final MapView mapView = mapViewRef.get();
            if (mapView != null)
            {
                mapView.invalidate();
            }
        }
    }
}
