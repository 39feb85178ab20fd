/*
 * Shows a map with an animated radar layer (rain, lightning or forecast rain) and can switch it to
 * a layer of webcam markers. A reload is started by posting message 123 to the shared
 * RadarLoaderHandler, which is built with layerInfoListener. That listener's handleLayerInfo
 * configures the precipitation layer, stores the layer info in the RadarCache singleton and may
 * start playback. Playback creates a FrameLoader for the visible tiles; when loading completes,
 * the loaded frame times are expanded into the time bar's vector, and each frame the bar reports
 * swaps the animation overlay on the map. radarLayerType, webcamMode, freeNavigation and the
 * shared cache are read by many of the handlers, and a null radarLayerType marks webcam mode.
 * Views must be bound before the handlers are built and the controls wired, and the webcam event
 * handlers receive events only between H1 and I1.
 */
package app.home2;

import overlay.DrawableIcon;
import overlay.Marker;
import overlay.MarkerOverlay;
import overlay.OverlayHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CacheStorage;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.view.ConfigurableMapView;
import com.solvivik.morecast.ui.view.TimeAnimationBar;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import activity.BaseActivity;
import analytics.AnalyticsTracker;
import utils.BitmapUtils;
import utils.TileMath;
import radar.FrameLoader;
import radar.RadarCache;
import radar.RadarLoaderHandler;
import mapevents.MapListener;
import mapevents.ScrollEvent;
import mapevents.ZoomEvent;
import provider.OverlayProvider;
import provider.OverlayUpdater;
import layers.BorderRegion;
import layers.PrecipitationLayer;
import layers.RadarFrameOverlay;
import layers.RadarTileSource;
import layers.ScaleBarOverlay;
import layers.StepMarkerOverlay;
import session.UserSession;
import location.LocationTracker;
import events.ImageLoadedEvent;
import events.WebcamClustersEvent;
import events.WebcamsEvent;
import eventbus.EventBus;
import eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Most state lives in instance fields, but the two handlers are static, so a newer instance of
 * this fragment replaces the handlers an older one created.
 */
public class RadarFragment extends Fragment
{
    private View rootView;
    private RelativeLayout loadingLayout;
    private RelativeLayout bottomLayout;
    private TimeAnimationBar timeAnimationBar;
    private View bottomSpacerView;
    private TextView progressPercentText;
    private ProgressBar progressBar;
    private RelativeLayout playControlsLayout;
    private ConfigurableMapView mapView;
    private TextView loadingMessage;
    private TextView copyrightText;
    private ImageView zoomButton;
    private ImageView leftButton;
    private View loadingOverlay;
    private VerticalViewPager parentPager;
    /**
     * Static and volatile, so all instances share one handler. o1, menuClickListener and
     * reloadRadarLayer each replace it with a new handler bound to the current map view, and
     * updateRadarLayer gives the value current at that moment to the overlay provider.
     */
    private static volatile MapInvalidateHandler mapHandler = null;
    /**
     * Shared the same way. Message 123 is posted here after any pending copy has been removed,
     * with a 200 or 1000 ms delay. The handler is rebuilt whenever the layer changes, because it
     * takes radarLayerType at construction. progressUpdater is also posted here.
     */
    private static volatile RadarLoaderHandler animationHandler = null;
    /**
     * When true, handleLayerInfo starts playback as soon as valid layer info arrives;
     * togglePlayback sets it again whenever it runs without cached layer info.
     */
    private boolean playOnLoad = true;
    /**
     * True until the first frame load that completes with frames, which then marks menu item 0 as
     * selected exactly once.
     */
    private boolean initialScroll = true;
    /**
     * Created on the first call to showAnimationFrame around radarFrameLayer, then removed from
     * and re-added to the map on every frame change.
     */
    private OverlayHelper animationOverlay;                        // hold the animation

    /**
     * onComplete shows the left button only while this is true, and only the rain selection sets
     * it.
     */
    private boolean rainLayerSelected = true;
    /**
     * One of rain, lightning or model_rain, or null while the webcam layer is active; the free
     * navigation methods use null to tell webcam events apart.
     */
    public String radarLayerType;

    /**
     * Read from the arguments in k1. handleLayerInfo consumes it once by starting free navigation
     * and clearing it, and while it is true enableFreeNavigation leaves the bottom bar where it
     * is.
     */
    private boolean openedFromStormTracker = false;
    /**
     * When true, o1 treats the container as a VerticalViewPager and free navigation locks and
     * unlocks its scrolling; when false, o1 tracks the screen view itself.
     */
    private boolean isParentPager = false;

    /**
     * Read in F1, which starts playback and then clears it.
     */
    private boolean resumePlayPending = false;

    private FrameLayout stickyAdContainer;

    private OverlayHelper precipitationOverlay;

    /**
     * Built lazily by updateRadarLayer together with overlayProvider and precipitationOverlay. A1
     * sets it to null, so the next layer info rebuilds all three.
     */
    private PrecipitationLayer precipitationLayer;

    private OverlayUpdater overlayProvider;

    private RadarTileSource tileSource = null;

    /**
     * Created on the first frame shown and kept afterwards; layer switches change only its layer
     * type and layer name.
     */
    private RadarFrameOverlay radarFrameLayer;            // the animation frame layer on the map

    /**
     * A new loader replaces this one on each load that togglePlayback starts; its frame times feed
     * both the time vector and the time set on each frame in showAnimationFrame.
     */
    private FrameLoader frameLoader;

    private ImageView toggleButton;                                 // free navigation on/off

    /**
     * While true, the map scrolls freely, the bottom bar is moved out of the way and, in webcam
     * mode, any zoom from 0 to 22 is allowed.
     */
    public boolean freeNavigation = false;

    private LinearLayout layerMenuLayout;

    /**
     * Rebuilt from the chosen location model by addLocationMarker and again by
     * scrollToSelectedLocation.
     */
    private Location selectedLocation;

    private LocationModel locationModel;

    private Favorites favorites;

    private ScaleBarOverlay scaleBarOverlay;

    private ImageView webcamMenuButton;

    private ImageView rainMenuButton;

    private LinearLayout legendLayout;

    private ImageView lightningMenuButton;

    private ImageView modelRainMenuButton;

    private ImageView menuToggleButton;

    private MarkerOverlay locationMarkerOverlay;

    private Animation slideInAnimation;

    private Animation slideOutAnimation;

    /**
     * Read from application resources when the class is initialised, so the application instance
     * must exist by then; the value is used as a pixel translation for the toggle and zoom
     * buttons.
     */
    private static final int topControlsHeight = MyApplication.getInstance().getResources().getInteger(R.integer.top_controls_height);

    private static final int bottomControlsHeight = MyApplication.getInstance().getResources().getInteger(R.integer.bottom_controls_height);

    /**
     * The distance the bottom bar is moved in free navigation; for example, values of 60 and 50
     * give 110.
     */
    private static final int combinedControlsHeight = topControlsHeight + bottomControlsHeight;

    /**
     * showMenuItem sets this, and the end of a slide-out animation clears it. toggleMenu reads it
     * when its delayed runnable runs, not when toggleMenu is called.
     */
    private boolean menuExpanded = false;                                   // toggle for the layertype menu

    /**
     * Holds the three ImageViews from addMenuButtons in the order rain, lightning, webcam;
     * updateMenuSelection relies on that order.
     */
    private List menuItems = new ArrayList();                               // holds the menu item references

    /**
     * Set by user scroll gestures in webcam mode and consumed on the next touch release;
     * loadWebcams clears it before checking the map.
     */
    public boolean pendingWebcamLoad;

    /**
     * Created on the first webcam activation and reused afterwards; the index carried by an image
     * event picks one of its items.
     */
    private StepMarkerOverlay webcamOverlay;

    private DrawableIcon webcamMarkerItem;

    private Drawable webcamMarkerIcon;

    /**
     * Reset to true on every layer switch, so the next start rebuilds the time vector from the new
     * layer's frames.
     */
    private boolean animationNeedsStart = true;                             // if we already loaded frames, do not calculate them anymore

    /**
     * Only precipitation and lightning are recognised, case-insensitively. They choose the first
     * layer in o1, keep the legend shown at start and start playback when layer info arrives.
     */
    private String startMode = null;                                        // indicate to start in precipitation or lightning

    /**
     * Holds the map view through a weak reference, so queued messages do not keep the view
     * reachable. Any message, whatever its content, invalidates the map if the view still exists.
     */
    static class MapInvalidateHandler extends Handler
    {
        private final WeakReference mapRef;
        public MapInvalidateHandler(MapView pMapView)
        {
            mapRef = new WeakReference(pMapView);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MapView mapView = (MapView) mapRef.get();
            if (mapView != null)
            {
                mapView.invalidate();
            }
        }
    }

    /**
     * Registered on the map in setupControls. In webcam mode a zoom change reloads webcams at
     * once, while a scroll only marks a load as pending, which onTouch performs when the finger
     * lifts.
     */
    private MapListener mapEventListener = new MapListener()
    {
        @Override
        public void onZoom(ZoomEvent zoomEvent)
        {
            CommonUtils.logDebug("onZoom - zoomLevel:" + zoomEvent.getZoomLevel());
            if (webcamMode)
            {
                AnalyticsTracker.getInstance().trackZoomEvent("Radar Webcam Zoom");
                loadWebcams();
            }
        }
        @Override
        public void onScroll(ScrollEvent scrollEvent)
        {
            CommonUtils.logDebug("onScroll");
            if (mapView == null)
                return;
            // load webcams after user finished the gesture
            if (scrollEvent.isUserGesture() == true && webcamMode)
            {
                pendingWebcamLoad = true;
            }
        }
    };

