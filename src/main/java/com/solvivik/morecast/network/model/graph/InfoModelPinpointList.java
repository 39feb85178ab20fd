package com.solvivik.morecast.network.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Info block of a pinpoint: one group of value series per pinpoint, each series a list of values.
 */
public class InfoModelPinpointList implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("values")
    private List<List<List<Double>>> values = new ArrayList<List<List<Double>>>();

    @Expose
    @SerializedName("starttime")
    private String starttime;

    public List<List<List<Double>>> getValues() {
        return values;
    }
}
