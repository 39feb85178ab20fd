/*
 * Base type for community tiles, holding the fields every tile carries: an id, name, country, type
 * string and tracking id, each filled by Gson from its JSON key. The subclasses in this package
 * add the fields for each tile kind and inherit Serializable from here.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityTile implements Serializable {

    /**
     * A fixed version id keeps Java-serialized tiles readable across recompiles as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("tile_id")
    private String tileId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("type")
    private String tileType;

    @Expose
    @SerializedName("tracking_id")
    private String trackingId;

    public String getTileId() {
        return tileId;
    }

    public void setTileId(String tileId) {
        this.tileId = tileId;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getTileType() {
        return tileType;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String toString() {
        String string = "tileId: " + getTileId() + " name: " + getName() + " country: " + getCountry() + " type: " + getTileType()+ " trackingId: " + getTrackingId();
        return string;
    }

}
