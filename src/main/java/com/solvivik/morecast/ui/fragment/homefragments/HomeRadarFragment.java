/*
 * Runs a radar map screen: a Mapbox map carries a base layer, country and state borders, a dimming
 * overlay and a location pin, and on top of them either a radar overlay (rain, lightning or model
 * rain) or webcam markers. Any change of view or layer clears the radar overlays and sends message
 * 123 to a ReloadHandler built with layerInfoListener and the current layer type. When a
 * LayerInfoModel reaches that listener, it is stored in the shared RadarDataCache, the static
 * radar layer is set up, and loadRadarData may start a DownloadService for the visible tiles. Once
 * the download finishes, startRadarAnimation gives TimeAnimationBar a finer time vector, and the
 * bar's progress callbacks swap the animated frame overlay through updateRadarFrame. Webcam and
 * image results come back as EventBus events, which reach this fragment only between onStart and
 * onStop.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay.OnItemGestureListener;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBasic;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.FilePersistenceManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.common.TileUtils;
import com.solvivik.morecast.map.data.DownloadService;
import com.solvivik.morecast.map.data.RadarDataCache;
import com.solvivik.morecast.map.data.ReloadHandler;
import com.solvivik.morecast.map.layers.BorderLayer;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlayPoi;
import com.solvivik.morecast.map.layers.RadarLayer;
import com.solvivik.morecast.map.layers.RadarTileLayer;
import com.solvivik.morecast.map.layers.SemiTransparentOverlay;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetImageSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamsSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.view.ConfigurableMapView;
import com.solvivik.morecast.ui.view.TimeAnimationBar;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Home screen fragment showing the radar map with the rain, lightning, cloud and webcam layers.
 */
public class HomeRadarFragment extends Fragment {

    /**
     * Radar layers are held at one zoom by setting the minimum and the maximum zoom to the same
     * value; the zoom button switches between MIN and MAX, and DEFAULT equals MIN.
     */
    public static final int RADAR_ZOOM_LEVEL_MIN = 6;
    public static final int RADAR_ZOOM_LEVEL_MAX = 9;
    public static final int RADAR_ZOOM_LEVEL_DEFAULT = 6;

    /**
     * Both handlers are static, so every instance shares them, and each layer switch or
     * onCreateView replaces them; reloadHandler stays null until onCreateView has run at least
     * once.
     */
    private static volatile ReloadHandler reloadHandler;
    private static volatile MapInvalidateHandler mapInvalidateHandler;
    /**
     * Read from the application resources when the class loads; buttons slide up by this offset in
     * fullscreen, while the toolbar slides by the total offset.
     */
    private static final int animationOffsetTop = MyApplication.get().getResources().getInteger(R.integer.radar_ui_animation_offset_top);
    private static final int animationAdditionalOffset = MyApplication.get().getResources().getInteger(R.integer.radar_ui_animation_additional_offset);
    private static final int totalAnimationOffset = animationOffsetTop + animationAdditionalOffset;
    private View rootView;

    private TimeAnimationBar timeAnimationBar;
    private View timeAnimationBarContainer;
    private ConfigurableMapView mapView;
    private MapboxHereBaseLayer hereBaseLayer;
    private Location selectedLocation;
    private LocationModel locationModel;
    private Favorites favorites;
    private SemiTransparentOverlay semiTransparentOverlay;
    private ItemizedIconOverlay currentLocationOverlay;
    private TextView progressPercentage;
    private RelativeLayout progressLayer;
    private TextView loadingText;
    private ProgressBar downloadProgressBar;
    private DownloadService downloadService;
    private RadarTileLayer radarTileLayer;
    private RadarLayer radarLayer;
    private MapTileLayerBase radarMapTileLayer;
    private TilesOverlay animationOverlay;
    private TilesOverlay precipLightningOverlay;
    private TextView copyrightText;
    private ImageView legendImage;
    private RelativeLayout reloadLayer;
    /**
     * Set to false after the first successful download, so the first dynamic layer button is
     * highlighted only once.
     */
    private boolean firstLoad = true;
    /**
     * Decides whether the legend slides in after a download finishes; only the rain layer sets it
     * to true.
     */
    private boolean rainLayerActive = true;
    /**
     * In webcam mode, zoom and pan reload webcams instead of radar frames, and onResume skips the
     * radar reload.
     */
    private boolean webcamMode = false;
    /**
     * Read from the arguments; layerInfoListener uses it once to load data and open fullscreen,
     * then clears it, and activateFullscreenMode uses it to leave the toolbar in place.
     */
    private boolean startedFromStormTracker = false;
    /**
     * When true, onCreateView treats the container as a VerticalViewPager, and fullscreen mode
     * turns off its paging.
     */
    private boolean isParentPager = false;
    private boolean needsRefreshOnResume = false;
    private ImageView fullscreenButton;
    private ImageView zoomButton;
    /**
     * Holds "precipitation", "lightning" or null from the arguments; onCreateView maps it to a
     * radar layer type and to whether the switch panel starts visible.
     */
    private String  startMode = null;
    public boolean isFullscreen = false;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Shared by all three dynamic layer buttons; hideOrShowLayers reads it to decide between
     * showing and hiding them.
     */
    private boolean loadingButtonsVisible = false;
    /**
     * Index 0 is rain, 1 lightning and 2 webcam, and this order must match the icon arrays in
     * createLayerButtons and highlightLayerButton.
     */
    private List<ImageView> layerButtons = new ArrayList<>();
    /**
     * startRadarAnimation rebuilds the interpolated time vector only while this is true; each
     * layer switch sets it to true again.
     */
    private boolean radarAnimationNeedsSetup = true;
    private FrameLayout bannerContainer;
    private View radarNotAvailableView;
    private VerticalViewPager viewPager;
    private ImageView webcamsButton;
    private ImageView precipitationButton;
    private ImageView lightningButton;
    private ImageView cloudButton;
    private LinearLayout radarButtonsHolder;
    private ImageView layerButton;
    private LinearLayout switchLayout;
    private RelativeLayout layersLayout;
    /**
     * Starts as true, so the first valid layer info triggers loadRadarData; loadRadarData sets it
     * back to true when it is called before any layer info exists.
     */
    private boolean animateOnLoad = true;

    // layertypes
    public String radarLayerType;
    /**
     * Marked by a user scroll in webcam mode and acted on when the finger lifts; loadWebcams
     * clears it.
     */
    public boolean shouldRefreshWebcams;

    private Drawable webcamMarkerDrawable;
    private Icon webcamIcon;
    /**
     * Created lazily by showWebcamLayer; the EventBus handlers below fill in its items and icons.
     */
    private MarkerItemizedOverlayPoi webcamOverlay;

    /**
     * Only scroll and zoom events matter. In webcam mode a zoom reloads webcams at once, while a
     * scroll only marks them stale, so the request waits for the finger to lift in
     * mapTouchListener.
     */
    private MapListener mapListener = new MapListener() {

        @Override
        public void onRotate(RotateEvent rotateEvent) {
            Utils.log("onRotate");
        }

        @Override
        public void onScroll(ScrollEvent scrollEvent) {
            Utils.log("onScroll");

            if (mapView == null)
                return;

            // The user-action flag separates finger drags from moves the code makes itself, such
            // as animateTo or setCenter.
            if (scrollEvent.getUserAction()) {
                // this is a user scroll, not a zoom change

                if (webcamMode)
                    shouldRefreshWebcams = true;
            }
        }

        @Override
        public void onZoom(ZoomEvent zoomEvent) {
            Utils.log("onZoom - zoomLevel:" + zoomEvent.getZoomLevel());

            if (webcamMode) {
                // only reload webcams
                TrackingManager.get().trackMapZoom("Radar Webcam Zoom");
                loadWebcams();
            }
        }
    };

