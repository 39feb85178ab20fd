package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

/**
 * Answer to adding a user location: the id of the new location. The coordinate is not part of
 * the answer; the caller attaches the point it asked for.
 */
public class PostUserLocationResponse {

    @Expose
    @SerializedName("id")
    private String id;

    private transient MapCoordinateModel coordinateModel;

    public String getId() {
        return id;
    }

    public MapCoordinateModel getCoordinateModel() {
        return coordinateModel;
    }

    public void setCoordinateModel(MapCoordinateModel coordinateModel) {
        this.coordinateModel = coordinateModel;
    }

    @Override
    public String toString() {
        return "PostUserLocationResponse{id=" + id + "}";
    }
}
