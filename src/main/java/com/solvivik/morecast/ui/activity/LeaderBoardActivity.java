package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.fragment.LeaderBoardFragment;

/**
 * Shows the community leaderboard (LeaderBoardFragment) for the country and tab given by ActivityUtils.
 */
public class LeaderBoardActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.leaderboard));

        if (savedInstanceState == null) {
            String countryCode = getIntent().getStringExtra("COUNTRY_CODE_KEY");
            boolean localActive = getIntent().getBooleanExtra("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE", true);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container,
                    LeaderBoardFragment.newInstance(DataProvider.get().getLocationModel(), countryCode, localActive)).commit();
        }
    }
}
