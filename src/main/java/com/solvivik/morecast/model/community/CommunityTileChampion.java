/*
 * Tile that features a single user: id, name, image and thanks count, plus a tile image URL and a
 * "more" string. Gson reads all of these on top of the base tile fields.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityTileChampion extends CommunityTile {

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_image")
    private String userImageURL;

    /**
     * This is a boxed Integer, so an absent thanks key leaves null rather than 0.
     */
    @Expose
    @SerializedName("thanks")
    private Integer thanks;

    @Expose
    @SerializedName("image")
    private String imageURL;

    @Expose
    @SerializedName("more")
    private String more;

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getThanks() {
        return thanks;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getUserName() {
        return userName;
    }

    public String getMore() {
        return more;
    }

    /**
     * Prints the base id and name plus every field declared here, and leaves out country, type and
     * tracking id.
     */
    public String toString() {
        String string = "tileId: " + getTileId() + " name: " + getName() + " userName: " + getUserName() + " userImageURL" + getUserImageURL() + " userId: " + getUserId()
                + " thanks: " + getThanks() + " imageURL: " + getImageURL() + " more: " + getMore();
        return string;
    }

}
