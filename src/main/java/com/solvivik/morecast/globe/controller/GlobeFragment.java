/*
 * Hosts an interactive 3D globe. onCreateView builds a GlobeController and defers the scene setup
 * to a post-surface runnable: atmosphere, stars, country borders, city labels, the camera fly-in,
 * gesture handling, the layer menu, the tile-load delegate and the event video markers. The menu's
 * layer-selection callback routes into activateAnimatedLayer, which keeps at most one animated
 * tile layer on the controller at a time. The tile delegate reports frame loads back so the menu
 * can stop its loading spinner and start playback on the UI thread. Gesture callbacks share
 * previousGlobePosition and startGlobePosition to detect camera movement and track pans and zooms,
 * and rbVideos listens to its event bus only between onStart and onStop.
 */
package com.solvivik.morecast.globe.controller;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavan.maply.ComponentObject;
import com.ixlavan.maply.GlobeController;
import com.ixlavan.maply.LayerThread;
import com.ixlavan.maply.MaplyBaseController;
import com.ixlavan.maply.MaplyTileID;
import com.ixlavan.maply.MarkerInfo;
import com.ixlavan.maply.Point2d;
import com.ixlavan.maply.Point3d;
import com.ixlavan.maply.QuadImageTileLayer;
import com.ixlavan.maply.RemoteTileSource;
import com.ixlavan.maply.ScreenMarker;
import com.ixlavan.maply.SelectedObject;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.globe.atmosphere.GlobeAtmosphere;
import com.solvivik.morecast.globe.atmosphere.MaplyStarModel;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;
import com.solvivik.morecast.globe.lightning.LightningShader;
import com.solvivik.morecast.globe.overlayobjects.CityLabels;
import com.solvivik.morecast.globe.overlayobjects.CountriesBorders;
import com.solvivik.morecast.globe.overlayobjects.IOverlayObjectListener;
import com.solvivik.morecast.globe.redbullvideos.RedBullVideoLocationModel;
import com.solvivik.morecast.globe.redbullvideos.RedBullVideoModel;
import com.solvivik.morecast.globe.redbullvideos.RedBullVideos;
import com.solvivik.morecast.globe.redbullvideos.RedbullEventAdapter;
import com.solvivik.morecast.globe.weatherlayers.RampShader;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.ui.activity.BaseActivity;

/**
 * Also acts as the event list callback, so tapping an entry in the list (onItemClicked) selects
 * its location marker and then starts that video.
 */
public class GlobeFragment extends Fragment implements RedbullEventAdapter.RedbullEventListCallback {


    /**
     * Argument key under which newInstance stores the optional start mode; onCreateView reads it
     * back into selectedStartMode.
     */
    public static final String FRAGMENT_START_MODE_KEY = "FRAGMENT_START_MODE_KEY";

    /**
     * Start-mode values, compared case-insensitively at the end of the post-surface setup; each
     * one triggers the matching menu click, while null or any other value leaves no layer
     * selected.
     */
    private static final String PRECIPITATION_MODE = "precipitation";
    private static final String TEMPERATURE_MODE = "temperature";
    private static final String LIGHTNING_MODE = "lightning";
    private static final String REDBULL_MODE = "redbull";

    /**
     * Replaced on every onCreateView, where the previous instance is shut down first; onDestroy
     * shuts down the last one.
     */
    private GlobeController globeController = null;

    /**
     * Passed to setZoomLimits. The Z of the geo position is the camera height, and globeDidMove
     * also clamps Z back to ZOOM_MAX. ZOOM_MIN is the lower bound used when computing a
     * declustering camera.
     */
    private static float ZOOM_MIN = 0.01f;
    private static float ZOOM_MAX = 3;

    private CountriesBorders countriesBorders;
    private FrameLayout flVignette;
    @Nullable
    private String selectedStartMode = null;

    /**
     * Stores a new Point3d built from the current camera position as the baseline that
     * globePositionChanged compares against.
     */
    private void updatePreviousGlobePosition() {
        previousGlobePosition = new Point3d(this.globeController.getPositionGeo());
    }

    /**
     * Exact float comparison of X, Y and Z against the stored baseline, so any difference counts
     * as movement. previousGlobePosition must already be set; the setup runnable does this before
     * installing the gesture delegate.
     */
    private boolean globePositionChanged() {
        return previousGlobePosition.getX() != this.globeController.getPositionGeo().getX() ||
                previousGlobePosition.getY() != this.globeController.getPositionGeo().getY() ||
                previousGlobePosition.getZ() != this.globeController.getPositionGeo().getZ();
    }

