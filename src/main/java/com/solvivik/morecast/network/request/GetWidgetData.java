/*
 * Fetches the now, 48-hour, advanced and week forecast sets for either a pinpoint coordinate or a
 * POI id, uncached and at immediate priority. getHeaders tries to load the user profile before the
 * request is sent. parseNetworkResponse rejects the response if the profile is still missing.
 * Otherwise it marks the LocationModelSimple active and runs parseInfoFields, so listeners get the
 * derived forecast lists already filled. deliverError logs any error body before passing the error
 * on.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.appwidget.UserProfileManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelSimple;

import java.util.Map;

public class GetWidgetData extends MorecastRequest<LocationModelSimple> {

    private static final String TAG = "GetWidgetData";

    public GetWidgetData(PoiPinpointModel poiPinpointModel, Response.Listener<LocationModelSimple> listener, Response.ErrorListener errorListener) {
        // A pinpoint uses its coordinate string in the path and a POI uses its id; both ask for
        // the same four sets.
        super(Request.Method.GET, poiPinpointModel.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week", poiPinpointModel.getPinpointCoordinate().getCoordinateStringForUrl()) : String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week", poiPinpointModel.getId()), LocationModelSimple.class, listener, errorListener);
        MyApplication.get().trackApiCall(poiPinpointModel.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week");
        setShouldCache(false);
        setPriority(Priority.IMMEDIATE);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley calls getHeaders before sending. When no profile is held yet, this asks
        // UserProfileManager for one and ignores the returned value.
        if (MyApplication.get().getUserProfile() == null) {
            UserProfileManager.getInstance().getUserProfile();
        } else {
            Utils.log(TAG, "UserProfile exists!");
        }
        return super.getHeaders();
    }

    @Override
    protected Response<LocationModelSimple> parseNetworkResponse(NetworkResponse response) {
        Utils.log(TAG, "parseNetworkResponse");


        // The profile check is repeated here, so a response that arrives without a loaded profile
        // becomes a VolleyError.
        if (MyApplication.get().getUserProfile() == null) {
            return Response.error(new VolleyError("userProfile couldn't be loaded"));
        }

        Response<LocationModelSimple> locationModelSimpleResponse = super.parseNetworkResponse(response);
        locationModelSimpleResponse.result.setActive(true);
        locationModelSimpleResponse.result.parseInfoFields();

        return locationModelSimpleResponse;
    }

    @Override
    public void deliverError(VolleyError error) {
        Utils.log(TAG, "deliverError");
        if (error != null            &&
            error.networkResponse    != null &&
            error.networkResponse.data   != null) {

            // Decodes the error body with the platform default charset, for logging only.
            String msg = new String(error.networkResponse.data);
            if (msg != null) {
                Utils.log(TAG, "deliverError " + msg);
            }
        }
        super.deliverError(error);
    }
}
