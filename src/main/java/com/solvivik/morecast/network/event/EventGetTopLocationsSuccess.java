package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.search.TopLocationApiItemModel;

/**
 * Carries the top locations of a country.
 */
public class EventGetTopLocationsSuccess extends DataEvent<TopLocationApiItemModel> {

    public EventGetTopLocationsSuccess(TopLocationApiItemModel data) {
        super(data);
    }
}
