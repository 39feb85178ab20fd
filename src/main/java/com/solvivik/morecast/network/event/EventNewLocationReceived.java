/*
 * Event without data; its constructor takes no arguments.
 */
package com.solvivik.morecast.network.event;

public class EventNewLocationReceived {

    public EventNewLocationReceived() {

    }
}
