/*
 * Tile that previews two leaderboards, current and last month, each an array of preview cells,
 * plus a "more" string, all read by Gson. toString walks both arrays to build a multi-line dump.
 */
package com.solvivik.morecast.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityTileLeaderboardPreview extends CommunityTile{

    @Expose
    @SerializedName("last_month")
    private CommunityTileLeaderboardPreviewCell[] lastMonthLeaders;

    @Expose
    @SerializedName("current")
    private CommunityTileLeaderboardPreviewCell[] currentLeaders;

    @Expose
    @SerializedName("more")
    private String more;

    public String getMore() {
        return more;
    }

    public CommunityTileLeaderboardPreviewCell[] getLastMonthLeaders() {
        return lastMonthLeaders;
    }

    public CommunityTileLeaderboardPreviewCell[] getCurrentLeaders() {
        return currentLeaders;
    }

    public String toString() {
        // A null array leaves its section empty. A null element inside an array throws
        // NullPointerException at its toString call.
        String currentLeadersString = new String();
        if (getCurrentLeaders() != null) {
            for (int i = 0; i < getCurrentLeaders().length; i++) {
                currentLeadersString += getCurrentLeaders()[i].toString() + "\n";
            }
        }
        String lastMonthLeadersString = new String();
        if (getLastMonthLeaders() != null) {
            for (int i = 0; i < getLastMonthLeaders().length; i++) {
                lastMonthLeadersString += getLastMonthLeaders()[i].toString() + "\n";
            }
        }

        // For example, two current cells a and b with a null last-month array give "...more:
        // x\ncurrent:\na\nb\n lastMonth:\n".
        String string = "tileId: " + getTileId() + " name: " + getName() + " more: " + getMore()
                + "\ncurrent:\n" + currentLeadersString + " lastMonth:\n" + lastMonthLeadersString;
        return string;
    }

}
