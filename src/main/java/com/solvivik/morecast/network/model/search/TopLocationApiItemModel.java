package com.solvivik.morecast.network.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.model.search.SearchApiPoiItem;

import java.util.ArrayList;

/**
 * The most searched locations of a country, offered during onboarding.
 */
public class TopLocationApiItemModel {

    @Expose
    @SerializedName("pois")
    private ArrayList<SearchApiPoiItem> pois = new ArrayList<SearchApiPoiItem>();

    public ArrayList<SearchApiPoiItem> getPoiItems() {
        return pois;
    }
}
