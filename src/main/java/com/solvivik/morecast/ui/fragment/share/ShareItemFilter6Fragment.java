/*
 * Builds a share page of current conditions over the user's cropped photo. It shows a weather
 * icon, maximum and minimum temperatures with units, rain, wind speed with a rotated direction
 * icon, the place name and the local time. Arguments from newInstance carry the pager position, a
 * loading flag and the location model. onCreateView reads them, then shows either the progress
 * panel or the filled overlay. The icon uses the model's today data and daylight flag, while the
 * numbers come from the first week entry.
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

public class ShareItemFilter6Fragment extends BaseShareItemFragment {

	private boolean loadingInProgress;

	/**
	 * Always stores all three keys, including a null model.
	 */
	public static ShareItemFilter6Fragment newInstance(int pagerPos, boolean loadingInProgress, LocationModel locationModel) {
		ShareItemFilter6Fragment f = new ShareItemFilter6Fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("PAGER_POSITION", pagerPos);
		bundle.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
		bundle.putSerializable("LOCATION_MODEL_KEY", locationModel);
		f.setArguments(bundle);
		return f;
	}

	private TextView description, temperatureMax, temperatureMin, wind, precipitation, location, dateTime;
	private TextView temperatureMaxUnit, temperatureMinUnit;
	private ImageView image, weatherIcon, windIcon;
	private Bitmap croppedBitmap;
	private RelativeLayout progressDialog;
	private LinearLayout overlayContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_filter_6, container, false);

		// The arguments must be non-null here. Position 0, for example, tags the root "page 0".
		view.setTag("page " + getArguments().getInt("PAGER_POSITION"));
		if (getArguments().containsKey("LOADING_IN_PROGRESS")) {
			loadingInProgress = getArguments().getBoolean("LOADING_IN_PROGRESS");
		}
		// A null model under this key is kept as null. DataProvider is asked only when the key is
		// absent.
		if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
			Utils.log("ShareItem Filter Location model FROM EXTRAS");
		} else {
			locationModel = DataProvider.get().getLocationModel();
			Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
		}

		description = (TextView) view.findViewById(R.id.tvDescription);
		description.setVisibility(View.GONE);
		overlayContent = (LinearLayout) view.findViewById(R.id.llOverlayContent);
		progressDialog = (RelativeLayout) view.findViewById(R.id.rlProgressDialog);
		image = (ImageView) view.findViewById(R.id.ivImage);

		weatherIcon = (ImageView) view.findViewById(R.id.ivWeather);
		windIcon = (ImageView) view.findViewById(R.id.ivWind);
		
		temperatureMax = (TextView) view.findViewById(R.id.tvTemperatureMax);
		temperatureMaxUnit = (TextView) view.findViewById(R.id.tvTemperatureUnitMax);
		temperatureMin = (TextView) view.findViewById(R.id.tvTemperatureMin);
		temperatureMinUnit = (TextView) view.findViewById(R.id.tvTemperatureUnitMin);

		wind = (TextView) view.findViewById(R.id.tvWind);
		precipitation = (TextView) view.findViewById(R.id.tvPrecipitation);
		location = (TextView) view.findViewById(R.id.tvLocation);
		dateTime = (TextView) view.findViewById(R.id.tvDateTime);
		
		// This layout has no gradient view, so loading only swaps the overlay for the progress
		// panel.
		if (loadingInProgress) {
			overlayContent.setVisibility(View.GONE);
			progressDialog.setVisibility(View.VISIBLE);
		} else {
			overlayContent.setVisibility(View.VISIBLE);
			progressDialog.setVisibility(View.GONE);
			if (locationModel != null) {
				dateTime.setText(FormatUtils.get().getLocalTimeShare(locationModel.getUtcOffsetSeconds()));				
				// The icon is chosen from today's day weather type and the location's daylight
				// flag, not from the week entry used for the numbers below.
				weatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));
				// Entry 0 of the week model feeds every number below, so the week model must not
				// be empty.
				WeatherWeekModel weatherModel = locationModel.getWeekModel().get(0);
				// Maximum and minimum temperatures are each converted to the chosen unit and
				// formatted separately, and each gets its own unit label built with the activity
				// as context.
				temperatureMax.setText(FormatUtils.get().getTempValueNoComma(UnitUtils.getTempValue(weatherModel.getTempMax())));
				temperatureMaxUnit.setText(FormatUtils.get().getTempUnit(getActivity()));						
				temperatureMin.setText(FormatUtils.get().getTempValueNoComma(UnitUtils.getTempValue(weatherModel.getTempMin())));
				temperatureMinUnit.setText(FormatUtils.get().getTempUnit(getActivity()));
				// Rain is converted to the chosen length unit, then formatted together with its
				// unit label using the activity as context.
				precipitation.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(weatherModel.getRain()), getActivity()));				
				wind.setText(FormatUtils.get().getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weatherModel.getWindSpeed()), getActivity()));
				// Math.toDegrees treats the wind direction as radians, and 180 is then added. For
				// example, a direction of π/2 gives 90 + 180 = 270 degrees of icon rotation.
				windIcon.setRotation((float) Math.toDegrees(weatherModel.getWindDirection())+180);
				location.setText(DataHelper.getInstance().getPhotoLocationName());
			} else {
				// With no model, the overlay that was just made visible is hidden again, leaving
				// only the photo.
				overlayContent.setVisibility(View.GONE);
			}
		}
		// Loaded in every state. A null bitmap leaves the image view as the layout defines it.
		croppedBitmap = DataHelper.getInstance().getCroppedBitmap();
		if (croppedBitmap != null) {
			image.setImageBitmap(croppedBitmap);
		}
		return view;
	}
}
