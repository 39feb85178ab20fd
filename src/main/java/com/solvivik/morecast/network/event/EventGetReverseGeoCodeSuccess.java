/*
 * Event carrying a ReverseGeoCodeModel as its DataEvent payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.ReverseGeoCodeModel;

public class EventGetReverseGeoCodeSuccess extends DataEvent<ReverseGeoCodeModel> {

    public EventGetReverseGeoCodeSuccess(ReverseGeoCodeModel data) {
        super(data);
    }
}
