/*
 * Hosts a location comparison as either a table child (CompareFragment) or a graph child
 * (CompareFragmentGraph) in R.id.container. A floating toggle button switches between the two, and
 * an ad container is filled once per view creation. The mode and time range come from arguments in
 * onCreateView. Toggling reuses the child already created for the target mode, or builds one with
 * the stored time range. The toggle and the container are lifted by the navigation bar inset, so
 * the host must be a BaseActivity.
 */
package com.solvivik.morecast.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class CompareContainerFragment extends ConnectionAwareFragment implements View.OnClickListener {
    /**
     * Argument key whose value must be a serialized CompareActivity.CompareType. Without it the
     * fragment opens in table mode.
     */
    public static final String COMPARE_TYPE_KEY = "COMPARE_TYPE_KEY";

    private ImageView toggleButton;
    private CompareActivity.CompareType compareType;
    private Fragment tableFragment = null;
    private Fragment graphFragment = null;
    private LocationModel locationModel;
    private BaseGraphDetailView.TimeRange timeRange = null;
    private FrameLayout adContainer;

    public enum CompareType {
        COMPARE_TABLE,
        COMPARE_GRAPH
    }

    private void loadAdvertisement() {
        // Fills the ad container with the "morecaststicky" placement.
        AdvertiseManagerNew.getInstance().getAdvertisement(adContainer, getActivity(), "morecaststicky");
    }

    private void showFragment(Fragment fragment) {
        // A null fragment means this mode has not been shown yet. showCompareMode then builds it
        // from compareType, which the caller has already switched.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            showCompareMode(compareType);
        }
    }

    private void showCompareMode(CompareActivity.CompareType compareType) {
        switch (compareType) {
            case COMPARE_TABLE:
                // Each call builds a new child with the current time range and overwrites the
                // stored reference for that mode.
                tableFragment = CompareFragment.newInstance(timeRange);
                getChildFragmentManager().beginTransaction().replace(R.id.container, tableFragment).commit();
                break;
            case COMPARE_GRAPH:
                graphFragment = CompareFragmentGraph.newInstance(timeRange);
                getChildFragmentManager().beginTransaction().replace(R.id.container, graphFragment).commit();
                break;
        }
    }

    private void updateToggleIcon(CompareActivity.CompareType compareType) {
        // The icon is chosen from the argument, not the field. The button therefore shows the mode
        // the user would switch back to.
        if (compareType == CompareActivity.CompareType.COMPARE_TABLE) {
            Utils.imageViewAnimatedChange(getActivity(), toggleButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_tabular));
        } else if (compareType == CompareActivity.CompareType.COMPARE_GRAPH) {
            Utils.imageViewAnimatedChange(getActivity(), toggleButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_graph));
        }
    }

    private void toggleCompareMode() {
        // Worked example: in table mode, compareType becomes graph, and the stored graph child (or
        // a new one) is shown. Passing TABLE sets the btn_tabular icon.
        if (compareType == CompareActivity.CompareType.COMPARE_TABLE) {
            compareType = CompareActivity.CompareType.COMPARE_GRAPH;
            showFragment(graphFragment);
            updateToggleIcon(CompareActivity.CompareType.COMPARE_TABLE);
        } else if (compareType == CompareActivity.CompareType.COMPARE_GRAPH) {
            compareType = CompareActivity.CompareType.COMPARE_TABLE;
            showFragment(tableFragment);
            updateToggleIcon(CompareActivity.CompareType.COMPARE_GRAPH);
        }
    }

    public static CompareContainerFragment newInstance() {
        CompareContainerFragment f = new CompareContainerFragment();
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggleCompareButton:
                toggleCompareMode();
                break;
        }
    }

    @Override
    protected void onConnectionOnline() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare_container, container, false);
        locationModel = DataProvider.get().getLocationModel();
        // Opens in the mode and range the caller passed (table mode for 24 hours otherwise);
        // neither is restored after recreation.
        compareType = CompareActivity.CompareType.COMPARE_TABLE;
        timeRange = BaseGraphDetailView.TimeRange.RANGE_24H;
        if (getArguments() != null && getArguments().containsKey(COMPARE_TYPE_KEY)) {
            compareType = (CompareActivity.CompareType) getArguments().getSerializable(COMPARE_TYPE_KEY);
        }
        if (getArguments() != null && getArguments().containsKey("graph_time_range_key")) {
            // The time range is passed as an enum index. An index outside values() throws
            // ArrayIndexOutOfBoundsException.
            timeRange = BaseGraphDetailView.TimeRange.values()[getArguments().getInt("graph_time_range_key")];
        }
        ViewGroup containerView = (ViewGroup) view.findViewById(R.id.container);
        toggleButton = (ImageView) view.findViewById(R.id.toggleCompareButton);
        adContainer = (FrameLayout) view.findViewById(R.id.adContainer);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toggleButton.getLayoutParams();
        // The toggle sits 15 dp above the navigation bar inset, and the container's bottom margin
        // equals that inset.
        params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom() + Utils.dpToPx(15);
        toggleButton.setLayoutParams(params);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
        layoutParams.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom();
        containerView.setLayoutParams(layoutParams);

        Utils.revealViewAnimated(toggleButton, 500);
        toggleButton.setOnClickListener(this);
        toggleButton.setClickable(true);
        toggleButton.setFocusable(true);
        // In graph mode the button starts with the tabular icon, matching what toggleCompareMode
        // would set. In table mode it keeps the layout's image.
        if (compareType == CompareActivity.CompareType.COMPARE_GRAPH) {
            toggleButton.setImageResource(R.drawable.btn_tabular);
        }
        showCompareMode(compareType);
        loadAdvertisement();
        return view;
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showTabularMode(PoiPinpointModel selectedLocationModel, BaseGraphDetailView.TimeRange currentTimeRange) {
        // The location read from DataProvider in onCreateView is passed together with the selected
        // location and range.
        ActivityUtils.showTabluarMode(getActivity(), locationModel, selectedLocationModel, currentTimeRange);
    }
}
