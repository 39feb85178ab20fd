/*
 * Plain carousel page for one day. newInstance stores only the day index, and onCreateView
 * inflates the content layout and restores dayIndex for the inherited click handling.
 */
package app.weather.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;

import app.home2.DayForecastFragment.DayIndex;

public class DayFragment extends DayCarouselFragment {

    public static DayFragment newInstance(DayIndex dayIndex) {
        DayFragment instance = new DayFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_day_content, container, false);

        // Without a DAY_INDEX argument the inherited default TODAY stays; this class never sets
        // locationModel or a click listener.
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        return rootView;
    }
}