    /**
     * Accepts a response only when it carries the part the current type needs: measured data for
     * "rain" and "lightning", forecast data for "model_rain". For example, a "rain" response with
     * measured data but no forecast passes, while a "model_rain" response without forecast data
     * goes to the not-available branch.
     */
    private Response.Listener layerInfoListener = new Response.Listener<LayerInfoModel>() {
        @Override
        public void onResponse(LayerInfoModel response) {

            if (radarLayerType != null &&
                    response != null &&
                    (response.getMeasured() != null || radarLayerType.equals("model_rain")) &&
                    (response.getForecast() != null || !radarLayerType.equals("model_rain"))) {

                String copyright = "";
                if (response.getMeasured() != null)
                    copyright += response.getMeasured().getCopyright();
                else if (response.getForecast() != null)
                    copyright += response.getForecast().getCopyright();

                copyrightText.setText(copyright);

                if (isFullscreen)
                    showTimeline2();

                // Hidden straight away; the fade only resets alpha so that the fade-in in the else
                // branch starts from 0.
                radarNotAvailableView.setVisibility(View.GONE);
                radarNotAvailableView.animate().alpha(0f).setDuration(1000);

                // The shared cache is what updateRadarFrame, showTimeline2 and loadRadarData read,
                // so it must be set before loadRadarData runs below.
                RadarDataCache.getInstance().setLayerInfoModel(response);
                // Measured data wins even for "model_rain" when both parts are present; measured
                // data uses getAlignment, while forecast data uses getDayAlignment.
                if (response.getMeasured() != null) {
                    Utils.log("LayerInfoDebug.LayerInfoModel set. Resolution: " + response.getMeasured().getResolution());
                    updateFrameCounts(response);
                    setRadarLayer(response.getMeasured().getUrl(), response.getMeasured().getLayer(), response.getMeasured().getDeliveryDelay(), response.getMeasured().getOffset(), response.getMeasured().getAlignment());
                }
                else if (response.getForecast() != null) {
                    Utils.log("LayerInfoDebug.LayerInfoModel set. Resolution: " + response.getForecast().getResolution());
                    updateFrameCounts(response);
                    setRadarLayer(response.getForecast().getUrl(), response.getForecast().getLayer(), response.getForecast().getDeliveryDelay(), response.getForecast().getOffset(), response.getForecast().getDayAlignment());
                }
                reloadLayer.setVisibility(View.VISIBLE);
                // Re-adds the static radar overlay that clearRadarLayers took off before this
                // reload.
                showPrecipLightningOverlay();

                // Records whether loadRadarData has already run, so the storm-tracker and
                // start-mode branches below do not start a second download.
                boolean radarDataRequested = animateOnLoad;
                if (animateOnLoad) {
                    loadRadarData();
                }


                // Open in fullscreen if launched from the stormtracker
                if (startedFromStormTracker) {
                    // A storm-tracker launch needs radar data even when animateOnLoad is false,
                    // because fullscreen opens right away.
                    if (!radarDataRequested) {
                        loadRadarData();
                        radarDataRequested = true;
                    }
                    activateFullscreenMode();
                    startedFromStormTracker = false;
                }

                // A precipitation or lightning start mode also loads data if nothing above did;
                // for any other start mode, data loads only through animateOnLoad.
                if (!radarDataRequested && startMode != null && ("precipitation".equalsIgnoreCase(startMode) || "lightning".equalsIgnoreCase(startMode))){
                    loadRadarData();
                }

            } else {
                // No usable data: the radar overlays go away and the not-available view fades in
                // over one second, while the reload layer stays visible.
                hidePrecipLightningOverlay();
                reloadLayer.setVisibility(View.VISIBLE);

                radarNotAvailableView.setVisibility(View.VISIBLE);
                radarNotAvailableView.animate().alpha(1f).setDuration(1000);

            }
        }
    };

    /**
     * Turns the tile counts into a percentage; for example, 12 of 48 tiles gives 0.25 × 100 = 25.
     * With no tiles counted, 0/0 gives NaN, which the int cast turns into 0.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int progress = (int) (((float) downloadService.getTilesLoadedCount() / (float) downloadService
                    .getTilesCount()) * 100);
            // The bar only moves forward, so a late callback with a lower count cannot pull it
            // back; hideProgress resets it to 0 for the next download.
            if (downloadProgressBar.getProgress() < progress) {
                downloadProgressBar.setProgress(progress);
                progressPercentage.setText(progress + "%");
            }
        }
    };

    /**
     * Drives the loading UI and, once all tiles are in, starts the animation.
     */
    private DownloadService.LoadingListener downloadListener = new DownloadService.LoadingListener() {

        @Override
        public void onLoadingCancelled() {
            hideProgress();
        }

        @Override
        public void onLoadingFinished() {
            hideProgress();
            // A finished download with no bitmaps in memory counts as a failure and only shows the
            // reload layer.
            if (RadarDataCache.getInstance().hasBitmapsInMemory()) {
                showTimeline2();
                // Index 0 is the rain button in layerButtons.
                if (firstLoad) {
                    highlightLayerButton(0, getActivity());
                    firstLoad = false;
                }
                if (rainLayerActive) {
                    showLegend();
                }

                startRadarAnimation();
                hideProgress();
            } else {
                Utils.log("HomeMapRadarFragment.mLoadingListener: ERROR");
                reloadLayer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingStarted() {
            showLoadingState();
        }

        // --------------------------------------------------------------------------------------------------------
        // Downloadservice callback
        // --------------------------------------------------------------------------------------------------------

        @Override
        public void onTilesLoadingStateChanged(int tilesLoaded, int totalCount) {
            // The callback does not update the views itself; it posts progressUpdater through
            // reloadHandler.
            reloadHandler.post(progressUpdater);
        }

    };

    /**
     * Returns false, so Mapbox still receives every event for panning.
     */
    private OnTouchListener mapTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stops the animation as soon as a finger goes down, so frames do not keep changing
            // while the map moves.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                timeAnimationBar.stopTimer();
            }
            // On release, old frames no longer match the new viewport, so the overlays and the
            // frame cache are cleared.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clearRadarLayers();

                if (webcamMode) {
                    if (shouldRefreshWebcams)
                        loadWebcams();
                }

                // Removing the pending message first collapses a quick series of touches into one
                // reload, 200 ms after the last release.
                reloadHandler.removeMessages(123);
                reloadHandler.sendEmptyMessageDelayed(123, 200);
                if (isFullscreen)
                    TrackingManager.get().trackMapMove("Radar Pan");
            }

