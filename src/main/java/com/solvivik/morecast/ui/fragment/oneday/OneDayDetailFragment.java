/*
 * Shows one day's summary—date, maximum and minimum temperature, description and weather icon—for
 * the LocationModel and day index given in its arguments. When no location model is present it
 * shows the error view instead of the details, and when the chosen day has no model it leaves the
 * details empty. The day index is also copied into the base class, so a click opens the tabular
 * view for the same day.
 */
package com.solvivik.morecast.ui.fragment.oneday;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.weather.WeatherDayModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;

public class OneDayDetailFragment extends OneDayFragmentBase
{
	//view references
	private ImageView weatherIcon;
	/**
	 * Stays null if the layout has no description view, in which case the description step below
	 * is skipped.
	 */
	private TextView weatherDescriptionText = null;
	private TextView dateText;
	private TextView maxTempText;
	private TextView minTempText;

	//Data
	private LocationModel dayLocationModel;
	/**
	 * This is a separate field from the base dayIndex; onCreateView copies it into dayIndex so
	 * clicks in the base class act on the same day.
	 */
	private HomeOneDayFragment.DayIndex selectedDay = HomeOneDayFragment.DayIndex.TODAY;
	/**
	 * Stays null when the location model has no data for the chosen day.
	 */
	private WeatherDayModel dayModel = null;

	private TextView errorText;
	private View detailsContainer;

	//instantiate with supplied data
	public static OneDayDetailFragment newInstance(LocationModel locationModel, HomeOneDayFragment.DayIndex dayIndex)
	{
		// The LocationModel goes into the bundle as a Serializable and is read back under the same
		// "LOCATION_MODEL" key in onCreateView.
		OneDayDetailFragment fragment = new OneDayDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("DAY_INDEX", dayIndex);
		args.putSerializable("LOCATION_MODEL", locationModel);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//inflate the needed layout
		View root = inflater.inflate(R.layout.fragment_oneday_detail, container, false);

		//get relevant data from arguments
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
		{
			selectedDay = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("DAY_INDEX");
			dayIndex = selectedDay;
		}
		if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
		{
			// This is stored in dayLocationModel, not in the inherited public locationModel, which
			// stays unset in this class.
			dayLocationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");
		}

		//init references
		weatherIcon = (ImageView) root.findViewById(R.id.ivWeather);
		try
		{
			weatherDescriptionText = (TextView) root.findViewById(R.id.tvWeatherDescription);
		}
		catch (Exception ex)
		{
			Utils.log("No one day weather description");
		}
		dateText = (TextView) root.findViewById(R.id.tvDateForDay);
		maxTempText = (TextView) root.findViewById(R.id.tvMaxTempDay);
		minTempText = (TextView) root.findViewById(R.id.tvMinTempDay);

		errorText = (TextView) root.findViewById(R.id.errorMessage);
		detailsContainer = root.findViewById(R.id.detailsContainer);

		if (dayLocationModel == null)
		{
			// Without a location model only the error message is shown and the details container
			// is hidden.
			errorText.setVisibility(View.VISIBLE);
			detailsContainer.setVisibility(View.GONE);
			return root;
		}
		else
		{
			//fill the day model for the wanted day
			switch (selectedDay)
			{
				case TODAY:
					dayModel = dayLocationModel.getTodayModel();
					break;
				case TOMORROW:
					dayModel = dayLocationModel.getTomorrowModel();
					break;
				case DAY_AFTER_TOMORROW:
					dayModel = dayLocationModel.getDayAfterTomorrowModel();
					break;
			}

			if (dayModel == null)
			{
				Utils.log("DayModel was null");
				return root;
			}

			//Init the UI with the correct data
			//correct date string
			long timeZoneStartTime = FormatUtils.get().rightAlignToStartTimeDay(dayModel.getStartDate().getTime());
			Utils.log("OneDayDetailFragment.Date: Original start time: " + dayModel.getStartDate().getTime() + " Corrected start time: " + timeZoneStartTime + ", locationModel.getUtcOffsetSeconds(): " + dayLocationModel.getUtcOffsetSeconds());

			String date = FormatUtils.get().getLocalTimeDayNameAndDateString(timeZoneStartTime, dayLocationModel.getUtcOffsetSeconds());
			dateText.setText(date);

			// Temperatures are converted by UnitUtils to the display unit, then formatted without
			// decimals.
			maxTempText.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMaxTempDay())));
			minTempText.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(dayModel.getMinTempDay())));

			// correct description string
			String weatherDescription = dayModel.getWeatherDescriptionDay();
			if (weatherDescriptionText != null && weatherDescription != null && weatherDescription.length() > 0)
			{
				weatherDescriptionText.setText(weatherDescription);

				//use the long-text font size if 100 characters or more
				if (weatherDescription.length() >= 100) {
					// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; a
					// 99-character text keeps the layout size, while 100 characters switches to
					// the long size and drops the extra font padding.
					float textSize = getResources().getDimension(R.dimen.text_size_one_day_detail_description_long);
					weatherDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					weatherDescriptionText.setIncludeFontPadding(false);
				}
			}

			// The second argument to getWeatherStripeIcon is passed as true for this view.
			int weatherTypeResource = IconUtils.getWeatherStripeIcon(dayModel.getWxTypeDay(), true);
			weatherIcon.setImageResource(weatherTypeResource);

			return root;
		}
	}
}
