package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.base.LocationModel;

/**
 * Carries the user's favourite locations in server order.
 */
public class EventGetHomeScreenListDataSuccess extends DataEvent<LocationModel[]> {

    public EventGetHomeScreenListDataSuccess(LocationModel[] data) {
        super(data);
    }
}
