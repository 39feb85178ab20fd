package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;

/**
 * Loads the meteograms (24 hours, 3, 9 and 14 days) and the sun times of a pinpoint or POI.
 */
public class GetGraphDetailData extends MorecastRequest<GraphDetailModel> {

    public GetGraphDetailData(PoiPinpointModel item, Response.Listener<GraphDetailModel> listener, Response.ErrorListener errorListener) {
        // A pinpoint is addressed by its coordinate, a POI by its id.
        super(Method.GET, item.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d", item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d", item.getId()),
                GraphDetailModel.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<GraphDetailModel> parseNetworkResponse(NetworkResponse response) {
        Response<GraphDetailModel> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
