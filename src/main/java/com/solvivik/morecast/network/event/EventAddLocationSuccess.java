package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.PostUserLocationResponse;

/**
 * Carries the server's answer to adding a user location.
 */
public class EventAddLocationSuccess extends DataEvent<PostUserLocationResponse> {

    public EventAddLocationSuccess(PostUserLocationResponse data) {
        super(data);
    }
}
