/*
 * Builds a one-day detail page whose fragment arguments carry a day index and a location model.
 * newInstance packs both values, and onCreateView unpacks them into the inherited dayIndex and
 * locationModel fields, then makes the root view clickable.
 */
package com.solvivik.morecast.ui.fragment.oneday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;

public class OneDayMoreFragment extends OneDayFragmentBase {

    /* LIFECYCLE */
    public static OneDayMoreFragment newInstance(LocationModel locationModel, HomeOneDayFragment.DayIndex dayIndex) {
        OneDayMoreFragment infoFragment = new OneDayMoreFragment();
        // The key strings here must match the ones read back in onCreateView, because the
        // framework keeps this Bundle when it re-creates the fragment.
        Bundle args = new Bundle();
        args.putSerializable("DAY_INDEX", dayIndex);
        args.putSerializable("LOCATION_MODEL", locationModel);
        infoFragment.setArguments(args);
        return infoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_oneday_more, container, false);

        // A missing key leaves the inherited field at whatever value it already held.
        if (getActivity() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("DAY_INDEX")) {
                dayIndex = (HomeOneDayFragment.DayIndex) getArguments().getSerializable("DAY_INDEX");
            }
        }

        if (getActivity() != null && getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("LOCATION_MODEL")) {
                locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL");
            }
        }

        // Passing this means the fragment must be a View.OnClickListener, so a tap anywhere on the
        // page reaches it.
        fragmentView.setOnClickListener(this);

        return fragmentView;
    }
}
