/*
 * Event carrying one AlertModel as its DataEvent payload.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetWebcamAlertSuccess extends DataEvent<AlertModel> {
    public EventGetWebcamAlertSuccess(AlertModel data) {
        super(data);
    }
}
