package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.user.UserProfileModel;

/**
 * Carries the profile of another user, loaded by its public id.
 */
public class EventUserProfileWithIdUpdated extends DataEvent<UserProfileModel> {

    public EventUserProfileWithIdUpdated(UserProfileModel data) {
        super(data);
    }
}
