/*
 * One shared instance finds a place name for a coordinate pair through a chain of fallbacks. A
 * background thread asks the device geocoder. An IOException there queues a Volley request for
 * Google reverse geocoding, and an error or malformed reply there asks NetworkManager, whose
 * answer arrives as an EventBus event. The listener field that startGeoCoding sets is where both
 * later stages report, and the instance stays registered with EventBus only while a web service
 * answer is pending.
 */
package com.solvivik.morecast.common;

import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GetGoogleReverseGeocode;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Finds a place name for coordinates: the device geocoder first, then Google's reverse geocoding,
 * then the API's; the name goes to the listener, possibly off the UI thread.
 */
public class GeoCoderHelper {

    public interface GeoCodeListener {
        void onGeoCodeResult(String locationName);
    }

    private Geocoder geocoder;
    /**
     * Overwritten by every startGeoCoding call. The Google and event stages read it only when
     * their answers arrive, so if a second lookup starts first, the second listener gets the first
     * lookup's name.
     */
    private GeoCodeListener listener;
    /**
     * Set only from a device geocoder result, so it keeps the last such Address and is left
     * unchanged when a name comes from either fallback.
     */
    private Address address;

    /**
     * The holder class is initialised on the first get call, so the single instance is built
     * lazily and only once.
     */
    public static GeoCoderHelper get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The zoom of the map the point comes from is not used: the geocoders give a place name at
     * one level of detail.
     */
    public static void startGeoCoding(double latitude, double longitude, float zoom, GeoCodeListener geoCodeListener) {
        get().startGeoCoding(latitude, longitude, geoCodeListener);
    }

    private GeoCoderHelper() {
    }

    private abstract static class SingletonHolder {
        private static final GeoCoderHelper INSTANCE = new GeoCoderHelper();
    }

    public Address getAddress() {
        return address;
    }

    public void startGeoCoding(final double latitude, final double longitude, final GeoCodeListener locationNameListener) {
        this.listener = locationNameListener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Created lazily on the worker thread with the application context and default
                // locale, then reused by later lookups.
                if (geocoder == null) {
                    geocoder = new Geocoder(MyApplication.get().getApplicationContext(), Locale.getDefault());
                }

                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                    // A null or empty list ends the lookup with no callback and no fallback.
                    if (addresses != null && addresses.size() > 0) {
                        Address result = addresses.get(0);
                        // The first non-null of locality, first address line, sub-admin area,
                        // admin area and country name wins. If all of them are null, null is still
                        // passed to the listener.
                        String locationName = null;
                        if (result.getLocality() != null) {
                            locationName = result.getLocality();
                        } else if (result.getAddressLine(0) != null) {
                            locationName = result.getAddressLine(0);
                        } else if (result.getSubAdminArea() != null) {
                            locationName = result.getSubAdminArea();
                        } else if (result.getAdminArea() != null) {
                            locationName = result.getAdminArea();
                        } else if (result.getCountryName() != null) {
                            locationName = result.getCountryName();
                        }
                        CommonUtils.logInfo("GeoCoderHelper.startGeoCoding", "result: " + result.toString());
                        address = result;
                        if (locationNameListener != null) {
                            locationNameListener.onGeoCodeResult(locationName);
                        }
                    }
                } catch (IOException e) {
                    // Only an IOException moves on to the Google request, which is queued from
                    // this worker thread.
                    CommonUtils.logThrowable(e);
                    getLocationFromGoogle(latitude, longitude);
                }
            }
        });
        thread.start();
    }

    public void getLocationFromGoogle(final double latitude, final double longitude) {
        GetGoogleReverseGeocode req = new GetGoogleReverseGeocode(latitude, longitude, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonUtils.logDebug("GeoCoderHelper.getLocationFromGoogle response: " + response.toString());

                String locationName = parseLocalityFromJson(response, latitude, longitude);
                // A reply with no locality ends here without a callback. When parsing threw,
                // parseLocalityFromJson has already started the web service stage, which reports
                // later through the listener field.
                if (locationName == null) {
                    return;
                }

                if (listener != null) {
                    listener.onGeoCodeResult(locationName);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.logDebug("GeoCoderHelper.getLocationFromGoogle error: " + error.getMessage());
                fallbackToWebService(latitude, longitude);
            }
        });
        MyApplication.get().getRequestQueue().add(req);
    }

    /**
     * Reads only the first entry of results and returns the long_name of its first address
     * component whose types include locality. For example, components typed route, then locality
     * and political with long_name X, give X. Missing results, an empty array or no locality
     * component give null with no fallback. A malformed entry throws JSONException, which starts
     * fallbackToWebService before null is returned.
     */
    protected String parseLocalityFromJson(JSONObject json, double originalLat, double originalLong) {
        if (json.has("results")) {
            try {
                JSONArray results = json.getJSONArray("results");
                if (results.length() > 0) {
                    JSONObject result = results.getJSONObject(0);
                    JSONArray components = result.getJSONArray("address_components");

                    for (int i = 0; i < components.length(); i++) {
                        JSONObject component = components.getJSONObject(i);
                        JSONArray types = component.getJSONArray("types");

                        for (int j = 0; j < types.length(); j++) {
                            if (types.getString(j).equals("locality")) {
                                return component.getString("long_name");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                CommonUtils.logThrowable(e);
                fallbackToWebService(originalLat, originalLong);
            }
        }
        return null;
    }

    public void fallbackToWebService(final double latitude, final double longitude) {
        // The check stops the instance from registering a second time while a web service answer
        // is pending, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String coordinates = LocationUtils.formatCoordinatesForUrl(latitude, longitude);
        NetworkManager.get().getReverseGeocode(coordinates);
    }

    @Subscribe
    public void onEventNetworkRequestFailed(final EventNetworkRequestFailed event) {
        // Any failed request event ends the wait without calling the listener, because the event
        // is not matched to this lookup.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onGetReverseGeoCodeSuccess(final EventGetReverseGeoCodeSuccess event) {
        // A success event without data is dropped. The instance still unregisters below, so later
        // events are not taken for this lookup.
        if (event.getData() != null) {
            if (listener != null) {
                listener.onGeoCodeResult(event.getData().getDisplayName());
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
