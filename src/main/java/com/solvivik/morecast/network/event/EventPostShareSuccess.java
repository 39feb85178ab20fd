package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.ShareResponse;

/**
 * Carries the server's answer to a share upload.
 */
public class EventPostShareSuccess extends DataEvent<ShareResponse> {

    public EventPostShareSuccess(ShareResponse data) {
        super(data);
    }
}
