/*
 * Sends a PATCH to the report endpoint for one alert; with no exposed fields, the Gson body built
 * by MorecastRequest is an empty JSON object.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertReport extends MorecastRequest<MorecastResponse> {

    public PatchAlertReport(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/alerts/report/" + alertId, MorecastResponse.class, listener, errorListener);
    }

}