            // let mapbox process this event as well
            return false;
        }
    };

    /**
     * Connects the time bar to the map: starting playback hides the static overlay, and each
     * progress tick shows the matching frame.
     */
    private TimeAnimationBar.TimeAnimationBarListener timeAnimationListener = new TimeAnimationBar.TimeAnimationBarListener() {
        @Override
        public void onTimeAnimationStarted() {
            // Only the animated frame overlay should show during playback, so the static overlay
            // and the reload layer are removed.
            showZoomButton();
            showSwitchPanel();
            hidePrecipLightningOverlay();
            reloadLayer.setVisibility(View.GONE);
        }

        @Override
        public void onTimeAnimationStopped() {
        }

        @Override
        public void onTimeFrameProgressChanged(int progress) {
            // The progress value counts sub-steps; updateRadarFrame turns it into a frame index by
            // dividing by 30.
            updateRadarFrame(progress);
        }
    };

    /**
     * Switches between fullscreen and normal mode, depending on isFullscreen.
     */
    private OnClickListener fullscreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isFullscreen)
                activateFullscreenMode();
            else
                deactivateFullscreenMode();
        }
    };

    /**
     * Tracks the radar zoom that the button last chose; it starts at DEFAULT and is changed only
     * by zoomClickListener.
     */
    public int zoomLevel = RADAR_ZOOM_LEVEL_DEFAULT;
    private OnClickListener zoomClickListener = new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		    // Switches between the two radar zooms: at 9 it goes to 6, and from any other value it
		    // goes to 9 and shows the minus icon.
		    if (zoomLevel == RADAR_ZOOM_LEVEL_MAX) {
			    if (radarLayerType == "rain")
				    TrackingManager.get().trackClick("Radar Precipitation Zoom-out Tap");
                else if (radarLayerType == "lightning")
                    TrackingManager.get().trackClick("Radar Lightning Zoom-out Tap");

                zoomLevel = RADAR_ZOOM_LEVEL_MIN;
                zoomButton.setBackgroundResource(R.drawable.radar_zoom_plus);
		    } else {
			    if (radarLayerType == "rain")
				    TrackingManager.get().trackClick("Radar Precipitation Zoom-in Tap");
                else if (radarLayerType == "lightning")
                    TrackingManager.get().trackClick("Radar Lightning Zoom-in Tap");

                zoomLevel = RADAR_ZOOM_LEVEL_MAX;
                zoomButton.setBackgroundResource(R.drawable.radar_zoom_minus);
		    }

            // Setting the maximum and the minimum to the same level locks the zoom, so pinching
            // cannot leave the level that the frames were downloaded for.
            mapView.setMaxZoomLevel(zoomLevel);
            mapView.setMinZoomLevel(zoomLevel);
            mapView.setZoom(zoomLevel);
            timeAnimationBar.stopTimer();
            // Frames loaded at the old zoom do not fit the new tiles, so the animation is stopped,
            // the layers are cleared and a reload is scheduled in 200 ms.
            clearRadarLayers();
            reloadHandler.removeMessages(123);
            reloadHandler.sendEmptyMessageDelayed(123, 200);
        }
    };

    /**
     * Handles the four layout buttons. The radar cases repeat the selectRainLayer and
     * selectLightningLayer steps inline; the cloud case sends no tracking event. The webcam case
     * does not return early, so the code after the switch also runs for it, with radarLayerType
     * null.
     */
    private OnClickListener layerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ivWebcams:
                    TrackingManager.get().trackClick("Radar Webcam Menu Tap");
                    selectWebcamLayer();
                    break;
                case R.id.ivPrecipitation:
                    TrackingManager.get().trackClick("Radar Precipitation Menu Tap");
                    updateLayerButtons("rain");
                    rainLayerActive = true;
                    webcamMode = false;
                    radarLayerType = "rain";
                    showLegend();
                    showZoomButton();
                    hideWebcamLayer();
                    radarAnimationNeedsSetup = true;
                    break;
                case R.id.ivLightning:
                    TrackingManager.get().trackClick("Radar Lightning Menu Tap");
                    updateLayerButtons("lightning");
                    rainLayerActive = false;
                    webcamMode = false;
                    radarLayerType = "lightning";
                    hideLegend();
                    showZoomButton();
                    hideWebcamLayer();
                    radarAnimationNeedsSetup = true;
                    break;
                // "model_rain" uses the forecast part of the layer info, both in layerInfoListener
                // and in loadRadarData.
                case R.id.ivCloud:
                    updateLayerButtons("model_rain");
                    rainLayerActive = false;
                    webcamMode = false;
                    radarLayerType = "model_rain";
                    hideLegend();
                    showZoomButton();
                    hideWebcamLayer();
                    radarAnimationNeedsSetup = true;
                    break;
            }

            // The type is pushed into existing layers only when all of them exist; before the
            // first layer info, radarLayer is null, and setRadarLayer applies the type later.
            if (radarLayer != null && radarTileLayer != null && radarLayerType != null) {
                radarLayer.setRadarLayerType(radarLayerType);
                radarTileLayer.setLayerType(radarLayerType);
                timeAnimationBar.setRadarLayerType(radarLayerType);
            }

            // Drops tiles held in memory, so tiles of the previous type are not drawn again.
            if (radarMapTileLayer != null) {
                radarMapTileLayer.clearTileMemoryCache();
            }

            clearRadarLayers();

            // New handlers are built because ReloadHandler takes the layer type when it is
            // constructed; the new reloadHandler then gets the delayed reload message.
            mapInvalidateHandler = new MapInvalidateHandler(mapView);
            reloadHandler = new ReloadHandler(mapView, layerInfoListener, radarLayerType);
            reloadHandler.removeMessages(123);
            reloadHandler.sendEmptyMessageDelayed(123, 200);
        }
    };

    /**
     * Makes exactly one of the four layout buttons active, comparing without regard to case; any
     * other string leaves all icons as they are.
     */
    private void updateLayerButtons(String selectedType) {
        if ("rain".equalsIgnoreCase(selectedType)) {
            webcamsButton.setImageResource(R.drawable.webcam_inactive);
            precipitationButton.setImageResource(R.drawable.precipitation_active);
            lightningButton.setImageResource(R.drawable.lightning_inactive);
            cloudButton.setImageResource(R.drawable.cloud_inactive);
        }
        else if ("lightning".equalsIgnoreCase(selectedType)) {
            webcamsButton.setImageResource(R.drawable.webcam_inactive);
            precipitationButton.setImageResource(R.drawable.precipitation_inactive);
            lightningButton.setImageResource(R.drawable.lightning_active);
            cloudButton.setImageResource(R.drawable.cloud_inactive);
        }
        else if ("model_rain".equalsIgnoreCase(selectedType)) {
            webcamsButton.setImageResource(R.drawable.webcam_inactive);
            precipitationButton.setImageResource(R.drawable.precipitation_inactive);
            lightningButton.setImageResource(R.drawable.lightning_inactive);
            cloudButton.setImageResource(R.drawable.cloud_active);
        }
        else if ("RADAR_LAYER_TYPE_WEBCAM".equalsIgnoreCase(selectedType)) {
            webcamsButton.setImageResource(R.drawable.webcam_active);
            precipitationButton.setImageResource(R.drawable.precipitation_inactive);
            lightningButton.setImageResource(R.drawable.lightning_inactive);
            cloudButton.setImageResource(R.drawable.cloud_inactive);
        }
    }

    /**
     * These flags remember whether each panel is slid in, so each slide animation runs only when
     * the state changes. Each show or hide also returns early while the view is unmeasured (width
     * or height 0), and the flag then keeps its old value.
     */
    private boolean legendVisible = true;
    private boolean timelineVisible = true;
    private boolean fullscreenButtonVisible = true;
    private boolean zoomButtonVisible = true;
    private boolean switchPanelVisible = true;

    /**
     * Tapping a webcam marker opens WebcamDetailActivity; long presses are not consumed, so the
     * map still handles them.
     */
    private OnItemGestureListener webcamItemListener = new OnItemGestureListener<Marker>() {

        @Override
        public boolean onItemLongPress(int index, Marker item) {
            return false;
        }

        // Returns false without opening anything once the fragment has lost its activity.
        @Override
        public boolean onItemSingleTapUp(int index, Marker item) {
            TrackingManager.get().trackClick("Radar Webcam Item Tap");

            if (getActivity() == null)
                return false;

            Intent i = null;
            // The intent is built only when the marker's related object is a WebCamModel; location
            // and favorites go along only when they are non-null.
            if (item.getRelatedObject() instanceof WebCamModel) {
                WebCamModel webCam = (WebCamModel) item.getRelatedObject();
                Utils.log("timelapse: " + (webCam.getTimeLapse() != null && webCam.getTimeLapse().getDayTimeLapse() != null
                        ? webCam.getTimeLapse().getDayTimeLapse().getEmbed() : null));

                i = new Intent(getActivity(), WebcamDetailActivity.class);

                if (locationModel != null)
                    i.putExtra("LOCATION_MODEL_KEY", locationModel);

                if (favorites != null)
                    i.putExtra("FAVORITES_KEY", favorites);
            }

            if (i != null) {
                // The same related object is passed on as a Parcelable under "webcam_data".
                i.putExtra("webcam_data", (Parcelable) item.getRelatedObject());
            }

            startActivity(i);
            return true;
        }
    };

    /**
     * Used by the dynamic lightning button: it sets the same state as the layout button, and
     * reloadRadarLayers then rebuilds the handlers and schedules the reload.
     */
    private void selectLightningLayer(){
	    TrackingManager.get().trackClick("Radar Lightning Menu Tap");
        updateLayerButtons("lightning");
	    rainLayerActive = false;
	    webcamMode = false;
	    radarLayerType = "lightning";
	    hideLegend();
	    showZoomButton();
	    hideWebcamLayer();
	    radarAnimationNeedsSetup = true;
	    reloadRadarLayers();
    }

    /**
     * Rain counterpart of selectLightningLayer; it also turns on rainLayerActive, so the legend
     * returns after loading.
     */
    private void selectRainLayer(){
	    TrackingManager.get().trackClick("Radar Precipitation Menu Tap");
        updateLayerButtons("rain");
        rainLayerActive = true;
        webcamMode = false;
	    radarLayerType = "rain";
        showLegend();
        showZoomButton();
        hideWebcamLayer();
	    radarAnimationNeedsSetup = true;
	    reloadRadarLayers();
    }

    /**
     * Requests webcams for the visible bounding box at the current zoom.
     */
    private void loadWebcams() {
        // The flag is cleared before the request, so a scroll during the request marks the list
        // stale again.
        shouldRefreshWebcams = false;

        // Before the first layout there is no bounding box, so nothing is requested and the flag
        // stays cleared.
        if (mapView == null || mapView.getBoundingBox() == null)
            return;

        Utils.log("load webcams");
        // Coordinates go as strings in north, east, south, west order; the zoom is truncated, so
        // 7.8 is sent as 7.
        NetworkManager.get().getWebcams(
                Double.toString(mapView.getBoundingBox().getLatNorth()),
                Double.toString(mapView.getBoundingBox().getLonEast()),
                Double.toString(mapView.getBoundingBox().getLatSouth()),
                Double.toString(mapView.getBoundingBox().getLonWest()),
                (int) mapView.getZoomLevel(),
                null
        );
    }

    /**
     * Defers loadWebcams by 500 ms on the calling thread's looper, so the bounding box is read
     * after the zoom-limit changes made just before the call.
     */
    private void loadWebcamsDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWebcams();
            }
        }, 500);
    }

    /**
     * Resets the radar display before a reload: progress hidden, playback stopped, time-bar
     * overlay hidden and the animated frames removed.
     */
    private void clearRadarLayers() {
        // Clear animation overlay
        Utils.log("timer: removeRadarLayerAndClearCache");

        hideProgress();
        timeAnimationBar.stopTimer();
        timeAnimationBar.hideOverlay();
        // The frame bitmaps in the shared cache are dropped only when an animation overlay exists,
        // so loadRadarData downloads again next time.
        if (animationOverlay != null) {
            mapView.getOverlays().remove(animationOverlay);
            RadarDataCache.getInstance().clearMemoryCache();
        }
        // The static overlay goes in any case, so the next layer info adds it only once.
        if (precipLightningOverlay != null) {
            mapView.getOverlays().remove(precipLightningOverlay);
        }
    }

    /**
     * Applies the current colors to the time bar and the download bar.
     */
    private void refreshStyles() {
        timeAnimationBar.updateBackgrounds();
        // LightingColorFilter multiplies RGB by the mask's color bytes, which are all 0 here, and
        // then adds the second color, so every pixel of the bar takes the black40 color.
        downloadProgressBar.getProgressDrawable().setColorFilter(new LightingColorFilter(0xFF000000, MyApplication.get().getBlack40()));
    }

    /**
     * Shows the radar frame for a time-bar progress value. The old overlays are taken off first,
     * so re-adding below never leaves two copies in the overlay list.
     */
    private void updateRadarFrame(int progress) {
        Utils.log("setRadarAnimationOverlay - level: " + progress);
        // A progress tick can arrive while the activity is finishing; the method then returns
        // before touching the map.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (animationOverlay != null) {
            mapView.getOverlays().remove(animationOverlay);
        }

        if (radarLayer != null) {
            // STEP 1 - remove old radar layer
            mapView.getOverlays().remove(radarLayer);
        }

        hidePrecipLightningOverlay();

        // STEP 2 - create new radar layer
        if (radarTileLayer == null) {
            // creating tilelayer
            radarTileLayer = new RadarTileLayer(MyApplication.get().getApplicationContext(), null, radarLayerType);
        }

        // Without layer info the method returns after removing the overlays, so the map shows no
        // radar until info arrives.
        LayerInfoModel model = RadarDataCache.getInstance().getLayerInfoModel();
        if (model == null)
            return;
        else {
            // Each frame spans 30 progress steps; for example, progress 95 gives index 3, and the
            // integer division already rounds down before floor.
            int index = (int) Math.floor(progress / 30);

            String layer = "";
            // Indices up to the measured frame count use the measured layer, later ones the
            // forecast layer; with 6 measured frames, index 6 is still measured and index 7 is
            // forecast.
            if (model.getMeasured() != null && index <= model.getMeasured().getFrames())
                layer = model.getMeasured().getLayer();
            else if (model.getForecast() != null)
                layer = model.getForecast().getLayer();

            Utils.log("setRadarAnimationOverlay - layer: " + layer);
            radarTileLayer.setLayer(layer);

            // The overlay is created once and reused; later frames only change the tile layer's
            // layer name and time.
            if (animationOverlay == null) {
                animationOverlay = new TilesOverlay(radarTileLayer);
            }

            // set the time of the matching frame
            if (downloadService != null && downloadService.getTimeVector() != null && downloadService.getTimeVector().size() > index) {
                Utils.log("setRadarAnimationOverlay - index of tile = " + index);
                Utils.log("setRadarAnimationOverlay - time = " + downloadService.getTimeVector().get(index));
                // The index points into the download service's own frame times, not into the finer
                // vector given to the time bar; if the index is out of range, the previous time
                // stays.
                radarTileLayer.setTime(downloadService.getTimeVector().get(index));
            }

            // Transparent loading tiles keep frames that are not yet loaded from painting a grid
            // over the map.
            animationOverlay.setLoadingBackgroundColor(0x00000000);
            animationOverlay.setLoadingLineColor(0x00000000);
            animationOverlay.setDrawLoadingTile(false);

            mapView.getOverlays().add(animationOverlay);
            mapView.invalidate();
        }
    }

    /**
     * A missing measured or forecast part counts as 0 frames; for example, 6 measured and no
     * forecast gives the seekbar 6 and 0.
     */
    private void updateFrameCounts(LayerInfoModel response) {
        int measured = 0;
        if (response.getMeasured() != null)
            measured = response.getMeasured().getFrames();

        int forecast = 0;
        if (response.getForecast() != null)
            forecast = response.getForecast().getFrames();

        timeAnimationBar.setSeekbarFrames(measured, forecast);
    }

    /**
     * Adds the static radar overlay only once setRadarLayer has created it; the map is redrawn
     * either way.
     */
    private void showPrecipLightningOverlay() {
        Utils.log("showPrecipitationLightningLayer");

        if (precipLightningOverlay != null) {
            mapView.getOverlays().add(precipLightningOverlay);
        }

        mapView.invalidate();
    }

    /**
     * Shows the loading panel and passes false to setPlayPauseStatus; hideProgress passes true
     * again when loading ends.
     */
    private void showLoadingState() {
        loadingText.setText(R.string.radar_data_loading);
        progressLayer.setVisibility(View.VISIBLE);
        timeAnimationBar.setPlayPauseStatus(false);
    }

    /**
     * Slides the legend in from 100 px to the right.
     */
    private void showLegend() {
        if (legendVisible || legendImage.getMeasuredWidth() == 0)
            return;

        // The tween runs for 500 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(legendImage, "translationX", 100, 0f).setDuration(500);
        ofFloat.start();

        legendVisible = true;
    }

    /**
     * Slides the switch panel in from 700 px to the right.
     */
    private void showSwitchPanel() {
        if (switchPanelVisible || switchLayout.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(switchLayout, "translationX", 700, 0f).setDuration(500).start();

        switchPanelVisible = true;
    }

    /**
     * Show the Timeline only if it is currently hidden and layer info is available
     */
    private void showTimeline2() {
        Utils.log("showTimeline(" + timelineVisible + "-" + RadarDataCache.getInstance().getLayerInfoModel() + "-)");

        // The bar is made visible before the flag check, because setupListeners sets it to
        // INVISIBLE while timelineVisible is still true.
        timeAnimationBar.setVisibility(View.VISIBLE);

        if (timelineVisible)
            return;

        // create animations only when there is available layer info
        if (RadarDataCache.getInstance().getLayerInfoModel() != null) {
            // create animation
            ObjectAnimator.ofFloat(timeAnimationBar, "translationY", 1 * timeAnimationBar.getMeasuredHeight(), 0f).setDuration(500).start();
            ObjectAnimator.ofFloat(copyrightText, "translationY", 1 * timeAnimationBar.getMeasuredHeight(), 0f).setDuration(500).start();
            ObjectAnimator.ofFloat(layersLayout, "translationY", 1 * timeAnimationBar.getMeasuredHeight(), 0f).setDuration(500).start();
            timelineVisible = true;
        }
    }

    /**
     * Adds the webcam overlay to the map with no items, sets the zoom limits and requests webcams
     * for the view.
     */
    private void showWebcamLayer(){
        Utils.log("showWebcamLayer");

        if (webcamOverlay == null) {
            webcamOverlay = new MarkerItemizedOverlayPoi(getActivity(), webcamItemListener);
        }

        // Old markers are removed first, so the coming response fills an empty overlay.
        webcamOverlay.removeAllItems();
        mapView.getOverlays().add(webcamOverlay);

        // webcams are the only layer available with zoom levels higher than 9
        if (isFullscreen) {
            mapView.setMinZoomLevel(0);
            mapView.setMaxZoomLevel(22);
        } else {
            mapView.setMinZoomLevel(RADAR_ZOOM_LEVEL_MIN);
            mapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL_MIN);
        }
        // Jumps to zoom 6 whatever the mode, so the first webcam request covers the wide view.
        mapView.setZoom(RADAR_ZOOM_LEVEL_MIN);

        loadWebcams();
    }

    /**
     * Switches the screen to webcams: the layout buttons, legend and zoom button change, the radar
     * reload layer and progress go away, and the webcam overlay is shown.
     */
    private void selectWebcamLayer(){
        updateLayerButtons("RADAR_LAYER_TYPE_WEBCAM");
	    rainLayerActive = false;
        webcamMode = true;
        // Null is how the rest of the class recognises webcam mode, for example in the fullscreen
        // tracking calls.
        radarLayerType = null;
        hideProgress();
        reloadLayer.setVisibility(View.GONE);
        hideLegend();
        hideZoomButton();
        // Redraws the map before the webcam overlay is added.
        invalidateMap();
        showWebcamLayer();
    }

    /**
     * Slides the zoom button in from 300 px to the right.
     */
    private void showZoomButton() {
        if (zoomButtonVisible || zoomButton.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(zoomButton, "translationX", 300, 0f).setDuration(500).start();

        zoomButtonVisible = true;
    }

    /**
     * Needs the activity, the time bar and a download service; without any of them nothing
     * happens.
     */
    private void startRadarAnimation() {
        if (getActivity() != null &&
                timeAnimationBar != null &&
                downloadService != null) {
            // The finer time vector is built only after a layer switch; later calls skip straight
            // to playback.
            if (radarAnimationNeedsSetup) {
                radarAnimationNeedsSetup = false;

                // Hides the activity's indeterminate title-bar spinner.
                getActivity().setProgressBarIndeterminateVisibility(false);

                // Works on a copy, so the inserts below leave the download service's list
                // untouched.
                Vector<Long> timeVector = new Vector(downloadService.getTimeVector());
                int length = 30;

                // split the step between two frames into 30 parts
                long delta = (int) Math.floor((timeVector.get(1) - timeVector.get(0)) / length);
                Utils.log("startRadarAnimation - delta: " + delta);

                // Inserts 30 evenly spaced times into each gap, using the step from the first gap.
                // For example, frames at 0 and 600000 ms give a step of 20000; 20000 to 600000 are
                // inserted at positions 1 to 30, the original second frame moves to position 31,
                // and the next gap starts inserting at 32.
                int currentPosition = 1;
                for (int i = 0; i < downloadService.getTimeVector().size() - 1; i++) {
                    long startFrame = downloadService.getTimeVector().get(i);
                    long endFrame = downloadService.getTimeVector().get(i + 1);

                    startFrame += delta;

                    // insert missing time steps
                    while (startFrame <= endFrame) {
                        // Because the loop runs while the time is at most the end, each gap also
                        // gets a copy of its end time next to the original.
                        timeVector.insertElementAt(startFrame, currentPosition);
                        startFrame += delta;
                        currentPosition++;
                    }

                    // add last frame
                    currentPosition++;
                }

                // remove first frames when there are too many
                while (timeVector.size() > downloadService.getTimeVector().size() * 30) {
                    // N frames give N + 30 × (N − 1) entries, so the front is trimmed only when
                    // there are more than 30 frames.
                    timeVector.remove(0);
                }

                // assign manipulated timeVector to timeAnimationBar for animation
                timeAnimationBar.setTimeVector(timeVector);
            }

            // Runs on every call, with the vector built now or kept from an earlier call.
            timeAnimationBar.doPlayPause();
            Utils.log("timer: startRadarAnimation");
        }
    }

    /**
     * Does nothing when no download has been started yet.
     */
    private void stopDownloads() {
        if (downloadService != null) {
            downloadService.stopLoading();
            hideProgress();
        }
    }

    /**
     * Select the webcam layer and reload the radar layers
     */
    private void selectWebcamLayerWithRefresh() {
        // Used by the dynamic webcam button; the reload it triggers runs with a null layer type.
        TrackingManager.get().trackClick("Radar Webcam Menu Tap");
        selectWebcamLayer();
	    reloadRadarLayers();
    }

    /**
     * Gives the newest radar frame time in milliseconds. With an offset, it is the start of the
     * current local hour plus the offset in minutes; otherwise it is the current UTC time with the
     * seconds set to 0. The delivery delay in minutes is then subtracted; for example, hour start
     * 14:00, offset 5 and delay 10 give 13:55.
     */
    public static long getNowTimeRadar(int deliveryDelay, int offset) {
        long nowTime;
        if (offset != 0) {
            long thisHourBeginning = Utils.getThisHourBeginningInMillisLocal();
            Utils.log("getNowTimeRadar.getThisHourBeginningInMillisLocal(): " + Utils.getThisHourBeginningInMillisLocal());
            Utils.log("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            Utils.log("getNowTimeRadar.offset: " + offset);
            nowTime = thisHourBeginning + offset * 60000;
        } else {
            nowTime = DateTime.now(DateTimeZone.UTC).withSecondOfMinute(0).getMillis();
            Utils.log("getNowTimeRadar.deliveryDelay: " + deliveryDelay);
            Utils.log("getNowTimeRadar.offset: " + offset);
        }
        return nowTime - deliveryDelay * 60000;
    }

    /**
     * Same as the three-argument version with no start mode.
     */
    public static HomeRadarFragment newInstance(boolean startedFromStormTracker, boolean isComingFromAPagerFragment) {
        return newInstance(startedFromStormTracker, isComingFromAPagerFragment, null);
    }

    /**
     * Creates the fragment.
     *
     * @param startedFromStormTracker true if launched from the stormtracker
     * @param isComingFromAPagerFragment true if the fragment is placed within a pager
     * @param startMode Either "precipitation" or "lightning", or null
     * @return the new fragment
     */
    public static HomeRadarFragment newInstance(boolean startedFromStormTracker, boolean isComingFromAPagerFragment, @Nullable String startMode) {

        // onCreate reads each of these keys back only when it is present in the arguments.
        HomeRadarFragment fragment = new HomeRadarFragment();

        Bundle bundle = new Bundle();

        // will be true if launched from Stormtracker fragment
        bundle.putBoolean("STARTED_FROM_STORMTRACKER", startedFromStormTracker);

        // will be true if the fragment is going to behave within a Pager
        bundle.putBoolean("IS_PARENT_PAGER", isComingFromAPagerFragment);

        // mode in which fragment will start, might be either precipitation, lightning, or null
        bundle.putString("FRAGMENT_START_MODE_KEY", startMode);

        fragment.setArguments(bundle);
        return fragment;
    }


    /*************************************************************************************************************************************************************************
     * Helpers
     *     ______ _    _ _   _  _____ _______ _____ ____  _   _  _____
     *    |  ____| |  | | \ | |/ ____|__   __|_   _/ __ \| \ | |/ ____|
     *    | |__  | |  | |  \| | |       | |    | || |  | |  \| | (___
     *    |  __| | |  | | . ` | |       | |    | || |  | | . ` |\___ \
     *    | |    | |__| | |\  | |____   | |   _| || |__| | |\  |____) |
     *    |_|     \____/|_| \_|\_____|  |_|  |_____\____/|_| \_|_____/
     *
     *
     * ***********************************************************************************************************************************************************************/

    private void showFullscreenButton() {
        // Slides the fullscreen button in from 300 px to the right.
        if (fullscreenButtonVisible || fullscreenButton.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(fullscreenButton, "translationX", 300, 0f).setDuration(500).start();

        fullscreenButtonVisible = true;
    }

    /**
     * Takes both radar overlays off the map but, unlike clearRadarLayers, keeps the cached frames
     * and leaves the timer running.
     */
    private void hidePrecipLightningOverlay() {
        Utils.log("hidePrecipitationLightningLayer");

        if (animationOverlay != null) {
            Utils.log("hide animation overlay");
            mapView.getOverlays().remove(animationOverlay);
        }

        if (precipLightningOverlay != null) {
            mapView.getOverlays().remove(precipLightningOverlay);
        }
    }

    /**
     * Hides the loading panel and resets the bar, so the forward-only check in progressUpdater
     * starts again from 0.
     */
    private void hideProgress() {
        downloadProgressBar.setProgress(0);
        progressLayer.setVisibility(View.GONE);
        timeAnimationBar.setPlayPauseStatus(true);
    }

    /**
     * Slides the legend out to 100 px.
     */
    private void hideLegend() {
        if (!legendVisible || legendImage.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(legendImage, "translationX", 0f, 100).setDuration(500).start();

        legendVisible = false;
    }

    /**
     * Slides the switch panel out to 700 px.
     */
    private void hideSwitchPanel() {
        if (!switchPanelVisible || switchLayout.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(switchLayout, "translationX", 0f, 700).setDuration(500).start();

        switchPanelVisible = false;
    }

    /**
     * Hide the Timeline only if it is currently visible and measurable
     */
    private void hideTimeline2() {
        // Called from onPause, so the timeline starts hidden when the screen comes back.
        Utils.log("hideTimeline(" + timelineVisible + ")");

        if (!timelineVisible)
            return;

        // The bar's height is both the slide distance and the check that layout has happened.
        final int height = timeAnimationBar.getMeasuredHeight();
        if (height == 0)
            return;

        ObjectAnimator.ofFloat(timeAnimationBar, "translationY", 0, 1 * height).setDuration(500).start();
        ObjectAnimator.ofFloat(copyrightText, "translationY", 0, 1 * height).setDuration(500).start();
        ObjectAnimator.ofFloat(layersLayout, "translationY", 0, 1 * height).setDuration(500).start();
        timelineVisible = false;
    }

    /**
     * Brings the map back to a radar zoom and removes the webcam overlay. Above 9 the zoom is
     * locked at 9; below 6 it is locked at 6; in between it goes to DEFAULT and is locked at 6.
     * For example, a webcam view at zoom 12 returns locked at 9.
     */
    private void hideWebcamLayer(){
        Utils.log("hideWebcamLayer");

        // This local value holds the map's actual zoom and is separate from the zoomLevel field.
        float zoomLevel = mapView.getZoomLevel();
        if (zoomLevel > RADAR_ZOOM_LEVEL_MAX) {
            mapView.setZoom(RADAR_ZOOM_LEVEL_MAX);

            mapView.setMinZoomLevel(RADAR_ZOOM_LEVEL_MAX);
            mapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL_MAX);
        }else if(zoomLevel < RADAR_ZOOM_LEVEL_MIN){
	        mapView.setZoom(RADAR_ZOOM_LEVEL_MIN);

	        mapView.setMinZoomLevel(RADAR_ZOOM_LEVEL_MIN);
	        mapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL_MIN);
        } else {
            mapView.setZoom(RADAR_ZOOM_LEVEL_DEFAULT);

            mapView.setMinZoomLevel(RADAR_ZOOM_LEVEL_MIN);
            mapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL_MIN);
        }

        // The map is redrawn only when the overlay existed and was removed.
        if (webcamOverlay != null) {
            mapView.getOverlays().remove(webcamOverlay);
            invalidateMap();
        }
    }

    /**
     * Slides the zoom button out to 300 px.
     */
    private void hideZoomButton() {
        if (!zoomButtonVisible || zoomButton.getMeasuredWidth() == 0)
            return;

        ObjectAnimator.ofFloat(zoomButton, "translationX", 0, 300).setDuration(500).start();

        zoomButtonVisible = false;
    }

    /**
     * Builds the map layers in this order: base tile source, country borders, state borders and
     * the dimming overlay, then the location pin.
     */
    private void setupMap() {
        mapView.setOnTouchListener(mapTouchListener);
        mapView.setUserLocationRequiredZoom(RADAR_ZOOM_LEVEL_DEFAULT);
        mapView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        // Base tiles are not cached on disk.
        mapView.getTileProvider().setDiskCacheEnabled(false);

        hereBaseLayer = new MapboxHereBaseLayer(MyApplication.get().getApplicationContext(), null, null, mapView, false);
        mapView.setTileSource(hereBaseLayer);

        // set default zoom level
        mapView.setMaxZoomLevel((float) RADAR_ZOOM_LEVEL_DEFAULT);
        // The map starts locked at the default radar zoom.
        mapView.setMinZoomLevel((float) RADAR_ZOOM_LEVEL_DEFAULT);
        mapView.setZoom(RADAR_ZOOM_LEVEL_DEFAULT);

        // country borders
        BorderLayer countryLayer = new BorderLayer(BorderLayer.BorderMode.COUNTRY);
        // Border tiles are drawn with a transparent loading background and no loading tile, so
        // borders appear without placeholders.
        MapTileLayerBasic countryOverlay = new MapTileLayerBasic(MyApplication.get().getApplicationContext(), countryLayer, mapView);
        TilesOverlay tilesOverlayCountryBorders = new TilesOverlay(countryOverlay);
        tilesOverlayCountryBorders.setLoadingBackgroundColor(MyApplication.get().getApplicationContext().getResources().getColor(android.R.color.transparent));
        tilesOverlayCountryBorders.setLoadingLineColor(0x00000000);
        tilesOverlayCountryBorders.setDrawLoadingTile(false);
        mapView.getOverlays().add(tilesOverlayCountryBorders);

        // state borders
        BorderLayer stateLayer = new BorderLayer(BorderLayer.BorderMode.STATE);
        MapTileLayerBasic stateOverlay = new MapTileLayerBasic(MyApplication.get().getApplicationContext(), stateLayer, mapView);
        TilesOverlay tilesOverlayStateBorders = new TilesOverlay(stateOverlay);
        tilesOverlayStateBorders.setLoadingBackgroundColor(MyApplication.get().getApplicationContext().getResources().getColor(android.R.color.transparent));
        tilesOverlayStateBorders.setLoadingLineColor(0x00000000);
        tilesOverlayStateBorders.setDrawLoadingTile(false);
        mapView.getOverlays().add(tilesOverlayStateBorders);

        semiTransparentOverlay = new SemiTransparentOverlay();
        mapView.getOverlays().add(semiTransparentOverlay);

        // loadingButtonsVisible is false at this point, so the posted toggle shows the dynamic
        // layer buttons 500 ms later.
        hideOrShowLayers();
        addLocationMarker();
    }

    /**
     * On the first call, builds the radar tile layer, its memory tile cache and the static
     * overlay, and connects tile completion to the map invalidate handler in use at that moment.
     * Later calls reuse them and only update the source settings.
     */
    private void setRadarLayer(String url, String layerName, int deliveryDelay, int offset, int alignment) {

        // onPause sets radarLayer to null, so the first layer info after a resume builds fresh
        // objects here.
        if (radarLayer == null) {
            radarLayer = new RadarLayer();

            radarMapTileLayer = new MapTileLayerBasic(MyApplication.get().getApplicationContext(), radarLayer, mapView);
            radarMapTileLayer.createTileCache(MyApplication.get().getApplicationContext());
            radarMapTileLayer.setTileRequestCompleteHandler(mapInvalidateHandler);
            precipLightningOverlay = new TilesOverlay(radarMapTileLayer);
            precipLightningOverlay.setLoadingBackgroundColor(MyApplication.get().getApplicationContext().getResources().getColor(android.R.color.transparent));
            precipLightningOverlay.setLoadingLineColor(0x00000000);
            precipLightningOverlay.setDrawLoadingTile(false);
        }

        radarLayer.setLayer(layerName);
        radarLayer.setRadarLayerType(radarLayerType);
        radarLayer.setUrl(url);
        // The static layer shows the newest frame time from getNowTimeRadar.
        radarLayer.setTime(getNowTimeRadar(deliveryDelay, offset));
        radarLayer.setAlignment(alignment);

        mapView.invalidate();
    }

    /**
     * Places the pin at the location's pinpoint coordinate, or else at its POI coordinate.
     */
    private void addLocationMarker() {

        selectedLocation = new Location("selected_location");
        LocationModel currentLocation = locationModel;
        // Without a location model, the active entry of the stored home-screen list is used, as in
        // scrollMapToSelectedLocation.
        if (currentLocation == null) {
            // no location model set, so fall back to the active location of the stored home screen data
            Utils.logError("HomeRadarFragment.scrollMapToSelectedLocation - LocationModel was null");
            List<LocationModel> locationModels = FilePersistenceManager.readHomeScreenDataFromFile();
            if (locationModels != null)
                currentLocation = Utils.getActiveLocationModelFromList(locationModels);
        }

        if (currentLocation != null && currentLocation.getPinpointCoordinate() != null) {
            selectedLocation.setLatitude(currentLocation.getPinpointCoordinate().getLat());
            selectedLocation.setLongitude(currentLocation.getPinpointCoordinate().getLon());
        } else if (currentLocation != null && currentLocation.getPoiCoordinate() != null) {
            selectedLocation.setLatitude(currentLocation.getPoiCoordinate().getLat());
            selectedLocation.setLongitude(currentLocation.getPoiCoordinate().getLon());
        }

        // If neither coordinate was found, the new Location keeps its default of 0,0, and the pin
        // is placed there.
        if (selectedLocation != null) {
            LatLng pinLoc = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
            Marker pin = new Marker("", "", pinLoc);
            pin.addTo(mapView);
            pin.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_map_current_location)));

            List<Marker> markerList = new ArrayList<Marker>();
            markerList.add(pin);
            // No gesture listener is passed, so taps on the pin are not handled here.
            currentLocationOverlay = new ItemizedIconOverlay(getActivity(), markerList, null);
            mapView.getOverlays().add(currentLocationOverlay);
        }
    }

    /**
     * Wires the UI in an order that matters: the layer buttons exist before setupMap posts the
     * toggle that iterates them, and the time bar's listener and type are set after the map is
     * built.
     */
    private void setupListeners() {
        // The bar stays invisible until showTimeline2 runs after valid layer info.
        timeAnimationBar.setVisibility(View.INVISIBLE);
        refreshStyles();

        fullscreenButton.setOnClickListener(fullscreenClickListener);
        zoomButton.setOnClickListener(zoomClickListener);
        webcamsButton.setOnClickListener(layerClickListener);
        precipitationButton.setOnClickListener(layerClickListener);
        lightningButton.setOnClickListener(layerClickListener);
        cloudButton.setOnClickListener(layerClickListener);


        // The dynamic buttons are created before setupMap, whose hideOrShowLayers call iterates
        // layerButtons.
        createLayerButtons(getActivity());
        layerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                radarButtonsHolder.bringToFront();
                hideOrShowLayers();
            }
        });

        setupMap();

        timeAnimationBar.setTimeAnimationBarListener(timeAnimationListener);
        timeAnimationBar.setRadarLayerType(radarLayerType);
        // onCreateView turns scrolling back on right after this method returns.
        mapView.setIsScrollable(false);
        mapView.addListener(mapListener);
    }

    /**
     * Any exception is caught and logged, such as a host activity that is not a HomeActivity.
     */
    public void activateFullscreenMode() {
        try {
            // Both buttons move up by the top offset, while the toolbar moves by the larger total
            // offset.
            ObjectAnimator.ofFloat(fullscreenButton, "translationY", 0, -animationOffsetTop).start();
            ObjectAnimator.ofFloat(zoomButton, "translationY", 0, -animationOffsetTop).start();
            fullscreenButton.setVisibility(View.INVISIBLE);
            // After a storm-tracker launch, the toolbar and page header are left alone and the
            // fullscreen button stays invisible.
            if (!startedFromStormTracker) {
                ObjectAnimator.ofFloat(((HomeActivity) getActivity()).getHomeToolbar(), "translationY", 0, -totalAnimationOffset).start();
                getActivity().findViewById(R.id.tvPageHeaderContainer).setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.VISIBLE);
            }
            // Turns off the pager's paging, so vertical drags pan the map instead of changing
            // pages.
            if (isParentPager) {
                viewPager.setIsScrollable(false);
            }
            fullscreenButton.setBackgroundResource(R.drawable.radar_icons_fullscreen_close);

            mapView.setIsScrollable(true);
            // Webcams may use the full zoom range in fullscreen; radar layers keep their locked
            // zoom.
            if (webcamMode) {
                mapView.setMaxZoomLevel(22);
                mapView.setMinZoomLevel(0);
            }

            isFullscreen = true;
            // A null layer type is tracked as the webcam view.
            if (radarLayerType == "rain")
                TrackingManager.get().trackClick("Radar Precipitation Free Navigation Tap");
            else if (radarLayerType == "lightning")
                TrackingManager.get().trackClick("Radar Lightning Free Navigation Tap");
            else if (radarLayerType == null)
                TrackingManager.get().trackClick("Radar Webcam Free Navigation Tap");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * A null location is ignored.
     */
    public void animateToInitialLocation(Location l) {
        if (l != null) {
            LatLng initialLocation = new LatLng(l.getLatitude(), l.getLongitude());
            mapView.getController().animateTo(initialLocation);
        }
    }

    /**
     * Reverses fullscreen mode, re-centres on the selected location and schedules a radar reload;
     * any exception is caught and logged.
     */
    public void deactivateFullscreenMode() {
        try {
            radarNotAvailableView.setVisibility(View.GONE);

            // The toolbar moves back down in every case, including after a storm-tracker launch.
            ObjectAnimator.ofFloat(((HomeActivity) getActivity()).getHomeToolbar(), "translationY", -totalAnimationOffset, 0).start();
            ObjectAnimator.ofFloat(fullscreenButton, "translationY", -animationOffsetTop, 0).start();
            ObjectAnimator.ofFloat(zoomButton, "translationY", -animationOffsetTop, 0).start();

            ((HomeActivity) getActivity()).getHomeToolbar().setVisibility(View.VISIBLE);
            // A tab that replaces this fragment has set the header already.
            if (!isRemoving())
                getActivity().findViewById(R.id.tvPageHeaderContainer).setVisibility(View.VISIBLE);


            if (isParentPager) {
                viewPager.setIsScrollable(true);
            }
            fullscreenButton.setBackgroundResource(R.drawable.radar_icons_fullscreen_open);

            // Re-centring changes the visible tiles, so the layers are cleared and reloaded right
            // after.
            scrollMapToSelectedLocation();

            clearRadarLayers();

            // This reload waits 1000 ms, compared with 200 ms after a touch or a layer switch.
            reloadHandler.removeMessages(123);
            reloadHandler.sendEmptyMessageDelayed(123, 1000);

            // In webcam mode the zoom is locked again at the default, and the webcams are reloaded
            // after 500 ms.
            if (webcamMode) {
                mapView.setMaxZoomLevel(RADAR_ZOOM_LEVEL_DEFAULT);
                mapView.setMinZoomLevel(RADAR_ZOOM_LEVEL_DEFAULT);
                loadWebcamsDelayed();
            }

            isFullscreen = false;
            if (radarLayerType == "rain")
                TrackingManager.get().trackClick("Radar Precipitation Free Navigation Close Tap");
            else if (radarLayerType == "lightning")
                TrackingManager.get().trackClick("Radar Lightning Free Navigation Close Tap");
            else if (radarLayerType == null)
                TrackingManager.get().trackClick("Radar Webcam Free Navigation Close Tap");

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Plays the shared hide animation on the view; when it ends, the view is made transparent and
     * GONE and the shared visibility flag is cleared.
     */
    public void hideLoadingButtons(final View v) {
        v.startAnimation(hideAnimation);
        // The listener is set right after the animation starts, which is still before it can end.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingButtonsVisible = false;
                v.setAlpha(0f);
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.setClickable(true);
    }


    /**
     * Posts a toggle of the dynamic layer buttons 500 ms later on the calling thread's looper.
     */
    public void hideOrShowLayers() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted, so two quick
                // calls flip the buttons twice.
                if (!loadingButtonsVisible) {
                    for (ImageView v : layerButtons) {
                        showLoadingButtons(v);
                        v.setClickable(true);
                    }
                } else {
                    for (ImageView v : layerButtons) {
                        hideLoadingButtons(v);
                        v.setClickable(false);
                    }
                }
            }
        }, 500);
    }

    /**
     * Reinvalidate the map, to force the map to reload all tiles.
     */
    public void invalidateMap() {
        // Setting the centre to its current value makes the map reload all tiles.
        synchronized (this) {
            Utils.log("invalidateMap");
            double latitude = mapView.getCenter().getLatitude();
            double longitude = mapView.getCenter().getLongitude();
            mapView.setCenter(new LatLng(latitude, longitude));
            mapView.invalidate();
        }
    }

    /**
     * Called when the activity is created; positions the legend and the time bar above the system bar insets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Legend bottom margin = bottom system-bar inset + tab bar height + 20 dp; for example, a
        // 48 px inset, a 112 px tab bar and 40 px for 20 dp at density 2 give 200 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) legendImage.getLayoutParams();
        params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom()
                + getActivity().getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height) + Utils.dpToPx(20);

        ViewGroup.MarginLayoutParams timeBarParams = (ViewGroup.MarginLayoutParams) timeAnimationBarContainer.getLayoutParams();
        // The time bar clears only the system-bar inset.
        timeBarParams.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom();
        timeAnimationBarContainer.setLayoutParams(timeBarParams);

        // Before the first layout, the legend has width 0, so this returns early, and the one-time
        // layout listener in onCreateView hides it instead.
        hideLegend();
    }

    /**
     * Reads the location and favorites for webcam detail intents and the launch options from the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // onCreateView may later replace this with the model saved in onSaveInstanceState.
        locationModel = DataProvider.get().getLocationModel();
        favorites = DataProvider.get().getFavorites();

        // Each option keeps its field default when the key is missing.
        if (bundle != null && bundle.containsKey("STARTED_FROM_STORMTRACKER")) {
            startedFromStormTracker = bundle.getBoolean("STARTED_FROM_STORMTRACKER");
        }

        if (bundle != null && bundle.containsKey("IS_PARENT_PAGER")) {
            isParentPager = bundle.getBoolean("IS_PARENT_PAGER");
        }

        if (bundle != null && bundle.containsKey("FRAGMENT_START_MODE_KEY")) {
            startMode = bundle.getString("FRAGMENT_START_MODE_KEY");
        }

        // The frame cache is a singleton, so frames left by an earlier instance are dropped here.
        RadarDataCache.getInstance().clearMemoryCache();
    }

    /**
     * Creates the three dynamic layer buttons inside radarButtonsHolder; each one highlights
     * itself and selects its layer when tapped.
     */
    private void createLayerButtons(final Context c) {
        final int[] iconids = new int[]{R.drawable.precipitation_white, R.drawable.lightning_white, R.drawable.webcam_icon_white};

        // The count of 3 matches the icon array and the cases in the click switch below.
        for (int i = 0; i < 3; i++) {
            final ImageView view = new ImageView(c);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);

            RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(lpView);

            // The buttons start hidden; hideOrShowLayers reveals them.
            view.setVisibility(View.GONE);
            view.setImageResource(iconids[i]);
            layerButtons.add(view);
            radarButtonsHolder.addView(view);

            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is highlighted before the layer switch, which schedules the
                    // reload.
                    highlightLayerButton(index, c);

                    switch (index) {
                        case 0:
                            selectRainLayer();
                            break;
                        case 1:
                            selectLightningLayer();
                            break;
                        case 2:
                            selectWebcamLayerWithRefresh();
                            break;
                    }
                }
            });
        }
    }

	/**
	 * Shared tail of the dynamic-button layer switches: it pushes the type into existing layers,
	 * drops cached tiles, clears the overlays, rebuilds both handlers and schedules a reload in
	 * 200 ms.
	 */
	private void reloadRadarLayers(){
		if (radarLayer != null && radarTileLayer != null && radarLayerType != null) {
            radarLayer.setRadarLayerType(radarLayerType);
            radarTileLayer.setLayerType(radarLayerType);
            timeAnimationBar.setRadarLayerType(radarLayerType);
        }

        if (radarMapTileLayer != null) {
            radarMapTileLayer.clearTileMemoryCache();
        }

        clearRadarLayers();
        mapInvalidateHandler = new MapInvalidateHandler(mapView);
        reloadHandler = new ReloadHandler(mapView, layerInfoListener, radarLayerType);
        reloadHandler.removeMessages(123);
        reloadHandler.sendEmptyMessageDelayed(123, 200);
    }

    /**
     * Gives the selected button its orange icon and the others their white icons; for example, id
     * 1 turns lightning orange and keeps rain and webcam white.
     */
    private void highlightLayerButton(int id, Context context) {
        final int[] iconids_inactive = new int[]{R.drawable.precipitation_white, R.drawable.lightning_white, R.drawable.webcam_icon_white};
        final int[] iconids = new int[]{R.drawable.precipitation_orange, R.drawable.lightning_orange, R.drawable.webcam_icon};
        int i = 0;
        for (ImageView v : layerButtons) {
            // Only the first three buttons have icons in the arrays.
            if (i == id)
                v.setImageResource(iconids[id]);
            else if (i < 3)
                v.setImageResource(iconids_inactive[i]);
            i++;
        }
    }

    // Starts the tile download, or the animation when the frames are already in memory
    private void loadRadarData() {
        // Without layer info, the loading state is shown and animateOnLoad is set, so the next
        // valid response in layerInfoListener calls this method again.
        if (RadarDataCache.getInstance().getLayerInfoModel() == null) {
            Utils.log("HomeMapRadarFragment.doPlayPause: getLayerInfoModel was null");

            showLoadingState();

            // start downloading info when available
            animateOnLoad = true;

            return;
        }

        // No frames in memory: the animation is stopped and a download starts for the tiles
        // covering the visible area.
        if (RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0) {
            Utils.log("HomeMapRadarFragment.doPlayPause: RadarDataCache.getInstance().getBitmapsFromMemory().size() == 0");

            timeAnimationBar.stopTimer();

            // The map's north-east and south-west corners give the tile range to download.
            LatLng neMapBox = new LatLng(mapView.getBoundingBox().getLatNorth(), mapView.getBoundingBox().getLonEast());
            LatLng swMapBox = new LatLng(mapView.getBoundingBox().getLatSouth(), mapView.getBoundingBox().getLonWest());

            // Tile numbers use the truncated zoom, the same as the download service.
            TileNumber northEast = TileUtils.getTileNumbers(neMapBox, (int) mapView.getZoomLevel());
            TileNumber southWest = TileUtils.getTileNumbers(swMapBox, (int) mapView.getZoomLevel());

            // A new download service is created for every download, with the current zoom and
            // layer type.
            downloadService = new DownloadService((int) mapView.getZoomLevel(), radarLayerType);
            downloadService.setLoadingListener(downloadListener);

            LayerInfoDetailModel layerInfo;
            // "model_rain" takes its delivery delay and offset from the forecast part; other types
            // take them from the measured part.
            if (radarLayerType.equals("model_rain"))
                layerInfo = RadarDataCache.getInstance().getLayerInfoModel().getForecast();
            else
                layerInfo = RadarDataCache.getInstance().getLayerInfoModel().getMeasured();

            // Frames are requested relative to the newest frame time from getNowTimeRadar.
            downloadService.startTileDownloading(getNowTimeRadar(layerInfo.getDeliveryDelay(), layerInfo.getOffset()),
                    RadarDataCache.getInstance().getLayerInfoModel(),
                    northEast, southWest);
            Utils.log("LayerInfoDebug.DoPlayPause - Started downloading. NowTime: " + getNowTimeRadar(layerInfo.getDeliveryDelay(), layerInfo.getOffset())
                            + " LayerInfo resolution: " + layerInfo.getResolution() + " LayerInfo getDeliveryDelay: " + layerInfo.getDeliveryDelay()
            );
        } else {
            Utils.log("HomeMapRadarFragment.doPlayPause: startRadarAnimation");

            startRadarAnimation();
        }
    }

    /**
     * Bind some view to the internal fields, to enable to access the views.
     */
    private void bindViews(View view) {
        // All view fields are set here, so this must run before setupListeners or any method that
        // touches the views.
        timeAnimationBar = (TimeAnimationBar) view.findViewById(R.id.timeAnimationBar);
        timeAnimationBarContainer = view.findViewById(R.id.timeAnimationBarContainer);
        mapView = (ConfigurableMapView) view.findViewById(R.id.mapboxView);
        progressPercentage = (TextView) view.findViewById(R.id.tvProgressPercentage);
        progressLayer = (RelativeLayout) view.findViewById(R.id.rlProgressLayer);
        loadingText = (TextView) view.findViewById(R.id.tvLoadingText);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
        copyrightText = (TextView) view.findViewById(R.id.tvCopyright);
        legendImage = (ImageView) view.findViewById(R.id.ivLegend);
        radarNotAvailableView = view.findViewById(R.id.radar_not_available);
        reloadLayer = (RelativeLayout) view.findViewById(R.id.rlReloadLayer);
        fullscreenButton = (ImageView) view.findViewById(R.id.fullscreenImageView);
        zoomButton = (ImageView) view.findViewById(R.id.zoomImageView);
        switchLayout = (LinearLayout) view.findViewById(R.id.llSwitch);
        webcamsButton = (ImageView) view.findViewById(R.id.ivWebcams);
        precipitationButton = (ImageView) view.findViewById(R.id.ivPrecipitation);
        lightningButton = (ImageView) view.findViewById(R.id.ivLightning);
        cloudButton = (ImageView) view.findViewById(R.id.ivCloud);
        radarButtonsHolder = (LinearLayout) view.findViewById(R.id.llRadarButtonsHolder);
        layerButton = (ImageView) view.findViewById(R.id.ivLayerButton);
        layersLayout = (RelativeLayout) view.findViewById(R.id.rlLayers);
    }

    /**
     * Builds the view, restores the location model, fixes the start layer type, creates the
     * handlers and wires the listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("onCreateView");

        // A location saved in onSaveInstanceState replaces the one taken from DataProvider in
        // onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) savedInstanceState.getSerializable("LOCATION_MODEL_KEY");
        }

        // Premium users get the layout without the banner; everyone else gets the ads layout,
        // whose banner container is emptied and then filled.
        if (MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            rootView = inflater.inflate(R.layout.fragment_home_radar, container, false);
        } else {
            // add ad for non premium users
            rootView = inflater.inflate(R.layout.fragment_home_radar_ads, container, false);
            bannerContainer = (FrameLayout) rootView.findViewById(R.id.bannerView);
            bannerContainer.removeAllViews();
            AdvertiseManagerNew.getInstance().getAdvertisement(bannerContainer, getActivity(), "morecaststicky");
        }

        bindViews(rootView);


        // One animation object of each kind is shared by all dynamic layer buttons.
        showAnimation = AnimationUtils.loadAnimation(MyApplication.get().getApplicationContext(), R.anim.fab_show);
        hideAnimation = AnimationUtils.loadAnimation(MyApplication.get().getApplicationContext(), R.anim.fab_hide);

        // Panel slide checks need measured sizes, so the first panel positions are set after the
        // first layout pass.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs only once.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hideLegend();
                    showFullscreenButton();
                    hideZoomButton();
                    // The switch panel starts visible only when a start mode was given.
                    if (startMode == null)
                        hideSwitchPanel();
                    else
                        showSwitchPanel();
                }
            });
        }

        // In a pager, the container is taken to be the VerticalViewPager; otherwise the page view
        // is tracked here.
        if (isParentPager)
            viewPager = (VerticalViewPager) container;
        else
            TrackingManager.get().trackPage("Radar");

        // "precipitation" maps to "rain", and any other start mode falls back to "rain" without
        // changing the button icons.
        if ("precipitation".equalsIgnoreCase(startMode)) {
            radarLayerType = "rain";
            updateLayerButtons("rain");
        } else if ("lightning".equalsIgnoreCase(startMode)) {
            radarLayerType = "lightning";
            updateLayerButtons("lightning");
        } else
            radarLayerType = "rain";

        // Centres the map before the handlers and listeners are set up.
        scrollMapToSelectedLocation();

        // Both handlers must exist before onResume sends the first reload message.
        mapInvalidateHandler = new MapInvalidateHandler(mapView);
        reloadHandler = new ReloadHandler(mapView, layerInfoListener, radarLayerType);

        // setupListeners turns scrolling off, and the next line turns it back on.
        setupListeners();

        mapView.setIsScrollable(true);
        showFullscreenButton();

        return rootView;
    }

    /**
     * Leaves fullscreen first, so the activity's toolbar and page header are restored.
     */
    @Override
    public void onDetach() {
        if (isFullscreen)
            deactivateFullscreenMode();

        super.onDetach();
    }

    /**
     * The event object carries the index of the marker whose image arrived; the image becomes that
     * marker's icon.
     */
    @Subscribe
    public void onGetImageSuccess(EventGetImageSuccess event) {
        int index = (Integer) event.getObject();

        webcamMarkerDrawable = new BitmapDrawable(getActivity().getResources(), IconGenerator.getWebcamMarker(getActivity(), event.getData()));
        webcamIcon = new Icon(webcamMarkerDrawable);
        // An index beyond the overlay's current items is ignored.
        if (webcamOverlay.size() > index) {
            webcamIcon.setMarker(webcamOverlay.getItem(index));
            webcamOverlay.getItem(index).setIcon(webcamIcon);
        }
    }

    /**
     * WebcamHelper fills the webcam overlay from the response, using this fragment's activity and
     * map.
     */
    @Subscribe
    public void onGetWebcamsSuccess(EventGetWebcamsSuccess event) {
        WebcamHelper.onWebcamsResponse(event.getData(), getActivity(), webcamOverlay, mapView);
    }

    /**
     * Call when fragment goes to background.
     * <p/>
     * Stops the animation and the downloads and resets the radar layer and the layer info.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation before the layer and the downloads are reset.
        timeAnimationBar.stopTimer();

        // set radarLayer = null to reset history
        radarLayer = null;

        // After the downloads stop, the timeline is hidden, and the shared layer info is cleared,
        // so loadRadarData and updateRadarFrame find no info until a new response arrives.
        stopDownloads();
        hideTimeline2();
        RadarDataCache.getInstance().setLayerInfoModel(null);
    }

    /**
     * Failed requests are only logged; no UI changes.
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getMessage() != null) {
            Utils.log(event.getMessage());
        }
    }

    /**
     * Called by system when the fragment is resumed.
     * (Or came to the foreground, or becomes visible, etc...)
     */
    @Override
    public void onResume() {
        super.onResume();

        // In webcam mode nothing is reloaded; otherwise styles are refreshed, fullscreen is left,
        // the overlays are cleared and a radar reload is scheduled in 1000 ms.
        if (!webcamMode) {
            refreshStyles();

            if (isFullscreen)
                deactivateFullscreenMode();

            if (mapView != null)
                clearRadarLayers();

            reloadHandler.removeMessages(123);
            reloadHandler.sendEmptyMessageDelayed(123, 1000);

            if (needsRefreshOnResume) {
                loadRadarData();
                needsRefreshOnResume = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the key that onCreateView checks when restoring.
        outState.putSerializable("LOCATION_MODEL_KEY", locationModel);
    }

    /**
     * Registering before super and unregistering in onStop limits event delivery to the started
     * period.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Will scroll the map to an position.
     * If the location is an manually set position, it will scroll to that.
     * Otherwise it will scroll to the users current position.
     */
    protected void scrollMapToSelectedLocation() {
        // selectedLocation is replaced on every call.
        selectedLocation = new Location("selected_location");

        // Without a location model, the active entry of the stored home-screen list is used.
        LocationModel currentLocation = locationModel;
        if (currentLocation == null) {
            // no location model set, so fall back to the active location of the stored home screen data
            Utils.logError("HomeRadarFragment.scrollMapToSelectedLocation - LocationModel was null");
            List<LocationModel> locationModels = FilePersistenceManager.readHomeScreenDataFromFile();
            if (locationModels != null)
                currentLocation = Utils.getActiveLocationModelFromList(locationModels);
        }

        // The pinpoint coordinate is preferred over the POI coordinate.
        if (currentLocation != null && currentLocation.getPinpointCoordinate() != null) {
            selectedLocation.setLatitude(currentLocation.getPinpointCoordinate().getLat());
            selectedLocation.setLongitude(currentLocation.getPinpointCoordinate().getLon());
            animateToInitialLocation(selectedLocation);
        } else if (currentLocation != null && currentLocation.getPoiCoordinate() != null) {
            selectedLocation.setLatitude(currentLocation.getPoiCoordinate().getLat());
            selectedLocation.setLongitude(currentLocation.getPoiCoordinate().getLon());
            animateToInitialLocation(selectedLocation);
        } else {
            // The last fallback is the device's last known location; animateToInitialLocation
            // ignores a null result.
            Utils.logError("HomeRadarFragment.scrollMapToSelectedLocation - had to position the map to the current location");
            animateToInitialLocation(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation());
        }
    }

    /**
     * Makes the view visible and opaque, sets the shared flag and starts the show animation.
     */
    public void showLoadingButtons(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        loadingButtonsVisible = true;
        // A negative top margin of 10% of the height pulls each button up over the previous one;
        // for example, a 100 px button gets −10 px, and an unmeasured one gets 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = (int) (view.getHeight() * -0.1);
        view.setLayoutParams(lp);

        view.startAnimation(showAnimation);
    }

    /**
     * Redraws the map for any message; tile completion in setRadarLayer is reported through this
     * handler.
     */
    static class MapInvalidateHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a discarded map in memory; a
         * collected map is skipped.
         */
        private final WeakReference<MapView> mapView;

        public MapInvalidateHandler(MapView mapView) {
            super();
            this.mapView = new WeakReference<MapView>(mapView);
        }

        /**
         * The message content is ignored; every message leads to one redraw.
         */
        @Override
        public void handleMessage(Message msg) {
            final MapView mv = mapView.get();
            if (mv != null) {
                mv.invalidate();
            }
        }
    }

}
