package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModelV2;

/**
 * Loads the weather of a pinpoint or POI for its detail screen: now, 48 hours, advanced and week.
 */
public class GetBasicScreenData extends MorecastRequest<LocationModelV2> {

    public GetBasicScreenData(PoiPinpointModel item, Response.Listener<LocationModelV2> listener, Response.ErrorListener errorListener) {
        // A pinpoint is addressed by its coordinate, a POI by its id.
        super(Method.GET, item.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week", item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week", item.getId()),
                LocationModelV2.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModelV2> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelV2> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
