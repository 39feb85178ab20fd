/*
 * Shows a geocoded address in a given TextView, making the view visible at the same time. Null or
 * empty addresses leave the view untouched, and a null TextView is only logged.
 */
package com.solvivik.morecast.map.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;

public class MorecastGeoCodeListener implements GeoCoderHelper.GeoCodeListener {
	private TextView textView;
	private Activity activity;

	public MorecastGeoCodeListener(Activity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onGeoCodeResult(final String address) {
		if (textView != null) {
			if (!TextUtils.isEmpty(address)) {
				// Views may only be changed on the UI thread, so the update is posted there
				// through the activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textView.setVisibility(View.VISIBLE);
						textView.setText(address);
					}
				});
			}
		} else {
			Utils.log("geocoding result error: TextView is null");
		}
	}
}
