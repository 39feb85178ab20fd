package com.solvivik.morecast.network.event;

import com.solvivik.morecast.globe.lightning.LightningDataSource;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled with the raw body of the lightning request; the lightnings are parsed on demand.
 */
public class EventGetLightningSuccess extends DataEvent<String> {

    public EventGetLightningSuccess(String data) {
        super(data);
    }

    /**
     * Null when the body is missing or not a JSON object.
     */
    public LightningDataSource getLightningDataSource() {
        if (getData() == null) {
            return null;
        }
        try {
            return LightningDataSource.fromJson(new JSONObject(getData()));
        } catch (JSONException e) {
            NetworkUtils.logException(e);
            return null;
        }
    }
}
