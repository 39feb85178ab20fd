/*
 * Shows a detailed forecast screen made of a header, a legend and nine graph views for a location
 * passed in the arguments. The screen requests graph data for that location and, when the result
 * arrives on the event bus, hands the same model to every view. A range change goes through
 * setTimeRange, which marks one of four tabs and then calls applyTimeRange; that resets both
 * scroll positions, pushes the range to each view, hides UV for 9D and 14D and rebuilds the
 * legend. Bus registration lasts from onStart to onStop. A failed request leaves a retry for the
 * next online callback, and vertical scrolling moves the legend and shows or hides the time bar at
 * most once per 800 ms.
 */
package com.solvivik.morecast.ui.fragment;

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

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetGraphDataDetailSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.fragment.interfaces.ITimeRangeListener;
import com.solvivik.morecast.ui.view.TrackingHorizontalScrollView;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment to access the detailed weather graph.
 * 
 */
public class GraphFragment extends ConnectionAwareFragment implements TrackingHorizontalScrollView.OnHorizontalScrollChangedListener,
		View.OnTouchListener, TrackingScrollView.OnVerticalScrollChangedListener, View.OnClickListener,
		TrackingScrollView.OnVerticalOverScrolledListener, View.OnLongClickListener, DialogInterface.OnCancelListener {

	/**
	 * Argument key for a cell count; onCreateView copies it into pendingScrollCell and then
	 * removes it, so it only takes effect on the first view creation.
	 */
	public static final String		EXTRA_SCROLL_TO_CELL				= "extra_scroll_to_cell";
	public static final String		EXTRA_SCROLL_TO_DAYPERIOD_INDEX		= "extra_scroll_to_day_period_index";
	public static final String		EXTRA_SCROLL_TO_DAY_INDEX			= "extra_scroll_to_day_index";
	/**
	 * Holds a TimeRange ordinal, both in the arguments written by newInstance and in the saved
	 * state; onCreateView removes the argument copy after use, so a recreated view falls back to
	 * the saved value.
	 */
	public static final String		EXTRA_TIME_RANGE					= "extra_time_range";
	/**
	 * Parcelable location that stays in the arguments; onViewCreated reads it for the first load
	 * and onConnectionOnline reads it again for a retry.
	 */
	public static final String		EXTRA_POI_PINPOINT					= "extra_poi_pinpoint";

	/**
	 * Scrolled vertically in step with the content scroll view and filled by updateLegends with
	 * one title and one height per visible graph.
	 */
	private DetLegend				legend;
	private DetHeader				header;
	private DetGraphTemperature		temperatureGraph;
	private DetGraphRain			rainGraph;
	private DetGraphPrecipitationProbability	precipitationProbabilityGraph;
	private DetGraphWind			windGraph;
	private DetGraphSunshineDuration	sunshineDurationGraph;
	private DetGraphUV				uvGraph;
	private DetGraphCloudCoverage	cloudCoverageGraph;
	private DetGraphHumidity		humidityGraph;
	private DetGraphPressure		pressureGraph;

	private LinearLayout			contentLayout;
	private RelativeLayout			loadingLayout;

	/**
	 * Indicators under the 24H, 3D, 9D and 14D tabs, in that order; setTimeRange hides all four
	 * and then shows the one for the chosen range.
	 */
	protected View					selectedBottom1, selectedBottom2, selectedBottom3, selectedBottom4;

	private TrackingHorizontalScrollView	horizontalScrollView;
	private TrackingScrollView		verticalScrollView;
	private RelativeLayout			range24HLayout, range3DLayout, range9DLayout, range14DLayout;
	private LinearLayout			timeBar;

	/**
	 * Last range passed to setTimeRange, and the default used when neither the arguments nor the
	 * saved state give a range; onSaveInstanceState saves the header's range instead.
	 */
	private TimeRange				timeRange			= TimeRange.RANGE_24H;

	/**
	 * Cells to scroll once data is applied; 0 means no scroll.
	 */
	private int						pendingScrollCell	= 0;

	/**
	 * Time of the last time bar visibility change, shared by the tap, overscroll and scroll
	 * handlers; each ignores events until more than 800 ms have passed since it.
	 */
	private long					lastToggleTime		= 0;
	private boolean					autoHideEnabled		= true;

	private ITimeRangeListener		timeRangeListener;

	/**
	 * Set when the graph request fails and cleared by the next online callback, which retries the
	 * load.
	 */
	private boolean					retryPending;

	/**
	 * Scrolls the graph horizontally.
	 * 
	 * @param cellCount
	 */
	private void animateHorizontalScroll(final int cellCount) {
		// Zero cells leaves the view where applyTimeRange put it.
		if (cellCount == 0) {
			return;
		}

		// The target is one interval width for the header's current range times the cell count;
		// with 60 px intervals and 5 cells the animation runs scrollX from 0 to 300, from 0
		// because applyTimeRange has just reset the position.
		int posX = getResources().getDimensionPixelSize(BaseGraphDetailView.getIntervalWidthDimenResId(header.getTimeRange())) * cellCount;
		ObjectAnimator oa = ObjectAnimator.ofInt(horizontalScrollView, "scrollX",
				new int[] { 0, posX });
		oa.setDuration(850L);
		oa.setStartDelay(500L);
		oa.setInterpolator(new DecelerateInterpolator());
		oa.start();
	}

	/**
	 * Applies fetched graph data
	 * 
	 * @param gdm
	 */
	private void applyGraphData(final GraphDetailModel gdm) {
		// The result event can arrive after the host activity has started finishing; its views are
		// left untouched then.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		header.setData(gdm);
		temperatureGraph.setData(gdm);
		rainGraph.setData(gdm);
		precipitationProbabilityGraph.setData(gdm);
		windGraph.setData(gdm);
		sunshineDurationGraph.setData(gdm);
		uvGraph.setData(gdm);
		cloudCoverageGraph.setData(gdm);
		humidityGraph.setData(gdm);
		pressureGraph.setData(gdm);

		// Runs after every view has received the data, so the titles and heights it reads come
		// from views that already hold the model.
		updateLegends();
		// Re-applies the header's range, which also scrolls both views back to 0 before the
		// pending scroll starts.
		applyTimeRange(header.getTimeRange());

		// hide the loading layout
		Utils.hideLoadingAnimated(loadingLayout, contentLayout);

		// scroll to passed cell
		animateHorizontalScroll(pendingScrollCell);
	}

	/**
	 * Hide/Show the time bar with the time range controls
	 */
	private void toggleTimeBar() {
		// The comparison is strict; after a toggle at t=1000 a tap at t=1800 is ignored and one at
		// t=1801 is honoured.
		if (autoHideEnabled && (lastToggleTime + 800L < System.currentTimeMillis())) {
			if (timeBar.getVisibility() == View.VISIBLE) {
				timeBar.setVisibility(View.GONE);
				lastToggleTime = System.currentTimeMillis();
			} else {
				timeBar.setVisibility(View.VISIBLE);
				lastToggleTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Track the currently selected range
	 */
	private void trackSelectedRange() {
		// Reports the tab that setTimeRange marked as selected; with no tab selected nothing is
		// tracked.
		if (range24HLayout.isSelected()) {
			TrackingManager.get().trackPage("Detailed Forecast Graph 24 Hours");
		} else if (range3DLayout.isSelected()) {
			TrackingManager.get().trackPage("Detailed Forecast Graph 3 Days");
		} else if (range9DLayout.isSelected()) {
			TrackingManager.get().trackPage("Detailed Forecast Graph 7 Days");
		} else if (range14DLayout.isSelected()) {
			TrackingManager.get().trackPage("Detailed Forecast Graph 14 Days");
		}
	}

	/**
	 * Updates the legends according to the current time-range
	 */
	private void updateLegends() {
		// Titles and heights are built in the same order with the same UV condition, so index i of
		// both lists refers to the same graph; for 24H and 3D each list has 9 entries, for 9D and
		// 14D it has 8, matching the UV view hidden by applyTimeRange.
		List<String> titles = new ArrayList<String>();
		titles.add(temperatureGraph.getLegend());
		titles.add(rainGraph.getLegend());
		titles.add(precipitationProbabilityGraph.getLegend());
		titles.add(windGraph.getLegend());
		titles.add(sunshineDurationGraph.getLegend());
		// Reads the header's range, which applyTimeRange sets before calling this method.
		if (header.getTimeRange() != TimeRange.RANGE_9D && header.getTimeRange() != TimeRange.RANGE_14D) {
			titles.add(uvGraph.getLegend());
		}
		titles.add(cloudCoverageGraph.getLegend());
		titles.add(humidityGraph.getLegend());
		titles.add(pressureGraph.getLegend());

		List<Integer> heights = new ArrayList<Integer>();
		heights.add(temperatureGraph.getViewHeight());
		heights.add(rainGraph.getViewHeight());
		heights.add(precipitationProbabilityGraph.getViewHeight());
		heights.add(windGraph.getViewHeight());
		heights.add(sunshineDurationGraph.getViewHeight());
		if (header.getTimeRange() != TimeRange.RANGE_9D && header.getTimeRange() != TimeRange.RANGE_14D) {
			heights.add(uvGraph.getViewHeight());
		}
		heights.add(cloudCoverageGraph.getViewHeight());
		heights.add(humidityGraph.getViewHeight());
		heights.add(pressureGraph.getViewHeight());

		legend.setLegendData(titles, heights);
	}

	/**
	 * Loads the necessary data for the graph
	 * 
	 * @param ppm
	 */
	private void loadGraphDetailData(final PoiPinpointModel ppm) {
		// Only sends the request; the outcome comes back later on the event bus as
		// onGetGraphDataDetailSuccess or onRequestFailed.
		NetworkManager.get().getGraphDetailData(ppm);
	}

	/**
	 * Applies the new time range to the components
	 * 
	 * @param timeRange
	 */
	private void applyTimeRange(final TimeRange timeRange) {
		// Both scroll views return to the origin so the new range starts at its first cell and the
		// legend's vertical offset is reset with the content.
		verticalScrollView.scrollTo(0, 0);
		horizontalScrollView.scrollTo(0, 0);

		header.setTimeRange(timeRange, false, false);
		temperatureGraph.setTimeRange(timeRange, false, false);
		precipitationProbabilityGraph.setTimeRange(timeRange, false, false);
		rainGraph.setTimeRange(timeRange, false, false);
		windGraph.setTimeRange(timeRange, false, false);
		sunshineDurationGraph.setTimeRange(timeRange, false, false);
		uvGraph.setTimeRange(timeRange, false, false);
		cloudCoverageGraph.setTimeRange(timeRange, false, false);
		humidityGraph.setTimeRange(timeRange, false, false);
		pressureGraph.setTimeRange(timeRange, false, false);

		// hide UV for 9D and 14D
		if (timeRange == TimeRange.RANGE_9D || timeRange == TimeRange.RANGE_14D) {
			uvGraph.setVisibility(View.GONE);
		} else {
			uvGraph.setVisibility(View.VISIBLE);
		}

		// update legends
		updateLegends();
	}

	/**
	 * Returns a new instance of a GraphFragment
	 * 
	 * @param ppm
	 *            the point
	 * @param timeRange
	 *            start time range
	 * @param scrollToCell
	 *            cell to scroll to
	 * 
	 * @return
	 */
	public static GraphFragment newInstance(final PoiPinpointModel ppm, final int timeRange, final int scrollToCell) {
		// The timeRange argument is a TimeRange ordinal; onCreateView indexes TimeRange.values()
		// with it, so it must lie between 0 and the enum size minus one or an
		// ArrayIndexOutOfBoundsException is thrown.
		GraphFragment gf = new GraphFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_POI_PINPOINT, ppm);
		args.putInt(EXTRA_TIME_RANGE, timeRange);
		args.putInt(EXTRA_SCROLL_TO_CELL, scrollToCell);

		gf.setArguments(args);

		return gf;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFragmentPaddingNewSearchBar();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the error dialog shown by onRequestFailed closes the host activity unless it
		// is already finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(final View v) {
		// Each tab sets the range before tracking, because trackSelectedRange reads the selection
		// state that setTimeRange just changed; a header tap only toggles the time bar.
		switch (v.getId()) {
		case R.id.rl24H:
			setTimeRange(TimeRange.RANGE_24H);
			trackSelectedRange();
			break;
		case R.id.rl3D:
			setTimeRange(TimeRange.RANGE_3D);
			trackSelectedRange();
			break;
		case R.id.rl9D:
			setTimeRange(TimeRange.RANGE_9D);
			trackSelectedRange();
			break;
		case R.id.rl14D:
			setTimeRange(TimeRange.RANGE_14D);
			trackSelectedRange();
			break;
		case R.id.detHeader:
			toggleTimeBar();
			break;
		}
	}

	/**
	 * On connection online
	 */
	@Override
	protected void onConnectionOnline() {
		// The flag is cleared before the request, so a repeated online callback does not send a
		// second one unless another failure sets it again.
		if (retryPending) {
			retryPending = false;

			PoiPinpointModel ppm = (PoiPinpointModel) getArguments().getParcelable(EXTRA_POI_PINPOINT);
			if (ppm != null) {
				loadGraphDetailData(ppm);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_graph, container, false);

		contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
		// Kept invisible until applyGraphData hides the loading layout and reveals the content.
		contentLayout.setVisibility(View.INVISIBLE);

		horizontalScrollView = (TrackingHorizontalScrollView) view.findViewById(R.id.graphHorizontalScrollView);
		verticalScrollView = (TrackingScrollView) view.findViewById(R.id.graphContentScrollView);
		verticalScrollView.setOnVerticalScrollChangedListener(this);
		verticalScrollView.setOnVerticalOverScrolledListener(this);
		horizontalScrollView.setOnHorizontalScrollChangedListener(this);

		legend = (DetLegend) view.findViewById(R.id.detLegend);

		header = (DetHeader) view.findViewById(R.id.detHeader);
		header.setOnClickListener(this);

		temperatureGraph = (DetGraphTemperature) view.findViewById(R.id.detGraphTemp);
		rainGraph = (DetGraphRain) view.findViewById(R.id.detGraphRain);
		precipitationProbabilityGraph = (DetGraphPrecipitationProbability) view.findViewById(R.id.detGraphPrecipProb);
		windGraph = (DetGraphWind) view.findViewById(R.id.detGraphWind);
		sunshineDurationGraph = (DetGraphSunshineDuration) view.findViewById(R.id.detGraphSunshineDuration);
		uvGraph = (DetGraphUV) view.findViewById(R.id.detGraphUV);
		cloudCoverageGraph = (DetGraphCloudCoverage) view.findViewById(R.id.detGraphCloudCover);
		humidityGraph = (DetGraphHumidity) view.findViewById(R.id.detGraphHumidity);
		pressureGraph = (DetGraphPressure) view.findViewById(R.id.detGraphPressure);

		selectedBottom1 = view.findViewById(R.id.selectedBottom1);
		selectedBottom2 = view.findViewById(R.id.selectedBottom2);
		selectedBottom3 = view.findViewById(R.id.selectedBottom3);
		selectedBottom4 = view.findViewById(R.id.selectedBottom4);

		timeBar = (LinearLayout) view.findViewById(R.id.llTime);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.rlLoading);

		range24HLayout = (RelativeLayout) view.findViewById(R.id.rl24H);
		range3DLayout = (RelativeLayout) view.findViewById(R.id.rl3D);
		range9DLayout = (RelativeLayout) view.findViewById(R.id.rl9D);
		range14DLayout = (RelativeLayout) view.findViewById(R.id.rl14D);
		TextView range24HTextView = (TextView) view.findViewById(R.id.tv24H);
		TextView range3DTextView = (TextView) view.findViewById(R.id.tv3D);
		TextView range9DTextView = (TextView) view.findViewById(R.id.tv9D);
		TextView range14DTextView = (TextView) view.findViewById(R.id.tv14D);
		TextView range24HTextViewBold = (TextView) view.findViewById(R.id.tv24HBold);
		TextView range3DTextViewBold = (TextView) view.findViewById(R.id.tv3DBold);
		TextView range9DTextViewBold = (TextView) view.findViewById(R.id.tv9DBold);
		TextView range14DTextViewBold = (TextView) view.findViewById(R.id.tv14DBold);

		range24HLayout.setOnClickListener(this);
		range3DLayout.setOnClickListener(this);
		range9DLayout.setOnClickListener(this);
		range14DLayout.setOnClickListener(this);

		// Priority order is the arguments, then the saved state, then the field default;
		// setTimeRange also notifies the host activity or listener with the starting range.
		if (getArguments() != null && getArguments().containsKey(EXTRA_TIME_RANGE)) {
			int trIndex = getArguments().getInt(EXTRA_TIME_RANGE);
			setTimeRange(TimeRange.values()[trIndex]);

			// unset the time-range
			getArguments().remove(EXTRA_TIME_RANGE);
		} else if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_TIME_RANGE)) {
			int trIndex = savedInstanceState.getInt(EXTRA_TIME_RANGE);
			setTimeRange(TimeRange.values()[trIndex]);
		} else {
			setTimeRange(timeRange);
		}

		// Removing the key means a view recreated later, for example after rotation, does not
		// scroll again.
		if (getArguments() != null && getArguments().containsKey(EXTRA_SCROLL_TO_CELL)) {
			int cell = getArguments().getInt(EXTRA_SCROLL_TO_CELL);

			pendingScrollCell = cell;

			// and remove it
			getArguments().remove(EXTRA_SCROLL_TO_CELL);
		}

		// initial tracking
		trackSelectedRange();

		return view;
	}

	/**
	 * Event for getting graph data successfully
	 * 
	 * @param event
	 *            event object
	 */
	@Subscribe
	public void onGetGraphDataDetailSuccess(final EventGetGraphDataDetailSuccess event) {
		// Only delivered between onStart and onStop, while this fragment is registered on the
		// default bus.
		applyGraphData(event.getData());
	}

	@Override
	public void onHorizontalScrollChanged(final View scrollView, final int hPos, final int vPos, final int oldHPos, final int oldVPos) {

	}

	@Override
	public boolean onLongClick(final View v) {
		return true;
	}

	/**
	 * Event indicating a failed network call
	 * 
	 * @param event
	 */
	@Subscribe
	public void onRequestFailed(final EventNetworkRequestFailed event) {
		// Failures of other request classes are ignored here; the retry flag is set before the
		// dialog so that a reconnection retries even while the dialog is open.
		if (event.getRequestClass().equals(GetGraphDetailData.class)) {
			if (event.getMessage() != null) {
				Utils.log(event.getMessage());
			}

			retryPending = true;
			showErrorDialog(this);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the header's range as an ordinal; onCreateView restores it once the argument copy
		// has been removed.
		outState.putInt(EXTRA_TIME_RANGE, header.getTimeRange().ordinal());
	}

	@Override
	public void onStart() {
		// register to Event Bus
		EventBus.getDefault().register(this);

		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);

		super.onStop();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return false;
	}

	@Override
	public void onVerticalOverScrolled(final TrackingScrollView scrollView, final int hPos, final int vPos,
			final boolean isHTrusted, final boolean isVTrusted) {
		// Overscrolling at the top edge (vPos 0) only ever shows the bar, under the same 800 ms
		// throttle.
		if (autoHideEnabled && (lastToggleTime + 800L < System.currentTimeMillis())
				&& vPos == 0) {
			timeBar.setVisibility(View.VISIBLE);
			lastToggleTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onVerticalScrollChanged(final TrackingScrollView verticalScrollView, final int hPos, final int vPos, final int oldHPos,
			final int oldVPos) {
		// A move must exceed 3 px to count: from 100 to 96 shows the bar, from 100 to 104 hides
		// it, from 100 to 98 does nothing; only one of the two branches can match a given move.
		if (autoHideEnabled && (lastToggleTime + 800L < System.currentTimeMillis())) {
			// if scrolled UP - show bar
			if (Math.abs(oldVPos - vPos) > 3 && vPos < oldVPos) {
				timeBar.setVisibility(View.VISIBLE);
				lastToggleTime = System.currentTimeMillis();
			}
			// if scrolled DOWN - hide bar
			if (Math.abs(vPos - oldVPos) > 3 && vPos > oldVPos) {
				timeBar.setVisibility(View.GONE);
				lastToggleTime = System.currentTimeMillis();
			}
		}

		// scroll the legend
		legend.scrollTo(0, vPos);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// load passed POI-PINPOINT
		if (getArguments() != null && getArguments().containsKey(EXTRA_POI_PINPOINT)) {
			// First load of the location; a failure leaves retryPending set for
			// onConnectionOnline.
			PoiPinpointModel ppm = (PoiPinpointModel) getArguments().getParcelable(EXTRA_POI_PINPOINT);
			if (ppm != null) {
				loadGraphDetailData(ppm);
			}
		}
	}

	/**
	 * Sets the time-range state
	 * 
	 * @param timeRange
	 */
	public void setTimeRange(final TimeRange timeRange) {
		// Stored before the views change, and used as the default on the next onCreateView.
		this.timeRange = timeRange;

		// reset all the selected states
		range24HLayout.setSelected(false);
		range3DLayout.setSelected(false);
		range9DLayout.setSelected(false);
		range14DLayout.setSelected(false);

		selectedBottom1.setVisibility(View.GONE);
		selectedBottom2.setVisibility(View.GONE);
		selectedBottom3.setVisibility(View.GONE);
		selectedBottom4.setVisibility(View.GONE);

		// based on the index, set the appropriate layout active
		switch (timeRange) {
		case RANGE_24H:
			range24HLayout.setSelected(true);
			selectedBottom1.setVisibility(View.VISIBLE);
			break;
		case RANGE_3D:
			range3DLayout.setSelected(true);
			selectedBottom2.setVisibility(View.VISIBLE);
			break;
		case RANGE_9D:
			range9DLayout.setSelected(true);
			selectedBottom3.setVisibility(View.VISIBLE);
			break;
		case RANGE_14D:
			range14DLayout.setSelected(true);
			selectedBottom4.setVisibility(View.VISIBLE);
			break;
		}

		// apply time range
		applyTimeRange(timeRange);

		// notify the listener
		if (getActivity() != null && isAdded()) {
			if (getActivity().getClass() == GraphAndTabularActivity.class) {
				((GraphAndTabularActivity) getActivity()).updateTimeRange(timeRange.ordinal());
			} else if (timeRangeListener != null) {
				timeRangeListener.onTimeRangeChange(timeRange);
			}
		}
	}

	/**
	 * Set a Time Range Listener
	 * 
	 * @param timeRangeListener
	 */
	public void setTimeRangeListener(final ITimeRangeListener timeRangeListener) {
		// Only consulted when the host activity is not exactly GraphAndTabularActivity.
		this.timeRangeListener = timeRangeListener;
	}
}
