/*
 * Shows the current weather and the address for one PoiModel passed in through the fragment
 * arguments. o1 binds the views, starts reverse geocoding into the address view, and then either
 * renders the POI's own fields with showPoiData when hasAllData() is true, or sends a pinpoint
 * request for its coordinates. A BasicScreenDataEvent fills the same views from a LocationModelV2
 * and reports it to the PoiListener. A failed GetBasicScreenData request shows the unavailable
 * state. contentView and detailsLayout are set visible only inside the two show methods.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.network.request.GetBasicScreenData;

import c5.AddressLoader;

import e5.PoiListener;

import app.api.DataManager;

import j5.BasicScreenDataEvent;

import q6.c_2;
import q6.i_2;

import app.ui.fragment.OfflineAwareFragment;

/**
 * Shows the weather data and the address (geocoding) of a given POI.
 */
public class PoiDetailFragment extends OfflineAwareFragment {

    private View contentView;
    private TextView addressView;
    private TextView windView;
    private TextView humidityView;
    private TextView temperatureView;
    private ImageView weatherIconView;
    private ImageView windArrowView;
    private ImageView precipIconView;
    private LinearLayout detailsLayout;
    /**
     * Read from the "data" argument in o1. If it is missing, poi is null and the first getLatitude
     * call throws.
     */
    private PoiModel poi;
    /**
     * Assigned in g1 by casting f0(). It stays null when that cast fails, so every use checks for
     * null first.
     */
    private PoiListener listener;

    /**
     * Stores the POI under "data" and passes the Bundle to u2. o1 reads the same key back through
     * j0(), so the two keys must stay in sync.
     */
    public static PoiDetailFragment newInstance(PoiModel poi) {
        PoiDetailFragment fragment = new PoiDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", poi);
        fragment.u2(args);
        return fragment;
    }

    private void bindViews(View root) {
        contentView = root.findViewById(R.id.content_view);
        addressView = (TextView) root.findViewById(R.id.address_view);
        windView = (TextView) root.findViewById(R.id.wind_view);
        humidityView = (TextView) root.findViewById(R.id.humidity_view);
        temperatureView = (TextView) root.findViewById(R.id.temperature_view);
        weatherIconView = (ImageView) root.findViewById(R.id.weather_icon_view);
        windArrowView = (ImageView) root.findViewById(R.id.wind_speed_arrow);
        precipIconView = (ImageView) root.findViewById(R.id.precip_icon_view);
        detailsLayout = (LinearLayout) root.findViewById(R.id.details);
    }

    private void loadPoiAddress() {
        CommonUtils.logDebug("PoiDetailContentFragment.loadPoiAddress.startGeoCoding");
        // Both the result handling and the target TextView are given to AddressLoader, so this
        // fragment never writes the address itself.
        GeoCoderHelper.getInstance().startGeoCoding(poi.getLatitude(), poi.getLongitude(), new AddressLoader(f0(), addressView));
    }

    /**
     * Wraps the POI's latitude and longitude in a MapCoordinateModel inside a PoiPinpointModel and
     * hands it to DataManager. Nothing is returned here.
     */
    private void requestPoiPinpoint() {
        MapCoordinateModel pinpointCoordinate = new MapCoordinateModel();
        pinpointCoordinate.setLat(poi.getLatitude());
        pinpointCoordinate.setLon(poi.getLongitude());

        PoiPinpointModel poiPinpointModel = new PoiPinpointModel();
        poiPinpointModel.setPinpointCoordinate(pinpointCoordinate);

        DataManager.getInstance().requestPinpoint(poiPinpointModel);
    }

