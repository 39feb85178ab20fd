/*
 * Changes the user's push notification subscription with a PATCH whose JSON body MorecastRequest
 * builds with Gson from the four exposed fields, under the names in the block comment. Gson skips
 * null fields by default, so only values given to a constructor appear in the body.
 */
package com.solvivik.morecast.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    /*
      "n_type": string,
      "tzinfo": string,
      "coordinates": string,
      "n_time": string
    */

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

    /**
     * Only n_type is set, so the body carries just the n_type key.
     */
    public PatchNotificationPushSubscription(String n_type, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);

        this.n_type = n_type;
    }

    /**
     * The arguments come in the order n_time, tzinfo, coordinates, which differs from the field
     * order; each is assigned by name.
     */
    public PatchNotificationPushSubscription(String n_type, String n_time, String tzinfo, String coordinates, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);

        this.n_type = n_type;
        this.n_time = n_time;
        this.coordinates = coordinates;
        this.tzinfo = tzinfo;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }


}
