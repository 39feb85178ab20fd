/*
 * Shows two locations' forecasts side by side in a list for one time range, filling in the view
 * binding and the concrete hooks that the abstract base declares. onCreateView binds the views,
 * builds the CompareListAdapter and applies the initial range, taken from the arguments or else
 * from preferences. The base then loads graph data for each side and calls back into showData,
 * which places each model in the left or right column. Picking a location opens
 * ChooseFavoriteFragment as a nested dialog. A current-location item with no name starts reverse
 * geocoding, and onGeoCodeResult later writes the address into the left label and the saved left
 * item.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.ui.adapter.CompareListAdapter;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class CompareFragment extends CompareFragmentBase implements ChooseFavoriteFragment.ChooseFavoriteListener, CompareListAdapter.OnCompareItemClickedListener, GeoCoderHelper.GeoCodeListener {

    private BaseGraphDetailView.TimeRange initialTimeRange = null; // time range to show on entering, if passed in the arguments

    private ListView listContent;
    private CompareListAdapter compareAdapter;
    /**
     * Left item waiting for a reverse-geocoded name. showData sets it before geocoding starts and
     * onGeoCodeResult reads it, so a result is applied to whichever item was set most recently.
     */
    private PoiPinpointModel geoCodePendingModel = null;


    /**
     * Sends one page event for each of the four known ranges, each with its own fixed page name; a
     * null range sends nothing.
     */
    private void trackTimeRange(BaseGraphDetailView.TimeRange timeRange) {
        if (timeRange == null) {
            return;
        }

        if (timeRange == BaseGraphDetailView.TimeRange.RANGE_24H) {
            TrackingManager.get().trackPage("Compare Weather 24 Hours");
        } else if (timeRange == BaseGraphDetailView.TimeRange.RANGE_3D) {
            TrackingManager.get().trackPage("Compare Weather 3 Days");
        } else if (timeRange == BaseGraphDetailView.TimeRange.RANGE_9D) {
            TrackingManager.get().trackPage("Compare Weather 7 Days");
        } else if (timeRange == BaseGraphDetailView.TimeRange.RANGE_14D) {
            TrackingManager.get().trackPage("Compare Weather 14 Days");
        }
    }



    /**
     * The range is stored as its enum ordinal under "graph_time_range_key" and left out when null,
     * so onCreateView then falls back to the last range saved in preferences.
     */
    public static CompareFragment newInstance(@Nullable BaseGraphDetailView.TimeRange rangeToShow) {
        CompareFragment frag = new CompareFragment();
        Bundle bundle = new Bundle();

        if (rangeToShow != null) {
            bundle.putInt("graph_time_range_key", rangeToShow.ordinal());
        }

        frag.setArguments(bundle);
        return frag;
    }


    @Override
    protected void chooseFavorite(boolean isLeft) {
        // Recorded first so that a later onLocationClicked or onSearchClicked, arriving from the
        // dialog, knows which side to replace.
        isLeftSearch = isLeft;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction(); //show dialog as nested fragment
        // An earlier dialog with the same tag is removed in the same transaction, so only one
        // chooser is open at a time.
        Fragment prev = getFragmentManager().findFragmentByTag(TAG_DIALOG_CHOOSE_FAVORITE);
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        fragChooseFav = ChooseFavoriteFragment.newInstance(this, selectedLeft, selectedRight);
        fragChooseFav.show(ft, TAG_DIALOG_CHOOSE_FAVORITE);
        // Runs the commit made by show() right away, so the dialog fragment has been added before
        // it is sized and positioned below.
        getChildFragmentManager().executePendingTransactions();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The dialog spans from the top of the left name label to the bottom of the list, on the
        // side given by isLeftSearch.
        int top = tvNameLeft.getTop();
        int bottom = listContent.getBottom();
        fragChooseFav.setDialogPositionAndSize(display, top, bottom, isLeftSearch);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingNewSearchBar();
    }


    @Override
    public void onCompareItemClick(boolean isLeft) {
        // A row tap opens tabular mode for the item last saved for that side, together with the
        // last saved range; if nothing is saved for that side, nothing happens.
        final PoiPinpointModel item = isLeft ? prefsHelper.getLastCompareItemLeft() : prefsHelper.getLastCompareItemRight();
        if (item != null) {
            // The preference holds the ordinal written by setTimeRange, and values() turns it back
            // into the enum.
            BaseGraphDetailView.TimeRange range = BaseGraphDetailView.TimeRange.values()[prefsHelper.getLastCompareTimeRange()];
            ActivityUtils.showTabluarMode(getActivity(), DataProvider.get().getLocationModel(), item, range);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compare, container, false);

        Bundle bundle = getArguments();
        // Read before the base's onViewCreated, which uses its coordinates as a fallback when
        // there is no last known device location.
        selectedLocationModel = DataProvider.get().getLocationModel();

        if (bundle != null && bundle.containsKey("graph_time_range_key")) {
            initialTimeRange = BaseGraphDetailView.TimeRange.values()[bundle.getInt("graph_time_range_key")];
        }

        // Must be set here: the base's onViewCreated reads saved items through it, and
        // setTimeRange at the end of this method writes to it.
        prefsHelper = MyApplication.get().getPreferenceHelper();

        llContent = (LinearLayout) v.findViewById(R.id.llContent);

        rlLoadingLeft = (RelativeLayout) v.findViewById(R.id.rlLoadingLeft);
        rlLoadingRight = (RelativeLayout) v.findViewById(R.id.rlLoadingRight);

        selectedBottom1 = v.findViewById(R.id.selectedBottom1);
        selectedBottom2 = v.findViewById(R.id.selectedBottom2);
        selectedBottom3 = v.findViewById(R.id.selectedBottom3);
        selectedBottom4 = v.findViewById(R.id.selectedBottom4);

        listContent =  (ListView) v.findViewById(R.id.lvContent);
        // The adapter must exist before setTimeRange runs below, because that call passes the
        // range on to it.
        compareAdapter = new CompareListAdapter(getActivity());
        compareAdapter.setOnCompareClickedListener(this);
        listContent.setAdapter(compareAdapter);

        llTime = (LinearLayout) v.findViewById(R.id.llTime);
        tvNameLeft = (TextView) v.findViewById(R.id.tvNameLeft);
        tvNameRight = (TextView) v.findViewById(R.id.tvNameRight);

        // These clicks go to the base's onClick, which maps the view id to chooseFavorite or
        // setTimeRange.
        tvNameLeft.setOnClickListener(this);
        tvNameRight.setOnClickListener(this);

        ivPlus = (ImageView) v.findViewById(R.id.ivPlus);
        ivPlus.setOnClickListener(this);

        rl24H = (RelativeLayout) v.findViewById(R.id.rl24H);
        rl3D = (RelativeLayout) v.findViewById(R.id.rl3D);
        rl9D = (RelativeLayout) v.findViewById(R.id.rl9D);
        rl14D = (RelativeLayout) v.findViewById(R.id.rl14D);

        tv24H = (TextView) v.findViewById(R.id.tv24H);
        tv3D = (TextView) v.findViewById(R.id.tv3D);
        tv9D = (TextView) v.findViewById(R.id.tv9D);
        tv14D = (TextView) v.findViewById(R.id.tv14D);

        tv24HBold = (TextView) v.findViewById(R.id.tv24HBold);
        tv3DBold = (TextView) v.findViewById(R.id.tv3DBold);
        tv9DBold = (TextView) v.findViewById(R.id.tv9DBold);
        tv14DBold = (TextView) v.findViewById(R.id.tv14DBold);

        rl24H.setOnClickListener(this);
        rl3D.setOnClickListener(this);
        rl9D.setOnClickListener(this);
        rl14D.setOnClickListener(this);


        // either receive a direct indication which timerange to show, or reread it from preferences
        if (initialTimeRange != null) {
            // Called only after every view is bound, since it touches the tabs, the underline
            // views, the list and the adapter.
            setTimeRange(initialTimeRange);
        } else {
            BaseGraphDetailView.TimeRange range = BaseGraphDetailView.TimeRange.values()[prefsHelper.getLastCompareTimeRange()];
            setTimeRange(range);
        }

        return v;
    }

    @Override
    public void onGeoCodeResult(final String address) {

        // The callback can arrive after the fragment has been detached; in that case there is no
        // activity to post to and the result is dropped.
        if (getActivity() == null) {
            return;
        }

        // Label and model updates are posted to the UI thread, because the geocoder may report
        // from a different thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.changeTextAnimated(tvNameLeft, getActivity().getString(R.string.favorite_stripe_current_location_icon) + " " + address);

                // The address becomes the pending item's name and is saved as the left item, so a
                // reopened screen restores the left side with this address.
                geoCodePendingModel.setName(address);
                prefsHelper.saveLastCompareItemLeft(geoCodePendingModel);

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the screen is shown again.
        compareAdapter.notifyDataSetChanged();
    }


    @Override
    protected void resetAdapterAndLoadGraphDetailData(PoiPinpointModel newItemLocation) {
        // The side comes from isLeftSearch, which was set by chooseFavorite or startSearch. The
        // label and the adapter column are cleared so the old location's data doesn't stay visible
        // while the new request runs.
        if (isLeftSearch) {
            selectedLeft = newItemLocation;
            tvNameLeft.setText("");
            compareAdapter.setDataLeft(null);
        } else {
            selectedRight = newItemLocation;
            tvNameRight.setText("");
            compareAdapter.setDataRight(null);
        }

        // Called after the selection fields are assigned, because loadGraphDetailData picks the
        // side by comparing the item with selectedRight.
        loadGraphDetailData(newItemLocation);

    }

    @Override
    protected void setTimeRange(BaseGraphDetailView.TimeRange range) {
        // All four tabs and underlines are reset first, so exactly one of the known ranges ends up
        // highlighted.
        rl24H.setSelected(false);
        rl3D.setSelected(false);
        rl9D.setSelected(false);
        rl14D.setSelected(false);

        selectedBottom1.setVisibility(View.GONE);
        selectedBottom2.setVisibility(View.GONE);
        selectedBottom3.setVisibility(View.GONE);
        selectedBottom4.setVisibility(View.GONE);

        switch (range) {
            case RANGE_24H: {
                rl24H.setSelected(true);
                selectedBottom1.setVisibility(View.VISIBLE);
                break;
            }
            case RANGE_3D: {
                rl3D.setSelected(true);
                selectedBottom2.setVisibility(View.VISIBLE);
                break;
            }
            case RANGE_9D: {
                rl9D.setSelected(true);
                selectedBottom3.setVisibility(View.VISIBLE);
                break;
            }
            case RANGE_14D: {
                rl14D.setSelected(true);
                selectedBottom4.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The adapter redraws for the range and the list scrolls back to the top. The ordinal is
        // saved so that onCreateView and onCompareItemClick can restore it later.
        compareAdapter.setTimeRange(range);
        listContent.setSelection(0);
        prefsHelper.saveLastCompareTimeRange(range.ordinal());

        trackTimeRange(range);
    }

    @Override
    protected void showData(GraphDetailModel model, PoiPinpointModel modelToCheck) {

        // A response can arrive after the fragment has been detached or while the activity is
        // closing; the model is then ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A model goes to the right column only when the requested item matches selectedRight and
        // the model's id or coordinates are non-empty; every other model goes to the left column.
        boolean isRightItem = modelToCheck.equalsModel(selectedRight) && ! model.getIdOrCoordinates().equals("");

        if (isRightItem) {
            tvNameRight.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), model));
            compareAdapter.setDataRight(model);
            rlLoadingRight.setVisibility(View.GONE);
            errorLoadingRight = false;
        } else {

            // in case of an empty displayname do a reverse geocoding
            if (model.isCurrentLocation() && (model.getDisplayName() == null || model.getDisplayName().length() < 1) && model.getCoordinate() != null) {
                // Geocoding runs only for a current-location model that has coordinates but an
                // empty name. The requested item is remembered so the address can be saved onto it
                // later.
                geoCodePendingModel = modelToCheck;
                Utils.log("CompareFragment.showData.startGeoCoding");
                GeoCoderHelper.get().startGeoCoding(model.getCoordinate().getLat(), model.getCoordinate().getLon(), this);
            }

            // The left label gets the model's current name right away; a geocoding result replaces
            // it later.
            tvNameLeft.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), model));
            compareAdapter.setDataLeft(model);
            rlLoadingLeft.setVisibility(View.GONE);
            errorLoadingLeft = false;
        }
    }

}
