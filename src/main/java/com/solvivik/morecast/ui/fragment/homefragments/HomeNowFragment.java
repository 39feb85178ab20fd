/*
 * Builds and fills the "now" page of the home pager: current temperature, feels-like, today's min
 * and max, a location header and one banner chosen from a warning message, a storm-tracker message
 * with falling particles, a first-start hint and a scrolling live ticker. onCreateView looks up
 * the views, takes the location model from DataProvider and passes it to showWeatherData, which
 * picks the high- or low-resolution layout and then decides which banner appears. The decisions
 * share three fields: active, liveTickerActive and the cached appStartCount, whose threshold of 4
 * separates the hint from the storm tracker. Up to three particle systems live in fields and are
 * cancelled on pause, on hiding and before each restart. EventBus registration between onStart and
 * onStop lets reverse-geocoding results refresh the header.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.plattysoft.leonids.ParticleSystem;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.LocaleManager;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.view.StormTrackerMessage;
import com.solvivik.morecast.ui.view.UwzMessage;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onClick is shared by the icon, the temperature text, the hint container and the ticker
 * container, and switches on the view id.
 */
public class HomeNowFragment extends BaseHomeFragment implements View.OnClickListener {

    private Button tempButton;
    private View contentView;
    private TextView locationText;
    private LinearLayout normalWeatherContainer;
    private LinearLayout lowResWeatherContainer;
    private TextView lowResMinTemp;
    private TextView lowResMaxTemp;
    private TextView lowResDescription;
    private LinearLayout todayLayout;
    private TextView lowResMaxArrow;
    private TextView lowResMinArrow;
    private TextView lowResMinLabel;
    private TextView lowResMaxLabel;
    private TextView todayLabel;
    private TextView lowResTodayLabel;
    private View rootView;
    private ParticleSystem weatherParticles1;
    private ParticleSystem weatherParticles2;
    private ParticleSystem weatherParticles3;
    private Favorites favorites;

    private TextView liveTickerText;
    private View liveTickerContainer;
    /**
     * Set by updateLiveTicker before any banner decision; while true, the storm tracker, the hint
     * and the rain/snow particles are all suppressed.
     */
    private boolean liveTickerActive;
    /**
     * Copied from MyApplication in onCreateView. Values 0 to 4 show the hint, values of 5 or more
     * allow the storm tracker, and 0 or 1 delay the hint's reveal.
     */
    private int appStartCount = 0;
    /**
     * Location captured in onCreateView and used by the banner and particle code;
     * updateLocationHeader fetches its own copy from DataProvider instead.
     */
    private LocationModel active;
    private TextView errorMessage;
    private View hintMessageContainer;
    /**
     * Last colors accepted by applyFontColors, kept so they can be reapplied when onCreateView
     * runs with a saved state.
     */
    private String fontColor1 = null;
    private String fontColor2 = null;
    /**
     * The container passed to onCreateView; startRainSnowAnimation reads its current item to run
     * only on the first page.
     */
    private VerticalViewPager viewPager;
    private String animationDoneKey = "ANIMATION_DONE_KEY";
    /**
     * Becomes true once the hint has been hidden or its delayed reveal has run; saved in the
     * bundle so a recreated view does not replay the reveal.
     */
    private boolean animationDone = false;
    /**
     * Filled on first use by loadHintAnimation and reused afterwards.
     */
    private Animation hintAnimation;

