/*
 * Shared base for the day carousel pages. It holds the selected day and the location, which
 * subclasses fill from their arguments in onCreateView. It also turns a tap into an analytics
 * event plus a request to open the tabular graph screen for that day.
 */
package app.weather.day;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.home2.DayForecastFragment.DayIndex;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public abstract class DayCarouselFragment extends Fragment implements View.OnClickListener {
    /**
     * Defaults to TODAY, so a subclass that finds no DAY_INDEX argument still reacts as the first
     * day.
     */
    protected DayIndex dayIndex = DayIndex.TODAY;
    public LocationModel locationModel;

    @Override
    public void onClick(View v) {
        // When the app settings report restricted mode, a tap does nothing: no event is tracked
        // and no screen opens.
        if (MyApplication.getInstance().getAppSettings().isRestricted())
            return;

        switch (dayIndex) {
            case TODAY:
                AnalyticsTracker.getInstance().trackEvent("Today Carousel More Tap");
                // Today opens the 24-hour range with 0 as the last argument; tomorrow and the day
                // after both open the 3-day range, with 4 and 8 respectively.
                ActivityLauncher.openGraphTabular(getActivity(), BaseGraphDetailView.TimeRange.RANGE_24H, 0);
                break;
            case TOMORROW:
                AnalyticsTracker.getInstance().trackEvent("Tomorrow Carousel More Tap");
                ActivityLauncher.openGraphTabular(getActivity(), BaseGraphDetailView.TimeRange.RANGE_3D, 4);
                break;
            case DAY_AFTER_TOMORROW:
                AnalyticsTracker.getInstance().trackEvent("Day After Tomorrow Carousel More Tap");
                ActivityLauncher.openGraphTabular(getActivity(), BaseGraphDetailView.TimeRange.RANGE_3D, 8);
                break;
            // Any DayIndex value not listed above is ignored without tracking or navigation.
            default:
                break;
        }
    }
}
