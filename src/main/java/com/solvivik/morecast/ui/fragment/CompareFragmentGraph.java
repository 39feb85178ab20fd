/*
 * Displays the weather detail graphs of two locations in two columns, each held in a GraphPane
 * whose views bindColumn looks up inside one two-dimensional scroll view. setTimeRange marks the
 * chosen time tab, saves it and calls applyTimeRange for the left pane and then the right. New
 * data arrives through showData, which binds the matching pane and then re-applies the time range
 * so item counts and paddings follow the data. Scrolling in either column is copied to the other,
 * and a vertical scroll can hide or show the time bar, at most once per 600 ms. onResume turns on
 * compare min/max for the pressure, temperature and wind graphs, and onPause turns it off again.
 */
package com.solvivik.morecast.ui.fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.view.SnapableHorizontalScrollView;
import com.solvivik.morecast.ui.view.TrackingHorizontalScrollView;
import com.solvivik.morecast.ui.view.TrackingScrollView;
import com.solvivik.morecast.ui.view.TwoDimensionalScrollView;
import app.graph.GraphUtils;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;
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
 * Compare page that shows the detail graphs of two locations side by side.
 */
public class CompareFragmentGraph extends CompareFragmentBase implements View.OnClickListener, TrackingScrollView.OnVerticalScrollChangedListener, TrackingHorizontalScrollView.OnHorizontalScrollChangedListener, TrackingScrollView.OnVerticalOverScrolledListener, View.OnTouchListener, GeoCoderHelper.GeoCodeListener {

    /**
     * Views of one column; bindColumn fills it by looking up the same resource ids inside that
     * column's scroll view, so the left and right panes share a layout but not view instances.
     */
    class GraphPane {
        private TwoDimensionalScrollView twoDimensionalScrollView;
        private SnapableHorizontalScrollView horizontalScrollView;
        private TrackingScrollView contentScrollView;
        private DetLegend legend;
        private DetHeader header;
        private DetGraphTemperature temperature;
        private DetGraphRain rain;
        private DetGraphPrecipitationProbability precipProbability;
        private DetGraphWind wind;
        private DetGraphSunshineDuration sunshine;
        private DetGraphUV uv;
        private DetGraphCloudCoverage cloudCoverage;
        private DetGraphHumidity humidity;
        private DetGraphPressure pressure;
    }

    /**
     * Created in onCreateView; every method below that touches a pane dereferences these without a
     * null check, so it assumes onCreateView has already run.
     */
    private GraphPane leftGraphs;
    private GraphPane rightGraphs;

    /**
     * Start INVISIBLE in onCreateView and become VISIBLE in showData once their side has data;
     * setTimeRange sets their width to the interval width of the current range.
     */
    private RelativeLayout graphLeftLayout;
    private RelativeLayout graphRightLayout;

    /**
     * onTouch compares the touched view against these to decide which column's scroll views
     * receive the event.
     */
    private View clickLeft;
    private View clickRight;

    private View separatorLeft;
    private View separatorRight;

    /**
     * Sized to the same width as the graph layouts in setTimeRange.
     */
    private View spacerLeft;
    private View spacerRight;

    private View overlayLeft;
    private View overlayRight;




    /**
     * Set in showData just before geocoding starts, and renamed and saved by onGeoCodeResult when
     * the geocoder answers.
     */
    private PoiPinpointModel geoPoi = null;

    /**
     * Read from the fragment arguments in onCreateView; while null, the time range last saved in
     * preferences is used instead.
     */
    private BaseGraphDetailView.TimeRange initialTimeRange = null;


    /**
     * Time in milliseconds of the last time bar show or hide; both scroll callbacks ignore events
     * until 600 ms have passed since then.
     */
    private long lastToggleTime = 0;

    /**
     * Both time bar toggles in the scroll callbacks run only while this is true.
     */
    private boolean timeBarAllowed = false;

