/*
 * Shows one day's forecast (today, tomorrow or the day after, chosen by the DayIndex argument) as
 * a header with a day icon and min/max temperatures, four stacked day-part panels, and a swipeable
 * carousel of detail pages. onCreateView inflates the layout, builds the four panels from one
 * shared panel layout and caches their child views in fields. onViewCreated then fills those views
 * through showData and, once layout is known, sizes each panel to a quarter of the container. When
 * the fragment becomes visible, the carousel is revealed with a fade-in and a four-second
 * auto-scroll starts; if the view does not exist yet, the reveal waits on pending flags. Page
 * changes and panel taps are reported to analytics, and panel taps open the graph detail screen.
 */
package app.home2;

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

import app.ui.adapter.ForecastPagerAdapter2;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.UbiHorizontalViewPager;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
import com.viewpagerindicator.CirclePageIndicator;

import analytics.AnalyticsTracker;
import session.UserSession;
import events.ReverseGeoCodeEvent;
import bus.EventBus;
import bus.Subscribe;

/**
 * The fragment subscribes to the event bus while started, and clicks on the four panels arrive in
 * onClick.
 */
public class DayForecastFragment extends PaddedFragment implements View.OnClickListener {

    /**
     * The day this fragment shows; newInstance puts it into the arguments and the fragment reads
     * it back from there.
     */
    public enum DayIndex {
        TODAY,
        TOMORROW,
        DAY_AFTER_TOMORROW
    }

    /**
     * A quarter of the local day; dayPartAt maps hours to these, and showData uses the result to
     * mark the current quarter for today.
     */
    public enum DayPart {
        NIGHT,
        MORNING,
        AFTERNOON,
        EVENING
    }

    /**
     * Vertical container holding the four panels in the order night, morning, afternoon, evening;
     * each panel gets a quarter of its height after the first layout.
     */
    private LinearLayout dayPartsContainer;
    /**
     * Four instances of the same panel layout; onCreateView looks up their child views per panel.
     */
    private View morningPanel;
    private View afternoonPanel;
    private View eveningPanel;
    private View nightPanel;


    /**
     * Read from the arguments in onCreateView, or in onVisibilityChanged if that runs first;
     * showData and the switch statements use it without a null check.
     */
    private DayIndex dayIndex;
    /**
     * Snapshot of the session's current location, taken in onCreateView; when it is null no panels
     * are built and showData exits early.
     */
    private LocationModel location;
    private UbiHorizontalViewPager viewPager;
    private ForecastPagerAdapter2 pagerAdapter;
    /**
     * Set by showData from the location's model for the chosen day; stays null if the location has
     * no model for that day.
     */
    private WeatherDayModel dayModel = null;
    /**
     * Set when the fragment becomes visible before onCreateView has created the pager, so
     * onCreateView can do the reveal afterwards. There is one flag per day, and only the flag
     * matching dayIndex is ever set or read.
     */
    private boolean pendingTodayReveal = false;
    private boolean pendingTomorrowReveal = false;
    private boolean pendingDayAfterReveal = false;

    /**
     * Rotated in showData to the wind direction plus 180 degrees.
     */
    private ImageView morningWindArrow;
    private ImageView afternoonWindArrow;
    private ImageView eveningWindArrow;
    private ImageView nightWindArrow;

    /**
     * The image is set only for precipitation types 4 and 3; otherwise the layout's image stays,
     * possibly dimmed.
     */
    private ImageView morningPrecipIcon;
    private ImageView afternoonPrecipIcon;
    private ImageView eveningPrecipIcon;
    private ImageView nightPrecipIcon;
    /**
     * The layout's ad container, made invisible from the fifth app launch onward.
     */
    private FrameLayout adFrame;


    /**
     * Ad frame inside the evening panel, hidden right after inflation.
     */
    private FrameLayout eveningFrame;

    private ImageView morningIcon;
    private ImageView afternoonIcon;
    private ImageView eveningIcon;
    private ImageView nightIcon;
    private ImageView dayIcon;

    private TextView dayTitle;

    private TextView maxTempDay;
    private TextView minTempDay;

    /**
     * Current-quarter markers; for today only, the one matching dayPartAt is made visible.
     */
    private TextView morningMarker;
    private TextView afternoonMarker;
    private TextView eveningMarker;
    private TextView nightMarker;

    private TextView morningMaxTemp;
    private TextView afternoonMaxTemp;
    private TextView eveningMaxTemp;
    private TextView nightMaxTemp;

    private TextView morningMinTemp;
    private TextView afternoonMinTemp;
    private TextView eveningMinTemp;
    private TextView nightMinTemp;

