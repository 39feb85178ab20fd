/*
 * Builds a share page that lists four daily forecast rows for one location, with the place name
 * and an optional background but without a UTC-offset label. newInstance writes the pager
 * position, the loading flag and the model into a Bundle for u2, and o1 reads those key names back
 * from j0(). If the bundle has no location key, the model comes from UserSession. The place name
 * and the map bitmap are read from DataHelper. o1 looks up all views, then shows either the
 * loading layout or the bound rows, and applies the background last in either case.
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

public class ForecastListFragment extends BaseWeatherFragment {

    /**
     * Defaults to false, so a bundle without the flag goes straight to the content state.
     */
    private boolean loadingInProgress = false;
    /**
     * Read from DataHelper in o1; when it is null, the layout's background remains.
     */
    private Bitmap backgroundBitmap;

    // UI references.
    private TextView placeholderText;
    /**
     * Bound to the label_place_name view and set to the place name from DataHelper.
     */
    private TextView summaryText;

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

    private ImageView backgroundImage;

    /**
     * Stores the arguments under the keys o1 reads. A null model is stored too, which skips the
     * UserSession fallback.
     */
    public static ForecastListFragment newInstance(int pagerPosition, boolean loadingInProgress, LocationModel locationModel) {
        ForecastListFragment f = new ForecastListFragment();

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

        final View rootView = inflater.inflate(R.layout.share_page_forecast, container, false);
        // The tag combines "page " with the stored position, for example "page 3".
        rootView.setTag("page " + j0().getInt("PAGER_POSITION"));

        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // The model from the bundle wins; only when the key is absent is the session model used.
        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
            CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = UserSession.getInstance().getLocationModel();
            CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // Main UI -------------------------

        placeholderText = rootView.findViewById(R.id.label_placeholder);
        // The placeholder label is hidden in every state.
        placeholderText.setVisibility(View.GONE);

        // Loading Content and main layouts
        contentLayout = rootView.findViewById(R.id.content_layout);
        loadingLayout = rootView.findViewById(R.id.loading_layout);


        // Background
        backgroundImage = rootView.findViewById(R.id.background_image);

        placeholderText = rootView.findViewById(R.id.label_placeholder);

        // The place name appears in the view named as the summary.
        summaryText = rootView.findViewById(R.id.label_place_name);

        // Forecast
        day1DateText = rootView.findViewById(R.id.day_1_date);
        day1Icon = rootView.findViewById(R.id.forecast_icon_1);
        day1TempText = rootView.findViewById(R.id.forecast_temp_1);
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

        // In the loading state only the loading layout is visible and the model is never read.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // The row binding dereferences the week list, so it is guarded by the null check.
            if (locationModel != null) {
                // Name of place
                summaryText.setText(DataHelper.getInstance().getName());

                // 4 day forecast
                WeatherWeekModel d1 = locationModel.getWeekModel().get(0);
                // The rows use week indexes 0 to 3, so at least four entries are required. The
                // weekday label comes from the start time shifted by the location's UTC offset.
                day1DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d1.getStartTime(), locationModel.getUtcOffsetSeconds()));
                // Shows the converted maximum as a rounded number without a degree sign; the unit
                // goes into the summary view next to it.
                day1TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d1.getTempMax())));
                // Each row's summary view shows the same temperature-unit string.
                day1SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                // The fixed true argument means the icon depends only on the day's weather type.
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

                // The fourth row is week index 3.
                WeatherWeekModel d4 = locationModel.getWeekModel().get(3);
                day4DateText.setText(FormatUtils.getInstance().formatShortWeekdayUtc(d4.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day4TempText.setText(FormatUtils.getInstance().formatRoundedInteger(UnitConverter.convertTemperature(d4.getTempMax())));
                day4SummaryText.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));
                day4Icon.setImageResource(LocationDisplayUtils.getForecastIcon(d4.getWxType(), true));

            } else {
                // A null model leaves both layouts hidden, so the page shows only its background.
                contentLayout.setVisibility(View.GONE);
            }
        }


        // First check if we got sent a background map
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        // Applied after the branch, so the background appears while loading too.
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return rootView;
    }
}
