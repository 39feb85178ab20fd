/*
 * Shows two locations' detailed weather graphs side by side, each in its own panel of scroll views
 * and graph views, under one shared time-range selector. onCreateView binds the views into two
 * GraphPanel holders and applies the argument range or the saved range. showData later routes each
 * loaded model to the right panel when its POI equals rightPoi and to the left panel otherwise,
 * then rebinds both panels and re-applies their ranges. The scroll callbacks keep the panels in
 * step: a horizontal scroll on one panel is copied to the other, and a vertical over-scroll moves
 * both vertical scrolls and both legends to the same offset. F1 switches the pressure, temperature
 * and wind graphs to the shared compare min/max, and A1 switches them back.
 */
package app.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.graph.GraphUtils;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.view.GraphScrollContainer;
import com.solvivik.morecast.ui.view.SnapableHorizontalScrollView;
import com.solvivik.morecast.ui.view.TrackingScrollView;
import com.solvivik.morecast.ui.view.TwoDimensionalScrollView;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphCloudCoverage;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphHumidity;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphPrecipitationProbability;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphPressure;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphRain;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphSunshineDuration;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphTemperature;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphUV;
import com.solvivik.morecast.ui.view.graph.detail.DetGraphWind;
import com.solvivik.morecast.ui.view.graph.detail.DetHeader;
import com.solvivik.morecast.ui.view.graph.detail.DetLegend;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as listener on both panels' scroll views, both touch areas and the
 * geocoder, so each callback tells the sides apart by comparing the passed view with the leftPanel
 * and rightPanel fields.
 */
