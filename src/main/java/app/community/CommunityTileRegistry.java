/*
 * Maps each community tile type string to the model class that represents that tile. The five
 * feed-style types share one feed class, and each remaining type has its own class. The map is
 * filled once, in the static initializer, when the class loads.
 */
package app.community;

import com.solvivik.morecast.model.community.CommunityTileAdvertisement;
import com.solvivik.morecast.model.community.CommunityTileChampion;
import com.solvivik.morecast.model.community.CommunityTileFeed;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;

import java.util.HashMap;

public abstract class CommunityTileRegistry {

    /**
     * Raw, public and mutable map, so a lookup returns an untyped Object that callers must cast to
     * Class, and any code can add or replace entries.
     */
    public static HashMap tilesByType;

    static {
        tilesByType = new HashMap();
        tilesByType.put("mostviewedalert", CommunityTileFeed.class);
        tilesByType.put("mostlikedalert", CommunityTileFeed.class);
        tilesByType.put("mostcommentedalert", CommunityTileFeed.class);
        tilesByType.put("mostrecentalert", CommunityTileFeed.class);
        tilesByType.put("mostlikedwebcam", CommunityTileFeed.class);
        tilesByType.put("leaderboard", CommunityTileLeaderboardPreview.class);
        tilesByType.put("previouschampion", CommunityTileChampion.class);
        tilesByType.put("profilesummary", CommunityTileProfileSummary.class);
        tilesByType.put("advertisement", CommunityTileAdvertisement.class);
    }

}
