package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Ends a notification subscription of a type (e.g. "daily_weather", "weekend_weather",
 * "message_center").
 */
public class DeleteNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    public DeleteNotificationPushSubscription(String type, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, "/community/profile/manage-subscription/" + type, MorecastResponse.class, listener, errorListener);
    }
}
