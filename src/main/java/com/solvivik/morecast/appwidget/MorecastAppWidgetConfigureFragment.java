/*
 * Lets the user pick a favorite location, a background transparency and a black or white color for
 * a home-screen widget, previews each choice live, and hands the result to the hosting configure
 * activity on save. Favorites load over the network: loadFavorites sends a request, and the answer
 * arrives as an EventBus event while the fragment is started, which fills the adapter and swaps
 * the loading view for the list. New locations come from the search activity under request code 4.
 * An AddFavorite result creates a user location on the server, and its success event reloads the
 * list. Location permissions are checked once the view exists; on Android Q and later a dialog
 * then asks for background location before the list is reloaded.
 */
package com.solvivik.morecast.appwidget;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.adapter.FavoriteLocationsWidgetAdapter;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.view.ToggleTextView;
import com.solvivik.morecast.ui.view.WidgetLayoutPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick handles every button and the header's search entry by view id, and onItemClick
 * handles the list rows.
 */
public class MorecastAppWidgetConfigureFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Widget layout read from the "layout_id_key" argument in onCreateView and passed to the
     * preview; it stays 0 when the argument is absent.
     */
    private int layoutId;
    private ImageView saveButton;
    private ListView favoritesList;
    private FavoriteLocationsWidgetAdapter favoritesAdapter;
    /**
     * Set when search returns an AddFavorite result. From then on, each list load passes it to the
     * adapter and scrolls to the adapter's selection position.
     */
    private boolean selectNewFavorite = false;
    private View loadingContainer;
    private TextView transparencyText;
    private View lessTransparencyButton, moreTransparencyButton;
    private LinearLayout widgetColorButton;
    private ToggleTextView widgetColorToggle;
    private LinearLayout searchLocationLayout;
    private WidgetLayoutPreview layoutPreview;
    /**
     * Set by the background-permission callbacks and consumed in onResume, which clears it before
     * reloading so that one grant triggers one reload.
     */
    public boolean shouldReloadFavorites = false;


    public MorecastAppWidgetConfigureFragment() {
    }

    /**
     * Static method to initialize the fragment and pass the arguments to it
     */
    public static MorecastAppWidgetConfigureFragment newInstance(int layoutId) {
        // The key here must match the one onCreateView reads; arguments are kept when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("layout_id_key", layoutId);
        MorecastAppWidgetConfigureFragment fragment = new MorecastAppWidgetConfigureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment lifecycle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        setFragmentPaddingWithBottomWithoutSearchBar();
    }

    @Override
    public void onStart() {
        // Subscribed only between onStart and onStop, so network results posted while the fragment
        // is stopped do not reach the handlers below.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 4 matches startSearch. Only OK results are handled, and their extras are
        // read without a null check.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PoiPinpointModel data = (PoiPinpointModel) intent.getExtras().getParcelable("extra_search_item");

            int searchType = intent.getExtras().getInt("extra_search_type");
            // The search type travels as an enum ordinal, so it is compared by ordinal. For
            // AddFavorite the place is created as a server user location, and the list refreshes
            // only when EventAddLocationSuccess arrives. The cached location models in DataHelper
            // are also cleared.
            if (searchType == SearchFragment.SearchType.AddFavorite.ordinal()) {
                selectNewFavorite = true;
                NetworkManager.get().addUserLocation(data.getName(),
                        data.getPinpointOrPoiCoordinate().getCoordinateString(),
                        data.getPinpointOrPoiName(),
                        data.getPinpointOrPoiCoordinate());
                DataHelper.getInstance().setCurrLocationModels(null);
            } else {
                // Any other search type puts the picked place straight into the adapter as search
                // data and scrolls to it.
                favoritesAdapter.setSearchData(data);
                favoritesList.setSelection(favoritesAdapter.getSelectionPosition());
            }
            // The preview shows the new name at once in both branches, before any server answer.
            layoutPreview.updateLocation(data.getDisplayName());
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the views that the permission callbacks reach through
        // loadFavorites already exist.
        checkLocationPermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_widget_configure, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("layout_id_key")) {
                layoutId = bundle.getInt("layout_id_key");
            }
        }

        saveButton = (ImageView) v.findViewById(R.id.saveButton);
        favoritesList = (ListView) v.findViewById(R.id.lvFavorites);
        // The header is inflated without a parent and added as a list header, so the transparency
        // controls and the search entry scroll with the list. The row positions that ListView
        // reports to onItemClick count this header as position 0.
        View header = inflater.inflate(R.layout.widget_configure_header, null);
        favoritesList.addHeaderView(header);
        searchLocationLayout = (LinearLayout) header.findViewById(R.id.llNavSearchLocation);
        searchLocationLayout.setOnClickListener(this);
        loadingContainer = v.findViewById(R.id.loadingContainer);
        // While the adapter is empty, ListView shows the loading container in its place.
        favoritesList.setEmptyView(loadingContainer);
        saveButton.setOnClickListener(this);
        favoritesAdapter = new FavoriteLocationsWidgetAdapter(getActivity(), new ArrayList<>());
        favoritesList.setAdapter(favoritesAdapter);
        favoritesList.setOnItemClickListener(this);

        // The wallpaper is used as the background so the preview looks as it would on the home
        // screen. Failures are only logged, and the layout's own background stays.
        try {
            Drawable wallpaperDrawable = WallpaperManager.getInstance(getActivity()).getDrawable();
            v.setBackgroundDrawable(wallpaperDrawable);
        } catch (Exception e) {
            Utils.logException(e);
        }

        layoutPreview = (WidgetLayoutPreview) v.findViewById(R.id.widgetLayoutPreview);
        // This must run before updateTransparencyText, which reads its label from the preview.
        layoutPreview.setWidgetLayoutId(layoutId);

        transparencyText = (TextView) header.findViewById(R.id.tvTransparencyPercentage);
        updateTransparencyText();

        lessTransparencyButton = header.findViewById(R.id.lessTransparency);
        moreTransparencyButton = header.findViewById(R.id.moreTransparency);
        lessTransparencyButton.setOnClickListener(this);
        moreTransparencyButton.setOnClickListener(this);

        widgetColorButton = (LinearLayout) v.findViewById(R.id.llWidgetColor);
        widgetColorButton.setOnClickListener(this);

        widgetColorToggle = (ToggleTextView) v.findViewById(R.id.ttvWidgetColor);
        String[] widgetColors = {getString(R.string.black), getString(R.string.white)};
        // The initial index 1 selects the second label, white, in the order that setWidgetColor
        // expects.
        widgetColorToggle.setValues(widgetColors, 1);

        // The permission callbacks started from onViewCreated may call loadFavorites again, so
        // more than one request can be in flight.
        loadFavorites(); // draw empty list and then start loading

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before loading, so a reload that fails cannot repeat on every later
        // resume.
        if (shouldReloadFavorites) {
            shouldReloadFavorites = false;
            loadFavorites();
        }
    }

    /**
     * Favorite list data
     */

    private void loadFavorites() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // INVISIBLE keeps the list's space in the layout. onLoadFavoritesSuccess reverses both
        // calls. A failed request is only logged, so the loading view then stays up.
        favoritesList.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);

        Utils.log("MorecastAppWidgetConfigureFragment.loadFavorites: GetHomeScreenData");
        MorecastLocationManager locationManager = MorecastLocationManager.getInstance();
        // The last known device location is sent as a coordinate string with the request.
        NetworkManager.get().loadFavorites(LocationUtils.getCoordinateStringForUrl(locationManager.getAndSaveLastKnownLocation()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreTransparency:
                layoutPreview.increaseSelectedTransparencyIndex();
                updateTransparencyText();
                break;

            case R.id.lessTransparency:
                layoutPreview.decreaseSelectedTransparencyIndex();
                updateTransparencyText();
                break;

            case R.id.llWidgetColor:
                // The toggle cycles between black and white; its new index, 1 for white, drives
                // the preview color.
                widgetColorToggle.selectNext();
                setWidgetColor(widgetColorToggle.getSelectedIdx());
                break;

            case R.id.llNavSearchLocation:
                Utils.log("widgetadded_new_location");
                startSearch();
                break;

            case R.id.saveButton:
                saveWidget();
                break;
        }
    }

    private void saveWidget() {
        // Both the adapter's selection flag and a non-null item are required before saving, so a
        // null from getSelectedItem is reported with a toast.
        PoiPinpointModel data = favoritesAdapter.getSelectedItem();

        if (!favoritesAdapter.hasSelectedItem() || data == null) {
            Toast.makeText(getActivity(), R.string.widget_toast_error_no_location_selected, Toast.LENGTH_LONG).show();
            return;
        }

        // The cast assumes the host is MorecastAppWidgetConfigureActivity. The transparency is
        // passed as the preview's index, not as a percentage.
        boolean isCurrentLocation = favoritesAdapter.isSelectedItemCurrentLocation();
        String locationId = favoritesAdapter.getSelectedItemLocationId();
        ((MorecastAppWidgetConfigureActivity)getActivity()).onDoneClicked(data, layoutPreview.getSelectedTransparencyIndex(), isCurrentLocation, locationId, layoutPreview.isWhite());
    }

    @Subscribe
    public void onLoadFavoritesSuccess(EventGetHomeScreenListDataSuccess event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The event's array is copied into a mutable list for the adapter.
        ArrayList<LocationModel> homeListModels = new ArrayList<>(Arrays.asList(event.getData()));
        favoritesAdapter.setData(homeListModels, selectNewFavorite);
        if (selectNewFavorite) {
            favoritesList.setSelection(favoritesAdapter.getSelectionPosition());
        }

        // The list is made visible again only on success.
        loadingContainer.setVisibility(View.GONE);
        favoritesList.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onAddFavoriteSuccess(EventAddLocationSuccess event) {
        // The list is reloaded to include the new location. A local broadcast carries the new
        // location's id so that home-screen listeners can refresh to it.
        loadFavorites();

        Intent broadcastIntent = new Intent("com.solvivik.morecast.reload_homescreen");
        broadcastIntent.putExtra("ACTIVE_LOCATION_ID", event.getData().getId());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failures are only logged, and only when they carry a message; the loading state is left
        // unchanged.
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw position, header included, goes to the adapter. If no location maps to it,
        // getSelectedItem returns null and the preview keeps its previous name.
        favoritesAdapter.setSelectedPosition(position);

        PoiPinpointModel data = favoritesAdapter.getSelectedItem();
        if (data == null) {
            return;
        }

        layoutPreview.updateLocation(data.getDisplayName());
    }


    /**
     * Setup & Search & permission logic
     */



    public void checkLocationPermissions() {
        // Coarse and fine location are requested together. onSameThread makes Dexter deliver the
        // callbacks on the thread that calls check here.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown to the user; the system request simply continues.
                if(token != null)
                {
                    token.continuePermissionRequest();
                }
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // On any denial nothing more happens, and the list comes only from the load
                // started in onCreateView.
                if(report.areAllPermissionsGranted())
                {
                    // From Q onward background location is granted separately, so it is handled
                    // before reloading.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        checkBackgroundLocationPermissions();
                    } else {
                        loadFavorites();
                    }
                }
            }
        }).onSameThread().check();
    }

    public void checkBackgroundLocationPermissions()
    {
        int backgroundPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // When background access is already granted, no dialog is shown and no reload is triggered
        // here.
        if(backgroundPermission != PackageManager.PERMISSION_GRANTED)
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(true);
            alertDialog.setTitle(R.string.widget_location_permissions_popup_title);
            alertDialog.setMessage(R.string.widget_location_permissions_popup_text);
            alertDialog.setPositiveButton(R.string.dialog_positive_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestBackgroundLocationPermission();
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel still reloads the list, using foreground location only.
                    loadFavorites();
                }
            });
            alertDialog.show();
        }
    }

    private void requestBackgroundLocationPermission()
    {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The reload waits for the next onResume through the flag instead of
                        // running inside the permission callback.
                        shouldReloadFavorites = true;
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        if(token != null)
                        {
                            token.continuePermissionRequest();
                            // The flag is also set on the rationale path, before the user answers.
                            shouldReloadFavorites = true;
                        }
                    }
                }).onSameThread().check();
    }


    private void startSearch() {
        // The AddFavorite type routes the result into the first branch of onActivityResult, and
        // request code 4 is the code that method checks.
        Intent searchIntent = new Intent(new Intent(getActivity(), SearchActivity.class));
        searchIntent.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
        startActivityForResult(searchIntent, 4);
    }

    /**
     * Setup & transparency & color
     */

    private void updateTransparencyText() {
        // The label comes from the preview's selected transparency index, so it must be refreshed
        // after each index change.
        transparencyText.setText(layoutPreview.getSelectedTransparencyName());
    }

    public void setWidgetColor(int idx) {
        // Index 1 means white and any other index means black, matching the {black, white} order
        // given to the toggle.
        if (idx == 1) {
            layoutPreview.setWhite(true);
        } else {
            layoutPreview.setWhite(false);
        }

        // Redraws the preview so the new color shows together with the current transparency.
        layoutPreview.updateBackgroundTransparencyAndColor();
    }
}