    /**
     * Map progress callback handler
     */
    private Runnable progressUpdater = new Runnable()
    {
        // Runs on animationHandler each time the frame loader reports progress. The percentage is
        // loaded over total times 100, truncated: 7 of 20 frames gives 35.
        @Override
        public void run()
        {
            // Change UI elements here
            int targetProgress = (int) (((float) frameLoader.getLoadedCount() / (float) frameLoader.getTotalCount()) * 100);
            // The bar only moves forward here, so a late or repeated update never lowers it;
            // resetRadarProgress sets it back to 0.
            if (progressBar.getProgress() < targetProgress)
            {
                progressBar.setProgress(targetProgress);
                progressPercentText.setText(targetProgress + "%");
            }
        }
    };

    /**
     * layer info response listener
     */
    private Response.Listener layerInfoListener = new Response.Listener()
    {
        // Given to every RadarLoaderHandler built in this class; each response is cast to
        // LayerInfoModel before it is handled.
        @Override
        public void onResponse(Object layerInfo)
        {
            handleLayerInfo((LayerInfoModel) layerInfo);
        }

        /**
         * Initialize the mainview with the info about the layer
         * @param layerInfo information about the layer which we are about to show
         */
        public void handleLayerInfo(LayerInfoModel layerInfo)
        {
            // model_rain needs forecast details and every other type needs measured details. If
            // that part is missing, the info is null or no layer type is set (webcam mode), the
            // radar overlays are removed, the play controls are shown and the loading overlay
            // fades in over one second, and nothing is cached.
            if (radarLayerType == null ||
                    (layerInfo == null) ||
                    (layerInfo.getMeasured() == null && !radarLayerType.equals("model_rain")) ||
                    (layerInfo.getForecast() == null && radarLayerType.equals("model_rain")))
            {
                // we could not load/or not existing layer: show the controls, but with the warning message
                hideRadarLayers();
                playControlsLayout.setVisibility(View.VISIBLE);
                loadingOverlay.setVisibility(View.VISIBLE);
                loadingOverlay.animate().alpha(1).setDuration(1000);
                return;
            }

            String copyRight = "";
            LayerInfoDetailModel measured = layerInfo.getMeasured();

            if (measured != null)
            {
                // we try to get copyright from available info. if there is no measured, we try to get from forecast.
                copyRight += layerInfo.getMeasured().getCopyright();
            }
            else if (layerInfo.getForecast() != null)
            {
                copyRight += layerInfo.getForecast().getCopyright();
            }
            copyrightText.setText(copyRight);


            // show the time line bar
            if (freeNavigation)
            {
                showTimeline2();
            }

            loadingOverlay.setVisibility(View.GONE);
            loadingOverlay.animate().alpha(0).setDuration(1000);
            // Cached before playback can start, because togglePlayback and showAnimationFrame read
            // the layer info from the cache rather than from this argument.
            RadarCache.getInstance().setLayerInfo(layerInfo);

            // Measured details win whenever they exist, even for model_rain. The forecast-only
            // branch takes its alignment from getDayAlignment rather than getAlignment.
            if (layerInfo.getMeasured() != null)
            {
                CommonUtils.logDebug("LayerInfoDebug.LayerInfoModel set. Resolution: " +  layerInfo.getMeasured().getResolution());
                updateTimeBarFrames(layerInfo);
                updateRadarLayer(layerInfo.getMeasured().getUrl(), layerInfo.getMeasured().getLayer(), layerInfo.getMeasured().getDeliveryDelay(), layerInfo.getMeasured().getOffset(), layerInfo.getMeasured().getAlignment());
            }
            else if (layerInfo.getForecast() != null)
            {
                // served a forecast only layer
                CommonUtils.logDebug("LayerInfoDebug.LayerInfoModel set. Resolution: " +  layerInfo.getForecast().getResolution());
                updateTimeBarFrames(layerInfo);
                updateRadarLayer(layerInfo.getForecast().getUrl(), layerInfo.getForecast().getLayer(), layerInfo.getForecast().getDeliveryDelay(), layerInfo.getForecast().getOffset(), layerInfo.getForecast().getDayAlignment());
            }
            playControlsLayout.setVisibility(View.VISIBLE);

            showRadarLayers();

            // Several of these conditions can be true together, but playback is toggled only once.
            boolean playbackToggled = false;
            // playbackToggled makes sure at most one of the three conditions below starts
            // playback, because a second call would run togglePlayback twice for the same info.
            if (playOnLoad == true)
            {
                togglePlayback();
                playbackToggled = true;
            }
            // A storm tracker start also turns on free navigation, then clears the flag so later
            // layer info does not repeat that step.
            if (openedFromStormTracker == true)
            {
                if (!playbackToggled)
                {
                    togglePlayback(); // play at startup
                }
                playbackToggled = true;
                enableFreeNavigation();
                openedFromStormTracker = false;
            }
            // startMode is not cleared here; it only starts playback when neither condition above
            // did.
            if (!playbackToggled && startMode != null &&
                    ("precipitation".equalsIgnoreCase(startMode) ||
                     "lightning".equalsIgnoreCase(startMode)))
            {
                togglePlayback(); // play at startup
            }
        }
    };