    /**
     * Registers this fragment as the vertical, over-scroll and horizontal scroll listener for the
     * column, so both columns report to the same handlers, and these compare the source view to
     * tell the columns apart.
     */
    private void bindColumn(final GraphPane g, TwoDimensionalScrollView scrollView) {
        g.twoDimensionalScrollView = scrollView;

        g.horizontalScrollView = (SnapableHorizontalScrollView) scrollView.findViewById(R.id.graphHorizontalScrollView);
        g.horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the horizontal scroll view starts its scroller task; returning
                // false leaves the event unconsumed, so the scroll view still handles the touch
                // itself.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    g.horizontalScrollView.startScrollerTask();
                }
                return false;
            }
        });
        g.contentScrollView = (TrackingScrollView) scrollView.findViewById(R.id.graphContentScrollView);

        g.contentScrollView.setOnVerticalScrollChangedListener(this);
        g.contentScrollView.setOnVerticalOverScrolledListener(this);

        g.horizontalScrollView.setOnHorizontalScrollChangedListener(this);

        g.legend = (DetLegend) scrollView.findViewById(R.id.detLegend);

        g.header = (DetHeader) scrollView.findViewById(R.id.detHeader);

        g.temperature = (DetGraphTemperature) scrollView.findViewById(R.id.detGraphTemp);
        g.rain = (DetGraphRain) scrollView.findViewById(R.id.detGraphRain);
        g.precipProbability = (DetGraphPrecipitationProbability) scrollView.findViewById(R.id.detGraphPrecipProb);
        g.wind = (DetGraphWind) scrollView.findViewById(R.id.detGraphWind);
        g.sunshine = (DetGraphSunshineDuration) scrollView.findViewById(R.id.detGraphSunshineDuration);
        g.uv = (DetGraphUV) scrollView.findViewById(R.id.detGraphUV);
        g.cloudCoverage = (DetGraphCloudCoverage) scrollView.findViewById(R.id.detGraphCloudCover);
        g.humidity = (DetGraphHumidity) scrollView.findViewById(R.id.detGraphHumidity);
        g.pressure = (DetGraphPressure) scrollView.findViewById(R.id.detGraphPressure);
    }

    /**
     * The flag comes from identity against leftGraphs; the pressure, temperature and wind graphs
     * get it before their setData or setTimeRange calls, and they are also the only graphs whose
     * compare min/max is toggled.
     */
    private void setLeftFlags(GraphPane g) {
        g.pressure.setIsLeft(g == leftGraphs);
        g.temperature.setIsLeft(g == leftGraphs);
        g.wind.setIsLeft(g == leftGraphs);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams; the cast throws
     * ClassCastException for any other parent layout.
     */
    private void setViewWidth(View v, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
        params.width = width;
        v.setLayoutParams(params);
    }

    /**
     * Returns without binding while the activity is null or finishing; otherwise the header and
     * all nine graphs receive the same model, while the legend gets no data here and is filled by
     * updateLegends.
     */
    private void bindGraphData(GraphPane g, GraphDetailModel graphDetailModel) {
        if(this.getActivity() == null || this.getActivity().isFinishing())
            return;
        setLeftFlags(g);
        g.header.setData(graphDetailModel);
        g.temperature.setData(graphDetailModel);
        g.rain.setData(graphDetailModel);
        g.precipProbability.setData(graphDetailModel);
        g.wind.setData(graphDetailModel);
        g.sunshine.setData(graphDetailModel);
        g.uv.setData(graphDetailModel);
        g.cloudCoverage.setData(graphDetailModel);
        g.humidity.setData(graphDetailModel);
        g.pressure.setData(graphDetailModel);
    }

    /**
     * Sends one page name per range; a null range sends nothing.
     */
    private void trackTimeRange(BaseGraphDetailView.TimeRange timeRange) {
        if(timeRange == null)
            return;

        if(timeRange == BaseGraphDetailView.TimeRange.RANGE_24H)
            TrackingManager.get().trackPage("Compare Graph 24 Hours");
        else if(timeRange == BaseGraphDetailView.TimeRange.RANGE_3D)
            TrackingManager.get().trackPage("Compare Graph 3 Days");
        else if(timeRange == BaseGraphDetailView.TimeRange.RANGE_9D)
            TrackingManager.get().trackPage("Compare Graph 7 Days");
        else if(timeRange == BaseGraphDetailView.TimeRange.RANGE_14D)
            TrackingManager.get().trackPage("Compare Graph 14 Days");
    }

    /**
     * Builds the legend rows from the left pane only, in the same top to bottom order as the
     * graphs; the UV row is left out for RANGE_9D and RANGE_14D, where applyTimeRange hides the UV
     * graph, so with RANGE_14D the list holds 8 entries instead of 9 and the rows still line up.
     */
    private void updateLegends() {
        List<String> strings = new ArrayList<String>();

        strings.add(leftGraphs.temperature.getLegend());
        strings.add(leftGraphs.rain.getLegend());
        strings.add(leftGraphs.precipProbability.getLegend());
        strings.add(leftGraphs.wind.getLegend());
        strings.add(leftGraphs.sunshine.getLegend());
        // Reads the range already applied to the left temperature graph, so this must run after
        // applyTimeRange has set it.
        if(leftGraphs.temperature.getTimeRange() != BaseGraphDetailView.TimeRange.RANGE_9D && leftGraphs.temperature.getTimeRange() != BaseGraphDetailView.TimeRange.RANGE_14D)
            strings.add(leftGraphs.uv.getLegend());
        strings.add(leftGraphs.cloudCoverage.getLegend());
        strings.add(leftGraphs.humidity.getLegend());
        strings.add(leftGraphs.pressure.getLegend());
        leftGraphs.legend.setLegends(strings);
    }

    /**
     * Stores the range as its ordinal, so the value depends on the enum's declaration order; a
     * null range leaves the key out and onCreateView falls back to the saved preference.
     */
    public static CompareFragmentGraph newInstance(@Nullable BaseGraphDetailView.TimeRange initialTimeRange) {
        CompareFragmentGraph fragment = new CompareFragmentGraph();

        Bundle args = new Bundle();
        if(initialTimeRange!=null)
            args.putInt("graph_time_range_key", initialTimeRange.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    public CompareFragmentGraph() {
    }

    /**
     * Scrolls all three scroll views of the pane back to the origin, then passes the range to the
     * header and every graph with isLeft and its negation as the two flags.
     */
    private void applyTimeRange(GraphPane g, BaseGraphDetailView.TimeRange timeRange, boolean isLeft) {
        g.contentScrollView.scrollTo(0, 0);
        g.twoDimensionalScrollView.scrollTo(0, 0);
        g.horizontalScrollView.scrollTo(0, 0);

        g.header.setTimeRange(timeRange, isLeft, !isLeft);
        setLeftFlags(g);
        g.temperature.setTimeRange(timeRange, isLeft, !isLeft);
        g.rain.setTimeRange(timeRange, isLeft, !isLeft);
        g.precipProbability.setTimeRange(timeRange, isLeft, !isLeft);
        g.wind.setTimeRange(timeRange, isLeft, !isLeft);
        g.sunshine.setTimeRange(timeRange, isLeft, !isLeft);
        g.uv.setTimeRange(timeRange, isLeft, !isLeft);
        g.cloudCoverage.setTimeRange(timeRange, isLeft, !isLeft);
        g.humidity.setTimeRange(timeRange, isLeft, !isLeft);
        g.pressure.setTimeRange(timeRange, isLeft, !isLeft);

                        // The UV graph is GONE for the 9 and 14 day ranges and VISIBLE otherwise,
                        // matching the row updateLegends leaves out.
                        g.uv.setVisibility(timeRange == BaseGraphDetailView.TimeRange.RANGE_9D || timeRange == BaseGraphDetailView.TimeRange.RANGE_14D ? View.GONE : View.VISIBLE);
                        // Only the left pane owns a visible legend; its range is set and
                        // updateLegends runs after every left graph already has the new range. The
                        // item count for the snapping scroll view comes from
                        // GraphUtils.getIntervalCount with the temperature graph's current data,
                        // and the padding is applied on the outer side of each column: left for
                        // the left pane, right for the right pane.
                        if (isLeft) {
                            g.legend.setTimeRange(timeRange, isLeft, !isLeft);
                            updateLegends();
                            g.horizontalScrollView.setItemCount(GraphUtils.getIntervalCount(timeRange, g.temperature.getData()));
                            g.horizontalScrollView.setPaddingLeft(g.temperature.getComparePaddingLeft());
                        } else {
                            g.horizontalScrollView.setItemCount(GraphUtils.getIntervalCount(timeRange, g.temperature.getData()));
                            g.horizontalScrollView.setPaddingRight(g.temperature.getComparePaddingRight());
                        }
    }

    /**
     * Stores the side in isLeftSearch, which resetAdapterAndLoadGraphDetailData reads later, and
     * replaces any dialog already shown under the same tag.
     */
    @Override
    protected void chooseFavorite(boolean isLeft) {
        isLeftSearch = isLeft;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(TAG_DIALOG_CHOOSE_FAVORITE);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        fragChooseFav = ChooseFavoriteFragment.newInstance(this, selectedLeft, selectedRight);
        fragChooseFav.show(ft, TAG_DIALOG_CHOOSE_FAVORITE);

        // Runs the show transaction at once so the dialog exists before its position and size are
        // set below.
        getFragmentManager().executePendingTransactions();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Position and size come from the top of the left name label and the bottom of the left
        // graph layout, plus the chosen side.
        fragChooseFav.setDialogPositionAndSize(display, tvNameLeft.getTop(), graphLeftLayout.getBottom(), isLeft);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setFragmentPaddingNewSearchBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are looked up in this order so that the final setTimeRange call, which uses
        // prefsHelper, both panes, the tabs, the spacers and the graph layouts, finds them all
        // assigned; it must stay last.
        View root = inflater.inflate(R.layout.fragment_compare_graph, container, false);

        Bundle arguments = getArguments();
        if(arguments!=null && arguments.containsKey("graph_time_range_key")) {
            // The stored ordinal indexes values() directly, so a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            initialTimeRange = BaseGraphDetailView.TimeRange.values()[arguments.getInt("graph_time_range_key")];
        }

        prefsHelper = MyApplication.get().getPreferenceHelper();

        llContent = (LinearLayout) root.findViewById(R.id.llContent);
        rlLoadingLeft = (RelativeLayout) root.findViewById(R.id.rlLoadingLeft);
        rlLoadingRight = (RelativeLayout) root.findViewById(R.id.rlLoadingRight);

        leftGraphs = new GraphPane();
        rightGraphs = new GraphPane();

        TwoDimensionalScrollView twoDimensionalScrollViewLeft = (TwoDimensionalScrollView) root.findViewById(R.id.twoDimensionalScrollViewLeft);
        bindColumn(leftGraphs, twoDimensionalScrollViewLeft);

        TwoDimensionalScrollView twoDimensionalScrollViewRight = (TwoDimensionalScrollView) root.findViewById(R.id.twoDimensionalScrollViewRight);
        bindColumn(rightGraphs, twoDimensionalScrollViewRight);

        llTime = (LinearLayout) root.findViewById(R.id.llTime);

        graphLeftLayout = (RelativeLayout) root.findViewById(R.id.rlGraphLeft);
        graphRightLayout = (RelativeLayout) root.findViewById(R.id.rlGraphRight);
        // Both columns stay hidden until showData binds their data.
        graphLeftLayout.setVisibility(View.INVISIBLE);
        graphRightLayout.setVisibility(View.INVISIBLE);

        clickLeft = root.findViewById(R.id.vClickLeft);
        clickRight = root.findViewById(R.id.vClickRight);

        separatorLeft = root.findViewById(R.id.vSeperatorLeft);
        separatorRight = root.findViewById(R.id.vSeperatorRight);

        spacerLeft = root.findViewById(R.id.vSpacerLeft);
        spacerRight = root.findViewById(R.id.vSpacerRight);

        overlayLeft = root.findViewById(R.id.vOverlayLeft);
        overlayRight = root.findViewById(R.id.vOverlayRight);

        tvNameLeft = (TextView) root.findViewById(R.id.tvNameLeft);
        tvNameRight = (TextView) root.findViewById(R.id.tvNameRight);

        ivPlus = (ImageView) root.findViewById(R.id.ivPlus);
        ivPlus.setOnClickListener(this);

        tvNameLeft.setOnClickListener(this);
        tvNameRight.setOnClickListener(this);
        rl24H = (RelativeLayout) root.findViewById(R.id.rl24H);
        rl3D = (RelativeLayout) root.findViewById(R.id.rl3D);
        rl9D = (RelativeLayout) root.findViewById(R.id.rl9D);
        rl14D = (RelativeLayout) root.findViewById(R.id.rl14D);

        tv24H = (TextView) root.findViewById(R.id.tv24H);
        tv3D = (TextView) root.findViewById(R.id.tv3D);
        tv9D = (TextView) root.findViewById(R.id.tv9D);
        tv14D = (TextView) root.findViewById(R.id.tv14D);

        tv24HBold = (TextView) root.findViewById(R.id.tv24HBold);
        tv3DBold = (TextView) root.findViewById(R.id.tv3DBold);
        tv9DBold = (TextView) root.findViewById(R.id.tv9DBold);
        tv14DBold = (TextView) root.findViewById(R.id.tv14DBold);

        selectedBottom1 = root.findViewById(R.id.selectedBottom1);
        selectedBottom2 = root.findViewById(R.id.selectedBottom2);
        selectedBottom3 = root.findViewById(R.id.selectedBottom3);
        selectedBottom4 = root.findViewById(R.id.selectedBottom4);

        rl24H.setOnClickListener(this);
        rl3D.setOnClickListener(this);
        rl9D.setOnClickListener(this);
        rl14D.setOnClickListener(this);

        if(initialTimeRange!=null) {
            setTimeRange(initialTimeRange);
        } else {
            // Without an argument, the range is the ordinal that setTimeRange saved the last time
            // it ran.
            setTimeRange(BaseGraphDetailView.TimeRange.values()[prefsHelper.getLastCompareTimeRange()] );
        }

        return root;
    }

    @Override
    public void onGeoCodeResult(final String displayString) {
        // Only the left name is updated, because showData starts geocoding only in its left
        // branch; the work is posted with runOnUiThread because it changes a view and the saved
        // left item.
        if(isAdded() && getActivity() != null)
        {
                getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The new name is the current location icon string, a space, then the geocoded
                    // text.
                    Utils.changeTextAnimated(tvNameLeft, getActivity().getString(R.string.favorite_stripe_current_location_icon) + " " + displayString);
                    geoPoi.setName(displayString);
                    prefsHelper.saveLastCompareItemLeft(geoPoi);
                }
            });
        }
    }

    @Override
    public void onHorizontalScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
        if(scrollView == leftGraphs.horizontalScrollView)
            rightGraphs.horizontalScrollView.scrollTo(l, 0);
        if(scrollView == rightGraphs.horizontalScrollView)
            leftGraphs.horizontalScrollView.scrollTo(l, 0);
    }

    @Override
    public void onPause() {
        leftGraphs.pressure.setUseCompareMinMax(false);
        rightGraphs.pressure.setUseCompareMinMax(false);
        leftGraphs.temperature.setUseCompareMinMax(false);
        rightGraphs.temperature.setUseCompareMinMax(false);
        leftGraphs.wind.setUseCompareMinMax(false);
        rightGraphs.wind.setUseCompareMinMax(false);

        super.onPause();
    }

    @Override
    public void onResume() {
        // The temperature graph keeps the last bound model, so it serves as the data source for
        // rebinding each pane that already has data.
        if(leftGraphs.temperature.getData()!=null) {
            bindGraphData(leftGraphs, leftGraphs.temperature.getData());
        }
        if(rightGraphs.temperature.getData()!=null) {
            bindGraphData(rightGraphs, rightGraphs.temperature.getData());
        }

        overlayLeft.setBackgroundColor(MyApplication.get().getBlack40());
        overlayRight.setBackgroundColor(MyApplication.get().getBlack40());

        // Set compare mode on the graphs

        leftGraphs.pressure.setUseCompareMinMax(true);
        rightGraphs.pressure.setUseCompareMinMax(true);
        leftGraphs.temperature.setUseCompareMinMax(true);
        rightGraphs.temperature.setUseCompareMinMax(true);
        leftGraphs.wind.setUseCompareMinMax(true);
        rightGraphs.wind.setUseCompareMinMax(true);

        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view == clickLeft) {
            leftGraphs.horizontalScrollView.onTouchEvent(motionEvent);
            leftGraphs.contentScrollView.onTouchEvent(motionEvent);
        } else if(view == clickRight) {
            rightGraphs.horizontalScrollView.onTouchEvent(motionEvent);
            rightGraphs.contentScrollView.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void onVerticalOverScrolled(TrackingScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if(timeBarAllowed && lastToggleTime+600<System.currentTimeMillis() && scrollY==0) {
            llTime.setVisibility(View.VISIBLE);
            lastToggleTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onVerticalScrollChanged(TrackingScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Hides the time bar only on a downward scroll of more than 3 px, so a change of t from
        // 100 to 102 keeps it and one from 100 to 104 hides it, with the same 600 ms gap as the
        // over-scroll case.
        if(timeBarAllowed && lastToggleTime+600<System.currentTimeMillis() && Math.abs(t-oldt)>3 && t > oldt) {
            llTime.setVisibility(View.GONE);
            lastToggleTime = System.currentTimeMillis();
        }
        // Both content views and both legends follow the new offset; the view that scrolled
        // already sits at t, so its scrollTo does not fire another callback.
        leftGraphs.contentScrollView.scrollTo(0, t);
        rightGraphs.contentScrollView.scrollTo(0, t);
        leftGraphs.legend.scrollTo(0, t);
        rightGraphs.legend.scrollTo(0, t);
    }

    /**
     * Called after a favorite was selected.
     * Resets the chosen side and starts loading its graph data.
     */
    @Override
    protected void resetAdapterAndLoadGraphDetailData(PoiPinpointModel item) {
        // reset and load new data only
        if(isLeftSearch) {
            // The side to replace comes from isLeftSearch, set in chooseFavorite; its name is
            // cleared and its column hidden until showData makes it visible again.
            selectedLeft = item;
            tvNameLeft.setText("");
            graphLeftLayout.setVisibility(View.INVISIBLE);

        } else {
            selectedRight = item;
            tvNameRight.setText("");
            graphRightLayout.setVisibility(View.INVISIBLE);
        }

        loadGraphDetailData(item);
    }

    /**
     * Clears all four tabs and their underline views, then marks only the one for the given range.
     * The range is saved and applied to the left pane before the right, and both graph layouts and
     * spacers take the pixel width of the range's interval width dimension.
     */
    @Override
    protected void setTimeRange(BaseGraphDetailView.TimeRange timeRange) {
        rl24H.setSelected(false);
        rl3D.setSelected(false);
        rl9D.setSelected(false);
        rl14D.setSelected(false);
        selectedBottom1.setVisibility(View.GONE);
        selectedBottom2.setVisibility(View.GONE);
        selectedBottom3.setVisibility(View.GONE);
        selectedBottom4.setVisibility(View.GONE);
        switch(timeRange) {
            case RANGE_24H:
                rl24H.setSelected(true);
                selectedBottom1.setVisibility(View.VISIBLE);
                break;
            case RANGE_3D:
                rl3D.setSelected(true);
                selectedBottom2.setVisibility(View.VISIBLE);
                break;
            case RANGE_9D:
                rl9D.setSelected(true);
                selectedBottom3.setVisibility(View.VISIBLE);
                break;
            case RANGE_14D:
                rl14D.setSelected(true);
                selectedBottom4.setVisibility(View.VISIBLE);
                break;
        }
        // This saved ordinal is what onCreateView reads back when no range argument was given.
        prefsHelper.saveLastCompareTimeRange(timeRange.ordinal());
        applyTimeRange(leftGraphs, timeRange, true);
        applyTimeRange(rightGraphs, timeRange, false);

        int width = getResources().getDimensionPixelSize(BaseGraphDetailView.getIntervalWidthDimenResId(timeRange));
        setViewWidth(graphLeftLayout, width);
        setViewWidth(graphRightLayout, width);
        setViewWidth(spacerLeft, width);
        setViewWidth(spacerRight, width);
        trackTimeRange(timeRange);
    }

    /**
     * Returns early while the activity is null or finishing. A model equal to selectedRight fills
     * the right column; any other model fills the left one.
     */
    @Override
    protected void showData(GraphDetailModel graphDetailModel, PoiPinpointModel poiModel) {
        if(getActivity() == null || getActivity().isFinishing())
            return;

        if(poiModel.equalsModel(selectedRight)) {
            tvNameRight.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), graphDetailModel));
            bindGraphData(rightGraphs, graphDetailModel);
            graphRightLayout.setVisibility(View.VISIBLE);
            rlLoadingRight.setVisibility(View.GONE);

            errorLoadingRight = false;
        } else {
            // Geocoding starts only for a current location whose display name is null or empty and
            // whose coordinate is present; the result arrives in onGeoCodeResult.
            if(graphDetailModel.isCurrentLocation() && (graphDetailModel.getDisplayName()==null || graphDetailModel.getDisplayName().length()<1) && graphDetailModel.getCoordinate()!=null) {
                geoPoi = poiModel;
                Utils.log("CompareFragmentGraph.showData.startGeoCoding");
                GeoCoderHelper.get().startGeoCoding(graphDetailModel.getCoordinate().getLat(), graphDetailModel.getCoordinate().getLon(), this);
            }
            tvNameLeft.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), graphDetailModel));
            bindGraphData(leftGraphs, graphDetailModel);
            graphLeftLayout.setVisibility(View.VISIBLE);
            rlLoadingLeft.setVisibility(View.GONE);

            errorLoadingLeft = false;
        }


        // Both panes that hold data are bound again from their temperature graph, so the side that
        // did not change also gets setData after the other side's new data.
        if(leftGraphs.temperature.getData()!=null) {
            bindGraphData(leftGraphs, leftGraphs.temperature.getData());
        }
        if(rightGraphs.temperature.getData()!=null) {
            bindGraphData(rightGraphs, rightGraphs.temperature.getData());
        }

        // Re-applying the time range after binding data resets scroll positions, item counts and
        // paddings, which depend on the new data through GraphUtils.getIntervalCount and the compare
        // paddings.
        applyTimeRange(leftGraphs, leftGraphs.temperature.getTimeRange(), true);
        applyTimeRange(rightGraphs, rightGraphs.temperature.getTimeRange(), false);
    }
}
