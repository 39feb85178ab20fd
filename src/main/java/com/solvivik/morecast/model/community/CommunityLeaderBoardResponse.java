/*
 * Maps a leaderboard JSON response through Gson into four fields: an array of leader rows, a list
 * of available entries, and the requesting user's own likes count and self value. Only leaders and
 * available have setters, so the other two fields change only through deserialization.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CommunityLeaderBoardResponse implements Serializable {

    @Expose
    @SerializedName("leaders")
    private CommunityLeaderBoardUser[] leaders;

    @Expose
    @SerializedName("available")
    private List<CommunityLeaderBoardAvailableModel> available;

    @Expose
    @SerializedName("self_likes")
    private int selfLikes;

    @Expose
    @SerializedName("self")
    private Integer self;

    public List<CommunityLeaderBoardAvailableModel> getAvailable() {
        return available;
    }

    public void setAvailable(List<CommunityLeaderBoardAvailableModel> available) {
        this.available = available;
    }

    public CommunityLeaderBoardUser[] getLeaders() {
        return leaders;
    }

    public void setLeaders(CommunityLeaderBoardUser[] leaders) {
        this.leaders = leaders;
    }

    public Integer getSelf() {
        return self;
    }

    public int getSelfLikes() {
        return selfLikes;
    }

    @Override
    public String toString() {
        return "CommunityLeaderBoardResponse{" +
                "available=" + available +
                ", leaders=" + Arrays.toString(leaders) +
                '}';
    }

}