    private TextView morningPrecip;
    private TextView afternoonPrecip;
    private TextView eveningPrecip;
    private TextView nightPrecip;

    private TextView morningWind;
    private TextView afternoonWind;
    private TextView eveningWind;
    private TextView nightWind;

    /**
     * Title views of the four panels, found by the same id in each. showData fills them with the
     * summary, temperature, precipitation and wind labels, in morning, afternoon, evening, night
     * panel order.
     */
    private TextView summaryLabel;
    private TextView temperatureLabel;
    private TextView precipitationLabel;
    private TextView windLabel;

    /**
     * Loaded lazily by getFadeInAnimation and reused for every reveal.
     */
    private Animation fadeInAnimation;
    /**
     * Posts the auto-scroll steps. startAutoScroll replaces it with a new Handler on every call,
     * and its queue is cleared when the user drags or the fragment is hidden.
     */
    private Handler autoScrollHandler;
    /**
     * Set once the pager reports a drag; from then on the auto-scroll runnable stops re-posting
     * itself. Nothing in this class sets it back to false.
     */
    private boolean userDragging = false;

    /**
     * Last scroll state reported by the pager (ViewPager uses 0 idle, 1 dragging, 2 settling);
     * trackCarouselSwipe logs a swipe only while it is 2.
     */
    private int scrollState = 0;
    /**
     * previousPage holds the page selected before currentPage. Both are updated in onPageSelected
     * before tracking, so a move from page 2 to page 1 gives previousPage 2 and currentPage 1.
     */
    private int previousPage = 0;
    private int currentPage = 0;

