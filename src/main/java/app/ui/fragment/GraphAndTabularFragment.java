/*
 * Hosts one of two child fragments for the same point of interest in
 * flGraphOrTabularFragmentContainer: a DetailGraphFragment (viewMode 1) or a
 * TabularForecastFragment (viewMode 0). The toggle icon switches between them. Children are
 * created on first use and kept in fields for reuse, and both report range changes back through
 * onTimeRangeChanged. That callback updates both the timeRange field, used when a child is reused,
 * and the argument bundle, read when a child is created, so a switch keeps the chosen range.
 * onCreateView builds the POI from the active location, restores the mode, starts reverse
 * geocoding when the POI has no name, adjusts the content margin and requests a sticky banner.
 */
package app.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import activity.BaseActivity;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
import listener.GraphTabListener;
import session.UserSession;

public class GraphAndTabularFragment extends OfflineAwareFragment
        implements
            View.OnClickListener,
            GeoCoderHelper.LocationNameListener,
            GraphTabListener {

    // 0 = tabular list, 1 = graph
    private int viewMode = 0;

    private ImageView iconView;

    private LocationModel location;
    private PoiPinpointModel poiModel;
    /**
     * saveTimeRange writes into this bundle, and both create methods read their start values from
     * it. A range chosen in one view therefore becomes the start range of a child created later.
     */
    private Bundle arguments;

    /**
     * Kept after creation, so that switching back reuses a child instead of building a new one.
     */
    private TabularForecastFragment tabularFragment = null;
    private DetailGraphFragment graphFragment = null;
    private boolean useCurrentLocation;

    private FrameLayout adContainer;
    /**
     * Ordinal of BaseGraphDetailView.TimeRange, used as an index into TimeRange.values() when a
     * kept child is reused.
     */
    private int timeRange = 0;

    private void loadStickyAd() {
        AdManager.getInstance().showBanner(adContainer, f0(), "morecaststicky");
    }

    public static GraphAndTabularFragment newInstance(int viewMode,
                                                      BaseGraphDetailView.TimeRange timeRange, int scrollToPosition) {
        GraphAndTabularFragment f = new GraphAndTabularFragment();
        Bundle args = new Bundle();
        args.putInt("MODE_KEY", viewMode);
        args.putInt("extra_time_range", timeRange.ordinal());
        args.putInt("extra_scroll_to_cell", scrollToPosition);
        f.setArguments(args);
        return f;
    }

    /**
     * With a kept graph child, the current range is pushed to it and it goes back into the
     * container. Otherwise any kept tabular child is passed to the p() call and a new graph child
     * is created. For example, after the tabular view reports a range with ordinal 2, the graph
     * child starts at ordinal 2 whether it is reused or created here.
     */
    private void showGraph() {
        if (graphFragment != null) {
            graphFragment.selectRange(BaseGraphDetailView.TimeRange.values()[timeRange]);
            CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: graphFragment was NOT NULL");
            k0().p().q(R.id.flGraphOrTabularFragmentContainer, graphFragment).i();
        } else {
            CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: graphFragment was NULL");
            if (tabularFragment != null) {
                CommonUtils.logDebug("GraphAndTabularActivity.showGraphFragment: tabularFragment was NOT NULL");
                k0().p().p(tabularFragment).i();
            }
            createGraphFragment(poiModel);
        }
        viewMode = 1;
        updateToggleIcon(viewMode);
    }

    /**
     * The icon shows the view a tap will switch to: mode 1 (graph) shows the to-list icon, and
     * mode 0 shows the to-graph icon. Any other value leaves the icon as it is.
     */
    private void updateToggleIcon(int mode) {
        // load the corresponding icon
        if (mode == 1) {
            CommonUtils.crossfadeImageBitmap(f0(), iconView, BitmapFactory
                    .decodeResource(G0(),
                            R.drawable.ic_toggle_views_to_list));
        } else if (mode == 0) {
            CommonUtils.crossfadeImageBitmap(f0(), iconView, BitmapFactory
                    .decodeResource(G0(),
                            R.drawable.ic_toggle_views_to_graph));
        }
    }

    /**
     * Mirrors showGraph: a kept tabular child gets the current range through setRange, otherwise
     * any graph child is passed to the p() call and a tabular child is created.
     */
    private void showTabular() {
        if (tabularFragment != null) {
            tabularFragment.setRange(BaseGraphDetailView.TimeRange.values()[timeRange]);
            CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: tabularFragment was NOT NULL");
            k0().p().q(R.id.flGraphOrTabularFragmentContainer, tabularFragment).i();
        } else {
            CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: tabularFragment was NULL");
            if (graphFragment != null) {
                CommonUtils.logDebug("GraphAndTabularActivity.showTabularFragment: graphFragment was NOT NULL");
                k0().p().p(graphFragment).i();
            }
            createTabularFragment(poiModel);
        }
        viewMode = 0;
        updateToggleIcon(viewMode);
    }

    private void createGraphFragment(PoiPinpointModel poiModel) {
        // The start range and scroll cell come from the argument bundle, so the range reflects any
        // value saveTimeRange has stored.
        graphFragment = DetailGraphFragment.newInstance(poiModel,
                arguments.getInt("extra_time_range", 0),
                arguments.getInt("extra_scroll_to_cell", 0));
        graphFragment.setRangeListener(this);
        k0().p().q(R.id.flGraphOrTabularFragmentContainer, graphFragment).i();
        viewMode = 1;
        updateToggleIcon(viewMode);
    }

    private void createTabularFragment(PoiPinpointModel mPoiModel) {
        // The scroll index comes from "extra_scroll_to_day_period_index", which newInstance does
        // not write, so it is 0 unless that key is present.
        tabularFragment = TabularForecastFragment.newInstanceForPoi(
                mPoiModel,
                arguments.getInt("extra_time_range", 0),
                arguments.getInt("extra_scroll_to_day_period_index", 0));
        tabularFragment.setRangeListener(this);
        k0().p().q(R.id.flGraphOrTabularFragmentContainer, tabularFragment)
                .i();
        viewMode = 0;
        updateToggleIcon(viewMode);
    }

    private void toggleView() {
        // Any viewMode other than 0 counts as the graph, so a toggle from it leads to the tabular
        // view.
        if (viewMode == 0) {
            showGraph();
        } else {
            showTabular();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("extra_poi_pinpoint", poiModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTimeRangeChanged(BaseGraphDetailView.TimeRange r) {
        // The bundle feeds children created later, and the field feeds children that are reused.
        saveTimeRange(r.ordinal());
        timeRange = r.ordinal();

    }

    @Override
    protected void onConnectionRestored() {
    }

    @Override
    public void onLocationName(final String name) {
        // The name is applied on the UI thread and skipped when f0() is null or finishing.
        if (f0() != null && !f0().isFinishing()) {
            f0().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // poiModel is checked when the runnable runs, not when the name arrives.
                    if (poiModel == null)
                        return;

                    poiModel.setName(name);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void saveTimeRange(int r) {
        arguments.putInt("extra_time_range", r);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_graph_and_tabular, container,
                false);

        iconView = (ImageView) v.findViewById(R.id.ivGraphOrTabularToggleIcon);

        // bottom ad container
        adContainer = (FrameLayout) v.findViewById(R.id.adContainer);

        // get the active location
        location = UserSession.getInstance().getActiveLocation();

        arguments = j0();

        // check if we use current location
        if (useCurrentLocation && UserSession.getInstance().getCurrentLocation() != null) {

            poiModel = new PoiPinpointModel(UserSession.getInstance()
                    .getCurrentLocation());

        } else if (location != null && poiModel == null) {
            // A poiModel that is already set is kept; one is built from the active location only
            // when none exists.
            poiModel = new PoiPinpointModel(location);

        }

        // restore the graph / list view mode
        if (f0() != null &&
                !j0().isEmpty() && j0().containsKey("MODE_KEY")) {
            // MODE_KEY 1 restores the graph and 0 the tabular view. Any other value creates
            // neither child, and a missing key defaults to the graph.
            int savedMode = j0().getInt("MODE_KEY");
            if (savedMode == 1) {
                showGraph();
            } else if (savedMode == 0) {
                showTabular();
            }

        } else {
            showGraph();
        }

        if (f0() != null &&
                !j0().isEmpty() && j0().containsKey("extra_time_range")) {
            // The range is read after the mode is restored. This does not affect newly created
            // children, because the create methods read extra_time_range from the bundle
            // themselves.
            timeRange = j0().getInt("extra_time_range");
        }

        CommonUtils.fadeInView(iconView, 500);

        // set the on click listener
        iconView.setOnClickListener(this);
        iconView.setClickable(true);
        iconView.setFocusable(true);

        if (poiModel != null) {
            // Geocoding starts only when the display name is null or empty. The result returns
            // through onLocationName, which sets the name on poiModel.
            if (poiModel.getDisplayName() == null
                    || poiModel.getDisplayName().length() < 1) {

                // start the reverse geo coding
                CommonUtils.logDebug("GraphAndTabularActivity.startGeoCoding");
                GeoCoderHelper.getInstance().startGeoCoding(
                        poiModel.getPinpointOrPoiCoordinate().getLat(),
                        poiModel.getPinpointOrPoiCoordinate().getLon(), this);
            }
        }

        // set ad bottom margin
        View decorView = f0().getWindow().getDecorView();
        View screenView = decorView.findViewById(android.R.id.content);
        ViewGroup.MarginLayoutParams statusBarParams = (ViewGroup.MarginLayoutParams) screenView.getLayoutParams();
        // The cast requires f0() to return a BaseActivity. The value read from its tint manager
        // becomes the bottom margin of the window's content view.
        statusBarParams.bottomMargin = ((BaseActivity) f0()).getTintManager().b().g();
        screenView.setLayoutParams(statusBarParams);

        // Requested under the same "morecaststicky" placement name that the fourteen-day screen
        // uses.
        loadStickyAd();

        return v;
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on the toggle icon in onCreateView, and only a click on
        // that id switches the view.
        if (v.getId() == R.id.ivGraphOrTabularToggleIcon) {
            toggleView();
        }

    }
}
