/*
 * Builds a share page with the current conditions for one location and a four-row daily outlook:
 * date, maximum temperature and icon for each row, plus a UTC-offset label and an optional
 * background. newInstance writes the pager position, the loading flag and the model into a Bundle
 * passed to u2, and o1 reads the same keys back from j0(). A missing location key falls back to
 * the UserSession model, while the place name and the background bitmap come from the DataHelper
 * singleton. o1 looks up every view before choosing the loading or content state, so the bind code
 * can rely on all references being set.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import session.UserSession;

public class FiveDayForecastFragment extends BaseWeatherFragment {

    /**
     * Stays false unless the bundle carries LOADING_IN_PROGRESS, which means content is shown by
     * default.
     */
    private boolean loadingInProgress = false;
    /**
     * Read from DataHelper inside o1; when it is null, the layout's own background stays.
     */
    private Bitmap backgroundBitmap;

    // UI references.
    private TextView utcOffsetText;
    private TextView timeText;
    private TextView temperatureText;
    private TextView placeholderText;
    private TextView placeNameText;

    /**
     * Four forecast rows, each holding a date text, a temperature text and an icon, are filled
     * from the week list further down.
     */
    private TextView day1DateText;
    private TextView day1TempText;

    private TextView day2DateText;
    private TextView day2TempText;

    private TextView day3DateText;
    private TextView day3TempText;

    private TextView day4DateText;
    private TextView day4TempText;

    private ImageView weatherIcon;

    private ImageView day1Icon;
    private ImageView day2Icon;
    private ImageView day3Icon;
    private ImageView day4Icon;

    private RelativeLayout loadingLayout;

    private LinearLayout contentLayout;

    private ImageView backgroundImage;

    /**
     * Stores the three arguments under the key names o1 expects. A null model is stored under its
     * key too, so it does not trigger the UserSession fallback.
     */
    public static FiveDayForecastFragment newInstance(int pagerPosition, boolean loadingInProgress, LocationModel locationModel) {
        FiveDayForecastFragment f = new FiveDayForecastFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("PAGER_POSITION", pagerPosition);
        args.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        f.u2(args);

        return f;
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.share_page_five_day_forecast, container, false);
        // Gives each page a tag such as "page 0" or "page 3", built from the stored position.
        rootView.setTag("page " + j0().getInt("PAGER_POSITION"));

        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // The bundle model wins over the session model. No null check follows in this file, so a
        // null model only matters where the non-loading branch tests it.
        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
            CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = UserSession.getInstance().getLocationModel();
            CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // Main UI -------------------------

        placeholderText = rootView.findViewById(R.id.label_placeholder);
        placeholderText.setVisibility(View.GONE);

        // Loading Content and main layouts
        contentLayout = rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);


        // Background
        backgroundImage = rootView.findViewById(R.id.background_image);

        // Weather info with icon
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        temperatureText = rootView.findViewById(R.id.temperature);
        timeText = rootView.findViewById(R.id.time);
        placeNameText = rootView.findViewById(R.id.label_place_name);

        // Local time
        utcOffsetText = rootView.findViewById(R.id.label_local_time);

        // Forecast
        day1DateText = rootView.findViewById(R.id.day_1_date);
        day1Icon = rootView.findViewById(R.id.forecast_icon_1);
        day1TempText = rootView.findViewById(R.id.forecast_temp_1);

        day2DateText = rootView.findViewById(R.id.day_2_date);
        day2Icon = rootView.findViewById(R.id.forecast_icon_2);
        day2TempText = rootView.findViewById(R.id.forecast_temp_2);

        day3DateText = rootView.findViewById(R.id.day_3_date);
        day3Icon = rootView.findViewById(R.id.forecast_icon_3);
        day3TempText = rootView.findViewById(R.id.forecast_temp_3);

        day4DateText = rootView.findViewById(R.id.day_4_date);
        day4Icon = rootView.findViewById(R.id.forecast_icon_4);
        day4TempText = rootView.findViewById(R.id.forecast_temp_4);

        // While loading, content stays hidden and nothing is read from the model.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // Everything below dereferences the model and its week list, so the whole bind is
            // skipped when the model is null.
            if (locationModel != null) {
                // The headline icon uses today's daytime weather type plus the daylight flag. The
                // temperature is the current value, converted and then formatted.
                weatherIcon.setImageResource(LocationDisplayUtils.getWeatherIcon(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));
                temperatureText.setText(FormatUtils.getInstance().formatTemperature(UnitConverter.convertTemperature(locationModel.getBasicNowModel().getTemp()), f0()));
                // timeText is used to show the temperature unit for the headline number.
                timeText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));

                // Name of place
                placeNameText.setText(DataHelper.getInstance().getName());

                // UTC offset
                utcOffsetText.setText(FormatUtils.getInstance().formatUtcOffset(locationModel.getUtcOffsetSeconds()));

                // 4 day forecast
                WeatherWeekModel d1 = locationModel.getWeekModel().get(1);
                // The rows read week indexes 1 to 4 and skip index 0, so the week list needs at
                // least five entries. Each date is the entry's start time formatted as a short
                // weekday after shifting by the location's UTC offset.
                day1DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d1.getStartTime(), locationModel.getUtcOffsetSeconds()));
                // The maximum temperature is converted, passed to formatRoundedInteger, and a
                // degree sign is appended, so a formatted "22" shows as "22°" with no unit letter.
                day1TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d1.getTempMax())) + "°");
                // Passing true as the second argument makes the icon lookup the same for every
                // row, whatever the daylight flag of the location.
                day1Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d1.getWxType(), true));

                // The second row is week index 2, built the same way as the first.
                WeatherWeekModel d2 = locationModel.getWeekModel().get(2);
                day2DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d2.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day2TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d2.getTempMax())) + "°");
                day2Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d2.getWxType(), true));

                // The third row is week index 3.
                WeatherWeekModel d3 = locationModel.getWeekModel().get(3);
                day3DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d3.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day3TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d3.getTempMax())) + "°");
                day3Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d3.getWxType(), true));

                // The fourth row is week index 4, the highest index this page reads.
                WeatherWeekModel d4 = locationModel.getWeekModel().get(4);
                day4DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d4.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day4TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d4.getTempMax())) + "°");
                day4Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d4.getWxType(), true));

            } else {
                // A null model hides the content as well; the loading layout is already gone, so
                // only the background shows.
                contentLayout.setVisibility(View.GONE);
            }
        }


        // First check if we got sent a background map
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        // The bitmap is applied after either state, so the map background shows while loading too.
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return rootView;
    }
}
