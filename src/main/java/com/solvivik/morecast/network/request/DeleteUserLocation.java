package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Removes a location from the user's favourites.
 */
public class DeleteUserLocation extends MorecastRequest<MorecastResponse> {

    public DeleteUserLocation(int locationId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/user-locations/" + locationId, MorecastResponse.class, listener, errorListener);
    }
}
