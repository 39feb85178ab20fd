/*
 * Volley GET request that searches community users by a text string and returns at most five
 * results per page. When a last known device location exists, its coordinates are appended as an
 * extra path segment.
 */
package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.Response;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.user.SearchUserResultModel;

public class GetSearchUser extends MorecastRequest<SearchUserResultModel> {

    public GetSearchUser(String searchString, Response.Listener<SearchUserResultModel> listener, Response.ErrorListener errorListener) {
        // Reads the last known location twice, once to test it and once to build the URL. The
        // search text is URI-encoded, so "a b" becomes "/community/search/a%20b?page_size=5" when
        // there is no location.
        super(
                Method.GET,
                (MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() != null)
                        ? String.format("/community/search/%s/%s", Uri.encode(searchString), LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation())) + "?page_size=5"
                        : String.format("/community/search/%s", Uri.encode(searchString)) + "?page_size=5",
                SearchUserResultModel.class,
                listener,
                errorListener);
        // Tracks the unformatted path template, so every search is counted under one key whatever
        // the text or location.
        MyApplication.get().trackApiCall("/community/search/%s/%s");
    }
}
