package com.solvivik.morecast.ui.fragment.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

/**
 * Share card for the radar view; its bitmap is rendered from llContent, so anything drawn outside
 * that layout is not captured.
 */
public class ShareItemRadarFragment extends BaseShareItemFragment {
	
	private LinearLayout llContent;
	private TextView tvAddress;
	private TextView tvTime;
	private ImageView ivRadar;
	private ImageView ivLegend;
	
	@Override
	public Bitmap getBitmap() {
		// llContent is only set in onCreateView, so this must not be called before the view
		// exists.
		return getBitmapFromLayout(llContent);
	}
	
	@Override
	public boolean hasBitmap() {
		return true;
	}

	@Override
	public void setCurrentLocationName(String name) {
		// The null check lets the name arrive before the view is created; such an early call is
		// dropped, not stored.
		if(tvAddress != null) tvAddress.setText(name);
	}
	
   public static ShareItemRadarFragment newInstance() {
        ShareItemRadarFragment myFragment = new ShareItemRadarFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_share_radar, container, false);
		llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
		// The shared content is forced square before the views are filled, so the captured bitmap
		// has equal sides.
		setSquareLayoutParams(llContent);
		tvAddress = (TextView) rootView.findViewById(R.id.tvAddress);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);
		ivRadar = (ImageView) rootView.findViewById(R.id.ivRadar);
		ivLegend = (ImageView) rootView.findViewById(R.id.ivLegend);
		
		// Without loaded data the layout is returned unfilled, with no time, radar image or
		// background colour.
		if(DataHelper.getInstance().isDataLoaded()) {
			LocationModel data = DataHelper.getInstance().getActiveLocation();
			
			tvTime.setText(getTimeString(data));
			MapCoordinateModel coord = DataHelper.getInstance().getRadarCenter();
			// The address comes from the radar centre, not the active location, and is filled in
			// by loadDisplayName rather than set here.
			loadDisplayName(coord, "", tvAddress);
			
			//show radar
			ivRadar.setImageBitmap(DataHelper.getInstance().getRadarBitmap());
			// The legend is shown by default and only hidden when the radar says it is not needed.
			if(!DataHelper.getInstance().needsRadarLegend()) {
				ivLegend.setVisibility(View.GONE);
			}
			
			//set background
			llContent.setBackgroundColor(MyApplication.get().getAccentColorGradient40());
		}
		
		return rootView;
	}
	
}
