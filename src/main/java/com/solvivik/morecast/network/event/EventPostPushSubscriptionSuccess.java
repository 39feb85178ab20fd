package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;

/**
 * Carries the server's answer to a push subscription.
 */
public class EventPostPushSubscriptionSuccess extends DataEvent<PostPushSubscriptionResponse> {

    public EventPostPushSubscriptionSuccess(PostPushSubscriptionResponse data) {
        super(data);
    }
}
