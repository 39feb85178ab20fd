/*
 * Event with an untyped Object as its DataEvent payload.
 */
package com.solvivik.morecast.network.event;

public class EventGetNearbyWebcamsSuccess extends DataEvent<Object> {
    public EventGetNearbyWebcamsSuccess(Object data) {
        super(data);
    }
}
