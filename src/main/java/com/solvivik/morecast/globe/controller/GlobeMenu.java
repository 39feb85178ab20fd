/*
 * Runs the globe screen's overlay menu: the layer toggle buttons, a pinpoint-weather toggle, a
 * day/night sun toggle, a play/pause button and a timeline seek bar. The constructor finds every
 * view inside the given FrameLayout, builds button-to-drawable and button-to-layer maps, and
 * installs the click listeners. A layer tap asks weatherLayersInterface.layerSelected for
 * animation data, then sets up the timeline, atmosphere and pinpoint overlay from the returned
 * layer type. Playback runs through a LightningUpdate for the lightning layer, or otherwise
 * through animationTimer reposting itself on a Handler, with updateAnimation mapping progress onto
 * startTime..endTime. setAtmosphere and setPinPointWeather must be called before any button is
 * tapped, because the listeners use those fields without null checks.
 */
package com.solvivik.morecast.globe.controller;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlavan.maply.GlobeController;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.globe.atmosphere.GlobeAtmosphere;
import com.solvivik.morecast.globe.lightning.LightningAnimation;
import com.solvivik.morecast.globe.lightning.LightningAnimation.ILightningAnimation;
import com.solvivik.morecast.globe.lightning.LightningUpdate;
import com.solvivik.morecast.globe.menu.GlobeSeekbar;
import com.solvivik.morecast.globe.overlayobjects.CountriesBorders;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers.EWeatherLayerType;
import com.solvivik.morecast.globe.weatherlayers.WeatherLayers.WeatherLayerWithAnimationData;
import com.solvivik.morecast.model.base.LocationModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class GlobeMenu {
	
	/**
	 * Public and read by every listener to branch on the current layer; null means no layer is
	 * selected, which the sun button treats as day/night mode.
	 */
	public WeatherLayers.EWeatherLayerType activeWeatherLayerType;
	/**
	 * Guards startLoadingAnimation and stopLoadingAnimation, so repeated calls do not flip the
	 * view visibilities again.
	 */
	private boolean loading;
	/**
	 * Cleared by pauseAnimation and stopAnimation; animationTimer checks it on each tick, so
	 * clearing it ends the repost loop.
	 */
	private boolean playAnimation;
	/**
	 * 50 ms between ticks gives about 20 timeline updates per second.
	 */
	private long animationUpdateInterval = 50; // MS
	private PinPointWeather pinPointWeather;

	/**
	 * When true, updateAnimation advances animDayNightProgress itself instead of reading the
	 * active layer's progress.
	 */
	private boolean playingDayNight = false;
	/**
	 * Self-rescheduling tick: each run updates the timeline and posts itself again. Once
	 * playAnimation is false no further post happens, so the loop ends.
	 */
	private Runnable animationTimer = new Runnable() {
		
		@Override
		public void run() {
			if (playAnimation) {
				updateAnimation();
				animationHandler.postDelayed(this, animationUpdateInterval);
			}			
		}
	};

	// Data
	private GlobeController controller;
	private LocationModel locationModel;
	/**
	 * Timeline bounds in epoch milliseconds; updateAnimation interpolates the displayed time
	 * between them.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Replaced by a new Handler on every non-lightning startAnimation, bound to the calling
	 * thread's Looper, so that call must come from a Looper thread such as the UI thread.
	 */
	private Handler animationHandler;
	private static int VIEW_FADE_INTERVAL_MS = 500;
	/**
	 * After a layer tap, further layer taps are ignored for this many milliseconds.
	 */
	private static int LAYERS_AVAILABLE_DELAY_MS = 250;
	private static boolean showRedBullPlaneAnimation = true;
	/**
	 * A step of 0.01 toward a maximum of 1.0 gives 100 ticks per cycle; at 50 ms per tick one
	 * simulated day lasts about 5 seconds.
	 */
	private static float animDayNightProgressStep = 0.01f;
	private static float animDayNightProgressMax = 1.0f;
	private float animDayNightProgress;

	// Containing menu
	private FrameLayout flGlobeMenu;

	// Selected weather
	private TextView tvWeatherLayerName;

	// Timeline
	private FrameLayout flTimeLineContainer;
	private FrameLayout flTimeLineEventsSwitchViewHolder;
	private LinearLayout llTimelineHolder;
	private ImageButton ibPlay;
	private GlobeSeekbar sbTimeline;
	private ProgressBar pbLoadingWeatherLayer;

	// Layer selection buttons
	private LinearLayout llGlobeButtonsHolder;
	private ImageButton btToggleLightning;
	private ImageButton btToggleTemp;
	private ImageButton btToggleRain;
	private ImageButton btToggleWind;
	private ImageButton btToggleCloud;
	private ImageButton btToggleRedBull;	
	private ImageButton btToggleNASAFire;
	private ImageButton btToggleNASACloudFraction;
	private ImageButton btToggleNASANetRadiation;
	private ImageButton btTogglePinpoint;
	private ImageButton btToggleSun;
	
	/**
	 * Both drawable maps also cover the pinpoint and sun buttons, which have no entry in
	 * weatherLayerForButton.
	 */
	private HashMap<ImageButton, Integer> backgroundResourceForButtonInactive;
	private HashMap<ImageButton, Integer> backgroundResourceForButtonActive;
	/**
	 * Holds only the nine layer buttons, so deselectLayerButtons and the layer listeners never
	 * touch the pinpoint or sun buttons.
	 */
	private HashMap<ImageButton, WeatherLayers.EWeatherLayerType> weatherLayerForButton;

	/**
	 * Debounce flag for layer taps, cleared on a tap and restored by a delayed runnable.
	 */
	private boolean layersAvailable;
	// for animations
	private float timeLineY;
	private float buttonsholderY;
	private float buttonsHolderCollapsedY;
	private float timeLineCollapsedOffsetY;
	private LightningAnimation lightningAnimation;
	private LightningUpdate lightningUpdate;
	/**
	 * Makes expandTimeLine and collapseTimeLine act only on a real change of state.
	 */
	private boolean timelineCollapsed;
	private boolean pinPointWeatherVisible;
	/**
	 * Set around programmatic callOnClick calls so listeners skip tracking. Only real taps are
	 * reported.
	 */
	private boolean autoClick;
	IWeatherLayerSelection weatherLayersInterface;
	IWeatherLayerAnimation weatherAnimationInterface;
	private GlobeAtmosphere atmosphere;
	private CountriesBorders countriesBorders;

	public GlobeMenu(final GlobeController controller, final LocationModel locationModel, FrameLayout flGlobeMenu,  IWeatherLayerSelection weatherLayerButtonListener, IWeatherLayerAnimation weatherAnimationInterface) {
		this.controller = controller;
		this.locationModel = locationModel;
		this.flGlobeMenu = flGlobeMenu;
		this.weatherLayersInterface = weatherLayerButtonListener;
		this.weatherAnimationInterface = weatherAnimationInterface;
		tvWeatherLayerName = (TextView) flGlobeMenu.findViewById(R.id.tvWeatherLayerName);
		// Bold 20 sp name with a 1 px black shadow offset up and to the left.
		tvWeatherLayerName.setTypeface(null, Typeface.BOLD);
		tvWeatherLayerName.setTextSize(20);
		tvWeatherLayerName.setShadowLayer(1f, -2f, -2f, Color.BLACK);
		flTimeLineContainer = (FrameLayout) flGlobeMenu.findViewById(R.id.flTimeLineContainer);
		flTimeLineEventsSwitchViewHolder = (FrameLayout) flGlobeMenu.findViewById(R.id.flTimeLineEventsSwitchViewHolder);
		llTimelineHolder = (LinearLayout) flGlobeMenu.findViewById(R.id.llTimeLineHolder);
		ibPlay = (ImageButton) flGlobeMenu.findViewById(R.id.ibPlay);
		sbTimeline = (GlobeSeekbar) flGlobeMenu.findViewById(R.id.sbTimeline);
		pbLoadingWeatherLayer = (ProgressBar) flGlobeMenu.findViewById(R.id.pbLoadingWeatherLayer);
		llGlobeButtonsHolder = (LinearLayout) flGlobeMenu.findViewById(R.id.llGlobeButtonsHolder);
		// Layer buttons are looked up inside the buttons holder; the pinpoint and sun buttons are
		// looked up in the whole menu.
		btToggleLightning = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleLightning);
		btToggleTemp = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleTemp);
		btToggleRain = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleRain);
		btToggleWind = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleWind);
		btToggleCloud = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleCloud);
		btToggleRedBull = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleRedBull);
		btToggleNASAFire = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleNASAFire);
		btToggleNASACloudFraction = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleNASACloudFraction);
		btToggleNASANetRadiation = (ImageButton) llGlobeButtonsHolder.findViewById(R.id.btToggleNASANetRadiation);
		btTogglePinpoint = (ImageButton) flGlobeMenu.findViewById(R.id.btTogglePinpoint);
		btToggleSun = (ImageButton) flGlobeMenu.findViewById(R.id.btToggleSun);
		
		backgroundResourceForButtonInactive = new HashMap<ImageButton, Integer>();
		backgroundResourceForButtonActive = new HashMap<ImageButton, Integer>();
		backgroundResourceForButtonInactive.put(btToggleLightning, R.drawable.globe_lightning_icon);
		backgroundResourceForButtonActive.put(btToggleLightning, R.drawable.globe_lightning_icon_active);
		backgroundResourceForButtonInactive.put(btToggleTemp, R.drawable.globe_temperature_icon);
		backgroundResourceForButtonActive.put(btToggleTemp, R.drawable.globe_temperature_icon_active);
		backgroundResourceForButtonInactive.put(btToggleRain, R.drawable.globe_precipitation_icon);
		backgroundResourceForButtonActive.put(btToggleRain, R.drawable.globe_precipitation_icon_active);
		backgroundResourceForButtonInactive.put(btToggleCloud, R.drawable.globe_cloud_icon);
		backgroundResourceForButtonActive.put(btToggleCloud, R.drawable.globe_cloud_icon_active);
		backgroundResourceForButtonInactive.put(btToggleWind, R.drawable.globe_wind_icon);
		backgroundResourceForButtonActive.put(btToggleWind, R.drawable.globe_wind_icon_active);
		backgroundResourceForButtonInactive.put(btTogglePinpoint, R.drawable.globe_pinpoint_inactive);
		backgroundResourceForButtonActive.put(btTogglePinpoint, R.drawable.globe_pinpoint_active);
		backgroundResourceForButtonInactive.put(btToggleSun, R.drawable.globe_button_day_night_inactive);
		backgroundResourceForButtonActive.put(btToggleSun, R.drawable.globe_button_day_night_active);
		backgroundResourceForButtonInactive.put(btToggleRedBull, R.drawable.globe_redbull_icon);
		backgroundResourceForButtonActive.put(btToggleRedBull, R.drawable.globe_redbull_icon_active);
		backgroundResourceForButtonActive.put(btToggleNASAFire, R.drawable.globe_nasa_icons_fire_active);
		backgroundResourceForButtonActive.put(btToggleNASACloudFraction, R.drawable.globe_nasa_icons_cloudfraction_active);
		backgroundResourceForButtonActive.put(btToggleNASANetRadiation, R.drawable.globe_nasa_icons_radiation_active);
		backgroundResourceForButtonInactive.put(btToggleNASAFire, R.drawable.globe_nasa_icons_fire);
		backgroundResourceForButtonInactive.put(btToggleNASACloudFraction, R.drawable.globe_nasa_icons_cloudfraction);
		backgroundResourceForButtonInactive.put(btToggleNASANetRadiation, R.drawable.globe_nasa_icons_radiation);
		
		
		weatherLayerForButton = new HashMap<ImageButton, WeatherLayers.EWeatherLayerType>();
		weatherLayerForButton.put(btToggleLightning, EWeatherLayerType.WEATHER_LAYER_LIGHTNING);
		weatherLayerForButton.put(btToggleTemp, EWeatherLayerType.WEATHER_LAYER_TEMPERATURE);
		weatherLayerForButton.put(btToggleRain, EWeatherLayerType.WEATHER_LAYER_PRECIPITATION);
		weatherLayerForButton.put(btToggleCloud, EWeatherLayerType.WEATHER_LAYER_CLOUD_COVERAGE);
		weatherLayerForButton.put(btToggleWind, EWeatherLayerType.WEATHER_LAYER_WIND);
		weatherLayerForButton.put(btToggleRedBull, EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS);
		weatherLayerForButton.put(btToggleNASAFire, EWeatherLayerType.WEATHER_LAYER_NASA_FIRE);
		weatherLayerForButton.put(btToggleNASACloudFraction, EWeatherLayerType.WEATHER_LAYER_NASA_CLOUD_FRACTION);
		weatherLayerForButton.put(btToggleNASANetRadiation, EWeatherLayerType.WEATHER_LAYER_NASA_NET_RADIATION);
		

		// The menu starts fully transparent; showWeatherLayersSelectionButtons fades it in later.
		flGlobeMenu.setAlpha(0f);
		layersAvailable = true;
		// Each layer button gets its own listener, which captures that button to find its layer
		// type and drawables.
		for (final ImageButton layerButton : weatherLayerForButton.keySet()) {
			layerButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap within 250 ms of the last accepted one is dropped entirely, not
					// queued.
					if (layersAvailable) {
						layersAvailable = false;
						layerButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								layersAvailable = true;
							}
						}, LAYERS_AVAILABLE_DELAY_MS);

						// Any earlier playback, layer or day/night, is stopped and the dark
						// overlay removed first, so the new selection starts from a reset timeline
						// and atmosphere.
						playingDayNight = false;
						stopAnimation();
						atmosphere.removeDarkOverlay();
						// A null result is handled below as deselection: no layer is active after
						// this tap.
						WeatherLayerWithAnimationData animData = weatherLayersInterface.layerSelected(weatherLayerForButton.get(layerButton));
						if (animData != null) {
							if (!autoClick) {
								TrackingManager.get().trackClick(animData.layerType.getTrackingEventNameOnSelection() +" On Tap");
							}
							tvWeatherLayerName.setText(animData.layerType.getLayerName());
							if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_NASA_FIRE) {
								atmosphere.addDarkOverlay();
							}
							// Show/hide sun and moon
							if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_NASA_FIRE || animData.layerType == EWeatherLayerType.WEATHER_LAYER_NASA_CLOUD_FRACTION || animData.layerType == EWeatherLayerType.WEATHER_LAYER_NASA_NET_RADIATION) {
								atmosphere.showSunAndMoon(false);
							} else {
								atmosphere.showSunAndMoon(true);
							}
							
							// The spinner stays up while LightningAnimation initialises. The
							// instance is created once and reused on later selections.
							if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
								startLoadingAnimation();
								
								
								if (lightningAnimation == null) {
									lightningAnimation = new LightningAnimation(controller);
								}
								if (!lightningAnimation.isInitDone()) {
									lightningAnimation.init(new ILightningAnimation() {
										@Override
										public void onInitSuccess() {
											// Check if the user quickly selected another layer from when this started loading
											if (activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
												stopLoadingAnimation();
												startAnimation();
												// start and end times are set inside lightningAnimation
												sbTimeline.initialize(EWeatherLayerType.WEATHER_LAYER_LIGHTNING, lightningAnimation.getAnimationStartDate().getTime(), lightningAnimation.getAnimationEndDate().getTime(), locationModel.getUtcOffsetSeconds() * 1000);
											}
										}
										@Override
										public void onInitFailure() {
											stopLoadingAnimation();
											deselectLayerButtons();
										}
									});
								} else {
									stopLoadingAnimation();
									startAnimation();
								}
								atmosphere.addDarkOverlay();
							}
							// The seek bar is disabled for lightning, whose position is driven by
							// LightningUpdate; onProgressChanged ignores lightning as well.
							sbTimeline.setEnabled(animData.layerType != EWeatherLayerType.WEATHER_LAYER_LIGHTNING);
							
							startTime = animData.startTime;
							endTime = animData.endTime;
							// update the time line
							if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
								// Both bounds stay 0 while lightning dates are not yet known; if
								// init was pending, onInitSuccess sets up the timeline again with
								// the real dates.
								long time1 = 0;
								long time2 = 0;
								if (lightningAnimation.getAnimationStartDate() != null) {
									time1 = lightningAnimation.getAnimationStartDate().getTime();
								}
								if (lightningAnimation.getAnimationEndDate() != null) {
									time2 = lightningAnimation.getAnimationEndDate().getTime();
								}
								sbTimeline.initialize(EWeatherLayerType.WEATHER_LAYER_LIGHTNING, time1, time2, locationModel.getUtcOffsetSeconds() * 1000);
							} else if (animData.layerType != EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS) {
								sbTimeline.initialize(animData.layerType, startTime, endTime, locationModel.getUtcOffsetSeconds() * 1000);
							}

							updateTimelineText(startTime);
							// All layer buttons are reset before the tapped one is set active, so
							// only one shows as selected.
							deselectLayerButtons();
							layerButton.setBackgroundResource(backgroundResourceForButtonActive.get(layerButton));

							// pinpoint weather handling for redbull layer
							if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS) {
								if (pinPointWeather.getVisible()) {
									autoClick = true;
									btTogglePinpoint.callOnClick();
									autoClick = false;
								}
								if (!atmosphere.getSunIsCamera()) {
									atmosphere.setSunIsCamera(true);
									btToggleSun.setBackgroundResource(backgroundResourceForButtonInactive.get(btToggleSun));
								}
							} else if (animData.layerType == EWeatherLayerType.WEATHER_LAYER_TEMPERATURE && pinPointWeather.getVisible()) {
								autoClick = true;
								btTogglePinpoint.callOnClick();
								autoClick = false;
								expandTimeLine();
							} else {
								expandTimeLine();
							}
						} else {
							// Deselect (no layer)
							startTime = 0;
							endTime = 0;
							updateTimelineText(0);
							deselectLayerButtons();
							collapseTimeLine();
							tvWeatherLayerName.setText("");
							if (weatherLayerForButton.get(layerButton) != null && !autoClick) {
								TrackingManager.get().trackClick(weatherLayerForButton.get(layerButton).getTrackingEventNameOnSelection() +" Off Tap");
							}
						}
						// countriesBorders is optional; borders follow whether the events layer is
						// active after this tap.
						if (countriesBorders != null) {
							countriesBorders.updateCountryBordersVisibility(isRedBullEventsLayerActive());
						}
					}
				}
			});
		}

		// Turning pinpoint off is always allowed, but turning it on is refused while temperature
		// is the active layer. A refused tap changes nothing and tracks nothing.
		btTogglePinpoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pinPointWeather.getVisible() || activeWeatherLayerType != EWeatherLayerType.WEATHER_LAYER_TEMPERATURE) {
					pinPointWeather.setVisible(!pinPointWeather.getVisible());
					if (pinPointWeather.getVisible()) {
						pinPointWeather.updatePinPointWeather();
						if (!autoClick) {
							TrackingManager.get().trackClick("Globe pinpoint weather layer on Tap");
						}
					} else {
						if (!autoClick) {
							TrackingManager.get().trackClick("Globe pinpoint weather layer off Tap");
						}
					}
					updateTogglePinPointButtonVisibility();
				}
			}
		});
		
		// Ignored while the events layer is active. With another layer active it toggles whether
		// the sun follows the camera, showing the active drawable when it does not. With no layer
		// it starts or stops day/night playback and expands or collapses the timeline. Tracking
		// reads getSunIsCamera after the change: false reports "On", true reports "Off".
		btToggleSun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activeWeatherLayerType != EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS) {
					if (activeWeatherLayerType != null) {
						atmosphere.setSunIsCamera(!atmosphere.getSunIsCamera());
						v.setBackgroundResource(atmosphere.getSunIsCamera() ? backgroundResourceForButtonInactive.get(v) : backgroundResourceForButtonActive.get(v));
					} else {
						if (!playingDayNight) {
							startPlayingDayAndNight();
							v.setBackgroundResource(backgroundResourceForButtonActive.get(v));
							expandTimeLine();
						} else {
							stopPlayingDayAndNight();
							v.setBackgroundResource(backgroundResourceForButtonInactive.get(v));
							collapseTimeLine();
						}
					}
					if (!autoClick) {
						if (!atmosphere.getSunIsCamera()) {
							TrackingManager.get().trackClick(EWeatherLayerType.WEATHER_LAYER_DAY_NIGHT.getTrackingEventNameOnSelection() + " On Tap");
						} else {
							TrackingManager.get().trackClick(EWeatherLayerType.WEATHER_LAYER_DAY_NIGHT.getTrackingEventNameOnSelection() + " Off Tap");
						}
					}
				}
			}
		});

		// Toggles between pause and play. The tracking name comes from the active layer, or from
		// day/night when that is playing; with neither, nothing is tracked.
		ibPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playAnimation) {
					pauseAnimation();
					if (activeWeatherLayerType != null) {
						TrackingManager.get().trackClick(activeWeatherLayerType.getTrackingEventNameOnSelection() +" Pause Tap");
					} else if (playingDayNight) {
						TrackingManager.get().trackClick(EWeatherLayerType.WEATHER_LAYER_DAY_NIGHT.getTrackingEventNameOnSelection() +" Pause Tap");
					}
				} else {
					startAnimation();
					if (activeWeatherLayerType != null) {
						TrackingManager.get().trackClick(activeWeatherLayerType.getTrackingEventNameOnSelection() +" Play Tap");
					} else if (playingDayNight) {
						TrackingManager.get().trackClick(EWeatherLayerType.WEATHER_LAYER_DAY_NIGHT.getTrackingEventNameOnSelection() +" Play Tap");
					}
				}
			}
		});


		// Only user drags on non-lightning layers act: playback pauses, progress becomes a
		// fraction of max (250 of 1000 gives 0.25), and updateAnimation redraws at that point.
		sbTimeline.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && activeWeatherLayerType != EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
					pauseAnimation();
					weatherAnimationInterface.setAnimationProgress((float)progress/(float)seekBar.getMax());
					updateAnimation();
				}
			}
		});
		
		// timeline offset
		timeLineY = llTimelineHolder.getY();
		buttonsholderY = llGlobeButtonsHolder.getY();
		buttonsHolderCollapsedY = buttonsholderY + llTimelineHolder.getHeight();
		timeLineCollapsedOffsetY = llTimelineHolder.getHeight();
		lightningAnimation = null;
		
		// Cleared first so collapseTimeLine(false) passes its guard and hides the timeline at
		// once, without animation.
		timelineCollapsed = false;
		collapseTimeLine(false);

		lightningAnimation = null;
	}

	/**
	 * The timeline is made visible at alpha 0 before the crossfade, so it fades in rather than
	 * popping in. Both containers then slide back to their captured positions.
	 */
	private void expandTimeLine() {
		if (timelineCollapsed) {
			llTimelineHolder.setAlpha(0f);
			llTimelineHolder.setVisibility(View.VISIBLE);
			Utils.crossfadeViews(llTimelineHolder, null, true, true, VIEW_FADE_INTERVAL_MS, true);
			llGlobeButtonsHolder.animate().y(buttonsholderY);
			llTimelineHolder.animate().y(timeLineY);
			timelineCollapsed = false;
		}
	}
	
	private void collapseTimeLine() {
		collapseTimeLine(true);
	}
	
	/**
	 * The animated path crossfades out and slides both containers. The immediate path sets alpha,
	 * visibility and y directly, which is what the constructor needs.
	 */
	private void collapseTimeLine(boolean animated) {
		if (!timelineCollapsed) {
			if (animated) {
				Utils.crossfadeViews(llTimelineHolder, null, false, true, VIEW_FADE_INTERVAL_MS, true);
				llGlobeButtonsHolder.animate().y(buttonsHolderCollapsedY);
				llTimelineHolder.animate().y(timeLineCollapsedOffsetY);
			} else {
				llTimelineHolder.setAlpha(0f);
				llTimelineHolder.setVisibility(View.INVISIBLE);
				llGlobeButtonsHolder.setY(buttonsHolderCollapsedY);
				llTimelineHolder.setY(timeLineCollapsedOffsetY);
			}
			timelineCollapsed = true;
		}
	}
	
	/**
	 * For lightning, returns without setting playAnimation until init is done, then reuses one
	 * LightningUpdate that gets the seek bar and atmosphere. If the sun follows the camera, a
	 * programmatic sun click detaches it. Other layers start animationTimer and the layer's own
	 * playback. Day/night mode also sets up the seek bar from now to now plus 86,400,000 ms (24
	 * hours).
	 */
	public void startAnimation() {
		if (activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
			if (lightningAnimation.isInitDone()) {
				if (lightningUpdate == null) {
					lightningUpdate = new LightningUpdate(lightningAnimation, controller, locationModel);
				}
				
				if (atmosphere.getSunIsCamera()) {
					autoClick = true;
					btToggleSun.callOnClick();
					autoClick = false;
				}
				lightningUpdate.sbTimeline = sbTimeline;
				lightningUpdate.atmosphere = atmosphere;
				
				lightningUpdate.start();
			} else {
				return; // timer not quite ready yet
			}
		} else {
			animationHandler = new Handler();
			animationHandler.post(animationTimer);
			weatherAnimationInterface.playActiveLayer();
		}
		
		if (playingDayNight) {
			sbTimeline.initialize(EWeatherLayerType.WEATHER_LAYER_DAY_NIGHT, new Date().getTime(), new Date().getTime() + 24 * 60 * 60 * 1000, locationModel.getUtcOffsetSeconds() * 1000);
		}
		
		
		playAnimation = true;
		ibPlay.setBackgroundResource(R.drawable.globe_icon_pause);
	}
	
	/**
	 * Unlike pauseAnimation, this also rewinds the active layer, zeroes the seek bar and its text,
	 * and stops sun updates.
	 */
	private void stopAnimation() {
		if (activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
			if (lightningAnimation.isInitDone()) {
				if (lightningUpdate != null) {
					lightningUpdate.stop();
				}
			} else {
				return; // timer not quite ready yet
			}
		}
		playAnimation = false;
		weatherAnimationInterface.pauseActiveLayer();
		weatherAnimationInterface.rewindActiveLayer();

		ibPlay.setBackgroundResource(R.drawable.globe_icon_play);
		sbTimeline.setProgress(0);
		updateTimelineText(0);
		
		atmosphere.setShouldUpdateSun(false);
	}
	
	/**
	 * Keeps the current position, so a later startAnimation resumes from there.
	 */
	private void pauseAnimation() {
		if (activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
			if (lightningAnimation.isInitDone()) {
				if (lightningUpdate != null) {
					lightningUpdate.stop();
				}
			} else {
				return; // timer not quite ready yet
			}
		}
		playAnimation = false;
		weatherAnimationInterface.pauseActiveLayer();
		ibPlay.setBackgroundResource(R.drawable.globe_icon_play);
	}

	/**
	 * Runs through sbTimeline.post so seek bar and text changes happen on its UI thread. Lightning
	 * is skipped because LightningUpdate moves the seek bar itself.
	 */
	private void updateAnimation() {
		if (activeWeatherLayerType != EWeatherLayerType.WEATHER_LAYER_LIGHTNING) {
			sbTimeline.post(new Runnable() {
				@Override
				public void run() {
					float animPercent;
					if (playingDayNight) {
						// The day/night progress wraps to 0 once it reaches the maximum, so
						// playback loops over the day.
						animDayNightProgress += animDayNightProgressStep;
						if (animDayNightProgress >= animDayNightProgressMax) {
							animDayNightProgress = 0;
						}
						sbTimeline.setProgress((int) (animDayNightProgress * sbTimeline.getMax()));
						animPercent = animDayNightProgress / animDayNightProgressMax;
					} else {
						animPercent = weatherAnimationInterface.getAnimationProgress();
						sbTimeline.setProgress((int)(sbTimeline.getMax() * animPercent));
						animPercent = weatherAnimationInterface.getAnimationProgress();
					}
					// Linear interpolation: with animPercent 0.25 over a 24-hour span, the
					// displayed time is about 6 hours after startTime, and the atmosphere is drawn
					// for that moment.
					long displayTime = (long)(startTime * (1 - animPercent) + endTime * animPercent);
					updateTimelineText(displayTime);
					atmosphere.update(new Date(displayTime));
				}
			});
		}
	}

	/**
	 * The fire, cloud-fraction and net-radiation layers show a day.month string plus a four-digit
	 * year; all other layers show a local time string. Both use the location's UTC offset through
	 * FormatUtils.
	 */
	private void updateTimelineText(long time) {
		String dateText;
		if (activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_FIRE || activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_CLOUD_FRACTION || activeWeatherLayerType == EWeatherLayerType.WEATHER_LAYER_NASA_NET_RADIATION) {
			dateText = String.format("%s.%s", FormatUtils.get().getLocalTimeDayMonthString(time, locationModel.getUtcOffsetSeconds()), new SimpleDateFormat("yyyy").format(new Date(time)));
		} else {
			dateText = FormatUtils.get().getLocalTimeWith12Minutes(time, locationModel.getUtcOffsetSeconds());
		}
		sbTimeline.setText(dateText);
	}

	/**
	 * While loading, the timeline container, play button and seek bar are hidden and only the
	 * spinner shows.
	 */
	public void startLoadingAnimation() {
		if (!loading) {
			flTimeLineContainer.setVisibility(View.GONE);
			ibPlay.setVisibility(View.GONE);
			pbLoadingWeatherLayer.setVisibility(View.VISIBLE);
			sbTimeline.setVisibility(View.GONE);
			loading = true;
		}
	}

	public void stopLoadingAnimation() {
		if (loading) {
			flTimeLineContainer.setVisibility(View.VISIBLE);
			ibPlay.setVisibility(View.VISIBLE);
			pbLoadingWeatherLayer.setVisibility(View.GONE);
			sbTimeline.setVisibility(View.VISIBLE);
			loading = false;
		}
	}

	/**
	 * Sets every layer button to its inactive drawable; the pinpoint and sun buttons are not in
	 * this map.
	 */
	private void deselectLayerButtons() {
		for (ImageButton layerButton : weatherLayerForButton.keySet()) {
			layerButton.setBackgroundResource(backgroundResourceForButtonInactive.get(layerButton));
		}
	}
	
	public boolean isLoading() {
		return loading;
	}
	public boolean isPlaying() {
		return playAnimation;
	}
	
	/**
	 * Fades the whole menu from its initial alpha 0 to fully opaque after the given delay in
	 * milliseconds.
	 */
	public void showWeatherLayersSelectionButtons(long delay) {
		flGlobeMenu.postDelayed(new Runnable() {
			@Override
			public void run() {
				flGlobeMenu.animate().alpha(1f);				
			}
		}, delay);
	}
	
	public void setAtmosphere(GlobeAtmosphere atmosphere) {
		this.atmosphere = atmosphere;
	}
	
	public void setPinPointWeather(PinPointWeather pinPointWeather) {
		this.pinPointWeather = pinPointWeather;
	}
	public boolean isRedBullEventsLayerActive() {
		return activeWeatherLayerType != null && activeWeatherLayerType.equals(EWeatherLayerType.WEATHER_LAYER_RED_BULL_EVENTS);
	}
	
	public void setCountriesBorders(CountriesBorders countriesBorders) {
		this.countriesBorders = countriesBorders;
	}
	
	/**
	 * Resets progress to 0, enables sun updates, detaches the sun from the camera, and sets the
	 * span from now to one calendar day later before starting playback.
	 */
	public void startPlayingDayAndNight() {
		playingDayNight = true;
		animDayNightProgress = 0;
		atmosphere.setShouldUpdateSun(true);
		atmosphere.setSunIsCamera(false);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		startTime = calendar.getTimeInMillis();
		calendar.add(Calendar.DATE, 1);
		endTime = calendar.getTimeInMillis();
		startAnimation();
	}
	
	/**
	 * Reverses startPlayingDayAndNight; stopAnimation then rewinds and zeroes the timeline.
	 */
	public void stopPlayingDayAndNight() {
		playingDayNight = false;
		atmosphere.setShouldUpdateSun(false);
		atmosphere.setSunIsCamera(true);
		stopAnimation();
	}
	
	/**
	 * The pinpoint button's drawable mirrors the overlay's current visibility.
	 */
	public void updateTogglePinPointButtonVisibility() {
		btTogglePinpoint.setBackgroundResource(pinPointWeather.getVisible() ? backgroundResourceForButtonActive.get(btTogglePinpoint) : backgroundResourceForButtonInactive.get(btTogglePinpoint));
	}
	
	/**
	 * callOnClick runs the listener synchronously, so autoClick stays true for the whole listener
	 * and no tracking is sent. The 250 ms layer debounce still applies.
	 */
	public void preformClickRain(){
		autoClick = true;
		btToggleRain.callOnClick();
		autoClick = false;
	}
	
	public void preformClickLightning(){
		autoClick = true;
		btToggleLightning.callOnClick();
		autoClick = false;
	}
	
	public void preformClickTemperature(){
		autoClick = true;
		btToggleTemp.callOnClick();
		autoClick = false;
	}
	
	public void preformClickRedbull(){
		autoClick = true;
		btToggleRedBull.callOnClick();
		autoClick = false;
	}
	
	/**
	 * Flips whether the events button accepts taps.
	 */
	public void changeRedbullClickable(){
		if (btToggleRedBull.isClickable()) {
			btToggleRedBull.setClickable(false);
		} else {
			btToggleRedBull.setClickable(true);
		}
	}

	public boolean isRedbullVisible() {
		return isRedBullEventsLayerActive();
	}

	/**
	 * Turns the Red Bull layer off, as a tap on its button would.
	 */
	public void closeMenu() {
		if (isRedBullEventsLayerActive()) {
			// callOnClick invokes the listener directly, even when the button was made
			// unclickable, and autoClick is not set, so this counts as a tracked tap.
			btToggleRedBull.callOnClick();
		}
	}

	/**
	 * The Red Bull button takes taps again once its list is closed.
	 */
	public void updateMenu() {
		btToggleRedBull.setClickable(!isRedBullEventsLayerActive());
	}
	

}
