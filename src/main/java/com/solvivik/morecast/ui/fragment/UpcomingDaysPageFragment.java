/*
 * Shows three forecast day rows for one page of upcoming days, taken from the week list of a
 * LocationModel. Page 0 shows week entries 1 to 3, and any other page number shows entries 4 to 6.
 * newInstance stores the page index and the model in the fragment arguments. onCreateView reads
 * them back and calls addDayRows, which inflates the rows, finds their child views and fills them
 * through updateDayViews, which passes precipitation to updatePrecipitation. onViewCreated then
 * waits for the first layout pass and gives each row a third of the container height.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.List;

/**
 * A fragment with all page content
 */
public class UpcomingDaysPageFragment extends Fragment {

	/**
	 * Argument key for the page number; any value other than 0 selects the second group of days.
	 */
	public static final String INDEX = "INDEX";
	/**
	 * Argument key for the serialized LocationModel that holds the week list and the UTC offset.
	 */
	public static final String LOCATION_MODEL = "LOCATION_MODEL";
	/**
	 * Container the three rows are added to; addDayRows needs it set first.
	 */
	private LinearLayout dayContainer;
	/**
	 * Row views inflated in addDayRows and resized in the global layout callback in onViewCreated.
	 */
	private View firstRow;
	private View secondRow;
	private View thirdRow;

	private TextView dayNameOne;
	private TextView dayNameTwo;
	private TextView dayNameThree;
	private TextView maxTempOne;
	private TextView maxTempTwo;
	private TextView maxTempThree;

	private TextView minTempOne;
	private TextView minTempTwo;
	private TextView minTempThree;
	private TextView precipitationOne;
	private TextView precipitationTwo;
	private TextView precipitationThree;
	private TextView windSpeedOne;
	private TextView windSpeedTwo;
	private TextView windSpeedThree;
	private ImageView windArrowOne;
	private ImageView windArrowTwo;
	private ImageView windArrowThree;
	private ImageView weatherIconOne;
	private ImageView weatherIconTwo;
	private ImageView weatherIconThree;
	private ImageView rainIconOne;
	private ImageView rainIconTwo;
	private ImageView rainIconThree;
	private FrameLayout ivSeparatorBottom;
	/**
	 * Stays 0 when the argument is absent, so the fragment then shows entries 1 to 3.
	 */
	private int mPageNumber;
	/**
	 * Must be set before addDayRows runs, because updateDayViews reads its week list and UTC
	 * offset.
	 */
	private LocationModel locationModel;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; state
	 * travels in the arguments bundle instead.
	 */
	public UpcomingDaysPageFragment() {
	}

	private void findDayContainer(View rootView) {
		dayContainer = (LinearLayout) rootView.findViewById(R.id.dayContainer);
	}


