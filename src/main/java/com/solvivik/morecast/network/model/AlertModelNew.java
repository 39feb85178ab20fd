package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.AlertModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the community feed: the posts and the link of the next page (null on the last page).
 */
public class AlertModelNew {

    @Expose
    @SerializedName("data")
    private List<AlertModel> data = new ArrayList<AlertModel>();

    @Expose
    @SerializedName("next")
    private String next;

    public List<AlertModel> getData() {
        return data;
    }

    public String getNext() {
        return next;
    }
}
