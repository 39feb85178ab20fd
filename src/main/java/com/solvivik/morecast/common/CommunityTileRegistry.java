/*
 * Static lookup table from tile type strings to the model classes that represent them, filled once
 * when the class is initialized. Several alert types and the webcam type share the feed model.
 */
package com.solvivik.morecast.common;

import com.solvivik.morecast.model.community.CommunityTileAdvertisement;
import com.solvivik.morecast.model.community.CommunityTileChampion;
import com.solvivik.morecast.model.community.CommunityTileFeed;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;

import java.util.HashMap;

public abstract class CommunityTileRegistry {

    /**
     * Raw map keyed by type string. Looking up an unregistered type returns null, so callers must
     * handle unknown tiles.
     */
    public final static HashMap tileClassByType = new HashMap();

    static {
        tileClassByType.put("mostviewedalert", CommunityTileFeed.class);
        tileClassByType.put("mostlikedalert", CommunityTileFeed.class);
        tileClassByType.put("mostcommentedalert", CommunityTileFeed.class);
        tileClassByType.put("mostrecentalert", CommunityTileFeed.class);

        tileClassByType.put("mostlikedwebcam", CommunityTileFeed.class);

        tileClassByType.put("leaderboard", CommunityTileLeaderboardPreview.class);
        tileClassByType.put("previouschampion", CommunityTileChampion.class);

        tileClassByType.put("profilesummary", CommunityTileProfileSummary.class);

        tileClassByType.put("advertisement", CommunityTileAdvertisement.class);

    }
}
