package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.FourteenDaysModel;

/**
 * Loads the 14-day forecast of a pinpoint or POI.
 */
public class GetFourteenDaysData extends MorecastRequest<FourteenDaysModel> {

    public GetFourteenDaysData(PoiPinpointModel item, Response.Listener<FourteenDaysModel> listener, Response.ErrorListener errorListener) {
        // A pinpoint is addressed by its coordinate, a POI by its id.
        super(Method.GET, item.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=14days", item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=14days", item.getId()),
                FourteenDaysModel.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<FourteenDaysModel> parseNetworkResponse(NetworkResponse response) {
        Response<FourteenDaysModel> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