    /**
     * Reads every value from index 1 of getBasic48HModel() and getAdvancedModel(), so both lists
     * need at least two entries or get(1) throws IndexOutOfBoundsException. It returns without
     * touching any view when f0() is null.
     */
    private void showBasicScreenData(LocationModelV2 locationBasicScreenData) {
        if (f0() == null) {
            return;
        }

        temperatureView.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(locationBasicScreenData.getBasic48HModel().get(1).getTemp())));
        windView.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWindSpeed(locationBasicScreenData.getAdvancedModel().get(1).getWind()), f0()));
        // The direction is converted with Math.toDegrees, so it is taken as radians, and 180 is
        // added to turn the arrow around. For example, π/2 gives 90°, which becomes a rotation of
        // 270.
        windArrowView.setRotation((float) Math.toDegrees(locationBasicScreenData.getAdvancedModel().get(1).getWindDirection()) + 180f);
        weatherIconView.setImageResource(com.solvivik.morecast.common.LocationDisplayUtils.getWindIconResId(locationBasicScreenData.getBasic48HModel().get(1).getWxType(), locationBasicScreenData.getBasic48HModel().get(1).isDaylight()));

        // Dims both precipitation views when the value is below 0.05: 0.02 gives alpha 0.3, while
        // exactly 0.05 gives 1.0 because the test is strict.
        float alpha = locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative() < 0.05 ? 0.3f : 1.0f;
        humidityView.setAlpha(alpha);
        precipIconView.setAlpha(alpha);
        // Sets the default icon and text first, so any precType other than 4 or 3 keeps them. The
        // two branches below only overwrite them.
        precipIconView.setImageResource(R.drawable.icon_details_weather);
        humidityView.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertPrecipitation(locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative()), f0()));

        if (locationBasicScreenData.getAdvancedModel().get(1).getPrecType() == 4) {
            humidityView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative()), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_snow);
        }
        else if (locationBasicScreenData.getAdvancedModel().get(1).getPrecType() == 3) {
            humidityView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertPrecipitation(locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative()), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_rain);
        }


        contentView.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        // The listener receives the same model that was just rendered. It is notified only after
        // the views have been made visible.
        if (listener != null) {
            listener.onPoiDataLoaded(locationBasicScreenData);
        }
    }

    /**
     * Renders the same views from the PoiModel's own fields. Unlike showBasicScreenData, it sets
     * no default precipitation icon and does not notify the listener.
     */
    private void showPoiData(PoiModel poiModel) {
        if (f0() == null) {
            return;
        }

        temperatureView.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(poiModel.getTemperature())));
        windView.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWindSpeed(poiModel.getWind()), f0()));
        windArrowView.setRotation((float) Math.toDegrees(poiModel.getWindDirection()) + 180f);
        weatherIconView.setImageResource(com.solvivik.morecast.common.LocationDisplayUtils.getWindIconResId(poiModel.getWeatherIcon(), poiModel.isDaylight()));

        contentView.setVisibility(View.VISIBLE);

        // Same threshold as above: a value under 0.05 dims the humidity text and precipitation
        // icon to 0.3.
        float alpha = poiModel.getHumidityRelative() < 0.05 ? 0.3f : 1.0f;
        humidityView.setAlpha(alpha);
        precipIconView.setAlpha(alpha);

        humidityView.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertPrecipitation(poiModel.getHumidityRelative()), f0()));


        if (poiModel.getPrecType() == 4) { // Snow
            humidityView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(poiModel.getHumidityRelative()), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_snow);

        } else if (poiModel.getPrecType() == 3) { // Rain
            humidityView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertPrecipitation(poiModel.getHumidityRelative()), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_rain);

        }
        detailsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void H1() {
        // Passes this to c_2.c().n before calling super.H1(). I1 below makes the matching p call.
        c_2.c().n(this);
        super.H1();
    }

    @Override
    public void I1() {
        c_2.c().p(this);
        super.I1();
    }

    @Override
    protected void onConnectionRestored() {
    }

    @Override
    public void g1(Activity activity) {
        super.g1(activity);
        // Any exception from the cast, such as a ClassCastException when f0() does not implement
        // PoiListener, is caught and leaves the listener null.
        try {
            listener = (PoiListener) f0();
        } catch (Exception e) {
            listener = null; // In case the activity is not using the PoiListener interface
        }
    }

    @Override
    public void k1(Bundle savedInstanceState) {
        super.k1(savedInstanceState);
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container's layout params are ignored.
        View root = inflater.inflate(R.layout.content_poi_details_layout, null);
        poi = j0().getParcelable("data");
        // bindViews must run before loadPoiAddress and showPoiData, because both use the bound
        // views, and poi must already be read.
        bindViews(root);
        loadPoiAddress();
        if (!poi.hasAllData()) {
            requestPoiPinpoint();
        } else {
            showPoiData(poi);
        }
        return root;
    }

    @i_2
    public void onGetBasicScreenDataSuccess(BasicScreenDataEvent event) {
        showBasicScreenData((LocationModelV2) event.getData());
    }

    @i_2
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getMessage() != null) {
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
        if (event.getRequestClass().equals(GetBasicScreenData.class)) {
            showDataUnavailable(null);
        }
    }
}
