/*
 * Holds one entry of a leaderboard's "available" list: a link paired with an epoch value. Gson
 * reads both from the JSON keys named in the annotations, and both are kept as strings.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityLeaderBoardAvailableModel implements Serializable {

    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("epoch")
    private String epoch;

    public String getLink() {
        return link;
    }

    public String getEpoch() {
        return epoch;
    }

    @Override
    public String toString() {
        return "CommunityLeaderBoardAvailableModel{" +
                "link='" + link + '\'' +
                ", date='" + epoch + '\'' +
                '}';
    }
}
