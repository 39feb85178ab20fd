package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;

/**
 * Registers the device's push token ("fcm" for a Firebase token, "gcm" otherwise).
 */
public class PostPushSubscription extends MorecastRequest<PostPushSubscriptionResponse> {

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("provider")
    String provider;

    public PostPushSubscription(String token, boolean isFirebase, Response.Listener<PostPushSubscriptionResponse> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, "/community/profile/push-subscription", PostPushSubscriptionResponse.class, listener, errorListener);
        this.token = token;
        this.provider = isFirebase ? "fcm" : "gcm";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
