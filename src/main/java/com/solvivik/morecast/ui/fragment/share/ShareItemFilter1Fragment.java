/*
 * Builds one page of the share pager: the user's cropped photo overlaid with the current weather
 * icon, temperature, unit and the photo's place name. newInstance packs the pager position, a
 * loading flag and a location model into the fragment arguments, and onCreateView reads them back
 * before filling the views. While the loading flag is set, the overlay and gradient are hidden and
 * a progress layout shows instead. The cropped photo and the place name come from the DataHelper
 * singleton, which the other filter pages read in the same way.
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
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;

public class ShareItemFilter1Fragment extends BaseShareItemFragment {

    private LinearLayout overlayLayout;
    private View gradientView;
    private RelativeLayout progressLayout;
    private ImageView photoImage;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView temperatureUnitText;
    private TextView descriptionText;
    private TextView locationText;

    private Bitmap croppedBitmap;
    /**
     * Chooses between the progress layout and the weather overlay; it stays false when the
     * argument is missing.
     */
    private boolean loadingInProgress;

    /**
     * The model goes in with putSerializable, so it must be Serializable; the key is stored even
     * when the model is null.
     */
    public static ShareItemFilter1Fragment newInstance(int position, boolean loadingInProgress, LocationModel model) {
        ShareItemFilter1Fragment f = new ShareItemFilter1Fragment();

        Bundle args = new Bundle();
        args.putInt(PAGER_POSITION, position);
        args.putBoolean(LOADING_IN_PROGRESS, loadingInProgress);
        args.putSerializable("LOCATION_MODEL_KEY", model);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_filter_1, container, false);
        // Tags the root view by pager position, e.g. "page 2" for position 2.
        view.setTag("page " + getArguments().getInt(PAGER_POSITION));

        if (getArguments().containsKey(LOADING_IN_PROGRESS)) {
            loadingInProgress = getArguments().getBoolean(LOADING_IN_PROGRESS);
        }

        // A key stored with a null model still passes containsKey, so DataProvider is consulted
        // only when the arguments lack the key entirely.
        if (getArguments().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
            Utils.log("ShareItem Filter Location model FROM EXTRAS");
        } else {
            locationModel = DataProvider.get().getLocationModel();
            Utils.log("ShareItem Filter Location model FROM DATAPROVIDER");
        }

        // finish() only asks the activity to close, so view building goes on, and the later null
        // check hides the overlay.
        if (locationModel == null) {
            Utils.logError("ShareItemFilter1Fragment: locationModel null");
            getActivity().finish();
        }

        descriptionText = (TextView) view.findViewById(R.id.tvDescription);

        descriptionText.setVisibility(View.GONE);

        overlayLayout = (LinearLayout) view.findViewById(R.id.llOverlayContent);
        progressLayout = (RelativeLayout) view.findViewById(R.id.rlProgressDialog);
        gradientView = view.findViewById(R.id.gradient);
        photoImage = (ImageView) view.findViewById(R.id.ivImage);
        weatherIcon = (ImageView) view.findViewById(R.id.ivWeather);
        temperatureText = (TextView) view.findViewById(R.id.tvTemperature);
        temperatureUnitText = (TextView) view.findViewById(R.id.tvTemperatureUnit);
        locationText = (TextView) view.findViewById(R.id.tvLocation);

        if (loadingInProgress) {
            overlayLayout.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            if (locationModel != null) {
                // The icon is chosen from today's daytime weather type and whether it is daylight
                // at the location.
                weatherIcon.setImageResource(IconUtils.getWeatherStripeIcon(locationModel.getTodayModel().getWxTypeDay(), locationModel.isDaylight()));
                // The current temperature is converted by UnitUtils before formatting; the unit
                // symbol goes in its own view.
                temperatureText.setText(FormatUtils.get().getTempValueOneFixedComma(UnitUtils.getTempValue(locationModel.getBasicNowModel().getTemp()), getActivity()));
                temperatureUnitText.setText(FormatUtils.get().getTempUnit(getActivity()));
                // Shows the photo's place name from DataHelper rather than anything in the
                // location model.
                locationText.setText(DataHelper.getInstance().getPhotoLocationName());
            } else {
                overlayLayout.setVisibility(View.GONE);
            }
        }

        // Read in both states, so the photo shows behind the progress layout too; if it is null,
        // the layout's own image stays.
        croppedBitmap = DataHelper.getInstance().getCroppedBitmap();

        if (croppedBitmap != null) {
            photoImage.setImageBitmap(croppedBitmap);
        }

        return view;
    }
}
