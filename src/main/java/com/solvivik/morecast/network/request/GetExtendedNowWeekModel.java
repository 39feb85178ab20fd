package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;

/**
 * Loads the extended now and the 7-day (6-hour steps) sets of a position, optionally with the
 * health set.
 */
public class GetExtendedNowWeekModel extends MorecastRequest<LocationModelExtendedNowWeek> {

    public GetExtendedNowWeekModel(double latitude, double longitude, Response.Listener<LocationModelExtendedNowWeek> listener,
                                   Response.ErrorListener errorListener) {
        this(false, latitude, longitude, listener, errorListener);
    }

    public GetExtendedNowWeekModel(boolean withHealth, double latitude, double longitude, Response.Listener<LocationModelExtendedNowWeek> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h%s",
                        LocationUtils.formatCoordinatesForUrl(latitude, longitude), withHealth ? ",health" : ""),
                LocationModelExtendedNowWeek.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModelExtendedNowWeek> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelExtendedNowWeek> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
