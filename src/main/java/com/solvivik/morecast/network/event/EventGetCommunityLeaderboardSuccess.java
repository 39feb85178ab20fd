/*
 * Event carrying a CommunityLeaderBoardResponse, passed unchanged to the DataEvent superclass.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;

public class EventGetCommunityLeaderboardSuccess extends DataEvent<CommunityLeaderBoardResponse> {

	public EventGetCommunityLeaderboardSuccess(CommunityLeaderBoardResponse data) {
		super(data);
	}

}
