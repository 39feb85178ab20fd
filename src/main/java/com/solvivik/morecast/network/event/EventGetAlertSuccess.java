/*
 * Event whose DataEvent payload is a single AlertModel.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetAlertSuccess extends DataEvent<AlertModel> {

    public EventGetAlertSuccess(AlertModel data) {
        super(data);
    }

}