    public HomeNowFragment() {

    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 100 dp becomes (int)(200.5) = 200 px
     * and 8 dp becomes 16 px. The larger margin leaves room under the today row for the
     * storm-tracker message.
     */
    private void setTodayBottomMargin(boolean messageVisible) {
        if (messageVisible) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) todayLayout.getLayoutParams();
            final float scale = getContext().getResources().getDisplayMetrics().density;
            int pixelsBottom = (int) (100 * scale + 0.5f);
            params.bottomMargin = pixelsBottom;
            todayLayout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) todayLayout.getLayoutParams();
            final float scale = getContext().getResources().getDisplayMetrics().density;
            int pixelsBottom = (int) (8 * scale + 0.5f);
            params.bottomMargin = pixelsBottom;
            todayLayout.setLayoutParams(params);
        }
    }

    // loaded lazily and cached
    private Animation loadHintAnimation() {
        if (hintAnimation == null) {
            hintAnimation = AnimationUtils.loadAnimation(MyApplication.get().getApplicationContext(), R.anim.animation_icon_overshoot_wall);
        }
        return hintAnimation;
    }

    /**
     * navigate to todays forecast detail
     */
    private void showWeatherFragment() {
        // The cast requires the host activity to be a HomeActivity; the pager is moved to the
        // weather fragment at its today index.
        HomePageInteractionManager hpim = ((HomeActivity) getActivity()).getHomePageInteractionManager();
        hpim.showFragment(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY);
    }

    /**
     * removes the hint message and updates the animation done variable
     */
    private void hideHintMessage() {
        hintMessageContainer.setVisibility(View.GONE);
        // Setting the flag also stops the pending delayed runnable in showHintMessage from making
        // the hint visible again.
        animationDone = true;
    }

    /**
     * Particles are cancelled first so the rain or snow stops together with the message. The
     * gradient lives in the activity layout and the container in rootView, so both lookups are
     * skipped when the fragment has no activity.
     */
    private void hideStormTrackerMessage() {
        // hide animation
        cancelParticleSystems();

        if (getActivity() != null) {
            ImageView messageGradient = (ImageView) getActivity().findViewById(R.id.stormtrackerMessageGradient);
            View stormTrackerMessageContainer = rootView.findViewById(R.id.stormtrackerMessageContainer);

            stormTrackerMessageContainer.setVisibility(View.GONE);
            messageGradient.setVisibility(View.GONE);

            // Restores the 8 dp margin that showStormTrackerMessage raised to 100 dp.
            setTodayBottomMargin(false);
        }
    }

    /**
     * Does nothing unless both colors and the temperature and feels-like views exist, so earlier
     * stored colors stay unchanged. Only fontColor1 is painted onto the views, each parsed by
     * FormatUtils; fontColor2 is only stored.
     */
    private void applyFontColors(String fontColor1, String fontColor2) {
        if (temperatureText != null && feelsLikeText != null && fontColor1 != null && fontColor2 != null) {
            Utils.changeTextColorAnimated(temperatureText, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(feelsLikeText, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(tempUnitText, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMaxTemp, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMinTemp, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMaxArrow, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMinArrow, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMaxLabel, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResMinLabel, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResDescription, FormatUtils.get().getColorFromString(fontColor1));
            Utils.changeTextColorAnimated(lowResTodayLabel, FormatUtils.get().getColorFromString(fontColor1));

            this.fontColor1 = fontColor1;
            this.fontColor2 = fontColor2;
        }
    }

    /**
     * Picks the header text in this order: the display name, then the reverse-geocoded name,
     * otherwise a geocoding request for a current location. Until that request answers through
     * onGetReverseGeoCodeSuccess, the header shows the plain "now" string.
     */
    private void updateLocationHeader() {

        // IMPORTANT can be null
        final LocationModel active = DataProvider.get().getLocationModel();

        // we can show the display name if exists, else we assume we are useing current location
        String locationToShow = "";
        if (active != null) {
            // Both name getters are used with length(), so this expects them to return strings
            // rather than null.
            if (active.getDisplayName().length() > 0) {
                // user did pinpoint - use already geocoded name
                locationToShow = active.getDisplayName();
            } else if (active.getReverseGeoCodedName().length() > 0) {
                // geocoder did finish for us
                locationToShow = active.getReverseGeoCodedName();
            } else {
                if (active.isCurrentLocation()) {
                    // start geocoding
                    GeoCoderHelper.get().startGeoCoding(active.getPinpointCoordinate().getLat(), active.getPinpointCoordinate().getLon(), null);
                }
            }
        }

        if (locationToShow.length() > 0) {
            // The chosen name is inserted into the now_in_home_header format string.
            locationText.setText(String.format(getActivity().getResources().getString(R.string.now_in_home_header), locationToShow));
        } else {
            locationText.setText(getActivity().getResources().getString(R.string.now));
        }


        // Returns only after the text is set, so a missing model still resets the header to the
        // plain string; the color step below needs the model.
        if (active == null) {
            return;
        }

        // check for null
        if (active.getAppTemplate() == null) {
            Utils.logError("AppTemplate in locationModel is null");
        } else {
            // The header takes the template's second font color, while the temperature views take
            // the first.
            locationText.setTextColor(FormatUtils.get().getColorFromString(active.getAppTemplate().getFont_color2()));
        }
    }

    public static HomeNowFragment newInstance() {
        return new HomeNowFragment();
    }

    private TextView feelsLikeText, temperatureText, tempUnitText;
    private ImageView weatherIcon;
    private TextView dayMaxText;
    private TextView dayMinText;

    /**
     * @return the animation should only be shown if tickerfeed is given and atleast 5 starts
     */
    private boolean shouldShowStormTracker() {
        // Besides the start-count rule, a storm-tracker model must exist in DataProvider and no
        // live ticker may be active; startRainSnowAnimation checks the same three conditions
        // inline.
        return DataProvider.get().getStormTrackerModel() != null && appStartCount > 4 && !liveTickerActive;
    }

    private void showWeatherData(LocationModel active) {

        // check for activity null or finishing
        if (getActivity() == null || getActivity().isFinishing()) {
            Utils.log("HomeFragment.showData", "activity gone");
            return;
        }
        // check for null
        if (active == null) {
            Utils.logError("HomeNowFragment active was null");
            return;
        }

        // Runs first because it sets liveTickerActive, which every banner method below reads.
        updateLiveTicker();


        // IMPORTANT can be null
        if (active != null && active.getAppTemplate() == null) {
            Utils.logError("AppTemplate in locationModel is null");
        }


        // HIGH fills the normal layout from the now model and LOW switches to the simplified
        // layout; with HIGH and no now model, the views keep their previous content.
        if (active.getResolution() == LocationModel.LocationResolution.HIGH) {
            if (active != null && active.getBasicNowModel() != null) {


                weatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(active.getBasicNowModel().getWxType(), active.getBasicNowModel().isDaylight()));

                // Temperature
                temperatureText.setText(FormatUtils.get().getTempValueOneFixedComma(UnitUtils.getTempValue(active.getBasicNowModel().getTemp()), getActivity()));
                tempUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                // Min and max are only written when a today model exists; otherwise those fields
                // keep their layout text.
                if (active.getTodayModel() != null) {
                    dayMinText.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(active.getTodayModel().getMinTempDay())));
                    dayMaxText.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(active.getTodayModel().getMaxTempDay())));
                }
                todayLabel.setText(getResources().getText(R.string.week_today));
                todayLabel.setVisibility(View.VISIBLE);

                feelsLikeText.setText(String.format(getResources().getString(R.string.feels_like), FormatUtils.get().getTempValueWithUnitOneFixedComma(UnitUtils.getTempValue(active.getBasicNowModel().getFeelsLikeTemp()), getActivity())));

            }
        } else if (active.getResolution() == LocationModel.LocationResolution.LOW) {
            // set weather icon and description accordingly
            showLowResWeatherLayout();
        }

        // WEATHER
        Utils.revealViewAnimated(contentView, 1000);

        // could the uwz message be shown?
        if (!showUwzMessage()) {
            // Order matters: each later call may hide what the earlier one showed. The hint hides
            // the storm tracker on early starts, and an active ticker hides both.
            showStormTrackerMessage();
            showHintMessage();
            updateLiveTickerView();
        }

        updateLocationHeader();

        // determine if this is a special due to christmas or an other celebration
        boolean christmas = Utils.isChristmasSpecial();

        if (christmas) {
            Utils.log("Merry Christmas");
        }
    }

    private void showDataUnavailable() {
        // show error message view
        if (errorMessage != null) {
            // The error is tracked only when the error view exists, and that view is then made
            // visible.
            TrackingManager.get().trackError("DataUnavailable.HomeNowFragment");
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show this at the really first startups of the app to encourage the user to use i
     */
    private void showHintMessage() {
        // The logged value is read live from MyApplication, while the decisions below use the
        // appStartCount copied in onCreateView.
        Utils.log("HomeNowFragment.StartCount:" + MyApplication.get().getAppStartCount());


        // With a ticker active nothing happens here; updateLiveTickerView hides the hint
        // afterwards.
        if (!liveTickerActive) {


            // Start counts 0 to 4 show the hint and hide the storm tracker; larger counts hide the
            // hint and mark it done.
            if (appStartCount <= 4) {
                // show message



                hintMessageContainer.setVisibility(View.VISIBLE);
                // click => dismiss message
                hintMessageContainer.setOnClickListener(this);

                // hide stormtroopermessage while here
                hideStormTrackerMessage();
            } else {
                // hide message
                Utils.log("HomeNowFragment.StartCount > MR_MORECAST_MESSAGE_DISAPPEAR_INDEX - remove message");
                hideHintMessage();
            }

            // On the first start or two, and only if it has not run yet, the hint is hidden at
            // once and revealed after 2000 ms. For example, appStartCount 1 first passes the
            // branch above and is then overridden here.
            if (appStartCount <= 1 && !animationDone) {
                // hide message on first start

                Utils.log("HomeNowFragment.StartCount<=1 - remove message");
                hintMessageContainer.setVisibility(View.GONE);

                hintMessageContainer.setOnClickListener(this);

                // hide message and animate it after 2 seconds
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked when the runnable fires, so a hide or an earlier reveal during
                        // the 2000 ms wait keeps the hint hidden.
                        if (!animationDone) {
                            Utils.log("HomeNowFragment.onViewCreated - animate");

                            // show message and animate it
                            hintMessageContainer.setVisibility(View.VISIBLE);

                            // If loading or starting the animation throws, the failure is logged
                            // and the hint stays visible without motion.
                            try {
                                hintMessageContainer.startAnimation(loadHintAnimation());
                            } catch (Exception e) {
                                Utils.logException(e);
                                Utils.log("HomeNowFragment.Reveal animation of hint message failed");
                            }

                            hintMessageContainer.invalidate();

                            animationDone = true;
                        }
                    }
                }, 2000L);

                // hide storm tracker
                hideStormTrackerMessage();
            }

        }

    }

    /**
     * shows the live ticker message a fades the shower messages out if they were visible
     */
    private void updateLiveTickerView() {
        // we got a ticker, if we have a storm tracker hide this
        if (liveTickerActive) {
            // When a ticker is active, the container becomes visible and clickable and the
            // storm-tracker and hint banners are hidden. This is why the method runs last in
            // showWeatherData.
            liveTickerContainer.setVisibility(View.VISIBLE);
            liveTickerContainer.setOnClickListener(this);
            liveTickerContainer.setClickable(true);
            liveTickerContainer.setFocusable(true);


            // hide everything else if seen
            hideStormTrackerMessage();
            hideHintMessage();

            TrackingManager.get().trackSubScreen("Now Live Ticker View");
        } else {
            // Removing the listener and clickability keeps taps on the hidden area from opening
            // the ticker link.
            liveTickerContainer.setVisibility(View.GONE);
            liveTickerContainer.setOnClickListener(null);
            liveTickerContainer.setClickable(false);
            liveTickerContainer.setFocusable(false);
        }
    }

    /**
     * Entered from onResume, setUserVisibleHint and showStormTrackerMessage, so every guard below
     * is rechecked on each call.
     */
    private void startRainSnowAnimation() {
        // only useful in the first tab
        if (viewPager == null || viewPager.getCurrentItem() != 0) {
            return;
        }

        Utils.log("HomeNowFragment.showRainSnowAnimation");

        if (active == null || active.getBasicNowModel() == null) {
            Utils.logError("HomeNowFragment active or active.getBasicNowModel() was null");
            return;
        }

        // only with a storm tracker feed, not on the first 5 starts of the app and not while a ticker is shown
        if (DataProvider.get().getStormTrackerModel() == null || appStartCount <= 4 || liveTickerActive) {
            return;
        }

        // Existing systems are cancelled before new ones are built, so at most three run at a
        // time.
        cancelParticleSystems();

        View emiter = getActivity().findViewById(R.id.rainSnowEmiter);

        // Only codes 8 to 25 (rain drawables) and 26 to 46 (snow drawables) produce particles; any
        // other code leaves the systems cancelled.
        int wxType = active.getBasicNowModel().getWxType();

        float minSpeedY1 = 0.95F;
        float minSpeedY2 = 0.95F;

        int maxEmitRate1 = 180;
        int maxEmitRate2 = 90;

        int resID2 = R.drawable.stormtracker_rain_2;

        // Defaults used by codes 10, 12, 13, 17 to 19 and 23 to 25: first system at 180 per
        // second, second at 90, vertical speed from 0.95 to 0.99, and the second texture
        // stormtracker_rain_2.
        float maxSpeedY1 = 0.99F * 1 - 0;
        float maxSpeedY2 = 0.99F * 1 - 0;

        int maxEmitRate = 8;

        int timeToLive = 2000;

        if (wxType > 7 && wxType < 26) {
            if (wxType == 8 || wxType == 11) {
                minSpeedY1 = 1.25F;
                minSpeedY2 = 1.25F;

                maxEmitRate1 = 10;
                maxEmitRate2 = 10;

                resID2 = R.drawable.stormtracker_rain_1;

                maxSpeedY1 = 1.29F;
                maxSpeedY2 = 1.29F;
            } else if (wxType == 9 || wxType == 14 || wxType == 15 || wxType == 16
                    || wxType == 20 || wxType == 21 || wxType == 22) {
                maxEmitRate1 = 30;
                maxEmitRate2 = 30;

                resID2 = R.drawable.stormtracker_rain_2;

                maxSpeedY1 = 0.99F * 1 - 0;
                maxSpeedY2 = 0.99F * 1 - 0;
            }

            // Sizes each pool as emit rate times lifetime in seconds plus 20 percent. With the
            // defaults, 180 × 2.0 × 1.2 = 432 and 90 × 2.0 × 1.2 = 216; with codes 8 or 11, both
            // are 10 × 2.0 × 1.2 = 24.
            int maxParticles1 = (int) (maxEmitRate1 * (timeToLive / 1000.0) * 1.2);
            int maxParticles2 = (int) ((timeToLive / 1000.0) * maxEmitRate2 * 1.2);


            if (getActivity() != null && rootView != null && emiter != null) {
                // The first rain system always uses stormtracker_rain_1, while the second uses
                // resID2. Both share a fixed sideways speed of -0.15 and an initial rotation of 9
                // to 10.
                weatherParticles1 = new ParticleSystem((ViewGroup) rootView, maxParticles1, ContextCompat.getDrawable(getActivity(), R.drawable.stormtracker_rain_1), timeToLive)
                        // rotate texture
                        .setInitialRotationRange(9, 10)
                        .setScaleRange((float) 1, (float) 0.9)
                        .setSpeedByComponentsRange(-0.15F, -0.15F, minSpeedY1, maxSpeedY1)
                        // fade out
                        .setFadeOut(200, new AccelerateInterpolator());
                weatherParticles1.emitWithGravity(emiter, Gravity.BOTTOM, maxEmitRate1);

                weatherParticles2 = new ParticleSystem((ViewGroup) rootView, maxParticles2, ContextCompat.getDrawable(getActivity(), resID2), timeToLive)
                        // rotate texture
                        .setInitialRotationRange(9, 10)
                        .setScaleRange((float) 1, (float) 0.9)
                        .setSpeedByComponentsRange(-0.15F, -0.15F, minSpeedY2, maxSpeedY2)
                        // fade out
                        .setFadeOut(200, new AccelerateInterpolator());
                weatherParticles2.emitWithGravity(emiter, Gravity.BOTTOM, maxEmitRate2);
            }

        } else if (wxType > 25 && wxType < 47) {
            if (wxType == 26 || wxType == 29 || wxType == 30 || wxType == 31
                    || wxType == 35 || wxType == 38 || wxType == 39 || wxType == 40) {
                // In the snow range, lifetime and fall speed vary by code, so a slower fall is
                // paired with a longer lifetime.
                timeToLive = 12000;

                maxEmitRate1 = 2;
                minSpeedY1 = 0.12F;
                maxSpeedY1 = 0.14F;
            } else if (wxType == 27 || wxType == 36) {
                timeToLive = 11000;

                maxEmitRate1 = 3;
                minSpeedY1 = 0.16F;
                maxSpeedY1 = 0.18F;
                maxEmitRate = 30;
            } else {
                timeToLive = 9000;

                maxEmitRate1 = 4;
                minSpeedY1 = 0.24F;
                maxSpeedY1 = 0.26F;
                maxEmitRate = 60;
            }

            // The snow pool uses maxEmitRate, not maxEmitRate1. For codes 26 and 29 it keeps the
            // default 8: 12 × 8 × 1.2 = 115.2, giving 115. For 27 and 36 it is 11 × 30 × 1.2 =
            // 396, and otherwise 9 × 60 × 1.2 = 648.
            int maxParticles1 = (int) ((timeToLive / 1000.0) * maxEmitRate * 1.2);

            if (getActivity() != null && rootView != null && emiter != null) {
                weatherParticles1 = new ParticleSystem((ViewGroup) rootView, maxParticles1, ContextCompat.getDrawable(getActivity(), R.drawable.stormtracker_snow_1), timeToLive)
                        .setSpeedByComponentsRange(-0.01F, 0.01F, minSpeedY1, maxSpeedY1)
                        // fade out
                        .setFadeOut(200, new AccelerateInterpolator());
                // The first two snow systems emit at maxEmitRate and the third at maxEmitRate1 (2,
                // 3 or 4 per second), all sharing the same pool size and speed range.
                weatherParticles1.emitWithGravity(emiter, Gravity.BOTTOM, maxEmitRate);

                weatherParticles2 = new ParticleSystem((ViewGroup) rootView, maxParticles1, ContextCompat.getDrawable(getActivity(), R.drawable.stormtracker_snow_2), timeToLive)
                        .setSpeedByComponentsRange(-0.01F, 0.01F, minSpeedY1, maxSpeedY1)
                        // fade out
                        .setFadeOut(200, new AccelerateInterpolator());
                weatherParticles2.emitWithGravity(emiter, Gravity.BOTTOM, maxEmitRate);


                weatherParticles3 = new ParticleSystem((ViewGroup) rootView, maxParticles1, ContextCompat.getDrawable(getActivity(), R.drawable.stormtracker_snow_3), timeToLive)
                        .setSpeedByComponentsRange(-0.01F, 0.01F, minSpeedY1, maxSpeedY1)
                        // fade out
                        .setFadeOut(200, new AccelerateInterpolator());
                weatherParticles3.emitWithGravity(emiter, Gravity.BOTTOM, maxEmitRate1);
            }
        }
    }

    /**
     * Called before showHintMessage and updateLiveTickerView, either of which may hide the message
     * again afterwards.
     */
    private void showStormTrackerMessage() {
        // check for null
        if (active == null || active.getBasicNowModel() == null) {
            Utils.logError("HomeNowFragment active or active.getBasicNowModel() was null");
            return;
        }

        TickerModel stormTrackerTicker = DataProvider.get().getStormTrackerModel();
        // set bottom margins
        // careful we should check if a ticker is visible
        setTodayBottomMargin(true);

        if (stormTrackerTicker != null && appStartCount > 4 && !liveTickerActive) {
            // SHOW STORM TROOPER MESSAGE

            ImageView messageGradient = (ImageView) getActivity().findViewById(R.id.stormtrackerMessageGradient);

            StormTrackerMessage stormtrackerMessage = (StormTrackerMessage) rootView.findViewById(R.id.stormTrackerSmallMessage);
            View stormTrackerMessageContainer = rootView.findViewById(R.id.stormtrackerMessageContainer);

            stormTrackerMessageContainer.setVisibility(View.VISIBLE);
            messageGradient.setVisibility(View.VISIBLE);

            // current WX_TYPE index from the now model
            int currentWeatherTypeForCallback = active.getBasicNowModel().getWxType();

            // The message view receives the location, the favorites set in onCreateView, the
            // ticker and the current weather code.
            stormtrackerMessage.initViewAndSetData(active, favorites, stormTrackerTicker, getActivity(), getChildFragmentManager(), currentWeatherTypeForCallback);

            // SHOW RAIN / SNOW ANIMATION
            startRainSnowAnimation();

            TrackingManager.get().trackSubScreen("Now Storm Tracker View");
        } else {
            hideStormTrackerMessage();
        }
    }

    /**
     * Returns true only when the warning banner was actually shown. It returns false when data is
     * missing, the feature is disabled in preferences, the banner was closed before, the first
     * week entry is 0 or less, or the recent country is outside the DACH check.
     */
    private boolean showUwzMessage() {
        // check for null
        if (active == null || active.getWeekWarningModel() == null || MyApplication.get().getPreferenceHelper().isUWZEnabled() == false || MyApplication.get().getPreferenceHelper().getUWZClosed() == true) {
            Utils.logError("HomeNowFragment active or active.getBasicNowModel() was null");
            return false;
        }
        try {
            // Any exception thrown by these lookups is caught below, logged, and treated as no
            // warning.
            if (active.getWeekWarningModel().get(0) > 0 && LocaleManager.isDACHRegion(DataProvider.get().getUserProfile().getRecentCountry())) {
                // we got a warning
                View uwzMessageContainer = rootView.findViewById(R.id.uwzMessageContainer);
                uwzMessageContainer.setVisibility(View.VISIBLE);

                UwzMessage uwzMessage = (UwzMessage) rootView.findViewById(R.id.uwzMessage);

                uwzMessage.init(DataProvider.get().getUserProfile().getRecentCountry(), new UwzMessage.OnActionHappend() {
                    @Override
                    public void onCloseButtonClicked() {
                        // The close callback only hides the container; the other banners are not
                        // re-evaluated.
                        uwzMessageContainer.setVisibility(View.GONE);
                    }
                });

                return true;
            }
        } catch (Exception e) {
            Utils.logError(e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * stops and clears all particle systems
     */
    private void cancelParticleSystems() {
        if (weatherParticles1 != null) {
            weatherParticles1.cancel();
        }

        if (weatherParticles2 != null) {
            weatherParticles2.cancel();
        }

        if (weatherParticles3 != null) {
            weatherParticles3.cancel();
        }

        // The fields are cleared after cancelling so repeated calls are harmless and the next
        // start builds new systems.
        weatherParticles1 = null;
        weatherParticles2 = null;
        weatherParticles3 = null;
    }

    private void updateLiveTicker() {

        TickerModel liveTicker = DataProvider.get().getLiveTickerModel();

        // A message of at least one character is required, which also keeps the division below
        // from dividing by zero.
        if (liveTicker != null && liveTicker.getMessage() != null && liveTicker.getMessage().length() > 0) {
            liveTickerActive = true;
            // A TextView marquee only scrolls while the view is selected, so selection is switched
            // on and off together with the ticker.
            liveTickerText.setSelected(true);
            String tickerText = liveTicker.getMessage();
            // make text longer for less then 120 char
            String addText = liveTicker.getMessage();
            if (tickerText != null) {
                // Repeats the message to fill the marquee: rep is 120 divided by the length, with
                // a minimum of 5. A 30-character message gives 4, raised to 5 copies. A
                // 10-character message gives 12 copies, joined by " + + + ".
                int rep = 120 / tickerText.length();
                if (rep < 5) {
                    rep = 5;
                }

                for (int i = 1; i < rep; i++) {
                    tickerText += " + + + " + addText;
                }
            }

            liveTickerText.setText(tickerText);
            liveTickerContainer.setAlpha(1);

            liveTickerContainer.setOnClickListener(this);
            liveTickerContainer.setClickable(true);
            liveTickerContainer.setFocusable(true);
        } else {
            // remove content
            liveTickerActive = false;
            liveTickerText.setSelected(false);
            // Only the alpha is cleared here; updateLiveTickerView removes the click listener and
            // hides the container.
            liveTickerContainer.setAlpha(0);
        }
    }

    public Favorites getFavorites() {
        return favorites;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The padding comes from the BaseHomeFragment helper once the activity exists.
        setFragmentPaddingHomeNow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The icon and the temperature text both open today's forecast with the same tracking
            // label.
            case R.id.ivWeather:
                TrackingManager.get().trackClick("Now Temperature Tap");
                showWeatherFragment();
                break;
            case R.id.tvTemperature:
                TrackingManager.get().trackClick("Now Temperature Tap");
                showWeatherFragment();
                break;
            case R.id.liveTickerContainer:
                TrackingManager.get().trackClick("Now Breaking News Tap");
                TickerModel liveTickerModel = DataProvider.get().getLiveTickerModel();
                // The browser intent is started only when the ticker has a non-empty link; any id
                // without a case, including the hint container, does nothing.
                if (liveTickerModel != null && liveTickerModel.getLink() != null && liveTickerModel.getLink().length() >= 1) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(liveTickerModel.getLink()));
                    getActivity().startActivity(browserIntent);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("HomeNowFragment.onCreateView");

        // Must be read before showWeatherData runs below, because every banner decision depends on
        // it.
        appStartCount = MyApplication.get().getAppStartCount();

        rootView = inflater.inflate(R.layout.fragment_home_now, container, false);

        // GET ALL VIEW REFs

        weatherIcon = (ImageView) rootView.findViewById(R.id.ivWeather);
        temperatureText = (TextView) rootView.findViewById(R.id.tvTemperature);
        tempUnitText = (TextView) rootView.findViewById(R.id.tvTempUnit);
        feelsLikeText = (TextView) rootView.findViewById(R.id.tvTemperatureFeelsLike);
        errorMessage = (TextView) rootView.findViewById(R.id.errorMessage);
        hintMessageContainer = rootView.findViewById(R.id.mrMorecastMessageContainer);
        tempButton = (Button) rootView.findViewById(R.id.tempButton);
        todayLabel = (TextView) rootView.findViewById(R.id.tvTodayLabel);

        dayMaxText = (TextView) rootView.findViewById(R.id.tvDayMax);
        dayMinText = (TextView) rootView.findViewById(R.id.tvDayMin);
        todayLayout = (LinearLayout) rootView.findViewById(R.id.llToday);

        locationText = (TextView) rootView.findViewById(R.id.tvNowLocation);

        normalWeatherContainer = (LinearLayout) rootView.findViewById(R.id.normalWeatherContainer);
        lowResWeatherContainer = (LinearLayout) rootView.findViewById(R.id.lowResWeatherContainer);
        lowResMinTemp = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMinTextView);
        lowResMaxTemp = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMaxTextView);
        lowResDescription = (TextView) rootView.findViewById(R.id.lowResWeatherShortDescriptionTextView);
        lowResMaxLabel = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMaxLabelTextView);
        lowResMinLabel = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMinLabelTextView);
        lowResMaxArrow = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMaxArrowTextView);
        lowResMinArrow = (TextView) rootView.findViewById(R.id.lowResWeatherTemperatureMinArrowTextView);
        lowResTodayLabel = (TextView) rootView.findViewById(R.id.lowResTodayTextView);

        weatherIcon.setOnClickListener(this);
        temperatureText.setOnClickListener(this);

        // tab container
        contentView = rootView.findViewById(R.id.flContent);

        // fetch view pager from attached parent - is needed for checking if tab one aka "now" is active
        viewPager = (VerticalViewPager) container;

        // LiveTicker
        liveTickerText = (TextView) rootView.findViewById(R.id.liveTicker);
        liveTickerContainer = rootView.findViewById(R.id.liveTickerContainer);


        // savedinstance only on orientation changes and hiding / showing activity
        if (savedInstanceState != null) {
            Utils.log("HomeNowFragment.savedInstanceState was NOT NULL");

            // Restored before showWeatherData so the delayed hint reveal is not replayed after
            // recreation.
            animationDone = savedInstanceState.getBoolean(animationDoneKey);
            // Uses the colors still held by this instance; on a new instance both are null and
            // applyFontColors does nothing.
            applyFontColors(this.fontColor1, this.fontColor2);
        }

        active = DataProvider.get().getLocationModel();

        // get favorites if wanted
        setFavorites(DataProvider.get().getFavorites());

        // check for null
        if (active != null) {
            // fade in to content
            contentView.setAlpha(0);
            showWeatherData(active);

        } else {
            // fade in to content
            contentView.setAlpha(0);
            showDataUnavailable();
        }


        new IntentFilter().addAction("com.solvivik.morecast.update_colors");

        // apply fonts to updated fonts
        if (active != null) {
            if (active.getAppTemplate() != null) {
                // Template colors are applied after the data is shown, so they override the colors
                // restored above.
                applyFontColors(active.getAppTemplate().getFont_color1(), active.getAppTemplate().getFont_color2());
            } else {
                Utils.logError("AppTemplate in locationModel is null");
            }
        }

        tempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for now nothing as we dont use this button
            }
        });

        return rootView;
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread; the subscription is only active
     * between onStart and onStop.
     */
    @Subscribe
    public void onGetReverseGeoCodeSuccess(final EventGetReverseGeoCodeSuccess event) {
        if (event.getData() != null) {
            // Stores the city on the model currently held by DataProvider, not on the cached
            // active. On the next header update the reverse-geocoded name is found, so geocoding
            // is not started again.
            DataProvider.get().getLocationModel().setReverseGeoCodedName(event.getData().getCity());
            updateLocationHeader();
        }
    }

    @Override
    public void onPause() {
        Utils.log("HomeNowFragment.onPause");

        // Cancelled on pause so particles do not run off-screen; onResume starts them again if the
        // guards allow.
        cancelParticleSystems();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // show animation everytime we are back on this page
        startRainSnowAnimation();

        Utils.log("HomeNowFragment.onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Utils.log("HomeNowFragment.onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Saves the hint flag under the same key that onCreateView reads when restoring.
        outState.putBoolean(animationDoneKey, animationDone);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so geocoding events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


    public void setFavorites(Favorites favorites) {
        this.favorites = favorites;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager reports visibility changes here. Particles start only when a location exists
        // and the storm-tracker rules pass, and are cancelled whenever the page is hidden.
        if (isVisibleToUser) {
            if (active != null && shouldShowStormTracker()) {
                startRainSnowAnimation();
            }
        } else {
            //Cancel system when not visible. For the pause management
            cancelParticleSystems();
        }
    }

    /**
     * shows the simplified weather layout for low resolution locations
     */
    public void showLowResWeatherLayout() {

        // check for null
        if (active == null) {
            Utils.logError("HomeNowFragment active was null");
            return;
        }
        if (active.getTodayModel() == null) {
            Utils.logError("HomeNowFragment active.TodayModel was null");
            return;
        }

        normalWeatherContainer.setVisibility(View.GONE);
        lowResWeatherContainer.setVisibility(View.VISIBLE);
        int strId = Utils.getLowResWeatherDescriptionTextResource(active.getTodayModel().getWxTypeDay(), active.getTodayModel().isDaylight(), getActivity());
        // A resource id of 0 means no description was found, so the previous text is kept.
        if (strId != 0) {
            lowResDescription.setText(strId);
        }
        // Min and max are shown with one decimal followed by the temperature unit.
        lowResMinTemp.setText(FormatUtils.get().getTempValueOneFixedComma(UnitUtils.getTempValue(active.getTodayModel().getMinTempDay()), getActivity()) + FormatUtils.get().getTempUnit(getActivity()));
        lowResMaxTemp.setText(FormatUtils.get().getTempValueOneFixedComma(UnitUtils.getTempValue(active.getTodayModel().getMaxTempDay()), getActivity()) + FormatUtils.get().getTempUnit(getActivity()));

        // The icon takes today's daytime weather code but the location's daylight flag, while the
        // description above uses the today model's flag.
        weatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(active.getTodayModel().getWxTypeDay(), active.isDaylight()));
    }
}
