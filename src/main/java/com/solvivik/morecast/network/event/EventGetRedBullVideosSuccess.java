package com.solvivik.morecast.network.event;

import com.solvivik.morecast.globe.redbullvideos.RedBullVideosResponse;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled with the raw body of a video page request (a JSON object with the videos and the link
 * to the next page).
 */
public class EventGetRedBullVideosSuccess extends DataEvent<String> {

    public EventGetRedBullVideosSuccess(String data) {
        super(data);
    }

    /**
     * Null when the body is missing or not a JSON object.
     */
    public RedBullVideosResponse getVideosResponse() {
        if (getData() == null) {
            return null;
        }
        try {
            return RedBullVideosResponse.fromJson(new JSONObject(getData()));
        } catch (JSONException e) {
            NetworkUtils.logException(e);
            return null;
        }
    }
}
