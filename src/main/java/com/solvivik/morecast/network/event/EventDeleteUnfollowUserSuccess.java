package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after unfollowing a user succeeds.
 */
public class EventDeleteUnfollowUserSuccess {
    public EventDeleteUnfollowUserSuccess() {
        // Create a new Event indicating successfully deleting an unfollow user
    }
}
