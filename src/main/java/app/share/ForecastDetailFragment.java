/*
 * Builds a share page that lists four daily forecast rows for one location, with a UTC-offset
 * label, the place name and an optional background. newInstance writes the pager position, the
 * loading flag and the model into a Bundle for u2, and o1 reads the same key names from j0(). If
 * the bundle has no location key, the model comes from UserSession. The place name and the
 * background come from DataHelper. o1 first looks up every view, then shows either the loading
 * layout or the bound content, and finally applies the background.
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

public class ForecastDetailFragment extends BaseWeatherFragment {

    /**
     * Stays false unless the bundle stores the flag, so content is shown by default.
     */
    private boolean loadingInProgress = false;
    /**
     * Taken from DataHelper during o1; null leaves the layout's background alone.
     */
    private Bitmap backgroundBitmap;

    // UI references.
    private TextView utcOffsetText;
    private TextView placeholderText;
    /**
     * Bound to the label_place_name view and filled with the place name, not with a weather
     * summary.
     */
    private TextView summaryText;

    /**
     * Each of the four rows has a date, a temperature, a summary text and an icon; each summary
     * text receives the temperature unit.
     */
    private TextView day1DateText;
    private TextView day1TempText;
    private TextView day1SummaryText;

    private TextView day2DateText;
    private TextView day2TempText;
    private TextView day2SummaryText;

    private TextView day3DateText;
    private TextView day3TempText;
    private TextView day3SummaryText;

    private TextView day4DateText;
    private TextView day4TempText;
    private TextView day4SummaryText;

    private ImageView day1Icon;
    private ImageView day2Icon;
    private ImageView day3Icon;
    private ImageView day4Icon;

    private RelativeLayout loadingLayout;

    private LinearLayout contentLayout;

    private View divider;

    private ImageView backgroundImage;

    /**
     * Each argument is stored under a key that o1 reads. A null model still counts as present
     * under LOCATION_MODEL_KEY, so no session fallback happens.
     */
    public static ForecastDetailFragment newInstance(int pagerPosition, boolean loadingInProgress, LocationModel locationModel) {
        ForecastDetailFragment f = new ForecastDetailFragment();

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

        final View rootView = inflater.inflate(R.layout.share_page_forecast_detail, container, false);
        // The tag is built from the stored position, for example "page 1" for position 1.
        rootView.setTag("page " + j0().getInt("PAGER_POSITION"));

        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // A model from the bundle takes precedence over the session one; the debug log records
        // which path was taken.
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
        // The divider is shown and hidden together with the content layout in both states below.
        divider = rootView.findViewById(R.id.divider);

        // Background
        backgroundImage = rootView.findViewById(R.id.background_image);

        // The place-name view is held as summaryText on this page.
        summaryText = rootView.findViewById(R.id.label_place_name);

        // Local time
        utcOffsetText = rootView.findViewById(R.id.label_local_time);

        // Forecast
        day1DateText = rootView.findViewById(R.id.day_1_date);
        day1Icon = rootView.findViewById(R.id.forecast_icon_1);
        day1TempText = rootView.findViewById(R.id.forecast_temp_1);
        // The summary views of the four rows are filled with the unit label, not with a text
        // description.
        day1SummaryText = rootView.findViewById(R.id.daily_row_summary_1);

        day2DateText = rootView.findViewById(R.id.day_2_date);
        day2Icon = rootView.findViewById(R.id.forecast_icon_2);
        day2TempText = rootView.findViewById(R.id.forecast_temp_2);
        day2SummaryText = rootView.findViewById(R.id.daily_row_summary_2);

        day3DateText = rootView.findViewById(R.id.day_3_date);
        day3Icon = rootView.findViewById(R.id.forecast_icon_3);
        day3TempText = rootView.findViewById(R.id.forecast_temp_3);
        day3SummaryText = rootView.findViewById(R.id.daily_row_summary_3);

        day4DateText = rootView.findViewById(R.id.day_4_date);
        day4Icon = rootView.findViewById(R.id.forecast_icon_4);
        day4TempText = rootView.findViewById(R.id.forecast_temp_4);
        day4SummaryText = rootView.findViewById(R.id.daily_row_summary_4);

        // In the loading state the content and the divider are hidden and no model data is read.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // The bind below dereferences the model and its week list, so it runs only for a
            // non-null model.
            if (locationModel != null) {

                // UTC offset
                utcOffsetText.setText(FormatUtils.getInstance().formatUtcOffset(locationModel.getUtcOffsetSeconds()));

                // Name of place
                summaryText.setText(DataHelper.getInstance().getName());

                // 4 day forecast
                WeatherWeekModel d1 = locationModel.getWeekModel().get(0);
                // The rows read week indexes 0 to 3, so the list needs at least four entries. Each
                // date is the start time shown as a short weekday in the location's local time,
                // using its UTC offset.
                day1DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d1.getStartTime(), locationModel.getUtcOffsetSeconds()));
                // Only the rounded converted maximum is shown here; no degree sign is appended,
                // because the unit goes into the summary view of the row.
                day1TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d1.getTempMax())));
                // Every row repeats the same unit string, because it comes from the current
                // formatting setting, not from the day's data.
                day1SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                // The second argument true is fixed, so the icon choice depends only on the day's
                // weather type.
                day1Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d1.getWxType(), true));

                // The second row is week index 1.
                WeatherWeekModel d2 = locationModel.getWeekModel().get(1);
                day2DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d2.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day2TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d2.getTempMax())));
                day2SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                day2Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d2.getWxType(), true));

                // The third row is week index 2.
                WeatherWeekModel d3 = locationModel.getWeekModel().get(2);
                day3DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d3.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day3TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d3.getTempMax())));
                day3SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                day3Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d3.getWxType(), true));

                // The fourth row is week index 3, the last entry this page needs.
                WeatherWeekModel d4 = locationModel.getWeekModel().get(3);
                day4DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d4.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day4TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d4.getTempMax())));
                day4SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                day4Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d4.getWxType(), true));

            } else {
                // With no model the content is hidden, but the divider stays visible from the
                // branch above.
                contentLayout.setVisibility(View.GONE);
            }
        }


        // First check if we got sent a background map
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        // This runs in both states, so a map bitmap from DataHelper shows while loading as well.
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return rootView;
    }
}
