/*
 * Shows a home page with the first three entries of the current location's week forecast as
 * clickable rows, plus buttons for the longer forecasts and an ad banner for non-premium users.
 * onCreateView captures the location model, binds the views, then inflates the three rows and
 * fills them through updateWeekForecast, which reads that captured model. After the first layout
 * pass, a one-shot layout listener splits the day container's height evenly across the rows. While
 * started, the fragment is registered on EventBus and stores reverse-geocoded city names into both
 * the shared and the captured location model.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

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

import androidx.annotation.Nullable;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home tab page showing the next three days, with buttons leading to the longer forecasts.
 */
public class HomeSevenDayPagerFragment extends BaseHomeFragment implements View.OnClickListener {


    /**
     * Compared against WeatherWeekModel.getPrecType() in updatePrecipitation; type 4 and type 3
     * both take the snow branch, and only the icon differs between them.
     */
    public static final int PRECIPITATION_TYPE_SNOW = 4;
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    /**
     * Row widgets are named first, second and third for list indices 0, 1 and 2 of the week model
     * list; all are bound in inflateDayPeriodRows, so they stay null until onCreateView has run.
     */
    private ImageView thirdWindIcon;
    private ImageView firstRainIcon;
    private ImageView secondRainIcon;
    private ImageView thirdRainIcon;

    private ImageView firstWeatherIcon;
    private ImageView secondWeatherIcon;
    private ImageView thirdWeatherIcon;

    /**
     * Bottom divider of the third row, hidden so no separator shows below the last row.
     */
    private FrameLayout thirdBottomSeparator;

    //Views

    private Button fourteenDaysButton;
    private Button sevenDaysButton;
    private FrameLayout adContainer;
    private LinearLayout dayContainer;
    private TextView upcomingDaysLocationText;
    /**
     * Snapshot taken from DataProvider in onCreateView; updateWeekForecast, the 14-day button and
     * the geocode handler use this copy, while updateLocationName reads the provider again.
     */
    private LocationModel locationModel;


    /**
     * Inflated row roots, kept so onClick can tell row taps apart by identity and so the layout
     * listener can resize them.
     */
    private View firstDayPeriodRow;
    private View secondDayPeriodRow;
    private View thirdDayPeriodRow;

    //Rows
    private TextView firstDayPeriodName;
    private TextView secondDayPeriodName;
    private TextView thirdDayPeriodName;
    private TextView firstMaxTemp;
    private TextView secondMaxTemp;
    private TextView thirdMaxTemp;
    private TextView firstMinTemp;
    private TextView secondMinTemp;
    private TextView thirdMinTemp;
    private TextView firstPrecipitationText;
    private TextView secondPrecipitationText;
    private TextView thirdPrecipitationText;
    private TextView firstWindIndex;
    private TextView secondWindIndex;
    private TextView thirdWindIndex;
    private ImageView firstWindIcon;
    private ImageView secondWindIcon;


