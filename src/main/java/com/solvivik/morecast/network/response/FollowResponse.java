package com.solvivik.morecast.network.response;

/**
 * Answer to following a user (one entry per follow); callers only need the success, so no field is read.
 */
public class FollowResponse {
}
