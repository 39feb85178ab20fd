/*
 * Shows a location's forecast as either a table or a graph in one fragment container, with a
 * button that switches between the two. onCreate reads the launch extras to choose the location
 * pinpoint and the starting mode, then shows the matching fragment. Each show method either reuses
 * a cached fragment or builds one from the extras, then records the mode and swaps the button
 * icon. The extras bundle is shared state: updateTimeRange writes the time range into it, and the
 * next switch hands that range to a reused fragment. An unnamed pinpoint triggers geocoding, whose
 * callback sets the toolbar title; a sticky banner ad is attached at creation and managed on pause
 * and resume.
 */
package com.solvivik.morecast.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.fragment.GraphFragment;
import com.solvivik.morecast.ui.fragment.TabularFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class GraphAndTabularActivity extends BaseBlurredBackgroundToolbarActivity implements View.OnClickListener, GeoCoderHelper.GeoCodeListener {

    /**
     * Set in onCreate from the globe pinpoint, the launch extra or the current location, in that
     * order of preference; it can stay null when none of them is available.
     */
    private PoiPinpointModel poiPinpoint;
    private LocationModel location;
    private ImageView switchButton;
    /**
     * The launch extras, assigned only in onCreate; the show and create methods read the time
     * range and scroll targets from it, and updateTimeRange writes into it.
     */
    private Bundle extras;
    private boolean isGlobePinpoint;

    private FrameLayout fragmentContainer;
    // 0 = tabular, 1 = graph
    private int currentMode = 0;

    /**
     * Each fragment is built once on its first showing and kept, so later switches reuse it and do
     * not rebuild it.
     */
    private TabularFragment tabularFragment = null;
    private GraphFragment graphFragment = null;

    /**
     * Pads the view by the system bar insets and returns the same insets object rather than a
     * consumed one.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Attaches the sticky banner ad to the fragment container.
     */
    private void attachStickyView() {
        AdvertiseManagerNew.getInstance().getAdvertisement(fragmentContainer, this, "morecaststicky");
    }

    private void showGraphFragment() {
        if (graphFragment != null) {
            // The stored int is used as an index into TimeRange.values(), so it must lie within
            // the enum's range; a missing key reads as 0, which selects the first constant.
            graphFragment.setTimeRange(BaseGraphDetailView.TimeRange.values()[extras.getInt("extra_time_range")]);
            CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: graphFragment was NOT NULL");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, graphFragment).commit();
        } else {
            CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: graphFragment was NULL");
            // When the graph is shown for the first time, the tabular fragment is removed first,
            // and createGraphFragment then places the new graph in the container.
            if (tabularFragment != null) {
                CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: tabularFragment was NOT NULL");
                getSupportFragmentManager().beginTransaction().remove(tabularFragment).commit();
            }
            createGraphFragment(extras, poiPinpoint);
        }
        currentMode = 1;
        updateToggleIcon(1);
    }

    private void updateToggleIcon(int mode) {
        if (mode == 1) {
            CommonUtils.crossfadeImageBitmap(this, switchButton, BitmapFactory.decodeResource(getResources(), R.drawable.im_icon_table_view));
        } else if (mode == 0) {
            CommonUtils.crossfadeImageBitmap(this, switchButton, BitmapFactory.decodeResource(getResources(), R.drawable.im_icon_graph_view));
        }
    }

    private void showTabularFragment() {
        if (tabularFragment != null) {
            tabularFragment.setTimeRange(BaseGraphDetailView.TimeRange.values()[extras.getInt("extra_time_range")]);
            CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: tabularFragment was NOT NULL");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, tabularFragment).commit();
        } else {
            CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: tabularFragment was NULL");
            if (graphFragment != null) {
                CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: graphFragment was NOT NULL");
                getSupportFragmentManager().beginTransaction().remove(graphFragment).commit();
            }
            createTabularFragment(extras, poiPinpoint);
        }
        currentMode = 0;
        updateToggleIcon(0);
    }

    private void createGraphFragment(Bundle extras, PoiPinpointModel poi) {
        // A missing scroll-to-cell extra defaults to 0.
        graphFragment = GraphFragment.newInstance(poi, extras.getInt("extra_time_range"), extras.getInt("extra_scroll_to_cell", 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, graphFragment).commit();
        currentMode = 1;
        updateToggleIcon(1);
    }

    private void createTabularFragment(Bundle extras, PoiPinpointModel poi) {

        int timeRangeInt = extras.getInt("extra_time_range");

        // There are three cases. If both day keys are present, the table scrolls to that day and
        // period and gets no pinpoint. Otherwise, if a cell key is present, the table scrolls to
        // that cell. In every other case it starts at cell 0.
        if (extras.containsKey("extra_scroll_to_day_period_index") && extras.containsKey("extra_scroll_to_day_index")) {
            HomeOneDayFragment.DayPeriodIndex scrollToDayPeriodIndex = (HomeOneDayFragment.DayPeriodIndex) extras.getSerializable("extra_scroll_to_day_period_index");
            HomeOneDayFragment.DayIndex scrollToDayIndex = (HomeOneDayFragment.DayIndex) extras.getSerializable("extra_scroll_to_day_index");
            tabularFragment = TabularFragment.newInstance(timeRangeInt, scrollToDayIndex, scrollToDayPeriodIndex);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, tabularFragment).
                    commit();
        } else if (extras.containsKey("extra_scroll_to_cell")) {
            // The cell index is read from the intent's extras, not from the extras field, and
            // defaults to 0.
            tabularFragment = TabularFragment.newInstance(poi, timeRangeInt, getIntent().getExtras().
                    getInt("extra_scroll_to_cell", 0));
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, tabularFragment).
                    commit();
        } else {
            tabularFragment = TabularFragment.newInstance(poi, timeRangeInt, 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, tabularFragment).
                    commit();
        }
        currentMode = 0;
        updateToggleIcon(0);
    }

    private void toggleFragment() {
        // Mode 0 means the table is showing, so a click moves to the graph. For example, starting
        // with the table gives 0, then 1 after the first click and 0 after the second.
        if (currentMode == 0) {
            showGraphFragment();
        } else {
            showTabularFragment();
        }
    }

    @Override
    public void onGeoCodeResult(final String locName) {
        // A result that arrives after the activity has begun finishing is dropped.
        if (isFinishing()) {
            return;
        }

        // The rename and title change run on the UI thread because Android view updates must run
        // there and this callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (poiPinpoint == null) {
                    return;
                }
                poiPinpoint.setName(locName);
                setToolbarTitleText(poiPinpoint.getDisplayName());
            }
        });
    }

    /**
     * The index takes effect on the next switch, when showGraphFragment or showTabularFragment
     * passes it to a cached fragment through setTimeRange.
     */
    public void updateTimeRange(int timeRangeIndex) {
        extras.putInt("extra_time_range", timeRangeIndex);
    }

    @Override
    public void onClick(View v) {
        // The switch button is the only view handled.
        switch (v.getId()) {
            case R.id.switch_view_button:
                toggleFragment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_and_tabular);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> applyWindowInsets(v, insets));
        // appBackgroundOverlay is assigned but not declared here, so it must be a field inherited
        // from the base activity.
        appBackgroundOverlay = findViewById(R.id.appBackgroundOverlay);
        fragmentContainer = findViewById(R.id.main_fragment_container);
        initHeaderViews(true);

        switchButton = findViewById(R.id.switch_view_button);
        location = DataProvider.get().getLocationModel();

        if (getIntent() != null) {
            extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("IS_GLOBE_PINPOINT_KEY")) {
                    isGlobePinpoint = extras.getBoolean("IS_GLOBE_PINPOINT_KEY");
                }
                if (extras.containsKey("extra_poi_pinpoint")) {
                    poiPinpoint = extras.getParcelable("extra_poi_pinpoint");
                }
                // A globe pinpoint takes priority over the pinpoint extra. If neither yields a
                // pinpoint, the current location is used when one exists.
                if (isGlobePinpoint && DataProvider.get().getGlobePinpointModel() != null) {
                    poiPinpoint = new PoiPinpointModel(DataProvider.get().getGlobePinpointModel());
                } else if (location != null && poiPinpoint == null) {
                    poiPinpoint = new PoiPinpointModel(location);
                }

                // Only the values 1 (graph) and 0 (table) show a fragment; if the key is absent or
                // holds another value, the container stays empty until the button is pressed.
                if (extras.containsKey("MODE_KEY")) {
                    if (extras.getInt("MODE_KEY") == 1) {
                        showGraphFragment();
                    } else if (extras.getInt("MODE_KEY") == 0) {
                        showTabularFragment();
                    }
                }
            }
        }

        // The switch button fades in over 500 and then becomes clickable and focusable, with this
        // activity handling its clicks.
        CommonUtils.fadeInView(switchButton, 500);
        switchButton.setOnClickListener(this);
        switchButton.setClickable(true);
        switchButton.setFocusable(true);

        if (poiPinpoint != null) {
            if (poiPinpoint.getDisplayName() != null)
                setToolbarTitleText(poiPinpoint.getDisplayName());
            // Geocoding runs only when there is no usable name (null or empty). The result arrives
            // through onGeoCodeResult, which renames the pinpoint and updates the title.
            if (poiPinpoint.getDisplayName() == null || poiPinpoint.getDisplayName().length() < 1) {
                CommonUtils.logDebug("GraphAndTabularActivity.startGeoCoding");
                GeoCoderHelper.get().startGeoCoding(poiPinpoint.getPinpointOrPoiCoordinate().getLat(),
                        poiPinpoint.getPinpointOrPoiCoordinate().getLon(), this);
            }
        }

        // Keep the content clear of the navigation bar at the bottom.
        View contentView;
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The cast requires the content view's layout params to support margins.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // The margin equals the bottom system bar inset reported by the tint manager's config.
        mlp.bottomMargin = getSystemBarTintManager().getConfig().getPixelInsetBottom();
        contentView.setLayoutParams(mlp);

        attachStickyView();
    }

    @Override
    protected void onPause() {
        // The sticky banner is stopped only for non-premium users.
        if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            AdvertiseManagerNew.getInstance().stopAdvertisement("morecaststicky");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
            // For non-premium users, the sticky banner is set to reload automatically whenever the
            // activity resumes.
            MyApplication.get().setStickyBannerAutoReload(true);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The pinpoint is saved under the same key that onCreate reads from the launch extras.
        savedInstanceState.putParcelable("extra_poi_pinpoint", poiPinpoint);
        super.onSaveInstanceState(savedInstanceState);
    }
}
