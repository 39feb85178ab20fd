/*
 * Builds a detailed share page with the day's temperatures, rain, wind, local time and city over a
 * map background. A static factory packs the pager position, loading flag and location model into
 * a Bundle. onCreateView reads that Bundle back through j0(), resolves the model and binds the
 * views. Depending on the flag and the model, it shows the loading panel, the filled weather
 * content, or neither. The background bitmap is set last, independent of that outcome.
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

import app.data.UserSession;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

public class DetailedWeatherPageFragment extends BaseWeatherFragment {

    private Bitmap backgroundBitmap;
    private ImageView backgroundImage;
    private TextView cityText;
    private LinearLayout contentLayout;
    private TextView hiddenLabel;
    private ImageView iconImage;
    private TextView maxTempLabel;
    private TextView maxTempText;
    private TextView minTempLabel;
    private TextView minTempText;
    private TextView rainText;
    private RelativeLayout loadingLayout;
    private TextView timeText;
    private ImageView windArrow;
    private TextView windText;

    /**
     * Stays false unless the LOADING_IN_PROGRESS key is present; it decides which of the two
     * panels is visible.
     */
    private boolean loadingInProgress;


    /**
     * The key strings used here must match those read in onCreateView; a null model is stored
     * as-is rather than skipped.
     */
    public static DetailedWeatherPageFragment newInstance(int position, boolean loadingInProgress, LocationModel model) {

        DetailedWeatherPageFragment fragment = new DetailedWeatherPageFragment();

        Bundle args = new Bundle();
        args.putInt("PAGER_POSITION", position);
        args.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
        args.putSerializable("LOCATION_MODEL_KEY", model);
        fragment.u2(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_3_detailed_weather, container, false);
        // The tag is built from the stored position; position 0 yields "page 0".
        view.setTag("page " + j0().getInt("PAGER_POSITION"));

        if (j0().containsKey("LOADING_IN_PROGRESS")) {
            loadingInProgress = j0().getBoolean("LOADING_IN_PROGRESS");
        }

        // get the passed locationModel
        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            // A null stored under this key still passes containsKey, so it lands here as null
            // instead of taking the session branch below.
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
            CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = UserSession.getInstance().getCurrentLocationModel();
            CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // get the views
        hiddenLabel = (TextView) view.findViewById(R.id.label_hidden);
        hiddenLabel.setVisibility(View.GONE);

        contentLayout = (LinearLayout) view.findViewById(R.id.share_weather_layout);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

        backgroundImage = (ImageView) view.findViewById(R.id.background_image);
        iconImage = (ImageView) view.findViewById(R.id.icon_image);
        windArrow = (ImageView) view.findViewById(R.id.arrow_image);

        maxTempText = (TextView) view.findViewById(R.id.max_temp_text);
        maxTempLabel = (TextView) view.findViewById(R.id.max_temp_label);
        minTempText = (TextView) view.findViewById(R.id.min_temp_text);
        minTempLabel = (TextView) view.findViewById(R.id.min_temp_label);
        windText = (TextView) view.findViewById(R.id.wind_text);
        rainText = (TextView) view.findViewById(R.id.rain_text);
        cityText = (TextView) view.findViewById(R.id.city_text);
        timeText = (TextView) view.findViewById(R.id.time_text);


        // Loading hides the content and shows the spinner layout; no weather fields are written in
        // that case.
        if (loadingInProgress) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            if (locationModel != null) {

                timeText.setText(TextFormatter.getInstance().formatLocalTime(locationModel.getUtcOffsetSeconds()));
                iconImage.setImageResource(LocationDisplayUtils.getSmallIconResId(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));

                // Every weather value below comes from this first week entry, so an empty week
                // model cannot be shown.
                WeatherWeekModel day0Model = locationModel.getWeekModel().get(0);
                maxTempText.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(day0Model.getTempMax())));
                // Both temperatures get their unit in a separate label view, set from the same
                // getTemperatureUnit call for maximum and minimum.
                maxTempLabel.setText(TextFormatter.getInstance().getTemperatureUnit(f0()));
                minTempText.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(day0Model.getTempMin())));
                minTempLabel.setText(TextFormatter.getInstance().getTemperatureUnit(f0()));
                // Each value is converted to display units first and then formatted with the f0()
                // result, so conversion and formatting stay separate.
                rainText.setText(TextFormatter.getInstance().formatRain(UnitConverter.convertRain(day0Model.getRain()), f0()));
                windText.setText(TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertWindSpeed(day0Model.getWindSpeed()), f0()));
                // Math.toDegrees reads the direction as radians before the 180° turn; a direction
                // of π yields 360°.
                windArrow.setRotation((float) Math.toDegrees(day0Model.getWindDirection()) + 180);
                // The city comes from DataHelper rather than locationModel, so it reflects that
                // helper's state.
                cityText.setText(DataHelper.getInstance().getName());

            } else {
                // Without a model, both panels end up hidden and only the background image
                // remains.
                contentLayout.setVisibility(View.GONE);
            }
        }

        // Applied after every branch, including loading, so the page always gets the map image
        // when one is available.
        backgroundBitmap = DataHelper.getInstance().getMapBitmap();
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
        }

        return view;
    }

}
