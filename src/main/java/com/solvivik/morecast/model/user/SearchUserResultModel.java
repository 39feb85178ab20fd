package com.solvivik.morecast.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.model.search.SearchApiUserItem;

import java.util.ArrayList;

/**
 * Result page of the community user search.
 */
public class SearchUserResultModel {

    @Expose
    @SerializedName("users")
    private ArrayList<SearchApiUserItem> users = new ArrayList<SearchApiUserItem>();

    public ArrayList<SearchApiUserItem> getUsers() {
        return users;
    }
}
