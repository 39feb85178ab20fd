/*
 * Builds a share pager page showing the cropped photo, the place name and a four-day forecast
 * strip in which each day has a name, an icon, a maximum temperature and its own unit label; it
 * has no current-temperature or main-icon views. Arguments from newInstance give the loading flag
 * and the location model, with DataProvider as fallback only when the model key is absent. A set
 * loading flag swaps the overlay for the progress layout; otherwise a non-null model fills the
 * strip from week entries 0 to 3. Photo and place name come from the DataHelper singleton shared
 * with the other filter pages.
 */
package com.solvivik.morecast.ui.fragment.share;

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
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

public class ShareItemFilter3Fragment extends BaseShareItemFragment {

    private LinearLayout overlayLayout;
    private RelativeLayout progressLayout;
    private ImageView photoImage;
    private TextView descriptionText;
    private TextView locationText;

    /**
     * Slots 1 to 4 take week entries 0 to 3, one position earlier than the strip in
     * ShareItemFilter2Fragment.
     */
    private TextView day1Text;
    private ImageView day1WeatherIcon;
    private TextView day1TemperatureText;
    private TextView day1TemperatureUnitText;

    private TextView day2Text;
    private ImageView day2WeatherIcon;
    private TextView day2TemperatureText;
    private TextView day2TemperatureUnitText;

    private TextView day3Text;
    private ImageView day3WeatherIcon;
    private TextView day3TemperatureText;
    private TextView day3TemperatureUnitText;

    private TextView day4Text;
    private ImageView day4WeatherIcon;
    private TextView day4TemperatureText;
    private TextView day4TemperatureUnitText;

    /**
     * A reference to DataHelper's cropped photo, read again on each onCreateView.
     */
    private Bitmap croppedBitmap;
    private boolean loadingInProgress;

    /**
     * The arguments survive fragment recreation because they travel in the Bundle; a null model is
     * stored under its key too.
     */
    public static ShareItemFilter3Fragment newInstance(int position, boolean loadingInProgress, LocationModel model) {
        ShareItemFilter3Fragment f = new ShareItemFilter3Fragment();

        Bundle args = new Bundle();
        args.putInt(PAGER_POSITION, position);
        args.putBoolean(LOADING_IN_PROGRESS, loadingInProgress);
        args.putSerializable("LOCATION_MODEL_KEY", model);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_filter_3, container, false);
        // The root tag is built from the position, e.g. 3 gives "page 3".
        view.setTag("page " + getArguments().getInt(PAGER_POSITION));

        // Without the key the flag keeps its default of false, so the weather overlay shows.
        if (getArguments().containsKey(LOADING_IN_PROGRESS)) {
            loadingInProgress = getArguments().getBoolean(LOADING_IN_PROGRESS);
        }
        // A null model stored by newInstance still passes containsKey, so it is kept as null and
        // the overlay is hidden later.
        if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
            Utils.log("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = DataProvider.get().getLocationModel();
            Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        descriptionText = (TextView) view.findViewById(R.id.tvDescription);

        // The description stays hidden on this page in every state.
        descriptionText.setVisibility(View.GONE);

        overlayLayout = (LinearLayout) view.findViewById(R.id.llOverlayContent);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rlProgressDialog);
        photoImage = (ImageView) view.findViewById(R.id.ivImage);
        descriptionText = (TextView) view.findViewById(R.id.tvDescription);
        locationText = (TextView) view.findViewById(R.id.tvLocation);

        day1Text = (TextView) view.findViewById(R.id.tvDay1);
        day1WeatherIcon = (ImageView) view.findViewById(R.id.ivWeatherDay1);
        day1TemperatureText = (TextView) view.findViewById(R.id.tvTemperature1);
        day1TemperatureUnitText = (TextView) view.findViewById(R.id.tvTemperatureUnit1);

        day2Text = (TextView) view.findViewById(R.id.tvDay2);
        day2WeatherIcon = (ImageView) view.findViewById(R.id.ivWeatherDay2);
        day2TemperatureText = (TextView) view.findViewById(R.id.tvTemperature2);
        day2TemperatureUnitText = (TextView) view.findViewById(R.id.tvTemperatureUnit2);

        day3Text = (TextView) view.findViewById(R.id.tvDay3);
        day3WeatherIcon = (ImageView) view.findViewById(R.id.ivWeatherDay3);
        day3TemperatureText = (TextView) view.findViewById(R.id.tvTemperature3);
        day3TemperatureUnitText = (TextView) view.findViewById(R.id.tvTemperatureUnit3);

        day4Text = (TextView) view.findViewById(R.id.tvDay4);
        day4WeatherIcon = (ImageView) view.findViewById(R.id.ivWeatherDay4);
        day4TemperatureText = (TextView) view.findViewById(R.id.tvTemperature4);
        day4TemperatureUnitText = (TextView) view.findViewById(R.id.tvTemperatureUnit4);

        // This layout has no gradient; only the overlay and the progress layout change visibility.
        if (loadingInProgress) {
            overlayLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            if (locationModel != null) {
                // The photo's place name comes from DataHelper, not from the model.
                locationText.setText(DataHelper.getInstance().getPhotoLocationName());

                // The strip starts at entry 0; reading entries 0 to 3 directly needs a week list
                // of at least four entries.
                WeatherWeekModel day1 = locationModel.getWeekModel().get(0);
                // The day name is worked out in the location's zone from its UTC offset in
                // seconds, so near midnight it can differ from the device's day.
                day1Text.setText(FormatUtils.get().getLocalTimeDayNameShortened(day1.getStartTime(), locationModel.getUtcOffsetSeconds()));
                // The maximum is converted by UnitUtils and formatted without decimals, with no
                // degree sign, since each day has its own unit view.
                day1TemperatureText.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(day1.getTempMax())));
                // Each slot gets the same unit text from FormatUtils.
                day1TemperatureUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                // Day icons pass true as the second argument regardless of the location's daylight
                // flag.
                day1WeatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(day1.getWxType(), true));

                WeatherWeekModel day2 = locationModel.getWeekModel().get(1);
                day2Text.setText(FormatUtils.get().getLocalTimeDayNameShortened(day2.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day2TemperatureText.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(day2.getTempMax())));
                day2TemperatureUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                day2WeatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(day2.getWxType(), true));

                WeatherWeekModel day3 = locationModel.getWeekModel().get(2);
                day3Text.setText(FormatUtils.get().getLocalTimeDayNameShortened(day3.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day3TemperatureText.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(day3.getTempMax())));
                day3TemperatureUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                day3WeatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(day3.getWxType(), true));

                WeatherWeekModel day4 = locationModel.getWeekModel().get(3);
                day4Text.setText(FormatUtils.get().getLocalTimeDayNameShortened(day4.getStartTime(), locationModel.getUtcOffsetSeconds()));
                day4TemperatureText.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(day4.getTempMax())));
                day4TemperatureUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                day4WeatherIcon.setImageResource(IconUtils.getWeatherIconFavorite(day4.getWxType(), true));
            } else {
                // With no model and loading finished, the overlay is hidden and only the photo
                // remains.
                overlayLayout.setVisibility(View.GONE);
            }
        }

        // The photo is set in both states, so it also sits behind the progress layout; with a null
        // bitmap the layout's own image stays.
        croppedBitmap = DataHelper.getInstance().getCroppedBitmap();

        if (croppedBitmap != null) {
            photoImage.setImageBitmap(croppedBitmap);
        }

        return view;
    }
}
