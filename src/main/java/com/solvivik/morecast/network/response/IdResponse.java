package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a create call: the id of the created item.
 */
public class IdResponse {

    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
