/*
 * Builds and drives a home-screen panel showing the active location's current weather in a high-
 * or low-resolution layout, plus a scrolling news ticker, an early-start hint, a warning message
 * (UwzMessage), a storm-tracker box and particle animations. o1 inflates the layout, caches its
 * views, reads the start count and active location from UserSession, and passes the location to
 * showData, which fills the text, fades the content in and then picks which extra panel to show.
 * startCount and tickerActive are shared gates: updateTicker must run first, because an active
 * ticker suppresses the storm tracker, hint and particles. The three particle animators are torn
 * down by stopAnimations and rebuilt by showRainSnowAnimation. A missing location name can be
 * filled later by a reverse-geocode event, received while the fragment is registered on the
 * EventBus between H1 and I1.
 */
package app.home2;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocaleUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.StormTrackerMessage;
import com.solvivik.morecast.ui.view.UwzMessage;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import app.ui.adapter.ForecastPagerAdapter;
import eventbus.EventBus;
import eventbus.Subscribe;
import events.ReverseGeoCodeEvent;
import app.home.HomePageInteractionManager;
import particles.ParticleAnimation;
import session.UserSession;
import tracking.AnalyticsTracker;

/**
 * Acts as its own View.OnClickListener, so one onClick handles the icon, temperature, hint and
 * ticker views; taps on the hint view fall into the empty default branch.
 */
public class HomeNowFragment extends PaddedFragment implements View.OnClickListener {

    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView unitText;
    private TextView feelsLikeText;
    private TextView unavailableText;
    private View hintView;
    private Button actionButton;
    private LinearLayout bottomLayout;

    private LinearLayout highResLayout;
    private LinearLayout lowResLayout;

    private TextView todayMinText;
    private TextView todayMaxText;
    private TextView statusText;
    private TextView locationText;

    /**
     * Copied once from the application's start count in o1. Values up to 4 show the hint, values
     * up to 1 add the delayed hint reveal, and values above 4 allow the storm tracker and
     * particles.
     */
    private int startCount = 0;
    /**
     * Last colour pair accepted by applyFontColors; both stay null until a call arrives with two
     * non-null colours.
     */
    private String fontColor1 = null;
    private String fontColor2 = null;
    /**
     * Bundle key under which G1 saves hintAnimationDone and o1 reads it back.
     */
    private String animationDoneKey = "ANIMATION_DONE_KEY";
    private Animation hintAnimation;
    /**
     * Once true, the delayed hint reveal in showHintMessage does nothing; set by the reveal itself
     * or by hideHintMessage, and carried across saved state.
     */
    private boolean hintAnimationDone = false;
    private LocationModel active;
    private Favorites favorites;

    // Low res text fields
    private TextView minTempText;
    private TextView maxTempText;
    private TextView weatherDescText;
    private TextView precipText;
    private TextView humidityText;
    private TextView windText;
    private TextView pressureText;
    private TextView uvText;

    /**
     * Set by updateTicker when the news ticker has a non-empty message; while true, the hint,
     * storm tracker and particle effects stay off.
     */
    private boolean tickerActive;
    private TextView tickerText;
    private View tickerView;

    private View contentView;
    private View rootView;

    /**
     * Only the animators from the latest showRainSnowAnimation run are kept here, so
     * stopAnimations can cancel them; the third one is only created in the thunder branch.
     */
    private ParticleAnimation particleAnimator1;
    private ParticleAnimation particleAnimator2;
    private ParticleAnimation particleAnimator3;

    /**
     * Taken from the inflate container in o1; showRainSnowAnimation runs only while this pager
     * sits on item 0.
     */
    private VerticalViewPager viewPager;

