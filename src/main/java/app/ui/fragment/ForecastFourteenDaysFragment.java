/*
 * Shows a fourteen-day forecast for one point of interest as a list, with a sticky banner unless
 * the user is ad-free. onCreateView reads the PoiPinpointModel stored by newInstance, records the
 * screen, starts the request and shows the loading view. A ForecastSuccessEvent builds a new
 * WeekForecastAdapter and reveals the list. A GetFourteenDaysData failure shows the status text
 * and sets needsRetry, so that a restored connection repeats the request once. Both handlers are
 * registered in H1() and unregistered in onStop().
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import app.api.DataManager;
import app.ui.adapter.WeekForecastAdapter;
import bus.EventBus;
import bus.Subscribe;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.FourteenDaysModel;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.request.GetFourteenDaysData;
import events.ForecastSuccessEvent;

public class ForecastFourteenDaysFragment extends OfflineAwareFragment
        implements
            DialogInterface.OnCancelListener {

    private ListView listView;
    private TextView statusText;
    private View loadingView;
    private PoiPinpointModel poiModel;
    /**
     * Set only by a GetFourteenDaysData failure, and read and cleared by onConnectionRestored.
     */
    private boolean needsRetry = false;

    /**
     * Receives the banner in showForecast, and only when the preferences report the user is not
     * ad-free.
     */
    private FrameLayout adContainer;

    private void fetchForecast(PoiPinpointModel poiModel) {
        DataManager.getInstance().getFourteenDaysData(poiModel);
    }

    public static ForecastFourteenDaysFragment newInstance(
            PoiPinpointModel poiModel) {
        ForecastFourteenDaysFragment f = new ForecastFourteenDaysFragment();
        Bundle args = new Bundle();
        args.putParcelable("POI_PINPOINT_MODEL_KEY", poiModel);
        f.setArguments(args);
        return f;
    }

    private void showForecast(FourteenDaysModel result) {
        if (!MyApplication.getInstance().getPreferences().isAdFree())
        {
            // The container is emptied first, so each successful result starts from a container
            // with no views.
            adContainer.removeAllViews();
            AdManager.getInstance().showBanner(adContainer, f0(), "morecaststicky");
        }
        // init the list view
        final WeekForecastAdapter adapter = new WeekForecastAdapter(f0(),
                result, WeekForecastAdapter.ForecastRange.FOURTEEN);
        // A fresh adapter with range FOURTEEN is built for every result. The model goes to the
        // constructor, and its week model also goes to setDays.
        listView.setAdapter(adapter);

        // add the data
        adapter.setDays(result.getWeekModel());

        adapter.notifyDataSetChanged();

        // show the list view
        CommonUtils.showSecondViewAnimated(loadingView, listView, statusText);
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
    public void H1() {
        // Registration is paired with unregistration in onStop, so both subscriber methods are
        // active only between these two calls.
        EventBus.getDefault().register(this);
        super.H1();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onConnectionRestored() {
        if (needsRetry) {
            // Cleared before retrying, so a second failure must set it again before another retry
            // can happen.
            needsRetry = false;
            // Uses the "POI_PINPOINT_MODEL_KEY" argument set by newInstance.
            PoiPinpointModel poiModel = j0().getParcelable(
                    "POI_PINPOINT_MODEL_KEY");
            if (poiModel != null) {
                // The loading view replaces the status text while the repeated request runs.
                CommonUtils
                        .showFirstViewAnimated(loadingView, listView, statusText);
                fetchForecast(poiModel);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyBottomPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_forecast_fourteen_days,
                container, false);

        // init the loading view
        loadingView = v.findViewById(R.id.llLoading);
        statusText = (TextView) v.findViewById(R.id.tvStatusText);

        // init the list view
        listView = (ListView) v.findViewById(R.id.lvFragmentList);

        adContainer = (FrameLayout ) v.findViewById(R.id.adViewContainer);

        Bundle b = j0();

        if (b != null
                && b.containsKey("POI_PINPOINT_MODEL_KEY")) {
            poiModel = b.getParcelable("POI_PINPOINT_MODEL_KEY");
        }

        // Without a POI nothing can be requested, so finish() is called on f0() instead. The
        // inflated view is still returned. Tracking and the request happen only when a POI is
        // present.
        if (poiModel != null) {

            // tracking
            AnalyticsTracker.getInstance().trackScreen("14 Day Forecast");

            // request the forecast and show the loading view
            fetchForecast(poiModel);
            // Shown instantly on first display, while every later switch uses the animated
            // variants.
            CommonUtils.showFirstViewInstant(loadingView, listView, statusText);

        } else
            f0().finish();

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        f0().finish();
    }

    @Subscribe
    public void onGetCommunityLeaderboardSuccess(ForecastSuccessEvent event) {
        // Any ForecastSuccessEvent that arrives while this fragment is registered reaches this
        // handler, and its data must be a FourteenDaysModel for the cast to succeed.
        FourteenDaysModel result = (FourteenDaysModel) event.getData();
        showForecast(result);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed e) {
        // Failures of other request classes are ignored here entirely, not even logged.
        if (e.getRequestClass().equals(GetFourteenDaysData.class)) {

            if (e.getErrorMessage() != null) {
                CommonUtils.logMessage(e.getErrorMessage());
            }

            // Arms the single retry that onConnectionRestored performs.
            needsRetry = true;

            // tracking of unavailable data
            AnalyticsTracker.getInstance().trackEvent(
                    "DataUnavailable.FourteenDaysFragment");

            // statusText is the third view, so on failure it takes the place of both the loading
            // view and the list.
            CommonUtils
                    .showThirdViewAnimated(loadingView, listView, statusText);
        }
    }

}
