package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.CompareContainerFragment;

/**
 * Compares the weather of two locations, as a table or as a graph, over the blurred app background.
 * The intent's extras (COMPARE_TYPE_KEY, graph_time_range_key) are handed to the container
 * fragment, which opens in that mode and range.
 */
public class CompareActivity extends BaseBlurredBackgroundToolbarActivity {

    public enum CompareType {
        COMPARE_TABLE,
        COMPARE_GRAPH
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.compare_title));
        showBackground();

        if (savedInstanceState == null) {
            CompareContainerFragment fragment = CompareContainerFragment.newInstance();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.compareActivityContainer, fragment).commit();
        }
    }
}