    /**
     * Stores the day under the "DAY_INDEX" key, which onCreateView and onVisibilityChanged read
     * back, so the day survives fragment recreation through the arguments.
     */
    public static DayForecastFragment newInstance(DayIndex castDayIdx) {
        DayForecastFragment fragment = new DayForecastFragment();
        Bundle b = new Bundle();
        b.putSerializable("DAY_INDEX", castDayIdx);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Nothing extra is saved here; dayIndex comes back from the arguments and the location from
     * the session.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means reverse-geocode events are received
        // only while the fragment is started.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering after super mirrors the registration in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Runs after onCreateView, so the panel fields and location are already set when showData
     * reads them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Views are filled before the layout listener is added, so the data is in place when the
        // panels are resized.
        showData();

        // The container's size is unknown until the first layout pass, so the split into quarters
        // waits for a global layout callback.
        final ViewTreeObserver observer = dayPartsContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {

                    // Each panel gets the full width and a quarter of the height by integer
                    // division: an 803 px tall container gives four panels of 200 px, leaving 3 px
                    // unused.
                    int totalHeight = dayPartsContainer.getHeight();
                    int totalWidth = dayPartsContainer.getWidth();

                    morningPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            totalWidth, totalHeight /4));
                    afternoonPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            totalWidth, totalHeight / 4));
                    eveningPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            totalWidth, totalHeight / 4));
                    nightPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            totalWidth, totalHeight / 4));

                    // The observer is fetched again because the one captured earlier may no longer
                    // be alive. Removing the listener makes the split happen once rather than on
                    // every layout pass.
                    ViewTreeObserver currentObserver = dayPartsContainer.getViewTreeObserver();
                    if (currentObserver.isAlive()) {
                        currentObserver.removeGlobalOnLayoutListener(this);
                    }
                } catch (Exception e) {
                    // Reached, for example, when location was null in onCreateView and the panel
                    // fields were never set; the failure is only logged.
                    CommonUtils.logThrowable(e);
                }
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Picks one of two padding routines inherited from PaddedFragment, depending on the user's
        // compact-layout preference.
        if (MyApplication.getAppState().getUserPrefs().shouldUseCompactLayout()) {
            applyBottomPaddingToRoot();
        } else {
            refreshPaddingAgain();
        }

    }

    /**
     * Makes the view visible with a fade-in animation if it is not visible yet.
     */
    public void revealPanel(View element) {

        // Checking visibility first means a second call on an already visible view neither
        // restarts the animation nor invalidates it again; a null view is ignored.
        if (element != null && element.getVisibility() != View.VISIBLE) {
            element.setVisibility(View.VISIBLE);
            element.startAnimation(getFadeInAnimation());
            element.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CommonUtils.logDebug("HomeOneDayFragment.onCreateView");


        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_home_one_day2, container, false);


        if (getActivity() != null) {
            // The day is read only when the fragment is attached to an activity; otherwise
            // dayIndex stays null until onVisibilityChanged fetches it.
            if (!getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX")) {
                dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");
            }
        }
        CommonUtils.logDebug("HomeOneDayFragment.onCreateView: dayIndex:" + dayIndex);

        // get data model
        location = UserSession.getInstance().getCurrentLocation();

        // The location is captured into the field just above; every panel lookup below depends on
        // it being non-null.
        dayPartsContainer = (LinearLayout) rootView.findViewById(R.id.fob2_day_parts_container);

        // All four panels are inflated from the same fob_day_part layout, so each lookup below
        // uses the same ids and differs only in the panel it is called on. They are inflated
        // without attaching so they can be added at explicit indexes further down.
        if (location != null) {

            // Define the divisions for day:
            morningPanel = inflater.inflate(R.layout.fob_day_part, dayPartsContainer, false);
            afternoonPanel = inflater.inflate(R.layout.fob_day_part, dayPartsContainer, false);
            eveningPanel = inflater.inflate(R.layout.fob_day_part, dayPartsContainer, false);
            nightPanel = inflater.inflate(R.layout.fob_day_part, dayPartsContainer, false);



            dayTitle = (TextView) rootView.findViewById(R.id.label_title);
            dayIcon = (ImageView) rootView.findViewById(R.id.fob2_image_day_weather);

            maxTempDay = (TextView) rootView.findViewById(R.id.fob2_max_temp);
            minTempDay = (TextView) rootView.findViewById(R.id.fob2_min_temp);


            morningMarker = (TextView) morningPanel.findViewById(R.id.fob_marker);
            afternoonMarker = (TextView) afternoonPanel.findViewById(R.id.fob_marker);
            eveningMarker = (TextView) eveningPanel.findViewById(R.id.fob_marker);
            nightMarker = (TextView) nightPanel.findViewById(R.id.fob_marker);



            morningIcon = (ImageView) morningPanel.findViewById(R.id.fob_image_weather);
            afternoonIcon = (ImageView) afternoonPanel.findViewById(R.id.fob_image_weather);
            eveningIcon = (ImageView) eveningPanel.findViewById(R.id.fob_image_weather);
            nightIcon = (ImageView) nightPanel.findViewById(R.id.fob_image_weather);

            morningMaxTemp = (TextView) morningPanel.findViewById(R.id.fob_temp_max);
            afternoonMaxTemp = (TextView) afternoonPanel.findViewById(R.id.fob_temp_max);
            eveningMaxTemp = (TextView) eveningPanel.findViewById(R.id.fob_temp_max);
            nightMaxTemp = (TextView) nightPanel.findViewById(R.id.fob_temp_max);

            morningMinTemp = (TextView) morningPanel.findViewById(R.id.fob_temp_min);
            afternoonMinTemp = (TextView) afternoonPanel.findViewById(R.id.fob_temp_min);
            eveningMinTemp = (TextView) eveningPanel.findViewById(R.id.fob_temp_min);
            nightMinTemp = (TextView) nightPanel.findViewById(R.id.fob_temp_min);

            morningPrecipIcon = (ImageView) morningPanel.findViewById(R.id.fob_image_precip);
            afternoonPrecipIcon = (ImageView) afternoonPanel.findViewById(R.id.fob_image_precip);
            eveningPrecipIcon = (ImageView) eveningPanel.findViewById(R.id.fob_image_precip);
            nightPrecipIcon = (ImageView) nightPanel.findViewById(R.id.fob_image_precip);

            morningPrecip = (TextView) morningPanel.findViewById(R.id.fob_txt_precip);
            afternoonPrecip = (TextView) afternoonPanel.findViewById(R.id.fob_txt_precip);
            eveningPrecip = (TextView) eveningPanel.findViewById(R.id.fob_txt_precip);
            nightPrecip = (TextView) nightPanel.findViewById(R.id.fob_txt_precip);

            morningWind = (TextView) morningPanel.findViewById(R.id.fob_wind_valueviews);
            afternoonWind = (TextView) afternoonPanel.findViewById(R.id.fob_wind_valueviews);
            eveningWind = (TextView) eveningPanel.findViewById(R.id.fob_wind_valueviews);
            nightWind = (TextView) nightPanel.findViewById(R.id.fob_wind_valueviews);

            summaryLabel = (TextView) morningPanel.findViewById(R.id.label_title);
            temperatureLabel = (TextView) afternoonPanel.findViewById(R.id.label_title);
            precipitationLabel = (TextView) eveningPanel.findViewById(R.id.label_title);
            windLabel = (TextView) nightPanel.findViewById(R.id.label_title);

            morningWindArrow = (ImageView) morningPanel.findViewById(R.id.fob_wind_arrow);
            afternoonWindArrow = (ImageView) afternoonPanel.findViewById(R.id.fob_wind_arrow);
            eveningWindArrow = (ImageView) eveningPanel.findViewById(R.id.fob_wind_arrow);
            nightWindArrow = (ImageView) nightPanel.findViewById(R.id.fob_wind_arrow);

            // The ad frame is looked up only in the evening panel; the frames with this id in the
            // other panels keep the visibility set in the layout.
            eveningFrame = (FrameLayout) eveningPanel.findViewById(R.id.ad_frame);

            eveningFrame.setVisibility(View.GONE);

            // The explicit indexes put night first, then morning, afternoon and evening, from top
            // to bottom. Reordering changes where each panel appears on screen, not which data it
            // holds.
            dayPartsContainer.addView(nightPanel,0);
            dayPartsContainer.addView(morningPanel,1);
            dayPartsContainer.addView(afternoonPanel,2);
            dayPartsContainer.addView(eveningPanel,3);

            // All four panels share this fragment as their listener; onClick tells them apart by
            // identity.
            morningPanel.setOnClickListener(this);
            afternoonPanel.setOnClickListener(this);
            eveningPanel.setOnClickListener(this);
            nightPanel.setOnClickListener(this);


        }

        // Created even when location is null; the adapter receives the same location and day as
        // the panels.
        pagerAdapter = new ForecastPagerAdapter2(getChildFragmentManager(), location, dayIndex, false);
        viewPager = (UbiHorizontalViewPager) rootView.findViewById(R.id.carousel_pager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // previousPage must be updated before tracking, because trackCarouselSwipe
                // compares it with the new position.
                previousPage = currentPage;
                currentPage = position;

                trackCarouselSwipe(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stored for trackCarouselSwipe, which logs a swipe only when this is 2
                // (settling).
                scrollState = state;
                // User started dragging: stop auto-scroll
                if (state == 1) {
                    // State 1 is ViewPager's dragging state. Clearing the handler's queue drops
                    // the pending step right away, and userDragging stops the runnable from
                    // re-posting itself.
                    userDragging = true;
                    autoScrollHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // Pages animate with the adapter's zoom-out transformer; the first argument, true, asks
        // for reverse drawing order.
        viewPager.setPageTransformer(true, new ForecastPagerAdapter2.ZoomOutPageTransformer());

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        // The indicator dots follow the pager's page changes.
        circlePageIndicator.setViewPager(viewPager);

        // The pager stays hidden while the app-wide pending flag for this day is set; the fade-in
        // reveal clears that flag later. If onVisibilityChanged ran before this view existed, the
        // matching pending flag triggers the reveal now that viewPager is set.
        if (viewPager != null) {
            switch (dayIndex) {
                case DAY_AFTER_TOMORROW:
                    if (!MyApplication.isDayAfterTomorrowPanelPending()) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    if (pendingDayAfterReveal) {
                        revealDayAfterTomorrowPanel();
                    }
                    break;
                case TOMORROW:
                    if (!MyApplication.isTomorrowPanelPending()) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    if (pendingTomorrowReveal) {
                        revealTomorrowPanel();
                    }
                    break;
                case TODAY:
                default:
                    if (!MyApplication.isTodayPanelPending()) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    if (pendingTodayReveal) {
                        revealTodayPanel();
                    }
                    break;

            }


        }

        adFrame = (FrameLayout) rootView.findViewById(R.id.fob_ly_ad);

        // A launch count of 4 leaves the frame as laid out; 5 or more makes it invisible while it
        // still takes up space.
        if (adFrame != null && MyApplication.getAppState().getAppLaunchCount()>4) {
            adFrame.setVisibility(View.INVISIBLE);
        }




        return rootView;
    }

    /**
     * Builds analytics events from the day name and the page index. Pages 0 to 6 are reported as
     * Summary, Temperature, Precipitation, Wind, Humidity, UV Index and More. A screen view is
     * always sent. A swipe event is sent only when the pager is settling and the previous page is
     * a neighbour; it is named after the page left and the direction, with "Automatic" added when
     * no drag has happened. Example: tomorrow, dragged from page 2 to 1, sends "Tomorrow Carousel
     * Precipitation Swipe Right" and then "Carousel View Tomorrow Temperature".
     */
    private void trackCarouselSwipe(int position) {

        String dayString = "";
        if (dayIndex == DayIndex.TODAY) {
            dayString = "Today";
        }
        else if (dayIndex == DayIndex.TOMORROW) {
            dayString = "Tomorrow";
        }
        else if (dayIndex == DayIndex.DAY_AFTER_TOMORROW) {
            dayString = "Day After Tomorrow";
        }

        // Page 0 has only a right neighbour, so only a move from page 1 is logged as a swipe.
        if (position == 0) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 1){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Temperature Swipe Right");
                    }
                }
                else {
                    if (previousPage == 1){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Temperature Automatic Swipe Right");
                    }
                }
            }

            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " Summary");
        }
        else if (position == 1) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 0){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Summary Swipe Left");
                    }
                    else  if (previousPage == 2){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Precipitation Swipe Right");
                    }                }
                else {
                    if (previousPage == 0){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Summary Automatic Swipe Left");
                    }
                    else  if (previousPage == 2){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Precipitation Automatic Swipe Right");
                    }                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " Temperature");
        }
        else if (position == 2) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 1){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Temperature Swipe Left");
                    }
                    else  if (previousPage == 3){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Wind Swipe Right");
                    }                }
                else {
                    if (previousPage == 1){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Temperature Automatic Swipe Left");
                    }
                    else  if (previousPage == 3){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Wind Automatic Swipe Right");
                    }                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " Precipitation");
        }
        else if (position == 3) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 2){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Precipitation Swipe Left");
                    }
                    else  if (previousPage == 4){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Humidity Swipe Right");
                    }                }
                else {
                    if (previousPage == 2){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Precipitation Automatic Swipe Left");
                    }
                    else  if (previousPage == 4){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Humidity Automatic Swipe Right");
                    }                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " Wind");
        }
        else if (position == 4) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 3){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Wind Swipe Left");
                    }
                    else  if (previousPage == 5){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel UV Index Swipe Right");
                    }                }
                else {
                    if (previousPage == 3){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Wind Automatic Swipe Left");
                    }
                    else  if (previousPage == 5){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel UV Index Automatic Swipe Right");
                    }                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " Humidity");
        }
        else if (position == 5) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 4){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Humidity Swipe Left");
                    }
                    else  if (previousPage == 6){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel More Swipe Right");
                    }                }
                else {
                    if (previousPage == 4){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel Humidity Automatic Swipe Left");
                    }
                    else  if (previousPage == 6){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel More Automatic Swipe Right");
                    }                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " UV Index");
        }
        else if (position == 6) {
            if (scrollState == 2) {
                if (userDragging) {
                    if (previousPage == 5){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel UV Index Swipe Left");
                    }
                }
                else {
                    if (previousPage == 5){
                        AnalyticsTracker.getInstance().trackSwipe(dayString + " Carousel UV Index Automatic Swipe Left");
                    }
                }
            }
            AnalyticsTracker.getInstance().trackScreenView("Carousel View " + dayString + " More");
        }
    }

    /**
     * Reveals the pager only if the app-wide flag for the day after tomorrow is still set, so the
     * fade-in plays once until that flag is set again. The flag is cleared whether or not it was
     * set.
     */
    private void revealDayAfterTomorrowPanel() {
        if (MyApplication.isDayAfterTomorrowPanelPending())
            revealPanel(viewPager);
            MyApplication.setDayAfterTomorrowPanelPending(false);
    }

    /**
     * Same pattern as the day-after-tomorrow version, using the tomorrow flag.
     */
    private void revealTomorrowPanel() {
        if (MyApplication.isTomorrowPanelPending())
            revealPanel(viewPager);
            MyApplication.setTomorrowPanelPending(false);
    }

    /**
     * Same pattern, using the today flag.
     */
    private void revealTodayPanel() {

        if (MyApplication.isTodayPanelPending())
            revealPanel(viewPager);
        MyApplication.setTodayPanelPending(false);
    }

    /**
     * Maps the location's local hour to a quarter: 0–5 NIGHT, 6–11 MORNING, 12–17 AFTERNOON, 18–23
     * EVENING. Example: a UTC offset that makes the local hour 14 gives AFTERNOON, and exactly 6
     * already gives MORNING. location must not be null.
     */
    public static DayPart dayPartAt(LocationModel location) {
        int localHour24 = CommonUtils.getLocalHour24(location.getUtcOffsetSeconds());

        if (localHour24 < 6) {
            return DayPart.NIGHT;
        } else if (localHour24 < 12) {
            return DayPart.MORNING;
        } else if (localHour24 < 18) {
            return DayPart.AFTERNOON;
        } else {
            return DayPart.EVENING;
        }
    }

    /**
     * When the fragment becomes visible, reveals this day's pager and starts the auto-scroll; if
     * onCreateView has not created the pager yet, it sets the matching pending flag instead. When
     * it becomes hidden, any queued auto-scroll steps are removed.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

        super.onVisibilityChanged(isVisibleToUser);

        // This can run before onCreateView, so the day is read from the arguments here as well.
        if (dayIndex == null) {
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");
        }

        if (isVisibleToUser) {
            switch (dayIndex) {
                case DAY_AFTER_TOMORROW:
                    if (viewPager != null) {
                        revealDayAfterTomorrowPanel();
                    } else {
                        pendingDayAfterReveal = true;
                    }
                    break;
                case TOMORROW:
                    if (viewPager != null) {
                        revealTomorrowPanel();
                    } else {
                        pendingTomorrowReveal = true;
                    }
                    break;
                case TODAY:
                default:
                    if (viewPager != null) {
                        revealTodayPanel();
                    } else {
                        pendingTodayReveal = true;
                    }
                    break;
            }
                // Called on every transition to visible, each time with a fresh Handler.
                startAutoScroll();
        } else {
            // Fragment not visible; stop auto-scroll
            if (autoScrollHandler != null)
                autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts a step every 4000 ms that advances the pager by one page with smooth scrolling; the
     * step re-posts itself only while userDragging is false. Example: starting on page 0, pages 1,
     * 2 and 3 appear at 4, 8 and 12 seconds. The Handler is bound to the looper of the calling
     * thread.
     */
    private void startAutoScroll() {

        autoScrollHandler = new Handler();
        Runnable autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (!userDragging) {
                    // There is no wrap-around; past the last page ViewPager clamps the index, so
                    // the pager stays on the last page while steps continue.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    autoScrollHandler.postDelayed(this, 4000);
                }
            }
        };
        autoScrollHandler.postDelayed(autoScrollRunnable, 4000);
    }

    /**
     * Does nothing while the user preference locks quarter detail; otherwise maps the tapped panel
     * back to its day part by identity.
     */
    @Override
    public void onClick(View v) {
        if (MyApplication.getAppState().getUserPrefs().isQuarterDetailLocked()) return;
        if (v == morningPanel) {
            openQuarterDetail(DayPart.MORNING);
        } else if (v == afternoonPanel) {
            openQuarterDetail(DayPart.AFTERNOON);
        } else if (v == eveningPanel) {
            openQuarterDetail(DayPart.EVENING);
        } else if (v == nightPanel) {
            openQuarterDetail(DayPart.NIGHT);
        }
    }

    /**
     * Loaded from the activity on first use and cached, so the fragment must be attached at that
     * point.
     */
    private Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        }
        return fadeInAnimation;
    }

    /**
     * Logs a tap and opens the graph detail through HomeActivity. The range is 24h for today and 3
     * days otherwise, and the last argument is 0, 4 or 8 depending on the day. The host activity
     * must be a HomeActivity.
     */
    private void openQuarterDetail(final DayPart part) {
        if (dayIndex == DayIndex.TODAY) {
            AnalyticsTracker.getInstance().trackTap("Today Quarter Detail Tap");
            ((HomeActivity) getActivity()).getGraphDetailController().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_24H, 0);
        } else if (dayIndex == DayIndex.TOMORROW) {
            AnalyticsTracker.getInstance().trackTap("Tomorrow Quarter Detail Tap");
            ((HomeActivity) getActivity()).getGraphDetailController().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_3D, 4);
        } else if (dayIndex == DayIndex.DAY_AFTER_TOMORROW) {
            AnalyticsTracker.getInstance().trackTap("Day After Tomorrow Quarter Detail Tap");
            ((HomeActivity) getActivity()).getGraphDetailController().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_3D, 8);
        }
    }


    /**
     * Fills the header and the four panels from the location's model for the chosen day. Returns
     * early when the activity is gone or finishing, when there is no location, or when the day
     * model is null. Everything after the null check sits in one try block, so a missing part
     * model stops the filling at that point and is only logged.
     */
    private void showData() {

        if (getActivity() == null || getActivity().isFinishing()) {
            CommonUtils.logInfo("HomeFragment.showData", "activity gone");
            return;
        }

        if (location == null) return;

        // dayIndex must be set here; each case picks the day model and the title.
        switch (dayIndex) {
            case TODAY: {

                dayModel = location.getTodayModel();
                dayTitle.setText(getResources().getText(R.string.label_today));

            }

            break;

            case TOMORROW: {

                dayModel = location.getTomorrowModel();
                dayTitle.setText(getResources().getText(R.string.label_tomorrow));

            }

            break;

            case DAY_AFTER_TOMORROW: {

                dayModel = location.getDayAfterTomorrowModel();
                // The title is the weekday of the third week entry's start time, shifted by the
                // location's UTC offset. Without a week model, a fixed weekday string is shown in
                // lowercase.
                if(location.getWeekModel()!=null) {
                    String dayAfterTomorrowName = FormatUtils.getInstance().formatWeekdayUtc(location.getWeekModel().get(2).getStartTime(), location.getUtcOffsetSeconds());
                    dayTitle.setText(dayAfterTomorrowName);
                }
                else {
                    dayTitle.setText(getString(R.string.weekday_friday).toLowerCase());
                }
            }

            break;

        }

        if(dayModel == null) {
            CommonUtils.logDebug("DayModel was null");
            return;
        }

        try {

            // The boolean passed to getSmallIconResId is true for the day, morning and afternoon
            // icons and false for the evening and night icons.
            dayIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getWxTypeDay(), true));
            morningIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getMorningModel().getWxType(), true));
            afternoonIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getAfternoonModel().getWxType(), true));
            eveningIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getEveningModel().getWxType(), false));
            nightIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getNightModel().getWxType(), false));

            // For today the marker of the current quarter is shown; for example, local hour 20
            // gives EVENING and only eveningMarker becomes visible. Markers are never hidden here,
            // so their other states come from the layout.
            if (dayIndex == DayIndex.TODAY) {

                DayPart part = dayPartAt(location);

                if (part.ordinal() == DayPart.MORNING.ordinal()) {
                    morningMarker.setVisibility(View.VISIBLE);
                }

                if (part.ordinal() == DayPart.AFTERNOON.ordinal()) {
                    afternoonMarker.setVisibility(View.VISIBLE);
                }

                if (part.ordinal() == DayPart.EVENING.ordinal()) {
                    eveningMarker.setVisibility(View.VISIBLE);
                }

                if (part.ordinal() == DayPart.NIGHT.ordinal()) {
                    nightMarker.setVisibility(View.VISIBLE);
                }

            }

            summaryLabel.setText(getActivity().getString(R.string.label_summary));
            temperatureLabel.setText(getActivity().getString(R.string.options_temperature));
            precipitationLabel.setText(getActivity().getString(R.string.label_precipitation));
            windLabel.setText(getActivity().getString(R.string.label_wind));

            // Each temperature is converted to the user's unit before it is formatted with
            // degrees.
            minTempDay.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMinTempDay())));
            maxTempDay.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMaxTempDay())));

            morningMaxTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMorningModel().getMaxTemp())));
            afternoonMaxTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getAfternoonModel().getMaxTemp())));
            eveningMaxTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getEveningModel().getMaxTemp())));
            nightMaxTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getNightModel().getMaxTemp())));

            morningMinTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMorningModel().getMinTemp())));
            afternoonMinTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getAfternoonModel().getMinTemp())));
            eveningMinTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getEveningModel().getMinTemp())));
            nightMinTemp.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getNightModel().getMinTemp())));

            // For each quarter the precipitation type selects the text. Type 4 shows snowfall with
            // the snow icon, type 3 shows snowfall with the rain icon, and any other type shows
            // rain and keeps the layout's icon. Text and icon are dimmed to 60% opacity when
            // hasSnow is false, or, in the rain branch, when hasPrecipitation fails against the
            // app's threshold. The afternoon's type-3 branch tests the threshold rather than
            // hasSnow.
            if (dayModel.getMorningModel().getPrecType() == 4) {
                morningPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getMorningModel().getSnow()), getActivity()));
                morningPrecipIcon.setImageResource(R.drawable.weather_cloud_snow);

                if (!dayModel.getMorningModel().hasSnow()) {
                    morningPrecip.setAlpha(0.6f);
                    morningPrecipIcon.setAlpha(0.6f);
                }

            } else if (dayModel.getMorningModel().getPrecType() == 3) {
                morningPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getMorningModel().getSnow()), getActivity()));
                morningPrecipIcon.setImageResource(R.drawable.weather_cloud_rain);

                if (!dayModel.getMorningModel().hasSnow()) {
                    morningPrecip.setAlpha(0.6f);
                    morningPrecipIcon.setAlpha(0.6f);
                }

            } else {
                morningPrecip.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(dayModel.getMorningModel().getRain()), getActivity()));
                if (!dayModel.getMorningModel().hasPrecipitation(MyApplication.getAppState().getPrecipitationThreshold())) {
                    morningPrecip.setAlpha(0.6f);
                    morningPrecipIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getAfternoonModel().getPrecType() == 4) {
                afternoonPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getAfternoonModel().getSnow()), getActivity()));
                afternoonPrecipIcon.setImageResource(R.drawable.weather_cloud_snow);
                if (!dayModel.getAfternoonModel().hasSnow()) {
                    afternoonPrecip.setAlpha(0.6f);
                    afternoonPrecipIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getAfternoonModel().getPrecType() == 3) {
                afternoonPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getAfternoonModel().getSnow()), getActivity()));
                afternoonPrecipIcon.setImageResource(R.drawable.weather_cloud_rain);
                if (!dayModel.getAfternoonModel().hasPrecipitation(MyApplication.getAppState().getPrecipitationThreshold())) {
                    afternoonPrecip.setAlpha(0.6f);
                    afternoonPrecipIcon.setAlpha(0.6f);
                }
            } else {
                afternoonPrecip.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(dayModel.getAfternoonModel().getRain()), getActivity()));
                if (!dayModel.getAfternoonModel().hasPrecipitation(MyApplication.getAppState().getPrecipitationThreshold())) {
                    afternoonPrecip.setAlpha(0.6f);
                    afternoonPrecipIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getEveningModel().getPrecType() == 4) {
                eveningPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getEveningModel().getSnow()), getActivity()));
                eveningPrecipIcon.setImageResource(R.drawable.weather_cloud_snow);
                if (!dayModel.getEveningModel().hasSnow()) {
                    eveningPrecip.setAlpha(0.6f);
                    eveningPrecipIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getEveningModel().getPrecType() == 3) {
                eveningPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getEveningModel().getSnow()), getActivity()));
                eveningPrecipIcon.setImageResource(R.drawable.weather_cloud_rain);
                if (!dayModel.getEveningModel().hasSnow()) {
                    eveningPrecip.setAlpha(0.6f);
                    eveningPrecipIcon.setAlpha(0.6f);
                }
            } else {
                eveningPrecip.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(dayModel.getEveningModel().getRain()), getActivity()));
                if (!dayModel.getEveningModel().hasPrecipitation(MyApplication.getAppState().getPrecipitationThreshold())) {
                    eveningPrecip.setAlpha(0.6f);
                    eveningPrecipIcon.setAlpha(0.6f);
                }
            }

            if (dayModel.getNightModel().getPrecType() == 4) {
                nightPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getNightModel().getSnow()), getActivity()));
                nightPrecipIcon.setImageResource(R.drawable.weather_cloud_snow);
                if (!dayModel.getNightModel().hasSnow()) {
                    nightPrecip.setAlpha(0.6f);
                    nightPrecipIcon.setAlpha(0.6f);
                }
            } else if (dayModel.getNightModel().getPrecType() == 3) {
                nightPrecip.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(dayModel.getNightModel().getSnow()), getActivity()));
                nightPrecipIcon.setImageResource(R.drawable.weather_cloud_rain);
                if (!dayModel.getNightModel().hasSnow()) {
                    nightPrecip.setAlpha(0.6f);
                    nightPrecipIcon.setAlpha(0.6f);
                }
            } else {
                nightPrecip.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertRain(dayModel.getNightModel().getRain()), getActivity()));
                if (!dayModel.getNightModel().hasPrecipitation(MyApplication.getAppState().getPrecipitationThreshold())) {
                    nightPrecip.setAlpha(0.6f);
                    nightPrecipIcon.setAlpha(0.6f);
                }
            }

            // Wind speed is converted to the user's unit before formatting.
            morningWind.setText(FormatUtils.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWind(dayModel.getMorningModel().getWind()), getActivity()));
            afternoonWind.setText(FormatUtils.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWind(dayModel.getAfternoonModel().getWind()), getActivity()));
            eveningWind.setText(FormatUtils.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWind(dayModel.getEveningModel().getWind()), getActivity()));
            nightWind.setText(FormatUtils.getInstance().formatWindSpeedWithUnitSwitch(UnitConverter.convertWind(dayModel.getNightModel().getWind()), getActivity()));

            // The direction is converted from radians to degrees and turned by 180; for example, a
            // direction of π/2 gives 90 + 180 = 270 degrees of rotation.
            morningWindArrow.setRotation((float) Math.toDegrees(dayModel.getMorningModel().getWindDirection()) + 180);
            afternoonWindArrow.setRotation((float) Math.toDegrees(dayModel.getAfternoonModel().getWindDirection()) + 180);
            eveningWindArrow.setRotation((float) Math.toDegrees(dayModel.getEveningModel().getWindDirection()) + 180);
            nightWindArrow.setRotation((float) Math.toDegrees(dayModel.getNightModel().getWindDirection()) + 180);


        }
        catch(Exception e){
            CommonUtils.logThrowable(e);
        }
    }

    /**
     * Delivered by the event bus while the fragment is started. Copies the geocoded city name onto
     * the session's current location and onto this fragment's snapshot; events without a result
     * are ignored.
     */
    @Subscribe
    public void onGetReverseGeoCodeSuccess(ReverseGeoCodeEvent event) {

        if (event.getResult() != null) {
            // Relies on the session having a current location when the event arrives.
            UserSession.getInstance().getCurrentLocation().setReverseGeoCodedName(event.getResult().getCity());
            if (location != null) {
                location.setReverseGeoCodedName(event.getResult().getCity());
            }
        }
    }


}
