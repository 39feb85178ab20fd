/*
 * Builds one page of the photo-share pager: the user's cropped photo with an overlay of the place
 * name, the local share time and a four-day strip. Each day in the strip shows its name, maximum
 * temperature, unit and weather icon. newInstance packs the pager position, a loading flag and the
 * location model into the arguments bundle. onCreateView reads them back, picks a model and fills
 * the views. While loading is flagged, the overlay and gradient are hidden and a progress panel is
 * shown instead. The photo is taken from the DataHelper singleton in every state.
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

public class ShareItemFilter4Fragment extends BaseShareItemFragment {

	/**
	 * Stays false when the arguments carry no loading flag. It decides between the progress panel
	 * and the weather overlay.
	 */
	private boolean loadingInProgress;

	/**
	 * Always writes all three keys, including the model when it is null, so a fragment made here
	 * always takes its model from the arguments.
	 */
	public static ShareItemFilter4Fragment newInstance(int pagerPos, boolean loadingInProgress, LocationModel locationModel) {
		ShareItemFilter4Fragment f = new ShareItemFilter4Fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("PAGER_POSITION", pagerPos);
		bundle.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
		bundle.putSerializable("LOCATION_MODEL_KEY", locationModel);
		f.setArguments(bundle);
		return f;
	}

	private TextView description, location, dateTime;
	private TextView day1, temperature1, temperatureUnit1;
	private TextView day2, temperature2, temperatureUnit2;
	private TextView day3, temperature3, temperatureUnit3;
	private TextView day4, temperature4, temperatureUnit4;
	private ImageView image;
	private ImageView weatherDay1, weatherDay2, weatherDay3, weatherDay4;
	/**
	 * Holds whatever DataHelper returned when the view was created, which may be null.
	 */
	private Bitmap croppedBitmap;
	private RelativeLayout progressDialog;
	private LinearLayout overlayContent;
	private View gradient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_filter_4, container, false);

		// The arguments must be non-null here, which newInstance guarantees. The root is tagged
		// with its pager position, so position 3 gives the tag "page 3".
		view.setTag("page " + getArguments().getInt("PAGER_POSITION"));
		// Reads the flag only when the key is present, so a bundle without it leaves the page in
		// the non-loading state.
		if (getArguments().containsKey("LOADING_IN_PROGRESS")) {
			loadingInProgress = getArguments().getBoolean("LOADING_IN_PROGRESS");
		}
		// A null model stored under this key still counts as present. The DataProvider branch
		// therefore runs only for arguments built without the key.
		if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
			Utils.log("ShareItem Filter Location model FROM EXTRAS");
		} else {
			locationModel = DataProvider.get().getLocationModel();
			Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
		}

		description = (TextView) view.findViewById(R.id.tvDescription);
		// The description text is hidden on this page whatever the data.
		description.setVisibility(View.GONE);
		overlayContent = (LinearLayout) view.findViewById(R.id.llOverlayContent);
		progressDialog = (RelativeLayout) view.findViewById(R.id.rlProgressDialog);
		gradient = view.findViewById(R.id.gradient);
		image = (ImageView) view.findViewById(R.id.ivImage);

		location = (TextView) view.findViewById(R.id.tvLocation);
		dateTime = (TextView) view.findViewById(R.id.tvDateTime);

		day1 = (TextView) view.findViewById(R.id.tvDay1);
		weatherDay1 = (ImageView) view.findViewById(R.id.ivWeatherDay1);
		temperature1 = (TextView) view.findViewById(R.id.tvTemperature1);
		temperatureUnit1 = (TextView) view.findViewById(R.id.tvTemperatureUnit1);

		day2 = (TextView) view.findViewById(R.id.tvDay2);
		weatherDay2 = (ImageView) view.findViewById(R.id.ivWeatherDay2);
		temperature2 = (TextView) view.findViewById(R.id.tvTemperature2);
		temperatureUnit2 = (TextView) view.findViewById(R.id.tvTemperatureUnit2);

		day3 = (TextView) view.findViewById(R.id.tvDay3);
		weatherDay3 = (ImageView) view.findViewById(R.id.ivWeatherDay3);
		temperature3 = (TextView) view.findViewById(R.id.tvTemperature3);
		temperatureUnit3 = (TextView) view.findViewById(R.id.tvTemperatureUnit3);

		day4 = (TextView) view.findViewById(R.id.tvDay4);
		weatherDay4 = (ImageView) view.findViewById(R.id.ivWeatherDay4);
		temperature4 = (TextView) view.findViewById(R.id.tvTemperature4);
		temperatureUnit4 = (TextView) view.findViewById(R.id.tvTemperatureUnit4);

		// While loading, no model data is read, so a null or partial model does no harm until
		// loading ends.
		if (loadingInProgress) {
			overlayContent.setVisibility(View.GONE);
			gradient.setVisibility(View.GONE);
			progressDialog.setVisibility(View.VISIBLE);
		} else {
			overlayContent.setVisibility(View.VISIBLE);
			gradient.setVisibility(View.VISIBLE);
			progressDialog.setVisibility(View.GONE);
			// With no model, the overlay that was just made visible is hidden again, but the
			// gradient stays visible over the photo.
			if (locationModel != null) {
				dateTime.setText(FormatUtils.get().getLocalTimeShare(locationModel.getUtcOffsetSeconds()));
				location.setText(DataHelper.getInstance().getPhotoLocationName());
				
				// The four slots read week entries 0 to 3 in order, so the week model must hold at
				// least four entries.
				WeatherWeekModel weatherModel = locationModel.getWeekModel().get(0);
				// The day name comes from the entry's start time shifted by the location's UTC
				// offset, so it names the day at the location rather than on the device.
				day1.setText(FormatUtils.get().getLocalTimeDayNameShortened(weatherModel.getStartTime(), locationModel.getUtcOffsetSeconds()));				
				// Only the maximum is shown. It is converted to the chosen unit by UnitUtils and
				// then formatted by formatToNoComma, and the unit label is built with the activity
				// as context.
				temperature1.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(weatherModel.getTempMax())));
				temperatureUnit1.setText(FormatUtils.get().getTempUnit(getActivity()));
				// The same true flag is passed for all four day icons, whatever the daylight state
				// at the location.
				weatherDay1.setImageResource(IconUtils.getWeatherIconFavorite(weatherModel.getWxType(), true));

				weatherModel = locationModel.getWeekModel().get(1);
				day2.setText(FormatUtils.get().getLocalTimeDayNameShortened(weatherModel.getStartTime(), locationModel.getUtcOffsetSeconds()));				
				temperature2.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(weatherModel.getTempMax())));
				temperatureUnit2.setText(FormatUtils.get().getTempUnit(getActivity()));
				weatherDay2.setImageResource(IconUtils.getWeatherIconFavorite(weatherModel.getWxType(), true));

				weatherModel = locationModel.getWeekModel().get(2);
				day3.setText(FormatUtils.get().getLocalTimeDayNameShortened(weatherModel.getStartTime(), locationModel.getUtcOffsetSeconds()));				
				temperature3.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(weatherModel.getTempMax())));
				temperatureUnit3.setText(FormatUtils.get().getTempUnit(getActivity()));
				weatherDay3.setImageResource(IconUtils.getWeatherIconFavorite(weatherModel.getWxType(), true));

				weatherModel = locationModel.getWeekModel().get(3);
				day4.setText(FormatUtils.get().getLocalTimeDayNameShortened(weatherModel.getStartTime(), locationModel.getUtcOffsetSeconds()));			
				temperature4.setText(FormatUtils.get().formatToNoComma(UnitUtils.getTempValue(weatherModel.getTempMax())));
				temperatureUnit4.setText(FormatUtils.get().getTempUnit(getActivity()));
				weatherDay4.setImageResource(IconUtils.getWeatherIconFavorite(weatherModel.getWxType(), true));
			} else {
				overlayContent.setVisibility(View.GONE);
			}
		}
		// Runs whether or not loading is flagged. With a null bitmap, the image view keeps
		// whatever the layout gives it.
		croppedBitmap = DataHelper.getInstance().getCroppedBitmap();
		if (croppedBitmap != null) {
			image.setImageBitmap(croppedBitmap);
		}
		return view;
	}
}
