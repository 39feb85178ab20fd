package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Teaser of the message center: the latest post of each feed (global, local, followed users, own).
 */
public class MessageCenterTeaserPageModel {

    @Expose
    @SerializedName("global")
    private AlertModel global;

    @Expose
    @SerializedName("local")
    private AlertModel local;

    @Expose
    @SerializedName("followed")
    private AlertModel followed;

    @Expose
    @SerializedName("my")
    private AlertModel my;

    public AlertModel getGlobal() {
        return global;
    }

    public AlertModel getLocal() {
        return local;
    }

    public AlertModel getFollowed() {
        return followed;
    }

    public AlertModel getMy() {
        return my;
    }
}
