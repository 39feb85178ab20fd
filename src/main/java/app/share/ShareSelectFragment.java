/*
 * Lets the user pick a photo, either from the gallery or from the camera, and shows eight rendered
 * share styles of it to choose from. The flow starts in onAttach, which shows the source dialog.
 * Choosing a source launches ImageCropActivity. onActivityResult then reads the cropped map bitmap
 * and location from LocationRepository and calls setupFilters. setupFilters hosts one child
 * fragment per tile, draws every tile into a bitmap after a short delay, and fills the preview and
 * thumbnail strip. The chosen index is handed to ShareActivity; cancelling at any stage finishes
 * the host activity.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.api.DataManager;
import app.ui.fragment.BaseFragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoder;
import com.solvivik.morecast.common.LocationRepository;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.ShareActivity;

import session.UserSession;
import event.LocationModelEvent;
import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host activity must be a ShareActivity, because the share button casts getActivity() to it.
 */
public class ShareSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The bitmap now shown in the large preview. It comes either from the repository map bitmap
     * after cropping or from filteredBitmaps after a filter is selected.
     */
    private Bitmap selectedBitmap;
    private RelativeLayout previewContainer;

    private LinearLayout filterTile0;
    private LinearLayout filterTile1;
    private LinearLayout filterTile2;
    private LinearLayout filterTile3;
    private LinearLayout filterTile4;
    private LinearLayout filterTile5;
    private LinearLayout filterTile6;
    private LinearLayout filterTile7;

    private LinearLayout thumbnailContainer;
    /**
     * Stays 0 until a thumbnail is tapped, so sharing before any tap sends index 0.
     */
    private int selectedIndex;
    private ImageView previewImage;

    private LinearLayout shareButton;
    private LinearLayout cancelButton;
    private LinearLayout cropResultLayout;

    /**
     * Taken from the arguments or the user session in onCreateView, and replaced whenever a
     * LocationModelEvent arrives while the fragment is started.
     */
    private LocationModel location;

    /**
     * Kept so onActivityResult can dismiss the source dialog if it is still showing.
     */
    private AlertDialog optionsDialog;

    /**
     * Passes the formatted coordinate and the name to DataManager. The only caller passes an empty
     * name.
     */
    private void reportLocation(String n, android.location.Location loc){
        DataManager.getInstance().reportLocation(LocationUtils.formatLocation(loc),n);
    }

    /**
     * Stores a name for the location model in LocationRepository. A non-empty display name is
     * stored at once; otherwise the name is geocoded from the coordinate, and nothing happens if
     * there is no coordinate.
     */
    private void resolveActiveLocationName() {

        if (location == null) {
            CommonUtils.logMessage("ShareSelectFragment: getActiveLocationName - locationModel null");
            return;
        }

        /**
         * If we have a display name, use it; otherwise geocode the coordinate.
         */
        if (location.getDisplayName() != null && !location.getDisplayName().equals("")) {
            LocationRepository.getInstance().setName(location.getDisplayName());
        }
        else {
            if (location.getCoordinate() != null) {
                CommonUtils.logDebug("ShareSelectFragment: getActiveLocationName.startGeoCoding");
                // The geocoding result arrives in a callback. It is stored only if the activity
                // still exists and is not finishing.
                GeoCoder.getInstance().startGeoCoding(location.getCoordinate().getLat(), location.getCoordinate().getLon(), new GeoCoder.GeoCodingCallback() {

                    @Override
                    public void onLocationName(final String name) {

                        // Guards against a result arriving after the screen was closed.
                        // runOnUiThread makes the repository write happen on the main thread,
                        // whichever thread calls back.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LocationRepository.getInstance().setName(name);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Geocodes the device location held in LocationRepository, not the location model. It does
     * nothing when the repository has no location yet.
     */
    private void resolveLocationName(){
        android.location.Location loc = LocationRepository.getInstance().getLocation();
        if(loc == null){
            return;
        }
        CommonUtils.logDebug("ShareSelectFragment: getActiveLocationName.startGeoCoding");
        GeoCoder.getInstance().startGeoCoding(loc.getLatitude(),loc.getLongitude(), new GeoCoder.GeoCodingCallback() {
            @Override
            public void onLocationName(final String name) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocationRepository.getInstance().setName(name);
                        }
                    });
                }
            }
        });
    }

    /**
     * Puts eight different page fragments into the eight tile containers, all built with the same
     * location. It then turns each tile into a bitmap so the tiles can be shown as thumbnails.
     */
    private void setupFilters() {
        // TODO improve this using a loop

        MinimalWeatherPageFragment fragment = MinimalWeatherPageFragment.newInstance(0, false, location);
        // Each tile index matches the filter index later sent to ShareActivity. Tile 0 is filter
        // 0, and so on up to tile 7.
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_0, fragment).commit();

        CurrentWeatherFragment fragment2 = CurrentWeatherFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_1, fragment2).commit();

        FiveDayForecastFragment fragment3 = FiveDayForecastFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_2, fragment3).commit();

        ForecastListFragment fragment4 = ForecastListFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_3, fragment4).commit();

        ForecastDetailFragment fragment5 = ForecastDetailFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_4, fragment5).commit();

        ShareFilterPageFragment fragment6 = ShareFilterPageFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_5, fragment6).commit();

        DetailedWeatherPageFragment fragment7 = DetailedWeatherPageFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_6, fragment7).commit();

        CompactWeatherPageFragment fragment8 = CompactWeatherPageFragment.newInstance(0, false, location);
        getChildFragmentManager().beginTransaction().replace(R.id.preview_filter_tile_7, fragment8).commit();

        // Render the filter tiles to bitmaps after a short delay.
        Handler handler = new Handler();

        // commit() only schedules the child transactions. The 100 ms delay lets them run and lay
        // out their views before the tiles are drawn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // filteredBitmaps is created in onCreateView, so it is null only if the view was
                // never created. In that case the screen is closed.
                if (filteredBitmaps != null) {

                    // The insert order sets list position i to tile i. selectFilter and the
                    // thumbnail click handlers depend on this.
                    filteredBitmaps.add(0, renderViewToBitmap(filterTile0));
                    filteredBitmaps.add(1, renderViewToBitmap(filterTile1));
                    filteredBitmaps.add(2, renderViewToBitmap(filterTile2));
                    filteredBitmaps.add(3, renderViewToBitmap(filterTile3));
                    filteredBitmaps.add(4, renderViewToBitmap(filterTile4));
                    filteredBitmaps.add(5, renderViewToBitmap(filterTile5));
                    filteredBitmaps.add(6, renderViewToBitmap(filterTile6));
                    filteredBitmaps.add(7, renderViewToBitmap(filterTile7));

                    selectFilter(0);
                    populateThumbnails();

                } else {
                    getActivity().finish();
                }
            }
        }, 100L);
    }

    /**
     * A raw list of Bitmap, indexed 0 to 7 in tile order, and filled by the delayed runnable in
     * setupFilters.
     */
    private List filteredBitmaps;

    //
    // Class Interface
    //

    public static ShareSelectFragment newInstance(LocationModel locationModel) {
        ShareSelectFragment newFragment = new ShareSelectFragment();

        Bundle args = new Bundle();
        // Stored under the same key that onCreateView checks. A missing key makes the fragment
        // fall back to the session's location model.
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        newFragment.setArguments(args);

        return newFragment;
    }

    /**
     * Also publishes the bitmap as the repository legend image, so whatever reads it later sees
     * the current choice.
     */
    private void selectFilter(int index) {
        selectedBitmap = (Bitmap) filteredBitmaps.get(index);
        selectedIndex = index;
        LocationRepository.getInstance().setLegendImage(selectedBitmap);
        previewImage.setImageBitmap(selectedBitmap);
    }

    /**
     * Builds one square thumbnail per rendered tile, each as tall as the strip. Thumbnail 0 starts
     * out marked as selected, to match the selectFilter(0) call made just before.
     */
    private void populateThumbnails() {
        thumbnailContainer.removeAllViews();

        for(int i = 0; i < 8; i++) {
            final int position = i;
            Bitmap bitmap = (Bitmap) filteredBitmaps.get(i);

            // Skips a missing bitmap, so the strip can hold fewer than eight items.
            if (bitmap == null) {
                continue;
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The strip's measured height becomes both sides of each thumbnail. For example, a 120
            // px tall strip gives 120×120 items.
            int h = thumbnailContainer.getHeight();

            View layout = inflater.inflate(R.layout.item_thumbnail, null, false);
            ImageView mImageView = (ImageView) layout.findViewById(R.id.thumbnail_image);

            mImageView.setImageBitmap(bitmap);

            ImageView indicatorSelected = (ImageView) layout.findViewById(R.id.thumbnail_indicator_selected);
            // The Integer tag lets highlightThumbnail find this indicator by its filter index.
            indicatorSelected.setTag(Integer.valueOf(i));

            if (i == 0) {
                indicatorSelected.setVisibility(View.VISIBLE);
            } else {
                indicatorSelected.setVisibility(View.GONE);
            }

            layout.setLayoutParams(new LinearLayout.LayoutParams(h, h));
            // position is a final copy of i, so each listener keeps its own index. A tap selects
            // that filter and moves the indicator to it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(position);
                    highlightThumbnail(position);
                }
            });

            thumbnailContainer.addView(layout);
        }
    }

    /**
     * Hides the indicator for every index from 0 to 7, then shows only the one for index.
     */
    private void highlightThumbnail(int index) {
        for(int i = 0; i < 8; i++) {
            View indicatorSelected = thumbnailContainer.findViewWithTag(Integer.valueOf(i));
            indicatorSelected.setVisibility(View.GONE);

            if (i == index) {
                indicatorSelected.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request code 44 is the one onActivityResult checks for. The boolean extra tells the crop
     * screen whether to take a picture.
     */
    private void openImageCrop(boolean fromCamera){
        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        intent.putExtra("extra_is_take_picture", fromCamera);
        startActivityForResult(intent,44);
    }

    //
    // Fragment Lifecycle
    //

    @Override
    public void onStart() {
        // Subscribes while the fragment is started, so location and network events reach the
        // @Subscribe methods. onStop removes the subscription.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyBottomPadding();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logInfo("CROPPING On Activity Result", "" + requestCode);
        // Continues only for a successful crop result. Any other result or request code closes the
        // screen.
        if(resultCode == Activity.RESULT_OK && requestCode == 44){
            cropResultLayout.setVisibility(View.VISIBLE);

            // The crop step leaves its output in LocationRepository. It is shown only when
            // present, and is replaced by filter 0 once setupFilters has rendered the tiles.
            selectedBitmap = LocationRepository.getInstance().getMapBitmap();
            if(selectedBitmap != null) {
                previewImage.setImageBitmap(selectedBitmap);
            }

            resolveLocationName();

            // Starts rendering the tiles with the current location model. The thumbnails appear
            // about 100 ms later.
            setupFilters();

            // The dialog may still be open after the crop screen returns, so it is closed here if
            // it is showing.
            if(optionsDialog != null && optionsDialog.isShowing())
                optionsDialog.dismiss();


            android.location.Location loc = LocationRepository.getInstance().getLocation();
            if(loc != null){
                // Reports the repository location with an empty name, only when a location exists.
                reportLocation("", loc);
            }

        }else{
            getActivity().finish();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The source dialog opens as soon as the fragment is attached, before onCreateView runs.
        // The crop result therefore comes back after the views exist.
        showImageSourceDialog();
    }

    /**
     * Draws a view into a square bitmap whose side is the share_preview_size dimension. The
     * drawing is at this size whatever the view's own measured size is.
     */
    protected Bitmap renderViewToBitmap(View view) {

        int tile_size = getResources().getDimensionPixelSize(R.dimen.share_preview_size);

        int w = tile_size;
        int h = tile_size;
        // Lays the view out at the tile size before drawing, so the output does not depend on the
        // view's current layout.
        view.layout(0, 0, w, h);
        // ARGB_8888 uses 4 bytes per pixel. A 300 px tile, for example, takes 300×300×4 = 360,000
        // bytes, and eight of them are kept.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share_select, container, false);

        // Instantiate the list that stores the rendered filter bitmaps
        filteredBitmaps = new ArrayList<Bitmap>();

        //set the views
        cropResultLayout = (LinearLayout)root.findViewById(R.id.layout_result_container);
        // These bindings must run before any crop result arrives, because onActivityResult and the
        // delayed render use them.
        shareButton = (LinearLayout)root.findViewById(R.id.share_button);
        cancelButton = (LinearLayout)root.findViewById(R.id.cancel_button);

        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // set the views
        previewContainer = (RelativeLayout)root.findViewById(R.id.share_select_preview_container);
        thumbnailContainer = (LinearLayout)root.findViewById(R.id.layout_thumbnails_container);

        filterTile0 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_0);
        filterTile1 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_1);
        filterTile2 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_2);
        filterTile3 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_3);
        filterTile4 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_4);
        filterTile5 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_5);
        filterTile6 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_6);
        filterTile7 = (LinearLayout)root.findViewById(R.id.preview_filter_tile_7);

        previewImage = (ImageView)root.findViewById(R.id.selected_filter_preview);

        /**
         * Make the share selected preview image a square by using the screen width.
         */
        int w = getResources().getDisplayMetrics().widthPixels;
        // Uses the screen width for both sides. A 1080 px wide screen gives a 1080×1080 preview.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(w,w);

        previewContainer.setLayoutParams(params);


        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        if(getArguments().containsKey("LOCATION_MODEL_KEY"))
            location = (LocationModel)getArguments().getSerializable("LOCATION_MODEL_KEY");
        else
            location = UserSession.getInstance().getLocationModel();

        // finish() does not stop this method. resolveActiveLocationName below still runs, but its
        // own null check returns early.
        if(location == null){
            Toast.makeText(getActivity(), "Share error", Toast.LENGTH_SHORT).show();
            CommonUtils.logMessage("ShareSelectFragment - locationModel=null");
            getActivity().finish();
        }

        resolveActiveLocationName();

        return root;
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            // Sends the index of the thumbnail last chosen to the host activity.
            case R.id.share_button:
                ((ShareActivity) getActivity()).onFilterSelected(selectedIndex);
                break;
            case R.id.cancel_button:
                getActivity().finish();
                break;
        }
    }

    @Subscribe
    public void onLoadLocationModelSuccess(LocationModelEvent event) {
        // Copies the event's array into a list, then keeps only the entry CommonUtils picks as the
        // current location.
        List<LocationModel> locationModels = new ArrayList<LocationModel>(Arrays.asList((LocationModel[]) event.getLocationModels()));

        LocationModel locationModel = CommonUtils.getCurrentLocation(locationModels);
        location = locationModel;
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {

        // Logs a failed request's class name and error, only when an error object is present.
        if (event.getError() != null) {
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getError());
        }
    }

    /**
     * Offers two sources: item 0 picks an existing image and item 1 takes a photo. Does nothing if
     * the fragment has no activity.
     */
    protected void showImageSourceDialog(){
        if(getActivity() == null)
            return;

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item);
        adapter.add(getString(R.string.create_select_image));
        adapter.add(getString(R.string.create_take_photo));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the tapped item to the crop mode: position 1, the second item, means
                // camera.
                boolean fromCamera = which == 1;
                openImageCrop(fromCamera);
            }
        });
        // Cancelling with Back, or by a touch outside (enabled below), closes the whole share
        // screen.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        optionsDialog = builder.create();
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.show();
    }
}
