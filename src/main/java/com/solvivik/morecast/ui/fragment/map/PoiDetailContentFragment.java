/*
 * Shows weather details for one map point: its address, temperature, wind, weather icon and
 * precipitation amount. getInstance stores a PoiModel in the arguments, and onCreateView reads it
 * back, binds the views and starts geocoding the address. It then either fills the views straight
 * from the model when hasAllData() is true, or sends a GetBasicScreenData request for the point's
 * coordinates. The reply comes back as an EventBus event, which is only received between onStart
 * and onStop, and a failed request of that type opens an error dialog. When the host activity
 * implements FragmentContentLoadedListener, it is notified after network data has been displayed.
 */
package com.solvivik.morecast.ui.fragment.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.common.MorecastGeoCodeListener;
import com.solvivik.morecast.map.interfaces.FragmentContentLoadedListener;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.ui.fragment.ConnectionAwareFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PoiDetailContentFragment extends ConnectionAwareFragment {
    /**
     * Compared with the precipitation type to choose snow wording and icons; any other type keeps
     * the plain length text.
     */
    public static final int PRECIPITATION_TYPE_SNOW = 4;
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;

    private PoiModel poiModel;

    // element views
    private TextView tvPoiAddress;
    private TextView tvWindSpeed;
    private TextView tvRain;
    private TextView tvTemperature;
    private ImageView ivWeatherType;
    private ImageView ivWindDirection;
    private ImageView ivRain;
    private View rlWeatherData;
    private LinearLayout llDetailsContent;

    /**
     * Holds the host activity when it implements the interface, and null otherwise; it is set in
     * onAttach.
     */
    private FragmentContentLoadedListener contentLoadedListener;

    public static PoiDetailContentFragment getInstance(PoiModel poiModel) {
        PoiDetailContentFragment f = new PoiDetailContentFragment();

        Bundle extras = new Bundle();
        extras.putParcelable("data", poiModel);
        f.setArguments(extras);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poi_detail_content, null);

        // The key "data" must match the one getInstance writes.
        poiModel = getArguments().getParcelable("data");

        bindViews(v);

        // Geocoding runs on both branches below, and the listener writes the result into
        // tvPoiAddress.
        loadPoiAddress();

        if(!poiModel.hasAllData()) {
            requestBasicScreenData();
        } else {
            showPoiData(poiModel);
        }

        return v;
    }

    private void bindViews(View v) {
        rlWeatherData = v.findViewById(R.id.rlWeatherData);
        tvPoiAddress = (TextView) v.findViewById(R.id.tvPoiAddress);
        tvWindSpeed = (TextView) v.findViewById(R.id.tvWindSpeed);
        tvRain = (TextView) v.findViewById(R.id.tvRain);
        tvTemperature = (TextView) v.findViewById(R.id.tvTemperature);
        ivWeatherType = (ImageView) v.findViewById(R.id.ivWeatherType);
        ivWindDirection = (ImageView) v.findViewById(R.id.ivWindDirection);
        ivRain = (ImageView) v.findViewById(R.id.ivRain);
        llDetailsContent = (LinearLayout) v.findViewById(R.id.llDetailsContent);
    }

    private void loadPoiAddress() {
        Utils.log("PoiDetailContentFragment.loadPoiAddress.startGeoCoding");
        GeoCoderHelper.get().startGeoCoding(poiModel.getLatitude(), poiModel.getLongitude(),
                new MorecastGeoCodeListener(getActivity(), tvPoiAddress));
    }

    /**
     * The body carries only the point's coordinates. Nothing is returned here: the result arrives
     * later through onGetBasicScreenDataSuccess or onRequestFailed.
     */
    private void requestBasicScreenData() {
        MapCoordinateModel mapCoordinateModel = new MapCoordinateModel();
        mapCoordinateModel.setLat(poiModel.getLatitude());
        mapCoordinateModel.setLon(poiModel.getLongitude());

        PoiPinpointModel body = new PoiPinpointModel();
        body.setPinpointCoordinate(mapCoordinateModel);

        NetworkManager.get().getBasicScreenData(body);
    }

    private void showBasicScreenData(LocationModelV2 model) {
        // The reply can arrive after the fragment has left its activity, and the formatting calls
        // below need getActivity(), so the method returns early in that case.
        if(getActivity() == null) {
            return;
        }
        // Every value is taken from index 1 of the returned lists, so each list needs at least two
        // entries or get(1) throws.
        tvTemperature.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(model.getBasic48HModel().get(1).getTemp())));
        tvWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(model.getAdvancedModel().get(1).getWind()), getActivity()));
        // The wind direction is converted from radians to degrees and turned by 180, so for
        // example pi/2 becomes 90 and then a rotation of 270 degrees.
        ivWindDirection.setRotation((float) Math.toDegrees(model.getAdvancedModel().get(1).getWindDirection()) + 180f);
        ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(model.getBasic48HModel().get(1).getWxType(), model.getBasic48HModel().get(1).isDaylight()));

        // show rain data
        float alpha = 1f; // visible alpha
        // An amount of 0.04 dims the text and icon to 0.3 alpha; 0.05 or more keeps them fully
        // opaque.
        if (model.getAdvancedModel().get(1).getRain() < 0.05)
            alpha = 0.3f; // transparent if rain data is below 0.05 mm

        tvRain.setAlpha(alpha);
        ivRain.setAlpha(alpha);

        // raindrop icon by default
        ivRain.setImageResource(R.drawable.raindrop);
        tvRain.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(model.getAdvancedModel().get(1).getRain()), getActivity()));

        // Type 4 converts the value with the snow length conversion. Type 3 uses the snow
        // formatter but the ordinary length conversion.
        if (model.getAdvancedModel().get(1).getPrecType() == PRECIPITATION_TYPE_SNOW) { // snow value
            tvRain.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(model.getAdvancedModel().get(1).getRain()), getActivity()));
            ivRain.setImageResource(R.drawable.snowflake); // here snowflake icon is fine for snow
        } else if (model.getAdvancedModel().get(1).getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) { // rain and snow
            tvRain.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(model.getAdvancedModel().get(1).getRain()), getActivity()));
            ivRain.setImageResource(R.drawable.snow_and_rain); // here we need snow and rain icon
        }

        // make parent view visible when data is loaded

        rlWeatherData.setVisibility(View.VISIBLE);
        llDetailsContent.setVisibility(View.VISIBLE);

        // Only this network path notifies the listener; showPoiData never does.
        if(contentLoadedListener != null){
            contentLoadedListener.onFragmentContentLoaded(model);
        }
    }

    /**
     * Fills the same views from the model that was passed in. The precipitation amount is read
     * from getHumidityRelative(), and ivRain's image only changes for the two snow types.
     */
    private void showPoiData(PoiModel model) {
        if(getActivity() == null)
            return;

        tvTemperature.setText(FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(model.getTemperature())));
        tvWindSpeed.setText(FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(model.getWind()), getActivity()));
        ivWindDirection.setRotation((float) Math.toDegrees(model.getWindDirection()) + 180f);
        ivWeatherType.setImageResource(IconUtils.getWeatherIconCompare(model.getWeatherIcon(), model.isDaylight()));

        // The weather block is made visible here, before the precipitation views are filled.
        rlWeatherData.setVisibility(View.VISIBLE);
        float alpha = 1f; // visible alpha
        if (model.getHumidityRelative() < 0.05)
            alpha = 0.3f; // transparent if rain data is below 0.05 mm

        tvRain.setAlpha(alpha);
        ivRain.setAlpha(alpha);

        tvRain.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(model.getHumidityRelative()), getActivity()));
        if (model.getPrecType() == PRECIPITATION_TYPE_SNOW) { // snow value
            tvRain.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(model.getHumidityRelative()), getActivity()));
            ivRain.setImageResource(R.drawable.snowflake); // here snowflake icon is fine for snow
        } else if (model.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            tvRain.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(model.getHumidityRelative()), getActivity()));
            ivRain.setImageResource(R.drawable.snow_and_rain); // here we need snow and rain icon
        }

        // make parent view visible when data is loaded
        llDetailsContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConnectionOnline() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes the cast throw, and the catch
            // below then leaves the listener null.
            contentLoadedListener = (FragmentContentLoadedListener) getActivity();
        } catch (Exception e){
            contentLoadedListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onGetBasicScreenDataSuccess(EventGetBasicScreenDataSuccess event) {
        showBasicScreenData(event.getData());
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // A null message only skips the log line; the check below still runs.
        if(event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
        // Only failures of GetBasicScreenData show a dialog; failures of other request types are
        // just logged.
        if(event.getRequestClass().equals(GetBasicScreenData.class)) {
            showErrorDialog(null);
        }
    }

    @Override
    public void onStart() {
        // The fragment is registered only while started, so a reply posted while it is stopped
        // never reaches it. It also receives any EventGetBasicScreenDataSuccess posted during that
        // time, not only the reply to its own request.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
