package com.solvivik.morecast.common;

import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.network.request.GetGoogleReverseGeocode;

import app.api.DataManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoCoder {

    public interface LocationNameListener {
        void onLocationName(String locationName);
    }

    private Geocoder geocoder;
    private LocationNameListener listener;
    private Address address;

    public static GeoCoder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private GeoCoder() {
    }

    private abstract static class SingletonHolder {
        private static final GeoCoder INSTANCE = new GeoCoder();
    }

    public Address getAddress() {
        return address;
    }

    public void startGeoCoding(final double latitude, final double longitude, final LocationNameListener locationNameListener) {
        this.listener = locationNameListener;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (geocoder == null) {
                    geocoder = new Geocoder(MyApplication.getInstance().getApplicationContext(), Locale.getDefault());
                }

                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                    if (addresses != null && addresses.size() > 0) {
                        Address result = addresses.get(0);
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
                            locationNameListener.onLocationName(locationName);
                        }
                    }
                } catch (IOException e) {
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
                if (locationName == null) {
                    return;
                }

                if (listener != null) {
                    listener.onLocationName(locationName);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.logDebug("GeoCoderHelper.getLocationFromGoogle error: " + error.getMessage());
                fallbackToWebService(latitude, longitude);
            }
        });
        DataManager.getInstance().getRequestQueue().add(req);
    }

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
        if (!q6.c_2.c().h(this)) {
            q6.c_2.c().n(this);
        }
        String coordinates = LocationUtils.formatCoordinatesForUrl(latitude, longitude);
        DataManager.getInstance().getReverseGeoCode(coordinates);
    }

    @q6.i_2
    public void onEventNetworkRequestFailed(final EventNetworkRequestFailed event) {
        if (q6.c_2.c().h(this)) {
            q6.c_2.c().p(this);
        }
    }

    @q6.i_2
    public void onGetReverseGeoCodeSuccess(final events.ReverseGeoCodeEvent event) {
        if (event.getData() != null) {
            if (listener != null) {
                listener.onLocationName(((ReverseGeoCodeModel) event.getData()).getDisplayName());
            }
        }
        if (q6.c_2.c().h(this)) {
            q6.c_2.c().p(this);
        }
    }
}