    /**
     * Animation frame loader listener. Once the loading is done and the data is managed in the cache, we can start the animation
     */
    private FrameLoader.LoadListener loadingListener = new FrameLoader.LoadListener()
    {
        // The counts passed in are not used here; progressUpdater reads them from frameLoader
        // itself.
        @Override
        public void onProgress(int loadedFrames, int totalFrames)
        {
            animationHandler.post(progressUpdater);
        }
        @Override
        public void onComplete()
        {
            // we finished the loading
            resetRadarProgress();
            // With frames cached, the timeline is shown, the first completion marks menu item 0,
            // the rain layer gets its left button back and the animation starts. Without frames,
            // the play controls come back instead.
            if (RadarCache.getInstance().hasFrames())
            {
                showTimeline2();
                if (initialScroll)
                {
                    updateMenuSelection(0, getActivity());
                    initialScroll = false;
                }
                if (rainLayerSelected)
                {
                    showLeftButton();
                }
                startRadarAnimation();
                resetRadarProgress();
            }
            else
            {
                CommonUtils.logDebug("HomeMapRadarFragment.mLoadingListener: ERROR");
                playControlsLayout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onEmpty()
        {
            // The loader found nothing to load, so the loading layout shows the not-available
            // text.
            showNoDataMessage();
        }
        @Override
        public void onError()
        {
            resetRadarProgress();
        }
    };

    /**
     * Touch listener for the map
     */
    private View.OnTouchListener mapTouchListener = new View.OnTouchListener()
    {
        // Returning false leaves each event to the map as well, so panning still works; this
        // listener only reacts to press and release.
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // user starts to manipulate the map: stop playback.
                timeAnimationBar.pause();
            }
            // On release the animation is reset and, once an animation overlay exists, the cached
            // frames are dropped, since they were loaded for the previous tile range.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // finished the manipulation of the map.
                clearRadarLayers();

                if (webcamMode && pendingWebcamLoad)
                {
                    // A webcam load queued by scroll events during this gesture runs now, once per
                    // gesture.
                    loadWebcams();
                }
                //post a delayed message, and postpone the intermediate events (when user is still looking for the right position)
                animationHandler.removeMessages(123);
                animationHandler.sendEmptyMessageDelayed(123, 200);
                if (freeNavigation)
                {
                    AnalyticsTracker.getInstance().trackPanEvent("Radar Pan");
                }
            }
            return false;
        }
    };

    /**
     * Missing measured or forecast details count as zero frames; a forecast-only layer with 8
     * frames gives the bar counts of 0 and 8.
     */
    private void updateTimeBarFrames(LayerInfoModel layerInfoModel)
    {
        int firstCount = 0;
        int secondCount = 0;
        if (layerInfoModel.getMeasured()!=null)
            firstCount = layerInfoModel.getMeasured().getFrames();
        if (layerInfoModel.getForecast() != null)
            secondCount = layerInfoModel.getForecast().getFrames();

        timeAnimationBar.setFrameCounts(firstCount, secondCount);
    }

    /**
     * When playback stops, the zoom button and legend come back, the radar overlays are removed
     * and the play controls are hidden. Each frame change replaces the map overlay through
     * showAnimationFrame.
     */
    private TimeAnimationBar.TimeBarListener timeBarListener = new TimeAnimationBar.TimeBarListener()
    {
        @Override
        public void onPlaybackStarted()
        {
            //NOOP
        }

        @Override
        public void onPlaybackStopped()
        {
            showZoomButton();
            showLegend();
            hideRadarLayers();
            playControlsLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFrameChanged(int frame)
        {
            showAnimationFrame(frame);
        }
    };

    private View.OnClickListener playClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (radarLayerType == "rain")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Play Tap");
            }
            else if (radarLayerType == "lightning")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Lightning Play Tap");
            }

            // The controls are hidden before playback starts; timeBarListener hides them again on
            // stop, and failed layer info shows them.
            playControlsLayout.setVisibility(View.GONE);
            togglePlayback();
        }
    };

    /**
     * free navigation layer listener
     */
    private View.OnClickListener freeNavClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (freeNavigation == false)
            {
                enableFreeNavigation();
            }
            else {
                disableFreeNavigation();
            }
        }
    };

    /**
     * Holds either 6 or 9. The zoom button flips between the two, and min, max and current zoom
     * are all set to it, so pinch zooming cannot move away from it.
     */
    public int zoomLevelIndex = 6;

    /**
     * zoom change listener
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener()
    {
        // 9 goes back to 6 and any other value goes to 9; the button image shows the opposite
        // action.
        public void onClick(View v)
        {
            if (zoomLevelIndex == 9)
            {
                if (radarLayerType == "rain")
                {
                    AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Zoom-out Tap");
                }
                else if (radarLayerType == "lightning")
                {
                    AnalyticsTracker.getInstance().trackEvent("Radar Lightning Zoom-out Tap");
                }
                zoomLevelIndex = 6;
                zoomButton.setBackgroundResource(R.drawable.zoom_in_button);
            }
            else
            {
                if (radarLayerType == "rain")
                {
                    AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Zoom-in Tap");
                }
                else if (radarLayerType == "lightning")
                {
                    AnalyticsTracker.getInstance().trackEvent("Radar Lightning Zoom-in Tap");
                }
                zoomLevelIndex = 9;
                zoomButton.setBackgroundResource(R.drawable.zoom_out_button);
            }

            mapView.setMaxZoomLevel(zoomLevelIndex);
            mapView.setMinZoomLevel(zoomLevelIndex);
            mapView.F(zoomLevelIndex);
            // The current frames were loaded for the old zoom's tiles, so playback pauses, the
            // layers are cleared and message 123 is queued 200 ms later, replacing any queued one.
            timeAnimationBar.pause();
            clearRadarLayers();
            animationHandler.removeMessages(123);
            animationHandler.sendEmptyMessageDelayed(123, 200);
        }
    };

    /**
     * menu button listener
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener()
    {
        // Serves the four menu buttons from the layout. The buttons built in addMenuButtons use
        // the select methods instead, which repeat these steps and end in reloadRadarLayer.
        public void onClick(View v)
        {
            switch(v.getId()){
                case R.id.menu_icon_precipitation:
                    {
                        AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Menu Tap");
                        updateMenuIcons("rain");
                        rainLayerSelected = true;
                        webcamMode = false;
                        radarLayerType = "rain";
                        showLeftButton();
                        showZoomButton();
                        hideWebcamLayer();
                        animationNeedsStart = true;
                    }
                    break;
                case R.id.menu_icon_lightning:
                    {
                        AnalyticsTracker.getInstance().trackEvent("Radar Lightning Menu Tap");
                        updateMenuIcons("lightning");
                        rainLayerSelected = false;
                        webcamMode = false;
                        radarLayerType = "lightning";
                        hideLeftButton();
                        showZoomButton();
                        hideWebcamLayer();
                        animationNeedsStart = true;
                    }
                    break;
                case R.id.menu_icon_webcam:
                    {
                        AnalyticsTracker.getInstance().trackEvent("Radar Webcam Menu Tap");
                        // Webcam selection sets radarLayerType to null, so the type update below
                        // is skipped.
                        enableWebcamLayer();
                        break;
                    }
                case R.id.menu_icon_model_rain:
                {
                    updateMenuIcons("model_rain");
                    rainLayerSelected = false;
                    webcamMode = false;
                    radarLayerType = "model_rain";
                    hideLeftButton();
                    showZoomButton();
                    hideWebcamLayer();
                    animationNeedsStart = true;
                    break;
                }
            }
            // The layer objects exist only after layer info has arrived and a frame has been
            // shown. An earlier switch changes only the fields here, and the next updateRadarLayer
            // applies the type.
            if (precipitationLayer != null && radarFrameLayer != null && radarLayerType != null)
            {
                // update the RadarFrameLayer, or the Webcam layer
                precipitationLayer.setLayerType(radarLayerType);
                radarFrameLayer.setRadarLayerType(radarLayerType);
                timeAnimationBar.setRadarLayerType(radarLayerType);
            }
            if (overlayProvider != null)
            {
                overlayProvider.refresh();
            }

            clearRadarLayers();

            // Both handlers are rebuilt because RadarLoaderHandler takes the layer type at
            // construction; message 123 is then queued on the new handler.
            mapHandler = new MapInvalidateHandler(mapView);
            animationHandler = new RadarLoaderHandler(mapView, layerInfoListener, radarLayerType);
            animationHandler.removeMessages(123);
            animationHandler.sendEmptyMessageDelayed(123, 200);
        }
    };

    /**
     * Update the selected menu
     */
    private void updateMenuSelection(int index, Context context)
    {
        // Walks menuItems in order. The item at index gets its selected icon, and each other item
        // among the first three gets its plain one. For example, index 2 marks the webcam icon and
        // resets rain and lightning.
        int[] nonSelectedIcons = {R.drawable.ic_layer_rain, R.drawable.ic_layer_lightning, R.drawable.ic_layer_webcam};
        int[] secondIcons = {R.drawable.ic_layer_rain_selected, R.drawable.ic_layer_lightning_selected, R.drawable.ic_layer_webcam_selected};

        int i = 0;
        Iterator iterator = menuItems.iterator();
        while (iterator.hasNext())
        {
            View v = (View) iterator.next();
            if (i == index)
            {
                ((ImageView)v).setImageResource(secondIcons[index]);
            }
            else
            {
                if (i<3)
                {
                    ((ImageView)v).setImageResource(nonSelectedIcons[i]);
                }
            }
            i += 1;
        }
    }

    /**
     * Builds the three menu ImageViews and adds them hidden; toggleMenu makes them visible later.
     */
    private void addMenuButtons(final Context context)
    {
        int[] icons = {R.drawable.ic_layer_rain, R.drawable.ic_layer_lightning, R.drawable.ic_layer_webcam};

        for (int i = 0; i < 3; i++)
        {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(lp);
            imageView.setVisibility(View.GONE);

            // Each listener keeps its own copy of the index, so item 0 selects rain, 1 lightning
            // and 2 webcam mode after marking itself as selected.
            final int index = i;

            imageView.setImageResource(icons[index]);

            menuItems.add(imageView);
            layerMenuLayout.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    updateMenuSelection(index, context);
                    switch (index)
                    {
                        case 0:
                            selectRainLayer();
                            break;
                        case 1:
                            selectLightningLayer();
                            break;
                        case 2:
                            selectWebcamMode();
                            break;
                    }
                }
            });
        }
    }

	/**
	 * Synchronized on the fragment. Builds a LatLng from two values read from the current map
	 * center, passes it back to the map and then invalidates the view.
	 */
	public synchronized void refreshMap()
    {
        CommonUtils.logDebug("invalidateMap");
        double dLat = mapView.getCenter().d();
        double dLog = mapView.getCenter().a();
        mapView.A(new LatLng(dLat, dLog));
        mapView.invalidate();
    }

    // animation show/hide methods
	
    /**
	 * show the radar layers
	 */
    private void showRadarLayers()
    {

        // Adds only the precipitation overlay; the animation overlay is added for each frame in
        // showAnimationFrame. Before updateRadarLayer has run there is nothing to add, and only
        // the invalidate happens.
        CommonUtils.logDebug("showPrecipitationLightningLayer");
        
        if (precipitationOverlay != null)
        {
            mapView.getOverlays().add(precipitationOverlay);
        }

        mapView.invalidate();
    }
    
    /**
     * hide the radar layers
     */
    private void hideRadarLayers()
    {
        // Removes both overlays but, unlike showRadarLayers, does not invalidate the map.
        CommonUtils.logDebug("hidePrecipitationLightningLayer");
        if (animationOverlay != null)
        {
        	CommonUtils.logDebug("hide animation overlay");
            mapView.getOverlays().remove(animationOverlay);
        }
        if (precipitationOverlay != null)
        {
            mapView.getOverlays().remove(precipitationOverlay);
        }
    }

    /**
	 * set the current animation frame
	 */
	private void showAnimationFrame(int frameIndex)
	{
        CommonUtils.logDebug("setRadarAnimationOverlay - level: "+ frameIndex);
        // Frames can arrive after the screen is leaving; with no activity, or one that is
        // finishing, nothing changes on the map.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (animationOverlay != null)
        {
            mapView.getOverlays().remove(animationOverlay);
        }
        if (precipitationLayer != null)
        {
            mapView.getOverlays().remove(precipitationLayer);
        }

        hideRadarLayers();

        if (radarFrameLayer == null)
        {
            // Built with the application context, so it does not hold the activity.
            radarFrameLayer = new RadarFrameOverlay(MyApplication.getInstance().getApplicationContext(), null, radarLayerType);
        }

        String layer = "";

        LayerInfoModel layerInfoModel = RadarCache.getInstance().getLayerInfo();

        if (layerInfoModel == null) return;

        // The time bar holds 30 steps for each loaded frame, so the bar index divided by 30 gives
        // the loaded frame: step 65 maps to frame 2. The division is on ints, so Math.floor
        // receives an already whole number.
        frameIndex = (int) Math.floor(frameIndex/30);

        // Frames up to and including the measured count use the measured layer, and later ones use
        // the forecast layer. With 12 measured frames, frame 12 is still measured and frame 13 is
        // forecast.
        if (layerInfoModel.getMeasured() != null && frameIndex <= layerInfoModel.getMeasured().getFrames())
        {
            layer = layerInfoModel.getMeasured().getLayer();
        }
        else if (layerInfoModel.getForecast() != null)
        {
            layer = layerInfoModel.getForecast().getLayer();
        }
        CommonUtils.logDebug("setRadarAnimationOverlay - layer: "+ layer);

        radarFrameLayer.setLayer(layer);

        // Overlays
        if (animationOverlay == null)
        {
            animationOverlay = new OverlayHelper(radarFrameLayer);
        }

        // The frame time is set only when the loader holds that index; otherwise the layer keeps
        // the time it had.
        if (frameLoader != null && frameLoader.getFrameTimes() != null && frameLoader.getFrameTimes().size() > frameIndex)
        {
            CommonUtils.logDebug("setRadarAnimationOverlay - index of tile = " + frameIndex);
            CommonUtils.logDebug("setRadarAnimationOverlay - time = " + frameLoader.getFrameTimes().get(frameIndex) );
            radarFrameLayer.setFrameTime((Long) frameLoader.getFrameTimes().get(frameIndex));
        }
        // Configured like the other overlays here, with a transparent background and no
        // interaction. It is re-added and the map is invalidated so the new frame is drawn.
        animationOverlay.setBackgroundColor(0);
        animationOverlay.setOpacity(0);
        animationOverlay.setInteractive(false);
        mapView.getOverlays().add(animationOverlay);
        mapView.invalidate();
    }

    /**
     * set the layer type settings
     */
    private void updateRadarLayer(String layerUrl, String layer, int deliveryDelay, int offset, int alignment)
    {
        // create the layer, its overlay provider and overlay
        if (precipitationLayer == null)
        {
            // The provider and overlay are built only while precipitationLayer is null, so later
            // calls just update the layer's fields. The provider keeps the mapHandler current at
            // that moment.
            precipitationLayer = new PrecipitationLayer();
            overlayProvider = new OverlayProvider(MyApplication.getInstance().getApplicationContext(), precipitationLayer, mapView);
            overlayProvider.init(MyApplication.getInstance().getApplicationContext());
            overlayProvider.setInvalidateHandler(mapHandler);
            precipitationOverlay = new OverlayHelper(overlayProvider);
            precipitationOverlay.setBackgroundColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(android.R.color.transparent));
            precipitationOverlay.setOpacity(0);
            precipitationOverlay.setInteractive(false);
        }
        precipitationLayer.setLayer(layer);
        precipitationLayer.setLayerType(radarLayerType);
        precipitationLayer.setUrl(layerUrl);
        // The layer time is recomputed from the delivery delay and offset of each new layer info,
        // so it follows the clock of each reload.
        precipitationLayer.setTime(computeRadarTime(deliveryDelay, offset));
        precipitationLayer.setAlignment(alignment);
        mapView.invalidate();
    }

    /**
     * Two modes: a non-zero offset counts minutes from the start of the current hour, and zero
     * uses a value derived from the current UTC time. The delivery delay in minutes is then
     * subtracted. Example: offset 15 and delay 5 give hour start plus 900,000 ms minus 300,000 ms,
     * i.e. 10 minutes after the hour.
     */
    public static long computeRadarTime(int deliveryDelay, int offset)
    {
        long radarTimeLocal;
        // zero means the radar follows the NOW time, if the value is not equal to zero, means it pivots from the current hour beginning time
        if (offset != 0)
        {
            // offset times 60000 is an int product, so it stays exact for offsets up to 35,791
            // minutes.
            long currentTimeHourStartMillis = CommonUtils.getCurrentHourStartMillis();
            CommonUtils.logDebug("getNowTimeRadar.getThisHourBeginningInMillisLocal(): " + CommonUtils.getCurrentHourStartMillis());
            CommonUtils.logDebug("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            CommonUtils.logDebug("getNowTimeRadar.offset: " + offset);
            radarTimeLocal = currentTimeHourStartMillis + (offset * 60000);
        }
        else
        {
            radarTimeLocal = DateTime.now(DateTimeZone.UTC).I(0).e();
            CommonUtils.logDebug("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            CommonUtils.logDebug("getNowTimeRadar.offset: " + offset);
        }
        // Also computed in int, so it is exact for delays up to 35,791 minutes before it is
        // widened to long.
        int delay = (int) deliveryDelay * 60 * 1000;
        return radarTimeLocal - delay;
    }

    /**
     * Has to run before setupControls and the handler constructors in o1, because they use these
     * fields directly.
     */
    private void bindViews(View view)
    {
        timeAnimationBar = view.findViewById(R.id.time_animation_bar);
        bottomSpacerView = view.findViewById(R.id.bottom_spacer_view);
        mapView = view.findViewById(R.id.map_view);
        progressPercentText = view.findViewById(R.id.progress_percent_text_view);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingMessage = view.findViewById(R.id.loading_message_text_view);
        progressBar = view.findViewById(R.id.progress_bar);
        copyrightText = view.findViewById(R.id.radar_copyright_text);
        leftButton =  view.findViewById(R.id.left_button);
        loadingOverlay = view.findViewById(R.id.loading_overlay);
        playControlsLayout = view.findViewById(R.id.radar_play_controls);
        toggleButton =  view.findViewById(R.id.toggle_button);
        zoomButton =  view.findViewById(R.id.zoom_button);
        legendLayout =  view.findViewById(R.id.legend_layout);
        webcamMenuButton = view.findViewById(R.id.menu_icon_webcam);
        rainMenuButton = view.findViewById(R.id.menu_icon_precipitation);
        lightningMenuButton = view.findViewById(R.id.menu_icon_lightning);
        modelRainMenuButton = view.findViewById(R.id.menu_icon_model_rain);
        layerMenuLayout = view.findViewById(R.id.layer_menu);
        menuToggleButton = view.findViewById(R.id.menu_button);
        bottomLayout = view.findViewById(R.id.progress_layout);
    }

    public static RadarFragment newInstance(boolean startedFromStormTracker, boolean isParentPager)
    {
        return newInstanceWithStartMode(startedFromStormTracker, isParentPager, null);
    }

    /**
     * Writes the three keys that k1 reads back. A null start mode is stored as well, so k1 finds
     * the key and leaves startMode null.
     */
    public static RadarFragment newInstanceWithStartMode(boolean startedFromStormTracker, boolean isParentPager, String startMode)
    {
        RadarFragment fragment = new RadarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("STARTED_FROM_STORMTRACKER", startedFromStormTracker);
        bundle.putBoolean("IS_PARENT_PAGER", isParentPager);
        bundle.putString("FRAGMENT_START_MODE_KEY", startMode);
        fragment.u2(bundle);
        return fragment;
    }

    /**
     * apply the navigation bar settings to the margins
     * @param savedInstanceState
     */
    @Override
    public void e1(Bundle savedInstanceState) {
        // Needs the views to be bound and the activity to be a BaseActivity, since its tint
        // configuration supplies the navigation bar height. The left button's bottom margin is
        // that height plus the vertical activity margin plus 20 scaled to screen density; the
        // spacer gets only the navigation bar height.
        super.e1(savedInstanceState);

        // set margins, to apply navigation bar translucent settings
        ((ViewGroup.MarginLayoutParams) leftButton.getLayoutParams()).bottomMargin = ((BaseActivity) getActivity()).getTintManager().getConfig().getNavigationBarHeight()
                + getActivity().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) + CommonUtils.scaleToScreenDensity(20);

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) bottomSpacerView.getLayoutParams();
        p.bottomMargin = ((BaseActivity) getActivity()).getTintManager().getConfig().getNavigationBarHeight();
        bottomSpacerView.setLayoutParams(p);

        hideLeftButton();
    }

    /**
     * Each argument is read only when its key exists, so a missing key keeps the field's default.
     */
    @Override
    public void k1(Bundle savedInstanceState)
    {
        super.k1(savedInstanceState);
        Bundle bundle = j0();
        locationModel = UserSession.getInstance().getSelectedLocation();
        favorites = UserSession.getInstance().getFavorites();
        // determine if our home screen started us from a storm tracker push
        if (bundle != null && bundle.containsKey("STARTED_FROM_STORMTRACKER"))
        {
            openedFromStormTracker = bundle.getBoolean("STARTED_FROM_STORMTRACKER");
        }
        if (bundle != null && bundle.containsKey("IS_PARENT_PAGER"))
        {
            isParentPager = bundle.getBoolean("IS_PARENT_PAGER");
        }
        if (bundle != null && bundle.containsKey("FRAGMENT_START_MODE_KEY"))
        {
            startMode = bundle.getString("FRAGMENT_START_MODE_KEY");
        }
        // RadarCache is a shared singleton; clearing it here keeps frames and layer info from an
        // earlier radar screen from being played for this one.
        RadarCache.getInstance().clear();
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CommonUtils.logDebug("onCreateView");
        // The location model saved by G1 under this key takes precedence over the one just read
        // from the user session in k1.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("LOCATION_MODEL_KEY"))
                locationModel = (LocationModel) savedInstanceState.getSerializable("LOCATION_MODEL_KEY");
        }

        // Only the layout with ads has a banner container; it is emptied before a new banner is
        // requested, so a repeated creation does not stack banners.
        if (MyApplication.getInstance().getAppSettings().isAdFree())
        {
            rootView = inflater.inflate(R.layout.home2_radar_fragment, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.home2_radar_ad_fragment, container, false);

            stickyAdContainer = (FrameLayout) rootView.findViewById(R.id.fullwidth_ad_container);
            stickyAdContainer.removeAllViews();
            AdManager.getInstance().showBanner(stickyAdContainer, getActivity(), "morecaststicky");
        }

        bindViews(rootView);

        slideInAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance().getApplicationContext(), R.anim.slide_in_bottom);

        slideOutAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance().getApplicationContext(), R.anim.slide_out_bottom);

        // The show and hide helpers animate only views that already have a measured width, so they
        // run from this layout listener. It removes itself first and therefore runs once, and
        // later layouts do not hide the buttons again.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout()
                {
                    ViewTreeObserver obs = rootView.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);

                    hideLeftButton();
                    hideToggleButton();
                    hideZoomButton();
                    if (startMode == null)      // the legend is only shown when started in a specific mode
                    {
                        hideLegend();
                    }
                    else
                    {
                        showLegend();
                    }
                }
            });
        }

        if (isParentPager)
        {
            parentPager = (VerticalViewPager) container;
        }
        else
        {
            AnalyticsTracker.getInstance().trackScreen("Radar");
        }

        // Anything other than precipitation or lightning falls back to rain without updating the
        // menu icons.
        if ("precipitation".equalsIgnoreCase(startMode))
        {
            radarLayerType = "rain";
            updateMenuIcons("rain");
        }
        else if ("lightning".equalsIgnoreCase(startMode))
        {
            radarLayerType = "lightning";
            updateMenuIcons("lightning");
        }
        else
        {
            radarLayerType = "rain";
        }

        // scroll the map to selected location
        scrollToSelectedLocation();

        // Built after bindViews because both take mapView, and the loader handler gets the layer
        // type chosen just above.
        mapHandler = new MapInvalidateHandler(mapView);
        animationHandler = new RadarLoaderHandler(mapView, layerInfoListener, radarLayerType);

        setupControls();

        // setupControls makes the map non-scrollable; this call leaves it scrollable once creation
        // ends.
        mapView.setIsScrollable(true);

        hideToggleButton();

        return rootView;
    }

    private void setupControls()
    {
        // hide timeline
        timeAnimationBar.setVisibility(View.INVISIBLE);

        // Also run from F1, so the theme color is applied again each time that method runs.
        setupProgressStyle();

        toggleButton.setOnClickListener(freeNavClickListener);

        zoomButton.setOnClickListener(zoomClickListener);

        // layer menu view buttons
        rainMenuButton.setOnClickListener(menuClickListener);

        lightningMenuButton.setOnClickListener(menuClickListener);

        webcamMenuButton.setOnClickListener(menuClickListener);

        modelRainMenuButton.setOnClickListener(menuClickListener);

        // Must come before setupMapLayers, which calls toggleMenu, whose delayed runnable walks
        // menuItems.
        addMenuButtons(getActivity());

        // Menu buttons
        menuToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Brought to the front so the expanded menu is drawn above the map and overlays.
                layerMenuLayout.bringToFront();
                toggleMenu();
            }
        });

        setupMapLayers();


        timeAnimationBar.setTimeAnimationBarListener(timeBarListener);
        timeAnimationBar.setRadarLayerType(radarLayerType);

        mapView.setIsScrollable(false);
        mapView.e(mapEventListener);
    }

    /**
     * update the graphics, data structure of the map layers
     */
    private void setupMapLayers()
    {
        // The touch listener pauses playback on press and queues a reload on release; see
        // mapTouchListener.
        mapView.setOnTouchListener(mapTouchListener);

        mapView.E(6);

        // Background transparent
        mapView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mapView.getTileProvider().s(false);

        tileSource = new RadarTileSource(MyApplication.getInstance().getApplicationContext(), null, null, mapView);
        mapView.setTileSource(tileSource);
        // Setting min and max to the same value pins the zoom at 6 until the zoom button or free
        // navigation changes the range.
        mapView.setMaxZoomLevel(6);
        mapView.setMinZoomLevel(6);
        mapView.F(6);

        // Add Borders
        BorderRegion countryBorderRegion = new BorderRegion(BorderRegion.BorderLevel.COUNTRY);
        // Country and state borders each get their own provider and overlay, set up like the
        // precipitation overlay and never removed by the methods here.
        OverlayProvider countryOpenGLOverlayProvider = new OverlayProvider(MyApplication.getInstance().getApplicationContext(), countryBorderRegion, mapView);
        OverlayHelper countryOpenGLOverlay = new OverlayHelper(countryOpenGLOverlayProvider);
        countryOpenGLOverlay.setBackgroundColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(android.R.color.transparent));
        countryOpenGLOverlay.setOpacity(0);
        countryOpenGLOverlay.setInteractive(false);
        mapView.getOverlays().add(countryOpenGLOverlay);

        BorderRegion stateBorderRegion = new BorderRegion(BorderRegion.BorderLevel.STATE);
        OverlayProvider stateOpenGLOverlayProvider = new OverlayProvider(MyApplication.getInstance().getApplicationContext(), stateBorderRegion, mapView);
        OverlayHelper stateOpenGLOverlay = new OverlayHelper(stateOpenGLOverlayProvider);
        stateOpenGLOverlay.setBackgroundColor(MyApplication.getInstance().getApplicationContext().getResources().getColor(android.R.color.transparent));
        stateOpenGLOverlay.setOpacity(0);
        stateOpenGLOverlay.setInteractive(false);
        mapView.getOverlays().add(stateOpenGLOverlay);
        
        scaleBarOverlay = new ScaleBarOverlay();
        mapView.getOverlays().add(scaleBarOverlay);

        // menuExpanded starts false, so this first toggle expands the menu 500 ms later.
        toggleMenu();

        addLocationMarker();
    }
    
    /**
     * Picks the session's location or, without one, the active location from cached home screen
     * data. A pinpoint coordinate is preferred over a point of interest.
     */
    private void addLocationMarker()
    {

        selectedLocation = new Location("selected_location");

        LocationModel location = locationModel;

        if (locationModel == null)
        {
            CommonUtils.logMessage("HomeRadarFragment.scrollMapToSelectedLocation - LocationModel was null");
            List homeScreenDataList = CacheStorage.loadHomeScreenData();
            if (homeScreenDataList != null)
            {
                location = CommonUtils.getActiveLocation(homeScreenDataList);
            }
        }

        if (location != null && location.getPinpointCoordinate() != null)
        {
            selectedLocation.setLatitude(location.getPinpointCoordinate().getLat());
            selectedLocation.setLongitude(location.getPinpointCoordinate().getLon());
        }
        else if (location != null && location.getPoiCoordinate() != null)
        {
            selectedLocation.setLatitude(location.getPoiCoordinate().getLat());
            selectedLocation.setLongitude(location.getPoiCoordinate().getLon());
        }

        if (selectedLocation != null)
        {
            LatLng center = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());

            // The marker is attached to the map and then wrapped in its own overlay, separate from
            // the webcam overlay, so switching layers leaves it in place.
            final Marker marker = new Marker("", "", center);
            marker.addToMap(mapView);
            marker.setIcon(new DrawableIcon(getResources().getDrawable(R.drawable.ic_maarkeri_large)));

            List<Marker> list = new ArrayList<>();
            list.add(marker);

            locationMarkerOverlay = new MarkerOverlay(getActivity(), list, null);
            mapView.getOverlays().add(locationMarkerOverlay);
        }
    }

    // free navigation
    public void enableFreeNavigation()
    {
        // Any exception, including a failed cast of the activity to HomeActivity, is logged and
        // leaves the remaining steps undone, so freeNavigation may stay false.
        try
        {
            // Both top buttons slide up by topControlsHeight pixels; the toggle button is hidden
            // and shown again only when the bottom bar is moved too.
            ObjectAnimator.ofFloat(toggleButton, "translationY", 0, -topControlsHeight).start();
            ObjectAnimator.ofFloat(zoomButton, "translationY", 0, -topControlsHeight).start();
            toggleButton.setVisibility(View.INVISIBLE);


            if (openedFromStormTracker == false)
            {
                ObjectAnimator.ofFloat(((HomeActivity)getActivity()).getBottomBar(), "translationY", 0, -combinedControlsHeight).start();
                getActivity().findViewById(R.id.bottom_tab_components_holder).setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
            }
            // The parent pager stops scrolling so drags reach the map instead of changing pages.
            if (isParentPager)
            {
                parentPager.setIsScrollable(false);
            }
            toggleButton.setBackgroundResource(R.drawable.free_nav_close_button);

            mapView.setIsScrollable(true);
            // Webcam mode allows the full zoom range while free; radar modes keep the pinned zoom.
            if (webcamMode)
            {
                mapView.setMaxZoomLevel(22);
                mapView.setMinZoomLevel(0);
            }

            freeNavigation = true;
            // A null type means webcam mode, as set in enableWebcamLayer.
            if (radarLayerType == "rain")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Free Navigation Tap");
            }
            else if (radarLayerType == "lightning")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Lightning Free Navigation Tap");
            }
            else if (radarLayerType == null)
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Webcam Free Navigation Tap");
            }
        }
        catch (Exception e)
        {
            CommonUtils.logThrowable(e);
        }
    }

    /**
     * A null location is ignored; otherwise the point is passed to the map controller.
     */
    public void centerMapOn(Location location)
    {
        if (location != null)
        {
            LatLng selectedLocationGeoPoint = new LatLng(location.getLatitude(), location.getLongitude());
            mapView.getController().b(selectedLocationGeoPoint);
        }
    }

    public void disableFreeNavigation()
    {
        try
        {
            // The loading overlay is hidden first and the bottom bar, toggle and zoom buttons
            // slide back from the offsets used in enableFreeNavigation.
            loadingOverlay.setVisibility(View.GONE);
     
            ObjectAnimator.ofFloat(((HomeActivity)getActivity()).getBottomBar(), "translationY", -combinedControlsHeight, 0).start();
            ObjectAnimator.ofFloat(toggleButton, "translationY", -topControlsHeight, 0).start();
            ObjectAnimator.ofFloat(zoomButton, "translationY", -topControlsHeight, 0).start();

            ((HomeActivity)getActivity()).getBottomBar().setVisibility(View.VISIBLE);
            if (isParentPager)
            {
                parentPager.setIsScrollable(true);
            }
            toggleButton.setBackgroundResource(R.drawable.free_nav_button);
            
            // scroll the map to selected location
            scrollToSelectedLocation();
            
            // The map was moved freely, so the cached frames no longer match; message 123 is
            // queued one second later, replacing any queued one.
            clearRadarLayers();
            animationHandler.removeMessages(123);
            animationHandler.sendEmptyMessageDelayed(123, 1000);

            // Webcam mode goes back to the pinned zoom of 6 and reloads the markers after 500 ms.
            if (webcamMode)
            {
                mapView.setMaxZoomLevel(6);
                mapView.setMinZoomLevel(6);
                scheduleWebcamLoad();
            }

            freeNavigation = false;
            if (radarLayerType == "rain")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Free Navigation Close Tap");
            }
            else if (radarLayerType == "lightning")
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Lightning Free Navigation Close Tap");
            }
            else if (radarLayerType == null)
            {
                AnalyticsTracker.getInstance().trackEvent("Radar Webcam Free Navigation Close Tap");
            }
        }
        catch (Exception e)
        {
            CommonUtils.logThrowable(e);
        }
    }

    /**
	 * the fragment got visible
	 */
    @Override
    public void F1()
    {
        // Radar modes only: free navigation is ended, layers are cleared and message 123 is queued
        // after one second; playback is started if resumePlayPending was set. In webcam mode
        // nothing beyond the super call happens.
        super.F1();
        if (!webcamMode)
        {
            setupProgressStyle();
            if (freeNavigation == true)
            {
                disableFreeNavigation();
            }
            if (mapView != null)
            {
                clearRadarLayers();
            }

            animationHandler.removeMessages(123);
            animationHandler.sendEmptyMessageDelayed(123, 1000);

            if (resumePlayPending)
            {
                togglePlayback();
                resumePlayPending = false;
            }
        }
    }

    /**
	 * the fragment paused
	 */
    @Override
    public void A1()
    {
        // Pauses and hides the animation, cancels the queued 123 and any frame load, and hides the
        // timeline. precipitationLayer and the cached layer info are cleared, so togglePlayback
        // reports no data until new layer info arrives.
        super.A1();
        timeAnimationBar.pause();
        hideRadarLayers();
        animationHandler.removeMessages(123);
        precipitationLayer = null;
        stopFrameLoading();
        hideTimeline2();
        RadarCache.getInstance().setLayerInfo(null);
    }

    /**
     * Registers on the event bus; I1 unregisters, so the subscribed methods below receive events
     * only between the two calls.
     */
    @Override
    public void H1()
    {
        EventBus.getInstance().register(this);
        super.H1();
    }

    @Override
    public void I1()
    {
        EventBus.getInstance().unregister(this);
        super.I1();
    }

    @Override
    public void J1(View view, Bundle savedInstanceState)
    {
        super.J1(view, savedInstanceState);
    }

    /**
     * Shows the item fully opaque and pulls it up by a tenth of its height: an item 80 px high
     * gets a top margin of -8. The same slide-in animation object is started on every item.
     */
    public void showMenuItem(final View view)
    {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);

        menuExpanded = true;
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view.getLayoutParams();
        l.topMargin = (int)((float)view.getHeight()*-0.1);
        view.setLayoutParams(l);
        view.startAnimation(slideInAnimation);
    }

    public void hideMenuItem(final View view)
    {
        // Each item gets its own slide-out animation, so the end callback hides that item.
        Animation itemSlideOut = AnimationUtils.loadAnimation(MyApplication.getInstance().getApplicationContext(), R.anim.slide_out_bottom);
        // Each item gets its own animation object, so each end callback hides exactly the view it
        // belongs to.
        itemSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                menuExpanded = false;
                view.setAlpha(0f);
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(itemSlideOut);
        view.setClickable(true);
    }


    /**
     * Runs 500 ms later on a Handler for the calling thread. A toggle during the slide-out still
     * sees menuExpanded true, because it only becomes false when an animation ends.
     */
    public void toggleMenu()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (menuExpanded == false)
                {
                    Iterator iterator = menuItems.iterator();
                    while (iterator.hasNext())
                    {
                        final View v = (ImageView) iterator.next();
                        showMenuItem(v);
                        v.setClickable(true);
                    }
                }
                else
                {
                    Iterator iterator = menuItems.iterator();
                    while (iterator.hasNext())
                    {
                        final View v = (ImageView) iterator.next();
                        hideMenuItem(v);
                        v.setClickable(false);
                    }
                }
            }
        }, 500);

    }

    /* Animation handling */
	
	private void showNoDataMessage()
    {
        // Shows the not-available text in the loading layout and hands false to the time bar's
        // play/pause status; resetRadarProgress hides the layout again.
        loadingMessage.setText(R.string.radar_animation_not_available);
        loadingLayout.setVisibility(View.VISIBLE);

        timeAnimationBar.setPlayPauseStatus(false);
    }

    /**
	 * start the animation
	 */
    private void startRadarAnimation()
    {


        // Without an activity, time bar or frame loader there is nothing to play, so the call
        // returns quietly.
        if(getActivity() == null || timeAnimationBar == null || frameLoader == null)
        {
            return;
        }

        if (animationNeedsStart)
        {
            // The time vector is rebuilt only once per layer selection; later calls reuse it and
            // just resume play.
            animationNeedsStart = false;

            getActivity().setProgressBarIndeterminateVisibility(false);

            Vector<Long> times = new Vector<Long>(frameLoader.getFrameTimes());
            // Expects at least two loaded frame times, spaced evenly. The step is a thirtieth of
            // the first gap: frames 300,000 ms apart give 10,000 ms.
            long delta = (int) Math.floor((times.get(1) - times.get(0)) / 30L);
            CommonUtils.logDebug("startRadarAnimation - delta: " + delta);

            // insert the intermediate times between two loaded frames
            int index = 1;
            // After each loaded time, the times from start plus delta up to and including the next
            // loaded time are inserted. index skips past the original next entry so the following
            // gap starts after it. With 3 frames 300,000 ms apart, 30 times are added per gap,
            // giving 63 entries.
            for (int i = 0; i < frameLoader.getFrameTimes().size() - 1; i++)
            {
                long start = (Long) frameLoader.getFrameTimes().get(i);
                long end = (Long) frameLoader.getFrameTimes().get(i + 1);
                long time = start + delta;
                while (time <= end)
                {
                    times.insertElementAt(time, index);
                    index += 1;
                    time += delta;
                }

                index += 1;
            }

            // Drops the earliest entries while the vector is longer than 30 times the loaded frame
            // count. For N evenly spaced frames the size is 31N - 30, so this removes entries only
            // when N exceeds 30.
            while (times.size() > frameLoader.getFrameTimes().size() * 30)
            {
                times.remove(0);
            }

            timeAnimationBar.setTimeVector(times);
        }

        timeAnimationBar.play();

        CommonUtils.logDebug("timer: startRadarAnimation");
    }
    
    // loading
    
    /**
     * stop the frame loader - used in onPause
     */
    private void stopFrameLoading()
    {
        // Cancels the current loader and clears the progress bar, so a partly finished load does
        // not keep reporting progress.
        if (frameLoader != null)
        {
            frameLoader.cancel();
            resetRadarProgress();
        }
    }
    
    /**
	 * reset the loading progress
	 */
	private void resetRadarProgress()
    {
        // Sets progress to 0, hides the loading layout and hands true to the time bar's play/pause
        // status.
        progressBar.setProgress(0);
        loadingLayout.setVisibility(View.GONE);
        timeAnimationBar.setPlayPauseStatus(true);
    }
    
	/**
	 * Handle "Play/Pause" events, download the bitmaps if necessary, and start playing them
	 */
	private void togglePlayback()
    {
        // Without layer info there is nothing to load, so the no-data message is shown and
        // playOnLoad is set for the next layer info.
        if (RadarCache.getInstance().getLayerInfo() == null)
        {
            CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: getLayerInfoModel was null");
            showNoDataMessage();
            playOnLoad = true;
            return;
        }

        // An empty bitmap cache means a new load: a fresh FrameLoader is built for the current
        // zoom and layer type, and loadingListener starts the animation when it completes.
        // Otherwise the cached frames are played directly.
        if (RadarCache.getInstance().getBitmaps().size() == 0)
        {
            CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0");
            timeAnimationBar.pause();

            // reset and launch UI
            LatLng topLeft = new LatLng(mapView.getBoundingBox().e(), mapView.getBoundingBox().g());
            // Two LatLng points are built from the map's bounding box and turned into tile numbers
            // at the current zoom; the loader fetches frames for that tile range.
            LatLng bottomRight = new LatLng(mapView.getBoundingBox().f(), mapView.getBoundingBox().h());
            TileNumber topLeftTileNumber = TileMath.getTileNumber(topLeft,(int) mapView.getZoomLevel());
            TileNumber bottomRightTileNumber = TileMath.getTileNumber(bottomRight, (int) mapView.getZoomLevel());
            
            frameLoader = new FrameLoader((int) mapView.getZoomLevel(), radarLayerType);
            frameLoader.setLoadListener(loadingListener);
            
            // start loading frames
            LayerInfoDetailModel layerInfoDetailModel;
            // model_rain takes its delay and offset from the forecast details and all other types
            // from the measured details, matching the checks in handleLayerInfo.
            if (radarLayerType.equals("model_rain"))
            {
                layerInfoDetailModel = RadarCache.getInstance().getLayerInfo().getForecast();
            }
            else
            {
                layerInfoDetailModel = RadarCache.getInstance().getLayerInfo().getMeasured();
            }
            frameLoader.load(computeRadarTime(layerInfoDetailModel.getDeliveryDelay(), layerInfoDetailModel.getOffset()), RadarCache.getInstance().getLayerInfo(), topLeftTileNumber, bottomRightTileNumber);
            CommonUtils.logDebug("LayerInfoDebug.DoPlayPause - Started downloading. NowTime: " + computeRadarTime(layerInfoDetailModel.getDeliveryDelay(), layerInfoDetailModel.getOffset()) + " LayerInfo resolution: " +  layerInfoDetailModel.getResolution() + " LayerInfo getDeliveryDelay: " + layerInfoDetailModel.getDeliveryDelay());
        }
        else
        {
            CommonUtils.logDebug("HomeMapRadarFragment.doPlayPause: startRadarAnimation");
            startRadarAnimation();
        }
	}
     
    /* Layer controls */
    
    private void hideZoomButton()
    {
        // Each show and hide helper below works the same way: a flag records the state, and the
        // slide runs only when the state changes and the view has been measured. Before layout
        // they do nothing and the flag keeps its value. The zoom button moves 300 px right.
        if (zoomButtonVisible  == true && zoomButton.getMeasuredWidth() != 0)
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(zoomButton, "translationX", 0, 300);
            anim.setDuration(500);
            anim.start();
            zoomButtonVisible = false;
        }
    }

    private boolean zoomButtonVisible = true;
    private void showZoomButton()
    {
        if (zoomButtonVisible == false && zoomButton.getMeasuredWidth() != 0)
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(zoomButton, "translationX", 300, 0);
            anim.setDuration(500);
            anim.start();
            zoomButtonVisible = true;
        }
    }

    private void hideLeftButton()
    {
        if (showLeftButtonFlag == true && leftButton.getMeasuredWidth() != 0)
        {
            // The left button moves 100 px to the right when hidden and back to 0 when shown.
            ObjectAnimator anim = ObjectAnimator.ofFloat(leftButton, "translationX", 0, 100);
            anim.setDuration(500);
            anim.start();
            showLeftButtonFlag = false;
        }
    }
    private boolean showLeftButtonFlag = true;
    private void showLeftButton()
    {
        if (showLeftButtonFlag  == false && leftButton.getMeasuredWidth() != 0)
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(leftButton, "translationX", 100, 0);
            anim.setDuration(500);
            anim.start();
            showLeftButtonFlag = true;
        }
    }


    private void hideLegend()
    {
        if (webcamLegendFlag  == true && legendLayout.getMeasuredWidth() != 0)
        {
            // The legend moves 700 px to the right when hidden. o1 shows it at start only when a
            // start mode is set.
            ObjectAnimator anim = ObjectAnimator.ofFloat(legendLayout, "translationX", 0, 700);
            anim.setDuration(500);
            anim.start();
            webcamLegendFlag = false;
        }
    }

    private boolean webcamLegendFlag = true;
    private void showLegend()
    {
        if (webcamLegendFlag  == false && legendLayout.getMeasuredWidth() != 0)
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(legendLayout, "translationX", 700, 0);
            anim.setDuration(500);
            anim.start();
            webcamLegendFlag = true;
        }
    }

    private void hideToggleButton()
    {
        if (toggleButtonFlag  == true && toggleButton.getMeasuredWidth() != 0)
        {
            // Only a hide helper exists for the toggle button; enableFreeNavigation changes its
            // visibility directly.
            ObjectAnimator anim = ObjectAnimator.ofFloat(toggleButton, "translationX", 0, 300);
            anim.setDuration(500);
            anim.start();
            toggleButtonFlag = false;
        }

    }
    private boolean toggleButtonFlag = true;

    private void showTimeline2()
    {
        CommonUtils.logDebug("showTimeline("+timelineVisible+"-" + RadarCache.getInstance().getLayerInfo() + "-)");
        timeAnimationBar.setVisibility(View.VISIBLE);
        if (timelineVisible == false && RadarCache.getInstance().getLayerInfo() != null)
        {
            // show bottom layout
            ObjectAnimator anim = ObjectAnimator.ofFloat(timeAnimationBar, "translationY", timeAnimationBar.getMeasuredHeight(), 0);
            anim.setDuration(500);
            anim.start();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(copyrightText, "translationY", timeAnimationBar.getMeasuredHeight(), 0);
            anim2.setDuration(500);
            anim2.start();
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomLayout, "translationY", timeAnimationBar.getMeasuredHeight(), 0);
            anim3.setDuration(500);
            anim3.start();

            timelineVisible = true;
        }
    }

    private boolean timelineVisible = true;
    /**
     * With a measured height of 0 nothing moves and timelineVisible stays true.
     */
    private void hideTimeline2(){

        CommonUtils.logDebug("hideTimeline("+timelineVisible+")");
        if (timelineVisible == true)
        {
            int height = timeAnimationBar.getMeasuredHeight();
            if (height != 0)
            {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(timeAnimationBar, "translationY", 0, height);
                anim1.setDuration(500);
                anim1.start();
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(copyrightText, "translationY", 0, height);
                anim2.setDuration(500);
                anim2.start();
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, height);
                anim3.setDuration(500);
                anim3.start();
                timelineVisible = false;
            }
        }

    }

    private void setupProgressStyle()
    {
        timeAnimationBar.setupStyle();
        // A LightingColorFilter multiplies each color channel by the first value and then adds the
        // second; a multiplier of black zeroes every channel, so the bar is drawn entirely in the
        // theme color, keeping its alpha.
        progressBar.getProgressDrawable().setColorFilter(new LightingColorFilter(0xFF000000,MyApplication.getInstance().getThemeColor()));
    }



    /**
     * remove the webcam layer and restore the radar zoom
     */
    private void hideWebcamLayer()
    {
        // A zoom above 9 is pinned at 9, and every other value, 7 or 8 included, is pinned at 6:
        // 12 becomes 9 and 7 becomes 6.
        CommonUtils.logDebug("hideWebcamLayer");

        float zoomLevel = mapView.getZoomLevel();
        if (zoomLevel > 9)
        {
            mapView.F(9);
            mapView.setMinZoomLevel(9);
            mapView.setMaxZoomLevel(9);
        }
        else if (zoomLevel < 6)
        {
            mapView.F(6);
            mapView.setMinZoomLevel(6);
            mapView.setMaxZoomLevel(6);
        }
        else
        {
            mapView.F(6);
            mapView.setMinZoomLevel(6);
            mapView.setMaxZoomLevel(6);
        }

        // The webcam overlay is removed and the map refreshed only when it has been created.
        if (webcamOverlay != null)
        {
            mapView.getOverlays().remove(webcamOverlay);
            refreshMap();
        }
    }

    /**
     * add the webcam layer and load the webcams
     */
    private void showWebcamLayer()
    {
        // The overlay is created once with webcamClickListener and refreshed before it is added.
        // Free navigation allows zoom 0 to 22, otherwise zoom stays at 6, then webcams for the
        // current view are loaded.
        CommonUtils.logDebug("showWebcamLayer");

        if (webcamOverlay == null)
        {
            webcamOverlay = new StepMarkerOverlay(getActivity(), webcamClickListener);
        }

        webcamOverlay.refresh();
        mapView.getOverlays().add(webcamOverlay);

        if (freeNavigation)
        {
            mapView.setMinZoomLevel(0);
            mapView.setMaxZoomLevel(22);
        }
        else
        {
            mapView.setMinZoomLevel(6);
            mapView.setMaxZoomLevel(6);
        }

        mapView.F(6);
        loadWebcams();
    }

    /**
     * Used by the programmatic menu buttons; reloadRadarLayer runs with a null layer type, so it
     * skips the type update.
     */
    private void selectWebcamMode()
    {
        AnalyticsTracker.getInstance().trackEvent("Radar Webcam Menu Tap");
        enableWebcamLayer();
        reloadRadarLayer();
    }

    /**
     * switch to the webcam layer
     */
    private void enableWebcamLayer()
    {
        // Setting radarLayerType to null is how the rest of the class detects webcam mode; the
        // radar controls are reset and hidden before the webcam layer is shown.
        updateMenuIcons("RADAR_LAYER_TYPE_WEBCAM");
        rainLayerSelected = false;
        webcamMode = true;
        radarLayerType = null;
        resetRadarProgress();
        playControlsLayout.setVisibility(View.GONE);
        hideLeftButton();
        hideZoomButton();
        refreshMap();
        showWebcamLayer();
    }

    private boolean webcamMode = false;

    /**
     * Mirrors the lightning case of menuClickListener, then reloads the radar layer.
     */
    private void selectLightningLayer()
    {
        AnalyticsTracker.getInstance().trackEvent("Radar Lightning Menu Tap");
        updateMenuIcons("lightning");
        rainLayerSelected = false;
        webcamMode = false;
        radarLayerType = "lightning";
        hideLeftButton();
        showZoomButton();
        hideWebcamLayer();
        animationNeedsStart = true;
        reloadRadarLayer();
    }

    /**
     * Mirrors the precipitation case of menuClickListener, then reloads the radar layer.
     */
    private void selectRainLayer()
    {
        AnalyticsTracker.getInstance().trackEvent("Radar Precipitation Menu Tap");
        updateMenuIcons("rain");
        rainLayerSelected = true;
        webcamMode = false;
        radarLayerType = "rain";      // rain
        showLeftButton();
        showZoomButton();
        hideWebcamLayer();
        animationNeedsStart = true;
        reloadRadarLayer();
    }

    /**
     * reload the current radar layer
     */
    private void reloadRadarLayer()
    {
        // Same steps as the end of menuClickListener: pass the type on to existing layers, refresh
        // the provider, clear the layers and rebuild both handlers with the current type before
        // queuing message 123 at 200 ms.
        if (precipitationLayer != null && radarFrameLayer != null && radarLayerType != null)
        {
            // update the RadarFrameLayer, or the Webcam layer
            precipitationLayer.setLayerType(radarLayerType);
            radarFrameLayer.setRadarLayerType(radarLayerType);
            timeAnimationBar.setRadarLayerType(radarLayerType);
        }
        if (overlayProvider != null)
        {
            overlayProvider.refresh();
        }
        clearRadarLayers();

        mapHandler = new MapInvalidateHandler(mapView);
        animationHandler = new RadarLoaderHandler(mapView, layerInfoListener, radarLayerType);
        animationHandler.removeMessages(123);
        animationHandler.sendEmptyMessageDelayed(123, 200);
    }

    /**
     * show the newly selected layer's bitmap icon and hide the old layer's icon
     * @param selectedLayerType
     */
    private void updateMenuIcons(String selectedLayerType)
    {
        // Matching ignores case, and a type that matches none of the four leaves all icons
        // unchanged.
        if ("rain".equalsIgnoreCase(selectedLayerType))
        {
            webcamMenuButton.setImageResource(R.drawable.ic_menu_webcam_normal);
            rainMenuButton.setImageResource(R.drawable.ic_menu_rain_selected);
            lightningMenuButton.setImageResource(R.drawable.ic_menu_lightning_normal);
            modelRainMenuButton.setImageResource(R.drawable.ic_menu_model_rain_normal);
        }
        else if ("lightning".equalsIgnoreCase(selectedLayerType))
        {
            webcamMenuButton.setImageResource(R.drawable.ic_menu_webcam_normal);
            rainMenuButton.setImageResource(R.drawable.ic_menu_rain_normal);
            lightningMenuButton.setImageResource(R.drawable.ic_menu_lightning_selected);
            modelRainMenuButton.setImageResource(R.drawable.ic_menu_model_rain_normal);
        }
        else if ("model_rain".equalsIgnoreCase(selectedLayerType))
        {
            webcamMenuButton.setImageResource(R.drawable.ic_menu_webcam_normal);
            rainMenuButton.setImageResource(R.drawable.ic_menu_rain_normal);
            lightningMenuButton.setImageResource(R.drawable.ic_menu_lightning_normal);
            modelRainMenuButton.setImageResource(R.drawable.ic_menu_model_rain_selected);
        }
        else if ("RADAR_LAYER_TYPE_WEBCAM".equalsIgnoreCase(selectedLayerType))
        {
            webcamMenuButton.setImageResource(R.drawable.ic_menu_webcam_selected);
            rainMenuButton.setImageResource(R.drawable.ic_menu_rain_normal);
            lightningMenuButton.setImageResource(R.drawable.ic_menu_lightning_normal);
            modelRainMenuButton.setImageResource(R.drawable.ic_menu_model_rain_normal);
        }
    }
    
    /**
     * This delayed method starts the loading process which interacts with the server and loads the
     * webcam markers
     */
    private void scheduleWebcamLoad()
    {
        // Waits 500 ms on a Handler for the calling thread before loading, used after free
        // navigation ends in webcam mode.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadWebcams();
            }
        }, 500);

    }
    
    /**
     * start the webcam data loader
     */
    private void loadWebcams()
    {
        // The pending flag is cleared even when the map or its bounding box is missing, so that
        // request is dropped rather than retried.
        pendingWebcamLoad = false;
        if (mapView != null && mapView.getBoundingBox() != null)
        {
            CommonUtils.logDebug("load webcams");
            WebcamHelper.requestWebcams(mapView);
        }
    }

    @Override
    public void s1()
    {
        if (freeNavigation == true)
        {
            disableFreeNavigation();
        }
        super.s1();
    }

    /**
     * Keep the last object location here
     * @param savedInstanceState data to be stored
     */
    @Override
    public void G1(Bundle savedInstanceState)
    {
        // Stores the location model under the key that o1 reads back.
        super.G1(savedInstanceState);
        savedInstanceState.putSerializable("LOCATION_MODEL_KEY", locationModel);
    }

    /**
     * Sets the downloaded webcam image, converted to a circle, as icon of the matching webcam marker.
     * 
     * @param event
     */
    @Subscribe
    public void onGetImageSuccess(ImageLoadedEvent event)
    {
        // The event's index selects the webcam marker. The image is cropped to a circle and set as
        // that marker's icon only when the overlay still has that many items, so an index from an
        // earlier set of markers beyond the current size is ignored.
        int marker = (Integer) event.getIndex();
        Bitmap bitmap = BitmapUtils.toCircularBitmap(getActivity(), (Bitmap) event.getBitmap());
        
        webcamMarkerIcon = new BitmapDrawable(getActivity().getResources(), bitmap);
        webcamMarkerItem = new DrawableIcon(webcamMarkerIcon);
        
        if (webcamOverlay.size() > marker)
        {
            webcamMarkerItem.attachTo(webcamOverlay.getItem(marker));
            webcamOverlay.getItem(marker).setIcon(webcamMarkerItem);
        }
    }

    /**
     * Passes the clusters to WebcamHelper along with the current activity, webcam overlay and map.
     */
    @Subscribe
    public void onGetWebcamClustersSuccess(WebcamClustersEvent event)
    {
        WebcamHelper.showWebcamClusters(event.getClusters(), getActivity(), webcamOverlay, mapView);
    }

    /**
     * Passes the webcams to WebcamHelper along with the current activity, webcam overlay and map.
     */
    @Subscribe
    public void onGetWebcamsSuccess(WebcamsEvent event)
    {
        WebcamHelper.showWebcams(event.getWebcams(), getActivity(), webcamOverlay, mapView);
    }

    /**
     * This handler is accessed when network response callback returns with an error and it logs
     * the error message.
     * 
     * @param event
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event)
    {
        // Failed requests only log their message; a null message is skipped.
        String errorMessage = event.getMessage();
        if (errorMessage != null)
        {
            CommonUtils.logDebug(errorMessage);
        }
    }

    /**
     * A short tap returns false and is not handled here; a long tap opens the detail screen.
     */
    private MarkerOverlay.MarkerTapListener webcamClickListener = new MarkerOverlay.MarkerTapListener()
    {
        @Override
        public boolean onItemTap(int index, Object item)
        {
            return onMarkerTap(index, (Marker) item);
        }
        
        @Override
        public boolean onItemLongTap(int index, Object item)
        {
            return openWebcamDetail(index, (Marker) item);
        }
        
        public boolean openWebcamDetail(int index, Marker marker)
        {
            AnalyticsTracker.getInstance().trackEvent("Radar Webcam Item Tap");
            // Returns false without an activity, and true in every other case, even when the
            // marker holds no WebCamModel and nothing opens.
            if (getActivity() == null)
            {
                return false;
            }
            
            Intent intent = null;
            
            if (marker.getRelatedObject() instanceof WebCamModel)
            {
                CommonUtils.logDebug("timelapse: " + ((WebCamModel) marker.getRelatedObject()).getPlayer().getDay());
                intent = new Intent(getActivity(), WebcamDetailActivity.class);
                if (locationModel != null)
                {
                    intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                }
                if (favorites != null)
                {
                    intent.putExtra("FAVORITES_KEY", favorites);
                }
            }
            if (intent != null)
            {
                intent.putExtra("webcam_data", (Parcelable) marker.getRelatedObject());
                startActivity(intent);
            }
            return true;
        }
        
        public boolean onMarkerTap(int index, Marker marker)
        {
            return false;
        }
    };
    
    /**
     * Playback is always paused and reset, but the overlays are removed and the shared cache
     * cleared only once an animation overlay exists; before the first frame the cached layer info
     * survives.
     */
    private void clearRadarLayers()
    {
        CommonUtils.logDebug("timer: removeRadarLayerAndClearCache");
        resetRadarProgress();
        timeAnimationBar.pause();
        timeAnimationBar.reset();
        if (animationOverlay != null)
        {
            mapView.getOverlays().remove(animationOverlay);
            if (precipitationOverlay != null)
            {
                mapView.getOverlays().remove(precipitationOverlay);
            }
            RadarCache.getInstance().clear();
        }
    }

    /**
     * Same choice of location as addLocationMarker, with one more fallback to the location
     * tracker's last location; centerMapOn ignores it when that is null.
     */
    protected void scrollToSelectedLocation()
    {
        selectedLocation = new Location("selected_location");

        LocationModel location = locationModel;

        if (location == null)
        {
            CommonUtils.logMessage("HomeRadarFragment.scrollMapToSelectedLocation - LocationModel was null");
            List homeScreenDataList = CacheStorage.loadHomeScreenData();
            if (homeScreenDataList != null)
            {
                location = CommonUtils.getActiveLocation(homeScreenDataList);
            }
        }

        if (location != null && location.getPinpointCoordinate() != null)
        {
            selectedLocation.setLatitude(location.getPinpointCoordinate().getLat());
            selectedLocation.setLongitude(location.getPinpointCoordinate().getLon());
            centerMapOn(selectedLocation);
        }
        else if (location != null && location.getPoiCoordinate() != null)
        {
            selectedLocation.setLatitude(location.getPoiCoordinate().getLat());
            selectedLocation.setLongitude(location.getPoiCoordinate().getLon());
            centerMapOn(selectedLocation);
        }
        else
        {
            CommonUtils.logMessage("HomeRadarFragment.scrollMapToSelectedLocation - had to position the map to the current location");
            centerMapOn(LocationTracker.getInstance().getLastLocation());
        }
    }
}
