/*
 * Callback interface with one method that receives a picked search POI item.
 */
package app.ui.adapter;

import com.solvivik.morecast.model.search.SearchApiPoiItem;

public interface PoiSelectionListener {

    public void onPoiPicked (SearchApiPoiItem item);

}