    /**
     * The banner is requested only for non-premium users; for premium users adContainer is left as
     * inflated.
     */
    private void loadAdvertisement() {
        if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            AdvertiseManagerNew.getInstance().getAdvertisement(adContainer, getActivity(), "morecastbanner");
        }
    }

    /**
     * Needs bindViews to have run first, or the buttons are still null.
     */
    private void registerClickListeners() {
        fourteenDaysButton.setOnClickListener(this);
        sevenDaysButton.setOnClickListener(this);
    }

    /**
     * Looks up only the page-level views; the per-row widgets are bound separately in
     * inflateDayPeriodRows.
     */
    private void bindViews(final View rootView) {
        fourteenDaysButton = (Button) rootView.findViewById(R.id.btn14Days);
        sevenDaysButton = (Button) rootView.findViewById(R.id.btn7Days);
        adContainer = (FrameLayout) rootView.findViewById(R.id.adContainer);
        dayContainer = (LinearLayout) rootView.findViewById(R.id.dayContainer);
        upcomingDaysLocationText = (TextView) rootView.findViewById(R.id.tvUpcomingDaysLocation);
    }

    /**
     * Chooses snow or rain text and icon from the precipitation type, then dims or restores both
     * views. Alpha is written only when it differs from the target, so repeated calls with the
     * same data change nothing. Example: type 3 with hasSnow() false gives the snow length text,
     * the snow_and_rain icon and inactive alpha.
     */
    private void updatePrecipitation(TextView precipitationTextView, ImageView precipitationImageView, WeatherWeekModel weatherWeekModel) {
        if (weatherWeekModel.getPrecType() == PRECIPITATION_TYPE_SNOW || weatherWeekModel.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            precipitationTextView.setText(FormatUtils.get().getSnowLengthValueWithUnit(UnitUtils.getSnowLengthValue(weatherWeekModel.getSnow()), getActivity()));
            if (weatherWeekModel.getPrecType() == PRECIPITATION_TYPE_SNOW) {
                precipitationImageView.setImageResource(R.drawable.snowflake);
            } else {
                precipitationImageView.setImageResource(R.drawable.snow_and_rain);
            }
            if (!weatherWeekModel.hasSnow() && precipitationTextView.getAlpha() != Utils.getAlphaInactive(getActivity())) {
                precipitationTextView.setAlpha(Utils.getAlphaInactive(getActivity()));
                precipitationImageView.setAlpha(Utils.getAlphaInactive(getActivity()));
            } else if (weatherWeekModel.hasSnow() && precipitationTextView.getAlpha() != Utils.getAlphaActive(getActivity())) {
                precipitationTextView.setAlpha(Utils.getAlphaActive(getActivity()));
                precipitationImageView.setAlpha(Utils.getAlphaActive(getActivity()));
            }
        } else {
            // Any type other than 3 or 4, including unknown ones, is shown as rain length with the
            // raindrop icon.
            precipitationTextView.setText(FormatUtils.get().getLengthValueWithUnit(UnitUtils.getLengthValue(weatherWeekModel.getRain()), getActivity()));
            precipitationImageView.setImageResource(R.drawable.raindrop);
            // Whether rain counts as present depends on the app's rain-unit index, so the same
            // amount can be dimmed or not depending on that setting.
            if (!weatherWeekModel.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && precipitationTextView.getAlpha() != Utils.getAlphaInactive(getActivity())) {
                precipitationTextView.setAlpha(Utils.getAlphaInactive(getActivity()));
                precipitationImageView.setAlpha(Utils.getAlphaInactive(getActivity()));
            } else if (weatherWeekModel.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && precipitationTextView.getAlpha() != Utils.getAlphaActive(getActivity())) {
                precipitationTextView.setAlpha(Utils.getAlphaActive(getActivity()));
                precipitationImageView.setAlpha(Utils.getAlphaActive(getActivity()));
            }
        }
    }

    /**
     * Resolves a name in order: display name, then reverse-geocoded name, then empty. Reads the
     * model from DataProvider rather than the captured field, and getDisplayName() and
     * getReverseGeoCodedName() must not return null, since length() is called on them.
     */
    private void updateLocationName() {
        LocationModel locationModel = DataProvider.get().getLocationModel();
        String displayName = "";
        if (locationModel != null) {
            if (locationModel.getDisplayName().length() > 0) {
                displayName = locationModel.getDisplayName();
            } else {
                if (locationModel.getReverseGeoCodedName().length() > 0) {
                    displayName = locationModel.getReverseGeoCodedName();
                } else {
                    // Geocoding is started only for the current location when no name is known
                    // yet; results come back through onGetReverseGeoCodeSuccess, which calls this
                    // method again.
                    if (locationModel.isCurrentLocation()) {
                        GeoCoderHelper.get().startGeoCoding(locationModel.getPinpointCoordinate().getLat(), locationModel.getPinpointCoordinate().getLon(), null);
                    }
                    displayName = "";
                }
            }
        }
        if (displayName.length() > 0) {
            upcomingDaysLocationText.setText(getString(R.string.graph_3D));
        }
        // With no model there is nothing further to check, so the method ends before the template
        // check.
        if (locationModel == null) {
            return;
        }
        // A missing app template is only logged; the rest of the page still renders.
        if (locationModel.getAppTemplate() == null) {
            Utils.logError("AppTemplate in locationModel is null");
        }
    }

    /**
     * Inflates three copies of the same row layout without attaching them, then adds them at
     * indexes 0, 1 and 2 so they sit ahead of any children the container already has. The rows
     * must be added before updateWeekForecast fills them and before the layout listener in
     * onViewCreated resizes them.
     */
    private void inflateDayPeriodRows(LayoutInflater inflater) {
        firstDayPeriodRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);
        secondDayPeriodRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);
        thirdDayPeriodRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);
        firstWeatherIcon = (ImageView) firstDayPeriodRow.findViewById(R.id.ivWeatherDayPeriod);
        secondWeatherIcon = (ImageView) secondDayPeriodRow.findViewById(R.id.ivWeatherDayPeriod);
        thirdWeatherIcon = (ImageView) thirdDayPeriodRow.findViewById(R.id.ivWeatherDayPeriod);
        firstMaxTemp = (TextView) firstDayPeriodRow.findViewById(R.id.tvMaxTempDayPeriod);
        secondMaxTemp = (TextView) secondDayPeriodRow.findViewById(R.id.tvMaxTempDayPeriod);
        thirdMaxTemp = (TextView) thirdDayPeriodRow.findViewById(R.id.tvMaxTempDayPeriod);
        firstMinTemp = (TextView) firstDayPeriodRow.findViewById(R.id.tvMinTempDayPeriod);
        secondMinTemp = (TextView) secondDayPeriodRow.findViewById(R.id.tvMinTempDayPeriod);
        thirdMinTemp = (TextView) thirdDayPeriodRow.findViewById(R.id.tvMinTempDayPeriod);

        firstRainIcon = (ImageView) firstDayPeriodRow.findViewById(R.id.ivRain);
        secondRainIcon = (ImageView) secondDayPeriodRow.findViewById(R.id.ivRain);
        thirdRainIcon = (ImageView) thirdDayPeriodRow.findViewById(R.id.ivRain);

        firstPrecipitationText = (TextView) firstDayPeriodRow.findViewById(R.id.tvPrecipitationDayPeriod);
        secondPrecipitationText = (TextView) secondDayPeriodRow.findViewById(R.id.tvPrecipitationDayPeriod);
        thirdPrecipitationText = (TextView) thirdDayPeriodRow.findViewById(R.id.tvPrecipitationDayPeriod);

        firstWindIndex = (TextView) firstDayPeriodRow.findViewById(R.id.tvWindIndexDayPeriod);
        secondWindIndex = (TextView) secondDayPeriodRow.findViewById(R.id.tvWindIndexDayPeriod);
        thirdWindIndex = (TextView) thirdDayPeriodRow.findViewById(R.id.tvWindIndexDayPeriod);

        firstDayPeriodName = (TextView) firstDayPeriodRow.findViewById(R.id.tvDayPeriodName);
        secondDayPeriodName = (TextView) secondDayPeriodRow.findViewById(R.id.tvDayPeriodName);
        thirdDayPeriodName = (TextView) thirdDayPeriodRow.findViewById(R.id.tvDayPeriodName);

        firstWindIcon = (ImageView) firstDayPeriodRow.findViewById(R.id.ivWind);
        secondWindIcon = (ImageView) secondDayPeriodRow.findViewById(R.id.ivWind);
        thirdWindIcon = (ImageView) thirdDayPeriodRow.findViewById(R.id.ivWind);

        thirdBottomSeparator = (FrameLayout) thirdDayPeriodRow.findViewById(R.id.bottomSeparator);
        thirdBottomSeparator.setVisibility(View.GONE);

        dayContainer.addView(firstDayPeriodRow, 0);
        dayContainer.addView(secondDayPeriodRow, 1);
        dayContainer.addView(thirdDayPeriodRow, 2);
        firstDayPeriodRow.setOnClickListener(this);
        secondDayPeriodRow.setOnClickListener(this);
        thirdDayPeriodRow.setOnClickListener(this);
        // Fills the rows right after binding, so the page shows data on first display without
        // waiting for another update.
        updateWeekForecast();
    }

    /**
     * Fills the three rows from list indices 0 to 2; it needs at least three entries, otherwise
     * the rows keep their layout defaults. The location name is refreshed first in every case,
     * even when the model or list is missing.
     */
    private void updateWeekForecast() {
        updateLocationName();
        if (locationModel != null) {
            List<WeatherWeekModel> weatherWeekModelList = locationModel.getWeekModel();
            if (weatherWeekModelList != null && weatherWeekModelList.size() > 2) {
                firstWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(weatherWeekModelList.get(0).getWxType(), true));
                secondWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(weatherWeekModelList.get(1).getWxType(), true));
                thirdWeatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(weatherWeekModelList.get(2).getWxType(), true));

                firstMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(0).getTempMin())));
                secondMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(1).getTempMin())));
                thirdMinTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(2).getTempMin())));

                firstMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(0).getTempMax())));
                secondMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(1).getTempMax())));
                thirdMaxTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherWeekModelList.get(2).getTempMax())));

                // Each string joins the local day name and local date, both shifted by the
                // location's UTC offset in seconds, with ", " between them.
                String firstDayTileText = FormatUtils.get().getLocalTimeDayNameString(weatherWeekModelList.get(0).getStartTime(), locationModel.getUtcOffsetSeconds()) + ", " + FormatUtils.get().getLocalDateString(weatherWeekModelList.get(0).getStartTime(), locationModel.getUtcOffsetSeconds());
                String secondDayTileText = FormatUtils.get().getLocalTimeDayNameString(weatherWeekModelList.get(1).getStartTime(), locationModel.getUtcOffsetSeconds()) + ", " + FormatUtils.get().getLocalDateString(weatherWeekModelList.get(1).getStartTime(), locationModel.getUtcOffsetSeconds());
                String thirdDayTileText = FormatUtils.get().getLocalTimeDayNameString(weatherWeekModelList.get(2).getStartTime(), locationModel.getUtcOffsetSeconds()) + ", " + FormatUtils.get().getLocalDateString(weatherWeekModelList.get(2).getStartTime(), locationModel.getUtcOffsetSeconds());

                // The first two rows use fixed "today" and "tomorrow" strings; only the third row
                // shows a weekday and date.
                firstDayPeriodName.setText(getResources().getText(R.string.week_today));
                secondDayPeriodName.setText(getResources().getText(R.string.week_tomorrow));

                thirdDayPeriodName.setText(thirdDayTileText);

                firstWindIndex.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weatherWeekModelList.get(0).getWindSpeed()), getActivity()));
                secondWindIndex.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weatherWeekModelList.get(1).getWindSpeed()), getActivity()));
                thirdWindIndex.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weatherWeekModelList.get(2).getWindSpeed()), getActivity()));

                // The stored direction is converted as radians to degrees and turned by 180 so the
                // arrow points the other way; for example a value of π/2 gives 90 + 180 = 270
                // degrees.
                firstWindIcon.setRotation((float) Math.toDegrees(weatherWeekModelList.get(0).getWindDirection()) + 180);
                secondWindIcon.setRotation((float) Math.toDegrees(weatherWeekModelList.get(1).getWindDirection()) + 180);
                thirdWindIcon.setRotation((float) Math.toDegrees(weatherWeekModelList.get(2).getWindDirection()) + 180);

                updatePrecipitation(firstPrecipitationText, firstRainIcon, weatherWeekModelList.get(0));
                updatePrecipitation(secondPrecipitationText, secondRainIcon, weatherWeekModelList.get(1));
                updatePrecipitation(thirdPrecipitationText, thirdRainIcon, weatherWeekModelList.get(2));


            }
        }

    }

    /**
     * Builds a fragment with no arguments; all data comes from DataProvider when the view is
     * created.
     */
    public static HomeSevenDayPagerFragment newInstance() {
        HomeSevenDayPagerFragment fragment = new HomeSevenDayPagerFragment();
        return fragment;
    }

    public HomeSevenDayPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the parent's setup so the shared padding helper can act on the finished
        // activity.
        setFragmentPaddingHomeNow();
    }

    @Override
    public void onClick(View view) {
        // Row taps open the tabular view with the three-day range, passing 0, 4 and 8 as the last
        // argument for the first, second and third rows. These calls cast the host to
        // HomeActivity, so the fragment must be hosted there.
        if (view == firstDayPeriodRow) {
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_3D, 0);
        } else if (view == secondDayPeriodRow) {
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_3D, 4);
        } else if (view == thirdDayPeriodRow) {
            ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_3D, 8);
        }
        // Button taps are handled by view id after the row identity checks; any other view falls
        // through to the default case.
        switch (view.getId()) {
            case R.id.btn14Days:
                TrackingManager.get().trackClick("7 Day 14-day-button Tap");
                // Opens the fourteen-day feature with the model captured in onCreateView.
                ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_FOURTEEN_DAYS, getActivity(), locationModel);
                break;
            case R.id.btn7Days:
                ((HomeActivity) getActivity()).getHomePageInteractionManager().showTabularFragment(0, BaseGraphDetailView.TimeRange.RANGE_9D, 0);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home_seven_days_pager, container, false);
        // Must be captured before inflateDayPeriodRows, because that call fills the rows from this
        // field.
        locationModel = DataProvider.get().getLocationModel();
        // bindViews must come before registerClickListeners, loadAdvertisement and
        // inflateDayPeriodRows, which all use the views it sets.
        bindViews(rootView);
        registerClickListeners();
        loadAdvertisement();
        inflateDayPeriodRows(inflater);
        return rootView;

    }


    /**
     * Copies the geocoded city into both the provider's model and the captured one so the two stay
     * in step, then refreshes the heading; a null payload is ignored.
     */
    @Subscribe
    public void onGetReverseGeoCodeSuccess(EventGetReverseGeoCodeSuccess event) {
        if (event.getData() != null) {
            DataProvider.get().getLocationModel().setReverseGeoCodedName(event.getData().getCity());
            locationModel.setReverseGeoCodedName(event.getData().getCity());
            updateLocationName();
        }
    }

    /**
     * Only delegates to the parent; event registration is tied to onStart and onStop instead.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means geocode results are received only
        // while the fragment is started.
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
        // Row heights depend on the container's measured size, which is only known after a layout
        // pass, so the rows are sized from a global layout callback.
        final ViewTreeObserver viewTreeObserver = dayContainer.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int heightInt = HomeSevenDayPagerFragment.this.dayContainer.getHeight();
                    int widthInt = HomeSevenDayPagerFragment.this.dayContainer.getWidth();

                    // Each row gets a third of the container height with integer division; for a
                    // height of 1000 px each row is 333 px and 1 px stays unused.
                    HomeSevenDayPagerFragment.this.firstDayPeriodRow.setLayoutParams(new LinearLayout.LayoutParams(widthInt, heightInt / 3));
                    HomeSevenDayPagerFragment.this.secondDayPeriodRow.setLayoutParams(new LinearLayout.LayoutParams(widthInt, heightInt / 3));
                    HomeSevenDayPagerFragment.this.thirdDayPeriodRow.setLayoutParams(new LinearLayout.LayoutParams(widthInt, heightInt / 3));

                    // The listener removes itself after the first successful resize so later
                    // layouts do not re-apply the sizes; if an exception is thrown before this
                    // point, it stays registered and runs again on the next layout.
                    ViewTreeObserver currentObserver = HomeSevenDayPagerFragment.this.dayContainer.getViewTreeObserver();
                    if (currentObserver.isAlive()) {
                        currentObserver.removeGlobalOnLayoutListener(this);
                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed so a sizing problem does not crash the
                    // page.
                    Utils.logException(e);
                }
            }
        });
    }
}
