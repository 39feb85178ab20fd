/*
 * Holds the state and flow shared by the compare screens: a left and a right selected location,
 * their loading indicators and error flags, and the request that fetches graph detail data for one
 * location. loadGraphDetailData saves the item as the last selection for its side, shows a spinner
 * and queues a Volley request. On success the request names the model and hands it to the
 * subclass's showData; on failure it sets that side's error flag and shows an error dialog.
 * onViewCreated restores the saved selections or builds a current-location item. Locations chosen
 * in the favorites dialog or in SearchActivity reach resetAdapterAndLoadGraphDetailData, and after
 * errors onCancel resets a side while onConnectionOnline retries it.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.PreferenceHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

import java.util.List;

public abstract class CompareFragmentBase extends ConnectionAwareFragment implements View.OnClickListener, ChooseFavoriteFragment.ChooseFavoriteListener, DialogInterface.OnCancelListener {

    /**
     * Used both to look up an earlier chooser dialog and to show the new one, so the two must
     * match.
     */
    protected static final String TAG_DIALOG_CHOOSE_FAVORITE = "dlgFavorite";

    protected LinearLayout llContent;
    protected RelativeLayout rlLoadingLeft;
    protected RelativeLayout rlLoadingRight;
    protected LinearLayout llTime;
    protected TextView tvNameLeft;
    protected TextView tvNameRight;
    protected ImageView ivPlus;

    protected RelativeLayout rl24H;
    protected RelativeLayout rl3D;
    protected RelativeLayout rl9D;
    protected RelativeLayout rl14D;

    protected View selectedBottom1;
    protected View selectedBottom2;
    protected View selectedBottom3;
    protected View selectedBottom4;

    protected TextView tv24H;
    protected TextView tv3D;
    protected TextView tv9D;
    protected TextView tv14D;

    protected TextView tv24HBold;
    protected TextView tv3DBold;
    protected TextView tv9DBold;
    protected TextView tv14DBold;

    /**
     * Fallback coordinates for the left side when no last known device location is available; the
     * subclass sets it before the view is created.
     */
    protected LocationModel selectedLocationModel = null;
    protected PoiPinpointModel selectedLeft;
    /**
     * Which column a response goes to is decided by matching against selectedRight, so this must
     * be assigned before that side's data is loaded.
     */
    protected PoiPinpointModel selectedRight;

    protected PreferenceHelper prefsHelper;

    /**
     * Set by the request's error listener and cleared by showData; onCancel and onConnectionOnline
     * read them to reset or retry a side.
     */
    protected boolean errorLoadingLeft;
    protected boolean errorLoadingRight;

    protected ChooseFavoriteFragment fragChooseFav;
    /**
     * Side that the next chosen location replaces; it starts on the left.
     */
    protected boolean isLeftSearch = true;
    /**
     * Last model requested for each side, kept so that onConnectionOnline can request it again
     * after a failure.
     */
    private PoiPinpointModel pendingLeftModel;
    private PoiPinpointModel pendingRightModel;


    protected abstract void chooseFavorite(boolean isLeft);

    /**
     * Implementations must store the item for the side given by isLeftSearch before calling
     * loadGraphDetailData, which decides the side from selectedRight.
     */
    protected abstract void resetAdapterAndLoadGraphDetailData(PoiPinpointModel newItemLocation);

    protected abstract void setTimeRange(BaseGraphDetailView.TimeRange range);

    /**
     * Receives the loaded model together with the item that was requested, so the implementation
     * can tell which side it belongs to.
     */
    protected abstract void showData(GraphDetailModel model, PoiPinpointModel modelToCheck);



    protected void loadGraphDetailData(final PoiPinpointModel poiPinpointModel) {

        // An item counts as right only when it matches selectedRight and its id or pinpoint
        // coordinates are non-empty; otherwise it counts as left. The result is captured as final
        // so the error listener flags the same side.
        final boolean isRightItem = poiPinpointModel.equalsModel(selectedRight) && ! poiPinpointModel.getIdOrPinpointCoordinates().equals("");

        if (isRightItem) {
            rlLoadingRight.setVisibility(View.VISIBLE);
            // The plus icon stays hidden while the right side is loading; onCancel shows it again
            // after a failure.
            ivPlus.setVisibility(View.GONE);
            pendingRightModel = poiPinpointModel;
            // Saved before the request is sent, so the selection is restored on the next view even
            // if loading fails.
            prefsHelper.saveLastCompareItemRight(poiPinpointModel);
        }
        else {
            rlLoadingLeft.setVisibility(View.VISIBLE);
            pendingLeftModel = poiPinpointModel;
            prefsHelper.saveLastCompareItemLeft(poiPinpointModel);
        }

        GetGraphDetailData poiRequest = new GetGraphDetailData(poiPinpointModel, new Response.Listener<GraphDetailModel>() {
            @Override
            public void onResponse(GraphDetailModel graphDetailModel) {
                // use the item's own display name, else look it up in the favorites
                if (poiPinpointModel.getDisplayName().equals("")) {
                    graphDetailModel.setName(tryToGetDisplayNameFromFavorites(graphDetailModel));
                }
                else {
                    graphDetailModel.setName(poiPinpointModel.getDisplayName());
                }

                // The subclass places the model, using the requested item to decide the side.
                showData(graphDetailModel, poiPinpointModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.log(volleyError.toString());

                // Flags the side that failed. This fragment is passed to the dialog as its cancel
                // listener, so cancelling it runs onCancel.
                if (isRightItem) {
                    errorLoadingRight = true;
                }
                else {
                    errorLoadingLeft = true;
                }

                showErrorDialog(CompareFragmentBase.this);
            }
        });
        NetworkManager.get().getRequestQueue().add(poiRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 4 is the one startSearch uses. Only a RESULT_OK carrying
        // "extra_search_item" is handled, into the side given by isLeftSearch.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                final Bundle bundle = data.getExtras();
                final PoiPinpointModel favoritePoi = bundle.getParcelable("extra_search_item");
                resetAdapterAndLoadGraphDetailData(favoritePoi);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A failed right side goes back to the add-location prompt and plus icon, and its pending
        // model is dropped so no reload happens on reconnect. A failed left side only has its
        // label and selection reset; pendingLeftModel and the error flag are kept, so
        // onConnectionOnline still reloads it.
        if (errorLoadingRight) {
            ivPlus.setVisibility(View.VISIBLE);
            tvNameRight.setText(R.string.compare_add_location);
            rlLoadingRight.setVisibility(View.GONE);
            selectedRight = null;
            pendingRightModel = null;
        }
        if (errorLoadingLeft) {
            tvNameLeft.setText(R.string.compare_add_location);
            rlLoadingLeft.setVisibility(View.GONE);
            selectedLeft = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The left label opens the chooser for the left side; the plus icon and the right label
        // open it for the right side; the four tabs change the range.
        switch (v.getId()) {
            case R.id.tvNameLeft:
                chooseFavorite(true);
                break;

            case R.id.ivPlus:
            case R.id.tvNameRight:
                chooseFavorite(false);
                break;

            case R.id.rl24H:setTimeRange(BaseGraphDetailView.TimeRange.RANGE_24H); break;
            case R.id.rl3D: setTimeRange(BaseGraphDetailView.TimeRange.RANGE_3D); break;
            case R.id.rl9D: setTimeRange(BaseGraphDetailView.TimeRange.RANGE_9D); break;
            case R.id.rl14D: setTimeRange(BaseGraphDetailView.TimeRange.RANGE_14D); break;
        }
    }

    @Override
    protected void onConnectionOnline() {
        // reload the items whose loading failed, now that the connection is back
        if (errorLoadingLeft) {
            // The flag is cleared before reloading, so a repeated online callback does not start
            // duplicate requests; a new failure sets it again.
            errorLoadingLeft = false;

            if (pendingLeftModel != null) {
                loadGraphDetailData(pendingLeftModel);
            }
        }

        if (errorLoadingRight) {
            errorLoadingRight = false;

            if (pendingRightModel != null) {
                loadGraphDetailData(pendingRightModel);
            }
        }
    }

    @Override
    public void onLocationClicked(PoiPinpointModel location) {
        // The chooser is dismissed first, then the picked location is loaded into the side
        // recorded in isLeftSearch.
        if (fragChooseFav != null) {
            fragChooseFav.dismiss();
        }

        resetAdapterAndLoadGraphDetailData(location);
    }


    @Override
    public void onSearchClicked() {
        if (fragChooseFav != null) {
            fragChooseFav.dismiss();
        }
        // Opens SearchActivity for the same side the chooser was opened for.
        startSearch(isLeftSearch);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (prefsHelper.hasLastCompareItemLeft()) {
            selectedLeft = prefsHelper.getLastCompareItemLeft();
            // A saved item with no display name is treated as the current location, then saved
            // again so the flag persists.
            if (selectedLeft.getDisplayName() == null || selectedLeft.getDisplayName().length() < 1) {
                selectedLeft.setCurrentLocation(true);
            }
            prefsHelper.saveLastCompareItemLeft(selectedLeft);
            loadGraphDetailData(prefsHelper.getLastCompareItemLeft());
        } else {
            PoiPinpointModel tempFavorite = new PoiPinpointModel();
            // The device's last known location is preferred; otherwise the coordinates of
            // selectedLocationModel are used.
            Location locCurrent = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

            if (locCurrent == null && selectedLocationModel != null && selectedLocationModel.getCoordinate() != null) {
                locCurrent = new Location("selected_location");
                locCurrent.setLatitude(selectedLocationModel.getCoordinate().getLat());
                locCurrent.setLongitude(selectedLocationModel.getCoordinate().getLon());
            }

            // Without any location the left side stays unselected and no request is made.
            if (locCurrent != null) {
                tempFavorite.setPinpointCoordinate(new MapCoordinateModel().withLat(locCurrent.getLatitude()).withLon(locCurrent.getLongitude()));

                if (DataHelper.getInstance().getCurrLocationModels() != null) {
                    // Takes the POI id of the first entry in the current-location models.
                    tempFavorite.setPoiId(DataHelper.getInstance().getCurrLocationModels().get(0).getPoiId());
                }

                tempFavorite.setCurrentLocation(true);
                selectedLeft = tempFavorite;
                // Not saved here; loadGraphDetailData saves it as the last left item when the
                // request starts.
                loadGraphDetailData(tempFavorite);
            }
        }

        if (prefsHelper.hasLastCompareItemRight()) {
            selectedRight = prefsHelper.getLastCompareItemRight();
            if (selectedRight.getDisplayName() == null || selectedRight.getDisplayName().length() < 1) {
                selectedRight.setCurrentLocation(true);
            }
            prefsHelper.saveLastCompareItemRight(selectedRight);
            loadGraphDetailData(prefsHelper.getLastCompareItemRight());
        } else {
            // With no saved right item, the right side shows the add-location prompt instead of a
            // spinner.
            ivPlus.setVisibility(View.VISIBLE);
            tvNameRight.setText(R.string.compare_add_location);
            rlLoadingRight.setVisibility(View.GONE);
        }
    }


    protected void startSearch(boolean isLeftSearch) {
        this.isLeftSearch = isLeftSearch;

        Intent in = new Intent(new Intent(getActivity(), SearchActivity.class));
        // The current selection for the side is passed as the starting item, and request code 4
        // routes the result to onActivityResult.
        in.putExtra("extra_search_type", SearchFragment.SearchType.Compare.ordinal());
        in.putExtra("extra_start_location_item", this.isLeftSearch ? selectedLeft : selectedRight);
        startActivityForResult(in, 4);
    }


    /**
     * Compares the model's item id with each stored location's id or pinpoint coordinates. The
     * first match supplies the name, which may be the current-location string. With no list or no
     * match, the model keeps its own display name.
     */
    protected String tryToGetDisplayNameFromFavorites(GraphDetailModel model) {
        String idOrCoordinates = model.getItemId();

        final List<LocationModel> locModels = DataProvider.get().getLocationModelData();
        if (locModels != null) {
            for (LocationModel locModel : locModels) {
                if (idOrCoordinates.equals(new PoiPinpointModel(locModel).getIdOrPinpointCoordinates())) {
                    return Utils.getDisplayNameOrCurrentLocationString(getActivity(), locModel);
                }
            }
        }

        return model.getDisplayName();
    }




}
