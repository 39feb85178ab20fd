/*
 * Fetches the current advanced conditions plus the week forecast for one location for a widget, as
 * a GET whose JSON answer MorecastRequest maps with Gson onto LocationModelAdvancedNowWeek. The
 * path depends on whether the location is a pinpoint coordinate or a stored POI. Headers come from
 * the widget header set, so a missing access token stops the request with AuthFailureError. After
 * parsing, the model is marked active and its info fields are parsed before it reaches the
 * listener.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.util.Map;

public class GetWidgetDataAdvancedNowWeek extends MorecastRequest<LocationModelAdvancedNowWeek> {

    private static final String TAG = "GetWidgetData";

    public GetWidgetDataAdvancedNowWeek(PoiPinpointModel poi, Response.Listener<LocationModelAdvancedNowWeek> listener,
                                        Response.ErrorListener errorListener) {

        // A pinpoint uses its URL coordinate string and a POI uses its id; e.g. a POI with id 42
        // gives /met/v2/poi-info/42?sets=advanced_now,week&type=widget, appended to the server URL
        // read at construction.
        super(Method.GET, poi.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=advanced_now,week&type=%s",
                                poi.getPinpointCoordinate().getCoordinateStringForUrl(),  "widget") :
                        String.format("/met/v2/poi-info/%s?sets=advanced_now,week&type=%s",
                                poi.getId(), "widget"),
                LocationModelAdvancedNowWeek.class, listener, errorListener);

        // Volley then bypasses its cache for this request, so each call goes to the network.
        setShouldCache(false);
        setPriority(Priority.IMMEDIATE); //widget data requests go first

    }
    
    @Override
    public void deliverError(VolleyError error) {

        NetworkUtils.log("GetWidgetData", "deliverError");

        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            NetworkUtils.log("GetWidgetData", "deliverError " + new String(error.networkResponse.data));
        }

        super.deliverError(error);

    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getWidgetHeaders(false);
    }

    @Override
    protected Response<LocationModelAdvancedNowWeek> parseNetworkResponse(NetworkResponse response) {
        NetworkUtils.log(TAG, "parseNetworkResponse");

        Response<LocationModelAdvancedNowWeek> parsed = super.parseNetworkResponse(response);

        (parsed.result).setActive(true);
        (parsed.result).parseInfoFields();


        return parsed;
    }

}
