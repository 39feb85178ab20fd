/*
 * Shows a forecast as a scrolling table for one location over a chosen range of 24 hours, 3, 9 or
 * 14 days. J1 picks the location from the arguments or the current location, restores the range
 * and asks DataManager for tabular data. onGetTabularDataDetailSuccess passes the model to
 * showTabularData, which fills a new TabularAdapter with the list for selectedRange and scrolls to
 * any requested row. Range buttons call setRange and request the data again, and setRange reports
 * the range to GraphAndTabularActivity or to a GraphTabListener. A failed GetTabularData request
 * sets needsRetry so that onConnectionRestored can request again.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.api.DataManager;
import app.home2.DayForecastFragment.DayIndex;
import app.home2.DayForecastFragment.DayPart;
import app.ui.adapter.TabularAdapter;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.tabular.TabularModel;
import com.solvivik.morecast.network.request.GetTabularData;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import app.analytics.AnalyticsTracker;
import app.session.UserSession;
import app.event.TabularDataEvent;
import q6.c_2;
import q6.i_2;
import app.listener.GraphTabListener;

import java.util.Calendar;
import java.util.Date;

public class TabularForecastFragment extends OfflineAwareFragment implements DialogInterface.OnCancelListener, View.OnClickListener {

    protected View range24hIndicator;
    protected View range3dIndicator;
    protected View range9dIndicator;
    protected View range14dIndicator;

    private ListView listView;

    private View loadingView;
    private View errorView;

    private View range24hButton;
    private View range3dButton;
    private View range9dButton;
    private View range14dButton;

    private PoiPinpointModel poiPinpoint;
    /**
     * Shared by setRange, showTabularData and trackScreen; it decides which list the adapter
     * shows, and G1 saves it as an ordinal.
     */
    private BaseGraphDetailView.TimeRange selectedRange = BaseGraphDetailView.TimeRange.RANGE_24H;
    /**
     * Set by onRequestFailed and cleared by onConnectionRestored, so one failure causes at most
     * one retry.
     */
    private boolean needsRetry;
    /**
     * Integer.MIN_VALUE means no row was requested; any other value is a list position taken from
     * the arguments.
     */
    private int scrollToCell = Integer.MIN_VALUE;
    /**
     * Both stay null unless the fragment was built with newInstanceForDay; a null
     * scrollToDayPeriod skips the day-part scroll in showTabularData.
     */
    private DayPart scrollToDayPeriod = null;
    private DayIndex scrollToDay = null;

    private GraphTabListener rangeListener;


    /**
     * Turns the requested day and day part into a row of the 3-day table by counting six-hour
     * steps from the hour of the first row. The target hour is 6, 12, 18 or 0, plus 24 for
     * TOMORROW or 48 for DAY_AFTER_TOMORROW. The first row's hour is subtracted, and the result is
     * divided by 6 and rounded up. Example: with the first row at 14:00, AFTERNOON of TOMORROW
     * gives 12 - 14 + 24 = 22 hours, and 22 / 6 = 3.67 rounds up to row 4. A target before the
     * first row on the same day gives zero or a negative row.
     */
    private int getPositionFromFirstStartTime3D(long firstTime) {
        Calendar firstStartTimeCalendar = Calendar.getInstance();
        firstStartTimeCalendar.setTime(new Date(firstTime));

        int diffHours = 0;
        int hourOfDay = firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
        CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.hourOfDayFirstStartTime: " +
                hourOfDay);
        // scrollToDayPeriod must be non-null here, because switching on a null enum throws
        // NullPointerException; showTabularData checks it before calling.
        switch (scrollToDayPeriod) {
            case MORNING:
                diffHours = 6 - hourOfDay;
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.MORNING: " +
                        diffHours);
                break;
            case AFTERNOON:
                diffHours = 12 - hourOfDay;
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.AFTERNOON: " +
                        diffHours);
                break;
            case EVENING:
                diffHours = 18 - hourOfDay;
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.EVENING: " +
                        diffHours);
                break;
            case NIGHT:
                diffHours = 0 - hourOfDay;
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours.NIGHT: " +
                        diffHours);
                break;
        }
        if (scrollToDay == DayIndex.TOMORROW) {
            diffHours = diffHours + 24;
        } else if (scrollToDay == DayIndex.DAY_AFTER_TOMORROW) {
            diffHours = diffHours + 48;
        }
        CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffHours" +
                ".AFTER_TOMORROW_OR_DAT_SHIFT: " + diffHours);

        double diffTime = diffHours / 6.0;
        // When rows are six hours apart, rounding up picks the first row that starts at or after
        // the target hour.
        int diffDayPeriods = (int) Math.ceil(diffTime);
        CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime3D.diffDayPeriods." + diffDayPeriods);

        return diffDayPeriods;
    }

    /**
     * Turns the requested day part into a row of the 24-hour table by subtracting the hour of the
     * first row from the target hour. scrollToDay is not used, and a target at or before the first
     * row's hour gives row 0. Example: with the first row at 09:00, EVENING gives 18 - 9 = 9,
     * while MORNING gives 6 - 9 = -3, which becomes 0. NIGHT always gives 0, since 0 minus an hour
     * of the day is never positive.
     */
    private int getPositionFromFirstStartTime24H(long firstStartTime) {
        Calendar firstStartTimeCalendar = Calendar.getInstance();
        firstStartTimeCalendar.setTime(new Date(firstStartTime));

        CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime24H" +
                ".firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY): " + firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY));

        int diffHours = 0;
        switch (scrollToDayPeriod) {
            case MORNING:
                diffHours = 6 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime24H" +
                        ".diffHours.MORNING: " + diffHours);
                if (diffHours <= 0)
                    return 0;
                return diffHours;
            case AFTERNOON:
                diffHours = 12 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime24H" +
                        ".diffHours.AFTERNOON: " + diffHours);
                if (diffHours <= 0)
                    return 0;
                return diffHours;
            case EVENING:
                diffHours = 18 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime24H" +
                        ".diffHours.EVENING: " + diffHours);
                if (diffHours <= 0)
                    return 0;
                return diffHours;
            case NIGHT:
                diffHours = 0 - firstStartTimeCalendar.get(Calendar.HOUR_OF_DAY);
                CommonUtils.logDebug("TabularFragment.calculateShift.getPositionFromFirstStartTime24H" +
                        ".diffHours.NIGHT: " + diffHours);
                if (diffHours <= 0)
                    return 0;
                return diffHours;
        }
        // Reached only when no case matches, and then returns 0.
        return diffHours;
    }

    private void showPoiPinpoint(PoiPinpointModel poiPinpoint) {
        DataManager.getInstance().requestTabularData(poiPinpoint);
    }

    /**
     * J1 uses timeRange as an index into BaseGraphDetailView.TimeRange.values(), so it must be a
     * valid ordinal. The keys are the ones J1 reads back through j0().
     */
    public static TabularForecastFragment newInstanceForDay(int timeRange, DayIndex dayIndex, DayPart dayPart) {
        TabularForecastFragment tabularForecastFragment = new TabularForecastFragment();
        Bundle args = new Bundle();
        args.putInt("extra_time_range", timeRange);
        args.putSerializable("extra_scroll_to_day_index", dayIndex);
        args.putSerializable("extra_scroll_to_day_period_index", dayPart);
        tabularForecastFragment.u2(args);
        return tabularForecastFragment;
    }

    /**
     * scrollToCell is a raw list position, applied after the data has loaded.
     */
    public static TabularForecastFragment newInstanceForPoi(PoiPinpointModel poiPinpoint, int timeRange, int
            scrollToCell) {
        TabularForecastFragment tabularForecastFragment = new TabularForecastFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_poi_pinpoint", poiPinpoint);
        args.putInt("extra_time_range", timeRange);
        args.putInt("extra_scroll_to_cell", scrollToCell);
        tabularForecastFragment.u2(args);
        return tabularForecastFragment;
    }

    @i_2
    public void onGetTabularDataDetailSuccess(TabularDataEvent tabularDataDetailEvent) {
        TabularModel tabularModel = (TabularModel) tabularDataDetailEvent.getData();
        showTabularData(tabularModel);
    }

    /**
     * Builds a new adapter on every response and picks the list that matches selectedRange, so
     * changing the range and requesting again redraws the table. Nothing happens when f0() is null
     * or isFinishing() is true.
     */
    private void showTabularData(TabularModel tabularModel) {

        if (f0() != null && !f0().isFinishing()) {
            TabularAdapter adapter = new TabularAdapter(f0());
            listView.setAdapter(adapter);
            if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_24H) {
                adapter.setData(tabularModel.getTabular24HModelList(), tabularModel.getUtcOffsetSeconds());
            } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_3D) {
                adapter.setData(tabularModel.getTabular3DModelList(), tabularModel.getUtcOffsetSeconds());
            } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_9D) {
                adapter.setData(tabularModel.getTabular9DModelList(), tabularModel.getUtcOffsetSeconds());
            } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_14D) {
                adapter.setData(tabularModel.getTabular14DModelList(), tabularModel.getUtcOffsetSeconds());
            }
            adapter.notifyDataSetChanged();

            CommonUtils.switchViewsWithFade(loadingView, errorView);

            // Both start times come from the first row of the 24-hour list, so that list must not
            // be empty when a day part was requested, or get(0) throws. Only the 24H and 3D ranges
            // scroll to a day part.
            if(this.scrollToDayPeriod != null) {
                long firstTimeTabularData = tabularModel.getTabular24HModelList().get(0).getStartTime();
                long firstTimeTabularData3D = tabularModel.getTabular24HModelList().get(0).getStartTime();
                int position = 0;
                switch (selectedRange) {
                    case RANGE_24H:
                        position = getPositionFromFirstStartTime24H(firstTimeTabularData);
                        listView.setSelection(position);
                        break;
                    case RANGE_3D:
                        position = getPositionFromFirstStartTime3D(firstTimeTabularData3D);
                        listView.setSelection(position);
                        break;
                }
            }
            // Applied after the day-part scroll, so when both targets are set this position wins.
            if (this.scrollToCell != Integer.MIN_VALUE) {
                listView.setSelection(this.scrollToCell);
            }
        }
    }

    @Override
    public void G1(Bundle savedInstanceState) {
        super.G1(savedInstanceState);
        // Stores the range ordinal under the key that J1 reads from savedInstanceState once the
        // arguments no longer hold it.
        savedInstanceState.putInt("extra_time_range", selectedRange.ordinal());
    }

    @Override
    public void H1() {
        // Paired with c_2.c().p(this) in I1.
        c_2.c().n(this);
        super.H1();
    }

    @Override
    public void I1() {
        c_2.c().p(this);
        super.I1();
    }

    @Override
    public void J1(View view, Bundle savedInstanceState) {
        super.J1(view, savedInstanceState);
        // A location from the arguments comes first, then the current location from UserSession.
        // With neither, poiPinpoint stays null, no data is requested and the range buttons do
        // nothing.
        if(this.j0() != null && this.j0().containsKey("extra_poi_pinpoint")) {
            poiPinpoint = j0().getParcelable("extra_poi_pinpoint");
            if(poiPinpoint != null) {
                showPoiPinpoint(poiPinpoint);
            }
        } else {
            if(UserSession.getInstance().getCurrentLocation() != null) {
                poiPinpoint = new PoiPinpointModel(UserSession.getInstance().getCurrentLocation());
                showPoiPinpoint(poiPinpoint);
            }
        }

        // The range argument is removed after its first use, so a later J1 with a saved state
        // restores the user's last range instead of the initial one.
        if(this.j0() != null && this.j0().containsKey("extra_time_range")) {
            int timeRangeTmp = j0().getInt("extra_time_range");
            selectedRange = BaseGraphDetailView.TimeRange.values()[timeRangeTmp];
            setRange(selectedRange);
            j0().remove("extra_time_range");
        } else {
            if (savedInstanceState != null && savedInstanceState.containsKey("extra_time_range")) {
                selectedRange = BaseGraphDetailView.TimeRange.values()[savedInstanceState.getInt("extra_time_range")];
                setRange(selectedRange);
            } else {
                // setRange runs on every path, so the buttons and indicators match selectedRange
                // even for the default 24H.
                setRange(selectedRange);
            }
        }
        trackScreen();

        // The scroll targets are stored here and used only when showTabularData runs; the cell key
        // is removed after reading, so it is applied only once.
        if (this.j0() != null && this.j0().containsKey("extra_scroll_to_cell")) {
            this.scrollToCell = j0().getInt("extra_scroll_to_cell");
            this.j0().remove("extra_scroll_to_cell");
        }
        if (f0() != null &&  !this.j0().isEmpty() &&  this.j0().containsKey("extra_scroll_to_day_period_index")) {
            this.scrollToDayPeriod = (DayPart) this.j0().getSerializable("extra_scroll_to_day_period_index");
        }
        if (f0() != null &&  !this.j0().isEmpty() &&  this.j0().containsKey("extra_scroll_to_day_index")) {
            this.scrollToDay = (DayIndex) this.j0().getSerializable("extra_scroll_to_day_index");
        }

    }

    @Override
    protected void onConnectionRestored() {
        // The flag is cleared before the retry, so a second restore does nothing unless another
        // failure sets it again. Only a location passed in the arguments is retried.
        if(needsRetry) {
            needsRetry = false;
            PoiPinpointModel poiPinpoint = j0().getParcelable("extra_poi_pinpoint");
            if(poiPinpoint != null) {
                CommonUtils.fadeInTwoViews(loadingView, errorView);
                showPoiPinpoint(poiPinpoint);
            }
        }
    }

    /**
     * The 9D range, behind the 7d button, is reported as 7 days.
     */
    private void trackScreen() {
        if (selectedRange == null) {
            return;
        }
        if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_24H) {
            AnalyticsTracker.getInstance().trackScreenView("Detailed Forecast 24 hours");
        } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_3D) {
            AnalyticsTracker.getInstance().trackScreenView("Detailed Forecast 3 Days");
        } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_9D) {
            AnalyticsTracker.getInstance().trackScreenView("Detailed Forecast 7 Days");
        } else if (selectedRange == BaseGraphDetailView.TimeRange.RANGE_14D) {
            AnalyticsTracker.getInstance().trackScreenView("Detailed Forecast 14 Days");
        }
    }


    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);

        applyBottomPadding();
    }

    /**
     * Resets all four buttons and indicators, then marks the one for timeRange, so exactly one is
     * selected. It needs the views found in o1, or it throws NullPointerException. The range is
     * passed on only when f0() is non-null and V0() is true. It goes to GraphAndTabularActivity
     * when f0() is exactly that class, since subclasses fail the getClass test, and otherwise to
     * rangeListener if one is set.
     */
    public void setRange(BaseGraphDetailView.TimeRange timeRange) {
        selectedRange = timeRange;

        range24hButton.setSelected(false);
        range3dButton.setSelected(false);
        range9dButton.setSelected(false);
        range14dButton.setSelected(false);

        range24hIndicator.setVisibility(View.GONE);
        range3dIndicator.setVisibility(View.GONE);
        range9dIndicator.setVisibility(View.GONE);
        range14dIndicator.setVisibility(View.GONE);

        switch (timeRange) {
            case RANGE_24H:
                range24hButton.setSelected(true);
                range24hIndicator.setVisibility(View.VISIBLE);
                break;
            case RANGE_3D:
                range3dButton.setSelected(true);
                range3dIndicator.setVisibility(View.VISIBLE);
                break;
            case RANGE_9D:
                range9dButton.setSelected(true);
                range9dIndicator.setVisibility(View.VISIBLE);
                break;
            case RANGE_14D:
                range14dButton.setSelected(true);
                range14dIndicator.setVisibility(View.VISIBLE);
                break;
        }

        if(f0() != null && V0()) {
            if(f0().getClass() == GraphAndTabularActivity.class) {
                ((GraphAndTabularActivity) f0()).setTimeRange(timeRange.ordinal());
            } else if(rangeListener != null){
                rangeListener.onTimeRangeSelected(timeRange);
            }
        }
    }

    /**
     * The listener receives ranges only when f0() is not exactly a GraphAndTabularActivity.
     */
    public void setRangeListener(GraphTabListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Binds every view that setRange and showTabularData use, and sets the temperature and
        // wind unit labels from FormatUtils.
        View view = inflater.inflate(R.layout.fragment_tabular_forecast, container, false);

        loadingView = view.findViewById(R.id.layout_loading);
        errorView = view.findViewById(R.id.textview_no_data);
        listView = (ListView) view.findViewById(R.id.dayForecastListView);

        range24hButton = view.findViewById(R.id.button_filter_1d);
        range3dButton = view.findViewById(R.id.button_filter_3d);
        range9dButton = view.findViewById(R.id.button_filter_7d);
        range14dButton = view.findViewById(R.id.button_filter_14d);

        range24hIndicator = view.findViewById(R.id.imageview_graph_24h_indicator);
        range3dIndicator = view.findViewById(R.id.imageview_graph_3d_indicator);
        range9dIndicator = view.findViewById(R.id.imageview_graph_7d_indicator);
        range14dIndicator = view.findViewById(R.id.imageview_graph_14d_indicator);

        // All four buttons share onClick, which tells them apart by view id.
        range24hButton.setOnClickListener(this);
        range3dButton.setOnClickListener(this);
        range9dButton.setOnClickListener(this);
        range14dButton.setOnClickListener(this);

        TextView temperatureUnit = (TextView)view.findViewById(R.id.textview_unit_temperature);
        temperatureUnit.setText(FormatUtils.getInstance().getTemperatureUnit(f0()));

        TextView windUnit = (TextView)view.findViewById(R.id.textview_unit_wind);
        windUnit.setText(FormatUtils.getInstance().getWindUnit(f0()));

        CommonUtils.fadeInTwoViewsNoHide(loadingView, errorView);
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (f0()!=null  &&  !f0().isFinishing()) {
            f0().finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Without a location there is nothing to request, so range clicks are ignored.
        if(poiPinpoint == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.button_filter_1d:
                setRange(BaseGraphDetailView.TimeRange.RANGE_24H);
                break;
            case R.id.button_filter_3d:
                setRange(BaseGraphDetailView.TimeRange.RANGE_3D);
                break;
            case R.id.button_filter_7d:
                setRange(BaseGraphDetailView.TimeRange.RANGE_9D);
                break;
            case R.id.button_filter_14d:
                setRange(BaseGraphDetailView.TimeRange.RANGE_14D);
                break;

        }
        // Each click requests the data again for the same location, and the response is drawn with
        // the newly selected range.
        showPoiPinpoint(poiPinpoint);
        trackScreen();
    }

    @i_2
    public void onRequestFailed(EventNetworkRequestFailed requestFailedEvent) {
        // Only GetTabularData failures matter here; the error text is logged when present, and
        // needsRetry lets onConnectionRestored request again.
        if (requestFailedEvent.getRequestClass().equals(GetTabularData.class)) {
            if (requestFailedEvent.getErrorMessage() != null) {
                CommonUtils.logDebug(requestFailedEvent.getErrorMessage());
            }
            needsRetry = true;
            showDataUnavailable(this);
        }
    }
}
