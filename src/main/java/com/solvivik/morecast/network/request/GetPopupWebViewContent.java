package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.PopupWebViewContentModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

/**
 * Loads the active in-app messages (popup web views) for a country and, if given, a position.
 */
public class GetPopupWebViewContent extends MorecastRequest<PopupWebViewContentModel[]> {

    public GetPopupWebViewContent(MapCoordinateModel coordinate, String countryCode, Response.Listener<PopupWebViewContentModel[]> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.GET, "/app/web-content/active?country=" + countryCode
                        + (coordinate != null ? "&coordinate=" + coordinate.getCoordinateStringForUrl() : ""),
                PopupWebViewContentModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
