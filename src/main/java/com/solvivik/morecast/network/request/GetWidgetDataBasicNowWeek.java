/*
 * Fetches current basic conditions together with the week forecast for a pinpoint or POI for a
 * widget, and maps the JSON answer onto LocationModelBasicNowWeek. It follows the same flow as the
 * other widget requests: widget headers with a bearer token, no Volley cache, immediate priority,
 * and a model marked active with its info fields parsed after Gson mapping.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.util.Map;

public class GetWidgetDataBasicNowWeek extends MorecastRequest<LocationModelBasicNowWeek> {

    public GetWidgetDataBasicNowWeek(PoiPinpointModel poi, Response.Listener<LocationModelBasicNowWeek> listener,
                                     Response.ErrorListener errorListener) {
        super(Method.GET, poi.isPinPoint() ?
                String.format("/met/v2/pinpoint-info/%s?sets=basic_now,week&type=%s",
                        poi.getPinpointCoordinate().getCoordinateStringForUrl(),  "widget") :
                String.format("/met/v2/poi-info/%s?sets=basic_now,week&type=%s",
                poi.getId(), "widget"),
                LocationModelBasicNowWeek.class, listener, errorListener);

        setShouldCache(false);
        setPriority(Priority.IMMEDIATE); //widget data requests go first
        
    }

    @Override
    public void deliverError(VolleyError error) {

        NetworkUtils.log("GetWidgetDataBasicNowWeek.deliverError");

        // The server's error body, decoded with the platform default charset, is logged only when
        // a response with data exists, as on an HTTP error status but not on a timeout.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            NetworkUtils.log("GetWidgetDataBasicNowWeek.deliverError " + new String(error.networkResponse.data));
        }

        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // false picks the widget user agent instead of the ongoing notification's.
        return getWidgetHeaders(false);
    }

    @Override
    protected Response<LocationModelBasicNowWeek> parseNetworkResponse(NetworkResponse response) {
        NetworkUtils.log("GetWidgetDataBasicNowWeek.parseNetworkResponse");

        Response<LocationModelBasicNowWeek> parsed = super.parseNetworkResponse(response);

        (parsed.result).setActive(true);
        (parsed.result).parseInfoFields();


        return parsed;
    }

}
