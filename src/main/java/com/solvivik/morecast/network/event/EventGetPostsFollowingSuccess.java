/*
 * Event whose DataEvent payload is an array of UserProfileModel objects given to the constructor.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.user.UserProfileModel;

public class EventGetPostsFollowingSuccess extends DataEvent<UserProfileModel[]> {
    /**
     * @param data Following userProfile model
     */
    public EventGetPostsFollowingSuccess(UserProfileModel[] data) {
        super(data);
    }
}