	/**
	 * Picks snow or rain display by precipitation type: type 4 shows the snow amount with a
	 * snowflake, type 3 shows the snow amount with the mixed icon, and any other type shows the
	 * rain amount with a raindrop.
	 */
	private void updatePrecipitation(TextView tvPrecipitation, ImageView rainIcon, WeatherWeekModel weekModel) {
		if (weekModel.getPrecType() == PRECIPITATION_TYPE_SNOW || weekModel.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
			tvPrecipitation.setText(FormatUtils.get().getSnowLengthValueWithUnit(UnitUtils.getSnowLengthValue(weekModel.getSnow()), getActivity()));

			if(weekModel.getPrecType() == PRECIPITATION_TYPE_SNOW) { //snow icon
				rainIcon.setImageResource(R.drawable.snowflake);
			} else {   // snow and rain
				rainIcon.setImageResource(R.drawable.snow_and_rain);
			}

			//check snow and grey it if 0
			if (!weekModel.hasSnow() && (tvPrecipitation.getAlpha() != Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()))) {
				tvPrecipitation.setAlpha(Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()));
				rainIcon.setAlpha(Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()));
			//unhide snow
			} else if (weekModel.hasSnow() && (tvPrecipitation.getAlpha() != Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()))) {
				tvPrecipitation.setAlpha(Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()));
				rainIcon.setAlpha(Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()));
			}
		} else { // Rain

			tvPrecipitation.setText(FormatUtils.get().getLengthValueWithUnit(UnitUtils.getLengthValue(weekModel.getRain()), getActivity()));
			rainIcon.setImageResource(R.drawable.raindrop);

			//check rain and grey it if 0
			if (!weekModel.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && (tvPrecipitation.getAlpha() != Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()))) {
				tvPrecipitation.setAlpha(Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()));
				rainIcon.setAlpha(Utils.getAlphaInactive(UpcomingDaysPageFragment.this.getActivity()));
			//unhide rain
			} else if (weekModel.hasPrecipitation(MyApplication.get().getUnitRainIndex()) && (tvPrecipitation.getAlpha() != Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()))) {
				tvPrecipitation.setAlpha(Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()));
				rainIcon.setAlpha(Utils.getAlphaActive(UpcomingDaysPageFragment.this.getActivity()));
			}
		}
	}

	/**
	 * Maps each row to a week entry: page 0 uses indices 1, 2 and 3, and any other page uses 4, 5
	 * and 6. Entry 0 is never shown here. For example, with mPageNumber 1 the second row reads
	 * entry 5, so the list needs at least seven entries for that page.
	 */
	private void updateDayViews() {
		List<WeatherWeekModel> weekModel = locationModel.getWeekModel();

		weatherIconOne.setImageResource(IconUtils.getWeatherStripeIcon(weekModel.get(mPageNumber == 0 ? 1 : 4).getWxType(), true));
		weatherIconTwo.setImageResource(IconUtils.getWeatherStripeIcon(weekModel.get(mPageNumber == 0 ? 2 : 5).getWxType(), true));
		weatherIconThree.setImageResource(IconUtils.getWeatherStripeIcon(weekModel.get(mPageNumber == 0 ? 3 : 6).getWxType(), true));
		minTempOne.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 1 : 4).getTempMin())));
		minTempTwo.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 2 : 5).getTempMin())));
		minTempThree.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 3 : 6).getTempMin())));
		maxTempOne.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 1 : 4).getTempMax())));
		maxTempTwo.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 2 : 5).getTempMax())));
		maxTempThree.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(weekModel.get(mPageNumber == 0 ? 3 : 6).getTempMax())));


		// The label is the local day name, then ", ", then the local date. Both are computed from
		// the entry start time shifted by the location's UTC offset in seconds.
		String dayOne = FormatUtils.get().getLocalTimeDayNameString(weekModel.get(mPageNumber == 0 ? 1 : 4).getStartTime(), locationModel.getUtcOffsetSeconds());
		dayOne += ", " + FormatUtils.get().getLocalDateString(weekModel.get(mPageNumber == 0 ? 1 : 4).getStartTime(), locationModel.getUtcOffsetSeconds());

		String dayTwo = FormatUtils.get().getLocalTimeDayNameString(weekModel.get(mPageNumber == 0 ? 2 : 5).getStartTime(), locationModel.getUtcOffsetSeconds());
		dayTwo += ", " + FormatUtils.get().getLocalDateString(weekModel.get(mPageNumber == 0 ? 2 : 5).getStartTime(), locationModel.getUtcOffsetSeconds());

		String dayThree = FormatUtils.get().getLocalTimeDayNameString(weekModel.get(mPageNumber == 0 ? 3 : 6).getStartTime(), locationModel.getUtcOffsetSeconds());
		dayThree += ", " + FormatUtils.get().getLocalDateString(weekModel.get(mPageNumber == 0 ? 3 : 6).getStartTime(), locationModel.getUtcOffsetSeconds());

		dayNameOne.setText(dayOne);
		dayNameTwo.setText(dayTwo);
		dayNameThree.setText(dayThree);

		windSpeedOne.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weekModel.get(mPageNumber == 0 ? 1 : 4).getWindSpeed()), getActivity()));
		windSpeedTwo.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weekModel.get(mPageNumber == 0 ? 2 : 5).getWindSpeed()), getActivity()));
		windSpeedThree.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weekModel.get(mPageNumber == 0 ? 3 : 6).getWindSpeed()), getActivity()));
		// The wind direction is converted from radians to degrees, and 180 is added so the arrow
		// points the opposite way. For example, a direction of π/2 gives 90 + 180 = 270 degrees of
		// rotation.
		windArrowOne.setRotation((float) Math.toDegrees(weekModel.get(mPageNumber == 0 ? 1 : 4).getWindDirection()) + 180);
		windArrowTwo.setRotation((float) Math.toDegrees(weekModel.get(mPageNumber == 0 ? 2 : 5).getWindDirection()) + 180);
		windArrowThree.setRotation((float) Math.toDegrees(weekModel.get(mPageNumber == 0 ? 3 : 6).getWindDirection()) + 180);
		updatePrecipitation(precipitationOne, rainIconOne, weekModel.get(mPageNumber == 0 ? 1 : 4));
		updatePrecipitation(precipitationTwo, rainIconTwo, weekModel.get(mPageNumber == 0 ? 2 : 5));
		updatePrecipitation(precipitationThree, rainIconThree, weekModel.get(mPageNumber == 0 ? 3 : 6));
	}

	/**
	 * Inflates the same row layout three times without attaching it, so each row gets layout
	 * params from dayContainer. It caches each row's child views, then adds the rows at positions
	 * 0, 1 and 2 and fills them. updateDayViews runs last because it writes into the cached views.
	 */
	private void addDayRows(LayoutInflater inflater) {

		firstRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);
		secondRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);
		thirdRow = inflater.inflate(R.layout.home_one_day_row_dayperiod, dayContainer, false);

		weatherIconOne = (ImageView) firstRow.findViewById(R.id.ivWeatherDayPeriod);
		weatherIconTwo = (ImageView) secondRow.findViewById(R.id.ivWeatherDayPeriod);
		weatherIconThree = (ImageView) thirdRow.findViewById(R.id.ivWeatherDayPeriod);

		maxTempOne = (TextView) firstRow.findViewById(R.id.tvMaxTempDayPeriod);
		maxTempTwo = (TextView) secondRow.findViewById(R.id.tvMaxTempDayPeriod);
		maxTempThree = (TextView) thirdRow.findViewById(R.id.tvMaxTempDayPeriod);

		minTempOne = (TextView) firstRow.findViewById(R.id.tvMinTempDayPeriod);
		minTempTwo = (TextView) secondRow.findViewById(R.id.tvMinTempDayPeriod);
		minTempThree = (TextView) thirdRow.findViewById(R.id.tvMinTempDayPeriod);

		rainIconOne = (ImageView) firstRow.findViewById(R.id.ivRain);
		rainIconTwo = (ImageView) secondRow.findViewById(R.id.ivRain);
		rainIconThree = (ImageView) thirdRow.findViewById(R.id.ivRain);

		precipitationOne = (TextView) firstRow.findViewById(R.id.tvPrecipitationDayPeriod);
		precipitationTwo = (TextView) secondRow.findViewById(R.id.tvPrecipitationDayPeriod);
		precipitationThree = (TextView) thirdRow.findViewById(R.id.tvPrecipitationDayPeriod);

		windSpeedOne = (TextView) firstRow.findViewById(R.id.tvWindIndexDayPeriod);
		windSpeedTwo = (TextView) secondRow.findViewById(R.id.tvWindIndexDayPeriod);
		windSpeedThree = (TextView) thirdRow.findViewById(R.id.tvWindIndexDayPeriod);

		dayNameOne = (TextView) firstRow.findViewById(R.id.tvDayPeriodName);
		dayNameTwo = (TextView) secondRow.findViewById(R.id.tvDayPeriodName);
		dayNameThree = (TextView) thirdRow.findViewById(R.id.tvDayPeriodName);

		windArrowOne = (ImageView) firstRow.findViewById(R.id.ivWind);
		windArrowTwo = (ImageView) secondRow.findViewById(R.id.ivWind);
		windArrowThree = (ImageView) thirdRow.findViewById(R.id.ivWind);


		// Only the third row loses its bottom separator, so no line is drawn below the last day.
		ivSeparatorBottom = (FrameLayout) thirdRow.findViewById(R.id.bottomSeparator);
		ivSeparatorBottom.setVisibility(View.GONE);

		dayContainer.addView(firstRow, 0);
		dayContainer.addView(secondRow, 1);
		dayContainer.addView(thirdRow, 2);

		updateDayViews();

	}

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given page number.
	 */
	public static UpcomingDaysPageFragment newInstance(LocationModel model, int req) {
		// Storing the values as arguments keeps them when the framework recreates the fragment;
		// putSerializable requires LocationModel to be Serializable.
		UpcomingDaysPageFragment fragment = new UpcomingDaysPageFragment();
		Bundle args = new Bundle();

		args.putInt(INDEX, req);
		args.putSerializable(LOCATION_MODEL, model);

		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Not attached here; the fragment manager attaches the returned view to the container.
		View rootView = inflater.inflate(R.layout.fragment_upcoming_days, container, false);
		findDayContainer(rootView);

		// The page number is read only when the activity is present, the bundle is non-empty and
		// the key exists; otherwise the default of 0 stays.
		if (getActivity() != null && (!getArguments().isEmpty()) && getArguments().containsKey(INDEX)) {
			mPageNumber = getArguments().getInt(INDEX);
		}

		if (getActivity() != null && (!getArguments().isEmpty()) && getArguments().containsKey(LOCATION_MODEL)) {
			locationModel = (LocationModel) getArguments().getSerializable(LOCATION_MODEL);
		}

		// Runs after both arguments are read, since filling the rows uses mPageNumber and
		// locationModel.
		addDayRows(inflater);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Container size is not known until layout, so the row heights are set in the first global
		// layout callback instead of here.
		final ViewTreeObserver treeObserver = dayContainer.getViewTreeObserver();
		treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					int viewContainerHeight = dayContainer.getHeight();
					int viewContainerWidth = dayContainer.getWidth();

					// Integer division splits the height evenly and drops the remainder; a 601 px
					// container gives three rows of 200 px, leaving 1 px unused.
					firstRow.setLayoutParams(new LinearLayout.LayoutParams(viewContainerWidth, viewContainerHeight / 3));
					secondRow.setLayoutParams(new LinearLayout.LayoutParams(viewContainerWidth, viewContainerHeight / 3));
					thirdRow.setLayoutParams(new LinearLayout.LayoutParams(viewContainerWidth, viewContainerHeight / 3));

					ViewTreeObserver currentObserver = dayContainer.getViewTreeObserver();
					// Removing the listener from an observer that is no longer alive throws, so it
					// is checked first. After removal the resizing never runs again.
					if (currentObserver.isAlive()) {
						currentObserver.removeGlobalOnLayoutListener(this);
					}
				} catch (Exception e) {
					// Errors are logged rather than rethrown. If one happens before removal, the
					// listener stays registered and retries on the next layout pass.
					Utils.logException(e);
				}
			}
		});
	}

	/**
	 * Precipitation type codes compared with getPrecType in updatePrecipitation; any other code is
	 * shown as rain.
	 */
	public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
	public static final int PRECIPITATION_TYPE_SNOW = 4;

}
