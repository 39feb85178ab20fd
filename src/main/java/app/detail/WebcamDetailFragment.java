/*
 * Shows one WebCamModel passed in through the fragment arguments: its timelapse player or
 * extracted picture in a WebView, the weather at its coordinates, and a list of nearby webcams. o1
 * reads the webcam and the session location, binds the views, and then starts three independent
 * loads: loadPicture, a pinpoint request and a nearby-webcams request. Results arrive through the
 * @i_2 handlers, which render weather with showWeatherData and the list through WebcamHelper. A
 * failed GetBasicScreenData request shows the unavailable state. Tapping the temperature or the
 * weather icon calls openDetails.
 */
package app.detail;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.model.map.WebCamModel;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import app.api.DataManager;

import i5.UserSession;

import j5.BasicScreenDataEvent;
import j5.NearbyWebcamsEvent;
import j5.WebcamPatchEvent;
import j5.WebcamRatingEvent;

import q6.c_2;
import q6.i_2;

import app.ui.fragment.OfflineAwareFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class WebcamDetailFragment extends OfflineAwareFragment implements View.OnClickListener {

    /**
     * Set in o1 only when the arguments contain "data". Every loader dereferences it, so a
     * fragment without that argument fails in loadPicture.
     */
    private WebCamModel webcam;
    /**
     * Written by the background thread in loadPicture and read by loadPictureRunnable after
     * handler3 posts it.
     */
    private String pictureHtml;
    private WebView webView;
    private View contentView;
    private TextView temperatureView;
    private TextView precipView;
    private TextView windView;
    private ImageView weatherIconView;
    private ImageView windArrowView;
    private ImageView precipIconView;
    private ProgressBar progressBar;
    private TextView titleView;
    private LinearLayout webcamListLayout;

    /**
     * Taken from UserSession in o1. It only affects openDetails, which shows a toast when both
     * this and weatherData are null.
     */
    private LocationModel location;
    /**
     * Stays null until the first BasicScreenDataEvent arrives.
     */
    private LocationModelV2 weatherData;
    /**
     * Built in loadNearbyWebcams and passed to WebcamHelper.showWebcams, so the nearby-webcams
     * request must be started before its result is handled.
     */
    private Location webcamLocation;

    public static WebcamDetailFragment newInstance(WebCamModel webcam) {
        WebcamDetailFragment fragment = new WebcamDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", webcam);
        fragment.u2(args);
        return fragment;
    }

    private void bindViews(View root) {
        webView = (WebView) root.findViewById(R.id.webview);
        contentView = root.findViewById(R.id.content_view);
        windView = (TextView) root.findViewById(R.id.wind_view);
        precipView = (TextView) root.findViewById(R.id.humidity_view);
        temperatureView = (TextView) root.findViewById(R.id.temperature_view);
        // The temperature text and the weather icon share one click handler, onClick, which routes
        // both ids to openDetails.
        temperatureView.setOnClickListener(this);
        weatherIconView = (ImageView) root.findViewById(R.id.weather_icon_view);
        weatherIconView.setOnClickListener(this);
        windArrowView = (ImageView) root.findViewById(R.id.wind_speed_arrow);
        precipIconView = (ImageView) root.findViewById(R.id.precip_icon_view);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        titleView = (TextView) root.findViewById(R.id.title_view);
        webcamListLayout = (LinearLayout) root.findViewById(R.id.webcam_list);
    }

    private void loadPicture() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Installing a plain WebViewClient makes links open inside this WebView instead of leaving
        // it.
        webView.setWebViewClient(new WebViewClient());
        String url = webcam.getPlayer().getDay();
        CommonUtils.logDebug("timelapse: " + url);
        // A non-empty day player URL is loaded directly. Otherwise the page at the webcam's image
        // URL is fetched off the main thread, because Android forbids network access on the UI
        // thread.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // no timelapse player: cut the image tag out of the webcam page and show it alone
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String content = fetchPictureHtml();
                    if (!TextUtils.isEmpty(content)) {
                        // Worked example: for a page containing ...<img class="image"
                        // src="a.jpg">..., the text is cut from the tag start and then up to and
                        // including the first ">", which leaves <img class="image" src="a.jpg">.
                        // The tag must start after index 0, and a ">" must follow it, or nothing
                        // is shown.
                        int pictureUrlStart = content.indexOf("<img class=\"image\"");
                        CommonUtils.logDebug("pictureUrlStart: " + pictureUrlStart);
                        if (pictureUrlStart > 0) {
                            content = content.substring(pictureUrlStart);
                            int pictureUrlEnd = content.indexOf(">");
                            CommonUtils.logDebug("picture-start: " + pictureUrlStart);
                            CommonUtils.logDebug("picture-end:" + pictureUrlEnd);
                            if (pictureUrlEnd > 0) {
                                pictureHtml = content.substring(0, pictureUrlEnd + 1);
                                // The WebView may only be touched on its own thread, so the load
                                // is posted through handler3 rather than done here.
                                handler3.post(loadPictureRunnable);
                            }
                        }
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Created with the no-argument constructor while the fragment is being constructed, so it
     * posts to that thread's Looper.
     */
    private Handler handler3 = new Handler();
    private Runnable loadPictureRunnable = new Runnable() {
        public void run() {
            // Loads the single extracted img tag as a UTF-8 HTML document.
            webView.loadDataWithBaseURL("", pictureHtml, "text/html", "UTF-8", null);
        }
    };

    private WebViewClient playerClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (!V0() || f0() == null) {
                return;
            }

            if (!url.equals(webcam.getPlayer().getDay())) {
                view.stopLoading();

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                E2(Intent.createChooser(browserIntent, ""));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
        }
    };

    private void loadNearbyWebcams() {
        CommonUtils.logDebug("load webcams");

        // creating webcam location
        webcamLocation = new Location("webcamLocation");
        webcamLocation.setLatitude(webcam.getLatitude());
        webcamLocation.setLongitude(webcam.getLongitude());

        if (webcamLocation != null) {
            // The request gets the webcam's location, 50 and null. Its result is rendered by
            // onGetNearbyWebcamsSuccess.
            DataManager.getInstance().requestNearbyWebcams(webcamLocation, 50, null); // Request Nearby webcams
        }
    }

    /**
     * Same pinpoint request as for a POI: the webcam's coordinates wrapped in a PoiPinpointModel
     * and sent through DataManager.
     */
    private void requestPinpoint() {
        MapCoordinateModel pinpointCoordinate = new MapCoordinateModel();
        pinpointCoordinate.setLat(webcam.getLatitude());
        pinpointCoordinate.setLon(webcam.getLongitude());

        PoiPinpointModel poiPinpointModel = new PoiPinpointModel();
        poiPinpointModel.setPinpointCoordinate(pinpointCoordinate);

        DataManager.getInstance().requestPinpoint(poiPinpointModel);
    }

    /**
     * Like the POI version, it reads index 1 of the 48-hour and advanced lists, but the icon comes
     * from getBasicNowModel(). There is no alpha dimming. It returns early when f0() is null.
     */
    private void showWeatherData(LocationModelV2 locationBasicScreenData) {
        if (f0() == null) {
            return;
        }

        temperatureView.setText(FormatUtils.getInstance().formatTemperatureDegrees(UnitConverter.convertTemperature(locationBasicScreenData.getBasic48HModel().get(1).getTemp())));
        windView.setText(FormatUtils.getInstance().formatWindSpeedWithUnit(UnitConverter.convertWindSpeed(locationBasicScreenData.getAdvancedModel().get(1).getWind()), f0()));
        windArrowView.setRotation((float) Math.toDegrees(locationBasicScreenData.getAdvancedModel().get(1).getWindDirection()) + 180.0f);
        weatherIconView.setImageResource(LocationDisplayUtils.getWindIconResId(locationBasicScreenData.getBasicNowModel().getWxType(), locationBasicScreenData.getBasicNowModel().isDaylight()));

        double precip;

        // This is the default text. Precip types 4 and 3 replace it below, and any other type
        // keeps it.
        precipView.setText(FormatUtils.getInstance().formatPrecipitationWithUnitLabel(UnitConverter.convertPrecipitation(locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative()), f0()));

        if (locationBasicScreenData.getAdvancedModel().get(1).getPrecType() == 4) { // Snow
            // The amount comes from week entry 1 when the week model and that entry exist;
            // otherwise it falls back to the advanced humidity value. For example, a null week
            // model uses getHumidityRelative().
            precip = locationBasicScreenData.getWeekModel() == null || locationBasicScreenData.getWeekModel().get(1) == null ? locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative() : locationBasicScreenData.getWeekModel().get(1).getSnow();
            precipView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertSnowfall(precip), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_snow);

        } else if (locationBasicScreenData.getAdvancedModel().get(1).getPrecType() == 3) { // Rain
            precip = locationBasicScreenData.getWeekModel() == null || locationBasicScreenData.getWeekModel().get(1) == null ? locationBasicScreenData.getAdvancedModel().get(1).getHumidityRelative() : locationBasicScreenData.getWeekModel().get(1).getRain();
            precipView.setText(FormatUtils.getInstance().formatSnowfallWithUnitLabel(UnitConverter.convertPrecipitation(precip), f0()));
            precipIconView.setImageResource(R.drawable.icon_widget_rain);

        }

        contentView.setVisibility(View.VISIBLE);
        // The progress bar is hidden only here, once weather has rendered.
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Shows a toast when neither weather data nor a session location is known. When either one is
     * known, it opens the tabular graph with RANGE_24H and 1.
     */
    private void openDetails() {

        if (weatherData == null && location == null) {
            Toast.makeText(f0(), N0(R.string.toast_location_detail_not_available), Toast.LENGTH_SHORT).show();
        } else if (weatherData != null) {
            ActivityLauncher.openGraphTabular(f0(), BaseGraphDetailView.TimeRange.RANGE_24H, 1);

        } else {
            ActivityLauncher.openGraphTabular(f0(), BaseGraphDetailView.TimeRange.RANGE_24H, 1);
        }
    }

    @Override
    public void H1() {
        // Passes this to c_2.c().n before super.H1(). I1 makes the matching p call.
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


    /**
     * Blocking HTTP GET of the webcam's image URL. It must run off the main thread, as loadPicture
     * does. Lines are joined with "\n" after each one, and the stream is decoded with the platform
     * default charset.
     */
    public String fetchPictureHtml() {

        InputStreamReader isr = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();
            HttpGet httpGet = new HttpGet(webcam.getImageUrl());
            HttpResponse response = httpClient.execute(httpGet, localContext);
            StringBuffer stringBuffer = new StringBuffer();

            isr = new InputStreamReader(response.getEntity().getContent());
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while (((line = reader.readLine()) != null)) {
                stringBuffer.append(line).append("\n");
            }

            isr.close();

            return stringBuffer.toString();

        } catch (IOException e) {
            CommonUtils.logThrowable(e);
            return null;
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    CommonUtils.logThrowable(e);
                }
            }
        }
    }

    @Override
    public void k1(Bundle savedInstanceState) {
        super.k1(savedInstanceState);
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_webcam_details_layout, null);
        Bundle b = j0();
        // The arguments are checked before reading, but webcam is still needed by every call
        // below.
        if (b != null && b.containsKey("data")) {
            webcam = b.getParcelable("data");
        }
        location = UserSession.getInstance().getLocation();
        // bindViews must come before loadPicture, because loadPicture configures the bound
        // WebView.
        bindViews(root);
        loadPicture();
        requestPinpoint();
        // Sets webcamLocation before its request is sent. The nearby-webcams handler relies on
        // that field.
        loadNearbyWebcams();
        return root;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.temperature_view:
            case R.id.weather_icon_view:
                openDetails();
                break;
        }

    }

    @i_2
    public void onGetBasicScreenDataSuccess(BasicScreenDataEvent event) {
        // The same model object is renamed with the webcam's title, kept for openDetails, and then
        // rendered.
        weatherData = (LocationModelV2) event.getData();
        weatherData.setName(webcam.getTitle());
        showWeatherData((LocationModelV2) event.getData());
    }

    @i_2
    public void onGetNearbyWebcamsSuccess(NearbyWebcamsEvent event) {
        // The list is drawn into webcamListLayout, with distances based on the webcamLocation
        // built when the request was sent.
        WebcamHelper.showWebcams(event.getWebcams(), f0(), webcamListLayout, webcamLocation, WebcamHelper.Mode.WEBCAM_DETAIL);
    }

    @i_2
    public void onGetWebcamRatingSuccess(WebcamRatingEvent event) {
        if (f0() != null && !f0().isFinishing()) {
            throw null;
        }
    }

    @i_2
    public void onPatchWebcamRatingSuccess(WebcamPatchEvent event) {
        if (f0() != null && !f0().isFinishing()) {
            CommonUtils.logDebug("WebcamDetailContentFragment: PatchWebcamRating success");
        }
    }

    @i_2
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (event.getMessage() != null) {
            CommonUtils.logDebug(event.getMessage());
        }
        if (event.getRequestClass().equals(GetBasicScreenData.class)) {
            showDataUnavailable(null);
        }
    }
}
