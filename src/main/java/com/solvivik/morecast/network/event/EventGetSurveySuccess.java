/*
 * Event carrying a String array as its payload.
 */
package com.solvivik.morecast.network.event;

public class EventGetSurveySuccess extends DataEvent<String[]> {

    public EventGetSurveySuccess(String[] surveyCatOptions) {
        super(surveyCatOptions);
    }
}
