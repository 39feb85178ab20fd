/*
 * Event whose DataEvent payload is an array of CommunityTile objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.community.CommunityTile;

public class EventGetCommunityHomescreenDataSuccess extends DataEvent<CommunityTile[]> {

	public EventGetCommunityHomescreenDataSuccess(CommunityTile[] data) {
		super(data);
	}

}
