/*
 * Shows a HomeRadarFragment under the toolbar, with system-bar insets applied as padding to the
 * root content view so the layout stays clear of the status and navigation bars.
 */
package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeRadarFragment;

public class StormTrackerRadarActivity extends BaseToolbarActivity {

    private Bundle arguments;
    private LocationModel locationModel;

    /**
     * Overwrites the content view's padding on all four sides with the system-bar insets and hands
     * back the same insets object.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {

        // Get the insets for the requested types
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Apply the insets as padding to the view on all four sides
        view.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom);

        // Return the insets
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492917);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), StormTrackerRadarActivity::applyInsetsPadding);

        initHeaderViews(true);

        setToolbarTitleText(this.getString(2131690365));

        arguments = getIntent().getExtras();

        if (arguments != null) {
            if (arguments.containsKey("LOCATION_MODEL_KEY")) {
                locationModel = (LocationModel) arguments.getSerializable("LOCATION_MODEL_KEY");
            }
        }

        // Adds the fragment only on first creation. After a configuration change the fragment
        // manager restores the existing one instead.
        if (savedInstanceState == null) {
            HomeRadarFragment fragment = HomeRadarFragment.newInstance(true, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, fragment).commit();
        }
    }
}
