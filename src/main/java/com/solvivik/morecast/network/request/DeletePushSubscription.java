package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Removes the device's push token.
 */
public class DeletePushSubscription extends MorecastRequest<MorecastResponse> {

    public DeletePushSubscription(String token, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/profile/push-subscription/" + token, MorecastResponse.class, listener, errorListener);
    }
}
