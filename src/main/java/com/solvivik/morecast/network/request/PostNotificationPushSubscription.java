package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

/**
 * Starts a notification subscription of a type (e.g. "daily_weather" with its send time "HH:mm",
 * the device's time zone id and the coordinate "lon lat"). Null fields are left out of the body.
 */
public class PostNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    @Expose
    @SerializedName("n_type")
    String n_type;

    @Expose
    @SerializedName("n_time")
    String n_time;

    @Expose
    @SerializedName("coordinates")
    String coordinates;

    @Expose
    @SerializedName("tzinfo")
    String tzinfo;

    public PostNotificationPushSubscription(String n_type, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);
        this.n_type = n_type;
    }

    public PostNotificationPushSubscription(String n_type, String n_time, String tzinfo, String coordinates,
                                            Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);
        this.n_type = n_type;
        this.n_time = n_time;
        this.tzinfo = tzinfo;
        this.coordinates = coordinates;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
