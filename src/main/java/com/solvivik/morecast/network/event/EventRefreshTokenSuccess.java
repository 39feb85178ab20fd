package com.solvivik.morecast.network.event;

/**
 * Event with no payload; the new token is stored in the DataProvider.
 */
public class EventRefreshTokenSuccess {

    public EventRefreshTokenSuccess() {
    }
}
