package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.request.WidgetRequest;

/**
 * Carries the widget request whose data has arrived, so it can leave the pending list.
 */
public class EventWidgetDataLoadSuccess extends DataEvent<WidgetRequest> {

    public EventWidgetDataLoadSuccess(WidgetRequest data) {
        super(data);
    }
}