    private Point3d previousGlobePosition;
    /**
     * Set only when a user-driven move starts; globeDidStopMoving compares against it to tell a
     * pan from a zoom.
     */
    private Point3d startGlobePosition;
    private View rootView;

    /**
     * Fallback target in degrees, used when the location model has no pinpoint coordinate.
     */
    private float defaultUserLat = 48.20849f;
    private float defaultUserLon = 16.37208f;
    /**
     * 3 * 0.6 = 1.8 is the final camera height. The starting height is 3 * 4 = 12, well above
     * ZOOM_MAX, so the camera begins far out and descends over initialAnimationDuration.
     */
    private float defaultHeight = ZOOM_MAX * 0.6f;
    private float initialHeight = ZOOM_MAX * 4;
    private float initialAnimationDuration = 2.0f;

    /**
     * Scales the pin bitmap before dp conversion; for example, a 200 px wide image becomes
     * pxFromDp(20).
     */
    private static float LOCATION_PIN_SIZE_FACTOR = 0.1f;
    private static float LOCATION_CHANGE_ANIM_DURATION = 3.0f;
    private static float LOCATION_CHANGE_ZOOM_OUT = 1.2f;
    private static float LOCATION_CHANGE_ZOOM_IN = 0.6f;

    /**
     * Marker, its style info and the handle returned by addScreenMarker; updateUserPositionPin
     * needs the handle to remove the old pin before adding a new one.
     */
    private ScreenMarker userPositionMarker;
    private MarkerInfo userPositionMarkerInfo;
    private ComponentObject userPositionObject;

    private LinearLayout llGlobeViewHolder;
    private FrameLayout flGlobeMenu;
    private GlobeMenu globeMenu;
    private GlobeAtmosphere globeAtmosphere;

    /**
     * The one animated tile layer currently on the globe, or null. It is set and cleared in
     * activateAnimatedLayer and read by the animation controls and the tile delegate.
     */
    private QuadImageTileLayer activeAnimatedWeatherLayer = null;

    /**
     * Passed to WeatherLayers.getAnimatedLayer so that tile loads of the animated layer report
     * back here. It is assigned in the setup runnable before the start-mode menu click runs.
     */
    private RemoteTileSource.TileSourceDelegate animatedTileSourceDelegate = null;

    private PinPointWeather pinPointWeather;

    private CityLabels cityLabels;

    private RelativeLayout redBullListLayer;
    private ImageView ivListLocationBackButton;
    private TextView tvListLocationTitle;
    private FloatingActionButton recyclerViewCloseBtn;
    private ProgressBar rbLocationProgress;

    private LocationModel locationModel;
    private Favorites favorites;

    private RedBullVideos rbVideos;

    /**
     * Chooses the delay before a list-clicked video starts: 10 ms when true, otherwise 1000 ms.
     */
    private boolean isDetailVideos = false;

