/*
 * Shows the forecast for one of three days, chosen by the DayIndex stored in the fragment
 * arguments, as a header, four period rows (night, morning, afternoon, evening) and a horizontal
 * pager carousel. onCreateView builds the rows and the pager from the location model held by
 * DataProvider. onViewCreated fills every text and icon through showData, then sizes the rows to a
 * quarter of the list height once layout is known. setUserVisibleHint runs a one-time slide-in
 * whose flags live in MyApplication, and starts or stops auto-scrolling through the shared
 * Handler. Page changes feed analytics, and row taps open a tabular detail screen whose range
 * depends on the day.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.adapter.OneDayPagerAdapter;
import com.solvivik.morecast.ui.view.UbiHorizontalViewPager;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own click listener for the four period rows; onClick tells them apart by
 * comparing the clicked view with the stored row references.
 */
public class HomeOneDayFragment extends BaseHomeFragment implements View.OnClickListener {

    public static final String LOCATION_MODEL = "LOCATION_MODEL";
    /**
     * Argument key under which newInstance stores the DayIndex as a Serializable; both
     * onCreateView and setUserVisibleHint read it back.
     */
    public static final String DAY_INDEX = "DAY_INDEX";

    // day period start hours
    public static final int NIGHT_START_HOUR = 0;
    /**
     * Start hours split the 24-hour day into four six-hour blocks; getCurrentDayPeriod compares
     * only against the morning, afternoon and evening starts, so hour 5 gives NIGHT and hour 6
     * gives MORNING.
     */
    public static final int MORINING_START_HOUR = 6;
    public static final int AFTERNOON_START_HOUR = 12;
    public static final int EVENING_START_HOUR = 18;
    /**
     * Equals the gap between consecutive start hours above; nothing in this class reads it.
     */
    public static final int LENGTH_OF_DAY_PERIOD_HOUR = 6;

    // precipitation types that use a snow icon
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    /**
     * Compared with each period model's getPrecType in showData: 4 selects the snowflake icon and
     * 3 the snow_and_rain icon, both with snow amounts; any other value falls through to rain
     * amounts.
     */
    public static final int PRECIPITATION_TYPE_SNOW = 4;

    /**
     * Set by showData from the location model according to dayIndex; stays null when there is no
     * location model or the chosen day has no model.
     */
    private WeatherDayModel dayModel = null;
    /**
     * Set when setUserVisibleHint(true) arrives before onCreateView has created the pager;
     * onCreateView checks them so that animation still runs once the pager exists.
     */
    private boolean pendingTodayAnimation = false;
    private boolean pendingTomorrowAnimation = false;
    private boolean pendingDayAfterTomorrowAnimation = false;

    /**
     * Last state reported by the pager; trackCarouselPage only logs a swipe when it is
     * SCROLL_STATE_SETTLING.
     */
    private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Updated together in onPageSelected, previous first, so previousPage always holds the page
     * the carousel just left.
     */
    private int previousPage = 0;
    private int currentPage = 0;
    /**
     * Becomes true on the first drag; nothing in this class sets it back, so from then on the
     * auto-scroll runnable stops re-posting and page changes are tracked as manual swipes.
     */
    private boolean isUserDragging = false;
    /**
     * Created lazily by startAutoScroll, so it is null until the fragment first becomes visible;
     * every pending auto-scroll step is posted on this one instance.
     */
    private Handler handler;

    /**
     * Declared in display order of the list; showData compares ordinals to pick which arrow to
     * show.
     */
    public enum DayPeriodIndex {
        NIGHT, MORNING, AFTERNOON, EVENING
    }

    /**
     * Selects which day the fragment shows; passed to newInstance, OneDayPagerAdapter, showData
     * and the tracking labels.
     */
    public enum DayIndex {
        TODAY, TOMORROW, DAY_AFTER_TOMORROW
    }

    /**
     * Header views are looked up in the fragment layout, while the per-period fields below come
     * from the four inflated row layouts.
     */
    private TextView dayPeriodName;
    private ImageView dayWeatherIcon;
    /**
     * All four rows inflate the same layout, so one id resolves to a different view in each row;
     * keep each field paired with its own row.
     */
    private TextView morningPeriodName;
    private TextView afternoonPeriodName;
    private TextView eveningPeriodName;
    private TextView nightPeriodName;
    private TextView dayMinTemp;
    private TextView dayMaxTemp;
    private ImageView morningRainIcon;
    private ImageView afternoonRainIcon;
    private ImageView eveningRainIcon;
    private ImageView nightRainIcon;
    private ImageView morningWindIcon;
    private ImageView afternoonWindIcon;
    private ImageView eveningWindIcon;
    private ImageView nightWindIcon;
    private ImageView morningWeatherIcon;
    private ImageView afternoonWeatherIcon;
    private ImageView eveningWeatherIcon;
    private ImageView nightWeatherIcon;
    private TextView morningArrow;
    private TextView afternoonArrow;
    private TextView eveningArrow;
    private TextView nightArrow;
    private TextView morningMinTemp;
    private TextView morningMaxTemp;
    private TextView afternoonMinTemp;
    private TextView afternoonMaxTemp;
    private TextView eveningMinTemp;
    private TextView eveningMaxTemp;
    private TextView nightMinTemp;
    private TextView nightMaxTemp;

