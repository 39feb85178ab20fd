/*
 * Fetches only the current basic conditions for one location as a GET, with the caller choosing
 * the type query value, and maps the JSON answer onto LocationModelBasicNow. It shares the widget
 * header set, uncached immediate priority and post-parse steps of the other widget requests. It
 * also turns a linkage error thrown during Gson parsing into an error response.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelBasicNow;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.util.Map;

public class GetWidgetDataBasicNow extends MorecastRequest<LocationModelBasicNow> {

    public GetWidgetDataBasicNow(PoiPinpointModel poi,
                                 String contentSet, // value of the "type" query parameter
                                 Response.Listener<LocationModelBasicNow> listener, Response.ErrorListener errorListener) {
        // contentSet is inserted as given; e.g. "widget" on a pinpoint yields
        // /met/v2/pinpoint-info/<coordinate>?sets=basic_now&type=widget.
        super(Method.GET, poi.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=basic_now&type=%s",
                                poi.getPinpointCoordinate().getCoordinateStringForUrl(), contentSet) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now&type=%s",
                                poi.getId(), contentSet),
                LocationModelBasicNow.class, listener, errorListener);

        setShouldCache(false);
        setPriority(Priority.IMMEDIATE);

    }


    @Override
    public void deliverError(VolleyError error) {

        NetworkUtils.log("GetWidgetDataBasicNow.deliverError");

        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            NetworkUtils.log("GetWidgetDataBasicNow.deliverError " + new String(error.networkResponse.data));
        }

        // The base class logs again and, on a 403 or AuthFailureError, parks this request and
        // invalidates the token before notifying the listener.
        super.deliverError(error);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getWidgetHeaders(false);
    }

    @Override
    protected Response<LocationModelBasicNow> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelBasicNow> parsed = null;

        NetworkUtils.log("GetWidgetDataBasicNow.parseNetworkResponse");

        // MorecastRequest.parseNetworkResponse catches only Exception, and
        // IncompatibleClassChangeError is an Error, so without this catch it would escape parsing;
        // here it is logged and handed to the error listener as a VolleyError.
        try {
            parsed = super.parseNetworkResponse(response);
        } catch (IncompatibleClassChangeError ex) {
            NetworkUtils.logException(ex);
            VolleyError volleyError = new VolleyError("Fatal Exception: java.lang.IncompatibleClassChangeError\nCouldn't find com" +
                    ".google.gson.annotations.SerializedName.value");
            return Response.error(volleyError);
        }

        (parsed.result).setActive(true);
        (parsed.result).parseInfoFields();


        return parsed;
    }

}
