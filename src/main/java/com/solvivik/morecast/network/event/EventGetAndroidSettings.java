package com.solvivik.morecast.network.event;

import org.json.JSONObject;

/**
 * Carries the settings as raw JSON, to be parsed by subscribers.
 */
public class EventGetAndroidSettings extends DataEvent<JSONObject> {


    public EventGetAndroidSettings(JSONObject data) {
        super(data);
    }
}
