/*
 * Builds a share page that lays a forecast graph over the user's cropped photo. Arguments from
 * newInstance give the pager position, a loading flag and the location model. While loading,
 * onCreateView hides the graph area and gradient behind a progress panel. Otherwise it builds a
 * GraphShareOverlay from the model and adds it to the graph container. The cropped photo is taken
 * from DataHelper in every state.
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
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.view.graph.GraphShareOverlay;

public class ShareItemFilter5Fragment extends BaseShareItemFragment {

	private boolean loadingInProgress;

	/**
	 * Stores the model under its key even when it is null. onCreateView then keeps that null
	 * instead of asking DataProvider.
	 */
	public static ShareItemFilter5Fragment newInstance(int pagerPos, boolean loadingInProgress, LocationModel locationModel) {
		ShareItemFilter5Fragment f = new ShareItemFilter5Fragment();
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
	private RelativeLayout progressDialog;
	private LinearLayout graphOverlay;
	private View gradient;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_filter_5, container, false);
		
		// The arguments must be non-null here. Position 2, for example, tags the root "page 2".
		view.setTag("page " + getArguments().getInt("PAGER_POSITION"));
		if (getArguments().containsKey("LOADING_IN_PROGRESS")) {
			loadingInProgress = getArguments().getBoolean("LOADING_IN_PROGRESS");
		}
		// The DataProvider branch runs only when the arguments lack this key entirely.
		if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
			Utils.log("ShareItem Filter Location model FROM EXTRAS");
		} else {
			locationModel = DataProvider.get().getLocationModel();
			Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
		}

		description = (TextView) view.findViewById(R.id.tvDescription);
		description.setVisibility(View.GONE);
		graphOverlay = (LinearLayout) view.findViewById(R.id.graphOverlay);
		image = (ImageView) view.findViewById(R.id.ivImage);
		progressDialog = (RelativeLayout) view.findViewById(R.id.rlProgressDialog);
		gradient = view.findViewById(R.id.gradient);
		
		// The loading state skips the model entirely, so no graph is built until a later view
		// shows real data.
		if (loadingInProgress) {
			graphOverlay.setVisibility(View.GONE);
			gradient.setVisibility(View.GONE);
			progressDialog.setVisibility(View.VISIBLE);
		} else {
			graphOverlay.setVisibility(View.VISIBLE);
			gradient.setVisibility(View.VISIBLE);
			progressDialog.setVisibility(View.GONE);
			// The graph is created in code on each onCreateView. Because the container comes from
			// a freshly inflated layout each time, graphs do not pile up when the view is
			// recreated.
			if (locationModel != null) {
				GraphShareOverlay graphView = new GraphShareOverlay(getActivity());
				graphView.init(locationModel);
				graphOverlay.addView(graphView);
			} else {
				// Without a model, the graph area is hidden again, while the gradient stays
				// visible over the photo.
				graphOverlay.setVisibility(View.GONE);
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
