package com.solvivik.morecast.network.event;

import com.solvivik.morecast.globe.redbullvideos.RedBullVideoLocationModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Filled with the raw body of the clustered video locations request (a JSON array).
 */
public class EventGetRedBullLocationsSuccess extends DataEvent<String> {

    public EventGetRedBullLocationsSuccess(String data) {
        super(data);
    }

    /**
     * Null when the body is missing or not a JSON array.
     */
    public RedBullVideoLocationModel[] getLocations() {
        if (getData() == null) {
            return null;
        }
        try {
            return RedBullVideoLocationModel.redBullVideoLocationModelArrayFromJSONArray(new JSONArray(getData()));
        } catch (JSONException e) {
            NetworkUtils.logException(e);
            return null;
        }
    }
}
