/*
 * Tile carrying one image URL, a list of image strings and a "more" string, which Gson reads in
 * addition to the base tile fields.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityTileFeed extends CommunityTile {

    @Expose
    @SerializedName("image")
    private String imageURL;

    @Expose
    @SerializedName("images")
    private List<String> images;

    @Expose
    @SerializedName("more")
    private String more;

    public String getMore() {
        return more;
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The images list is not part of this text, and any null field prints as "null".
     */
    public String toString() {
        String string = "tileId: " + getTileId() + " name: " + getName() + " imageURL: " + getImageURL() + " more: " + getMore();
        return string;
    }

}
