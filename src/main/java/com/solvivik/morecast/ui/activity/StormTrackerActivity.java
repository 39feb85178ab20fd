/*
 * Hosts a StormTrackerFragment below the toolbar and passes it the location, favorites and ticker
 * model taken from the launching intent's extras. System-bar insets are applied as padding to the
 * root content view. Screens opened from here slide in from the bottom, and closing this screen
 * slides it out the same way.
 */
package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.StormTrackerFragment;

public class StormTrackerActivity extends BaseToolbarActivity {

    private View banner;

    private Bundle arguments;

    private LocationModel locationModel;

    private Favorites favorites;
    private TickerModel tickerModel;

    /**
     * Overwrites the content view's padding on all four sides with the system-bar insets,
     * replacing any padding from the layout, and hands back the same insets object.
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

    /**
     * The slide-out animation is set after super.finish, so it replaces the default closing
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492916);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), StormTrackerActivity::applyInsetsPadding);

        banner = findViewById(R.id.banner);

        initHeaderViews(true);

        setToolbarTitleText(this.getString(2131690350));

        arguments = getIntent().getExtras();

        // Each extra is optional. A missing key leaves its field null, and the fragment receives
        // null for that argument.
        if (arguments != null) {
            if (arguments.containsKey("LOCATION_MODEL_KEY")) {
                locationModel = (LocationModel) arguments.getSerializable("LOCATION_MODEL_KEY");
            }
            if (arguments.containsKey("FAVORITES_KEY")) {
                favorites = ((Favorites) arguments.getSerializable("FAVORITES_KEY"));
            }

            if(arguments.containsKey("STORM_TRACKER_MODEL_KEY")) {
                tickerModel = (TickerModel) arguments.getSerializable("STORM_TRACKER_MODEL_KEY");
            }

        }

        // The fragment holder's bottom margin is set to the banner's height as reported at this
        // point in onCreate.
        ViewGroup.MarginLayoutParams param = ((ViewGroup.MarginLayoutParams) findViewById(R.id.fragmentHolder).getLayoutParams());
        param.bottomMargin = banner.getHeight();

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, which a new replace would discard along with its state.
        if (savedInstanceState == null) {
            if (locationModel == null) Log.e("StormTrackerActivity", "model null");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentHolder, StormTrackerFragment.newInstance(locationModel, favorites, tickerModel)).commit();
        }
    }

    /**
     * Every activity started from here gets the slide-in-from-bottom transition, matching the
     * slide-out in finish.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_bottom, 0);
    }
}
