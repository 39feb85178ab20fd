/*
 * One user row inside a leaderboard preview tile, holding id, name, image URL and rank, each read
 * by Gson from its JSON key.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityTileLeaderboardPreviewCell implements Serializable{

    /**
     * A fixed version id keeps Java-serialized cells readable across recompiles as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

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
     * This is boxed, so a row sent without rank holds null, which toString prints as "null".
     */
    @Expose
    @SerializedName("rank")
    private Integer rank;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public Integer getRank() {
        return rank;
    }

    @Override
    public String toString() {
        String string = "userName: " + getUserName() + " userImageURL " + getUserImageURL() + " userId: " + getUserId()
                + " rank: " + getRank();
        return string;
    }

}