public class CompareGraphFragment extends PoiGraphFragment implements View.OnClickListener,
        TrackingScrollView.OnVerticalScrollChangedListener,
        GraphScrollContainer.OnHorizontalScrollChangedListener,
        TrackingScrollView.OnVerticalOverScrolledListener,
        View.OnTouchListener,
        GeoCoderHelper.LocationNameListener {

    /**
     * A Helper struct class to hold view references for a single graph column
     */
    class GraphPanel {
        /**
         * All fields are filled by bindPanel in onCreateView; applyRange, bindPanelData and the
         * scroll callbacks dereference them without null checks, so none of those may run before
         * binding.
         */
        private TwoDimensionalScrollView scrollContainer;
        private SnapableHorizontalScrollView horizontalScroll;
        private TrackingScrollView verticalScroll;
        private DetLegend legend;
        private DetHeader header;
        /**
         * Besides drawing, this graph is the panel's record of its current data and range: F1,
         * showData, updateLegends and applyRange read getData() or getTimeRange() from it.
         */
        private DetGraphTemperature temperatureGraph;
        private DetGraphRain rainGraph;
        private DetGraphPrecipitationProbability precipitationGraph;
        private DetGraphWind windGraph;
        private DetGraphSunshineDuration sunshineGraph;
        private DetGraphUV uvGraph;
        private DetGraphCloudCoverage cloudGraph;
        private DetGraphHumidity humidityGraph;
        private DetGraphPressure pressureGraph;
    }

    /**
     * left panel
     */
    private GraphPanel leftPanel;

    /**
     * right panel
     */
    private GraphPanel rightPanel;

    /**
     * Header for the left POI
     */
    private RelativeLayout leftHeader;

    /**
     * Header for the right POI
     */
    private RelativeLayout rightHeader;

    /**
     * The touch area for the left graph panel
     */
    private View leftTouchArea;

    /**
     * The touch area for the right graph panel
     */
    private View rightTouchArea;

    /**
     * The separator of the left panel
     */
    private View leftSeparator;

    /**
     * The separator of the right panel
     */
    private View rightSeparator;

    /**
     * The header divider of the left panel
     */
    private View leftDivider;

    /**
     * The header divider of the right panel
     */
    private View rightDivider;

    /**
     * The background of the graph area for the left POI
     */
    private View leftBackground;

    /**
     * The background of the graph area for the right POI
     */
    private View rightBackground;

    /**
     * Current pending pin point used for deferred geocoding
     */
    private PoiPinpointModel pendingPinpoint = null;

    /**
     * Initial time range passed as an argument
     */
    private TimeRange initialRange = null;

    /**
     * Last time a toggle on the toolbar was triggered
     */
    private long lastToggleTime = 0;

    /**
     * How long we will wait to trigger a toolbar switch after the user scrolled the last graph
     */
    private final long throttleMillis = 600;

    /**
     * If auto hide is enabled by scrolling up/down
     */
    private boolean autoHideEnabled = false;

    /**
     * Creates a new instance, optionally preselecting the given time range
     */
    public static CompareGraphFragment newInstance(TimeRange argument) {
        CompareGraphFragment result = new CompareGraphFragment();
        Bundle args = new Bundle();
        // The range travels as its ordinal under "graph_time_range_key", and onCreateView maps it
        // back through TimeRange.values(), so reordering the enum changes what a stored bundle
        // restores; a null range leaves the key out and the saved range is used instead.
        if (argument != null)
            args.putInt("graph_time_range_key", argument.ordinal());
        result.u2(args);
        return result;
    }

    /**
     * Helper to bind the references of one panel
     */
    private void bindPanel(final GraphPanel panel, TwoDimensionalScrollView rootView) {
        panel.scrollContainer = rootView;
        panel.horizontalScroll = (SnapableHorizontalScrollView) rootView.findViewById(R.id.horz_scroll);
        // A separate listener is created for each panel and captures that panel, so lifting a
        // finger snaps only that panel's horizontal scroll; returning false lets the scroll view
        // still handle the event itself.
        panel.horizontalScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    panel.horizontalScroll.snapToNearest();
                }

                return false;
            }
        });
        // Both panels report to the same fragment callbacks, which is why
        // onHorizontalScrollChanged and onTouch compare view identities.
        panel.verticalScroll = (TrackingScrollView) rootView.findViewById(R.id.vert_scroll);
        panel.verticalScroll.setOnVerticalScrollChangedListener(this);
        panel.verticalScroll.setOnVerticalOverScrolledListener(this);
        panel.horizontalScroll.setOnHorizontalScrollChangedListener(this);
        panel.legend = (DetLegend) rootView.findViewById(R.id.detLegend);
        panel.header = (DetHeader) rootView.findViewById(R.id.detHeader);
        panel.temperatureGraph = (DetGraphTemperature) rootView.findViewById(R.id.detTemperatureGraph);
        panel.rainGraph = (DetGraphRain) rootView.findViewById(R.id.detRainGraph);
        panel.precipitationGraph = (DetGraphPrecipitationProbability) rootView.findViewById(R.id.detPrecipitationGraph);
        panel.windGraph = (DetGraphWind) rootView.findViewById(R.id.detWindGraph);
        panel.sunshineGraph = (DetGraphSunshineDuration) rootView.findViewById(R.id.detSunshineGraph);
        panel.uvGraph = (DetGraphUV) rootView.findViewById(R.id.detUvGraph);
        panel.cloudGraph = (DetGraphCloudCoverage) rootView.findViewById(R.id.detCloudGraph);
        panel.humidityGraph = (DetGraphHumidity) rootView.findViewById(R.id.detHumidityGraph);
        panel.pressureGraph = (DetGraphPressure) rootView.findViewById(R.id.detPressureGraph);
    }

    /**
     * Helper to set panel sides
     */
    private void setPanelSides(GraphPanel panel) {
        // Only the pressure, temperature and wind graphs take a side flag, the same three that use
        // the compare min/max; the check is by identity, so it only marks the leftPanel instance
        // as left.
        panel.pressureGraph.setIsLeft(panel == leftPanel);
        panel.temperatureGraph.setIsLeft(panel == leftPanel);
        panel.windGraph.setIsLeft(panel == leftPanel);
    }

    /**
     * Helper to set width programmatically
     */
    private void setViewWidth(View view, int width) {
        // The cast requires the view's parent to be a LinearLayout; a view with other layout
        // params throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Helper to bind data to the given panel
     */
    private void bindPanelData(GraphPanel panel, GraphDetailModel data) {
        // When f0() is null or reports finishing, nothing is bound and the caller gets no sign of
        // it.
        if (f0() == null || f0().isFinishing())
            return;

        // Sides are set both here and in applyRange, so either path leaves the three side-aware
        // graphs configured for this panel.
        setPanelSides(panel);
        panel.header.setData(data);
        panel.temperatureGraph.setData(data);
        panel.rainGraph.setData(data);
        panel.precipitationGraph.setData(data);
        panel.windGraph.setData(data);
        panel.sunshineGraph.setData(data);
        panel.uvGraph.setData(data);
        panel.cloudGraph.setData(data);
        panel.humidityGraph.setData(data);
        panel.pressureGraph.setData(data);
    }

    /**
     * Sends one screen-view name per range; null or any range not listed sends nothing.
     */
    private void trackRangeAnalytics(TimeRange range) {
        if (range == null)
            return;

        if (range == TimeRange.RANGE_24H)
            AnalyticsTracker.getInstance().trackScreenView("Compare Graph 24 Hours");
        else if (range == TimeRange.RANGE_3D)
            AnalyticsTracker.getInstance().trackScreenView("Compare Graph 3 Days");
        else if (range == TimeRange.RANGE_9D)
            AnalyticsTracker.getInstance().trackScreenView("Compare Graph 7 Days");
        else if (range == TimeRange.RANGE_14D)
            AnalyticsTracker.getInstance().trackScreenView("Compare Graph 14 Days");
    }

    /**
     * Only the left panel's legend is filled, using the left graphs' legend texts in a fixed
     * order. The UV entry is dropped under the same condition that makes applyRange hide the UV
     * graph, so entries stay in line with the visible graphs: RANGE_24H gives nine entries,
     * RANGE_9D gives eight.
     */
    private void updateLegends() {
        List<String> legends = new ArrayList<String>();
        legends.add(leftPanel.temperatureGraph.getLegend());
        legends.add(leftPanel.rainGraph.getLegend());
        legends.add(leftPanel.precipitationGraph.getLegend());
        legends.add(leftPanel.windGraph.getLegend());
        legends.add(leftPanel.sunshineGraph.getLegend());
        if (leftPanel.temperatureGraph.getTimeRange() != TimeRange.RANGE_9D &&
                leftPanel.temperatureGraph.getTimeRange() != TimeRange.RANGE_14D)
            legends.add(leftPanel.uvGraph.getLegend());
        legends.add(leftPanel.cloudGraph.getLegend());
        legends.add(leftPanel.humidityGraph.getLegend());
        legends.add(leftPanel.pressureGraph.getLegend());

        leftPanel.legend.setLegends(legends);
    }

    /**
     * Helper to apply the given range settings to one panel
     */
    private void applyRange(GraphPanel panel, TimeRange range, boolean isFirst) {
        // reset vertical scroll position
        panel.verticalScroll.scrollTo(0, 0);
        // The outer two-dimensional container is reset along with the inner vertical scroll, so a
        // range change always starts at the top-left.
        panel.scrollContainer.scrollTo(0, 0);

        // reset horizontal scroll position
        panel.horizontalScroll.scrollTo(0, 0);

        // update all graph header labels
        panel.header.applyTimeRange(range, isFirst, !isFirst);

        // update sides
        setPanelSides(panel);

        // update all graph views (we update every view, even if it is not visible at the moment!
        panel.temperatureGraph.applyTimeRange(range, isFirst, !isFirst);
        // Every graph gets the range even while hidden, so the UV graph holds the correct range
        // when a later change shows it again.
        panel.rainGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.precipitationGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.windGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.sunshineGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.uvGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.cloudGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.humidityGraph.applyTimeRange(range, isFirst, !isFirst);
        panel.pressureGraph.applyTimeRange(range, isFirst, !isFirst);

        // hide/show the UV graph
        panel.uvGraph.setVisibility(range == TimeRange.RANGE_9D || range == TimeRange.RANGE_14D ? View.GONE : View.VISIBLE);

        // configure the horizontal scroll for the current range
        if (isFirst) {
            // clear and re-fill legend
            panel.legend.applyTimeRange(range, isFirst, !isFirst);
            // Runs only for the left panel and only after its temperature graph has received the
            // new range, because updateLegends reads that range to decide on the UV entry.
            updateLegends();
            // The snap item count comes from the range and the panel's current data; the left
            // panel pads its left edge and the right panel its right edge, each using the
            // temperature graph's compare padding.
            panel.horizontalScroll.setItemCount(GraphUtils.getIntervalCount(range, panel.temperatureGraph.getData()));
            panel.horizontalScroll.setPaddingLeft(panel.temperatureGraph.getComparePaddingLeft());
        } else {
            panel.horizontalScroll.setItemCount(GraphUtils.getIntervalCount(range, panel.temperatureGraph.getData()));
            panel.horizontalScroll.setPaddingRight(panel.temperatureGraph.getComparePaddingRight());
        }
    }

    @Override
    public void A1() {
        // Undoes what F1 set: all six side-aware graphs go back to their own min/max before
        // super.A1 runs.
        leftPanel.pressureGraph.setUseCompareMinMax(false);
        rightPanel.pressureGraph.setUseCompareMinMax(false);
        leftPanel.temperatureGraph.setUseCompareMinMax(false);
        rightPanel.temperatureGraph.setUseCompareMinMax(false);
        leftPanel.windGraph.setUseCompareMinMax(false);
        rightPanel.windGraph.setUseCompareMinMax(false);

        super.A1();
    }

    @Override
    public void F1() {
        // re-bind data
        if (leftPanel.temperatureGraph.getData() != null)
            bindPanelData(leftPanel, leftPanel.temperatureGraph.getData());
        if (rightPanel.temperatureGraph.getData() != null)
            bindPanelData(rightPanel, rightPanel.temperatureGraph.getData());

        // Both backgrounds take the color from MyApplication each time, so a changed graph
        // background color shows up on the next call.
        leftBackground.setBackgroundColor(MyApplication.getInstance().getGraphBackgroundColor());
        rightBackground.setBackgroundColor(MyApplication.getInstance().getGraphBackgroundColor());

        // use the shared compare min/max while this fragment is active
        leftPanel.pressureGraph.setUseCompareMinMax(true);
        rightPanel.pressureGraph.setUseCompareMinMax(true);
        leftPanel.temperatureGraph.setUseCompareMinMax(true);
        rightPanel.temperatureGraph.setUseCompareMinMax(true);
        leftPanel.windGraph.setUseCompareMinMax(true);
        rightPanel.windGraph.setUseCompareMinMax(true);

        // super.F1 runs after the compare min/max is switched on.
        super.F1();
    }

    @Override
    public void onVerticalScrollChanged(TrackingScrollView trackingScrollView, int oldT, int l, boolean clampedTop, boolean clampedBottom) {
        // Shows the toolbar again only once the view is back at offset 0 and more than
        // throttleMillis have passed since the last toggle. For example, with lastToggleTime 1000,
        // a callback at 1500 does nothing (1600 is not below 1500), while one at 1700 with l == 0
        // shows the toolbar and resets the timer.
        if (autoHideEnabled) {
            // if scrolled back to top => make toolbar visible
            if (lastToggleTime + throttleMillis < System.currentTimeMillis() && l == 0) {
                toolbarLayout.setVisibility(View.VISIBLE);
                lastToggleTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void showSearchDialog(boolean isLeftSide) {
        // selectingLeft tells setPoi which side the next chosen POI fills.
        selectingLeft = isLeftSide;

        FragmentTransaction ft = t0().p();
        // Any fragment already present under "dlgFavorite" is passed to ft.p before the new picker
        // is shown under the same tag, so the tag refers to a single picker.
        Fragment prev = t0().j0("dlgFavorite");
        if (prev != null)
            ft.p(prev);
        ft.g(null);
        // The picker receives both current POIs together with this fragment.
        searchDialog = LocationPickerDialog.newInstance(this, leftPoi, rightPoi);
        searchDialog.W2(ft, "dlgFavorite");
        t0().f0();

        // The window is placed from the left name label's top and the left header's bottom on
        // either side; the side only travels as the isLeftSide flag.
        Display display = f0().getWindowManager().getDefaultDisplay();
        searchDialog.positionWindow(display, leftNameLabel.getTop(), leftHeader.getBottom(), isLeftSide);
    }

    @Override
    protected void setPoi(PoiPinpointModel poi) {
        // clear the label and hide the header while loading
        if (selectingLeft) {
            leftPoi = poi;
            leftNameLabel.setText("");
            leftHeader.setVisibility(View.INVISIBLE);
        } else {
            rightPoi = poi;
            rightNameLabel.setText("");
            rightHeader.setVisibility(View.INVISIBLE);
        }

        loadPoiData(poi);
    }

    @Override
    public void onLocationName(String locationName) {
        // Returns without changes unless V0() is true and f0() is non-null.
        if (!V0() || f0() == null)
            return;

        final String name = locationName;
        // The view and settings changes are posted with runOnUiThread, so they run on the UI
        // thread whatever thread delivers the name.
        f0().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the left label changes, because showData starts geocoding only from its
                // left-side branch; the text is the R.string.lat string, a space, then the name.
                String text = f0().getString(R.string.lat) + " " + name;
                CommonUtils.animateTextChange(leftNameLabel, text);

                // store the pin point with its resolved name
                pendingPinpoint.setName(name);
                rangeSettings.savePinpoint(pendingPinpoint);
            }
        });

    }

    @Override
    protected void updateRangeSelection(TimeRange range) {
        // Everything is cleared first, so after the switch exactly one button and indicator show
        // as selected.
        button24h.setSelected(false);
        button3d.setSelected(false);
        button9d.setSelected(false);
        button14d.setSelected(false);
        indicator24h.setVisibility(View.GONE);
        indicator3d.setVisibility(View.GONE);
        indicator9d.setVisibility(View.GONE);
        indicator14d.setVisibility(View.GONE);

        switch (range) {
            case RANGE_24H:
                button24h.setSelected(true);
                indicator24h.setVisibility(View.VISIBLE);
                break;
            case RANGE_3D:
                button3d.setSelected(true);
                indicator3d.setVisibility(View.VISIBLE);
                break;
            case RANGE_9D:
                button9d.setSelected(true);
                indicator9d.setVisibility(View.VISIBLE);
                break;
            case RANGE_14D:
                button14d.setSelected(true);
                indicator14d.setVisibility(View.VISIBLE);
                break;
        }

        // save selected range
        rangeSettings.setSelectedTimeRangeIndex(range.ordinal());

        // The left panel goes first with isFirst true, which also refreshes the shared legend; the
        // right panel follows with only its right padding set.
        applyRange(leftPanel, range, true);
        applyRange(rightPanel, range, false);

        // programmatically set header/section widths according to range selection
        int width = G0().getDimensionPixelSize(BaseGraphDetailView.getColumnWidthResId(range));
        setViewWidth(leftHeader, width);
        setViewWidth(rightHeader, width);
        setViewWidth(leftDivider, width);
        setViewWidth(rightDivider, width);

        trackRangeAnalytics(range);
    }

    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        // Bottom padding is applied only after super.e1 has run.
        applyBottomPadding();
    }

    @Override
    protected void showData(GraphDetailModel model, PoiPinpointModel poi) {
        // Nothing changes while f0() is null or finishing, so data arriving during teardown is
        // dropped.
        if (f0() == null || f0().isFinishing())
            return;

        // decide if we have to set this to the left or right panel
        if (poi.equalsModel(rightPoi)) {
            rightNameLabel.setText(LocationDisplayUtils.getGraphLabel(f0(), model));
            bindPanelData(rightPanel, model);
            rightHeader.setVisibility(View.VISIBLE);
            rightPlaceholder.setVisibility(View.GONE);
            rightLoading = false;
        } else {
            // check valid name - if no valid name given, then we have to start waiting for the geocoder to provide results
            if (model.isCurrentLocation() && (model.getDisplayName() == null || model.getDisplayName().length() < 1) && model.getCoordinate() != null) {
                pendingPinpoint = poi;
                CommonUtils.logDebug("CompareFragmentGraph.showData.startGeoCoding");
                GeoCoderHelper.getInstance().startGeoCoding(model.getCoordinate().getLat(), model.getCoordinate().getLon(), this);
            }

            // The label gets getGraphLabel's text at once; onLocationName later animates it to the
            // resolved name.
            leftNameLabel.setText(LocationDisplayUtils.getGraphLabel(f0(), model));
            bindPanelData(leftPanel, model);
            leftHeader.setVisibility(View.VISIBLE);
            leftPlaceholder.setVisibility(View.GONE);
            leftLoading = false;
        }

        // re-bind data and set ranges
        if (leftPanel.temperatureGraph.getData() != null)
            bindPanelData(leftPanel, leftPanel.temperatureGraph.getData());
        if (rightPanel.temperatureGraph.getData() != null)
            bindPanelData(rightPanel, rightPanel.temperatureGraph.getData());
        applyRange(leftPanel, leftPanel.temperatureGraph.getTimeRange(), true);
        applyRange(rightPanel, rightPanel.temperatureGraph.getTimeRange(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theFragmentView = inflater.inflate(R.layout.fragment_compare_graph, container, false);

        // fetch parameters from bundle
        Bundle args = j0();
        // Without the key, initialRange stays null and the saved range index is used.
        if (args != null && args.containsKey("graph_time_range_key")) {
            int rangeOrdinal = args.getInt("graph_time_range_key");
            // An ordinal outside TimeRange.values() throws ArrayIndexOutOfBoundsException here.
            initialRange = TimeRange.values()[rangeOrdinal];
        }

        // rangeSettings must be set before updateRangeSelection runs at the end of this method,
        // which saves the index through it.
        rangeSettings = MyApplication.getInstance().getUserSettings();

        graphContainer = (LinearLayout) theFragmentView.findViewById(R.id.detContainer);

        // left/right placeholders
        leftPlaceholder = (RelativeLayout) theFragmentView.findViewById(R.id.detLeftPlaceholder);
        rightPlaceholder = (RelativeLayout) theFragmentView.findViewById(R.id.detRightPlaceholder);

        // find views and bind panel graph elements - and configure them correctly
        leftPanel = new GraphPanel();
        rightPanel = new GraphPanel();
        // The same local is reused for the right container after bindPanel has stored the left one
        // in leftPanel.
        TwoDimensionalScrollView part = (TwoDimensionalScrollView) theFragmentView.findViewById(R.id.detLeftScrollContainer);
        bindPanel(leftPanel, part);
        part = (TwoDimensionalScrollView) theFragmentView.findViewById(R.id.detRightScrollContainer);
        bindPanel(rightPanel, part);

        // top toggle layout
        toolbarLayout = (LinearLayout) theFragmentView.findViewById(R.id.detToolbarLayout);

        // header container
        leftHeader = (RelativeLayout) theFragmentView.findViewById(R.id.detLeftHeader);
        rightHeader = (RelativeLayout) theFragmentView.findViewById(R.id.detRightHeader);
        // Both headers stay invisible until showData fills their side.
        leftHeader.setVisibility(View.INVISIBLE);
        rightHeader.setVisibility(View.INVISIBLE);

        // touch areas
        leftTouchArea = theFragmentView.findViewById(R.id.detLeftTouchArea);
        rightTouchArea = theFragmentView.findViewById(R.id.detRightTouchArea);
        // The touch areas pass their events on to the panel scroll views in onTouch.
        leftTouchArea.setOnTouchListener(this);
        rightTouchArea.setOnTouchListener(this);

        // separators
        leftSeparator = theFragmentView.findViewById(R.id.detLeftGraphSeparator);
        rightSeparator = theFragmentView.findViewById(R.id.detRightGraphSeparator);

        // header dividers
        leftDivider = theFragmentView.findViewById(R.id.detLeftHeaderDivider);
        rightDivider = theFragmentView.findViewById(R.id.detRightHeaderDivider);

        // graph background
        leftBackground = theFragmentView.findViewById(R.id.detLeftGraphBackground);
        rightBackground = theFragmentView.findViewById(R.id.detRightGraphBackground);

        // name labels
        leftNameLabel = (TextView) theFragmentView.findViewById(R.id.detLeftNameLabel);
        rightNameLabel = (TextView) theFragmentView.findViewById(R.id.detRightNameLabel);

        // pinpoint button
        pinpointButton = (ImageView) theFragmentView.findViewById(R.id.detLocationButton);
        pinpointButton.setOnClickListener(this);

        // name labels handle clicks too
        leftNameLabel.setOnClickListener(this);
        rightNameLabel.setOnClickListener(this);

        // add on click listener to the navigation button bar
        button24h = (RelativeLayout) theFragmentView.findViewById(R.id.detButton24h);
        button3d = (RelativeLayout) theFragmentView.findViewById(R.id.detButton3d);
        button9d = (RelativeLayout) theFragmentView.findViewById(R.id.detButton9d);
        button14d = (RelativeLayout) theFragmentView.findViewById(R.id.detButton14d);
        range24hLeft = (TextView) theFragmentView.findViewById(R.id.detRange24hLeft);
        range3dLeft = (TextView) theFragmentView.findViewById(R.id.detRange3dLeft);
        range9dLeft = (TextView) theFragmentView.findViewById(R.id.detRange9dLeft);
        range14dLeft = (TextView) theFragmentView.findViewById(R.id.detRange14dLeft);
        range24hRight = (TextView) theFragmentView.findViewById(R.id.detRange24hRight);
        range3dRight = (TextView) theFragmentView.findViewById(R.id.detRange3dRight);
        range9dRight = (TextView) theFragmentView.findViewById(R.id.detRange9dRight);
        range14dRight = (TextView) theFragmentView.findViewById(R.id.detRange14dRight);
        indicator24h = theFragmentView.findViewById(R.id.detIndicator24h);
        indicator3d = theFragmentView.findViewById(R.id.detIndicator3d);
        indicator9d = theFragmentView.findViewById(R.id.detIndicator9d);
        indicator14d = theFragmentView.findViewById(R.id.detIndicator14d);
        button24h.setOnClickListener(this);
        button3d.setOnClickListener(this);
        button9d.setOnClickListener(this);
        button14d.setOnClickListener(this);

        // apply the initial range, or the saved one
        if (initialRange != null)
            updateRangeSelection(initialRange);
        else
            updateRangeSelection(TimeRange.values()[rangeSettings.getSelectedTimeRangeIndex()]);

        return theFragmentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds nothing beyond the superclass behaviour.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // forward the event to the panel's scroll views
        if (v == leftTouchArea) {
            leftPanel.horizontalScroll.onTouchEvent(event);
            leftPanel.verticalScroll.onTouchEvent(event);
        } else if (v == rightTouchArea) {
            rightPanel.horizontalScroll.onTouchEvent(event);
            rightPanel.verticalScroll.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onHorizontalScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        // Only x is copied, and y is fixed at 0. When the left panel moves to 240, the right panel
        // is scrolled to 240; if the right panel then reports the change, the left panel is asked
        // to go to the 240 it already holds.
        if (scrollView == leftPanel.horizontalScroll)
            rightPanel.horizontalScroll.scrollTo(x, 0);

        if (scrollView == rightPanel.horizontalScroll)
            leftPanel.horizontalScroll.scrollTo(x, 0);
    }

    @Override
    public void onVerticalOverScrolled(TrackingScrollView trackingScrollView, int l, int t, int oldl, int oldt) {
        // The toolbar is hidden only on a downward move of more than 3 px after the throttle has
        // passed: oldt 100 and t 110 give a difference of 10, so it hides. Upward moves never hide
        // it, and showing it again is done in onVerticalScrollChanged.
        if (autoHideEnabled) {
            // handle hide / unhide logic
            if (lastToggleTime + throttleMillis < System.currentTimeMillis() && Math.abs(t - oldt) > 3) {
                // scroll down => hide
                if (t > oldt) {
                    toolbarLayout.setVisibility(View.GONE);
                    lastToggleTime = System.currentTimeMillis();
                }
            }
        }

        // synchronize left and right panel
        leftPanel.verticalScroll.scrollTo(0, t);
        rightPanel.verticalScroll.scrollTo(0, t);

        // synchronize left and right legend
        leftPanel.legend.scrollTo(0, t);
        rightPanel.legend.scrollTo(0, t);
    }
}
