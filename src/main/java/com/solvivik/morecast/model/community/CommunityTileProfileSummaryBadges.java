/*
 * Holds a user's earned badges and the badges still to earn, each grouped under string keys into
 * lists of BadgeModel, as Gson reads them from the badges and next_badges objects.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.user.BadgeModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CommunityTileProfileSummaryBadges implements Serializable{

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("badges")
    private HashMap<String,List<BadgeModel>> currentBadges;

    @Expose
    @SerializedName("next_badges")
    private HashMap<String,List<BadgeModel>> nextBadges;

    public HashMap<String,List<BadgeModel>> getCurrentBadges() {
        return currentBadges;
    }

    public HashMap<String,List<BadgeModel>> getNextBadges() {
        return nextBadges;
    }

    /**
     * Relies on HashMap.toString, so a map prints as {key=[...]} and an absent map prints as
     * "null".
     */
    public String toString() {
        String string = "current badges: " + getCurrentBadges() + " next: " + getNextBadges();
        return string;
    }
}