    /**
     * Sets the bottom layout's margin to 100dp when the storm tracker is shown, otherwise 8dp,
     * converting dp to pixels with screen density and rounding to nearest. At density 2.0 this
     * gives (int)(200.5) = 200 px or (int)(16.5) = 16 px; at 1.5 it gives 150 px or 12 px.
     */
    private void applyBottomMargin(boolean addMargin) {
        if (addMargin) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            float scale = l0().getResources().getDisplayMetrics().density;
            int px = (int) (100 * scale + 0.5f);
            lp.bottomMargin = px;
            bottomLayout.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            float scale = l0().getResources().getDisplayMetrics().density;
            int px = (int) (8 * scale + 0.5f);
            lp.bottomMargin = px;
            bottomLayout.setLayoutParams(lp);
        }
    }

    public static HomeNowFragment newInstance() {
        return new HomeNowFragment();
    }

    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        applyPadding();

    }

    public void setFavorites(Favorites favoritesArray) {
        this.favorites = favoritesArray;
    }

    @Override
    public View o1(LayoutInflater inflater,
                    ViewGroup container,
                    Bundle savedInstanceState) {

        CommonUtils.log("HomeNowFragment.onCreateView");

        // Read once here; later start-count changes do not reach this instance until the view is
        // created again.
        startCount = MyApplication.getInstance().getStartCount();

        rootView = inflater.inflate(R.layout.fragment_home_now, container, false);
        weatherIcon = (ImageView) rootView.findViewById(R.id.frg_home_now_weather_icon);
        temperatureText = (TextView) rootView.findViewById(R.id.frg_home_now_weather_temperature);
        unitText = (TextView) rootView.findViewById(R.id.frg_home_now_weather_unit);
        feelsLikeText = (TextView) rootView.findViewById(R.id.frg_home_now_feelslike_text);
        unavailableText = (TextView) rootView.findViewById(R.id.frg_home_now_unavailable_text);
        hintView = (View) rootView.findViewById(R.id.frg_home_now_message_layout);
        actionButton = (Button) rootView.findViewById(R.id.frg_home_now_load_log_main_button);
        statusText = (TextView) rootView.findViewById(R.id.status_text);
        todayMaxText = (TextView) rootView.findViewById(R.id.frg_home_now_today_max_temp);
        todayMinText = (TextView) rootView.findViewById(R.id.frg_home_now_today_min_temp);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        locationText = (TextView) rootView.findViewById(R.id.frg_home_now_title);

        highResLayout = (LinearLayout) rootView.findViewById(R.id.frg_home_high_res_layout);
        lowResLayout = (LinearLayout) rootView.findViewById(R.id.frg_home_low_res_layout);

        minTempText = (TextView) rootView.findViewById(R.id.frg_home_low_res_min_field);
        maxTempText = (TextView) rootView.findViewById(R.id.frg_home_low_res_max_field);
        weatherDescText = (TextView) rootView.findViewById(R.id.frg_home_low_res_description_field);
        precipText = (TextView) rootView.findViewById(R.id.frg_home_low_res_precipitation_field);
        humidityText = (TextView) rootView.findViewById(R.id.frg_home_low_res_humidity_field);
        windText = (TextView) rootView.findViewById(R.id.frg_home_low_res_wind_field);
        pressureText = (TextView) rootView.findViewById(R.id.frg_home_low_res_pressure_field);
        uvText = (TextView) rootView.findViewById(R.id.frg_home_low_res_uv_field);

        weatherIcon.setOnClickListener(this);
        temperatureText.setOnClickListener(this);

        contentView = rootView.findViewById(R.id.home_now_content_layout);
        // Assumes the container is the VerticalViewPager hosting this page. A null container
        // leaves viewPager null, and showRainSnowAnimation then returns at once.
        viewPager = (VerticalViewPager) container;

        tickerText = (TextView) rootView.findViewById(R.id.frg_home_now_ticker_text);
        tickerView = (View) rootView.findViewById(R.id.frg_home_now_ticker_view);

        // Restores the hint flag so a recreated view does not replay the delayed reveal. The
        // stored colour fields are reapplied when they hold a pair.
        if (savedInstanceState != null) {
            CommonUtils.log("HomeNowFragment.savedInstanceState was NOT NULL");
            hintAnimationDone = savedInstanceState.getBoolean(animationDoneKey);
            applyFontColors(fontColor1, fontColor2);
        }

        active = UserSession.getInstance().getActiveLocation();
        setFavorites(UserSession.getInstance().getFavorites());
        if (active != null) {
            // Content starts transparent so the fadeIn at the end of showData can reveal it. On
            // the unavailable path no shown code raises the alpha again.
            contentView.setAlpha(0);
            showData(active);
        } else {
            contentView.setAlpha(0);
            showDataUnavailable();
        }

        IntentFilter updateColorsintentFilter = new IntentFilter();
        updateColorsintentFilter.addAction("com.solvivik.morecast.update_colors");

        // Template colours are applied after showData has filled the views. A location without a
        // template keeps the layout's default colours.
        if (active != null) {
            if (active.getAppTemplate() != null) {
                applyFontColors(active.getAppTemplate().getFont_color1(),
                        active.getAppTemplate().getFont_color2());
            } else {
                CommonUtils.logWarning("AppTemplate in locationModel is null");
            }
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    /**
     * Casts the object from f0() to HomeActivity and asks its interaction manager to show the
     * weather fragment on the today page; both the temperature and icon taps route here.
     */
    private void openHomeWeather() {
        ((HomeActivity) f0()).getHomePageInteractionManager().showFragmentWithCode(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, ForecastPagerAdapter.PAGE_TODAY);
    }

    /**
     * Does nothing unless both views and both colours are non-null, so a partial template leaves
     * the old colours in place. Only fontColor1 is applied to text here; fontColor2 is just
     * stored, and the title gets its colour separately in updateLocationName.
     */
    private void applyFontColors(String fontColor1, String fontColor2) {
        if (temperatureText != null &&
                feelsLikeText != null &&
                fontColor1 != null &&
                fontColor2 != null) {

            CommonUtils.applyTextColor(temperatureText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(feelsLikeText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(unitText, FormatUtils.getInstance().parseColor(fontColor1));

            CommonUtils.applyTextColor(maxTempText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(minTempText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(windText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(pressureText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(precipText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(humidityText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(weatherDescText, FormatUtils.getInstance().parseColor(fontColor1));
            CommonUtils.applyTextColor(uvText, FormatUtils.getInstance().parseColor(fontColor1));

            this.fontColor1 = fontColor1;
            this.fontColor2 = fontColor2;
        }
    }

    /**
     * Chooses the title by precedence: the display name, then the reverse-geocoded name, else
     * blank. For a blank current location it starts geocoding from the pinpoint coordinate.
     * onGetReverseGeoCodeSuccess stores a received city and calls this method again, so the second
     * branch then wins.
     */
    private void updateLocationName() {

        LocationModel location = UserSession.getInstance().getActiveLocation();

        String locationName = "";

        if (location != null) {
            if (location.getDisplayName().length() > 0) {
                locationName = location.getDisplayName();
            } else if (location.getReverseGeoCodedName().length() > 0) {
                locationName = location.getReverseGeoCodedName();
            } else {
                locationName = "";
                if (location.isCurrentLocation()) {
                    GeoCoderHelper.getInstance().startGeoCoding(location.getPinpointCoordinate().getLat(), location.getPinpointCoordinate().getLon(), null);
                }
            }
        }

        // A non-empty name is inserted into the location template string; a blank name, or no
        // location at all, shows the hidden-current-location string instead.
        if (locationName.length() > 0) {
            locationText.setText(String.format(f0().getResources().getString(R.string.MR_TEMPLATE_UI_HOMESCREEN_NOW_LOCATION), locationName));
        } else {
            locationText.setText(f0().getResources().getString(R.string.MR_TEMPLATE_UI_HOMESCREEN_NOW_CURRENT_LOCATION_HIDDEN));
        }

        // The title text is set even with no location, but colouring needs both a location and its
        // template.
        if (location == null) {
            return;
        }

        if (location.getAppTemplate() == null) {
            CommonUtils.logWarning("AppTemplate in locationModel is null");
            return;
        }


        // The title uses font colour 2, unlike the temperature and detail fields, which use colour
        // 1.
        locationText.setTextColor(FormatUtils.getInstance().parseColor(location.getAppTemplate().getFont_color2()));
    }

    /**
     * Same three conditions that showStormTracker and showRainSnowAnimation check inline: a storm
     * ticker exists, startCount is above 4, and no news ticker is active.
     */
    private boolean shouldShowStormTracker() {
        TickerModel ticker = UserSession.getInstance().getStormTicker();
        return ticker != null && startCount > 4 && !tickerActive;
    }


    /**
     * Does nothing if f0() is null or reports isFinishing, because the later steps resolve
     * strings, resources and views through it.
     */
    private void showData(final LocationModel active) {
        if (f0() != null && !f0().isFinishing()) {
            if (active == null) {
                CommonUtils.logWarning("HomeNowFragment active was null");
                return;
            }

            // Must run before the panel choices below, because it sets tickerActive, which
            // showStormTracker, showHintMessage and updateTickerView read.
            updateTicker();

            if (active.getAppTemplate() == null) {
                CommonUtils.logWarning("AppTemplate in locationModel is null");
            }

            // HIGH fills the main layout from the now model and LOW switches to the low-resolution
            // layout. Any other resolution fills nothing but still fades in and updates the title.
            if (active.getResolution() == LocationModel.LocationResolution.HIGH) {
                // Without a now model the high-res views keep their inflated contents, including
                // today's min and max, which are only set inside this block.
                if (active.getBasicNowModel() != null) {
                    weatherIcon.setImageResource(LocationDisplayUtils.getWeatherIconResId(active.getBasicNowModel().getWxType(), active.getBasicNowModel().isDaylight()));
                    temperatureText.setText(FormatUtils.getInstance().formatTemperature(UnitConverter.convertTemperature(active.getBasicNowModel().getTemp()), f0()));
                    unitText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                    if (active.getTodayModel() != null) {
                        todayMinText.setText(FormatUtils.getInstance().formatTemperatureShort(UnitConverter.convertTemperature(active.getTodayModel().getMinTempDay())));
                        todayMaxText.setText(FormatUtils.getInstance().formatTemperatureShort(UnitConverter.convertTemperature(active.getTodayModel().getMaxTempDay())));
                    }

                    statusText.setText(G0().getText(R.string.TEXT_LIVE));
                    statusText.setVisibility(View.VISIBLE);

                    feelsLikeText.setText(String.format(G0().getString(R.string.TEXT_FEELSLIKE), FormatUtils.getInstance().formatFeelsLikeTemperature(UnitConverter.convertTemperature(active.getBasicNowModel().getFeelsLikeTemp()), f0())));
                }
            } else if (active.getResolution() == LocationModel.LocationResolution.LOW) {
                showLowResolutionData();
            }

            // Fades in the content hidden in o1, over 1000 ms.
            CommonUtils.fadeIn(contentView, 1000);

            // A shown warning message takes precedence: when showUwzMessage returns true, the
            // storm tracker, hint and ticker visibility are left untouched.
            if (!showUwzMessage()) {
                showStormTracker();
                showHintMessage();
                updateTickerView();
            }

            updateLocationName();

            if (CommonUtils.isChristmasTime() == true) {
                CommonUtils.log("Merry Christmas");
            }
        } else {
            CommonUtils.logTagged("HomeFragment.showData", "activity gone");
        }
    }

    /**
     * Only reveals the unavailable text and records an analytics status; the content layout stays
     * transparent.
     */
    private void showDataUnavailable() {
        if (unavailableText != null) {
            AnalyticsTracker.getInstance().trackStatus("DataUnavailable.HomeNowFragment");
            unavailableText.setVisibility(View.VISIBLE);
        }
    }

    private void showHintMessage() {

        CommonUtils.log("HomeNowFragment.StartCount:" + MyApplication.getInstance().getStartCount());

        // Nothing here runs while a news ticker is active; updateTickerView hides the hint in that
        // case.
        if (tickerActive == false) {
            // For start counts up to 4 the hint is shown and tappable and the storm tracker is
            // hidden. Above 4, hideHintMessage also marks the animation done.
            if (startCount <= 4) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setOnClickListener(this);
                hideStormTrackerViews();
            } else {
                CommonUtils.log("HomeNowFragment.StartCount > MR_MORECAST_MESSAGE_DISAPPEAR_INDEX - remove message");
                hideHintMessage();
            }

            // On the first starts (count up to 1) the visible hint is hidden again and revealed
            // with an animation 2000 ms later, only once.
            if ((startCount <= 1) && (hintAnimationDone == false)) {
                CommonUtils.log("HomeNowFragment.StartCount<=1 - remove message");
                hintView.setVisibility(View.GONE);
                hintView.setOnClickListener(this);

                // The Handler binds to the calling thread's Looper, so the runnable later touches
                // hintView on that same thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at run time, so a hideHintMessage call or a restored flag
                        // during the 2-second delay cancels the reveal.
                        if (hintAnimationDone == false) {
                            CommonUtils.log("HomeNowFragment.onViewCreated - animate");
                            hintView.setVisibility(View.VISIBLE);
                            // only the first time we will animate the message
                            try {
                                hintView.startAnimation(getHintAnimation());
                            } catch (Exception e) {
                                CommonUtils.logException(e);
                                CommonUtils.log("HomeNowFragment.Reveal animation of hint message failed");
                            }
                            hintView.invalidate();
                            hintAnimationDone = true;
                        }
                    }
                };
                handler.postDelayed(runnable, 2000);
                hideStormTrackerViews();
            }
        }

    }

    /**
     * Also marks the animation done, which stops any pending delayed reveal from showing the hint
     * again.
     */
    private void hideHintMessage() {
        hintView.setVisibility(View.GONE);
        hintAnimationDone = true;
    }



    /**
     * Drives the ticker view's visibility and clickability from tickerActive. An active ticker
     * also hides the storm tracker and hint and is tracked as a view.
     */
    private void updateTickerView() {
        if (tickerActive) {
            tickerView.setVisibility(View.VISIBLE);
            tickerView.setOnClickListener(this);
            tickerView.setClickable(true);
            tickerView.setFocusable(true);

            hideStormTrackerViews();
            hideHintMessage();
            AnalyticsTracker.getInstance().trackView("Now Live Ticker View");
        } else {
            tickerView.setVisibility(View.GONE);
            tickerView.setOnClickListener(null);
            tickerView.setClickable(false);
            tickerView.setFocusable(false);
        }
    }


    /**
     * Loads the hint animation lazily with the application context and reuses the same instance on
     * later reveals.
     */
    private Animation getHintAnimation() {
        if (hintAnimation == null) {
            hintAnimation = AnimationUtils.loadAnimation(MyApplication.getInstance().getApplicationContext(), R.anim.home_hint_animation);
        }
        return hintAnimation;
    }

    /**
     * Cancels particles and hides the tracker container and icon, then resets the bottom margin to
     * 8dp. The icon is looked up through f0(), the container through rootView.
     */
    private void hideStormTrackerViews() {
        stopAnimations();
        if (f0() != null) {
            ImageView stormTrackerIcon = ((ImageView) f0().findViewById(R.id.stormtracker_icon));
            View stormTrackerContainer = (View) rootView.findViewById(R.id.storm_tracker_container);
            stormTrackerContainer.setVisibility(View.GONE);
            stormTrackerIcon.setVisibility(View.GONE);

            applyBottomMargin(false);
        }

    }

    /**
     * Starts particle effects for the current weather type only when the pager shows item 0, a now
     * model exists and the storm-tracker gate holds.
     */
    private void showRainSnowAnimation() {

        if (viewPager == null || viewPager.getCurrentItem() != 0) {
            return;
        }

        CommonUtils.log("HomeNowFragment.showRainSnowAnimation");

        if (active == null || active.getBasicNowModel() == null) {
            CommonUtils.logWarning("HomeNowFragment active or active.getBasicNowModel() was null");
            return;
        }

        TickerModel ticker = UserSession.getInstance().getStormTicker();

        if (ticker == null || startCount <= 4 || tickerActive == true) {
            return;
        }

        // Cancels any running animators before building new ones, so at most one set is kept in
        // the fields.
        stopAnimations();

        // Particles are emitted from this view looked up through f0(); if it is missing, nothing
        // is created for either weather branch.
        View parent = f0().findViewById(R.id.locations_page_fragment_container);
        int wxType = active.getBasicNowModel().getWxType();
        // Weather types 8 through 25 use the rain and snow-up drawables; 8 and 11 switch the
        // second drawable to rain and use small counts, and the listed types use medium counts.
        if (wxType > 7 && wxType < 26) {

            double customTimeMultiplier = 2000; // 2 sec
            int snowQty = 90;
            int rainQty = 180;
            float multiplierXL = .95f;
            float multiplierXR = .95f;
            float multiplierYB = 0.99f;
            float multiplierYU = 0.99f;
            int bmpSnowId = R.drawable.snow_up;
            if (wxType == 8 || wxType == 11) {
                bmpSnowId = R.drawable.rain_down;
                snowQty = 10;
                rainQty = 10;
                multiplierXL = 1.25f;
                multiplierXR = 1.25f;
                multiplierYB = 1.29f;
                multiplierYU = 1.29f;
            } else if (wxType == 9 || wxType == 14 || wxType == 15 || wxType == 16
                    || wxType == 20 || wxType == 21 || wxType == 22) {
                snowQty = 30;
                rainQty = 30;
                multiplierXL = 0.95f;
                multiplierXR = 0.95f;
                multiplierYB = 0.99f;
                multiplierYU = 0.99f;
            }

            // Pool sizes scale the base counts by duration in seconds and 1.2. With the defaults,
            // rain is 180 × 2 × 1.2 = 432 and snow 90 × 2 × 1.2 = 216; for types 8 and 11 both are
            // 10 × 2 × 1.2 = 24.
            final int rainQty1 = (int) (rainQty * (customTimeMultiplier / 1000) * 1.2);
            final int snowQty1 = (int) (snowQty * (customTimeMultiplier / 1000) * 1.2);


            if ((f0() != null) && (rootView != null)) {
                if (parent != null) {
                    particleAnimator1 = new ParticleAnimation((ViewGroup) rootView,
                            rainQty1, ContextCompat.d(f0(), R.drawable.rain_down),
                            (long) customTimeMultiplier)
                            .setRotationRange(9, 10)
                            .setScaleRange(1f, 0.9f)
                            .setSpeedRange(-0.15f, -0.15f, multiplierXR, multiplierYB)
                            .setFadeOut(200, new AccelerateInterpolator());
                    // The emit call gets the unscaled base count, while the constructor got the
                    // scaled pool size.
                    particleAnimator1.emit(parent, 80, rainQty);

                    // The second animator uses the left and upper multipliers, the first the right
                    // and bottom ones; every branch sets each pair to the same value.
                    particleAnimator2 = new ParticleAnimation((ViewGroup) rootView,
                            snowQty1, ContextCompat.d(f0(), bmpSnowId),
                            (long) customTimeMultiplier)
                            .setRotationRange(9, 10)
                            .setScaleRange(1f, 0.9f)
                            .setSpeedRange(-0.15f, -0.15f, multiplierXL, multiplierYU)
                            .setFadeOut(200, new AccelerateInterpolator());
                    particleAnimator2.emit(parent, 80, snowQty);
                }
            }


        } else if (wxType > 25 && wxType < 47) {

            // Weather types 26 through 46 use three thunder drawables over 9 seconds by default;
            // 27 and 36 switch to 11 seconds, and the listed types to 12 seconds with the fewest
            // particles.
            double customTimeMultiplier = 9000; //9 sec
            int thunderCount = 60;
            int hailCount = 4;
            float distance = 0.24f;
            float distance1 = 0.26f;

            if (wxType == 27 || wxType == 36) {
                customTimeMultiplier = 11000;
                distance = 0.16f;
                distance1 = 0.18f;
                thunderCount = 30;
                hailCount = 3;
            } else if (wxType == 26 || wxType == 29 || wxType == 30
                    || wxType == 31 || wxType == 35 || wxType == 38
                    || wxType == 39 || wxType == 40) {
                customTimeMultiplier = 12000;
                distance = 0.12f;
                distance1 = 0.14f;
                thunderCount = 8;
                hailCount = 2;

            }

            // One pool size serves all three thunder animators. Default: 9 × 60 × 1.2 = 648. For
            // 27 or 36: 11 × 30 × 1.2 = 396. For the listed types: 12 × 8 × 1.2 ≈ 115.
            final int thunderQty = (int) (customTimeMultiplier / 1000 * thunderCount * 1.2);


            if ((f0() != null) && (rootView != null)) {
                if (parent != null) {

                    particleAnimator1 = new ParticleAnimation((ViewGroup) rootView,
                            thunderQty, ContextCompat.d(f0(), R.drawable.thunder1),
                            (long) customTimeMultiplier)
                            .setSpeedRange(-0.01f, 0.01f, distance, distance1)
                            .setFadeOut(200, new AccelerateInterpolator());
                    particleAnimator1.emit(parent, 80, thunderCount);

                    particleAnimator2 = new ParticleAnimation((ViewGroup) rootView,
                            thunderQty, ContextCompat.d(f0(), R.drawable.thunder2),
                            (long) customTimeMultiplier)
                            .setSpeedRange(-0.01f, 0.01f, distance, distance1)
                            .setFadeOut(200, new AccelerateInterpolator());
                    particleAnimator2.emit(parent, 80, thunderCount);

                    particleAnimator3 = new ParticleAnimation((ViewGroup) rootView,
                            thunderQty, ContextCompat.d(f0(), R.drawable.thunder3),
                            (long) customTimeMultiplier)
                            .setSpeedRange(-0.01f, 0.01f, distance, distance1)
                            .setFadeOut(200, new AccelerateInterpolator());
                    // The third drawable emits hailCount (2 to 4) instead of thunderCount, so it
                    // appears far less often.
                    particleAnimator3.emit(parent, 80, hailCount);
                }
            }

        }
    }

    /**
     * Shows the tracker box only under the storm-tracker gate, filling it from the active
     * location, favourites and storm ticker, then starts the particles. Otherwise it hides the
     * tracker views.
     */
    private void showStormTracker() {

        if (active == null || active.getBasicNowModel() == null) {
            CommonUtils.logWarning("HomeNowFragment active or active.getBasicNowModel() was null");
            return;
        }

        TickerModel ticker = UserSession.getInstance().getStormTicker();

        // The 100dp margin is set first; the else branch resets it to 8dp, so the wide margin
        // remains only when the tracker is shown.
        applyBottomMargin(true);

        if (ticker != null && startCount > 4 && tickerActive == false) {
            ImageView stormTrackerIcon = ((ImageView) f0().findViewById(R.id.stormtracker_icon));
            View stormTrackerContainer = (View) rootView.findViewById(R.id.storm_tracker_container);
            StormTrackerMessage stormTracker = (StormTrackerMessage) rootView.findViewById(R.id.storm_tracker_message);
            stormTrackerContainer.setVisibility(View.VISIBLE);
            stormTrackerIcon.setVisibility(View.VISIBLE);

            int textWxType = active.getBasicNowModel().getWxType();
            // The now model's weather type is passed along, so the tracker text matches the same
            // type that picks the particles.
            stormTracker.setData(active, favorites, ticker, f0(), k0(), textWxType);

            showRainSnowAnimation();
            AnalyticsTracker.getInstance().trackView("Now Storm Tracker View");
        } else {
            hideStormTrackerViews();
        }

    }

    /**
     * Returns true only when the warning model exists, the feature is enabled and not hidden, the
     * first warning value is above zero, and the profile's recent country passes
     * LocaleUtils.isUwzCountry. Only in that case is the container shown.
     */
    private boolean showUwzMessage() {
        if (active == null || active.getWeekWarningModel() == null
                || MyApplication.getInstance().getPreferences().isUwzEnabled() == false
                || MyApplication.getInstance().getPreferences().isUwzMessageHidden() == true) {
            CommonUtils.logWarning("HomeNowFragment active or active.getBasicNowModel() was null");
        }
        else {
            try {
                // The first element is cast to Double; a cast failure or any other exception while
                // reading it or the country is logged and treated as no message.
                if ((Double) active.getWeekWarningModel().get(0) > 0 &&
                        LocaleUtils.isUwzCountry(UserSession.getInstance().getUserProfile().getRecentCountry())) {
                    final View uwzMessageContainer = rootView.findViewById(R.id.home_uhz_message_container);
                    uwzMessageContainer.setVisibility(View.VISIBLE);
                    UwzMessage message = (UwzMessage) rootView.findViewById(R.id.home_uwz_message);
                    // Closing the message only hides its container; nothing here records the
                    // close.
                    message.show(UserSession.getInstance().getUserProfile().getRecentCountry(), new UwzMessage.OnCloseListener() {
                        @Override
                        public void onClose() {
                            uwzMessageContainer.setVisibility(View.GONE);
                        }
                    });
                    return true;
                }
            } catch (Exception ex) {
                CommonUtils.logWarning(ex.getMessage());
            }
        }
        return false;
    }

    /**
     * Cancels each existing animator and clears all three fields, so repeated calls find null and
     * do nothing.
     */
    private void stopAnimations() {
        if (particleAnimator1 != null)
            particleAnimator1.cancel();

        if (particleAnimator2 != null)
            particleAnimator2.cancel();

        if (particleAnimator3 != null)
            particleAnimator3.cancel();

        particleAnimator1 = null;
        particleAnimator2 = null;
        particleAnimator3 = null;
    }

    /**
     * Stops particles before handing off to the superclass.
     */
    @Override
    public void A1() {
        CommonUtils.log("HomeNowFragment.onPause");
        stopAnimations();
        super.A1();
    }

    /**
     * Tries to restart particles after the superclass runs; all the gates in showRainSnowAnimation
     * still apply.
     */
    @Override
    public void F1() {
        super.F1();
        showRainSnowAnimation();
        CommonUtils.log("HomeNowFragment.onResume");
    }

    /**
     * Saves the hint flag under animationDoneKey for o1 to restore.
     */
    @Override
    public void G1(Bundle outState) {
        CommonUtils.log("HomeNowFragment.onSaveInstanceState");
        super.G1(outState);
        outState.putBoolean(animationDoneKey, hintAnimationDone);
    }

    /**
     * Registers on the default EventBus so onGetReverseGeoCodeSuccess can receive events until I1
     * unregisters.
     */
    @Override
    public void H1() {
        super.H1();
        EventBus.getDefault().register(this);
    }

    @Override
    public void I1() {
        super.I1();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the news ticker from the session; a non-empty message makes the ticker active and
     * selects the text view.
     */
    private void updateTicker() {
        TickerModel ticker = UserSession.getInstance().getNewsTicker();

        if (ticker != null && ticker.getMessage() != null && ticker.getMessage().length() > 0) {
            tickerActive = true;
            tickerText.setSelected(true);
            // repeat message in case text is too short
            String appendString = ticker.getMessage();
            String text = ticker.getMessage();
            if (text != null) {
                // Repeats the message so the scrolling text fills at least about 120 characters,
                // with at least 5 copies. A 10-character message gives 120 / 10 = 12 copies joined
                // by " + + + "; a 40-character one gives 3, raised to 5. Length is above zero
                // here, so the division is defined.
                int rep = 120 / appendString.length();
                if (rep < 5) {
                    rep = 5; // minimum 5
                }
                for (int i = 1; i < rep; i++) {
                    text += " + + + " + appendString;
                }
            }
            tickerText.setText(text);
            // Only the alpha is set here; visibility is left to updateTickerView, which showData
            // may skip when a warning message is shown.
            tickerView.setAlpha(1);

            tickerView.setOnClickListener(this);
            tickerView.setClickable(true);
            tickerView.setFocusable(true);
        } else {
            tickerActive = false;
            tickerText.setSelected(false);
            tickerView.setAlpha(0);
        }

    }

    /**
     * When the page becomes visible and the storm-tracker gate holds, particles restart; when it
     * is hidden, they are cancelled.
     */
    @Override
    public void D2(boolean isVisibleToUser) {
        super.D2(isVisibleToUser);
        if (isVisibleToUser) {
            if (active != null && shouldShowStormTracker()) {
                showRainSnowAnimation();
            }
        } else {
            stopAnimations();
        }

    }

    @Override
    public void onClick(View v) {
        // Temperature and icon taps both record the same analytics event and open the weather
        // page; the ticker opens its link.
        switch (v.getId()) {
            case R.id.frg_home_now_weather_temperature:
                AnalyticsTracker.getInstance().trackEvent("Now Temperature Tap");
                openHomeWeather();
                break;
            case R.id.frg_home_now_ticker_view:
                AnalyticsTracker.getInstance().trackEvent("Now Breaking News Tap");

                TickerModel tickerModel = UserSession.getInstance().getNewsTicker();
                // Only a non-null link with at least one character is opened, through an
                // ACTION_VIEW intent started from f0().
                if ((tickerModel != null) && (tickerModel.getLink() != null) && (tickerModel.getLink().length() >= 1)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tickerModel.getLink()));
                    f0().startActivity(browserIntent);
                }

                break;
            case R.id.frg_home_now_weather_icon:
                AnalyticsTracker.getInstance().trackEvent("Now Temperature Tap");
                openHomeWeather();
                break;
            default:
                break;
        }

    }

    /**
     * Stores the city from the event's data as the session's active location's reverse-geocoded
     * name, then rebuilds the title; events with null data are ignored.
     */
    @Subscribe
    public void onGetReverseGeoCodeSuccess(ReverseGeoCodeEvent event) {
        if (event.getData() != null) {
            UserSession.getInstance().getActiveLocation().setReverseGeoCodedName(((ReverseGeoCodeModel)event.getData()).getCity());
            updateLocationName();
        }
    }

    /**
     * Needs both the active location and its today model; otherwise it logs and leaves the
     * high-res layout visible.
     */
    public void showLowResolutionData() {
        LocationModel location = active;

        if (location == null) {
            CommonUtils.logWarning("HomeNowFragment active was null");
            return;
        }

        if (location.getTodayModel() == null) {
            CommonUtils.logWarning("HomeNowFragment active.TodayModel was null");
            return;
        }

        highResLayout.setVisibility(View.GONE);
        lowResLayout.setVisibility(View.VISIBLE);

        // update text
        int wxTypeDayResourceId = CommonUtils.getWeatherDescriptionResId(location.getTodayModel().getWxTypeDay(), location.getTodayModel().isDaylight(), f0());
        // A zero resource id leaves the description text as it was.
        if (wxTypeDayResourceId != 0) {
            weatherDescText.setText(wxTypeDayResourceId);
        }
        // Unlike the high-res layout, which shows the unit in its own view, the unit is appended
        // directly to each min and max value here.
        minTempText.setText(FormatUtils.getInstance().formatTemperature(UnitConverter.convertTemperature(location.getTodayModel().getMinTempDay()), f0()) + FormatUtils.getInstance().getTemperatureUnit(f0()));
        maxTempText.setText(FormatUtils.getInstance().formatTemperature(UnitConverter.convertTemperature(location.getTodayModel().getMaxTempDay()), f0()) + FormatUtils.getInstance().getTemperatureUnit(f0()));
        // The icon takes its daylight flag from the location, while the description above uses the
        // today model's flag.
        weatherIcon.setImageResource(LocationDisplayUtils.getWeatherIconResId(location.getTodayModel().getWxTypeDay(), location.isDaylight()));
    }

}
