/*
 * Lets the user set up a home-screen widget: choose a saved location, step through transparency
 * levels, switch between dark and light color modes on a live WidgetLayoutPreview, and save. o1
 * builds the list, its header controls and the preview, then calls loadFavorites. That call only
 * sends a request, and the list is filled later in onLoadFavoritesSuccess. J1 starts a chain of
 * location-permission dialogs whose branches end in another loadFavorites, either directly or
 * through the F1 override reading backgroundLocationGranted. Adding a location goes through
 * SearchActivity with request code 4, handled in f1, and a successful server add reaches
 * onAddFavoriteSuccess, which reloads the list.
 */
package app.widget;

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

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.solvivik.morecast.R;
import com.solvivik.morecast.appwidget.MorecastAppWidgetConfigureActivity;
import com.solvivik.morecast.appwidget.WidgetLayoutPreview;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.ExifLocationUtils;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.view.ToggleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.DataManager;
import app.home.LocationService;
import app.ui.adapter.LocationWidgetAdapter;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.SearchFragment;

public class WidgetConfigureFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the loaded locations and the current selection; onItemClick writes the selection, and
     * saveWidget and f1 read it back.
     */
    private LocationWidgetAdapter adapter;
    private ListView listView;
    /**
     * emptyView is also registered as the list's empty view, and loadFavorites shows it explicitly
     * while a request is outstanding.
     */
    private View emptyView, transparencyDownButton, transparencyUpButton;
    private WidgetLayoutPreview widgetPreview;
    private TextView transparencyNameView;
    private ImageView saveButton;
    /**
     * Read from the "layout_id_key" argument in o1 and passed to the preview; it stays 0 when the
     * argument is absent.
     */
    private int layoutId;

    private LinearLayout addLocationButton;
    private LinearLayout colorModeLayout;
    private ToggleTextView colorModeToggle;
    /**
     * Set in f1 when a favorite is being added on the server; the next onLoadFavoritesSuccess
     * passes it to the adapter and scrolls the list to the adapter's selected index.
     */
    private boolean pendingFavoriteAdd = false;

    private void loadFavorites() {
        // Returns without requesting when f0() is null or its isFinishing() is true, so a late
        // call after the screen closes does nothing.
        if (f0() == null || f0().isFinishing()) {
            return;
        }

        // The list is hidden and emptyView shown until onLoadFavoritesSuccess reverses both; if
        // the request fails, onRequestFailed leaves this loading state in place.
        listView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        CommonUtils.logDebug("MorecastAppWidgetConfigureFragment.loadFavorites: GetHomeScreenData");
        // Sends the best last known location, formatted by ExifLocationUtils, with the request;
        // the result is not returned here but arrives as an EventGetHomeScreenListDataSuccess.
        DataManager.getInstance().requestHomeScreenData(ExifLocationUtils.formatLocation(LocationService.getInstance().getBestLastKnownLocation()));
    }

    /**
     * Creates the fragment with the given widget layout id as argument.
     */
    public static WidgetConfigureFragment newInstance(int layoutId) {
        WidgetConfigureFragment f = new WidgetConfigureFragment();

        // Supply layoutId as an argument.
        Bundle args = new Bundle();
        // This key must match the one o1 checks, or layoutId stays 0.
        args.putInt("layout_id_key", layoutId);
        f.u2(args);

        return f;
    }

    private void saveWidget() {
        // Both a selection and a non-null POI are required; otherwise a toast is shown and nothing
        // is saved.
        PoiPinpointModel poi = adapter.getSelectedPoi();
        if (adapter.hasSelection() == false || poi == null) {
            Toast.makeText(f0(), R.string.attention_widget_noloc_selected, Toast.LENGTH_LONG).show();
            return;
        }

        boolean isCurrentLocationSelected = adapter.isCurrentLocationSelected();
        String selectedLocationId = adapter.getSelectedLocationId();

        ((MorecastAppWidgetConfigureActivity) f0()).saveWidgetConfiguration(poi, widgetPreview.getSelectedTransparencyIndex(), isCurrentLocationSelected, selectedLocationId, widgetPreview.getColorMode());
    }

    /**
     * Reached only from the background-location dialog's button_allow action. Both the granted and
     * the rationale callbacks set backgroundLocationGranted, which the F1 override reads to reload
     * favorites. A denial sets nothing, so no reload follows from this path.
     */
    private void requestBackgroundLocation() {
        Dexter.withActivity(f0()).withPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                backgroundLocationGranted = true;
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continuing the token lets the request go ahead without a custom rationale
                // screen.
                if (token != null) {
                    token.continuePermissionRequest();
                    backgroundLocationGranted = true;
                }
            }
        }).onSameThread().check();
    }

    /**
     * Asks for coarse and fine location together. Only when every permission is granted does the
     * chain go on: on API level Q (29) or later to the background-location dialog, below that
     * straight to loadFavorites. When any permission is denied, this listener starts no load.
     */
    private void requestLocationPermissions() {
        Dexter.withActivity(f0()).withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showBackgroundLocationDialog();
                    } else {
                        loadFavorites();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                if (token != null) {
                    token.continuePermissionRequest();
                }
            }
        }).onSameThread().check();
    }

    /**
     * Written by the requestBackgroundLocation listener and read and reset in F1, so each answer
     * causes at most one reload.
     */
    public boolean backgroundLocationGranted = false;

    private void openSearch() {
        // The AddFavorite ordinal travels as an extra, and f1 later compares the returned search
        // type against that ordinal.
        Intent intent = new Intent(new Intent(f0(), SearchActivity.class));
        intent.putExtra("extra_search_type", SearchFragment.SearchScreenType.AddFavorite.ordinal());
        // Request code 4 must match the check at the top of f1.
        startActivityForResult(intent, 4);
    }

    private void updateTransparencyName() {
        transparencyNameView.setText(widgetPreview.getSelectedTransparencyName());
    }

    @Override
    public void F1() {
        super.F1();

        // reload once the background location request has been answered
        if (backgroundLocationGranted) {
            // Clearing the flag before loading stops later F1 calls from reloading again.
            backgroundLocationGranted = false;
            loadFavorites();
        }
    }

    @Override
    public void H1() {
        q6.c_2.c().n(this);
        super.H1();
    }

    @Override
    public void I1() {
        q6.c_2.c().p(this);
        super.I1();
    }

    @Override
    public void J1(View view, Bundle savedInstanceState) {
        super.J1(view, savedInstanceState);
        // o1 has already issued one load; this permission chain may trigger another once the user
        // answers.
        checkLocationPermission();
    }

    public void showBackgroundLocationDialog() {
        // Shows the dialog only when ACCESS_BACKGROUND_LOCATION is not reported as
        // PERMISSION_GRANTED; otherwise nothing happens and the list keeps what o1 requested.
        if (androidx.core.content.a_2.a(f0(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(f0());
            builder.d(true);
            // The button_allow action moves on to the system request, and the button_cancel action
            // still loads favorites without background access.
            builder.l(R.string.background_location_request_header).g(R.string.background_location_request_text).j(R.string.button_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestBackgroundLocation();
                }
            }).h(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadFavorites();
                }
            }).n();
        }
    }

    public void checkLocationPermission() {
        // If either fine or coarse location is missing, an explanation dialog comes first; with
        // both already present, the flow skips to the background-location step.
        if (androidx.core.content.a_2.a(f0(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || androidx.core.content.a_2.a(f0(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.f0());
            builder.d(true);
            builder.l(R.string.app_location_permission_dialog_title).g(R.string.app_location_permission_dialog_message).j(R.string.button_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestLocationPermissions();
                }
            }).h(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadFavorites();
                }
            }).n();
        } else {
            showBackgroundLocationDialog();
        }
    }

    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        // Same guard as loadFavorites, so padding is applied only while f0() exists and is not
        // finishing.
        if (f0() != null && !f0().isFinishing()) {
            applyPadding();
        }
    }

    public void setColorMode(int mode) {
        // Only mode 1 selects the white style, and every other value selects the dark one. The
        // toggle's options list dark at index 0 and light at index 1, so choosing the light option
        // gives index 1 and setWhite(true).
        if (mode == 1) {
            widgetPreview.setWhite(true);
        } else {
            widgetPreview.setWhite(false);
        }
        widgetPreview.refresh();

    }

    @Override
    public void f1(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 4 is handled; data is then read without a null
        // check, so it must carry extras.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PoiPinpointModel poiAndPinpoint = data.getExtras().getParcelable("extra_search_item");

            // In AddFavorite mode the location is saved on the server, and the list refresh comes
            // later through onAddFavoriteSuccess; any other search type adds the pinpoint to the
            // adapter at once and scrolls to it.
            if (data.getExtras().getInt("extra_search_type") == SearchFragment.SearchScreenType.AddFavorite.ordinal()) {
                pendingFavoriteAdd = true;
                DataManager.getInstance().addLocation(poiAndPinpoint.getName(), poiAndPinpoint.getPinpointOrPoiCoordinate().getCoordinateString(), poiAndPinpoint.getPinpointOrPoiName(), poiAndPinpoint.getPinpointOrPoiCoordinate());
                DataHelper.getInstance().setData(null);
            } else {
                adapter.addPinpoint(poiAndPinpoint);
                listView.setSelection(adapter.getSelectedIndex());
            }
            // The preview shows the new name in both branches, before the server add has finished.
            this.widgetPreview.setLocationName(poiAndPinpoint.getDisplayName());

        }

        // The super call runs for every request code, including those handled above.
        super.f1(requestCode, resultCode, data);
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_widget_configure, container, false);
        Bundle args = j0();
        if (args != null && args.containsKey("layout_id_key")) {
            layoutId = args.getInt("layout_id_key");
        }

        saveButton = (ImageView) v.findViewById(R.id.SaveWidgetBtn);
        listView = (ListView) v.findViewById(R.id.WidgetResultsList);

        // The header row contains the add-location, transparency and name views; in onItemClick it
        // counts as position 0, shifting every location down by one.
        View headerView = inflater.inflate(R.layout.listview_header_layout_color_trans_favorites, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        addLocationButton = headerView.findViewById(R.id.LinearLayoutAddLocation);
        addLocationButton.setOnClickListener(this);

        emptyView = (View) v.findViewById(R.id.WidgetResultsListEmptyView);
        listView.setEmptyView(emptyView);
        saveButton.setOnClickListener(this);

        adapter = new LocationWidgetAdapter(f0(), new ArrayList<LocationModel>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Try to set the background picture as the widget background
        try {
            Drawable drawable = WallpaperManager.getInstance(f0()).getDrawable();
            v.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
        }

        // The preview has to be assigned before updateTransparencyName runs below, because that
        // method reads it.
        widgetPreview = (WidgetLayoutPreview) v.findViewById(R.id.widgetPreview);
        widgetPreview.setWidgetLayoutId(layoutId);

        transparencyNameView = (TextView) headerView.findViewById(R.id.TransparencyNameTextView);
        updateTransparencyName();

        transparencyDownButton = headerView.findViewById(R.id.imageViewtransparency01);
        transparencyUpButton = headerView.findViewById(R.id.imageViewtransparency09);
        transparencyDownButton.setOnClickListener(this);
        transparencyUpButton.setOnClickListener(this);

        colorModeLayout = v.findViewById(R.id.colorModeToggleMainLayout);
        colorModeLayout.setOnClickListener(this);

        colorModeToggle = v.findViewById(R.id.colorModeToggleText);
        // The index order here must agree with setColorMode, which treats index 1 as the white
        // style.
        String[] names = new String[]{N0(R.string.dark_mode), N0(R.string.light_mode)};
        colorModeToggle.setOptions(names, 1);

        loadFavorites();

        return v;
    }

    @q6.i_2
    public void onAddFavoriteSuccess(EventAddLocationSuccess event) {
        loadFavorites();
        // ask the home screen to reload
        Intent intent = new Intent("com.solvivik.morecast.reload_homescreen");
        PostUserLocationResponse defaultLocation = (PostUserLocationResponse) event.getData();
        intent.putExtra("ACTIVE_LOCATION_ID", defaultLocation.getId());
        W.a_2.b(f0()).d(intent);
    }
    @Override
    public void onClick(View v) {
        // Views are dispatched by id. The two transparency buttons step the preview down or up and
        // then refresh the label, and the color-mode layout flips the toggle and applies its new
        // index.
        switch (v.getId()) {
            case R.id.LinearLayoutAddLocation:
                CommonUtils.logDebug("widgetadded_new_location");
                this.openSearch();
                break;
            case R.id.imageViewtransparency01:
                widgetPreview.previousTransparency();
                updateTransparencyName();
                break;
            case R.id.imageViewtransparency09:
                widgetPreview.nextTransparency();
                updateTransparencyName();
                break;
            case R.id.SaveWidgetBtn:
                saveWidget();
                break;
            case R.id.colorModeToggleMainLayout:
                colorModeToggle.toggle();
                setColorMode(colorModeToggle.getSelectedIdx());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The selection is stored first because getSelectedPoi reads it; when no POI comes back,
        // the preview keeps its previous name.
        adapter.setSelectedIndex(position);

        PoiPinpointModel poi = adapter.getSelectedPoi();
        if (poi == null) {
            return;
        }
        this.widgetPreview.setLocationName(poi.getDisplayName());


    }

    @q6.i_2
    public void onLoadFavoritesSuccess(EventGetHomeScreenListDataSuccess event) {
        if (f0() == null || f0().isFinishing()) {
            return;
        }

        adapter.setLocations(new ArrayList<LocationModel>(Arrays.asList((LocationModel[]) event.getData())), pendingFavoriteAdd);
        if (pendingFavoriteAdd) {
            listView.setSelection(adapter.getSelectedIndex());
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @q6.i_2
    public void onRequestFailed(EventNetworkRequestFailed urlEvent) {
        if (urlEvent.getError() == null) {
            return;
        }
        CommonUtils.logDebug(urlEvent.getRequestClass().getSimpleName() + ": " + urlEvent.getError());
    }

}
