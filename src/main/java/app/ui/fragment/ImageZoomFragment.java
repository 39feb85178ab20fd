/*
 * Shows one image fetched from the URL given in the arguments. onCreateView finishes the activity
 * if no URL was given; otherwise it requests the bitmap at the display's pixel size, and
 * onGetImageSuccess places the loaded bitmap into the view. Failed requests are only logged.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.api.DataManager;
import bus.EventBus;
import bus.Subscribe;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.ui.view.TouchImageView;
import events.ImageLoadedEvent;
import tracking.AnalyticsTracker;

public class ImageZoomFragment extends BaseFragment {
	
	private TouchImageView imageView;

	public static ImageZoomFragment newInstance(String imageUrl) {
		ImageZoomFragment fragment = new ImageZoomFragment();
		Bundle args = new Bundle();

		args.putString("extra_image_url", imageUrl);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onStart() {
		EventBus.getDefault().register(this);
		super.onStart();
	}
	
	@Subscribe
	public void onGetImageSuccess(ImageLoadedEvent event) {
		// Any ImageLoadedEvent received is shown, with no check of which URL it came from; the
		// payload is cast to Bitmap.
		imageView.setImageBitmap((Bitmap) event.getData());
	}
	
	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		if (event.getError() != null) {
			CommonUtils.logDebug(event.getError());
		}
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		applyBottomPadding();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_post_comment_zoom, container, false);

		if (getArguments() == null || !getArguments().containsKey("extra_image_url")) {
			getActivity().finish();
			return view;
		}

		String imageUrl = getArguments().getString("extra_image_url");
		imageView = view.findViewById(R.id.post_comment_zoom_image);

		// The display's pixel width and height become the requested image size, fitted with
		// FIT_CENTER.
		Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		DataManager.getInstance().requestImage(imageUrl, null, size.x, size.y, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888);
		
		AnalyticsTracker.getInstance().trackScreen("Community Single Post Zoom");

		return view;
	}
}
