package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.OnBackPressedListener;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.search.SearchApiPoiItem;
import com.solvivik.morecast.ui.fragment.SearchLocationFragment;

/**
 * Hosts SearchLocationFragment: picks a location to add as favourite or home. The caller passes the
 * SearchLocationFragment.SearchType ordinal as "extra_search_type" and gets the pick back as the result.
 */
public class SearchLocationActivity extends BaseActivity {

    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (savedInstanceState == null) {
            int searchType = getIntent().getIntExtra(SearchLocationFragment.EXTRA_SEARCH_TYPE, SearchLocationFragment.SearchType.AddFavorite.ordinal());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.searchContainer, SearchLocationFragment.newInstance(searchType))
                    .commit();
        }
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
     * This screen has no map to move to the item; the fragment already shows it as the selection.
     */
    public void onSearchItemSelected(SearchApiPoiItem item) {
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
