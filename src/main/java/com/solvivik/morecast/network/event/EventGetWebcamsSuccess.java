/*
 * Event with an untyped Object as its payload.
 */
package com.solvivik.morecast.network.event;

public class EventGetWebcamsSuccess extends DataEvent<Object> {
    public EventGetWebcamsSuccess(Object data) {
        super(data);
    }
}