    private TextView morningPrecipitation;
    private TextView afternoonPrecipitation;
    private TextView eveningPrecipitation;
    private TextView nightPrecipitation;

    private TextView morningWindSpeed;
    private TextView afternoonWindSpeed;
    private TextView eveningWindSpeed;
    private TextView nightWindSpeed;

    /**
     * Snapshot taken from DataProvider in onCreateView; when null the rows are never built and
     * showData returns before touching any view.
     */
    private LocationModel locationModel;
    private DayIndex dayIndex;

    private UbiHorizontalViewPager viewPager;
    private OneDayPagerAdapter pagerAdapter;
    private FrameLayout morecastMessageContainer;
    /**
     * Only the evening row's separator, hidden because evening is the last row in the list.
     */
    private FrameLayout bottomSeparator;
    /**
     * Kept so onClick can compare by reference and the layout listener can resize them.
     */
    private View morningRow;
    private View afternoonRow;
    private View eveningRow;
    private View nightRow;

    /**
     * Container the rows are added to; its measured height decides each row's height.
     */
    private LinearLayout dayPeriodList;

    /**
     * Loaded once by getSlideInAnimation and reused for every slide-in.
     */
    private Animation slideInAnimation;

    /**
     * Android recreates fragments through a public no-argument constructor, so state must travel
     * in the arguments Bundle rather than in constructor parameters.
     */
    public HomeOneDayFragment() {
    }

    /**
     * Stores the day in the arguments so it survives the system recreating the fragment, and so
     * setUserVisibleHint can read it before any view exists.
     */
    public static HomeOneDayFragment newInstance(DayIndex dayIndex) {
        HomeOneDayFragment fragment = new HomeOneDayFragment();
        Bundle args = new Bundle();
        args.putSerializable(DAY_INDEX, dayIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the rows only when a location model exists, then always builds the pager, indicator
     * and message container; dayIndex must be read first because the adapter and the visibility
     * switch depend on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.log("HomeOneDayFragment.onCreateView");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_one_day, container, false);

        // dayIndex may already have been filled by setUserVisibleHint; this reads it again from
        // the same arguments when an activity is attached.
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey(DAY_INDEX)) {
            this.dayIndex = (DayIndex) getArguments().getSerializable(DAY_INDEX);
        }
        Utils.log("HomeOneDayFragment.onCreateView: dayIndex:" + dayIndex);

        // Read here rather than passed in, so the fragment shows whatever model DataProvider holds
        // at view creation time.
        locationModel = DataProvider.get().getLocationModel();

        // initialize main list
        dayPeriodList = (LinearLayout) view.findViewById(R.id.llDayPeriodList);

