/*
 * Builds the minimal share page, which shows only a background map image. The factory stores the
 * same three keys as the other pages. onCreateView resolves a location model from those keys or
 * from the session, hides the label and sets the bitmap if DataHelper has one.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.model.base.LocationModel;

public class MinimalWeatherPageFragment extends BaseWeatherFragment {

	private Bitmap				_bgBitmap;
	private ImageView			 _bgImage;
	private TextView				   _labelHidden;

	
	/**
	 * Packs position, loading flag and model under the shared key names.
	 */
	public static MinimalWeatherPageFragment newInstance(int page, boolean isLoading, LocationModel lm) {
		
		MinimalWeatherPageFragment f = new MinimalWeatherPageFragment();
		
		Bundle args = new Bundle();
		args.putInt("PAGER_POSITION", page);
		args.putBoolean("LOADING_IN_PROGRESS", isLoading);
		args.putSerializable("LOCATION_MODEL_KEY", lm);
		f.u2(args);
		
		return f;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_5_minimal_weather, container, false);
		// Root tag follows the "page N" pattern, e.g. position 4 gives "page 4".
		view.setTag("page " + j0().getInt("PAGER_POSITION"));
		
		if (j0().containsKey("LOCATION_MODEL_KEY")) {
			// A null model stored under this key still counts as present, so the session fallback
			// runs only when the key is absent.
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
		
		_bgImage = (ImageView) view.findViewById(R.id.background_image);

		// If DataHelper returns null, the image view keeps whatever the layout gave it.
		_bgBitmap = DataHelper.getInstance().getMapBitmap();
		if (_bgBitmap != null) {
			_bgImage.setImageBitmap(_bgBitmap);
		}
		
		return view;
	}

}
