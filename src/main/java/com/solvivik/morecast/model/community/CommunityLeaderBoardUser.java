/*
 * Represents one leaderboard row read by Gson: user id, name, image URL, rank, thanks count and a
 * list of alerts. It also keeps a local follow flag that callers set after parsing.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.AlertModel;

import java.io.Serializable;
import java.util.List;

public class CommunityLeaderBoardUser implements Serializable {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("user_image")
    private String userImageURL;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("rank")
    private Integer rank;
    /**
     * Like rank, this is a boxed Integer, so a missing key yields null, and unboxing that null to
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("thanks_count")
    private Integer thanksCount;

    @Expose
    @SerializedName("alerts")
    private List<AlertModel> alerts;

    private boolean isFollowedByUser;

    public List<AlertModel> getAlerts() {
        return alerts;
    }

    public Integer getThanksCount() {
        return thanksCount;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public boolean isFollowedByUser() {
        return isFollowedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        isFollowedByUser = followedByUser;
    }

    @Override
    public String toString() {
        // The first alert is shown only when alerts is non-null and non-empty. Also, the
        // value labelled first_alert_id is actually the alert's image.
        String firstAlert = (getAlerts() == null || getAlerts().isEmpty()) ? null : getAlerts().get(0).getImage();
        // For example, rank 3, id u1, name Ann and no alerts give "rank: 3 user: u1 Ann
        // first_alert_id: null".
        String string = "rank: " + getRank() + " user: " + getUserId() + " " + getUserName() + " first_alert_id: " + firstAlert;
        return string;
    }
}
