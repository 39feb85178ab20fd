package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.ShareResponse;

/**
 * Shares a weather picture (Base64 JPEG) with a message, to the community and, as flagged, to
 * Facebook and Twitter, with the texts and link the posts there use.
 */
public class PostShare extends MorecastRequest<ShareResponse> {

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("share_facebook")
    boolean shareFacebook;

    @Expose
    @SerializedName("share_twitter")
    boolean shareTwitter;

    @Expose
    @SerializedName("share_community")
    boolean shareCommunity;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("link")
    String link;

    @Expose
    @SerializedName("picture_url")
    String pictureUrl;

    @Expose
    @SerializedName("default_twitter")
    String defaultTwitter;

    @Expose
    @SerializedName("default_message")
    String defaultMessage;

    public PostShare(String message, boolean shareFacebook, boolean shareTwitter, boolean shareCommunity, Bitmap image,
                     String title, String description, String link, String pictureUrl, String defaultTwitter, String defaultMessage,
                     Response.Listener<ShareResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/share", ShareResponse.class, listener, errorListener);
        this.message = message;
        this.shareFacebook = shareFacebook;
        this.shareTwitter = shareTwitter;
        this.shareCommunity = shareCommunity;
        this.image = PatchUserPictures.toBase64Jpeg(image);
        this.title = title;
        this.description = description;
        this.link = link;
        this.pictureUrl = pictureUrl;
        this.defaultTwitter = defaultTwitter;
        this.defaultMessage = defaultMessage;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
