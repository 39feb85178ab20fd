/*
 * Turns a webcam search response into a row of tappable webcam views inside a given container. The
 * JSON is parsed into a WebcamResult, the container is emptied, and one view per webcam is
 * inflated in the layout chosen by the WebcamLayoutType given at construction: the detail layout
 * shows distance from the user's location, the search layout shows the webcam title. Each view
 * loads its thumbnail through the shared Volley image loader and opens the webcam detail screen on
 * tap. A trailing "more" item opens the full webcam screen, and an optional callback is told when
 * the list is empty.
 */
package com.solvivik.morecast.map.task.callbacks;

import android.app.Activity;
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
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.map.WebcamResult;
import com.solvivik.morecast.network.VolleySingleton;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.WebcamDetailActivity;

import java.lang.reflect.Type;

public class NearbyWebcamsResultListener implements Response.Listener {
	private LinearLayout mContent;
	private Context mContext;
	private LocationModel mLocationModel;
	private Favorites mFavorites;
	private Location mUserLocation;
	/**
	 * Fixed at construction; picks which item layout each webcam gets and whether distance or
	 * title is shown.
	 */
	private WebcamLayoutType selectedWebcamLayoutType;
	/**
	 * May be null, in which case an empty result is handled silently.
	 */
	private final WebcamsEmptyListener webcamsEmptyListener;

	/**
	 * WEBCAM_DETAIL shows distance to the user, SEARCH_SCREEN shows the webcam title.
	 */
	public enum WebcamLayoutType {
		WEBCAM_DETAIL, SEARCH_SCREEN
	}

	public interface WebcamsEmptyListener {
		void onWebcamsEmpty();
	}

	public NearbyWebcamsResultListener(Context ctx, LinearLayout content, LocationModel locationModel, Favorites favorites, Location userLocation, WebcamLayoutType layoutType, WebcamsEmptyListener webcamsEmptyListener) {
		super();
		mContent = content;
		mContext = ctx;
		mLocationModel = locationModel;
		mFavorites = favorites;
		mUserLocation = userLocation;
		this.selectedWebcamLayoutType = layoutType;
        this.webcamsEmptyListener = webcamsEmptyListener;
	}

	@Override
	public void onResponse(Object response) {
		Utils.log("nearby webcam response: " + response);
		Gson gson = new Gson();
		final LayoutInflater inflater = LayoutInflater.from(mContext);

		Type collectionType = new TypeToken<WebcamResult>() {
		}.getType();

		// Cleared before parsing, so a null or unusable result leaves the container empty rather
		// than showing stale rows.
		mContent.removeAllViews();
		// Parsing goes through toString(), so the response may be any object whose string form is
		// the webcam JSON.
		final WebcamResult camResult = (WebcamResult) gson.fromJson(response.toString(), collectionType);
		if((camResult != null) && (camResult.getWebcamList() != null) && (this.mContext != null)) {


			// An empty list still falls through to add the "more" item below, so the container is
			// never left blank in that case.
			if(camResult.getWebcamList().length < 1 && webcamsEmptyListener != null) {
				webcamsEmptyListener.onWebcamsEmpty();
			}

			for (int poiCount = 0; poiCount < camResult.getWebcamList().length; poiCount++) {
				final WebCamModel model = camResult.getWebcamList()[poiCount];

				final View tmpView;
				if(selectedWebcamLayoutType == WebcamLayoutType.WEBCAM_DETAIL) {
					tmpView = inflater.inflate(R.layout.nearby_webcam_item, null, false);
					final TextView distanceText = (TextView) tmpView.findViewById(R.id.distanceText);
					// mUserLocation must be non-null in this mode since its coordinates are read
					// here; distanceKm takes longitude before latitude for both points.
					final String distanceString = LocationUtils.distanceKm(model.getLongitude(), model.getLatitude(), mUserLocation.getLongitude(), mUserLocation.getLatitude());
					distanceText.setText(distanceString);
				} else {
					tmpView = inflater.inflate(R.layout.nearby_webcam_item_search_screen, null, false);
					final TextView locationNameText = (TextView) tmpView.findViewById(R.id.locationNameText);
					locationNameText.setText(model.getTitle());
				}

				final NetworkImageView ivNetworkImage = (NetworkImageView)tmpView.findViewById(R.id.ivNetworkImage);
				ivNetworkImage.setImageUrl(model.getThumbnailUrl(), VolleySingleton.getInstance(this.mContext.getApplicationContext()).getImageLoader());

				tmpView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrackingManager.get().trackClick("Manage Locations Webcams Tap");
						((Activity)(mContext)).finish();//finish the hosting activity
						// Extras are only added when present, so the detail screen must cope with
						// missing location and favorites keys.
						final Intent i = new Intent(mContext.getApplicationContext(), WebcamDetailActivity.class);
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

			// Added after every webcam row, so it always sits last in the container.
			final View moreLayout = inflater.inflate(R.layout.webcam_more_item, null, false);
			moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent i = new Intent(mContext, WebcamActivity.class);
					i.putExtra("LOCATION_MODEL_KEY", mLocationModel);
					i.putExtra("FAVORITES_KEY", mFavorites);
					// The user location is passed on so the full webcam screen can work from the
					// same position.
					i.putExtra("CURRENT_MAP_LOCATION", mUserLocation);
					mContext.startActivity(i);
				}
			});
			mContent.addView(moreLayout);
		}
	}
}
