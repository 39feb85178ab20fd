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
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.List;

/**
 * Share card listing up to five forecast rows for the active location, captured from llContent as
 * a square bitmap.
 */
public class ShareItemWeekFragment extends BaseShareItemFragment {
	
	private LinearLayout llContent;
	private TextView tvAddress;
	private TextView tvTime;
	
	@Override
	public Bitmap getBitmap() {
		return getBitmapFromLayout(llContent);
	}
	
	@Override
	public boolean hasBitmap() {
		return true;
	}

	@Override
	public void setCurrentLocationName(String name) {
		// A name set before onCreateView is dropped, and a later onCreateView replaces it with the
		// location's own name.
		if(tvAddress != null) tvAddress.setText(name);
	}
	
   public static ShareItemWeekFragment newInstance() {
        ShareItemWeekFragment myFragment = new ShareItemWeekFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_share_week, container, false);
		
		llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
		setSquareLayoutParams(llContent);
		tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);
		
		if(DataHelper.getInstance().isDataLoaded()) {
			LocationModel data = DataHelper.getInstance().getActiveLocation();
			
			// Unlike the radar card, the address here comes directly from the active location's
			// display name.
			tvAddress.setText(shortenCityName(data.getDisplayName()));
			tvTime.setText(getTimeString(data));
			
			//set week rows
			updateWeekMode(data);

			//show blurred background
			backgroundImageView = (ImageView) rootView.findViewById(R.id.backgroundShareImageView);
			// backgroundImageView is only assigned when data is loaded, so without data it keeps
			// whatever value it had.
			backgroundImageView.setImageBitmap(DataHelper.getInstance().getBlurredBackgroundBitmapDarkend());
		}
		
		return rootView;
	}
	
	/**
	 * Fills the five fixed rows from the week list and hides the rows that have no data.
	 */
	private void updateWeekMode(LocationModel mData) {
		// A null model or a null week list leaves all rows as the layout defines them; only a
		// non-null list hides the unused rows.
		if(mData == null) return;
		
		List<WeatherWeekModel> weeks = mData.getWeekModel();
		if(weeks == null) return;
		
		// The row count is fixed at five; adding a row needs a new id here and a change to both
		// loop bounds.
		int[] weekRowIds = {R.id.weekRow1, R.id.weekRow2, R.id.weekRow3, R.id.weekRow4, R.id.weekRow5};
		
		// i is declared outside the first loop so the second loop carries on from the first row
		// left without data.
		int i = 0;
		for(; i < Math.min(weeks.size(), 5); i++) {
			WeatherWeekModel week = weeks.get(i);
			RelativeLayout weekRow = (RelativeLayout) llContent.findViewById(weekRowIds[i]);
			weekRow.setVisibility(View.VISIBLE);
			ImageView ivWeather = (ImageView) weekRow.findViewById(R.id.ivWeather);
			ivWeather.setImageResource(IconUtils.getWeatherStripeIcon(week.getWxType(), true));
			TextView tvTime = (TextView) weekRow.findViewById(R.id.tvTime);
			tvTime.setText(Utils.formatTimeToDayName(week.getStartTime(),mData.getUtcOffsetSeconds()));
			TextView tvTempMax = (TextView) weekRow.findViewById(R.id.tvTempMax);
			// Only the maximum carries the unit, with its first character dropped; the minimum
			// below shows the number alone.
			tvTempMax.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(week.getTempMax()))+FormatUtils.get().getTempUnit(getActivity()).substring(1));
			TextView tvTempMin = (TextView) weekRow.findViewById(R.id.tvTempMin);
			tvTempMin.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(week.getTempMin())));
		}
		// Example: with 3 weeks, rows 1 to 3 are filled and rows 4 and 5 are hidden.
		for(; i < 5; i++) {
			//hide unused views
			RelativeLayout weekRow = (RelativeLayout) llContent.findViewById(weekRowIds[i]);
			weekRow.setVisibility(View.GONE);
		}
	}
	
}
