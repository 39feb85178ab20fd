package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.ui.fragment.SearchFragment;

/**
 * Hosts the location search (SearchFragment). The caller passes the SearchFragment.SearchType ordinal as
 * "extra_search_type" and gets the picked location back as the activity result.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (savedInstanceState == null) {
            int searchType = getIntent().getIntExtra(SearchFragment.EXTRA_SEARCH_TYPE, SearchFragment.SearchType.NormalScreenOpen.ordinal());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.searchContainer, SearchFragment.newInstance(searchType))
                    .commit();
        }
    }

    /**
     * Returns the pick to the caller and closes: the location ("extra_search_item"), the search type, the
     * response type and the id of the saved favourite ("location_id", null when the pick was not saved).
     */
    public void onSearchDone(PoiPinpointModel item, SearchFragment.SearchType searchType, String locationId) {
        Intent result = new Intent();
        result.putExtra("extra_search_item", item);
        result.putExtra(SearchFragment.EXTRA_SEARCH_TYPE, searchType.ordinal());
        result.putExtra(SearchFragment.EXTRA_SEARCH_RESPONSE_TYPE, SearchFragment.SearchResponseType.Search.ordinal());
        result.putExtra("location_id", locationId);
        setResult(RESULT_OK, result);
        finish();
    }
}
