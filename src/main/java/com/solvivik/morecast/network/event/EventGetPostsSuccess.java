/*
 * Event whose DataEvent payload is a single AlertModelNew.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.AlertModelNew;

public class EventGetPostsSuccess extends DataEvent<AlertModelNew> {

    public EventGetPostsSuccess(AlertModelNew data) {
        super(data);
    }

}