        // Now we need to add the rows to the underlying linearlayout
        if (locationModel != null) {
            // create the 4 rows and add them to the list
            morningRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayPeriodList, false);
            // Inflated with attachToRoot false so they get LinearLayout parameters from
            // dayPeriodList but are added below at chosen positions.
            afternoonRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayPeriodList, false);
            eveningRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayPeriodList, false);
            nightRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayPeriodList, false);

            // initialze the common elements
            this.dayPeriodName = (TextView) view.findViewById(R.id.tvDayPeriodName);
            // These header views sit in the fragment layout itself, not in a row.
            this.dayWeatherIcon = (ImageView) view.findViewById(R.id.ivDayWeather);
            this.dayMaxTemp = (TextView) view.findViewById(R.id.tvDayMax);
            this.dayMinTemp = (TextView) view.findViewById(R.id.tvDayMin);

            // initialize the common items
            this.morningArrow = (TextView) this.morningRow.findViewById(R.id.quarterDayArrow);
            // Each lookup searches only its own row, which is why the same id yields four separate
            // views.
            this.afternoonArrow = (TextView) this.afternoonRow.findViewById(R.id.quarterDayArrow);
            this.eveningArrow = (TextView) this.eveningRow.findViewById(R.id.quarterDayArrow);
            this.nightArrow = (TextView) this.nightRow.findViewById(R.id.quarterDayArrow);

            this.morningWeatherIcon = (ImageView) this.morningRow.findViewById(R.id.ivWeatherDayPeriod);
            this.afternoonWeatherIcon = (ImageView) this.afternoonRow.findViewById(R.id.ivWeatherDayPeriod);
            this.eveningWeatherIcon = (ImageView) this.eveningRow.findViewById(R.id.ivWeatherDayPeriod);
            this.nightWeatherIcon = (ImageView) this.nightRow.findViewById(R.id.ivWeatherDayPeriod);

            this.morningMaxTemp = (TextView) this.morningRow.findViewById(R.id.tvMaxTempDayPeriod);
            this.afternoonMaxTemp = (TextView) this.afternoonRow.findViewById(R.id.tvMaxTempDayPeriod);
            this.eveningMaxTemp = (TextView) this.eveningRow.findViewById(R.id.tvMaxTempDayPeriod);
            this.nightMaxTemp = (TextView) this.nightRow.findViewById(R.id.tvMaxTempDayPeriod);

            this.morningMinTemp = (TextView) this.morningRow.findViewById(R.id.tvMinTempDayPeriod);
            this.afternoonMinTemp = (TextView) this.afternoonRow.findViewById(R.id.tvMinTempDayPeriod);
            this.eveningMinTemp = (TextView) this.eveningRow.findViewById(R.id.tvMinTempDayPeriod);
            this.nightMinTemp = (TextView) this.nightRow.findViewById(R.id.tvMinTempDayPeriod);

            this.morningRainIcon = (ImageView) this.morningRow.findViewById(R.id.ivRain);
            this.afternoonRainIcon = (ImageView) this.afternoonRow.findViewById(R.id.ivRain);
            this.eveningRainIcon = (ImageView) this.eveningRow.findViewById(R.id.ivRain);
            this.nightRainIcon = (ImageView) this.nightRow.findViewById(R.id.ivRain);

            this.morningPrecipitation = (TextView) this.morningRow.findViewById(R.id.tvPrecipitationDayPeriod);
            this.afternoonPrecipitation = (TextView) this.afternoonRow.findViewById(R.id.tvPrecipitationDayPeriod);
            this.eveningPrecipitation = (TextView) this.eveningRow.findViewById(R.id.tvPrecipitationDayPeriod);
            this.nightPrecipitation = (TextView) this.nightRow.findViewById(R.id.tvPrecipitationDayPeriod);

            this.morningWindSpeed = (TextView) this.morningRow.findViewById(R.id.tvWindIndexDayPeriod);
            this.afternoonWindSpeed = (TextView) this.afternoonRow.findViewById(R.id.tvWindIndexDayPeriod);
            this.eveningWindSpeed = (TextView) this.eveningRow.findViewById(R.id.tvWindIndexDayPeriod);
            this.nightWindSpeed = (TextView) this.nightRow.findViewById(R.id.tvWindIndexDayPeriod);

            this.morningPeriodName = (TextView) this.morningRow.findViewById(R.id.tvDayPeriodName);
            this.afternoonPeriodName = (TextView) this.afternoonRow.findViewById(R.id.tvDayPeriodName);
            this.eveningPeriodName = (TextView) this.eveningRow.findViewById(R.id.tvDayPeriodName);
            this.nightPeriodName = (TextView) this.nightRow.findViewById(R.id.tvDayPeriodName);

            this.morningWindIcon = (ImageView) this.morningRow.findViewById(R.id.ivWind);
            this.afternoonWindIcon = (ImageView) this.afternoonRow.findViewById(R.id.ivWind);
            this.eveningWindIcon = (ImageView) this.eveningRow.findViewById(R.id.ivWind);
            this.nightWindIcon = (ImageView) this.nightRow.findViewById(R.id.ivWind);

            // hide bottom separator from one of the days
            this.bottomSeparator = (FrameLayout) this.eveningRow.findViewById(R.id.bottomSeparator);
            // Hidden because evening ends up as the bottom row in the order set below.
            this.bottomSeparator.setVisibility(View.GONE);

            // define the order of the rows inside the layout
            dayPeriodList.addView(nightRow, 0);
            // Explicit indices give the order night, morning, afternoon, evening from top to
            // bottom, matching DayPeriodIndex.
            dayPeriodList.addView(morningRow, 1);
            dayPeriodList.addView(afternoonRow, 2);
            dayPeriodList.addView(eveningRow, 3);

            // All four rows route taps to onClick, which maps the row to its period.
            morningRow.setOnClickListener(this);
            afternoonRow.setOnClickListener(this);
            eveningRow.setOnClickListener(this);
            nightRow.setOnClickListener(this);
        }

        // Created even when locationModel is null; the adapter receives the same day so its pages
        // match the header.
        this.pagerAdapter = new OneDayPagerAdapter(getChildFragmentManager(), locationModel, dayIndex, false);

        this.viewPager = (UbiHorizontalViewPager) view.findViewById(R.id.vpOneDay);
        this.viewPager.setAdapter(pagerAdapter);
        // Listener keeps the page history and scroll state that trackCarouselPage needs.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old current page must be saved before overwriting currentPage, otherwise
                // previousPage would equal the new position.
                previousPage = currentPage;
                currentPage = position;

                // Tracking runs here, after both page fields are updated, and sees the scroll
                // state recorded by the last state change.
                trackCarouselPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                // A user drag flags manual interaction and drops every pending auto-scroll step
                // from the handler, so the carousel stops advancing on its own.
                if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    isUserDragging = true;
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });


        // The depth transformer is only installed on KitKat and later; older devices get the
        // pager's default paging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            viewPager.setPageTransformer(true, new OneDayPagerAdapter.DepthPageTransformer());
        }

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Binding the indicator to the pager keeps its dots in step with the current page.
        circlePageIndicator.setViewPager(viewPager);

        if (viewPager != null) {

            // Each day has its own app-wide flag; while it says the pager should animate, the
            // pager is left hidden so animateOneDayPager can reveal it with the slide-in.
            switch (this.dayIndex) {
                case TODAY:
                    // the pager is hidden by default and shown here unless it will be animated in
                    if (!MyApplication.isTodayOneDayPagerShouldAnimate()) {
                        this.viewPager.setVisibility(View.VISIBLE);
                    }
                    // Runs the animation that was requested by setUserVisibleHint before the pager
                    // existed.
                    if (pendingTodayAnimation) {
                        animateTodayPager();
                    }
                    break;
                case TOMORROW:
                    // the pager is hidden by default and shown here unless it will be animated in
                    if (!MyApplication.isTomorrowOneDayPagerShouldAnimate()) {
                        this.viewPager.setVisibility(View.VISIBLE);
                    }
                    if (pendingTomorrowAnimation) {
                        animateTomorrowPager();
                    }
                    break;
                case DAY_AFTER_TOMORROW:
                    // the pager is hidden by default and shown here unless it will be animated in
                    if (!MyApplication.isDatOneDayPagerShouldAnimate()) {
                        this.viewPager.setVisibility(View.VISIBLE);
                    }
                    if (pendingDayAfterTomorrowAnimation) {
                        animateDayAfterTomorrowPager();
                    }
                    break;
            }
        }

        // hide the morecast message container once the app has been started more than 4 times
        morecastMessageContainer = (FrameLayout) view.findViewById(R.id.mrMorecastMessageContainer);

        // The container may be absent from the layout, hence the null check; from the fifth app
        // start on it is made INVISIBLE, which keeps its space in the layout.
        if (morecastMessageContainer != null) {
            if (MyApplication.get().getAppStartCount() > 4) {
                morecastMessageContainer.setVisibility(View.INVISIBLE);
            }
        }
        // Rows are sized later in onViewCreated, after the list has a measured height.
        return view;
    }

    /**
     * Can be called before onCreateView, so it must work when dayIndex and viewPager are still
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // initialize dayIndex in case view is not created yet
        if (this.dayIndex == null) {
            // Relies on the arguments Bundle from newInstance containing DAY_INDEX.
            this.dayIndex = (DayIndex) getArguments().getSerializable(DAY_INDEX);
        }

        // On becoming visible the pager animates now if it exists, otherwise a pending flag defers
        // it to onCreateView; auto-scroll starts either way.
        if (isVisibleToUser) {
            switch (this.dayIndex) {
                case TODAY:

                    if (viewPager != null) {
                        animateTodayPager();
                    } else {
                        pendingTodayAnimation = true;
                    }
                    break;
                case TOMORROW:
                    if (viewPager != null) {
                        animateTomorrowPager();
                    } else {
                        pendingTomorrowAnimation = true;
                    }
                    break;
                case DAY_AFTER_TOMORROW:
                    if (viewPager != null) {
                        animateDayAfterTomorrowPager();
                    } else {
                        pendingDayAfterTomorrowAnimation = true;
                    }
                    break;
            }
            // Each call posts a fresh runnable on the same handler; becoming invisible removes all
            // of them.
            startAutoScroll();
        } else {
            // Null when the fragment was never visible, so there is nothing to cancel.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Clears the app-wide flag even when no animation ran, so later visibility changes for this
     * day do not slide the pager in again.
     */
    private void animateDayAfterTomorrowPager() {

        if (MyApplication.isDatOneDayPagerShouldAnimate()) {
            animateOneDayPager(this.viewPager);
        }
        MyApplication.setDatOneDayPagerShouldAnimate(false);
    }

    /**
     * Moves the pager one page forward every 4000 ms with smooth scrolling until the user drags or
     * the handler's callbacks are removed.
     */
    private void startAutoScroll() {
        // The Handler is created on the first call and reused afterwards, so
        // removeCallbacksAndMessages reaches every pending step.
        if (handler == null) {
            handler = new Handler();
        }
        // The runnable re-posts itself through this, so one call keeps the cycle going without
        // further calls to startAutoScroll.
        final Runnable r = new Runnable() {
            public void run() {
                if (!isUserDragging) {
                    // On the last page the requested index is past the end; ViewPager clamps it,
                    // so the carousel stays on that page while the cycle keeps running.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    handler.postDelayed(this, 4000);
                }
            }
        };
        // The first step waits 4000 ms as well, so the first page is visible for a full interval.
        handler.postDelayed(r, 4000);
    }

    /**
     * Same one-time pattern as the other days, using the today flag.
     */
    private void animateTodayPager() {
        if (MyApplication.isTodayOneDayPagerShouldAnimate()) {
            animateOneDayPager(this.viewPager);
        }
        MyApplication.setTodayOneDayPagerShouldAnimate(false);
    }

    /**
     * Same one-time pattern, using the tomorrow flag.
     */
    private void animateTomorrowPager() {

        if (MyApplication.isTomorrowOneDayPagerShouldAnimate()) {
            animateOneDayPager(this.viewPager);
        }
        MyApplication.setTomorrowOneDayPagerShouldAnimate(false);
    }

    /**
     * Returns early for a null view or one already visible, so calling it after onCreateView has
     * shown the pager does nothing; otherwise it reveals the view and starts the slide-in.
     */
    public void animateOneDayPager(View animationView) {
        if (animationView == null || animationView.getVisibility() == View.VISIBLE) {
            return;
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.startAnimation(getSlideInAnimation());
        animationView.invalidate();
    }

    /**
     * Loads the animation on first use with the activity as context, so the first call needs an
     * attached activity.
     */
    private Animation getSlideInAnimation() {
        if (this.slideInAnimation == null) {
            this.slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.one_day_pager_slide_in_right);
        }
        return this.slideInAnimation;
    }

    /**
     * Padding depends on the premium flag: premium users get the padding variant named for no ads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // the padding depends on whether ads are shown
        if (MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            setFragmentPaddingHomeOneDayNoAds();
        } else {
            setFragmentPaddingHomeOneDay();
        }

    }

    /**
     * Only delegates; the day survives recreation through the arguments, not this Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Registered in onStart and unregistered in onStop, so the subscriber method receives events
     * only while the fragment is started; the two calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes pending auto-scroll steps before the view is torn down, so no runnable touches the
     * pager afterwards.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * showData runs once here; the row sizing waits for a layout pass because sizes are not known
     * yet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.showData();

        final ViewTreeObserver observer = this.dayPeriodList.getViewTreeObserver();
        // Fires after each layout pass until it removes itself at the end of the first successful
        // run.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int viewHeight = dayPeriodList.getHeight();
                    // Integer division splits the list height evenly: a 1000 px list gives 250 px
                    // rows, and a 1002 px list also gives 250 px, leaving 2 px unused.
                    int rowHeight = viewHeight / 4;

                    // get the width too so we can set it programmatically
                    int viewWidth = dayPeriodList.getWidth();
                    // Width is set explicitly alongside the computed height, since new
                    // LayoutParams replace the inflated ones completely.
                    morningRow.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, rowHeight));
                    afternoonRow.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, rowHeight));
                    eveningRow.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, rowHeight));
                    nightRow.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, rowHeight));


                    // remove listener after it's work is done
                    ViewTreeObserver currentObserver = dayPeriodList.getViewTreeObserver();
                    // The observer is fetched again and checked with isAlive, because calling
                    // methods on an observer that is no longer alive throws IllegalStateException.
                    if (currentObserver.isAlive()) {
                        currentObserver.removeGlobalOnLayoutListener(this);
                    }

                } catch (Exception ex) {
                    // Exceptions, such as null rows when no location model existed, are logged
                    // instead of crashing the layout pass.
                    Utils.logException(ex);
                }
            }
        });
    }

    /**
     * Called by EventBus while the fragment is registered; copies the reverse-geocoded city name
     * into both the DataProvider model and this fragment's snapshot.
     */
    @Subscribe
    public void onGetReverseGeoCodeSuccess(EventGetReverseGeoCodeSuccess event) {

        // Events without data are ignored, leaving the current name in place.
        if (event.getData() != null) {
            DataProvider.get().getLocationModel().setReverseGeoCodedName(event.getData().getCity());
            if (locationModel != null) {
                this.locationModel.setReverseGeoCodedName(event.getData().getCity());
            }
        }
    }

    /**
     * Returns early when the activity is gone or finishing, when there is no location model, or
     * when the chosen day has no model; otherwise fills the header and all four rows.
     */
    private void showData() {
        if ((getActivity() == null || getActivity().isFinishing())) {
            Utils.log("HomeFragment.showData", "activity gone");
            return;
        }
        if (locationModel == null) {
            return;
        }
        // set the day model and the title according to the day
        switch (dayIndex) {
            case TODAY:
                dayModel = locationModel.getTodayModel();
                this.dayPeriodName.setText(getResources().getText(R.string.week_today));
                break;
            case TOMORROW:
                dayModel = locationModel.getTomorrowModel();
                this.dayPeriodName.setText(getResources().getText(R.string.week_tomorrow));
                break;
            case DAY_AFTER_TOMORROW:
                dayModel = locationModel.getDayAfterTomorrowModel();
                // For the day after tomorrow the title is the weekday name from week entry 2,
                // formatted with the location's UTC offset; without a week model a lowercased
                // string resource is used instead.
                if (locationModel.getWeekModel() != null) {
                    WeatherWeekModel dat = locationModel.getWeekModel().get(2);
                    String dayText = FormatUtils.get().getLocalTimeDayNameString(dat.getStartTime(), locationModel.getUtcOffsetSeconds());
                    this.dayPeriodName.setText(dayText);
                } else {
                    this.dayPeriodName.setText(getString(R.string.day_after_tomorrows_weather).toLowerCase());
                }
                break;
        }
        // The title is already set at this point even when the day model is missing.
        if (dayModel == null) {
            Utils.log("DayModel was null");
            return;
        }
        // fill the day weather details
        try {
            // Morning and afternoon, as well as the whole day, pass true to the icon lookup;
            // evening and night pass false.
            this.dayWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(dayModel.getWxTypeDay(), true));
            this.morningWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(dayModel.getMorningModel().getWxType(), true));
            this.afternoonWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(dayModel.getAfternoonModel().getWxType(), true));
            this.eveningWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(dayModel.getEveningModel().getWxType(), false));
            this.nightWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(dayModel.getNightModel().getWxType(), false));

            // show the arrow at the current day period
            if (dayIndex == DayIndex.TODAY) {
                // Only today marks a period; getCurrentDayPeriod returns exactly one value, so at
                // most one arrow is made visible.
                DayPeriodIndex dayPeriod = getCurrentDayPeriod(locationModel);

                if (dayPeriod.ordinal() == DayPeriodIndex.MORNING.ordinal()) {
                    this.morningArrow.setVisibility(View.VISIBLE);
                }
                if (dayPeriod.ordinal() == DayPeriodIndex.AFTERNOON.ordinal()) {
                    this.afternoonArrow.setVisibility(View.VISIBLE);
                }
                if (dayPeriod.ordinal() == DayPeriodIndex.EVENING.ordinal()) {
                    this.eveningArrow.setVisibility(View.VISIBLE);
                }
                if (dayPeriod.ordinal() == DayPeriodIndex.NIGHT.ordinal()) {
                    this.nightArrow.setVisibility(View.VISIBLE);
                }
            }

            // Names come from string resources through the activity, so they follow the device
            // language.
            this.morningPeriodName.setText(getActivity().getString(R.string.morning));
            this.afternoonPeriodName.setText(getActivity().getString(R.string.afternoon));
            this.eveningPeriodName.setText(getActivity().getString(R.string.evening));
            this.nightPeriodName.setText(getActivity().getString(R.string.night));

            // fill the min, max temps
            this.dayMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMinTempDay())));
            // Each temperature goes through UnitUtils for the chosen unit and then FormatUtils for
            // display without a decimal comma.
            this.dayMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMaxTempDay())));

            this.morningMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMorningModel().getMaxTemp())));
            this.afternoonMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getAfternoonModel().getMaxTemp())));
            this.eveningMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getEveningModel().getMaxTemp())));
            this.nightMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getNightModel().getMaxTemp())));

            this.morningMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMorningModel().getMinTemp())));
            this.afternoonMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getAfternoonModel().getMinTemp())));
            this.eveningMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getEveningModel().getMinTemp())));
            this.nightMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getNightModel().getMinTemp())));

            // fill the precipitation
            if (dayModel.getMorningModel().getPrecType() == PRECIPITATION_TYPE_SNOW) {
                // Snow amounts use the snow-length converter and formatter; when hasSnow is false
                // the text and icon are dimmed to alpha 0.6 instead of being hidden.
                this.morningPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getMorningModel().getSnow()), getActivity()));
                this.morningRainIcon.setImageResource(R.drawable.snowflake);
                if (!dayModel.getMorningModel().hasSnow()) {
                    this.morningPrecipitation.setAlpha(0.6f);
                    this.morningRainIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getMorningModel().getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                this.morningPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getMorningModel().getSnow()), getActivity()));
                this.morningRainIcon.setImageResource(R.drawable.snow_and_rain);

                if (!dayModel.getMorningModel().hasSnow()) {
                    this.morningPrecipitation.setAlpha(0.6f);
                    this.morningRainIcon.setAlpha(0.6f);
                }
            } else {
                // Rain keeps the row layout's own icon image; dimming here depends on
                // hasPrecipitation for the current rain unit index.
                this.morningPrecipitation.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(dayModel.getMorningModel().getRain()), getActivity()));
                if (!dayModel.getMorningModel().hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    this.morningPrecipitation.setAlpha(0.6f);
                    this.morningRainIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getAfternoonModel().getPrecType() == PRECIPITATION_TYPE_SNOW) {
                this.afternoonPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getAfternoonModel().getSnow()), getActivity()));
                this.afternoonRainIcon.setImageResource(R.drawable.snowflake);

                if (!dayModel.getAfternoonModel().hasSnow()) {
                    this.afternoonPrecipitation.setAlpha(0.6f);
                    this.afternoonRainIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getAfternoonModel().getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                this.afternoonPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getAfternoonModel().getSnow()), getActivity()));
                this.afternoonRainIcon.setImageResource(R.drawable.snow_and_rain);

                if (!dayModel.getAfternoonModel().hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    this.afternoonPrecipitation.setAlpha(0.6f);
                    this.afternoonRainIcon.setAlpha(0.6f);
                }
            } else {
                this.afternoonPrecipitation.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(dayModel.getAfternoonModel().getRain()), getActivity()));
                if (!dayModel.getAfternoonModel().hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    this.afternoonPrecipitation.setAlpha(0.6f);
                    this.afternoonRainIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getEveningModel().getPrecType() == PRECIPITATION_TYPE_SNOW) {
                this.eveningPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getEveningModel().getSnow()), getActivity()));
                this.eveningRainIcon.setImageResource(R.drawable.snowflake);

                if (!dayModel.getEveningModel().hasSnow()) {
                    this.eveningPrecipitation.setAlpha(0.6f);
                    this.eveningRainIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getEveningModel().getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                this.eveningPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getEveningModel().getSnow()), getActivity()));
                this.eveningRainIcon.setImageResource(R.drawable.snow_and_rain);

                if (!dayModel.getEveningModel().hasSnow()) {
                    this.eveningPrecipitation.setAlpha(0.6f);
                    this.eveningRainIcon.setAlpha(0.6f);
                }
            } else {
                this.eveningPrecipitation.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(dayModel.getEveningModel().getRain()), getActivity()));
                if (!dayModel.getEveningModel().hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    this.eveningPrecipitation.setAlpha(0.6f);
                    this.eveningRainIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getNightModel().getPrecType() == PRECIPITATION_TYPE_SNOW) {
                this.nightPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getNightModel().getSnow()), getActivity()));
                this.nightRainIcon.setImageResource(R.drawable.snowflake);

                if (!dayModel.getNightModel().hasSnow()) {
                    this.nightPrecipitation.setAlpha(0.6f);
                    this.nightRainIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getNightModel().getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
                this.nightPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(dayModel.getNightModel().getSnow()), getActivity()));
                this.nightRainIcon.setImageResource(R.drawable.snow_and_rain);

                if (!dayModel.getNightModel().hasSnow()) {
                    this.nightPrecipitation.setAlpha(0.6f);
                    this.nightRainIcon.setAlpha(0.6f);
                }
            } else {
                this.nightPrecipitation.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(dayModel.getNightModel().getRain()), getActivity()));
                if (!dayModel.getNightModel().hasPrecipitation(MyApplication.get().getUnitRainIndex())) {
                    this.nightPrecipitation.setAlpha(0.6f);
                    this.nightRainIcon.setAlpha(0.6f);
                }
            }

            // fill the wind data
            this.morningWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(dayModel.getMorningModel().getWind()), getActivity()));
            // Wind speed is converted to the chosen velocity unit and shown with one fixed
            // decimal.
            this.afternoonWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(dayModel.getAfternoonModel().getWind()), getActivity()));
            this.eveningWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(dayModel.getEveningModel().getWind()), getActivity()));
            this.nightWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(dayModel.getNightModel().getWind()), getActivity()));

            // The wind direction is treated as radians and turned 180 degrees: 0 rad gives 180
            // degrees and pi/2 gives 270 degrees.
            this.morningWindIcon.setRotation(((float) Math.toDegrees(dayModel.getMorningModel().getWindDirection())) + 180);
            this.afternoonWindIcon.setRotation(((float) Math.toDegrees(dayModel.getAfternoonModel().getWindDirection())) + 180);
            this.eveningWindIcon.setRotation(((float) Math.toDegrees(dayModel.getEveningModel().getWindDirection())) + 180);
            this.nightWindIcon.setRotation(((float) Math.toDegrees(dayModel.getNightModel().getWindDirection())) + 180);


        } catch (Exception ex) {
            // Any failure, such as a missing period model, stops filling the remaining views and
            // is only logged.
            Utils.logException(ex);
        }
    }

    /**
     * Taps are ignored in offline mode; otherwise the tapped row is matched to its period.
     */
    @Override
    public void onClick(View view) {

        if (MyApplication.get().getPreferenceHelper().isOfflineMode()) {
            return;
        }

        if (view == morningRow) {
            openQuarterDetail(DayPeriodIndex.MORNING);
        } else if (view == afternoonRow) {
            openQuarterDetail(DayPeriodIndex.AFTERNOON);
        } else if (view == eveningRow) {
            openQuarterDetail(DayPeriodIndex.EVENING);
        } else if (view == nightRow) {
            openQuarterDetail(DayPeriodIndex.NIGHT);
        }
    }

    /**
     * opens the tabular detail page for the shown day
     */
    private void openQuarterDetail(DayPeriodIndex dayPeriodIndex) {
        /**
         * Analytics tracking
         */
        if (dayIndex == DayIndex.TODAY) {
            // Today opens the tabular view with the 24-hour range and offset 0, tomorrow the 3-day
            // range with offset 4, and the day after the 3-day range with offset 8; the host must
            // be a HomeActivity for the casts.
            TrackingManager.get().trackClick("Today Quarter Detail Tap");
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
        } else if (dayIndex == DayIndex.TOMORROW) {
            TrackingManager.get().trackClick("Tomorrow Quarter Detail Tap");
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_3D, 4);
        } else if (dayIndex == DayIndex.DAY_AFTER_TOMORROW) {
            TrackingManager.get().trackClick("Day After Tomorrow Quarter Detail Tap");
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_3D, 8);
        }
    }

    /**
     * Uses the current hour at the location's UTC offset: hour 17 gives AFTERNOON, 18 through 23
     * give EVENING, and 0 through 5 give NIGHT.
     */
    public static DayPeriodIndex getCurrentDayPeriod(LocationModel locationModel) {
        int currentHour = Utils.getTodayHour24(locationModel.getUtcOffsetSeconds());
        DayPeriodIndex dayPeriodIndex;

        if (currentHour < MORINING_START_HOUR) {
            dayPeriodIndex = DayPeriodIndex.NIGHT;
        } else if (currentHour < AFTERNOON_START_HOUR) {
            dayPeriodIndex = DayPeriodIndex.MORNING;
        } else if (currentHour < EVENING_START_HOUR) {
            dayPeriodIndex = DayPeriodIndex.AFTERNOON;
        } else {
            dayPeriodIndex = DayPeriodIndex.EVENING;
        }

        return dayPeriodIndex;
    }

    /**
     * Pages 0 to 6 map to Summary, Temperature, Precipitation, Wind, Humidity, UV Index and More.
     * A sub-screen event is sent for every one of these positions. A swipe event is also sent, but
     * only while settling and when the previous page is a neighbour. The label names the page left
     * and the swipe direction, and says "Automatic" unless isUserDragging is set.
     */
    private void trackCarouselPage(int position) {

        // Stays empty when dayIndex is null, leaving the labels without a day prefix.
        String castTypeString = "";

        if (dayIndex == DayIndex.TODAY) {
            castTypeString = "Today";
        } else if (dayIndex == DayIndex.TOMORROW) {
            castTypeString = "Tomorrow";
        } else if (dayIndex == DayIndex.DAY_AFTER_TOMORROW) {
            castTypeString = "Day After Tomorrow";
        }

        /**
         * Analytics tracking
         */
        if (position == 0) {

            // Example: a drag on today's carousel from page 1 back to 0 logs "Today Carousel
            // Temperature Swipe Right".
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 1) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Temperature Swipe Right");
                    }
                } else {
                    if (previousPage == 1) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Temperature Automatic Swipe Right");
                    }
                }

            }
            // Sent on every selection of page 0, whether or not a swipe was logged.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " Summary");
        } else if (position == 1) {

            // Page 1 can be reached from either neighbour: coming from 0 is a left swipe off
            // Summary, coming from 2 a right swipe off Precipitation.
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 0) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Summary Swipe Left");
                    } else if (previousPage == 2) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Precipitation Swipe Right");
                    }
                } else {

                    if (previousPage == 0) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Summary Automatic Swipe Left");
                    } else if (previousPage == 2) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Precipitation Automatic Swipe Right");
                    }
                }

            }

            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " Temperature");
        } else if (position == 2) {

            // Example: an automatic step from page 1 to 2 logs "Carousel Temperature Automatic
            // Swipe Left" with the day prefix.
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 1) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Temperature Swipe Left");
                    } else if (previousPage == 3) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Wind Swipe Right");
                    }
                } else {

                    if (previousPage == 1) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Temperature Automatic Swipe Left");
                    } else if (previousPage == 3) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Wind Automatic Swipe Right");
                    }
                }
            }
            // Page 2 is reported as the Precipitation view.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " Precipitation");
        } else if (position == 3) {

            // Page 3 is reached from Precipitation (previous page 2) or Humidity (previous page
            // 4).
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 2) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Precipitation Swipe Left");
                    } else if (previousPage == 4) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Humidity Swipe Right");
                    }
                } else {

                    if (previousPage == 2) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Precipitation Automatic Swipe Left");
                    } else if (previousPage == 4) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Humidity Automatic Swipe Right");
                    }
                }
            }
            // Page 3 is reported as the Wind view.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " Wind");
        } else if (position == 4) {

            // Page 4 is reached from Wind (previous page 3) or UV Index (previous page 5).
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 3) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Wind Swipe Left");
                    } else if (previousPage == 5) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel UV Index Swipe Right");
                    }
                } else {

                    if (previousPage == 3) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Wind Automatic Swipe Left");
                    } else if (previousPage == 5) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel UV Index Automatic Swipe Right");
                    }
                }
            }

            // Page 4 is reported as the Humidity view.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " Humidity");
        } else if (position == 5) {

            // Page 5 is reached from Humidity (previous page 4) or More (previous page 6).
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 4) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Humidity Swipe Left");
                    } else if (previousPage == 6) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel More Swipe Right");
                    }
                } else {

                    if (previousPage == 4) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel Humidity Automatic Swipe Left");
                    } else if (previousPage == 6) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel More Automatic Swipe Right");
                    }
                }

            }

            // Page 5 is reported as the UV Index view.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " UV Index");
        } else if (position == 6) {

            // Page 6 is the last tracked page, so it can only be reached by a left swipe from page
            // 5; positions beyond 6 send nothing.
            if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (isUserDragging) {
                    if (previousPage == 5) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel UV Index Swipe Left");
                    }
                } else {

                    if (previousPage == 5) {
                        TrackingManager.get().trackSwipe(castTypeString + " Carousel UV Index Automatic Swipe Left");
                    }
                }
            }
            // Page 6 is reported as the More view.
            TrackingManager.get().trackSubScreen("Carousel View " + castTypeString + " More");
        }
    }
}
