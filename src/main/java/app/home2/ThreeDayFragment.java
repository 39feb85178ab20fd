/*
 * Shows three forecast cards for the session's current location, with a location title, a banner
 * ad and buttons for a nine-day graph and the extended forecast. onCreateView binds the fixed
 * views, registers button clicks and requests the banner. It then inflates three copies of one
 * card layout into the container and fills them from the first three week entries. After the first
 * layout pass, a listener sizes each card to a third of the container height and then removes
 * itself. Between onStart and onStop the fragment is subscribed to the event bus, so a
 * ReverseGeoCodeEvent can store a city name and refresh the title.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoder;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.List;

import b5.AnalyticsTracker;
import i5.UserSession;
import j5.ReverseGeoCodeEvent;
import q6.EventBus;
import q6.Subscribe;

public class ThreeDayFragment extends PaddedFragment implements View.OnClickListener {

    // fragment components
    private Button fourteenDayButton;
    private Button nineDayButton;
    private FrameLayout bannerContainer;
    /**
     * Parent of the three inflated day cards; its measured height decides each card's height in
     * onViewCreated.
     */
    private LinearLayout cardContainer;
    private TextView locationName;

    // day cards
    private View dayCardOne;
    private View dayCardTwo;
    private View dayCardThree;


    // view elements for day card one
    private ImageView weatherIconOne;
    private TextView minTempOne;
    private TextView maxTempOne;
    private TextView dayTitleOne;
    private TextView windOne;
    private ImageView windArrowOne;
    private ImageView precipIconOne;
    private TextView precipOne;

    // view elements for day card two
    private ImageView weatherIconTwo;
    private TextView minTempTwo;
    private TextView maxTempTwo;
    private TextView dayTitleTwo;
    private TextView windTwo;
    private ImageView windArrowTwo;
    private ImageView precipIconTwo;
    private TextView precipTwo;

    // view elements for day card three
    private ImageView weatherIconThree;
    private TextView minTempThree;
    private TextView maxTempThree;
    private TextView dayTitleThree;
    private TextView windThree;
    private ImageView windArrowThree;
    private ImageView precipIconThree;
    private TextView precipThree;
    /**
     * Looked up only on the third card and hidden there during inflation.
     */
    private FrameLayout thirdCardOverlay;

    /**
     * Taken from UserSession in onCreateView and read by bindWeekData; updateLocationName ignores
     * it and reads the session afresh through a local variable of the same name.
     */
    private LocationModel location;

    /**
     * Uses bannerContainer, so bindViews must have run first; when ads are disabled no banner is
     * requested and the container is left as inflated.
     */
    private void loadBanner() {

        if (!MyApplication.getInstance().getPreferenceHelper().areAdsDisabled()) {

            AdManager.getInstance().showBanner(bannerContainer, getActivity(), "morecastbanner");
        }
    }

    /**
     * Depends on bindViews having assigned both buttons, otherwise these calls throw
     * NullPointerException.
     */
    private void bindButtonClicks() {

        fourteenDayButton.setOnClickListener(this);
        nineDayButton.setOnClickListener(this);
    }

    private void bindViews(View rootView) {

        fourteenDayButton = (Button) rootView.findViewById(R.id.fourteenDay);
        nineDayButton = (Button) rootView.findViewById(R.id.nineDay);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.bannerContainer);
        cardContainer = (LinearLayout) rootView.findViewById(R.id.cardContainer);
        locationName = (TextView) rootView.findViewById(R.id.location_name);
    }

    /**
     * Takes no arguments; everything the fragment shows comes from UserSession when its view is
     * created.
     */
    public static ThreeDayFragment newInstance() {

        ThreeDayFragment threeDayFragment = new ThreeDayFragment();
        return threeDayFragment;
    }

    /**
     * Binds the precipitation amount and icon of one day
     */
    private void bindPrecipitation(TextView precipBox, ImageView precipIcon, WeatherWeekModel dayModel) {

        // Check to see if precip type is snow
        if (dayModel.getPrecType() == 4 || dayModel.getPrecType() == 3) {

            // snow
            precipBox.setText(TextFormatter.getInstance().formatSnow(UnitConverter.convertSnow(dayModel.getSnow()), getActivity()));
            // Precip type 4 selects the icon_lr_snow drawable and type 3 the icon_snow drawable;
            // every other type, rain included, goes to the else branch.
            if (dayModel.getPrecType() == 4) {
                precipIcon.setImageResource(R.drawable.icon_lr_snow);
            } else {
                precipIcon.setImageResource(R.drawable.icon_snow);
            }

            // Alpha is compared before it is set, so a box already at the target alpha is left
            // alone; in this branch hasSnow alone decides between dimmed and full alpha.
            if (!dayModel.hasSnow() && precipBox.getAlpha() != CommonUtils.getInactiveAlpha(getActivity())) {
                precipBox.setAlpha(CommonUtils.getInactiveAlpha(getActivity()));
                precipIcon.setAlpha(CommonUtils.getInactiveAlpha(getActivity()));
            } else if (dayModel.hasSnow() && precipBox.getAlpha() != CommonUtils.getActiveAlpha(getActivity())) {
                precipBox.setAlpha(CommonUtils.getActiveAlpha(getActivity()));
                precipIcon.setAlpha(CommonUtils.getActiveAlpha(getActivity()));
            }

        } else {

            // rain
            precipBox.setText(TextFormatter.getInstance().formatRain(UnitConverter.convertRain(dayModel.getRain()), getActivity()));
            precipIcon.setImageResource(R.drawable.icon_raindrop);

            // Rain uses hasPrecipitation against the application-wide threshold instead of a plain
            // yes or no, so a day whose amount fails that check is shown dimmed.
            if (!dayModel.hasPrecipitation(MyApplication.getInstance().getPrecipitationThreshold()) && precipBox.getAlpha() != CommonUtils.getInactiveAlpha(getActivity())) {
                precipBox.setAlpha(CommonUtils.getInactiveAlpha(getActivity()));
                precipIcon.setAlpha(CommonUtils.getInactiveAlpha(getActivity()));
            } else if (dayModel.hasPrecipitation(MyApplication.getInstance().getPrecipitationThreshold()) && precipBox.getAlpha() != CommonUtils.getActiveAlpha(getActivity())) {
                precipBox.setAlpha(CommonUtils.getActiveAlpha(getActivity()));
                precipIcon.setAlpha(CommonUtils.getActiveAlpha(getActivity()));
            }
        }
    }

    /**
     * Chooses a name in order: display name, then reverse-geocoded name. If both are empty and
     * this is the current location, it starts geocoding with the pinpoint coordinate.
     * onGetReverseGeoCodeSuccess later stores the city and calls this method again.
     */
    private void updateLocationName() {

        LocationModel location = UserSession.getInstance().getCurrentLocation();
        String locationName = "";
        if (null != location) {
            if (location.getDisplayName().length() > 0) {
                locationName = location.getDisplayName();
            } else if (location.getReverseGeoCodedName().length() > 0) {
                locationName = location.getReverseGeoCodedName();
            } else {
                if (location.isCurrentLocation()) {
                    // If the current location name isn't populated yet, query for it
                    GeoCoder.getInstance().startGeoCoding(location.getPinpointCoordinate().getLat(), location.getPinpointCoordinate().getLon(), null);
                }
            }

        }

        // The title only changes when a name was found, and it is then set to the fixed
        // landing-page string; with no name the earlier text stays. locationName starts as an
        // empty string, so it is never null here.
        if (null != locationName && locationName.length() > 0) {
            this.locationName.setText(getString(R.string.txt_landing_page_title));
        }

        // A missing location ends the method; a missing app template is only logged and changes
        // nothing on screen.
        if (location == null) {
            return;
        }

        if (location.getAppTemplate() == null) {
            CommonUtils.logMessage("AppTemplate in locationModel is null");
        }

    }

    private void inflateDayCards(LayoutInflater inflater) {

        // Inflate the three cards from template, add the cards to the screen and bind them to variables
        dayCardOne = inflater.inflate(R.layout.card_seven_day, cardContainer, false);
        dayCardTwo = inflater.inflate(R.layout.card_seven_day, cardContainer, false);
        dayCardThree = inflater.inflate(R.layout.card_seven_day, cardContainer, false);

        weatherIconOne = (ImageView) dayCardOne.findViewById(R.id.cardWeatherTypeImage);
        weatherIconTwo = (ImageView) dayCardTwo.findViewById(R.id.cardWeatherTypeImage);
        weatherIconThree = (ImageView) dayCardThree.findViewById(R.id.cardWeatherTypeImage);

        maxTempOne = (TextView) dayCardOne.findViewById(R.id.cardMaxTemperature);
        maxTempTwo = (TextView) dayCardTwo.findViewById(R.id.cardMaxTemperature);
        maxTempThree = (TextView) dayCardThree.findViewById(R.id.cardMaxTemperature);

        minTempOne = (TextView) dayCardOne.findViewById(R.id.cardMinTemperature);
        minTempTwo = (TextView) dayCardTwo.findViewById(R.id.cardMinTemperature);
        minTempThree = (TextView) dayCardThree.findViewById(R.id.cardMinTemperature);

        precipIconOne = (ImageView) dayCardOne.findViewById(R.id.cardWeatherTypeImage2);
        precipIconTwo = (ImageView) dayCardTwo.findViewById(R.id.cardWeatherTypeImage2);
        precipIconThree = (ImageView) dayCardThree.findViewById(R.id.cardWeatherTypeImage2);

        precipOne = (TextView) dayCardOne.findViewById(R.id.cardPrecipAmount);
        precipTwo = (TextView) dayCardTwo.findViewById(R.id.cardPrecipAmount);
        precipThree = (TextView) dayCardThree.findViewById(R.id.cardPrecipAmount);

        windOne = (TextView) dayCardOne.findViewById(R.id.cardWindDescription);
        windTwo = (TextView) dayCardTwo.findViewById(R.id.cardWindDescription);
        windThree = (TextView) dayCardThree.findViewById(R.id.cardWindDescription);

        dayTitleOne = (TextView) dayCardOne.findViewById(R.id.cardRightTitle);
        dayTitleTwo = (TextView) dayCardTwo.findViewById(R.id.cardRightTitle);
        dayTitleThree = (TextView) dayCardThree.findViewById(R.id.cardRightTitle);

        windArrowOne = (ImageView) dayCardOne.findViewById(R.id.cardWindDirectionImage);
        windArrowTwo = (ImageView) dayCardTwo.findViewById(R.id.cardWindDirectionImage);
        windArrowThree = (ImageView) dayCardThree.findViewById(R.id.cardWindDirectionImage);

        thirdCardOverlay = (FrameLayout) dayCardThree.findViewById((R.id.darkOverlay));
        thirdCardOverlay.setVisibility(View.GONE);
        cardContainer.addView(dayCardOne, 0);
        cardContainer.addView(dayCardTwo, 1);
        cardContainer.addView(dayCardThree, 2);

        // All three cards share this fragment's onClick, which compares the clicked view against
        // these references.
        dayCardOne.setOnClickListener(this);
        dayCardTwo.setOnClickListener(this);
        dayCardThree.setOnClickListener(this);

        // set the variables (depending on what location is active)
        bindWeekData();
    }

    private void bindWeekData() {

        updateLocationName();

        if (null != location) {

            List<WeatherWeekModel> weekdata = location.getWeekModel();

            // At least three week entries are needed; with fewer, or a null list, the cards keep
            // their layout defaults and only the title logic runs.
            if (weekdata != null && weekdata.size() > 2) {

                weatherIconOne.setImageResource(LocationDisplayUtils.getWeatherIconResource(weekdata.get(0).getWxType(), true));
                weatherIconTwo.setImageResource(LocationDisplayUtils.getWeatherIconResource(weekdata.get(1).getWxType(), true));
                weatherIconThree.setImageResource(LocationDisplayUtils.getWeatherIconResource(weekdata.get(2).getWxType(), true));

                minTempOne.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(0).getTempMin())));
                minTempTwo.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(1).getTempMin())));
                minTempThree.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(2).getTempMin())));

                maxTempOne.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(0).getTempMax())));
                maxTempTwo.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(1).getTempMax())));
                maxTempThree.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(weekdata.get(2).getTempMax())));

                String dayOne = TextFormatter.getInstance().formatWeekday(weekdata.get(0).getStartTime(), location.getUtcOffsetSeconds());
                String dayFull1 = TextFormatter.getInstance().formatDate(weekdata.get(0).getStartTime(), location.getUtcOffsetSeconds());
                String dayOne2 = TextFormatter.getInstance().formatWeekday(weekdata.get(1).getStartTime(), location.getUtcOffsetSeconds());
                String dateDayOne2 = TextFormatter.getInstance().formatDate(weekdata.get(1).getStartTime(), location.getUtcOffsetSeconds());
                String dayOne3 = TextFormatter.getInstance().formatWeekday(weekdata.get(2).getStartTime(), location.getUtcOffsetSeconds());
                String dateDayOne3 = TextFormatter.getInstance().formatDate(weekdata.get(2).getStartTime(), location.getUtcOffsetSeconds());

                // The first two cards use fixed today and tomorrow labels; the third joins its
                // weekday and date with a comma and a space.
                dayTitleOne.setText(getResources().getText(R.string.txt_report_days_dropdown_week_day_today));
                dayTitleTwo.setText(getResources().getText(R.string.txt_report_days_dropdown_week_day_tomorrow));
                dayTitleThree.setText(dayOne3 + ", " + dateDayOne3);

                windOne.setText(TextFormatter.getInstance().formatWindSpeed((UnitConverter.convertWindSpeed(weekdata.get(0).getWindSpeed())), getActivity()));
                windTwo.setText(TextFormatter.getInstance().formatWindSpeed((UnitConverter.convertWindSpeed(weekdata.get(1).getWindSpeed())), getActivity()));
                windThree.setText(TextFormatter.getInstance().formatWindSpeed((UnitConverter.convertWindSpeed(weekdata.get(2).getWindSpeed())), getActivity()));

                // The direction is converted from radians to degrees and turned half a circle,
                // e.g. π/2 gives 90° + 180° = 270° of arrow rotation.
                windArrowOne.setRotation(((float) Math.toDegrees(weekdata.get(0).getWindDirection())) + 180f);
                windArrowTwo.setRotation(((float) Math.toDegrees(weekdata.get(1).getWindDirection())) + 180f);
                windArrowThree.setRotation(((float) Math.toDegrees(weekdata.get(2).getWindDirection())) + 180f);

                bindPrecipitation(precipOne, precipIconOne, weekdata.get(0));
                bindPrecipitation(precipTwo, precipIconTwo, weekdata.get(1));
                bindPrecipitation(precipThree, precipIconThree, weekdata.get(2));
            }
        }
    }

    @Override
    public void onPause() {

        // The sticky ad is paused before super.onPause, and onResume resumes it before
        // super.onResume; both happen only while the application's stickyAdsEnabled flag is set.
        if (MyApplication.getInstance().stickyAdsEnabled) {
            AdManager.getInstance().pauseAd("morecaststicky");
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        if (MyApplication.getInstance().stickyAdsEnabled) {
            AdManager.getInstance().resumeAd("morecaststicky");
        }
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so geocode events are
        // only delivered while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // After inflation, set the overall layout for the cards
        ViewTreeObserver observer = cardContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                try {
                    int height = cardContainer.getHeight();
                    int width = cardContainer.getWidth();
                    // Integer division splits the height evenly and drops any remainder, e.g. a
                    // 1000 px container gives three 333 px cards with 1 px left over.
                    dayCardOne.setLayoutParams(new LinearLayout.LayoutParams(width, height / 3));
                    dayCardTwo.setLayoutParams(new LinearLayout.LayoutParams(width, height / 3));
                    dayCardThree.setLayoutParams(new LinearLayout.LayoutParams(width, height / 3));
                    // The observer is fetched again and checked with isAlive before removal. If
                    // anything above throws, the listener is not removed and runs again on the
                    // next layout pass.
                    ViewTreeObserver currentObserver = cardContainer.getViewTreeObserver();
                    if (currentObserver.isAlive()) {
                        currentObserver.removeGlobalOnLayoutListener(this);
                    }
                } catch (Exception e) {
                    CommonUtils.logThrowable(e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        applyPaddingWithExtra();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate template for view
        View rootView = inflater.inflate(R.layout.fragment_home_3day, container, false);
        // Read before inflateDayCards, because bindWeekData fills the cards from this field.
        location = UserSession.getInstance().getCurrentLocation();

        // bind the elements, buttons and click behavior to the object
        bindViews(rootView);
        bindButtonClicks();

        // load the ad
        loadBanner();

        // inflate day cards after banner is created
        inflateDayCards(inflater);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Each card opens the three-day graph detail with a different last argument: 0, 4 and 8
        // for the first, second and third card. The cast requires the host to be a HomeActivity.
        if (v == dayCardOne) {
            ((HomeActivity) getActivity()).getGraphNavigator().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_3D, 0);
        }
        else if (v == dayCardTwo) {
            ((HomeActivity) getActivity()).getGraphNavigator().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_3D, 4);
        }
        else if (v == dayCardThree) {
            ((HomeActivity) getActivity()).getGraphNavigator().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_3D, 8);
        }

        // The button checks run after the card checks, not as else branches, and compare view ids
        // rather than references.
        if (nineDayButton.getId() == v.getId()) {
            ((HomeActivity) getActivity()).getGraphNavigator().showGraphDetail(0, BaseGraphDetailView.TimeRange.RANGE_9D, 0);
        } else if (fourteenDayButton.getId() == v.getId()) {
            AnalyticsTracker.getInstance().trackEvent("7 Day 14-day-button Tap");
            ActivityLauncher.openExtendedForecast(4, getActivity(), location);
        }
    }

    @Subscribe
    public void onGetReverseGeoCodeSuccess(ReverseGeoCodeEvent event) {

        // Events with null data are ignored. The city is written both to the session's current
        // location and to the location field, which can be different objects if the session
        // location changed after onCreateView.
        if (null != event.getData()) {
            UserSession.getInstance().getCurrentLocation().setReverseGeoCodedName(((ReverseGeoCodeModel) event.getData()).getCity());
            location.setReverseGeoCodedName(((ReverseGeoCodeModel) event.getData()).getCity());
            updateLocationName();
        }
    }
}
