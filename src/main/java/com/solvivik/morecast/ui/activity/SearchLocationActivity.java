package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.OnBackPressedListener;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.ui.fragment.MapFragment;
import com.solvivik.morecast.ui.fragment.SearchLocationFragment;

/**
 * Hosts SearchLocationFragment over a MapFragment: picks a location to add as favourite or home, from
 * the search results or by dragging the map (taxi mode). The caller passes the
 * SearchLocationFragment.SearchType ordinal as "extra_search_type" and gets the pick back as the result.
 */
public class SearchLocationActivity extends BaseActivity implements MapFragment.TaxiModeListener {

    private OnBackPressedListener onBackPressedListener;
    private MapFragment mapFragment;
    private SearchLocationFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);

        int searchType = getIntent().getIntExtra(SearchLocationFragment.EXTRA_SEARCH_TYPE, SearchLocationFragment.SearchType.AddFavorite.ordinal());
        mapFragment = MapFragment.newInstance(this, null);
        searchFragment = SearchLocationFragment.newInstance(searchType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mapContainer, mapFragment)
                .replace(R.id.searchContainer, searchFragment)
                .commit();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Moves the map's marker to the item the fragment selected.
     */
    public void onSearchItemSelected(SearchApiPoiItem item) {
        if (item.getMapPos() != null) {
            mapFragment.showMarkerAtPosition(item.getMapPos());
        }
    }

    /**
     * A point picked by dragging the map becomes the fragment's selection.
     */
    @Override
    public void onTaxiModePositionSelected(PoiPinpointModel poiPinpointModel) {
        searchFragment.setSelectedItem(poiPinpointModel);
    }

    /**
     * Returns the picked location ("extra_search_item") and the search type to the caller and closes.
     */
    public void onSearchDone(PoiPinpointModel item, SearchLocationFragment.SearchType searchType) {
        Intent result = new Intent();
        result.putExtra("extra_search_item", item);
        result.putExtra(SearchLocationFragment.EXTRA_SEARCH_TYPE, searchType.ordinal());
        setResult(RESULT_OK, result);
        finish();
    }
}
