package com.solvivik.morecast.network.event;

import com.solvivik.morecast.model.search.SearchApiItemModel;

/**
 * Carries the search result.
 */
public class EventGetSearchDataSuccess extends DataEvent<SearchApiItemModel> {

    public EventGetSearchDataSuccess(SearchApiItemModel data) {
        super(data);
    }
}
