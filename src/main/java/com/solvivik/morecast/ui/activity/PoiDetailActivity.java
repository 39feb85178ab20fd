package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.solvivik.morecast.R;
import com.solvivik.morecast.map.interfaces.FragmentContentLoadedListener;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.model.map.PoiModel;
import com.solvivik.morecast.ui.fragment.map.PoiDetailContentFragment;

/**
 * Address and weather of one map point (extra data, a PoiModel). From a route, the extras
 * POI_DETAIL_TITLE_KEY (the route title) and MANEUVER_TIME (when the route passes the point) make
 * the title; otherwise the place's name does once its weather has loaded.
 */
public class PoiDetailActivity extends BaseToolbarActivity implements FragmentContentLoadedListener {

    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);
        initHeaderViews(true);

        String title = getIntent().getStringExtra("POI_DETAIL_TITLE_KEY");
        String maneuverTime = getIntent().getStringExtra("MANEUVER_TIME");
        if (!TextUtils.isEmpty(title)) {
            hasTitle = true;
            setToolbarTitleText(TextUtils.isEmpty(maneuverTime) ? title : title + ", " + maneuverTime);
        }

        if (savedInstanceState == null) {
            PoiModel poiModel = getIntent().getParcelableExtra("data");
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PoiDetailContentFragment.getInstance(poiModel)).commit();
        }
    }

    @Override
    public void onFragmentContentLoaded(Object loadedContent) {
        if (!hasTitle && loadedContent instanceof LocationModelV2 && ((LocationModelV2) loadedContent).getName() != null) {
            setToolbarTitleText(((LocationModelV2) loadedContent).getName());
        }
    }
}
