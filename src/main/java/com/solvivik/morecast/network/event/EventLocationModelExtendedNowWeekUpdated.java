/*
 * Event without data that DataProvider posts after storing a new extended now-week model.
 */
package com.solvivik.morecast.network.event;

public class EventLocationModelExtendedNowWeekUpdated {

    public EventLocationModelExtendedNowWeekUpdated() {

    }
}
