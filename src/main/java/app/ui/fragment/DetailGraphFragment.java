/*
 * Shows a location's detailed forecast as a stack of views that all use one time range: a header,
 * nine metric graphs and a legend, with four tabs to choose the range. onViewCreated asks
 * DataManager for the graph data, and the result comes back through the @Subscribe handlers.
 * updateGraphs then gives the data to every view, rebuilds the legend, reapplies the range, fades
 * between the content and loading layouts, and may animate a horizontal scroll. selectRange
 * updates the tab state, applies the range through applyRange and reports it to the host. Scroll
 * callbacks and header clicks show or hide the bottom bar, and all of them share one timestamp
 * that rate-limits these changes.
 */
package app.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.DataManager;
import bus.EventBus;
import bus.Subscribe;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.view.GraphScrollContainer;
import com.solvivik.morecast.ui.view.TrackingScrollView;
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
import events.GraphDetailEvent;
import listeners.GraphTabListener;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class DetailGraphFragment extends OfflineAwareFragment implements GraphScrollContainer.OnHorizontalScrollChangedListener, View.OnTouchListener, TrackingScrollView.OnVerticalScrollChangedListener, View.OnClickListener, TrackingScrollView.OnVerticalOverScrolledListener, View.OnLongClickListener, DialogInterface.OnCancelListener {

	// TIME RANGE
	private TimeRange timeRange                  = TimeRange.RANGE_24H;
	private GraphTabListener  rangeListener;
	/**
	 * Set when a graph request fails; onConnectionRestored clears it before requesting again, so
	 * each recorded failure leads to at most one retry.
	 */
	private boolean   retryOnResume              = false;
	/**
	 * Number of interval cells to scroll right once data arrives; 0 means no scroll.
	 */
	private int       scrollToCell               = 0;
	/**
	 * Time of the last bottom-bar visibility change. Any change refreshes it, so a change at
	 * t=1000 ms blocks further changes until after t=1800 ms.
	 */
	private long      lastToggleTime             = 0;
	private final long  toggleDelay = 800;
	// VIEWS
	private LinearLayout bottomBar;
	private RelativeLayout contentLayout;
	// CONTAINER
	private GraphScrollContainer graphContainer;

	// TAB VIEWS
	private RelativeLayout       tab24h, tab3d, tab9d, tab14d;
	private TextView             label24h, label3d, label9d, label14d;
	private TextView             value24h, value3d, value9d, value14d;
	protected View               indicator24h, indicator3d, indicator9d, indicator14d;
	private DetHeader header;
	private DetLegend legend;
	private DetGraphTemperature      temperatureGraph;
	private DetGraphRain rainGraph;
	private DetGraphPrecipitationProbability precipitationGraph;
	private DetGraphWind windGraph;
	private DetGraphSunshineDuration sunshineGraph;
	private DetGraphUV uvGraph;
	private DetGraphCloudCoverage cloudCoverageGraph;
	private DetGraphHumidity humidityGraph;
	private DetGraphPressure pressureGraph;
	private LinearLayout loadingLayout;
	private TrackingScrollView   scrollView;
	/**
	 * When false, the header click and both scroll handlers leave the bottom bar alone.
	 */
	private boolean autoHideEnabled = true;

	/**
	 * Nothing is returned here; the result arrives later as a GraphDetailEvent or an
	 * EventNetworkRequestFailed.
	 */
	private void loadPinpoint(PoiPinpointModel ppm) {
		// call API to load Graph model
		DataManager.getInstance().requestGraphDetail(ppm);
	}

	/**
	 * timeRange is a TimeRange ordinal. onCreateView looks it up with TimeRange.values(), so it
	 * must lie in 0..values().length-1. The keys must match the ones read in onCreateView and
	 * onViewCreated.
	 */
	public static DetailGraphFragment newInstance(PoiPinpointModel ppm, int timeRange, int scrollToCell) {
		DetailGraphFragment fragment = new DetailGraphFragment();
		Bundle args = new Bundle();

		args.putParcelable("extra_poi_pinpoint", ppm);
		args.putInt("extra_time_range", timeRange);
		args.putInt("extra_scroll_to_cell", scrollToCell);
		fragment.setArguments(args);

		return fragment;
	}

	private void animateScrollToCell(int cell) {
		if (cell == 0) {
			return;
		}
		// Target offset is one interval's pixel width for the header's range times cell; for
		// example, a 40 px interval with cell 3 animates scrollX from 0 to 120.
		int[] values = new int[] {0, getResources()
				.getDimensionPixelSize(BaseGraphDetailView.getIntervalDimensionId(header.getTimeRange())) * cell};

		// Animates the container's scrollX property; it waits 500 ms, then decelerates over 850
		// ms.
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(graphContainer, "scrollX", values);
		objectAnimator.setDuration(850);
		objectAnimator.setStartDelay(500);
		objectAnimator.setInterpolator(new DecelerateInterpolator());
		objectAnimator.start();
	}

	private void updateGraphs(GraphDetailModel dataModel) {
		// Guards against events that arrive after the host has gone, before any view is touched.
		if ((getActivity() == null) || (getActivity().isFinishing())) {
			// activity was destroyed in the meantime
			return;
		}

		// Data goes in before the legend is built, because updateLegend reads each graph's height
		// and legend text.
		header.setData(dataModel);
		temperatureGraph.setData(dataModel);
		rainGraph.setData(dataModel);
		precipitationGraph.setData(dataModel);
		windGraph.setData(dataModel);
		sunshineGraph.setData(dataModel);
		uvGraph.setData(dataModel);
		cloudCoverageGraph.setData(dataModel);
		humidityGraph.setData(dataModel);
		pressureGraph.setData(dataModel);

		updateLegend();

		// applyRange also resets both scroll positions and builds the legend again for the current
		// range.
		applyRange(header.getTimeRange());

		CommonUtils.switchViewsWithFade(contentLayout, loadingLayout);

		// scrollToCell is not reset, so every later data event replays the same scroll.
		animateScrollToCell(scrollToCell);
	}

	private void toggleBottomBar() {
		// Flips the bar between GONE and VISIBLE; INVISIBLE counts as not visible and becomes
		// VISIBLE. Clicks that come within 800 ms of the last change are ignored.
		if (autoHideEnabled && (lastToggleTime + toggleDelay) < System.currentTimeMillis()) {
			if (bottomBar.getVisibility() == View.VISIBLE) {
				bottomBar.setVisibility(View.GONE);
				lastToggleTime = System.currentTimeMillis();
			} else {
				bottomBar.setVisibility(View.VISIBLE);
				lastToggleTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Checks the tabs in a fixed order; selectRange leaves exactly one selected.
	 */
	private void trackSelectedRange() {
		if (tab24h.isSelected()) {
			AnalyticsTracker.getInstance().trackScreen("Detailed Forecast Graph 24 Hours");
		} else if (tab3d.isSelected()) {
			AnalyticsTracker.getInstance().trackScreen("Detailed Forecast Graph 3 Days");
		} else if (tab9d.isSelected()) {
			AnalyticsTracker.getInstance().trackScreen("Detailed Forecast Graph 7 Days");
		} else if (tab14d.isSelected()) {
			AnalyticsTracker.getInstance().trackScreen("Detailed Forecast Graph 14 Days");
		}
	}

	private void updateLegend() {
		// Builds two parallel lists, one legend text and one height per graph, in the same order
		// as the views. The two lists must stay aligned index by index for setLegendData.
		List<String> values = new ArrayList<String>();
		values.add(temperatureGraph.getLegend());
		values.add(rainGraph.getLegend());
		values.add(precipitationGraph.getLegend());
		values.add(windGraph.getLegend());
		values.add(sunshineGraph.getLegend());
		// UV is left out for 9D and 14D, which matches applyRange hiding it, so the lists then
		// have 8 entries instead of 9.
		if ((header.getTimeRange() != TimeRange.RANGE_9D) && (header.getTimeRange() != TimeRange.RANGE_14D)) {
			values.add(uvGraph.getLegend());
		}
		values.add(cloudCoverageGraph.getLegend());
		values.add(humidityGraph.getLegend());
		values.add(pressureGraph.getLegend());

		List<Integer> heights = new ArrayList<Integer>();
		heights.add(temperatureGraph.getViewHeight());
		heights.add(rainGraph.getViewHeight());
		heights.add(precipitationGraph.getViewHeight());
		heights.add(windGraph.getViewHeight());
		heights.add(sunshineGraph.getViewHeight());
		if ((header.getTimeRange() != TimeRange.RANGE_9D) && (header.getTimeRange() != TimeRange.RANGE_14D)) {
			heights.add(uvGraph.getViewHeight());
		}
		heights.add(cloudCoverageGraph.getViewHeight());
		heights.add(humidityGraph.getViewHeight());
		heights.add(pressureGraph.getViewHeight());

		legend.setLegendData(values, heights);
	}

	private void applyRange(TimeRange range) {
		// Both scroll positions go back to the origin before the new range is applied, so no
		// offset from the previous range carries over.
		this.scrollView.scrollTo(0, 0);

		graphContainer.scrollTo(0, 0);

		header.setTimeRange(range, false, false);
		temperatureGraph.setTimeRange(range, false, false);
		precipitationGraph.setTimeRange(range, false, false);
		rainGraph.setTimeRange(range, false, false);
		windGraph.setTimeRange(range, false, false);
		sunshineGraph.setTimeRange(range, false, false);
		uvGraph.setTimeRange(range, false, false);
		cloudCoverageGraph.setTimeRange(range, false, false);
		humidityGraph.setTimeRange(range, false, false);
		pressureGraph.setTimeRange(range, false, false);
		// UV is hidden for the 9D and 14D ranges; the legend is rebuilt afterwards to match.
		uvGraph.setVisibility(((range == TimeRange.RANGE_9D) || (range == TimeRange.RANGE_14D)) ? View.GONE : View.VISIBLE);

		this.updateLegend();
	}

	@Override
	public void onHorizontalScrollChanged(View view, int scrollX, int scrollY, int oldl, int oldt) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key as the arguments. onCreateView removes that argument after first use,
		// so on recreation this saved value is what gets read.
		outState.putInt("extra_time_range", header.getTimeRange().ordinal());
	}

	@Override
	public void onVerticalOverScrolled(TrackingScrollView view, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// At scrollY 0 the bar is forced visible, subject to the same 800 ms gate.
		if (autoHideEnabled && (lastToggleTime + toggleDelay) < System.currentTimeMillis()) {

			if (scrollY == 0) {
				bottomBar.setVisibility(View.VISIBLE);
				lastToggleTime = System.currentTimeMillis();
			}
		}
	}
	
	@Override
	public void onStart() {
		// Paired with unregister in onStop.
		EventBus.getDefault().register(this);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Requests data each time the view is created, but only when the arguments carry a
		// non-null pinpoint.
		if (getArguments() != null && getArguments().containsKey("extra_poi_pinpoint")) {
			PoiPinpointModel ppm = getArguments().getParcelable("extra_poi_pinpoint");
			if (ppm != null) {
				loadPinpoint(ppm);
			}
		}		
	}
	
	@Override
	protected void onConnectionRestored() {
		if (this.retryOnResume) {
			retryOnResume = false;
			PoiPinpointModel ppm = getArguments().getParcelable("extra_poi_pinpoint");
			if (ppm != null) {
				loadPinpoint(ppm);
			}
		}		
	}

	/**
	 * Clears all four tabs and indicators, then selects the matching pair, so exactly one tab is
	 * marked. During onCreateView the listener is reached only if setRangeListener was called
	 * earlier.
	 */
	public void selectRange(TimeRange range) {
		this.timeRange = range;
		tab24h.setSelected(false);
		tab3d.setSelected(false);
		tab9d.setSelected(false);
		tab14d.setSelected(false);

		indicator24h.setVisibility(View.GONE);
		indicator3d.setVisibility(View.GONE);
		indicator9d.setVisibility(View.GONE);
		indicator14d.setVisibility(View.GONE);

		switch (range) {
			case RANGE_24H:
				tab24h.setSelected(true);
				indicator24h.setVisibility(View.VISIBLE);
				break;
			case RANGE_3D:
				tab3d.setSelected(true);
				indicator3d.setVisibility(View.VISIBLE);
				break;
			case RANGE_9D:
				tab9d.setSelected(true);
				indicator9d.setVisibility(View.VISIBLE);
				break;
			case RANGE_14D:
				tab14d.setSelected(true);
				indicator14d.setVisibility(View.VISIBLE);
				break;
		}

		applyRange(range);
		
		if ((getActivity() != null) && (isAdded())) {
			// Compares exact classes, so a subclass of GraphAndTabularActivity takes the listener
			// branch.
			if( getActivity().getClass() == GraphAndTabularActivity.class ) {
				((GraphAndTabularActivity) getActivity()).setTimeRange(range.ordinal());
			} else if( rangeListener != null ){
				rangeListener.onRangeSelected(range);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		applyBottomPadding();
	}

	public void setRangeListener(final GraphTabListener rangeListener) {
		this.rangeListener = rangeListener;
	}
	
	@Override
	public View onCreateView(final LayoutInflater _layoutInflater, final ViewGroup container, Bundle savedInstanceState) {

		// Every view must be bound before selectRange runs below, because applyRange and
		// trackSelectedRange use them.
		View view = _layoutInflater.inflate(R.layout.fragment_detailed_graph, container, false);

		loadingLayout = view.findViewById(R.id.loading_container);
		loadingLayout.setVisibility(View.INVISIBLE);

		// container
		graphContainer = view.findViewById(R.id.graph_content_container);
		this.scrollView = view.findViewById(R.id.graph_content_scroller);
		this.scrollView.setOnVerticalScrollChangedListener(this);
		this.scrollView.setOnVerticalOverScrolledListener(this);
		graphContainer.setOnHorizontalScrollChangedListener(this);

		// content
		legend = view.findViewById(R.id.det_legend);
		header = view.findViewById(R.id.det_header);
		header.setOnClickListener(this);
		temperatureGraph = view.findViewById(R.id.det_temp);
		rainGraph = view.findViewById(R.id.det_rain);
		precipitationGraph = view.findViewById(R.id.det_prec);
		windGraph = view.findViewById(R.id.det_wind);
		sunshineGraph = view.findViewById(R.id.det_sunsh);
		uvGraph = view.findViewById(R.id.det_uv);
		cloudCoverageGraph = view.findViewById(R.id.det_cloud);
		humidityGraph = view.findViewById(R.id.det_hum);
		pressureGraph = view.findViewById(R.id.det_pres);

		// tabs
		indicator24h = view.findViewById(R.id.indicator_24h);
		indicator3d = view.findViewById(R.id.indicator_3d);
		indicator9d = view.findViewById(R.id.indicator_9d);
		indicator14d = view.findViewById(R.id.indicator_14d);
		bottomBar = view.findViewById(R.id.bottomBar);
		contentLayout = view.findViewById(R.id.content_layout);

		tab24h = view.findViewById(R.id.tab_24h);
		tab3d = view.findViewById(R.id.tab_3d);
		tab9d = view.findViewById(R.id.tab_9d);
		tab14d = view.findViewById(R.id.tab_14d);

		label24h = view.findViewById(R.id.label_24h);
		label3d = view.findViewById(R.id.label_3d);
		label9d = view.findViewById(R.id.label_9d);
		label14d = view.findViewById(R.id.label_14d);

		value24h = view.findViewById(R.id.value_24h);
		value3d = view.findViewById(R.id.value_3d);
		value9d = view.findViewById(R.id.value_9d);
		value14d = view.findViewById(R.id.value_14d);

		// tab selectors
		tab24h.setOnClickListener(this);
		tab3d.setOnClickListener(this);
		tab9d.setOnClickListener(this);
		tab14d.setOnClickListener(this);

		// Priority is arguments, then saved state, then the field default. Removing the argument
		// stops a recreated view from reusing the initial range over the saved one.
		if ((getArguments() != null) && (getArguments().containsKey("extra_time_range"))) {
			int saveRange = getArguments().getInt("extra_time_range");
			selectRange(TimeRange.values()[saveRange]);
			getArguments().remove("extra_time_range");
		} else if ((savedInstanceState != null) && (savedInstanceState.containsKey("extra_time_range"))) {
			selectRange(TimeRange.values()[savedInstanceState.getInt("extra_time_range")]);
		} else {
			selectRange(timeRange);
		}

		// Read once and removed. The value is not saved, so after recreation the field starts at 0
		// and no scroll happens.
		if ((getArguments() != null) && (getArguments().containsKey("extra_scroll_to_cell"))) {
			this.scrollToCell = getArguments().getInt("extra_scroll_to_cell");
			getArguments().remove("extra_scroll_to_cell");
		}

		trackSelectedRange();

		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling a dialog that reports to this listener closes the host, unless it is already
		// finishing.
		if ((getActivity() != null) && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks change the range and log the new screen; a header click toggles the bottom
		// bar.
		switch (v.getId()) {
			case R.id.tab_24h:
				selectRange(TimeRange.RANGE_24H);
				trackSelectedRange();
				break;
			case R.id.tab_3d:
				selectRange(TimeRange.RANGE_3D);
				trackSelectedRange();
				break;
			case R.id.tab_9d:
				selectRange(TimeRange.RANGE_9D);
				trackSelectedRange();
				break;
			case R.id.tab_14d:
				selectRange(TimeRange.RANGE_14D);
				trackSelectedRange();
				break;
			case R.id.det_header:
				toggleBottomBar();
				break;
		}
	}

	@Subscribe
	public void onGetGraphDataDetailSuccess(GraphDetailEvent dataDetailEvent) {
		// The payload is cast to GraphDetailModel, so any other payload type throws
		// ClassCastException.
		updateGraphs((GraphDetailModel) dataDetailEvent.getData());
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		// All failed requests arrive here; only graph-detail failures are handled. The retry flag
		// is set even without an error object, but tracking and the unavailable message need one.
		if (event.getRequestClass().equals(GetGraphDetailData.class)) {
			// graph detail failed
			if (event.getError() != null) {
				CommonUtils.logDebug(event.getError());
			}
			retryOnResume = true;
			if (event.getError() != null) {
				AnalyticsTracker.getInstance().trackError(event.getError());
				showDataUnavailable(DetailGraphFragment.this);
			}
		}
	}

	@Override
	public void onVerticalScrollChanged(TrackingScrollView view, int scrollX, int scrollY, int oldl, int oldt) {
		if (autoHideEnabled && (lastToggleTime + toggleDelay) < System.currentTimeMillis()) {
			// A change of more than 3 px upward shows the bar, and more than 3 px downward hides
			// it. For example, oldt 100 to 96 shows it, while 100 to 98 does nothing.
			if ((Math.abs(oldt - scrollY) > 3) && (scrollY < oldt)) {
				bottomBar.setVisibility(View.VISIBLE);
				lastToggleTime = System.currentTimeMillis();
			}
			if ((Math.abs(scrollY - oldt) > 3) && (scrollY > oldt)) {
				bottomBar.setVisibility(View.GONE);
				lastToggleTime = System.currentTimeMillis();
			}
		}

		// Runs outside the gate, so the legend always follows the graphs' vertical scroll.
		legend.scrollTo(0, scrollY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
