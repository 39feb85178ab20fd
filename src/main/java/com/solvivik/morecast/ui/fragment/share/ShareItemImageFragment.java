/*
 * Builds the plain share page: the user's cropped photo from DataHelper, with the description
 * hidden and no weather overlay. newInstance writes the same three arguments as the overlay pages.
 * onCreateView reads only the pager position and the location model. The loading flag is never
 * read, so this page has no progress state.
 */
package com.solvivik.morecast.ui.fragment.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;

public class ShareItemImageFragment extends BaseShareItemFragment {

	/**
	 * Writes the loading flag too, though onCreateView never reads it.
	 */
	public static ShareItemImageFragment newInstance(int pagerPos, boolean loadingInProgress, LocationModel locationModel) {
		ShareItemImageFragment f = new ShareItemImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("PAGER_POSITION", pagerPos);
		bundle.putBoolean("LOADING_IN_PROGRESS", loadingInProgress);
		bundle.putSerializable("LOCATION_MODEL_KEY", locationModel);
		f.setArguments(bundle);
		return f;
	}

	private TextView description;
	private ImageView image;
	private Bitmap croppedBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_image, container, false);

		// The arguments must be non-null here. Position 1, for example, tags the root "page 1".
		view.setTag("page " + getArguments().getInt("PAGER_POSITION"));
		// The model key is stored even when the model is null, so DataProvider is asked only for
		// arguments built without the key.
		if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
			Utils.log("ShareItem Filter Location model FROM EXTRAS");
		} else {
			locationModel = DataProvider.get().getLocationModel();
			Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
		}

		description = (TextView) view.findViewById(R.id.tvDescription);
		description.setVisibility(View.GONE);
		image = (ImageView) view.findViewById(R.id.ivImage);

		croppedBitmap = DataHelper.getInstance().getCroppedBitmap();
		// A null bitmap leaves the image view as the layout defines it.
		if (croppedBitmap != null) {
			image.setImageBitmap(croppedBitmap);
		}

		return view;
	}
}
