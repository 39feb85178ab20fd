package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelBasicNowBasic48H;

import java.util.Map;

/**
 * Loads "basic_now" and "basic_48h" of a location for the ongoing notification; sent with the
 * notification's user agent, at IMMEDIATE priority, never cached.
 */
public class GetOnGoingNotificationData extends MorecastRequest<LocationModelBasicNowBasic48H> {

    public GetOnGoingNotificationData(PoiPinpointModel poi, Response.Listener<LocationModelBasicNowBasic48H> listener,
                                      Response.ErrorListener errorListener) {
        super(Method.GET, poi.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h&type=%s",
                                poi.getPinpointCoordinate().getCoordinateStringForUrl(), "notification") :
                        String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h&type=%s", poi.getId(), "notification"),
                LocationModelBasicNowBasic48H.class, listener, errorListener);
        setShouldCache(false);
        setPriority(Priority.IMMEDIATE);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getWidgetHeaders(true);
    }

    @Override
    protected Response<LocationModelBasicNowBasic48H> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelBasicNowBasic48H> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.setActive(true);
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
