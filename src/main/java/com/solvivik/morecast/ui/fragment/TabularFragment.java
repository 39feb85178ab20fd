/*
 * Shows a forecast table for one location over four time ranges (24 hours, 3 days, 9 days, 14
 * days). onViewCreated takes the location from the arguments, or else from the current location
 * model, and starts a network request. It then applies the time range from the arguments or saved
 * state. Results come back through EventBus, which is registered between onStart and onStop. They
 * reach showTabularData, which fills the list with the rows for the selected range and scrolls to
 * a requested cell or day period. Tapping a range tab selects the range, reloads the data and
 * tracks the page. A failed request sets needsReload, so the data is fetched again when the
 * connection returns.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetTabularDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.tabular.TabularModel;
import com.solvivik.morecast.network.request.GetTabularData;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.adapter.TabularAdapter;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;
import com.solvivik.morecast.ui.fragment.interfaces.ITimeRangeListener;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView.TimeRange;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabularFragment extends ConnectionAwareFragment implements View.OnClickListener, DialogInterface.OnCancelListener {

    // View members
    private View contentView;
    private View loadingView;

    private View rl24HView;
    private View rl3DView;
    private View rl9DView;
    private View rl14DView;
    protected View selectedBottom1;
    protected View selectedBottom2;
    protected View selectedBottom3;
    protected View selectedBottom4;

    private ListView tabularList;

    private TimeRange timeRange = TimeRange.RANGE_24H;
    private boolean needsReload; // if true, means a download failure occurred, and data needs to be reloaded
    private ITimeRangeListener timeRangeListener;
    private PoiPinpointModel poiPinpoint;
    /**
     * Integer.MIN_VALUE means no cell was requested; any other value becomes the list selection
     * each time data is shown.
     */
    private int scrollToCell = Integer.MIN_VALUE;

    /**
     * Both are set only from the newInstance variant that takes a day and a period; while
     * dayPeriodIndex is null, showTabularData skips the period-based scroll.
     */
    private HomeOneDayFragment.DayPeriodIndex dayPeriodIndex = null;
    private HomeOneDayFragment.DayIndex dayIndex = null;

    /**
     * Treats the gap in hours between the first row's local hour and the period's start hour (0,
     * 6, 12 or 18) as a row offset, clamped at zero. Example: first row at 14:00 with EVENING
     * gives 18 - 14 = 4; with MORNING, 6 - 14 = -8 becomes 0. Calendar.getInstance reads the hour
     * in the device's default time zone.
     */
    private int getPositionFromFirstStartTime24H(long firstStartTimeInMillis) {
        Calendar firstStartTimeCalendar = Calendar.getInstance();
        firstStartTimeCalendar.setTime(new Date(firstStartTimeInMillis));

        Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime24H.firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY): " + firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY));

        int diffHours;

        switch (dayPeriodIndex) {
            // The default case falls through to NIGHT, so any value not listed behaves like NIGHT;
            // switching on a null enum throws, which is why the caller checks dayPeriodIndex
            // first.
            default:
            case NIGHT:
                diffHours = 0 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime24H.diffHours.NIGHT: " + diffHours);
                return diffHours <= 0 ? 0 : diffHours;
            case MORNING:
                diffHours = 6 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime24H.diffHours.MORNING: " + diffHours);
                return diffHours <= 0 ? 0 : diffHours;
            case AFTERNOON:
                diffHours = 12 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime24H.diffHours.AFTERNOON: " + diffHours);
                return diffHours <= 0 ? 0 : diffHours;
            case EVENING:
                diffHours = 18 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime24H.diffHours.EVENING: " + diffHours);
                return diffHours <= 0 ? 0 : diffHours;
        }
    }

    /**
     * Turns the gap in hours to the selected period into six-hour steps, first adding 24 or 48
     * hours for tomorrow or the day after, and rounds up. Example: first row at 14:00, TOMORROW,
     * MORNING gives 6 - 14 = -8, plus 24 = 16, and ceil(16 / 6.0) = 3. The result is not clamped,
     * so NIGHT today at 14:00 gives ceil(-14 / 6.0) = -2.
     */
    private int getPositionFromFirstStartTime3D(long firstStartTimeInMillis) {
        Calendar firstStartTimeCalendar = Calendar.getInstance();
        firstStartTimeCalendar.setTime(new Date(firstStartTimeInMillis));

        int diffDayPeriods = 0;

        int hourOfDayFirstStartTime = firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
        Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.hourOfDayFirstStartTime: " + hourOfDayFirstStartTime);

        int diffHours = 0;
        switch (dayPeriodIndex) {
            case NIGHT:
                diffHours = 0 - hourOfDayFirstStartTime;
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.NIGHT: " + diffHours);
                break;
            case MORNING:
                diffHours = 6 - hourOfDayFirstStartTime;
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.MORNING: " + diffHours);
                break;
            case AFTERNOON:
                diffHours = 12 - hourOfDayFirstStartTime;
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.AFTERNOON: " + diffHours);
                break;
            case EVENING:
                diffHours = 18 - hourOfDayFirstStartTime;
                Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.EVENING: " + diffHours);
                break;
        }

        // Any other dayIndex, including null, adds no shift, because the == comparisons never
        // throw.
        int hoursShift = 0;
        if (dayIndex == HomeOneDayFragment.DayIndex.TOMORROW) {
            hoursShift = diffHours + 24;
        } else if (dayIndex == HomeOneDayFragment.DayIndex.DAY_AFTER_TOMORROW) {
            hoursShift = diffHours + 48;
        } else {
            hoursShift = diffHours;
        }

        Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.AFTER_TOMORROW_OR_DAT_SHIFT: " + hoursShift);

        diffDayPeriods = (int) Math.ceil(hoursShift / 6.0);

        Utils.log("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffDayPeriods." + diffDayPeriods);

        return diffDayPeriods;
    }

    /**
     * Only starts the request; the result arrives later as EventGetTabularDataSuccess or
     * EventNetworkRequestFailed, which the subscribers below handle.
     */
    private void loadTabularData(PoiPinpointModel poiPinpoint) {
        NetworkManager.get().getTabularData(poiPinpoint);
    }

    /**
     * Skips the update when the activity is gone or finishing, since the adapter needs a live
     * activity. Each result gets a new adapter, fed with the list for the current timeRange and
     * the location's UTC offset.
     */
    private void showTabularData(TabularModel data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        TabularAdapter adapter = new TabularAdapter(getActivity());
        tabularList.setAdapter(adapter);
        if (timeRange == TimeRange.RANGE_24H) {
            adapter.setData(data.getTabular24HModelList(), data.getUtcOffsetSeconds());
        } else if (timeRange == TimeRange.RANGE_3D) {
            adapter.setData(data.getTabular3DModelList(), data.getUtcOffsetSeconds());
        } else if (timeRange == TimeRange.RANGE_9D) {
            adapter.setData(data.getTabular9DModelList(), data.getUtcOffsetSeconds());
        } else if (timeRange == TimeRange.RANGE_14D) {
            adapter.setData(data.getTabular14DModelList(), data.getUtcOffsetSeconds());
        }

        adapter.notifyDataSetChanged();
        Utils.hideLoadingAnimated(loadingView, contentView);

        // shift position of "NOW" relative to first start time
        if (dayPeriodIndex != null) {
            // Both offsets are measured from the first row of the 24H list, so get(0) needs that
            // list to be non-empty whenever a day period was requested.
            long firstStartTimeInMillis24H = data.getTabular24HModelList().get(0).getStartTime();
            long firstStartTimeInMillis3D = data.getTabular24HModelList().get(0).getStartTime();

            // Only the 24H and 3D ranges scroll to a day period; the 9D and 14D ranges stay at the
            // top unless scrollToCell is set.
            switch (timeRange) {
                case RANGE_24H:
                    int graphPositionShiftIn24H = getPositionFromFirstStartTime24H(firstStartTimeInMillis24H);
                    tabularList.setSelection(graphPositionShiftIn24H);
                    break;
                case RANGE_3D:
                    int graphPositionShiftIn3D = getPositionFromFirstStartTime3D(firstStartTimeInMillis3D);
                    tabularList.setSelection(graphPositionShiftIn3D);
                    break;
                default:
                    break;
            }
        }

        // Runs after the day-period scroll, so an explicit cell from the arguments wins.
        if (scrollToCell != Integer.MIN_VALUE) {
            tabularList.setSelection(scrollToCell);
        }
    }

    private void trackTimeRangePage() {
        if (timeRange == null) {
            return;
        }

        if (timeRange == TimeRange.RANGE_24H) {
            TrackingManager.get().trackPage("Detailed Forecast 24 hours");
        } else if (timeRange == TimeRange.RANGE_3D) {
            TrackingManager.get().trackPage("Detailed Forecast 3 Days");
        } else if (timeRange == TimeRange.RANGE_9D) {
            TrackingManager.get().trackPage("Detailed Forecast 7 Days");
        } else if (timeRange == TimeRange.RANGE_14D) {
            TrackingManager.get().trackPage("Detailed Forecast 14 Days");
        }
    }

    /**
     * Variant for a scroll target given as a day and a period. It passes no location, so
     * onViewCreated falls back to the current location model. timeRange is an ordinal of TimeRange
     * and is read back through TimeRange.values(), so it must be a valid index.
     */
    public static TabularFragment newInstance(int timeRange, HomeOneDayFragment.DayIndex dayIndex, HomeOneDayFragment.DayPeriodIndex dayPeriodIndex) {
        TabularFragment fragment = new TabularFragment();
        Bundle arg = new Bundle();
        arg.putInt("extra_time_range", timeRange);
        arg.putSerializable("extra_scroll_to_day_index", dayIndex);
        arg.putSerializable("extra_scroll_to_day_period_index", dayPeriodIndex);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Variant for an explicit location and row; pass Integer.MIN_VALUE as scrollToCell to skip the
     * scroll.
     */
    public static TabularFragment newInstance(PoiPinpointModel poiPinpoint, int timeRange, int scrollToCell) {
        TabularFragment fragment = new TabularFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_poi_pinpoint", poiPinpoint);
        arg.putInt("extra_time_range", timeRange);
        arg.putInt("extra_scroll_to_cell", scrollToCell);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingNewSearchBar();
    }

    /**
     * This fragment is passed to showErrorDialog as the cancel listener, so cancelling the error
     * dialog closes the whole host activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // The tabs do nothing until a location is known, because every range change reloads the
        // data for that location.
        if (poiPinpoint == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl24H:
                setTimeRange(TimeRange.RANGE_24H);
                break;
            case R.id.rl3D:
                setTimeRange(TimeRange.RANGE_3D);
                break;
            case R.id.rl9D:
                setTimeRange(TimeRange.RANGE_9D);
                break;
            case R.id.rl14D:
                setTimeRange(TimeRange.RANGE_14D);
                break;
        }

        // Every tab click fetches the data again instead of reusing the last result;
        // showTabularData then picks the list for the new range.
        loadTabularData(poiPinpoint);
        trackTimeRangePage();
    }

    @Override
    protected void onConnectionOnline() {
        // The flag is cleared before reloading, so each recorded failure leads to one reload when
        // the connection returns. Only a location passed in the arguments is reloaded here.
        if (needsReload) {
            needsReload = false;
            PoiPinpointModel poiPinpoint = getArguments().getParcelable("extra_poi_pinpoint");
            if (poiPinpoint != null) {
                Utils.showLoadingAnimated(loadingView, contentView);
                loadTabularData(poiPinpoint);
            }
        }
    }

    /**
     * Binds the views, wires the four range tabs, shows the temperature and wind units, and starts
     * in the loading state. The data request and setTimeRange run later in onViewCreated, because
     * setTimeRange needs the fields set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tabular, container, false);
        loadingView = v.findViewById(R.id.loading);
        contentView = v.findViewById(R.id.content);

        tabularList = (ListView) v.findViewById(R.id.tabularList);

        rl24HView = v.findViewById(R.id.rl24H);
        rl3DView = v.findViewById(R.id.rl3D);
        rl9DView = v.findViewById(R.id.rl9D);
        rl14DView = v.findViewById(R.id.rl14D);

        selectedBottom1 = v.findViewById(R.id.selectedBottom1);
        selectedBottom2 = v.findViewById(R.id.selectedBottom2);
        selectedBottom3 = v.findViewById(R.id.selectedBottom3);
        selectedBottom4 = v.findViewById(R.id.selectedBottom4);

        rl24HView.setOnClickListener(this);
        rl3DView.setOnClickListener(this);
        rl9DView.setOnClickListener(this);
        rl14DView.setOnClickListener(this);

        TextView tvTemperatureUnit = (TextView) v.findViewById(R.id.tvTemperatureUnit);
        tvTemperatureUnit.setText(FormatUtils.get().getTempUnit(getActivity()));

        TextView tvWindUnit = (TextView) v.findViewById(R.id.tvWindUnit);
        tvWindUnit.setText(FormatUtils.get().getVelocityUnit(getActivity()));

        Utils.showLoadingImmediate(loadingView, contentView);

        return v;
    }

    /**
     * Runs only while the fragment is registered, between onStart and onStop.
     */
    @Subscribe
    public void onGetTabularDataDetailSuccess(EventGetTabularDataSuccess event) {
        showTabularData(event.getData());
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failures of other request types are ignored. A tabular failure marks the data for reload
        // on reconnect and shows the error dialog with this fragment as its cancel listener.
        if (event.getRequestClass().equals(GetTabularData.class)) {
            if (event.getMessage() != null) {
                Utils.log(event.getMessage());
            }

            needsReload = true;
            showErrorDialog(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped do not reach it.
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
        // A location in the arguments takes priority; otherwise the current location model is
        // wrapped. With neither, poiPinpoint stays null, nothing is requested and the tabs stay
        // inactive.
        if (getArguments() != null && getArguments().containsKey("extra_poi_pinpoint")) {
            poiPinpoint = getArguments().getParcelable("extra_poi_pinpoint");
            if (poiPinpoint != null) {
                loadTabularData(poiPinpoint);
            }
        } else if (DataProvider.get().getLocationModel() != null) {
            poiPinpoint = new PoiPinpointModel(DataProvider.get().getLocationModel());
            if (poiPinpoint != null) {
                loadTabularData(poiPinpoint);
            }
        }

        if (getArguments() != null && getArguments().containsKey("extra_time_range")) {
            int timeRangeValue = getArguments().getInt("extra_time_range");
            setTimeRange(TimeRange.values()[timeRangeValue]);
            // The argument is removed after use, so when the view is recreated the range comes
            // from saved state or the field, not the initial argument again.
            getArguments().remove("extra_time_range");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("extra_time_range")) {
            int timeRangeValue = savedInstanceState.getInt("extra_time_range");
            setTimeRange(TimeRange.values()[timeRangeValue]);
        } else {
            // Re-applying the field's current value keeps the tab highlight and the listeners in
            // step with the default RANGE_24H or the range chosen before.
            setTimeRange(timeRange);
        }

        trackTimeRangePage();

        if (getArguments() != null && getArguments().containsKey("extra_scroll_to_cell")) {
            scrollToCell = getArguments().getInt("extra_scroll_to_cell");
            // Also removed after use, so the requested row is applied only to this view instance's
            // results.
            getArguments().remove("extra_scroll_to_cell");
        }

        // Read without removal; getArguments() must be non-null here, which holds for fragments
        // built by either newInstance variant.
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("extra_scroll_to_day_period_index")) {
            dayPeriodIndex = (HomeOneDayFragment.DayPeriodIndex) getArguments().getSerializable("extra_scroll_to_day_period_index");
        }
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("extra_scroll_to_day_index")) {
            dayIndex = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("extra_scroll_to_day_index");
        }
    }

    /**
     * Clears the selection of all four tabs and hides all four underline views, then marks the one
     * for range; selectedBottom1 to selectedBottom4 belong to 24H, 3D, 9D and 14D. It needs the
     * views from onCreateView and does not reload data. When the fragment is attached, it reports
     * the range ordinal to the host if the host's class is exactly GraphAndTabularActivity, and
     * otherwise to the registered listener.
     */
    public void setTimeRange(TimeRange range) {
        this.timeRange = range;

        rl24HView.setSelected(false);
        rl3DView.setSelected(false);
        rl9DView.setSelected(false);
        rl14DView.setSelected(false);

        selectedBottom1.setVisibility(View.GONE);
        selectedBottom2.setVisibility(View.GONE);
        selectedBottom3.setVisibility(View.GONE);
        selectedBottom4.setVisibility(View.GONE);

        switch (range) {
            case RANGE_24H:
                rl24HView.setSelected(true);
                selectedBottom1.setVisibility(View.VISIBLE);
                break;
            case RANGE_3D:
                rl3DView.setSelected(true);
                selectedBottom2.setVisibility(View.VISIBLE);
                break;
            case RANGE_9D:
                rl9DView.setSelected(true);
                selectedBottom3.setVisibility(View.VISIBLE);
                break;
            case RANGE_14D:
                rl14DView.setSelected(true);
                selectedBottom4.setVisibility(View.VISIBLE);
                break;
        }

        if (getActivity() != null && isAdded()) {
            if (getActivity().getClass() == GraphAndTabularActivity.class) {
                ((GraphAndTabularActivity) getActivity()).updateTimeRange(range.ordinal());
            } else {
                if (timeRangeListener != null) {
                    timeRangeListener.onTimeRangeChange(range);
                }
            }
        }
    }

    // ******************************* INTERFACE LISTENER *******************************

    public void setTimeRangeListener(ITimeRangeListener timeRangeListener) {
        this.timeRangeListener = timeRangeListener;
    }
}
