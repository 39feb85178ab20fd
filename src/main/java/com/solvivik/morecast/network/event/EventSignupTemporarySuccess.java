package com.solvivik.morecast.network.event;

/**
 * Event with no payload; the temporary user is stored in the DataProvider.
 */
public class EventSignupTemporarySuccess {

    public EventSignupTemporarySuccess() {
    }
}
