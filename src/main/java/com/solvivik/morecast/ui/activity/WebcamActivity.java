package com.solvivik.morecast.ui.activity;

import android.location.Location;
import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.map.WebcamFragment;

/**
 * The webcam map. An optional CURRENT_MAP_LOCATION extra (a Location) sets where the map starts;
 * without it the map starts at the active location.
 */
public class WebcamActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcam);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.webcams));

        if (savedInstanceState == null) {
            Location location = getIntent().getParcelableExtra("CURRENT_MAP_LOCATION");
            getSupportFragmentManager().beginTransaction().replace(R.id.container, WebcamFragment.newInstance(location)).commit();
        }
    }
}
