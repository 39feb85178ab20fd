/*
 * Event carrying one AlertModel, handed to the DataEvent superclass as its payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetAlertOnePostSuccess extends DataEvent<AlertModel> {
    public EventGetAlertOnePostSuccess(AlertModel data) {
        super(data);
    }
}
