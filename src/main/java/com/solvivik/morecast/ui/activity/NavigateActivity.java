package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.OnBackPressedListener;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.fragment.NavigateFragment;

/**
 * Weather along a route, starting from the active location. Back presses go to the navigate
 * screen first (close the list, drop the route), which finishes the activity when nothing is left
 * to undo.
 */
public class NavigateActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.navigate));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NavigateFragment.newInstance(DataProvider.get().getLocationModel())).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Object fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressedListener) {
            ((OnBackPressedListener) fragment).doBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
