package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.IdResponse;

/**
 * Publishes a post (alert) at a position, with an optional picture as Base64 JPEG. The answer
 * holds the new post's id.
 */
public class PostAlert extends MorecastRequest<IdResponse> {

    @Expose
    @SerializedName("text")
    String text;

    @Expose
    @SerializedName("category")
    String category;

    @Expose
    @SerializedName("latitude")
    String latitude;

    @Expose
    @SerializedName("longitude")
    String longitude;

    @Expose
    @SerializedName("privacy_level")
    String privacyLevel;

    @Expose
    @SerializedName("image")
    String image;

    public PostAlert(String text, String category, String latitude, String longitude, String privacyLevel, Bitmap bitmap,
                     Response.Listener<IdResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/alerts", IdResponse.class, listener, errorListener);
        this.text = text;
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.privacyLevel = privacyLevel;
        this.image = PatchUserPictures.toBase64Jpeg(bitmap);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
