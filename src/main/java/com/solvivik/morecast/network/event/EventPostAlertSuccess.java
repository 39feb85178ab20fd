/*
 * Event whose DataEvent payload is an IdResponse.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.IdResponse;

public class EventPostAlertSuccess extends DataEvent<IdResponse> {

    public EventPostAlertSuccess(IdResponse id) {
        super(id);
    }

}
