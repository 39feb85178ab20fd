package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.ui.fragment.FourteenDaysFragment;
import com.solvivik.morecast.ui.fragment.settings.RecommendUsFragment;

import app.debug.DataAttributionFragment;

/**
 * Activity with a toolbar and the blurred background that shows one feature page, chosen by the
 * type extra: 4 = 14-day forecast, 6 = recommend us, 8 = our sources.
 */
public class BaseFeatureActivity extends BaseBlurredBackgroundToolbarActivity {

    public static final int TYPE_FOURTEEN_DAYS = 4;
    public static final int TYPE_RECOMMEND_US = 6;
    public static final int TYPE_OUR_SOURCES = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_feature);
        initHeaderViews(true);
        showBackground();

        int type = getIntent().getIntExtra("BASE_FEATURE_ACTIVITY_TYPE_KEY", TYPE_FOURTEEN_DAYS);
        Fragment fragment;
        switch (type) {
            case TYPE_RECOMMEND_US:
                setToolbarTitleText(getString(R.string.feature_title_recommend_us));
                fragment = RecommendUsFragment.newInstance();
                break;
            case TYPE_OUR_SOURCES:
                setToolbarTitleText(getString(R.string.feature_title_our_sources));
                fragment = DataAttributionFragment.newInstance();
                break;
            default:
                setToolbarTitleText(getString(R.string.feature_title_fourteen_days));
                PoiPinpointModel poiPinpointModel = getIntent().getParcelableExtra("POI_PINPOINT_MODEL_KEY");
                fragment = FourteenDaysFragment.newInstance(poiPinpointModel);
                break;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.featureFragmentContainer, fragment).commit();
        }
    }
}
