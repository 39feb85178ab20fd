/*
 * Event whose DataEvent payload is an array of FollowResponse objects.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.FollowResponse;

public class EventPostFollowUserSuccess extends DataEvent<FollowResponse[]> {

	public EventPostFollowUserSuccess(FollowResponse[] data) {
		super(data);
	}

}
