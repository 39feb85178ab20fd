/*
 * Holds a CommunityLeaderBoardResponse as its inherited value, adding no members.
 */
package holders;

import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;

public class LeaderboardEvent extends GenericResponseEvent {

    public LeaderboardEvent(CommunityLeaderBoardResponse value) {
        super(value);
    }
}
