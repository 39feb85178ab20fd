/*
 * Event carrying an array of AlertModel objects as its payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetPostsMineSuccess  extends DataEvent<AlertModel[]> {

    public EventGetPostsMineSuccess(AlertModel[] data) {
        super(data);
    }

}
