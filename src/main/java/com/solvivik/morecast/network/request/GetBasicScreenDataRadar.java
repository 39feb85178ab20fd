/*
 * Loads the full forecast sets for one searched place as a LocationModel. It picks the pinpoint
 * endpoint for coordinate items and the POI endpoint for all others, and it parses the model's
 * info fields before delivery.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;

public class GetBasicScreenDataRadar extends MorecastRequest<LocationModel> {

    private PoiPinpointModel searchItem;

    public GetBasicScreenDataRadar(PoiPinpointModel item, Response.Listener<LocationModel> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week", item.getPinpointCoordinate().getCoordinateStringForUrl())
                        : String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week", item.getId()), LocationModel.class, listener, errorListener);
        // The unformatted template is tracked, so analytics count calls per endpoint rather than
        // per place.
        MyApplication.get().trackApiCall(item.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week");
        this.searchItem = item;
    }

    @Override
    protected Response<LocationModel> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModel> data = super.parseNetworkResponse(response);
        // Volley calls parseNetworkResponse on its worker thread, so the info fields are already
        // parsed when the listener receives the model.
        data.result.parseInfoFields();
        return data;
    }

}
