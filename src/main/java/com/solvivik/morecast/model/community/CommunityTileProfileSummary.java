/*
 * Tile summarising one user's profile: name, image, local and global rank with their deltas, a
 * "more" string and a nested badges object, all read by Gson on top of the base tile fields.
 * toString chains into the badges object's own toString.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityTileProfileSummary extends CommunityTile{

    /**
     * This field is filled from request_user_id, not from user_id as in the other user-bearing
     * types here, so changing the serialized name changes which JSON value lands in it.
     */
    @Expose
    @SerializedName("request_user_id")
    private String userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_image")
    private String userImageURL;

    @Expose
    @SerializedName("local_rank")
    private Integer localRank;

    /**
     * The rank and delta fields are boxed Integers, so any key missing from the JSON leaves null,
     * and unboxing such a value throws NullPointerException.
     */
    @Expose
    @SerializedName("local_rank_delta")
    private Integer localRankDelta;

    @Expose
    @SerializedName("global_rank")
    private Integer globalRank;

    @Expose
    @SerializedName("global_rank_delta")
    private Integer globalRankDelta;

    @Expose
    @SerializedName("more")
    private String more;

    @Expose
    @SerializedName("badges")
    private CommunityTileProfileSummaryBadges badges;

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getLocalRank() {
        return localRank;
    }

    public Integer getLocalRankDelta() {
        return localRankDelta;
    }

    public Integer getGlobalRank() {
        return globalRank;
    }

    public Integer getGlobalRankDelta() {
        return globalRankDelta;
    }

    public String getMore() {
        return more;
    }

    public CommunityTileProfileSummaryBadges getBadges() {
        return badges;
    }

    public String toString() {
        // For example, local rank 5 with no delta in the JSON prints "local rank: 5 local delta:
        // null", and a missing badges object prints "badges: null".
        String string = "tileId: " + getTileId() + " name: " + getName() + " userName: " + getUserName() + " userImageURL " + getUserImageURL() + " userId: " + getUserId()
                + " local rank: " + getLocalRank() + " local delta: " + getLocalRankDelta() + " global: " + getGlobalRank() + " getGlobalDelta: " + getGlobalRankDelta()
                + " more: " + getMore() + " badges: " + getBadges();
        return string;
    }
}
