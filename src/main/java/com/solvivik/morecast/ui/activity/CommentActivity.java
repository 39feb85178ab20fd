package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.fragment.CommentFragment;

/**
 * Shows the comments of one post and lets the user add one (CommentFragment).
 */
public class CommentActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.comments));

        if (savedInstanceState == null) {
            AlertModel alertModel = (AlertModel) getIntent().getSerializableExtra("extra_alert_model");
            LocationModel locationModel = (LocationModel) getIntent().getSerializableExtra("LOCATION_MODEL_KEY");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container, CommentFragment.newInstance(alertModel, locationModel)).commit();
        }
    }
}
