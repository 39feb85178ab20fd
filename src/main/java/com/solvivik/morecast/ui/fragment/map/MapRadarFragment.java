/*
 * Hosts a map screen that puts radar animation frames, webcam markers and point-of-interest
 * markers over a base tile layer, with the first layer chosen from a start mode in the fragment
 * arguments. onCreate reads the arguments and creates the marker caches, onCreateView wires the
 * views and the map, and onResume clears any radar overlay and queues a delayed reload message.
 * mReloadHandler handles that message and fetches webcams or POIs for the visible bounding box,
 * but only while neither radar flag is set. The TimeAnimationBar drives radar playback: each
 * progress tick swaps in a tile overlay for the matching step of the DownloadService time vector,
 * using layer info from the shared RadarDataCache. Touch, scroll and zoom callbacks use the
 * boolean visibility flags to decide whether to tear down radar state, clear marker caches or
 * re-arm the reload message.
 */
package com.solvivik.morecast.ui.fragment.map;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.RotateEvent;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.TilesOverlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.views.MapController;
import com.mapbox.mapboxsdk.views.MapView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.IconGenerator;
import com.solvivik.morecast.map.data.DownloadService;
import com.solvivik.morecast.map.data.MarkerCache;
import com.solvivik.morecast.map.data.RadarDataCache;
import com.solvivik.morecast.map.interfaces.MapViewReloadListener;
import com.solvivik.morecast.map.layers.MapboxHereBaseLayer;
import com.solvivik.morecast.map.layers.MarkerItemizedOverlay;
import com.solvivik.morecast.map.layers.RadarLayer;
import com.solvivik.morecast.map.layers.RadarTileLayer;
import com.solvivik.morecast.map.task.GetLayerInfoRequest;
import com.solvivik.morecast.map.task.GetWebcamsRequest;
import com.solvivik.morecast.map.task.PoisBoundingBoxRequest;
import com.solvivik.morecast.map.task.callbacks.PoiResultListener;
import com.solvivik.morecast.map.task.callbacks.RequestErrorListener;
import com.solvivik.morecast.map.task.callbacks.WebcamsResultListener;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.activity.PoiDetailActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;
import com.solvivik.morecast.ui.fragment.ConnectionAwareFragment;
import com.solvivik.morecast.ui.view.TimeAnimationBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MapRadarFragment extends ConnectionAwareFragment {

    /**
     * These bounds are static and not final, so updateMinMaxZoomLevels overwrites them for every
     * later instance in the process. Both start at 11, so precipitation mode pins the map to a
     * single zoom level.
     */
    private static int RADAR_ZOOM_LEVEL_MIN = 11; // default value
    private static int RADAR_ZOOM_LEVEL_MAX = 11; // default value
    /**
     * Every place that queues this message first removes any pending one, so at most one marker
     * reload waits in mReloadHandler at a time.
     */
    private static final int TILE_BASE_URL_RELOAD_MSG = 123;
    private static final long TILE_BASE_URL_RELOAD_MILLIS = 1 * 1000L; // 1 sec
    /**
     * 1000 ms / 5 = 200 ms, the shorter delay used after scroll and zoom events.
     */
    private static final long MARKER_RELOAD_MILLIS = TILE_BASE_URL_RELOAD_MILLIS / 5L; // wait 1/5 of tile reloading time to check for marker reloading
    private static final int MENU_ANIMATION_DURATION_MS = 500;
    public static final String INITIAL_LOCATION_KEY = "INITIAL_LOCATION_KEY";
    public static final String MAP_RADAR_START_MODE_KEY = "MAP_RADAR_START_MODE_KEY";
    public static final int MAP_RADAR_START_MODE_PRECIPITATION = 0;
    public static final int MAP_RADAR_START_MODE_LIGHTNING = 1;
    public static final int MAP_RADAR_START_MODE_WEBCAM = 2;
    public static final int MAP_RADAR_START_MODE_SATELLITE = 3;
    /**
     * Both caches are created fresh in onCreate through initCache and are shared with the marker
     * overlays and the request result listeners that fill them.
     */
    private MarkerCache mPoiCache;
    private MarkerCache mWebcamCache;
    private TilesOverlay mRadarOverlay;
    private GetLayerInfoRequest mGetLayerInfoRequest;
    private DownloadService mDownloadService;
    /**
     * Zero means not yet set; the first getStartZoomLevel call seeds both fields from
     * RADAR_ZOOM_LEVEL_MIN.
     */
    private int mCurrentZoomLevel;
    private int mLastZoomLevel;
    /**
     * Color index captured when the fragment is constructed; redrawMarkerIcons compares it with
     * the app's current index to decide whether POI icons must be regenerated.
     */
    private int mLastColorIndex = MyApplication.get().getColorIndex();

    private ImageView ivDistanceView;
    private ImageView ivLegend;
    private MapView mMapView;
    private RelativeLayout rlProgressLoading;
    private ProgressBar mProgressBar;
    private TextView tvProgressPercentage;
    private TextView tvCopyright;
    private MapboxHereBaseLayer mHereLayer;
    private View vLayer;
    private RadarTileLayer mRadarAnimationTileLayer;
    private TilesOverlay mRadarAnimationOverlay;
    private RadarLayer mRadarLayer;
    private RequestErrorListener mRequestErrorListener;

    private ItemizedIconOverlay mUserLocationOverlay;
    private MarkerItemizedOverlay mWebcamOverlay;
    private MarkerItemizedOverlay mPoiOverlay;
    private MapTileLayerBase mRadarTileLayerBase;
    private boolean mFullscreenSelected = false;

    private boolean mLegendVisible = true;
    private boolean mLightningVisible = false;
    private boolean mPoisVisible = false;
    private boolean mPrecipitationVisible = false;
    private TimeAnimationBar mTimeAnimationBar;
    private View timeAnimationBarContainer;
    private boolean mWebcamsVisible = false;

    private RelativeLayout rlShareScreen;
    private TextView tvLoadingText;
    private ImageButton btZoomOut;
    private ImageButton btZoomIn;

    private ImageButton btUserLocation;
    /**
     * Handed to both marker overlays so they can ask this fragment to re-center and redraw the
     * map.
     */
    private MapViewReloadListener mMapViewReloadListener = new MapViewReloadListener() {
        @Override
        public void doMapViewReload() {
            invalidateMap();
        }
    };
    private boolean mMenuBarVisible = true;

    /**
     * Visible area at the time of the last marker request. A new request is sent only when the map
     * center leaves this box, and null forces one.
     */
    private BoundingBox mPoiBoundingBox;
    private BoundingBox mWebcamBoundingBox;
    /**
     * Marker whose icon was changed on tap; resetSelectedMarker restores its normal icon in
     * onResume.
     */
    private Marker mSelectedMarker = null;
    /**
     * Records whether the time bar sits at its on-screen translation; showTimeline and
     * hideTimeline animate only when this flag disagrees with the requested state.
     */
    private boolean mTimelineVisible = true;

    private boolean isFirstRun;

    private LocationModel locationModel;

    private String backgroundUrl;
    private int startMode = MAP_RADAR_START_MODE_PRECIPITATION;
    private Runnable mUpdateDownloadProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // Loaded count over total count, scaled to a percentage: 15 of 60 tiles gives 0.25 and
            // so 25. With a total of zero the float division gives NaN or infinity, which the int
            // cast turns into 0 or Integer.MAX_VALUE.
            int percentage = (int) (((float) mDownloadService.getTilesLoadedCount() / (float) mDownloadService.getTilesCount()) * 100);
            mProgressBar.setProgress(percentage);
            tvProgressPercentage.setText(percentage + "%");
        }
    };
    private Location initialLocationForRadar;

    public MapRadarFragment() {

    }

    /**
     * Stores the start mode, the serializable location model and the background URL in the
     * arguments bundle. onCreate reads them back under the same literal keys, so the keys must
     * stay in sync in both places.
     */
    public static MapRadarFragment newInstance(int startMode, LocationModel locationModel, String backgroundUrl) {
        MapRadarFragment fragment = new MapRadarFragment();
        Bundle args = new Bundle();
        args.putInt(MAP_RADAR_START_MODE_KEY, startMode);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        args.putString("BACKGROUND_URL_KEY", backgroundUrl);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shifts the current time back by deliveryDelay minutes and forward by offset minutes; for a
     * delay of 10 and an offset of 5 the result is now minus 300000 ms. The minute products are
     * computed in int before being added to the long, so they wrap for magnitudes above about
     * 35791 minutes.
     */
    public static long getNowTimeRadar(int resolution, int deliveryDelay, int offset) {

        long nowMillis = System.currentTimeMillis();
        nowMillis -= 60 * 1000 * deliveryDelay; // subtract deliveryDelay
        nowMillis += 60 * 1000 * offset;
        Utils.log("getNowTimeRadar: " + nowMillis);

        return nowMillis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestErrorListener = new RequestErrorListener(this);

        // Each key is checked on its own, so a missing key leaves that field at its default, for
        // example start mode precipitation.
        Bundle args = getArguments();
        if (args != null && args.containsKey(MAP_RADAR_START_MODE_KEY)) {
            startMode = args.getInt(MAP_RADAR_START_MODE_KEY);
        }
        if (args != null && args.containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) args.getSerializable("LOCATION_MODEL_KEY");
        }
        if (args != null && args.containsKey("BACKGROUND_URL_KEY")) {
            backgroundUrl = args.getString("BACKGROUND_URL_KEY");
        }

        // Clears the app-wide RadarDataCache memory as well as creating new marker caches, so
        // radar data from an earlier screen is not reused.
        initCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("onCreateView");
        View view = inflater.inflate(R.layout.fragment_map_radar, container, false);

        vLayer = view.findViewById(R.id.vLayer);
        mTimeAnimationBar = (TimeAnimationBar) view.findViewById(R.id.timeAnimationBar);
        timeAnimationBarContainer = view.findViewById(R.id.timeAnimationBarContainer);
        mMapView = (MapView) view.findViewById(R.id.mapboxView);
        tvProgressPercentage = (TextView) view.findViewById(R.id.tvProgressPercentage);
        tvCopyright = (TextView) view.findViewById(R.id.tvCopyright);
        rlProgressLoading = (RelativeLayout) view.findViewById(R.id.rlProgressLayer);
        tvLoadingText = (TextView) view.findViewById(R.id.tvLoadingText);
        rlShareScreen = (RelativeLayout) view.findViewById(R.id.rlShareScreen);
        btZoomOut = (ImageButton) view.findViewById(R.id.btZoomOut);
        btZoomIn = (ImageButton) view.findViewById(R.id.btZoomIn);
        mProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
        btUserLocation = (ImageButton) view.findViewById(R.id.btUserLocation);
        // A null or empty list of allowed location providers means device location is off, so the
        // button that recenters on the user is removed.
        String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (locationProviders == null || locationProviders.equals("")) {
            btUserLocation.setVisibility(View.GONE);
        }
        ivDistanceView = (ImageView) view.findViewById(R.id.ivDistance);
        ivDistanceView.setVisibility(View.GONE);
        ivLegend = (ImageView) view.findViewById(R.id.ivLegend);
        ViewGroup.MarginLayoutParams legendparams = (ViewGroup.MarginLayoutParams) ivLegend.getLayoutParams();
        int tabBottom = getActivity().getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);

        // Lifts the legend above the bottom system bar inset, the tab bar height and a further 20
        // dp.
        legendparams.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom() + tabBottom + Utils.dpToPx(20);

        mTimeAnimationBar.setVisibility(View.GONE);

        // The precipitation flag has to be set here because the touch listener and mReloadHandler
        // read it to tell radar mode apart from marker modes.
        if (startMode == MAP_RADAR_START_MODE_PRECIPITATION) {
            mPrecipitationVisible = true;
        }

        initViews();

        // locationModel is dereferenced without a check, so the fragment needs a location model in
        // its arguments. The pinpoint coordinate wins, and the POI coordinate is the fallback.
        initialLocationForRadar = new Location("selected_location");
        if (locationModel.getPinpointCoordinate() != null) {
            initialLocationForRadar.setLatitude(locationModel.getPinpointCoordinate().getLat());
            initialLocationForRadar.setLongitude(locationModel.getPinpointCoordinate().getLon());
        } else {
            initialLocationForRadar.setLatitude(locationModel.getPoiCoordinate().getLat());
            initialLocationForRadar.setLongitude(locationModel.getPoiCoordinate().getLon());
        }
        if (initialLocationForRadar != null) {
            // This runs after initViews, so the animation moves the map away from the center set
            // in initUserLocationLayer.
            animateToInitialLocation(initialLocationForRadar);
        } else {
            animateToInitialLocation(MyApplication.get().getCurrentLocation());
        }

        isFirstRun = true;
        // Webcam mode turns the webcam layer on right away. Precipitation mode clamps zoom to the
        // radar bounds; note the argument order is max first, then min.
        if (startMode == MAP_RADAR_START_MODE_LIGHTNING) {
            MyApplication.get().trackPage("Radar");
        } else if (startMode == MAP_RADAR_START_MODE_WEBCAM) {
            MyApplication.get().trackPage("Webcams");
            performWebcamButtonClick();
        } else if (startMode == MAP_RADAR_START_MODE_PRECIPITATION) {
            MyApplication.get().trackPage("Radar");
            updateMinMaxZoomLevels(RADAR_ZOOM_LEVEL_MAX, RADAR_ZOOM_LEVEL_MIN);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewGroup.MarginLayoutParams timeAnimationBarContainerParams = (ViewGroup.MarginLayoutParams) timeAnimationBarContainer.getLayoutParams();
        // The time bar container's bottom margin equals the system bar inset, so the bar is not
        // hidden behind a translucent navigation bar.
        timeAnimationBarContainerParams.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom();
        timeAnimationBarContainer.setLayoutParams(timeAnimationBarContainerParams);

        // Called again here because hideTimeline does nothing while the bar's measured height is
        // still 0, as it is during onCreateView.
        hideTimeline();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and downloads and drops the cached layer info, so radar playback after a
        // resume needs fresh layer info.
        mTimeAnimationBar.stopTimer();
        mRadarLayer = null;
        stopLoading();
        hideTimeline();
        RadarDataCache.getInstance().setLayerInfoModel(null);

        // Shows the action bar again if this screen left it hidden, so the next screen starts with
        // it visible.
        if (getActivity().getActionBar() != null && getActivity().getActionBar().isShowing() == false)
            getActivity().getActionBar().show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void performWebcamButtonClick() {
        // Hides the legend because it describes radar colors, which do not apply to webcam
        // markers.
        showWebcamLayer();
        hideLegend();
        MyApplication.get().trackEvent("radar", "webcam");
    }

    private void showProgress() {
        // The loading text follows the lightning flag, and play/pause stays disabled until
        // hideProgress turns it back on.
        tvLoadingText.setText(mLightningVisible ? R.string.lightning_data_loading : R.string.radar_data_loading);
        rlProgressLoading.setVisibility(View.VISIBLE);
        mTimeAnimationBar.setPlayPauseStatus(false);
    }

    private void startRadarAnimation() {
        // Does nothing unless the activity, the bar and the download service all exist.
        if (getActivity() != null && mTimeAnimationBar != null && mDownloadService != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);

            // Works on a copy so the service's own vector keeps one entry per real time step; the
            // loops below read the original while inserting into the copy. The vector needs at
            // least two entries because get(1) is read.
            Vector<Long> timevector = new Vector<Long>(mDownloadService.getTimeVector());
            timevector.size();

            // The step comes from the first interval only: times 0 and 600000 give delta 20000, or
            // 30 steps per interval.
            long delta = (int) Math.floor((timevector.get(1) - timevector.get(0)) / 30L); // 30 frames between original

            int index = 1;
            for (int j = 0; j < mDownloadService.getTimeVector().size() - 1; j++) {
                long a = mDownloadService.getTimeVector().get(j);
                long b = mDownloadService.getTimeVector().get(j + 1);
                // For that example t runs 20000, 40000 … 600000, so 30 values go in after each
                // original, the last equal to the next original. The extra index++ then skips past
                // that original entry.
                for (long t = a + delta; t <= b; t += delta) {
                    timevector.insertElementAt(t, index);
                    index++;
                }
                index++;
            }
            // only keep the last 30 entries per original time step
            while (timevector.size() > (mDownloadService.getTimeVector().size() * 30)) {
                timevector.remove(0);
            }
            mTimeAnimationBar.setTimeVector(timevector);
            // Starts playback, which fires onTimeAnimationStarted and then progress callbacks.
            mTimeAnimationBar.doPlayPause();
            Utils.log("timer: startRadarAnimation");
        }
    }

    /**
     * hide grey layer and cancel pending reloads
     */
    private void hideVLayer() {
        mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
        vLayer.setVisibility(View.GONE);
    }

    /**
     * The flag is cleared even when no overlay was ever created.
     */
    private void hideWebcamLayer() {
        Utils.log("hideWebcamLayer");
        if (mWebcamOverlay != null) {
            mMapView.getOverlays().remove(mWebcamOverlay);
            invalidateMap();
        }
        mWebcamsVisible = false;
    }

    /**
     * Reads the center and sets the same coordinates back. The setCenter call makes the map
     * re-evaluate its overlays, and invalidate then schedules the redraw. Marker overlays also
     * reach this method through mMapViewReloadListener.
     */
    public synchronized void invalidateMap() {
        Utils.log("invalidateMap");
        // centering map to update layers
        mMapView.getCenter();
        double lat = mMapView.getCenter().getLatitude();
        double lng = mMapView.getCenter().getLongitude();
        mMapView.setCenter(new LatLng(lat, lng));
        mMapView.invalidate();
    }

    private void hidePoisLayer() {
        Utils.log("hidePoiscamLayer");
        if (mMapView != null) {
            // The flag is cleared both inside and after the map check, so it ends false even when
            // the map view does not exist yet.
            this.mPoisVisible = false;
            if (mPoiOverlay != null) {
                mMapView.getOverlays().remove(mPoiOverlay);
                invalidateMap();
            }
        }
        this.mPoisVisible = false;
    }

    /**
     * Precipitation takes precedence. Neither flag is cleared, so a later showRadarLayer brings
     * back the same kind of layer.
     */
    private void hideRadarLayer() {
        if (mPrecipitationVisible) {
            hidePrecipitationLayer();
        } else if (mLightningVisible) {
            hideLightningLayer();
        }
    }

    private void hidePrecipitationLayer() {
        Utils.log("hidePrecipitationLayer");
        // Unlike hideLightningLayer, this does not invalidate; callers such as
        // setRadarAnimationOverlay redraw afterwards.
        if (mPrecipitationVisible) {
            if (mRadarAnimationOverlay != null) {
                Utils.log("hide animation overlay");
                mMapView.getOverlays().remove(mRadarAnimationOverlay);
            }
            if (mRadarOverlay != null) {
                mMapView.getOverlays().remove(mRadarOverlay);
            }
        }
    }

    private void hideLightningLayer() {
        if (mRadarOverlay != null) {
            mMapView.getOverlays().remove(mRadarOverlay);
        }
        invalidateMap();
    }

    /**
     * Shows the radar animation {@link TilesOverlay} for the given animation
     * progress, switching between measured and forecast layers.
     */
    private void setRadarAnimationOverlay(int progress) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Both overlays are removed before anything is added, so repeated progress ticks never
        // leave two copies of the animation overlay on the map.
        if (mRadarAnimationOverlay != null) {
            mMapView.getOverlays().remove(mRadarAnimationOverlay);
        }
        if (mRadarLayer != null) {
            mMapView.getOverlays().remove(mRadarLayer);
        }

        hideRadarLayer();

        if (mRadarAnimationTileLayer == null) {
            // Created once with the "rain" layer and reused; only its layer name and time change
            // per tick.
            mRadarAnimationTileLayer = new RadarTileLayer(getActivity(), null, "rain");
        }

        LayerInfoModel model = RadarDataCache.getInstance().getLayerInfoModel();
        // Without layer info or measured data there is nothing to draw, and the old overlay stays
        // removed.
        if (model == null || model.getMeasured() == null) {
            // no layer info model or measured radar maps
            return;
        }

        // Integer division already floors: progress 95 gives time step 3.
        int timeIndex = (int) Math.floor((progress) / (30)); // 30 frames per time step

        String layer = null;
        // The comparison is inclusive. With 5 measured frames, steps 0 to 5 use the measured layer
        // and step 6 onward uses the forecast layer, whose model must then be non-null.
        if (timeIndex <= model.getMeasured().getFrames()) {
            // measured radar images
            layer = model.getMeasured().getLayer();
            String copyrightText = "";
            copyrightText += model.getMeasured().getCopyright();

            tvCopyright.setText(copyrightText);
        } else {
            // forecast radar images
            layer = model.getForecast().getLayer();
            String copyrightText = "";
            copyrightText += model.getForecast().getCopyright();
            tvCopyright.setText(copyrightText);
        }

        mRadarAnimationTileLayer.setLayer(layer);

        if (mRadarAnimationOverlay == null) {
            mRadarAnimationOverlay = new TilesOverlay(mRadarAnimationTileLayer);
        }

        // All 30 ticks of one step share an index, so the time is set only when it changes and the
        // tiles are not reloaded on every tick. Indexes beyond the vector keep the last time.
        if (mDownloadService != null && mDownloadService.getTimeVector() != null && mDownloadService.getTimeVector().size() > timeIndex && mRadarAnimationTileLayer.getTime() != mDownloadService.getTimeVector().get(timeIndex).longValue()) {
            Utils.log("index of tile = " + timeIndex);
            mRadarAnimationTileLayer.setTime(mDownloadService.getTimeVector().get(timeIndex));
        }

        // Transparent background while loading
        mRadarAnimationOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        // Together with setDrawLoadingTile(false), this keeps the base map visible under tiles
        // that are still loading.
        mRadarAnimationOverlay.setLoadingLineColor(Color.TRANSPARENT);
        mRadarAnimationOverlay.setDrawLoadingTile(false);

        // Add layer
        mMapView.getOverlays().add(mRadarAnimationOverlay);

        invalidateMap();
    }

    private void showTimeline() {
        Utils.log("showTimeline(" + mTimelineVisible + "-" + RadarDataCache.getInstance().getLayerInfoModel() + "-" + mFullscreenSelected + ")");
        // Visibility is set every time, but the slide-in from the bar's measured height to 0 runs
        // only when the bar is hidden and layer info exists.
        mTimeAnimationBar.setVisibility(View.VISIBLE);

        if (!mTimelineVisible && RadarDataCache.getInstance().getLayerInfoModel() != null) {
            ObjectAnimator.ofFloat(mTimeAnimationBar, "translationY", mTimeAnimationBar.getMeasuredHeight() * 1, 0).setDuration(MENU_ANIMATION_DURATION_MS).start();
            ObjectAnimator.ofFloat(tvCopyright, "translationY", mTimeAnimationBar.getMeasuredHeight() * 1, 0).setDuration(MENU_ANIMATION_DURATION_MS).start();
            mTimelineVisible = true;
        }
    }

    private void checkPoiReload() {
        if (mMapView == null || mMapView.getBoundingBox() == null) {
            return;
        }

        Utils.log("checkPoiReload");
        // get top right and bottom left point
        LatLng topRight = new LatLng(mMapView.getBoundingBox().getLatNorth(), mMapView.getBoundingBox().getLonEast());
        LatLng bottomLeft = new LatLng(mMapView.getBoundingBox().getLatSouth(), mMapView.getBoundingBox().getLonWest());

        // Panning inside the last requested box sends no request. Leaving it, or a null box after
        // a zoom, sends one request for the whole visible area.
        boolean requestNecessary = mPoiBoundingBox == null ? true : !mPoiBoundingBox.contains(mMapView.getCenter());

        if (requestNecessary) {
            mPoiBoundingBox = new BoundingBox(topRight, bottomLeft);
            PoiResultListener poiResultListener = new PoiResultListener(getActivity(), mMapView, mPoiCache, mPoiOverlay);
            // The zoom level is truncated, so 11.7 is sent as 11. Results go into mPoiCache and
            // mPoiOverlay through the listener.
            PoisBoundingBoxRequest poisRequest = new PoisBoundingBoxRequest((int) mMapView.getZoomLevel(), bottomLeft, topRight, poiResultListener, mRequestErrorListener);
            poisRequest.setPriority(Request.Priority.IMMEDIATE);
            MyApplication.get().addRequestToQueue(poisRequest);
        }
    }

    private void hideLegend() {
        ivLegend.setVisibility(View.GONE);
    }

    private void showLegend() {
        if (!mLegendVisible) {
            // Slides the legend in from the left by its own measured width.
            ObjectAnimator.ofFloat(ivLegend, "translationX", ivLegend.getMeasuredWidth() * -1, 0).setDuration(MENU_ANIMATION_DURATION_MS).start();
            mLegendVisible = true;
        }
    }

    /**
     * Adds the webcam layer to the map.
     * <p/>
     * hides the distance view, and shows the webcams markers
     */
    private void showWebcamLayer() {
        Utils.log("showWebcamLayer");
        ivDistanceView.setVisibility(View.GONE);
        if (mWebcamOverlay == null) {
            initWebcamLayer();
        }
        // Clearing the items, the cache and the bounding box means that, when the check below
        // runs, it requests webcams for the current view from scratch.
        mWebcamOverlay.removeAllItems();

        mMapView.getOverlays().add(mWebcamOverlay);
        mWebcamCache.clearCache();
        mWebcamBoundingBox = null;
        if (mWebcamCache == null || mWebcamCache.getMarkers() == null || mWebcamCache.getMarkers().size() == 0) {
            checkWebcamReleoad();
        }
        mWebcamsVisible = true;
    }

    private void initWebcamLayer() {
        // Webcam and POI overlays share mWebcamClickListener, which tells the marker types apart
        // by their related object.
        mWebcamOverlay = new MarkerItemizedOverlay(getActivity(), mWebcamCache, mWebcamClickListener, mMapViewReloadListener);
    }

    private void checkWebcamReleoad() {
        if (mMapView == null || mMapView.getBoundingBox() == null) {
            return;
        }
        // get top right and bottom left point
        LatLng topRight = new LatLng(mMapView.getBoundingBox().getLatNorth(), mMapView.getBoundingBox().getLonEast());
        LatLng bottomLeft = new LatLng(mMapView.getBoundingBox().getLatSouth(), mMapView.getBoundingBox().getLonWest());

        // Same containment rule as checkPoiReload: a request goes out only when the center has
        // left the last requested box.
        boolean requestNecessary = mWebcamBoundingBox == null ? true : !mWebcamBoundingBox.contains(mMapView.getCenter());

        if (requestNecessary) {
            Utils.log("load webcams");
            mWebcamBoundingBox = new BoundingBox(topRight, bottomLeft);
            GetWebcamsRequest getWebcamsRequest = new GetWebcamsRequest(topRight, bottomLeft, (int) mMapView.getZoomLevel(), (JSONObject) null, new WebcamsResultListener(getActivity(), mWebcamOverlay, mWebcamCache, mMapView), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network error opens the inherited error dialog with no message argument.
                    showErrorDialog(null);
                }
            });
            MyApplication.get().getRequestQueue().add(getWebcamsRequest);
        }
    }

    private void stopLoading() {
        // The progress layer is hidden only when a download service exists.
        if (mDownloadService != null) {
            mDownloadService.stopLoading();
            hideProgress();
        }
    }

    private void hideTimeline() {
        Utils.log("hideTimeline(" + mTimelineVisible + ")");
        if (mTimelineVisible) {
            Utils.log("hidetimeline do it");
            int measuredHeight = mTimeAnimationBar.getMeasuredHeight();
            // Before layout the height is 0, so nothing animates and mTimelineVisible stays true;
            // this lets a later call, as in onActivityCreated, retry.
            if (measuredHeight != 0) {
                ObjectAnimator.ofFloat(mTimeAnimationBar, "translationY", 0, measuredHeight * 1).setDuration(MENU_ANIMATION_DURATION_MS).start();
                ObjectAnimator.ofFloat(tvCopyright, "translationY", 0, measuredHeight * 1).setDuration(MENU_ANIMATION_DURATION_MS).start();
                mTimelineVisible = false;
            }
        }
    }

    private void hideProgress() {
        rlProgressLoading.setVisibility(View.GONE);
        mTimeAnimationBar.setPlayPauseStatus(true);
    }

    private void initViews() {
        // Runs hideTimeline first, then sets the visibility flags to true, so the call in
        // onActivityCreated still animates the bar away. The method ends with the grey layer
        // shown.
        hideTimeline();
        setBackgrounds();
        initButtons();
        initMap();

        mTimeAnimationBar.setTimeAnimationBarListener(mTimeAnimationBarListener);

        mTimelineVisible = true;

        mLegendVisible = true;
        mMenuBarVisible = true;

        showVLayer();
    }

    private void setBackgrounds() {
        MyApplication.get().getAccentColorGradient0();

        mTimeAnimationBar.updateBackgrounds();

        // progress bar color
        Drawable progressDrawable = mProgressBar.getProgressDrawable();
        // A multiply of 0xFF000000 zeroes the drawable's RGB channels, and the add term then
        // supplies the accent color, so the progress bar takes on the accent color while keeping
        // its own alpha.
        progressDrawable.setColorFilter(new LightingColorFilter(0xFF000000, MyApplication.get().getAccentColorGradient40()));
    }

    private void initButtons() {
        btUserLocation.setOnClickListener(onUserLocationClickListener);

        btZoomIn.setVisibility(View.GONE);
        btZoomOut.setVisibility(View.GONE);

        // Zoom buttons start hidden, and the fullscreen flag is reset.
        mFullscreenSelected = false;
    }

    private void hideZoomButtons() {
        btZoomIn.setVisibility(View.GONE);
        btZoomOut.setVisibility(View.GONE);
        // Opens the full 0 to 22 range, lifting any radar clamp set by updateMinMaxZoomLevels.
        mMapView.setMaxZoomLevel(22.0F);
        mMapView.setMinZoomLevel(0.0F);
    }

    /**
     * Writes the static bounds, applies them to the map, then clamps the current zoom. With a zoom
     * of 8 and a minimum of 11, the map is set to 11.
     */
    private void updateMinMaxZoomLevels(int maxZoom, int minZoom) {
        MapRadarFragment.RADAR_ZOOM_LEVEL_MAX = maxZoom;
        MapRadarFragment.RADAR_ZOOM_LEVEL_MIN = minZoom;
        mMapView.setMaxZoomLevel(MapRadarFragment.RADAR_ZOOM_LEVEL_MAX);
        mMapView.setMinZoomLevel(MapRadarFragment.RADAR_ZOOM_LEVEL_MIN);
        float currentZoom = mMapView.getZoomLevel();
        if (currentZoom < MapRadarFragment.RADAR_ZOOM_LEVEL_MIN) {
            mMapView.setZoom(MapRadarFragment.RADAR_ZOOM_LEVEL_MIN);
        }
        if (currentZoom > MapRadarFragment.RADAR_ZOOM_LEVEL_MAX) {
            mMapView.setZoom(MapRadarFragment.RADAR_ZOOM_LEVEL_MAX);
        }
    }

    private void initMap() {
        mMapView.setOnTouchListener(mMapTouchListener);
        mMapView.setUserLocationRequiredZoom(getStartZoomLevel());
        mMapView.setZoom(getStartZoomLevel());
        // Alpha 0 makes the map view's own background transparent.
        mMapView.setBackgroundColor(Color.argb(0, 255, 255, 255));

        mMapView.getTileProvider().setDiskCacheEnabled(false);

        mMapView.addListener(mMapListener);

        // Layers are built last, after the zoom, listener and tile provider settings are in place.
        initLayers();
    }

    private void toggleZoomButton(boolean on) {
        // On shows only zoom-out, and off shows only zoom-in.
        if (on) {
            btZoomIn.setVisibility(View.GONE);
            btZoomOut.setVisibility(View.VISIBLE);
        } else {
            btZoomIn.setVisibility(View.VISIBLE);
            btZoomOut.setVisibility(View.GONE);
        }
    }

    private void showVLayer() {
        vLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Always returns the radar minimum. As a side effect, the first call seeds mLastZoomLevel and
     * mCurrentZoomLevel.
     */
    private int getStartZoomLevel() {
        if (mLastZoomLevel == 0) {
            mLastZoomLevel = RADAR_ZOOM_LEVEL_MIN;
            mCurrentZoomLevel = RADAR_ZOOM_LEVEL_MIN;
        }
        return RADAR_ZOOM_LEVEL_MIN;
    }

    private void initLayers() {
        // The POI overlay must exist before the base layer, because initHereBaseLayer passes
        // mPoiOverlay into the layer's constructor.
        initPoiLayer();
        initHereBaseLayer();
        initWebcamLayer();
        initUserLocationLayer();
    }

    private void initPoiLayer() {
        mPoiOverlay = new MarkerItemizedOverlay(getActivity(), mPoiCache, mWebcamClickListener, mMapViewReloadListener);
    }

    private void initHereBaseLayer() {
        // Only webcam mode passes false as the last constructor argument; every other mode passes
        // true.
        if (startMode == MAP_RADAR_START_MODE_WEBCAM) {
            mHereLayer = new MapboxHereBaseLayer(getActivity(), mPoiCache, mPoiOverlay, mMapView, false);
        } else {
            mHereLayer = new MapboxHereBaseLayer(getActivity(), mPoiCache, mPoiOverlay, mMapView, true);
        }
        mMapView.setTileSource(mHereLayer);
    }

    private void initUserLocationLayer() {
        Location currentLocation = MyApplication.get().getCurrentLocation();
        LatLng latLng;
        if (currentLocation != null) {
            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else {
            // Uses a fixed coordinate when no location is known, so the marker and the initial
            // center are still defined.
            latLng = new LatLng(3, 2);
        }

        Marker userLocationMarker = new Marker("", "", latLng);
        userLocationMarker.addTo(mMapView);
        userLocationMarker.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_map_current_location)));

        List<Marker> markers = new ArrayList<Marker>();
        markers.add(userLocationMarker);

        // The marker goes into its own icon overlay with no gesture listener, so taps on it open
        // nothing.
        mUserLocationOverlay = new ItemizedIconOverlay(getActivity(), markers, null);
        mMapView.getOverlays().add(mUserLocationOverlay);

        mMapView.setCenter(latLng);
        mMapView.setZoom(getStartZoomLevel());
        mLastZoomLevel = getStartZoomLevel();
    }

    private void initCache() {
        // RadarDataCache is a singleton, so this clears radar data for every user of that cache,
        // not only this fragment.
        RadarDataCache.getInstance().clearMemoryCache();
        mWebcamCache = new MarkerCache();
        mPoiCache = new MarkerCache();
    }

    /****************************************
     * EVENT HANDLING
     ****************************************/

    @Override
    public void onResume() {
        super.onResume();

        setBackgroundGradient(getView());
        setBackgrounds();

        if (mMapView != null) {
            // Any radar overlay from before the pause is removed and its cached data dropped, so
            // the radar restarts from a clean state.
            removeRadarLayerAndClearCache();
        }

        if (mPoisVisible) {
            redrawMarkerIcons();
        }

        mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
        // Queues a marker reload one second after resuming; mReloadHandler ignores it while a
        // radar flag is set.
        mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, TILE_BASE_URL_RELOAD_MILLIS);

        resetSelectedMarker();
    }

    private void redrawMarkerIcons() {
        // Icons are rebuilt only when the app's color index changed since the last check. Every
        // cached marker is cast to PoiModel, so this cache must hold POI markers only.
        if (mLastColorIndex != MyApplication.get().getColorIndex()) {
            mLastColorIndex = MyApplication.get().getColorIndex();
            Iterator it = mPoiCache.getMarkers().iterator();
            while (it.hasNext()) {
                Marker userMarker = (Marker) it.next();
                PoiModel item = (PoiModel) userMarker.getRelatedObject();
                int weatherIconIdApp = item.getWeatherIcon();
                boolean isDaytime = item.isDaylight();
                double temp = item.getTemperature();

                Icon icon = new Icon(new BitmapDrawable(IconGenerator.getNavigateMarker(getActivity(), weatherIconIdApp, temp, isDaytime, false)));
                userMarker.setIcon(icon);
            }
        }
    }

    private void removeRadarLayerAndClearCache() {
        Utils.log("timer: removeRadarLayerAndClearCache");
        hideProgress();
        mTimeAnimationBar.stopTimer();
        mTimeAnimationBar.hideOverlay();
        // Overlays are removed and the radar cache cleared only once an animation overlay exists;
        // the progress layer and timer are reset in every case.
        if (mRadarAnimationOverlay != null) {
            if (mRadarAnimationOverlay != null) {
                mMapView.getOverlays().remove(mRadarAnimationOverlay);
            }
            if (mRadarOverlay != null) {
                mMapView.getOverlays().remove(mRadarOverlay);
            }
            RadarDataCache.getInstance().clearMemoryCache();
        }
    }

    private void resetSelectedMarker() {
        if (mSelectedMarker != null) {
            PoiModel item = null;
            // A webcam marker gets its plain icon back and the selection is cleared. A POI marker
            // has its icon regenerated with the unhighlighted flag and stays selected.
            if (mSelectedMarker.getRelatedObject() instanceof WebCamModel) {
                mSelectedMarker.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_marker_webcam)));
                mSelectedMarker = null;
            } else {
                item = (PoiModel) mSelectedMarker.getRelatedObject();
                int weatherIconIdApp = item.getWeatherIcon();
                boolean isDaytime = item.isDaylight();
                double temp = item.getTemperature();

                Icon icon = new Icon(new BitmapDrawable(IconGenerator.getNavigateMarker(getActivity(), weatherIconIdApp, temp, isDaytime, false)));
                mSelectedMarker.setIcon(icon);
            }
        }
    }

    @Override
    protected void onConnectionOnline() {
    }

    private void showRadarLayer() {
        Utils.log("showRadarLayer: " + mPrecipitationVisible + "-" + mLightningVisible);
        // Precipitation wins over lightning; with neither flag set, the map is only refreshed.
        if (mPrecipitationVisible) {
            showPrecipitationLayer();
        } else if (mLightningVisible) {
            showLightningLayer();
        } else {
            invalidateMap();
        }
    }

    private void showPrecipitationLayer() {
        Utils.log("showPrecipitationLayer");
        // Setting one flag and clearing the other keeps the two radar modes exclusive.
        mPrecipitationVisible = true;
        mLightningVisible = false;
        ivDistanceView.setVisibility(View.GONE);
        // Add layer
        if (mRadarOverlay != null) {
            mMapView.getOverlays().add(mRadarOverlay);
        }
        invalidateMap();
        calcMapScale();
    }

    private void showLightningLayer() {
        mLightningVisible = true;
        mPrecipitationVisible = false;
        Utils.log("showLightningLayer");
        // Only lightning mode shows the distance ring, and calcMapScale sizes it for the current
        // zoom.
        ivDistanceView.setVisibility(View.VISIBLE);
        // Add layer
        if (mRadarOverlay != null) {
            mMapView.getOverlays().add(mRadarOverlay);
        }
        invalidateMap();
        calcMapScale();
    }

    public void handleRequestError() {
        // The grey layer returns only in radar modes; marker modes leave the map as it is after a
        // failed request.
        if (mPrecipitationVisible || mLightningVisible) {
            showVLayer();
        }
    }

    private Handler mTileRequestCompletedHandler = new Handler() {
        // Both handlers use the no-argument Handler constructor, so they bind to the Looper of the
        // thread that constructs the fragment and handle messages there.
        public void handleMessage(Message msg) {
            // Refresh map after a tile request completed.
            mMapView.invalidate();
        }
    };

    private Handler mReloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Markers are not reloaded while a radar layer is shown.
            if (!mPrecipitationVisible && !mLightningVisible) {
                // Webcams take precedence when both marker flags are set.
                if (mWebcamsVisible) {
                    checkWebcamReleoad();
                } else if (mPoisVisible) {
                    checkPoiReload();
                }
            }
        }
    };

    /**
     * Listener class for the {@link MapView}, reacting to scroll and zoom
     * events.
     */
    private MapListener mMapListener = new MapListener() {

        @Override
        public void onScroll(ScrollEvent scrollEvent) {
            // only stop radar animation on user action
            Utils.log("timer: onScroll - " + scrollEvent.getUserAction());
            // Any user scroll stops playback and removes the radar overlay. The webcam cache and
            // bounding box are reset, so the reload 200 ms later fetches webcams for the new area.
            if (mMapView != null && scrollEvent.getUserAction()) {
                mTimeAnimationBar.stopTimer();
                removeRadarLayerAndClearCache();
                if (mWebcamsVisible) {
                    mWebcamCache.clearCache();
                    mWebcamBoundingBox = null;

                    mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                    mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, MARKER_RELOAD_MILLIS);
                }
            }
        }

        @Override
        public void onZoom(ZoomEvent zoomEvent) {
            // A zoom changes marker density, so the active marker cache and box are dropped and a
            // reload is queued in 200 ms. Without markers, only the distance ring is resized.
            if (mWebcamsVisible) {
                mWebcamCache.clearCache();
                mWebcamBoundingBox = null;
                mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, MARKER_RELOAD_MILLIS);
            } else if (mPoisVisible) {
                mPoiCache.clearCache();
                mPoiBoundingBox = null;
                mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, MARKER_RELOAD_MILLIS);
            } else {
                calcMapScale();
            }
        }

        @Override
        public void onRotate(RotateEvent rotateEvent) {
        }
    };

    /*****************************************
     * Utility functions
     */
    private void calcMapScale() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Meters per pixel at the center latitude times the screen width gives the window width in
        // meters. For example, 10 m/px on a 1080 px screen gives 10800 m, a 10000 m ring and a
        // 1000 px image width.
        double metersPerPixels = mMapView.getProjection().groundResolution(mMapView.getCenter().getLatitude());

        // get width in pixels and convert to meters
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        double distanceWindowMeters = width * metersPerPixels;

        int bestCircleDistanceMeters = getBestCircleDistance(distanceWindowMeters);
        int newDistanceWidthInPx = (int) (bestCircleDistanceMeters / metersPerPixels);
        Utils.log("calcMapScale", "zoom level: " + mMapView.getZoomLevel());
        Utils.log("calcMapScale", "meter per px: " + metersPerPixels);
        Utils.log("calcMapScale", "distance window: " + distanceWindowMeters);
        Utils.log("calcMapScale", "radius window: " + distanceWindowMeters / 2);
        Utils.log("calcMapScale", "new ring_white with in px: " + newDistanceWidthInPx);
        ivDistanceView.setImageResource(getBestCircleResource(distanceWindowMeters / 2));

        ViewGroup.LayoutParams params = ivDistanceView.getLayoutParams();
        params.width = newDistanceWidthInPx;
        ivDistanceView.setLayoutParams(params);
    }

    private int getBestCircleResource(double largeRadius) {
        int bestDrawable = 0;

        bestDrawable = R.drawable.radar_circle;

        return bestDrawable;
    }

    /**
     * Each bracket doubles, and the result is half its upper bound, so a 25000 m window gets
     * 20000. Windows under 10000 m always get 5000, even when that is wider than the window;
     * windows of 320000 m or more get 320000.
     */
    private int getBestCircleDistance(double distanceWindow) {

        if (distanceWindow < 10000) {
            return 5000;
        } else if (distanceWindow < 20000) {
            return 10000;
        } else if (distanceWindow < 40000) {
            return 20000;
        } else if (distanceWindow < 80000) {
            return 40000;
        } else if (distanceWindow < 160000) {
            return 80000;
        } else if (distanceWindow < 320000) {
            return 160000;
        } else {
            return 320000;
        }
    }

    public void animateToInitialLocation(Location location) {
        // A null location is ignored, and the map stays where it is.
        if (location != null) {
            LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            MapController controller = mMapView.getController();
            controller.animateTo(myLocation);
        }
    }

    private View.OnClickListener onUserLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Location lastLocation = MyApplication.get().getCurrentLocation();
            // Nothing happens without a known location. Otherwise the map pans there, stops any
            // radar download, shows the grey layer and queues a fresh webcam lookup one second
            // later.
            if (lastLocation != null) {
                LatLng newLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                MapController mapController = mMapView.getController();
                mapController.animateTo(newLocation);

                stopLoading();
                showVLayer();

                mWebcamCache.clearCache();
                mWebcamBoundingBox = null;
                mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, TILE_BASE_URL_RELOAD_MILLIS);
            }
        }
    };

    private View.OnTouchListener mMapTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // multi-touch is consumed unless webcams or pois are shown
            boolean consume = true;

            // Returning true keeps multi-touch from the map, which blocks pinch gestures in radar
            // mode; single touches and all touches in marker modes pass through.
            if (mWebcamsVisible || mPoisVisible || event.getPointerCount() <= 1) {
                consume = false;
                // The first touch in radar mode tears down playback, downloads, layer info and
                // overlays. The radar flags stay set, so later reload messages still skip marker
                // loading.
                if (event.getAction() == MotionEvent.ACTION_DOWN && (mLightningVisible || mPrecipitationVisible)) {
                    showVLayer();
                    if (mDownloadService != null) {
                        mDownloadService.stopLoading();
                    }

                    RadarDataCache.getInstance().setLayerInfoModel(null);
                    mTimeAnimationBar.stopTimer();
                    mTimeAnimationBar.hideOverlay();
                    stopLoading();
                    removeRadarLayerAndClearCache();
                    hideRadarLayer();
                    hideTimeline();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger queues a reload one second later and replaces any pending
                    // one, so a series of drags leads to a single request.
                    mReloadHandler.removeMessages(TILE_BASE_URL_RELOAD_MSG);
                    mReloadHandler.sendEmptyMessageDelayed(TILE_BASE_URL_RELOAD_MSG, TILE_BASE_URL_RELOAD_MILLIS);
                }
            }

            return consume;
        }
    };

    private TimeAnimationBar.TimeAnimationBarListener mTimeAnimationBarListener = new TimeAnimationBar.TimeAnimationBarListener() {

        @Override
        public void onTimeAnimationStopped() {

        }

        @Override
        public void onTimeAnimationStarted() {
            // When playback starts, the grey layer, the marker layers and the static radar overlay
            // are cleared, so only animation frames are drawn.
            hideVLayer();
            hideWebcamLayer();
            hidePoisLayer();
            hideRadarLayer();
        }

        @Override
        public void onTimeFrameProgressChanged(int progress) {
            // Called for each progress tick; the overlay method maps the progress to a time step.
            setRadarAnimationOverlay(progress);
        }
    };

    private ItemizedIconOverlay.OnItemGestureListener<Marker> mWebcamClickListener = new ItemizedIconOverlay.OnItemGestureListener<Marker>() {

        @Override
        public boolean onItemLongPress(int index, Marker marker) {
            return false;
        }

        @Override
        public boolean onItemSingleTapUp(int index, Marker marker) {
            // Returning true consumes the tap, so the map does not handle it further.
            boolean consume = true;

            if (getActivity() == null) {
                return false;
            }

            Intent intent = null;
            Object markerObj = marker.getRelatedObject();

            // open new activity and pass the marker related object
            mSelectedMarker = marker;
            if (markerObj instanceof WebCamModel) {
                WebCamModel webCam = (WebCamModel) marker.getRelatedObject();
                Utils.log("timelapse: " + webCam.getTimeLapse());
                Utils.log("timelapse_url: " + (webCam.getTimeLapse() != null && webCam.getTimeLapse().getDayTimeLapse() != null
                        ? webCam.getTimeLapse().getDayTimeLapse().getLink() : null));
                intent = new Intent(getActivity(), WebcamDetailActivity.class);
                if (locationModel != null) {
                    intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                }
                marker.setIcon(new Icon(getResources().getDrawable(R.drawable.ic_marker_webcam)));
            } else {
                intent = new Intent(getActivity(), PoiDetailActivity.class);
                PoiModel item = (PoiModel) marker.getRelatedObject();
                int weatherIconIdApp = item.getWeatherIcon();
                boolean isDaytime = item.isDaylight();
                double temp = item.getTemperature();

                // The last argument true draws the highlighted variant, and resetSelectedMarker
                // later redraws it with false.
                Icon icon = new Icon(new BitmapDrawable(IconGenerator.getNavigateMarker(getActivity(), weatherIconIdApp, temp, isDaytime, true)));
                marker.setIcon(icon);
            }
            // Webcams go under "webcam_data" and POIs under "data"; the related object must be
            // Parcelable, or this cast throws.
            intent.putExtra(markerObj instanceof WebCamModel ? "webcam_data" : "data", (Parcelable) marker.getRelatedObject());
            startActivity(intent);
            return consume;
        }
    };

}
