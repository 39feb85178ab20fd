package com.solvivik.morecast.network.response;

/**
 * Answer to registering a push subscription; callers only need the success, so no field is read.
 */
public class PostPushSubscriptionResponse {
}
