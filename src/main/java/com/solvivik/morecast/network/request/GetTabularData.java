package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.tabular.TabularModel;

/**
 * Loads the tabular forecasts (24 hours, 3, 9 and 14 days) of a pinpoint or POI.
 */
public class GetTabularData extends MorecastRequest<TabularModel> {

    public GetTabularData(PoiPinpointModel item, Response.Listener<TabularModel> listener, Response.ErrorListener errorListener) {
        // A pinpoint is addressed by its coordinate, a POI by its id.
        super(Method.GET, item.isPinPoint() ?
                        String.format("/met/v2/pinpoint-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d", item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d", item.getId()),
                TabularModel.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<TabularModel> parseNetworkResponse(NetworkResponse response) {
        Response<TabularModel> parsed = super.parseNetworkResponse(response);
        if (parsed.isSuccess()) {
            parsed.result.parseInfoFields();
        }
        return parsed;
    }
}
