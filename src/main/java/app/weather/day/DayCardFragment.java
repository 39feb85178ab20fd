/*
 * Builds a tappable card page for one forecast day. newInstance packs the day index and location
 * model into the fragment arguments, and onCreateView reads them back into the fields inherited
 * from DayCarouselFragment. A tap anywhere on the card then runs the inherited onClick for that
 * day.
 */
package app.weather.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.home2.DayForecastFragment.DayIndex;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;

public class DayCardFragment extends DayCarouselFragment {

    /**
     * Both values are stored as Serializable under the same keys that onCreateView reads back, so
     * they travel with the fragment's arguments.
     */
    public static DayCardFragment newInstance(LocationModel locationModel, DayIndex dayIndex) {
        DayCardFragment instance = new DayCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_detail_card, container, false);

        // Without DAY_INDEX the field keeps its inherited default of TODAY; without
        // LOCATION_MODEL, locationModel stays unset.
        if (getActivity() != null && !getArguments().isEmpty() && getArguments().containsKey("DAY_INDEX"))
            dayIndex = (DayIndex) getArguments().getSerializable("DAY_INDEX");

        if (getActivity() != null && getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey("LOCATION_MODEL"))
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");

        // Registering the fragment itself as the listener sends every tap on the card to
        // DayCarouselFragment.onClick, which chooses the graph range from dayIndex.
        rootView.setOnClickListener(this);
        return rootView;
    }
}