    /**
     * Always writes the key, even for a null mode; containsKey is then true and getString yields
     * null, so selectedStartMode stays null.
     */
    public static GlobeFragment newInstance(@Nullable String selectedStartMode) {
        GlobeFragment fragment = new GlobeFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_START_MODE_KEY, selectedStartMode);
        fragment.setArguments(args);
        return fragment;
    }

    public static GlobeFragment newInstance() {
        return newInstance(null);
    }

    public GlobeFragment() {
        // Required empty public constructor
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read on every view creation, so a recreated view reapplies the same start
        // mode.
        if (getArguments() != null && getArguments().containsKey(FRAGMENT_START_MODE_KEY)) {
            selectedStartMode = getArguments().getString(FRAGMENT_START_MODE_KEY);
        }

        // Both models are fetched fresh from the DataProvider singleton each time the view is
        // built.
        locationModel = DataProvider.get().getLocationModel();
        favorites = DataProvider.get().getFavorites();

        TrackingManager.get().trackPage("Globe");

        rootView = inflater.inflate(R.layout.fragment_globe, container, false);
        redBullListLayer = (RelativeLayout) rootView.findViewById(R.id.redBullListLayer);
        rbLocationProgress = (ProgressBar) rootView.findViewById(R.id.rbLocationProgress);
        flVignette = (FrameLayout) rootView.findViewById(R.id.flVignette);
        flGlobeMenu = (FrameLayout) rootView.findViewById(R.id.flGlobeMenu);
        // The bottom margin equals the system bar inset so the menu clears the navigation bar; the
        // cast requires the host activity to be a BaseActivity.
        LinearLayout llGlobeMenu = (LinearLayout) rootView.findViewById(R.id.llGlobeMenu);
        LinearLayout.LayoutParams globeMenuParams = (LinearLayout.LayoutParams) llGlobeMenu.getLayoutParams();
        globeMenuParams.setMargins(0, 0, 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
        llGlobeMenu.setLayoutParams(globeMenuParams);

        llGlobeViewHolder = (LinearLayout) rootView.findViewById(R.id.llGlobeViewHolder);

        // A recreated view would otherwise leave the earlier controller running next to the new
        // one.
        if (globeController != null) {
            globeController.shutdown();
        }
        globeController = new GlobeController(getActivity());
        // Both shader classes are reset before the new controller can build any weather layer that
        // uses them.
        RampShader.resetShaders();
        LightningShader.resetShaders();
        globeController.setZoomLimits(ZOOM_MIN, ZOOM_MAX);
        // Everything that needs a live rendering surface runs in this runnable. The controller's
        // content view is only attached to the holder after the runnable has been registered, at
        // the end of onCreateView.
        globeController.addPostSurfaceRunnable(new Runnable() {
            @Override
            public void run() {
                // The vignette starts fading one second after the surface is ready.
                fadeOutVignette();

                globeAtmosphere = new GlobeAtmosphere(globeController);
                globeAtmosphere.setSunIsCamera(true);
                globeAtmosphere.setUseFlatMap(true);
                addStars();

                countriesBorders = new CountriesBorders(globeController);
                // Borders and city labels load asynchronously and are added only when their
                // onLoaded callbacks fire.
                countriesBorders.loadBorders(new IOverlayObjectListener() {
                    @Override
                    public void onLoaded(boolean success) {
                        countriesBorders.addBorders();
                    }
                });

                cityLabels = new CityLabels();
                cityLabels.loadCities(new IOverlayObjectListener() {
                    @Override
                    public void onLoaded(boolean success) {
                        cityLabels.addCities(globeController);
                    }
                });

                // With a pinpoint, the three-argument overload keeps the current camera height.
                // Otherwise the camera jumps to initialHeight over the default spot and then
                // animates down to defaultHeight. FromDegrees converts the degrees into the radian
                // values that setPositionGeo takes.
                if (locationModel != null && locationModel.getPinpointCoordinate() != null) {
                    animateToGeoPosition((float) locationModel.getPinpointCoordinate().getLon(), (float) locationModel.getPinpointCoordinate().getLat(), initialAnimationDuration);
                } else {
                    Point2d userGeoPosition = Point2d.FromDegrees(defaultUserLon, defaultUserLat);
                    globeController.setPositionGeo(userGeoPosition.getX(), userGeoPosition.getY(), initialHeight);
                    animateToGeoPosition(defaultUserLon, defaultUserLat, defaultHeight, initialAnimationDuration);
                }

                // PinPointWeather draws into rootView, so rootView must already be inflated, which
                // onCreateView guarantees.
                pinPointWeather = new PinPointWeather(globeController, getActivity(), rootView);
                // Sets the baseline before the delegate is installed, so that globePositionChanged
                // never sees a null previousGlobePosition.
                updatePreviousGlobePosition();
                globeController.gestureDelegate = new GlobeController.GestureDelegate() {
                    @Override
                    public void userDidSelect(GlobeController globeController, SelectedObject[] selectedObjects, Point2d point2d, Point2d point2d1) {
                        // With several hits, only a cluster is handled: the camera moves over one
                        // time unit to a position computed to split the cluster apart.
                        if (selectedObjects.length > 1) {
                            if (selectedObjects[0].isPartOfCluster()) {
                                Point3d newCameraloc = GlobeUtils.cameraPositionForDeclusteringSelection(selectedObjects, ZOOM_MIN, globeController.getPositionGeo().getZ());
                                globeController.animatePositionGeo(newCameraloc.getX(), newCameraloc.getY(), newCameraloc.getZ(), 1.0);
                            }
                        } else if (selectedObjects.length == 1) {
                            // With one hit, an exact class match on userObject identifies event
                            // location markers; the marker is refreshed, then selected and flown
                            // to.
                            ScreenMarker marker = (ScreenMarker) selectedObjects[0].selObj;
                            if (marker != null && marker.userObject != null) {
                                @SuppressWarnings("rawtypes") Class classCast = marker.userObject.getClass();
                                if (classCast.equals(RedBullVideoLocationModel.class)) {
                                    rbVideos.updateMarker(marker, getActivity());
                                    selectMarker((RedBullVideoLocationModel) marker.userObject);
                                }
                            }
                        }
                    }

                    @Override
                    public void userDidTap(GlobeController globeController, Point2d point2d, Point2d point2d1) {
                        // Taps on or outside the globe both leave an open event detail selection.
                        if (rbVideos.isDetailVideos()) {
                            rbVideos.deselectRedbullEvent();
                        }
                    }

                    @Override
                    public void userDidTapOutside(GlobeController globeController, Point2d point2d) {
                        if (rbVideos.isDetailVideos()) {
                            rbVideos.deselectRedbullEvent();
                        }
                    }

                    @Override
                    public void userDidLongPress(GlobeController globeController, SelectedObject[] selectedObjects, Point2d point2d, Point2d point2d1) {

                        // A long press opens pin-point weather at the second screen point, but
                        // only when it isn't already visible and the event layer is inactive.
                        if (pinPointWeather != null && !pinPointWeather.getVisible() && !globeMenu.isRedBullEventsLayerActive())
                        {
                            pinPointWeather.activateWithPointOnScreen(point2d1);
                            globeMenu.updateTogglePinPointButtonVisibility();
                        }
                    }

                    @Override
                    public void globeDidStartMoving(GlobeController globeController, boolean userMotion) {
                        // Programmatic animations are ignored here, so only gestures set the start
                        // position.
                        if (userMotion) {
                            startGlobePosition = new Point3d(globeController.getPositionGeo());
                        }
                    }

                    @Override
                    public void globeDidStopMoving(GlobeController globeController, Point3d[] points3d, boolean userMotion) {
                        // A change in X or Y counts as a pan and a change in Z as a zoom; one
                        // gesture can record both.
                        if (startGlobePosition != null && userMotion) {
                            if (startGlobePosition.getX() != globeController.getPositionGeo().getX() ||
                                    startGlobePosition.getY() != globeController.getPositionGeo().getY()) {
                                TrackingManager.get().trackClick("Globe Pan");
                            }
                            if (startGlobePosition.getZ() != globeController.getPositionGeo().getZ()) {
                                TrackingManager.get().trackClick("Globe Zoom");
                            }
                        }
                    }

                    @Override
                    public void globeDidMove(GlobeController globeController, Point3d[] points3d, boolean userMotion) {
                        // Runs on every move. When the position has changed, the height is clamped
                        // to ZOOM_MAX, border visibility follows the event-layer state, and the
                        // pin-point overlay is repositioned. The baseline is refreshed on every
                        // call, changed or not.
                        if (globePositionChanged()) {
                            if (globeController.getPositionGeo().getZ() > ZOOM_MAX) {
                                globeController.setPositionGeo(globeController.getPositionGeo().getX(), globeController.getPositionGeo().getY(), ZOOM_MAX);
                            }
                            countriesBorders.updateCountryBordersVisibility(globeMenu.isRedBullEventsLayerActive());

                            if (pinPointWeather != null) {
                                pinPointWeather.updateSceenPositionFromGeoPosition();
                            }
                        }
                        updatePreviousGlobePosition();
                    }
                };

                // layerSelected first shows the hidden event list when the event layer is chosen,
                // then always delegates to activateAnimatedLayer and returns its result.
                globeMenu = new GlobeMenu(globeController, locationModel, flGlobeMenu, new IWeatherLayerSelection() {
                    @Override
                    public WeatherLayers.WeatherLayerWithAnimationData layerSelected(WeatherLayers.EWeatherLayerType weatherLayer) {
                        if(redBullListLayer.getVisibility() == View.GONE && weatherLayer == WeatherLayers.EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS){
                            rbVideos.showRedBullLayer();
                            globeMenu.changeRedbullClickable();
                        }
                        return activateAnimatedLayer(weatherLayer);
                    }
                }, new IWeatherLayerAnimation() {
                    @Override
                    public void playActiveLayer() {
                        // Playback controls forward to WeatherLayers with whatever layer is
                        // active; the progress getter reports 0 and the setter does nothing when
                        // there is none.
                        WeatherLayers.playLayerAnimation(activeAnimatedWeatherLayer);
                    }

                    @Override
                    public void pauseActiveLayer() {
                        WeatherLayers.pauseLayerAnimation(activeAnimatedWeatherLayer);
                    }

                    @Override
                    public void rewindActiveLayer() {
                        WeatherLayers.rewindLayerAnimation(activeAnimatedWeatherLayer);
                    }

                    @Override
                    public float getAnimationProgress() {
                        return activeAnimatedWeatherLayer != null ? WeatherLayers.getAnimationProgress(activeAnimatedWeatherLayer) : 0;
                    }

                    @Override
                    public void setAnimationProgress(float progress) {
                        if (activeAnimatedWeatherLayer != null) {
                            WeatherLayers.setAnimationProgress(activeAnimatedWeatherLayer, progress);
                        }
                    }
                });

                // The menu needs the pin-point, atmosphere and border objects created above, so
                // these calls must come after them.
                globeMenu.setPinPointWeather(pinPointWeather);
                globeMenu.setAtmosphere(globeAtmosphere);

                globeMenu.showWeatherLayersSelectionButtons(2000);
                globeMenu.setCountriesBorders(countriesBorders);

                // Draws the pin once the controller is ready; the call returns early when there is
                // no pinpoint coordinate.
                updateUserPositionPin();

                animatedTileSourceDelegate = new RemoteTileSource.TileSourceDelegate() {
                    @Override
                    public void tileDidLoad(Object tileSource, MaplyTileID tileID, int frame) {

                        // Only the level-0 tile of the last frame counts as fully loaded. For
                        // example, with 5 frames complete.length is 5, so frame 4 or later
                        // triggers. The menu update is posted to the UI thread because this
                        // callback arrives off it.
                        if (activeAnimatedWeatherLayer == null)
                            return;

                        final QuadImageTileLayer.FrameStatus frameStatus = activeAnimatedWeatherLayer.getFrameStatus();
                        if (frameStatus == null)
                            return;

                        if (tileID.level == 0) {
                            if (frame >= frameStatus.complete.length - 1) {
                                // last frame
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (globeMenu != null) {
                                                if (globeMenu.isLoading()) {
                                                    globeMenu.stopLoadingAnimation();
                                                }
                                                if (!globeMenu.isPlaying()){
                                                    globeMenu.startAnimation();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void tileDidNotLoad(Object tileSource, MaplyTileID tileID, int frame) {
                        // Any tile failure stops the spinner. The activity is captured once and
                        // checked, since the fragment may have been detached by the time the
                        // callback arrives.
                        final androidx.fragment.app.FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                globeMenu.stopLoadingAnimation();
                            }
                        });
                    }
                };

                // init receives the controller and menu before the bus subscription and the data
                // load; the list callback and views are attached afterwards.
                rbVideos = new RedBullVideos();
                rbVideos.init(globeController, getActivity(), globeMenu);
                rbVideos.subscribeToEventBus();
                rbVideos.loadRedBullLocationsAndVideos();
                rbVideos.setEventListCallback(GlobeFragment.this);
                rbVideos.setRedBullListLayer(redBullListLayer);
                rbVideos.setRbLocationProgress(rbLocationProgress);

                // The start mode is applied last, once every object the menu click relies on
                // exists.
                if (PRECIPITATION_MODE.equalsIgnoreCase(selectedStartMode)) {
                    globeMenu.preformClickRain();
                } else if (LIGHTNING_MODE.equalsIgnoreCase(selectedStartMode)) {
                    globeMenu.preformClickLightning();
                } else if (TEMPERATURE_MODE.equalsIgnoreCase(selectedStartMode)) {
                    globeMenu.preformClickTemperature();
                } else if (REDBULL_MODE.equalsIgnoreCase(selectedStartMode)) {
                    globeMenu.preformClickRedbull();
                }

            }
        });
        llGlobeViewHolder.addView(globeController.getContentView());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a stop (e.g. a video was opened) the event list listens again.
        if (rbVideos != null) {
            rbVideos.subscribeToEventBus();
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart, so the event bus subscription exists only while the fragment is
        // started.
        if (rbVideos != null) {
            rbVideos.unsubscribeFromEventBus();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers are removed and the reference is cleared, so later lifecycle calls and pending
        // delayed runnables skip rbVideos.
        if (rbVideos != null) {
            rbVideos.deleteMarkers();
            rbVideos = null;
        }
        if(globeController != null){
            globeController.shutdown();
        }
    }

    private void addStars() {
        // The star catalog is parsed and added as a task on the controller's working thread;
        // ThreadCurrent is used because the task already runs on that thread.
        final MaplyStarModel particleAdapter = new MaplyStarModel(globeController);
        LayerThread layerThread = globeController.getWorkingThread();
        layerThread.addTask(new Runnable() {
            @Override
            public void run() {
                particleAdapter.parseStarsCatalog();
                particleAdapter.addToGlobeController(globeController, MaplyBaseController.ThreadMode.ThreadCurrent);
            }
        });
    }

    /**
     * Takes degrees and keeps the current camera height, animating only the longitude and
     * latitude.
     */
    public void animateToGeoPosition(float longitude, float latitude, float animationTime) {
        Point2d nycGeo = Point2d.FromDegrees(longitude, latitude);

        globeController.animatePositionGeo(nycGeo.getX(), nycGeo.getY(), globeController.getPositionGeo().getZ(), animationTime);
    }

    /**
     * Same as the overload above, but also animates to the given height.
     */
    public void animateToGeoPosition(float longitude, float latitude, float zoomLevel, float animationTime) {
        Point2d nycGeo = Point2d.FromDegrees(longitude, latitude);

        globeController.animatePositionGeo(nycGeo.getX(), nycGeo.getY(), zoomLevel, animationTime);
    }

    /**
     * Returns null when the tap deselected a layer or no layer could be built, and otherwise the
     * selected layer's data. For example, tapping temperature while temperature is active removes
     * the tile layer, sets layerWasDeactivated, clears the active type and returns null. Tapping
     * lightning twice runs the else branch both times, because no tile layer is ever removed; the
     * second tap clears the type through the equality check inside.
     */
    public WeatherLayers.WeatherLayerWithAnimationData activateAnimatedLayer(WeatherLayers.EWeatherLayerType weatherLayerType) {
        WeatherLayers.WeatherLayerWithAnimationData animLayerData = null;

        boolean layerWasDeactivated = false;
        // Any existing tile layer is removed first, so at most one animated layer is ever on the
        // globe.
        if (activeAnimatedWeatherLayer != null) {
            globeController.removeLayer(activeAnimatedWeatherLayer);
            activeAnimatedWeatherLayer = null;
            layerWasDeactivated = true;
        }

        // this is only relevant when the user taps the currently active layer => it shall be removed and set to null
        if (globeMenu.activeWeatherLayerType == weatherLayerType && layerWasDeactivated) {
            globeMenu.activeWeatherLayerType = null;
        } else {

            // lightning and Red Bull event layers add no tile layer here, only their selection state is tracked
            if(weatherLayerType == WeatherLayers.EWeatherLayerType.WEATHER_LAYER_LIGHTNING ||
                    weatherLayerType == WeatherLayers.EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS) {
                if (weatherLayerType == globeMenu.activeWeatherLayerType) {
                    globeMenu.activeWeatherLayerType = null;
                } else {
                    globeMenu.activeWeatherLayerType = weatherLayerType;
                    animLayerData = new WeatherLayers.WeatherLayerWithAnimationData(weatherLayerType, null, 0, 0);
                }
            } else {
                // Data can come back with a null layer; the type is then still marked active, but
                // nothing is added and no spinner starts.
                animLayerData = WeatherLayers.getAnimatedLayer(globeController, weatherLayerType, animatedTileSourceDelegate);

                if (animLayerData != null) {
                    globeMenu.activeWeatherLayerType = weatherLayerType;
                    activeAnimatedWeatherLayer = animLayerData.layer;

                    if (activeAnimatedWeatherLayer != null) {
                        globeController.addLayer(activeAnimatedWeatherLayer);
                        globeMenu.startLoadingAnimation();
                    }
                }
            }
        }

        return animLayerData;
    }

    public void updateUserPositionPin() {
        // Returns early unless the controller, the model and an attached activity all exist,
        // because getResources and the activity's looper are needed below.
        if (globeController == null || locationModel == null || getActivity() == null || !isAdded()) {
            return;
        }

        MapCoordinateModel mapCoordinate = locationModel.getPinpointCoordinate();

        if (mapCoordinate == null) {
            return;
        }

        // Converts degrees to radians by hand, giving the same values as Point2d.FromDegrees.
        Point2d posGeo = new Point2d(mapCoordinate.getLon() * Math.PI / 180.0, mapCoordinate.getLat() * Math.PI / 180.0);

        // The marker and its info are created once and reused; later calls only move loc.
        if (userPositionMarker == null) {
            userPositionMarker = new ScreenMarker();
            userPositionMarker.image = BitmapFactory.decodeResource(getResources(), R.drawable.globe_location_pin);
            userPositionMarker.size = new Point2d(GlobeUtils.pxFromDp(userPositionMarker.image.getWidth() * LOCATION_PIN_SIZE_FACTOR), GlobeUtils.pxFromDp(userPositionMarker.image.getHeight() * LOCATION_PIN_SIZE_FACTOR));
            userPositionMarker.selectable = false;
        }

        if (userPositionMarkerInfo == null) {
            userPositionMarkerInfo = new MarkerInfo();
            // Draw priority 1002 sets the pin's drawing order relative to other objects.
            userPositionMarkerInfo.setDrawPriority(1000 + 2);
            userPositionMarkerInfo.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        userPositionMarker.loc = posGeo;

        // The previous pin object is removed before re-adding, so repeated calls leave a single
        // pin.
        if (userPositionObject != null) {
            globeController.removeObject(userPositionObject, MaplyBaseController.ThreadMode.ThreadCurrent);
        }

        userPositionObject = globeController.addScreenMarker(userPositionMarker, userPositionMarkerInfo, MaplyBaseController.ThreadMode.ThreadCurrent);

        Handler handler = new Handler(getActivity().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, (long) (LOCATION_CHANGE_ANIM_DURATION * 1000));
    }

    /**
     * Removes the pin from the globe, but keeps the marker and info for reuse by
     * updateUserPositionPin.
     */
    public void removeUserLocationPin() {
        if (userPositionObject != null) {
            globeController.removeObject(userPositionObject, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }


    /**
     * Only swaps the model; the pin is not redrawn until updateUserPositionPin runs.
     */
    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    /**
     * Waits 1000 ms, then crossfades the vignette out over 500 ms.
     */
    private void fadeOutVignette() {
        flVignette.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.crossfadeViews(flVignette, null, false, true, 500, true);
            }
        }, 1000);
    }


    @Override
    public void onItemClicked(final RedBullVideoModel eventModel) {
        Utils.log("Animate on event click");
        // Selects the event's location marker when its cluster id resolves, then starts the video
        // after the delay. rbVideos is checked again inside the runnable because onDestroy may
        // have cleared it in the meantime.
        if (eventModel != null) {
            Utils.log("starting video!");
            long delay = (isDetailVideos ? 10 : 1000);
            RedBullVideoLocationModel redBullVideoLocationModel = rbVideos.getLocationById(eventModel.getClusterId());
            if (redBullVideoLocationModel != null) {
                selectMarker(redBullVideoLocationModel);
            }
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rbVideos != null) {
                        rbVideos.startVideo(eventModel);
                    }
                }
            }, delay);
        }
    }

    /**
     * The flight time is proportional to the distance between the current camera position and the
     * target point (lon, lat, 0.1); for example, a distance of 100 gives 100 * 0.018 = 1.8.
     */
    private void animateToRedbullEvent(RedBullVideoLocationModel locationModel){
        float time = 0;
        float lat =(float) locationModel.getLat().doubleValue();
        float lon = (float) locationModel.getLon().doubleValue();
        float zoom = 0.1f;

        Point3d cameraLoc = new Point3d(lon, lat, zoom);
        time =  (float) globeController.getPositionGeo().subtract(cameraLoc).length() * 0.018f;

        animateToGeoPosition(lon, lat, zoom, time);
    }

    /**
     * Marker selection is updated before the camera starts moving toward the location.
     */
    private void selectMarker(RedBullVideoLocationModel locationModel){
        rbVideos.selectMarker(locationModel);
        animateToRedbullEvent(locationModel);
    }
}
