package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.SignupModel;

/**
 * Carries the user created or found by a social network signup.
 */
public class EventPostSignupSocialNetworkSuccess extends DataEvent<SignupModel> {

    public EventPostSignupSocialNetworkSuccess(SignupModel data) {
        super(data);
    }
}
