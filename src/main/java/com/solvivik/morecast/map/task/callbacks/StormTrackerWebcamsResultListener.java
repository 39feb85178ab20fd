/*
 * Fills a container with a row of webcams for the storm tracker. The response JSON is parsed into
 * a WebcamResult, the container is emptied, and each webcam gets an inflated item with its
 * thumbnail loaded through the shared Volley image loader and its distance from the user's
 * location. Tapping an item opens the webcam detail screen with the webcam plus any location model
 * and favorites, and a final "more" item opens the full webcam screen.
 */
package com.solvivik.morecast.map.task.callbacks;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.network.VolleySingleton;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;

import java.lang.reflect.Type;

public class StormTrackerWebcamsResultListener implements Response.Listener {
	private LinearLayout mContent;
	private Context mContext;
	private LocationModel mLocationModel;
	private Favorites mFavorites;
	private Location mUserLocation;

	public StormTrackerWebcamsResultListener(Context ctx, LinearLayout content, LocationModel locationModel, Favorites favorites, Location userLocation) {
		super();
		mContent = content;
		mContext = ctx;
		mLocationModel = locationModel;
		mFavorites = favorites;
		mUserLocation = userLocation;
	}

	@Override
	public void onResponse(Object response) {

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		final Gson gson = new Gson();
		final Type collectionType = new TypeToken<WebcamResult>() {}.getType();

		// Emptied before parsing so that a null result leaves no stale items behind.
		mContent.removeAllViews();
		// Parsing uses toString(), so the response must stringify to the webcam JSON.
		final WebcamResult camResult = (WebcamResult) gson.fromJson(response.toString(), collectionType);
		// When the list is empty the loop adds nothing but the "more" item is still appended.
		if((camResult != null) && (camResult.getWebcamList() != null) && (this.mContext != null)) {
			for (int poiCount = 0; poiCount < camResult.getWebcamList().length; poiCount++) {
				final WebCamModel model = camResult.getWebcamList()[poiCount];
				final View tmpView= inflater.inflate(R.layout.stormtracker_webcam_item, null, false);
				final NetworkImageView ivNetworkImage = (NetworkImageView)tmpView.findViewById(R.id.ivNetworkImage);
				ivNetworkImage.setImageUrl(model.getThumbnailUrl(), VolleySingleton.getInstance(this.mContext.getApplicationContext()).getImageLoader());

				final TextView distanceText = (TextView) tmpView.findViewById(R.id.distanceText);
				// mUserLocation must be non-null because its coordinates are read for every item;
				// longitude comes before latitude for each point.
				final String distanceString = LocationUtils.distanceKm(model.getLongitude(), model.getLatitude(), mUserLocation.getLongitude(), mUserLocation.getLatitude());

				distanceText.setText(distanceString);

				tmpView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrackingManager.get().trackClick("Storm Tracker Webcam Tap");
						// The application context is used to build the intent, while the start
						// goes through the stored context; the host screen stays open underneath.
						final Intent i = new Intent(mContext.getApplicationContext(), WebcamDetailActivity.class);
						// Location model and favorites are optional extras, added only when
						// present.
						if (mLocationModel != null) {
							i.putExtra("LOCATION_MODEL_KEY", mLocationModel);
						}

						if (mFavorites != null) {
							i.putExtra("FAVORITES_KEY", mFavorites);
						}
						i.putExtra("webcam_data", model);
						mContext.startActivity(i);
					}
				});

				mContent.addView(tmpView);
			}

			final View moreLayout = inflater.inflate(R.layout.webcam_more_item, null, false);
			moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the per-item tap, both extras are put unconditionally here, possibly
					// as null.
					final Intent i = new Intent(mContext, WebcamActivity.class);
					i.putExtra("LOCATION_MODEL_KEY", mLocationModel);
					i.putExtra("FAVORITES_KEY", mFavorites);
					mContext.startActivity(i);
				}
			});
			// Appended after the loop, so it is always the last child.
			mContent.addView(moreLayout);
		}
	}
}
