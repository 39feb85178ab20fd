/*
 * Builds a compact share page that shows one location's current weather over a background image.
 * newInstance stores a pager position, a loading flag and a location model under string keys.
 * onCreateView reads those keys back through j0(). It then either shows the loading panel or fills
 * the weather views from the model's first week entry. If the model key is absent, the session's
 * current location is used instead.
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

public class CompactWeatherPageFragment extends BaseWeatherFragment {

	private Bitmap				_bgBitmap;
	private ImageView			 _bgImage;
	private TextView			  _rainText;
	private LinearLayout		  _weatherCompactLayout;
	private ImageView			_iconImage;
	private RelativeLayout	   _loadingLayout;
	private TextView			  _maxTempText;
	private TextView				   _maxTempLabel;
	private TextView			  _minTempText;
	private ImageView			 _windArrow;
	private TextView			  _windText;
	private TextView			   _cityText;
	private TextView				   _labelHidden;
	private TextView				 _timeText;
	
	/**
	 * False by default, so a missing LOADING_IN_PROGRESS key shows the weather content rather than
	 * the loading panel.
	 */
	private boolean			   _showLoading;

	
	/**
	 * All three values are stored even when lm is null; onCreateView reads them back by the same
	 * key strings, so a renamed key must change in both places.
	 */
	public static CompactWeatherPageFragment newInstance(int page, boolean isLoading, LocationModel lm) {
		
		CompactWeatherPageFragment f = new CompactWeatherPageFragment();
		
		Bundle args = new Bundle();
		args.putInt("PAGER_POSITION", page);
		args.putBoolean("LOADING_IN_PROGRESS", isLoading);
		args.putSerializable("LOCATION_MODEL_KEY", lm);
		f.u2(args);
		
		return f;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_4_compact_weather, container, false);
		// Tags the root with its pager position; position 3 gives the tag "page 3".
		view.setTag("page " + j0().getInt("PAGER_POSITION"));
		
		if (j0().containsKey("LOADING_IN_PROGRESS"))
			_showLoading = j0().getBoolean("LOADING_IN_PROGRESS");
		
		// get the passed locationModel
		if (j0().containsKey("LOCATION_MODEL_KEY")) {
			// Bundle.containsKey is true for a key stored with a null value, so a null model
			// passed in stays null here and the session fallback is skipped.
			locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
			CommonUtils.logDebug("ShareItem Filter Location model FROM EXTRAS");
		}
		else {
			locationModel = UserSession.getInstance().getCurrentLocationModel();
			CommonUtils.logDebug("ShareItem Filter Location model FROM DATAPROVIDER");
		}
		
		// get the views
		_labelHidden = (TextView) view.findViewById(R.id.label_hidden);
		_labelHidden.setVisibility(View.GONE);

		_weatherCompactLayout = (LinearLayout) view.findViewById(R.id.share_weather_layout);
		_loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

		_bgImage = (ImageView) view.findViewById(R.id.background_image);
		_iconImage = (ImageView) view.findViewById(R.id.icon_image);
		_windArrow = (ImageView) view.findViewById(R.id.arrow_image);
		
		_maxTempText = (TextView) view.findViewById(R.id.max_temp_text);
		_maxTempLabel = (TextView) view.findViewById(R.id.max_temp_label);
		_minTempText = (TextView) view.findViewById(R.id.min_temp_text);
		_windText = (TextView) view.findViewById(R.id.wind_text);
		_rainText = (TextView) view.findViewById(R.id.rain_text);
		_cityText = (TextView) view.findViewById(R.id.city_text);
		_timeText = (TextView) view.findViewById(R.id.time_text);
		
		
		// While loading, the weather views are bound but never filled.
		if (_showLoading) {
			_weatherCompactLayout.setVisibility(View.GONE);
			_loadingLayout.setVisibility(View.VISIBLE);
		}
		else {
			_weatherCompactLayout.setVisibility(View.VISIBLE);
			_loadingLayout.setVisibility(View.GONE);
			
			if (locationModel != null) {
					
				_timeText.setText(TextFormatter.getInstance().formatLocalTime(locationModel.getUtcOffsetSeconds()));
				_iconImage.setImageResource(LocationDisplayUtils.getSmallIconResId(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));
				
				// Day 0, the first week entry, feeds every value below, so the week model needs at
				// least one entry.
				WeatherWeekModel day0Model = locationModel.getWeekModel().get(0);
				_maxTempText.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(day0Model.getTempMax())));
				_maxTempLabel.setText(TextFormatter.getInstance().getTemperatureUnit(f0()));
				// The minimum gets an inline degree sign, while the maximum shows its unit in the
				// separate _maxTempLabel.
				_minTempText.setText(TextFormatter.getInstance().formatTemperature(UnitConverter.convertTemperature(day0Model.getTempMin())) + "°");
				_rainText.setText(TextFormatter.getInstance().formatRain(UnitConverter.convertRain(day0Model.getRain()), f0()));
				_windText.setText(TextFormatter.getInstance().formatWindSpeed(UnitConverter.convertWindSpeed(day0Model.getWindSpeed()), f0()));
				// Math.toDegrees treats the direction as radians, then 180 is added, so direction
				// 0 gives 180° and π/2 gives 270°.
				_windArrow .setRotation((float) Math.toDegrees(day0Model.getWindDirection()) + 180);
				// The city name comes from DataHelper, not from locationModel.
				_cityText.setText(DataHelper.getInstance().getName());
			}
			else {
				// With no model, the content and loading panels are both hidden, leaving only the
				// background.
				_weatherCompactLayout.setVisibility(View.GONE);
			}
		}
		
		// Runs after the branch, so the map background shows whether the page is loading, empty or
		// filled.
		_bgBitmap = DataHelper.getInstance().getMapBitmap();
		if (_bgBitmap != null) {
			_bgImage.setImageBitmap(_bgBitmap);
		}
		
		return view;
	}


}
