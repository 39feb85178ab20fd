package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import activity.ToolbarActivity;

import app.home2.RadarFragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;

public class StormTrackerRadarActivity extends ToolbarActivity {

    private Bundle arguments;
    private LocationModel locationModel;

    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {

        // Get the insets for the requested types
        Insets systemInsets = insets.f(WindowInsetsCompat.Type.c());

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

        setupToolbar(true);

        setTitleText(this.getString(2131690365));

        arguments = getIntent().getExtras();

        if (arguments != null) {
            if (arguments.containsKey("LOCATION_MODEL_KEY")) {
                locationModel = (LocationModel) arguments.getSerializable("LOCATION_MODEL_KEY");
            }
        }

        if (savedInstanceState == null) {
            RadarFragment fragment = RadarFragment.newInstance(true, false);
            s0().p().b(R.id.fragmentHolder, fragment).i();
        }
    }
}
