/*
 * Builds map marker images by inflating a marker layout, filling its weather icon, temperature,
 * time or thumbnail views, and drawing the result into a bitmap. Every public method ends in
 * renderViewToBitmap, which measures the detached view at its natural size, lays it out from the
 * origin and paints it onto a transparent ARGB_8888 bitmap. When that bitmap cannot be allocated
 * the result is null, so callers must handle a null marker. Temperatures are converted by
 * UnitUtils and then formatted by FormatUtils before they are shown.
 */
package com.solvivik.morecast.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class IconGenerator {
	/**
	 * The view is inflated with no parent, so it has no layout params yet; wrap_content params are
	 * set first, and UNSPECIFIED lets the view take whatever size its content needs.
	 */
	private static Bitmap renderViewToBitmap(View view) {
		try {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        view.measure(measureSpec, measureSpec);

	        int measuredWidth = view.getMeasuredWidth();
	        int measuredHeight = view.getMeasuredHeight();

	        // Laying out at the measured size gives the view the bounds that draw paints into.
	        view.layout(0, 0, measuredWidth, measuredHeight);

	        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
	        // Keeps any area the layout does not paint transparent, so the marker has no
	        // background box.
	        bitmap.eraseColor(Color.TRANSPARENT);
	        Canvas canvas = new Canvas(bitmap);
	        view.draw(canvas);
	        return bitmap;        
		} catch (OutOfMemoryError e) {
			Utils.logException(e);
			return null;
		}
    }
	
	public static Bitmap getNavigateMarker(Context context, int weatherCode, double temp, boolean isDay) {
		return getNavigateMarker(context, weatherCode, temp, isDay, false);
	}
	
	/**
	 * ivWeather is null-checked, so a layout without it still renders; tvTemp is used unchecked
	 * and must be present in the layout.
	 */
	public static Bitmap getNavigateMarker(Context context, int weatherCode, double temp, boolean isDay, boolean withTime) {
	    View markerView = LayoutInflater.from(context).inflate(R.layout.item_map_marker_navigate, null);
	    ImageView ivWeather = (ImageView) markerView.findViewById(R.id.ivWeather);
	    TextView tvTemp = (TextView) markerView.findViewById(R.id.tvTemp);

	    if (ivWeather != null) {
	    	// The icon resource is picked from the weather code together with the day or night
	    	// flag.
	    	ivWeather.setImageResource(IconUtils.getWeatherStripeIconGraphDetail(weatherCode, isDay));
	    }
	    
	    tvTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(temp)));
	    
	    return renderViewToBitmap(markerView);
	}
	
	/**
	 * Same steps as getNavigateMarker but on the with-time layout, whose tvTime shows the caller's
	 * preformatted time string unchanged.
	 */
	public static Bitmap getNavigateMarkerWithTime(Context context, int weatherCode, double temp, boolean isDay, String time) {
	    View markerView = LayoutInflater.from(context).inflate(R.layout.item_map_marker_navigate_with_time, null);
	    ImageView ivWeather = (ImageView) markerView.findViewById(R.id.ivWeather);
	    TextView tvTemp = (TextView) markerView.findViewById(R.id.tvTemp);
	    TextView tvTime = (TextView) markerView.findViewById(R.id.tvTime);

	    if (ivWeather != null) {
	    	ivWeather.setImageResource(IconUtils.getWeatherStripeIconGraphDetail(weatherCode, isDay));
	    }
	    
	    tvTemp.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(temp)));
	    tvTime.setText(time);
	    
	    return renderViewToBitmap(markerView);
	}
	
	/**
	 * Puts a webcam thumbnail into the custom marker frame; with a null bitmap the frame is
	 * rendered with whatever its ImageView shows by default.
	 */
	public static Bitmap getWebcamMarker(Context context, Bitmap bitmap) {
	    View markerView = LayoutInflater.from(context).inflate(R.layout.custom_map_marker, null);
	    ImageView iv = (ImageView) markerView.findViewById(R.id.ivThumbnail);

	    if (bitmap != null) {
	    	iv.setImageBitmap(bitmap);
	    }
	    
	    return renderViewToBitmap(markerView);
	}
}
