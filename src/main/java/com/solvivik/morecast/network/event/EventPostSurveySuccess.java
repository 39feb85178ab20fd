package com.solvivik.morecast.network.event;

/**
 * Event with no payload, posted after a survey answer was sent.
 */
public class EventPostSurveySuccess {

    public EventPostSurveySuccess() {
    }
}
