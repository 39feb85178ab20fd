/*
 * Fills a summary card for one forecast day: the date, the maximum and minimum temperature, a
 * description text and a weather icon. onCreateView reads the day index and location model from
 * the arguments into its own fields, picks the matching day model, and writes formatted values
 * into the views. Without a location it shows a message view instead of the content group. Without
 * a day model it returns the views as inflated.
 */
package app.weather.day;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.home2.DayForecastFragment.DayIndex;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;

public class OneDayDetailFragment extends DayCarouselFragment {

    /**
     * Held apart from the inherited locationModel, which this class never sets; only this field
     * drives the content below.
     */
    private LocationModel locationModelRef;
    private DayIndex selectedDay = DayIndex.TODAY;
    private WeatherDayModel dayModel = null;
    private ImageView weatherIcon;
    private TextView descriptionView = null;
    private View contentView;
    private TextView messageView;
    private TextView dateText;
    private TextView maxTempText;
    private TextView minTempText;

    public static OneDayDetailFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        OneDayDetailFragment instance = new OneDayDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_detail, container, false);

        // The chained assignment sets both the inherited dayIndex, used by onClick, and
        // selectedDay, used by the switch below, to the same value.
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = selectedDay = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModelRef = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        weatherIcon = (ImageView) rootView.findViewById(R.id.icoWeather);

        // A failed lookup only logs; descriptionView then stays null and the description step
        // further down is skipped.
        try {
            descriptionView = (TextView) rootView.findViewById(R.id.txtDetail);
        } catch (Exception e) {
            CommonUtils.logDebug("No one day weather description");
        }

        dateText = (TextView) rootView.findViewById(R.id.txtTitle);
        maxTempText = (TextView) rootView.findViewById(R.id.txtTempMax);
        minTempText = (TextView) rootView.findViewById(R.id.txtTempMin);
        messageView = (TextView) rootView.findViewById(R.id.message);
        contentView = rootView.findViewById(R.id.group_content);

        // Without a location the message is shown and the content group hidden, and the method
        // returns before any other view is filled.
        if (locationModelRef == null) {
            messageView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return rootView;
        }

        // Only the three listed days select a model; any other value leaves dayModel null and ends
        // at the next check.
        switch (selectedDay) {
            case TODAY:
                dayModel = locationModelRef.getTodayModel();
                break;
            case TOMORROW:
                dayModel = locationModelRef.getTomorrowModel();
                break;
            case DAY_AFTER_TOMORROW:
                dayModel = locationModelRef.getDayAfterTomorrowModel();
                break;
        }

        // Reached when the location has no model for the chosen day; the layout is returned with
        // its texts and icon untouched and nothing hidden.
        if (dayModel == null) {
            CommonUtils.logDebug("DayModel was null");
            return rootView;
        }

        // The start date is passed through previousDay before formatting, and the log below prints
        // both the original and the corrected time next to the UTC offset.
        long correctedStartTime = FormatUtils.getInstance().previousDay(dayModel.getStartDate().getTime());

        CommonUtils.logDebug("OneDayDetailFragment.Date: " + "Original start time: " + dayModel.getStartDate().getTime()
                + " Corrected start time: " + correctedStartTime + ", locationModel.getUtcOffsetSeconds(): " + locationModelRef.getUtcOffsetSeconds()

        );

        // The date text is built from the corrected time together with the location's UTC offset.
        String dateString = FormatUtils.getInstance().formatLongDateUtc(correctedStartTime, locationModelRef.getUtcOffsetSeconds());

        dateText.setText(dateString);

        // Each temperature is first passed through UnitConverter.convertTemperature and then
        // formatted by formatTemperatureDegrees.
        maxTempText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMaxTempDay())));

        minTempText.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(dayModel.getMinTempDay())));

        String description = dayModel.getWeatherDescriptionDay();

        // Null or empty descriptions leave the text view as inflated.
        if (descriptionView != null && description != null && description.length() > 0) {
            descriptionView.setText(description);
            // At 100 characters or more the smaller dimension is applied in pixels, because
            // getDimension returns pixels, and font padding is dropped. For example, 99 characters
            // keep the layout's size and 100 characters shrink it.
            if (description.length() >= 100) {
                float textSize = getResources().getDimension(R.dimen.infowindow_weather_description_text_size_small);
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                descriptionView.setIncludeFontPadding(false);
            }
        }

        // The icon resource id is looked up from the day's weather type.
        weatherIcon.setImageResource(LocationDisplayUtils.getSmallIconResId(dayModel.getWxTypeDay(), true));

        return rootView;
    }
}
