/*
 * Callback through which an adapter reports a tapped search result.
 */
package com.solvivik.morecast.ui.adapter;

import com.solvivik.morecast.model.search.SearchApiPoiItem;

public interface ISearchPlacesAdapterDelegate {
    public void onItemClicked(SearchApiPoiItem item);
}
