/*
 * Shows one webcam with its local weather and nearby webcams, built from the WebCamModel passed in
 * through getInstance. onCreateView reads that model and then starts three jobs: loadTimeLapse
 * fills the WebView, requestBasicScreenData asks for weather at the webcam's coordinates, and
 * loadNearbyWebcams asks for other webcams around it. The weather and nearby-webcam requests
 * answer through EventBus, and the Subscribe handlers receive those events only while the fragment
 * is registered, between onStart and onStop. Weather values are shown by showWeatherData, and
 * tapping the temperature or the weather icon opens the 24-hour tabular view.
 */
package com.solvivik.morecast.ui.fragment.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.UnitUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetNearbyWebcamsSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamRatingSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchWebcamRatingSuccess;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.ui.fragment.ConnectionAwareFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebcamDetailContentFragment extends ConnectionAwareFragment implements View.OnClickListener {


    /**
     * Values compared with the precipitation type from the weather response in showWeatherData;
     * any other type keeps the plain rain text.
     */
    public static final int PRECIPITATION_TYPE_SNOW_AND_RAIN = 3;
    public static final int PRECIPITATION_TYPE_SNOW = 4;

    /**
     * Read from the arguments in onCreateView; loadTimeLapse, requestBasicScreenData and
     * loadNearbyWebcams all read it without a null check, so the fragment has to be created
     * through getInstance.
     */
    private WebCamModel webcam;

    private LocationModel locationModel;
    /**
     * Set by onGetBasicScreenDataSuccess; while it and locationModel are both null,
     * openTabularView only shows a toast.
     */
    private LocationModelV2 weatherData;


    private WebView webView;

    private View weatherDataLayout;
    private TextView windSpeedView;
    private TextView rainView;
    private TextView temperatureView;
    private ImageView weatherTypeIcon;
    private ImageView windDirectionIcon;
    private ImageView rainIcon;
    private ProgressBar progressBar;

    /**
     * Kept so the nearby-webcams response can be laid out relative to this webcam's position.
     */
    private Location webcamLocation;
    private LinearLayout nearbyWebcamsLayout;

    /**
     * Stores the webcam under the "data" key that onCreateView reads back.
     */
    public static WebcamDetailContentFragment getInstance(WebCamModel webCamModel) {
        WebcamDetailContentFragment fragment = new WebcamDetailContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", webCamModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before loadTimeLapse and before any weather event arrives, since those use the
     * fields assigned here.
     */
    private void bindViews(View v) {
        webView = (WebView) v.findViewById(R.id.webview);
        weatherDataLayout = v.findViewById(R.id.rlWeatherData);
        windSpeedView = (TextView) v.findViewById(R.id.tvWindSpeed);
        rainView = (TextView) v.findViewById(R.id.tvRain);
        temperatureView = (TextView) v.findViewById(R.id.tvTemperature);
        temperatureView.setOnClickListener(this);
        weatherTypeIcon = (ImageView) v.findViewById(R.id.ivWeatherType);
        weatherTypeIcon.setOnClickListener(this);
        windDirectionIcon = (ImageView) v.findViewById(R.id.ivWindDirection);
        rainIcon = (ImageView) v.findViewById(R.id.ivRain);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        TextView locationName = (TextView) v.findViewById(R.id.locationName);
        nearbyWebcamsLayout = (LinearLayout) v.findViewById(R.id.nearbyWebcamsContent);
    }



    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the download
     * thread in loadTimeLapse uses it to hand WebView work back.
     */
    private Handler handler = new Handler();

    /**
     * Written by the download thread just before loadHtmlTask is posted, and read by that task.
     */
    private String htmlContent;
    private Runnable loadHtmlTask = new Runnable() {
        @Override
        public void run() {
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", null);
        }
    };

    /**
     * Enables JavaScript, then loads the day time-lapse embed URL directly when one exists.
     * Otherwise it downloads the image page off the UI thread with getHtml and keeps only the
     * first image tag of class "image". For example, "<p><img class=\"image\" src=\"a.jpg\"></p>"
     * becomes "<img class=\"image\" src=\"a.jpg\">", which loadHtmlTask then renders.
     */
    private void loadTimeLapse() {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient());

        // A webcam without a (day) time-lapse has no embed and gets the image page below.
        String timeLapseEmbed = webcam.getTimeLapse() != null && webcam.getTimeLapse().getDayTimeLapse() != null
                ? webcam.getTimeLapse().getDayTimeLapse().getEmbed() : null;
        Utils.log("timelapse: " + timeLapseEmbed);
        if (!TextUtils.isEmpty(timeLapseEmbed)) {
            webView.loadUrl(timeLapseEmbed);
        }

        else {

            // Network I/O runs here rather than on the UI thread; only the WebView call is posted
            // back through the handler.
            new Thread() {
                @Override
                public void run() {
                    String html = getHtml();

                    if (!TextUtils.isEmpty(html)) {
                        String pictureURL = "<img class=\"image\"";

                        int pictureUrlStart = html.indexOf(pictureURL);
                        Utils.log("pictureUrlStart: " + pictureUrlStart);
                        // A match at index 0 or no match (-1) is not used, and nothing is loaded
                        // in that case.
                        if (pictureUrlStart > 0) {
                            String picturePartHtml = html.substring(pictureUrlStart);


                            // index of end of this html part
                            int pictureUrlEnd = picturePartHtml.indexOf(">");

                            Utils.log("picture-start: " + pictureUrlStart);
                            Utils.log("picture-end:" + pictureUrlEnd);

                            // The cut includes the closing '>' (end + 1); without a '>' after the
                            // tag start, nothing is loaded.
                            if (pictureUrlEnd > 0) {
                                htmlContent = picturePartHtml.substring(0, pictureUrlEnd + 1);
                                handler.post(loadHtmlTask);
                            }


                        }

                    }
                }

            }.start();

        }
    }

    /**
     * The webcam's latitude and longitude are wrapped in a Location, which is both the search
     * centre and the reference later given to WebcamHelper.
     */
    private void loadNearbyWebcams() {
        Utils.log("load webcams");
        webcamLocation = new Location("webcamLocation");
        webcamLocation.setLatitude(webcam.getLatitude());
        webcamLocation.setLongitude(webcam.getLongitude());
        if (webcamLocation != null) {
            // 50 is passed as the limit on the number of webcams; the result comes back in
            // onGetNearbyWebcamsSuccess.
            NetworkManager.get().getNearbyWebcams(webcamLocation, 50, null);
        }
    }

    /**
     * Sends the webcam's coordinates as a pinpoint; the answer comes back in
     * onGetBasicScreenDataSuccess, and a failure comes back in onRequestFailed.
     */
    private void requestBasicScreenData() {
        MapCoordinateModel coordinate = new MapCoordinateModel();
        coordinate.setLat(webcam.getLatitude());
        coordinate.setLon(webcam.getLongitude());

        PoiPinpointModel poiPinpointModel = new PoiPinpointModel();
        poiPinpointModel.setPinpointCoordinate(coordinate);
        NetworkManager.get().getBasicScreenData(poiPinpointModel);

    }

    /**
     * Shows the second entry (index 1) of both the 48-hour basic list and the advanced list, while
     * the weather icon comes from the "now" model. The method returns if the fragment is detached,
     * because formatting needs the Activity.
     */
    private void showWeatherData(LocationModelV2 weatherData) {
        if (getActivity() == null) {
            return;
        }

        WeatherBasic48HModel basicForecast = weatherData.getBasic48HModel().get(1);
        String tempValueString = FormatUtils.get().getTempValueWithUnitNoComma(UnitUtils.getTempValue(basicForecast.getTemp()));
        this.temperatureView.setText(tempValueString);

        WeatherAdvancedModel advancedModel = weatherData.getAdvancedModel().get(1);
        String velocityValueString = FormatUtils.get().getVelocityValueWithUnitNoComma(UnitUtils.getVelocityValue(advancedModel.getWind()), getActivity());
        windSpeedView.setText(velocityValueString);
        // The wind direction is converted from radians and turned half a circle: 0 rad gives 180°,
        // and π/2 gives 270°.
        windDirectionIcon.setRotation((float) Math.toDegrees(advancedModel.getWindDirection())+180);
        weatherTypeIcon.setImageResource(IconUtils.getWeatherIconCompare(weatherData.getBasicNowModel().getWxType(), weatherData.getBasicNowModel().isDaylight()));
        rainView.setText(FormatUtils.get().getLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(advancedModel.getRain()), getActivity()));

        // Snow replaces the rain text written just above and uses the snow length unit;
        // snow-and-rain keeps the plain length value but uses the snow formatter, and each sets
        // its own icon.
        if (advancedModel.getPrecType() == PRECIPITATION_TYPE_SNOW) {
            rainView.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getSnowLengthValue(advancedModel.getRain()), getActivity()));
            rainIcon.setImageResource(R.drawable.snowflake);
        } else if (advancedModel.getPrecType() == PRECIPITATION_TYPE_SNOW_AND_RAIN) {
            rainView.setText(FormatUtils.get().getSnowLengthValueWithUnitOneOrTwoFixedComma(UnitUtils.getLengthValue(advancedModel.getRain()), getActivity()));
            rainIcon.setImageResource(R.drawable.snow_and_rain);
        }

        // The weather block appears and the spinner is hidden only after a successful response.
        weatherDataLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);


    }


    @SuppressWarnings("deprecation")
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skips the redirect when the fragment is detached, since startActivity needs an
            // attached fragment.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            if (!url.equals(webcam.getTimeLapse().getDayTimeLapse().getEmbed())) {
                view.stopLoading();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(Intent.createChooser(browserIntent, ""));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
        }
    };


    /**
     * Opens the 24-hour tabular screen when either weather source is present, and otherwise shows
     * a toast.
     */
    private void openTabularView() {
        if (weatherData == null && locationModel == null) {
            Toast.makeText(getActivity(), getString(R.string.no_weather_data_to_show), Toast.LENGTH_SHORT).show();
            return;
        }

        if (weatherData != null) {
            ActivityUtils.openTabularFragment(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 1);
        } else {
            ActivityUtils.openTabularFragment(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 1);
        }
    }

    /**
     * Reads the whole body at the webcam image URL line by line, ending every line with "\n".
     * Returns null when the request or the read throws an IOException, which loadTimeLapse treats
     * as nothing to show. This blocks, so it is only called from the background thread.
     */
    public String getHtml() {
        HttpClient client = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(webcam.getImageUrl());
        HttpResponse httpResponse;
        String text = null;
        try {
            httpResponse = client.execute(httpGet, localContext);

            StringBuffer sb = new StringBuffer();
            InputStreamReader reader = new InputStreamReader(httpResponse.getEntity().getContent());

            try {
                BufferedReader bReader = new BufferedReader(reader);

                String line = null;
                while ((line = bReader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                text = sb.toString();
            } catch (IOException e) {
                Utils.logException(e);
            } finally {
                // Closes the reader again on every path, including after an IOException partway
                // through reading.
                try {
                    reader.close();
                } catch (IOException e) {
                    Utils.logException(e);
                }
            }

        } catch (IOException e) {
            Utils.logException(e);
        }

        return text;
    }


    @Override
    public void onClick(View view) {
        // The temperature text and the weather icon share one action; other clicks are ignored.
        switch (view.getId()) {
            case R.id.tvTemperature:
            case R.id.ivWeatherType:
                openTabularView();
                break;
            default:
                break;
        }

    }


    /*
     *
     * EventBus actions
     */

    @Subscribe
    public void onGetNearbyWebcamsSuccess(EventGetNearbyWebcamsSuccess success) {
        // WebcamHelper builds the nearby list in the detail layout, measured from webcamLocation.
        WebcamHelper.onNearbyWebcamsResponse(success.getData(), getActivity(), nearbyWebcamsLayout, webcamLocation, WebcamHelper.WebcamLayoutType.WEBCAM_DETAIL);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {

        if (event.getMessage() != null) {
            Utils.log(event.getMessage());
        }

        // Only a failed weather request shows the error dialog; other failures are just logged.
        if (event.getRequestClass().equals(GetBasicScreenData.class)) {
            showErrorDialog(null);
        }
    }

    @Subscribe
    public void onGetBasicScreenDataSuccess(EventGetBasicScreenDataSuccess success) {
        // Stored before display so openTabularView can tell that data exists; the name is replaced
        // with the webcam title.
        weatherData = success.getData();
        weatherData.setName(webcam.getTitle());

        showWeatherData(success.getData());
    }

    @Subscribe
    public void onGetWebcamRatingSuccess(EventGetWebcamRatingSuccess event) {
        // Ignores the event once the Activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        event.getData();
    }

    @Subscribe
    public void onPatchWebcamRatingSuccess(EventPatchWebcamRatingSuccess event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Utils.log("WebcamDetailContentFragment: PatchWebcamRating success");
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits event delivery to the started state,
        // so results arriving while the fragment is stopped are not handled.
        EventBus.getDefault().register(this);
        super.onStart();

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Override
    protected void onConnectionOnline() {

    }


    /*
         *
         * Fragment lifecycle
         */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, and then the arguments are read, because
        // everything called below depends on webcam.
        View v = inflater.inflate(R.layout.fragment_webcam_detail_content, null);

        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("data")) {
            webcam = bundle.getParcelable("data");
        }

        // A fallback that also lets openTabularView proceed when this webcam's weather has not
        // arrived.
        locationModel = DataProvider.get().getLocationModel();

        bindViews(v);

        // All three requests start on every view creation, so recreating the view fetches the data
        // again.
        loadTimeLapse();
        requestBasicScreenData();

        // nearby webcams
        loadNearbyWebcams();

        return v;
    }


}
