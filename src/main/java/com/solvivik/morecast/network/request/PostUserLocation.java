package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.PostUserLocationResponse;

/**
 * Adds a location to the user's favourites (or sets it as home). The coordinate is "lon lat".
 * The answer holds the new location's id.
 */
public class PostUserLocation extends MorecastRequest<PostUserLocationResponse> {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("pinpoint_coordinate")
    String coordinate;

    @Expose
    @SerializedName("pinpoint_name")
    String pinpointName;

    @Expose
    @SerializedName("is_home")
    boolean isHome;

    public PostUserLocation(String name, String coordinate, String pinpointName, boolean isHome,
                            Response.Listener<PostUserLocationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/user-locations", PostUserLocationResponse.class, listener, errorListener);
        this.name = name;
        this.coordinate = coordinate;
        this.pinpointName = pinpointName;
        this.isHome = isHome;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
