/*
 * Event carrying a raw JSONObject as its payload.
 */
package com.solvivik.morecast.network.event;

import org.json.JSONObject;

public class EventGetRouteInfoSuccess  extends DataEvent<JSONObject> {

    public EventGetRouteInfoSuccess(JSONObject data) {
        super(data);
    }
}
