/*
 * Shows an animated precipitation radar on a map locked to one zoom level. Layer info arrives at
 * layerInfoListener, which is handed to the RadarLoaderHandler that onResume messages. The layer
 * info is stored in the RadarCache singleton and configures a precipitation overlay. doPlayPause
 * downloads frames for the visible tile range with a FrameLoader, and startRadarAnimation expands
 * their times into a finer vector for the TimeAnimationBar. The bar's frame callbacks then swap in
 * an animation overlay per frame. RadarCache is the state shared by all of these steps: it is
 * cleared in onCreate and when an animation overlay is torn down, and its layer info is dropped in
 * onPause.
 */
package app.ui.fragment;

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
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;
import com.solvivik.morecast.ui.view.ConfigurableMapView;
import com.solvivik.morecast.ui.view.TimeAnimationBar;

import app.maputils.TileMath;
import app.radar.FrameLoader;
import app.radar.RadarCache;
import app.radar.RadarLoaderHandler;
import app.tileoverlay.OverlayProvider;
import app.tileoverlay.OverlayUpdater;
import app.overlay.OverlayHelper;
import app.maptiles.PrecipitationLayer;
import app.maptiles.RadarFrameOverlay;
import app.maptiles.RadarTileSource;
import app.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class RadarFragment
    extends Fragment
{	
    private ConfigurableMapView mapView;
    private OverlayHelper precipitationOverlay;
    private PrecipitationLayer radarTileProvider;
    /**
     * Frame downloader for the current animation. doPlayPause replaces it for each fresh download,
     * and showFrame and startRadarAnimation read its frame times.
     */
    private FrameLoader radarCache;

    /**
     * Selected location taken from UserSession in onCreate; when it is null,
     * updateSelectedLocation leaves the map uncentered.
     */
    private LocationModel layerInfoModel;
    private Location selectedLocation;
    

    // Zoom level is locked
    private static int DEFAULT_ZOOM_LEVEL = 6;

    // Radar tile source for the background map
    private RadarTileSource radarTileSource;
    private View loadingView;

    private RelativeLayout overlayContainer;

    /**
     * Static and volatile, so every instance of this fragment shares it and each onCreateView
     * replaces it; onResume sends to whichever handler was set last.
     */
    private static volatile RadarLoaderHandler radarHandler;
    
    /**
     * Given to the precipitation overlay as its refresh handler; any message it receives
     * invalidates the map.
     */
    private static volatile MapRefreshHandler mapRefreshHandler;
    
    // Views
    private RelativeLayout loadingContainer;
    private ProgressBar progressBar;
    private TextView timeLabel;
    private TextView statusText;
    private TimeAnimationBar timeAnimationBar;
    private boolean shouldAutoPlay;
    /**
     * Marks that the time vector must be rebuilt from the loader's frame times on the next
     * startRadarAnimation call; doPlayPause sets it again for each new download.
     */
    private boolean firstPlay=true;
    
    private OverlayHelper animationOverlay;
    private RadarFrameOverlay animationTileProvider;
    
    private OverlayUpdater precipitationTileOverlay;
    
    // Layerinfo response listener
    private Response.Listener layerInfoListener = new Response.Listener() {

    	@Override
    	public void onResponse(Object obj) {
    		// The Volley listener is raw-typed, so the response is cast here; a response of any
    		// other type throws ClassCastException.
    		onLayerInfoLoaded((LayerInfoModel)obj);
    	}
    	
        public void onLayerInfoLoaded(LayerInfoModel layerInfoModel)
        {
            // if (no data received) display "not available". Otherwise show radar layer.
            if ((layerInfoModel == null) || (layerInfoModel.getMeasured() == null)){
                // A missing measured block counts as no data: both overlays are removed and the
                // cover view fades in over one second.
                hidePrecipitationLayer();
                
                overlayContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.animate().alpha(1).setDuration(1000);
            }else{
            	loadingView.setVisibility(View.GONE);
            	loadingView.animate().alpha(0).setDuration(1000);
            	// Stored in the shared cache, because doPlayPause and showFrame read the model
            	// back from RadarCache rather than from this listener.
            	RadarCache.getInstance().setLayerInfoModel(layerInfoModel);
                CommonUtils.logDebug("LayerInfoDebug.LayerInfoModel set. Resolution: " + layerInfoModel.getMeasured().getResolution());

                // The precipitation layer is reconfigured from the measured block; getNowTimeRadar
                // derives its start time from the delivery delay and offset.
                showRadarLayer(layerInfoModel.getMeasured().getUrl(), 
                		layerInfoModel.getMeasured().getLayer(), 
                		layerInfoModel.getMeasured().getDeliveryDelay(), 
                		layerInfoModel.getMeasured().getOffset(), 
                		layerInfoModel.getMeasured().getAlignment());
                
                overlayContainer.setVisibility(View.VISIBLE);
                
                showPrecipitationLayer();
                // With auto-play set, frames start downloading, or animating if they are already
                // cached, as soon as the layer info is in.
                if(shouldAutoPlay){
                	doPlayPause();
                }
                
            }
        }
    };

    /**
     * Callbacks from the FrameLoader created in doPlayPause.
     */
    private FrameLoader.LoadListener radarLoadListener = new FrameLoader.LoadListener()
    {
        @Override
        public void onProgress(int progress, int max)
        {
            // The progress arguments are not used; progressRunnable reads the counts from the
            // loader itself. Posting through radarHandler runs it on that handler's looper.
            radarHandler.post(progressRunnable);
        }

        @Override
        public void onLoadComplete()
        {
            //done with the main downloads... hide the not finished indicators
        	hideLoading();
            
            // The animation only starts when the shared cache reports frames; otherwise the
            // overlay container is left visible as the no-data state.
            if (RadarCache.getInstance().hasFrames())
            {
            	startRadarAnimation();
            	hideLoading();
            }
            else
            {
                CommonUtils.logDebug("HomeMapRadarFragment.mLoadingListener: ERROR");
                overlayContainer.setVisibility(View.VISIBLE);
            }
            
        }

		@Override
		public void onLoadFailed() {
			showError();
		}

		@Override
		public void onLoadFinished() {
            //done with the main downloads... hide the not finished indicators
        	hideLoading();
		}
    };

    private Runnable progressRunnable = new Runnable()
    {
        public void run()
        {
            // Percent of frames loaded, computed in float and truncated: 3 of 12 gives 25. With a
            // total of zero, 0/0 is NaN, which casts to 0.
            int progress = (int) (((float) radarCache.getLoadedCount() / (float) radarCache.getTotalCount()) * 100);

            progressBar.setProgress(progress);
            timeLabel.setText(progress + "%");

        }
    };
    
    
    /**
     * Current time moved back by deliveryDelay minutes: a delay of 10 gives now minus 600000 ms.
     * The product is computed as an int before it is subtracted from the long.
     */
    public static long getNowTime(int deliveryDelay)
    {
        long nowTime;
        nowTime = System.currentTimeMillis() - (deliveryDelay * 60 * 1000);
        
        CommonUtils.logDebug("getNowTime: " + nowTime);
        return nowTime;
        
    }
    /**
     * With a non-zero offset the base is the start of the current hour plus offset minutes;
     * otherwise it is the current time. The delivery delay in minutes is then subtracted in both
     * cases. Example: offset 15 and delay 10 give the hour start plus 5 minutes; offset 0 and
     * delay 10 give now minus 10 minutes.
     */
    public static long getNowTimeRadar(int deliveryDelay, int offset)
    {
    	long nowTime;
    	if(offset != 0){
            long thisHourBeginning = CommonUtils.getCurrentHourStartMillis();
            CommonUtils.logDebug("getNowTimeRadar.getThisHourBeginningInMillisLocal(): " + CommonUtils.getCurrentHourStartMillis());
            CommonUtils.logDebug("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            CommonUtils.logDebug("getNowTimeRadar.offset: " + offset);
            nowTime = thisHourBeginning + (offset * 60 * 1000);
        }else{
            nowTime = System.currentTimeMillis();
            CommonUtils.logDebug("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            CommonUtils.logDebug("getNowTimeRadar.offset: " + offset);
        }

        return nowTime - (deliveryDelay * 60 * 1000);
    }
    
    // This is how we interact with the buttons to play and pause the radar layer
    private TimeAnimationBar.TimeAnimationBarListener timeBarListener=new TimeAnimationBar.TimeAnimationBarListener() {
		@Override
		public void onFrameChanged(int frameIndex) {
			// Each tick of the time bar redraws the animation overlay for that frame index.
			showFrame(frameIndex);
		}

		@Override
		public void onPausePressed() {
			// Erase the radar layer.
			hidePrecipitationLayer();
            // Pausing removes both overlays and hides their container instead of leaving the last
            // frame drawn.
            overlayContainer.setVisibility(View.GONE);
			
		}

		@Override
		public void onPlayPressed() {
		}
    };

    /**
     * Without layer info an error is shown. With no bitmaps in memory, a new FrameLoader downloads
     * frames for the tile range covering the current bounding box at the map's zoom, and its
     * listener starts the animation when loading completes. With bitmaps already in memory, the
     * animation restarts from them.
     */
    private void doPlayPause()
    {
        if (RadarCache.getInstance().getLayerInfoModel() == null)
        {
            CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: getLayerInfoModel was null");
            showError();
        }
        else
        {
            if(RadarCache.getInstance().getBitmapsFromMemory().size() == 0){
                CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: RadarCache.getInstance().getBitmapsFromMemory().size() == 0");
            	// The bar stays stopped while new frames download; onLoadComplete starts the
            	// animation again.
            	timeAnimationBar.stop();
                
                //get the corners of the map area to download
                LatLng cornerStart = new LatLng(mapView.getBoundingBox().e(), mapView.getBoundingBox().g());
                LatLng cornerEnd = new LatLng(mapView.getBoundingBox().f(), mapView.getBoundingBox().h());

                // Truncated to an int tile zoom; because the zoom is locked to DEFAULT_ZOOM_LEVEL,
                // this is 6.
                int zoomLevel = (int)mapView.getZoomLevel()	;

                // Both corners become tile numbers at that zoom, and the loader fetches the tile
                // range between them.
                TileNumber tileStart = TileMath.getTileNumber(cornerStart, zoomLevel);
                TileNumber tileEnd = TileMath.getTileNumber(cornerEnd, zoomLevel);
                
                radarCache = new FrameLoader(zoomLevel, "rain");
                // A new loader brings new frame times, so the next startRadarAnimation must
                // rebuild the time vector.
                firstPlay = true;
                
                // this is the load listener that waits for the download... see above.
                radarCache.setLoadListener(radarLoadListener);
                
                LayerInfoDetailModel measured = RadarCache.getInstance().getLayerInfoModel().getMeasured();
                // The listener is attached before startLoading, so callbacks from the start of the
                // download reach it.
                radarCache.startLoading(getNowTime(measured.getOffset()), RadarCache.getInstance().getLayerInfoModel(), tileStart, tileEnd);
                
                CommonUtils.logDebug("LayerInfoDebug.DoPlayPause - Started downloading. NowTime: " + getNowTime(measured.getOffset()) + " LayerInfo resolution: " + measured.getResolution() + " LayerInfo getOffset: " + measured.getOffset());
            }
            else
            {
                CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: startRadarAnimation");
                startRadarAnimation();
            }
            
        }

    }
    
    /**
     * Must run before any setup method, because every view field used later is assigned here.
     */
    private void bindViews(View v)
    {
        timeAnimationBar =(TimeAnimationBar)v.findViewById(R.id.time_line);
        mapView = (ConfigurableMapView)v.findViewById(R.id.map);
        timeLabel = (TextView) v.findViewById(R.id.map_time);
        loadingContainer = (RelativeLayout)v.findViewById(R.id.radar_error_container);
        statusText = (TextView)v.findViewById(R.id.status);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        loadingView = v.findViewById(R.id.transparent_on_pause);
        overlayContainer = (RelativeLayout)v.findViewById(R.id.rl_overlay);
    }

    /**
     * Both removals are null-guarded, since either overlay may not exist yet.
     */
    private void hidePrecipitationLayer()
    {
        CommonUtils.logDebug("hidePrecipitationLayer");

			if (animationOverlay != null) {
				CommonUtils.logDebug("hide animation overlay");
				mapView.getOverlays().remove(animationOverlay);
			}

            if(precipitationOverlay != null){
                mapView.getOverlays().remove(precipitationOverlay);
            }
    }
    
    /**
     * Hides the error container and sets the bar's play/pause status to true; showError sets it to
     * false.
     */
    private void hideLoading(){
    	loadingContainer.setVisibility(View.GONE);
    	timeAnimationBar.setPlayPauseStatus(true);
    }

    /**
     * The zoom is locked by setting both the maximum and the minimum to DEFAULT_ZOOM_LEVEL; the
     * background is white with alpha 0, so it is fully transparent.
     */
    private void setupMapTiles()
    {
        mapView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mapView.getTileProvider().s(false);

        // Base map imagery
        radarTileSource = new RadarTileSource(MyApplication.getInstance().getApplicationContext(), null, null, mapView);
        mapView.setTileSource(radarTileSource);
        // Zoom to default level, then lock it
        mapView.setMaxZoomLevel(DEFAULT_ZOOM_LEVEL);
        mapView.setMinZoomLevel(DEFAULT_ZOOM_LEVEL);
        mapView.F(DEFAULT_ZOOM_LEVEL);
    }

    /**
     * The provider, its OverlayProvider and the wrapping OverlayHelper are built once and reused
     * until onPause nulls radarTileProvider. Later calls only update the layer, product, URL,
     * start time and alignment. mapRefreshHandler must already exist, because it is handed to the
     * overlay here.
     */
    private void showRadarLayer(String url, String layer, int delivery, int offset, int alignment)
    {
        if (radarTileProvider == null)
        {
            // Create the layer for showing the radar
            radarTileProvider = new PrecipitationLayer();
            //Create the OverlayUpdater
            precipitationTileOverlay = new OverlayProvider(MyApplication.getInstance().getApplicationContext(), radarTileProvider, mapView);
            precipitationTileOverlay.init(MyApplication.getInstance().getApplicationContext());
            precipitationTileOverlay.setRefreshHandler(mapRefreshHandler);

            precipitationOverlay = new OverlayHelper(precipitationTileOverlay);
            precipitationOverlay.setLoadingBackgroundColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(android.R.color.transparent));
            precipitationOverlay.setLoadingLineColor(0);
            precipitationOverlay.setDrawLoadingLines(false);
        }

        // Replace the layer name, each layerinfo model carries its own layer name
        radarTileProvider.setLayer(layer);

        radarTileProvider.setProduct("rain");
        radarTileProvider.setUrl(url);

        radarTileProvider.setStartTime(getNowTimeRadar(delivery, offset));
        
        radarTileProvider.setAlignment(alignment);

        // Redraws so the map picks up the new layer settings.
        mapView.invalidate();

    }
    
    /**
     * Multiplying by black zeroes every channel of the drawable, and the add colour then replaces
     * it, so the progress bar draws in the theme colour.
     */
    private void setupProgressBar()
    {
    	timeAnimationBar.reset();

        progressBar.getProgressDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, MyApplication.getInstance().getThemeColor()));

    }

    private void setupListHeader()
    {
        // The time bar starts hidden. Scrolling is turned off, so together with the zoom lock the
        // map stays where updateSelectedLocation centred it.
        timeAnimationBar.setVisibility(View.GONE);
        setupProgressBar();
        setupMapTiles();

        timeAnimationBar.setTimeAnimationBarListener(timeBarListener);
        mapView.setIsScrollable(false);
    }

    /**
     * The flag goes into the argument bundle so it survives re-creation; onCreate reads it back.
     */
    public static RadarFragment newInstance(boolean shouldAutoPlay)
    {
        RadarFragment fragment = new RadarFragment();
        
        Bundle args = new Bundle();
        args.putBoolean("SHOULD_AUTO_PLAY", shouldAutoPlay);
        fragment.setArguments(args);
        
        return fragment;
    }

	/**
	 * Stops and releases the time bar and removes both overlays; onResume runs this before it
	 * schedules the radar update.
	 */
	private void removeRadarLayerAndClearCache() {
		CommonUtils.logDebug("timer: removeRadarLayerAndClearCache");
    	hideLoading();
    	timeAnimationBar.stop();
    	timeAnimationBar.release();
    	// The cache is only cleared when an animation overlay exists, so before the first frame
    	// is shown it is left in place.
    	if(precipitationOverlay != null){
    		mapView.getOverlays().remove(precipitationOverlay);
    	}
    	if(animationOverlay != null){
    		mapView.getOverlays().remove(animationOverlay);
		    RadarCache.getInstance().clear();
    	}
    }
    
    /**
     * Does nothing when the activity is gone or finishing. Both overlays are removed first, so
     * re-adding the animation overlay at the end never leaves duplicates in the overlay list.
     */
    private void showFrame(int frame) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			
			if(animationOverlay != null){
				mapView.getOverlays().remove(animationOverlay);
			}
			if(radarTileProvider != null) {
				mapView.getOverlays().remove(radarTileProvider);
			}
			hidePrecipitationLayer();
			
			// Created lazily and kept for the fragment's lifetime; only its layer and tile time
			// change per frame.
			if (animationTileProvider == null) {
				animationTileProvider = new RadarFrameOverlay(MyApplication.getInstance().getApplicationContext(), null, "rain");
			}
			LayerInfoModel layerInfo = RadarCache.getInstance().getLayerInfoModel();
			if(layerInfo == null) {
				return;
			}

			// every layer covers 30 frames
			int layerNumber = (int) Math.floor(frame/30);
			String newLayer = "";
			// Measured data is used whenever the index is within its frame count, forecast data is
			// the fallback, and an index beyond both draws nothing.
			if ((layerInfo.getMeasured() != null) && (layerNumber <= layerInfo.getMeasured().getFrames())) {
				newLayer = layerInfo.getMeasured().getLayer();
			} else if ((layerInfo.getForecast() != null) && (layerNumber <= layerInfo.getForecast().getFrames())) {
				newLayer = layerInfo.getForecast().getLayer();
			} else {
				return;
			}
			animationTileProvider.setLayer(newLayer);

			if (animationOverlay == null) {
				animationOverlay = new OverlayHelper(animationTileProvider);
			}

			// The tile time changes only when the loader has a time at that index and it differs
			// from the current one, so the 30 ticks that share an index keep the same tile.
			if ((radarCache != null) && (radarCache.getFrameTimes() != null)
					&& (radarCache.getFrameTimes().size() > layerNumber)
					&& (animationTileProvider.getCurrentTile() != ((Long) radarCache.getFrameTimes().get(layerNumber)).longValue())) {
				CommonUtils.logDebug("index of tile = " + layerNumber);
				animationTileProvider.setCurrentTile((Long) radarCache.getFrameTimes().get(layerNumber));
			}
			animationOverlay.setLoadingBackgroundColor(0);
			animationOverlay.setLoadingLineColor(0);
			animationOverlay.setDrawLoadingLines(false);



			// Added only after it is configured; the invalidate below draws it.
			mapView.getOverlays().add(animationOverlay);
			mapView.invalidate();

		}

	}
    
    
 
    /**
     * Adds the overlay only once showRadarLayer has created it; the map is invalidated either way.
     */
    private void showPrecipitationLayer() {
		CommonUtils.logDebug("showPrecipitationLayer");
		
            if (precipitationOverlay != null) {
                mapView.getOverlays().add(precipitationOverlay);
            }
			mapView.invalidate();
	}

    /**
     * Shows the download-failure text in the error container and sets the bar's play/pause status
     * to false.
     */
    private void showError(){
    	statusText.setText(R.string.interface_alert_download_radar_fail);
    	loadingContainer.setVisibility(View.VISIBLE);
    	timeAnimationBar.setPlayPauseStatus(false);
    }
    
    private void startRadarAnimation()
    {
    	// Returns without effect until the activity, the time bar and a FrameLoader all exist.
    	if (getActivity() == null || timeAnimationBar == null || radarCache == null)
        {
            return;
        }
    	
    	// If this is the first time starting the radar animation since loading it
    	// we need to expand the seek bar frames
    	if(firstPlay)
    	{
    		firstPlay = false;
    		
            getActivity().setProgressBarIndeterminateVisibility(false);

            // The copy starts with the loader's frame times; interpolated times are inserted into
            // the copy, and the loader's list is read but not changed.
            Vector<Long> frameData = new Vector<Long>(radarCache.getFrameTimes());
            // step between interpolated frames: 1/30 of the first frame interval
            long tickSpeed = (int) Math.floor((frameData.get(1) - frameData.get(0)) / 30L);
            int loopIncrement = 1;

            // For each pair of neighbouring frame times, the times from start plus one tick up to
            // and including the end are inserted after the start's slot. loopIncrement tracks the
            // insertion point and skips one more slot per pair. Example: a 600000 ms gap with a
            // 20000 ms tick inserts 30 times.
            for(int counterInternal = 0; counterInternal < radarCache.getFrameTimes().size() - 1; counterInternal++){
                long frameStart = (Long) radarCache.getFrameTimes().get(counterInternal);
                long frameEnd = (Long) radarCache.getFrameTimes().get(counterInternal + 1);

                for (long k = frameStart + tickSpeed; k <= frameEnd; k += tickSpeed) {
                    frameData.insertElementAt(k, loopIncrement);
                    loopIncrement++;
                }
                loopIncrement++;
            }

            // Trims from the front to at most 30 entries per original frame. Example: 40 frames,
            // each 30 ticks apart, give 40 + 39*30 = 1210 entries, so the 10 earliest are dropped
            // to reach 1200.
            while(frameData.size() > radarCache.getFrameTimes().size() * 30){
                frameData.remove(0);
            }
            timeAnimationBar.setTimeVector(frameData);

        }
        
        timeAnimationBar.start();
        CommonUtils.logDebug("timer: startRadarAnimation");
    }
    
    private void stopRadarAnimation()
    {
        // Cancels any running download; with no loader yet it does nothing.
        if (radarCache != null)
        {
            radarCache.cancel();
            hideLoading();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        timeAnimationBar.stop();
        // Nulling the provider makes the next showRadarLayer rebuild the overlay chain, and
        // clearing the layer info below makes doPlayPause show an error until new layer info is
        // stored.
        radarTileProvider = null;
        stopRadarAnimation();
        
        // Clear the layer info model
        RadarCache.getInstance().setLayerInfoModel(null);	
        
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setupProgressBar();
        
        if (mapView != null)
        {
        	// mapView is null only when no view was created; otherwise the old radar state is torn
        	// down before the reload.
        	removeRadarLayerAndClearCache();
        }
        
        // Only one radar update can run at a time
        radarHandler.removeMessages(123);
        // The update message is delivered after one second; a second onResume within that time
        // replaces the pending message.
        radarHandler.sendEmptyMessageDelayed(123, 1000);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	// Center on location
	public void centerOnLocation(Location location) {
		// get the (lat, long) from the location
		if (location != null) {
			// A null location leaves the map where it is.
			LatLng takoma = new LatLng(
					location.getLatitude(), location.getLongitude());
			mapView.getController().b(takoma);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null && args.containsKey("SHOULD_AUTO_PLAY"))
		{
		    shouldAutoPlay = args.getBoolean("SHOULD_AUTO_PLAY");
		}
		
		// Read once here; onCreateView centres the map on it through updateSelectedLocation.
		layerInfoModel =  UserSession.getInstance().getSelectedLocation();
		
		// Clear any potentially old cached radar data
		RadarCache.getInstance().clear();
	}
	 /**
     * Center the map on the currently selected location
     */
     protected void updateSelectedLocation() {
         // Without a selected location the map is not moved.
         if (layerInfoModel == null) {
             return;
         }
         
         selectedLocation = new Location("selected_location");
         // The pinpoint coordinate takes priority; otherwise the POI coordinate is used and must
         // be non-null.
         if (layerInfoModel.getPinpointCoordinate() != null){
             selectedLocation.setLatitude(layerInfoModel.getPinpointCoordinate().getLat());
             selectedLocation.setLongitude(layerInfoModel.getPinpointCoordinate().getLon());
         }else{
             selectedLocation.setLatitude(layerInfoModel.getPoiCoordinate().getLat());
             selectedLocation.setLongitude(layerInfoModel.getPoiCoordinate().getLon());
         }
         
         centerOnLocation(selectedLocation);
     }
     
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CommonUtils.logDebug("onCreateView");
        final View rootView = inflater.inflate(R.layout.fragment_home_map_radar, container, false);
	        bindViews(rootView);
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if (observer.isAlive()) {
                 observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                     @Override
                     public void onGlobalLayout() {
                         //Remove old reference
                         rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                     }
                 });
             }

            // Needs mapView, so it must follow bindViews.
            updateSelectedLocation();
            // An overlay from an earlier view is detached before new handlers replace the static
            // ones.
            if (precipitationTileOverlay != null) {
                precipitationTileOverlay.detach();
            }
            
            // Both handlers are created before setupListHeader and before any layer info can
            // arrive, because showRadarLayer hands mapRefreshHandler to the overlay and onResume
            // sends to radarHandler.
            mapRefreshHandler = new MapRefreshHandler(mapView);
            radarHandler = new RadarLoaderHandler(mapView, layerInfoListener, "rain");
            
            
            setupListHeader();
        
        return rootView;
	}
	
	/**
	 * Holds the map view through a weak reference, so queued messages do not keep it alive after
	 * the fragment's view is gone; any message only invalidates the map if it still exists.
	 */
	static class MapRefreshHandler extends Handler
    {
        private final WeakReference mapViewRef;
        
        public MapRefreshHandler(MapView mapView)
        {
            mapViewRef = new WeakReference<MapView>(mapView);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MapView mapView = (MapView)mapViewRef.get();
            if (mapView != null)
            {
                mapView.invalidate();
            }
        }
    }
	
}
