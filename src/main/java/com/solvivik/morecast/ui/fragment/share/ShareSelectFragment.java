/*
 * Lets the user pick a photo from the gallery or camera, then renders eight overlay fragments into
 * square bitmaps and chooses one to share. Attaching shows the picture-source dialog, and a choice
 * starts ImageCropActivity. Its result is read from DataHelper in onActivityResult, which geocodes
 * the photo, loads the overlay fragments and requests a fresh location model. After a 100 ms delay
 * each overlay container is drawn into overlayBitmaps, the first is selected, and the thumbnail
 * strip is built. The chosen bitmap is written to DataHelper, and Select passes its index to
 * ShareActivity, while EventBus events received between onStart and onStop update locationModel.
 */
package com.solvivik.morecast.ui.fragment.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.ShareActivity;
import com.solvivik.morecast.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment enables selection of the overlay filter type.
 */
public class ShareSelectFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Container i receives overlay fragment i and is later drawn into overlayBitmaps at index i,
     * so the eight fields and R.id.overlay0 to overlay7 must stay in the same order.
     */
    private LinearLayout overlayContainer0;
    private LinearLayout overlayContainer1;
    private LinearLayout overlayContainer2;
    private LinearLayout overlayContainer3;
    private LinearLayout overlayContainer4;
    private LinearLayout overlayContainer5;
    private LinearLayout overlayContainer6;
    private LinearLayout overlayContainer7;

    /**
     * overlaysLayout is the thumbnail strip; overlayLayout is the square preview area sized to the
     * screen width in onCreateView.
     */
    private LinearLayout              overlaysLayout;
    private RelativeLayout            overlayLayout;
    private LinearLayout              cancelButton;
    private LinearLayout              selectButton;
    private LinearLayout              buttonsLayout;
    /**
     * Created empty in onCreateView and filled by the delayed task in loadOverlayFragments, with
     * list position equal to overlay index.
     */
    private List<Bitmap>              overlayBitmaps;
    private ImageView                 previewImageView;
    private Bitmap                    selectedBitmap;
    /**
     * Starts at 0 and is what the Select button hands to ShareActivity.showPreviewFragment.
     */
    private int                       selectedIndex;
    private LocationModel             locationModel;
    /**
     * Held in a field so onActivityResult can dismiss it if it is still showing when the crop
     * result returns.
     */
    private AlertDialog               pictureSourceDialog;
    public static final int REQUEST_CODE_CROP = 44;

    /**
     * The key is always stored, even for a null model, so onCreateView then reads null and ends
     * with the share error instead of falling back to DataProvider's model.
     */
    public static ShareSelectFragment newInstance(LocationModel locationModel)
    {
        ShareSelectFragment fragment = new ShareSelectFragment();
        Bundle b = new Bundle();
        b.putSerializable("LOCATION_MODEL_KEY", locationModel);
        fragment.setArguments(b);

        return fragment;
    }

    private void requestLocationModel(String locationId, Location location)
    {
        // The location is sent as a coordinate string; the location id is passed through as given,
        // which is an empty string in onActivityResult.
        String coordinateString = LocationUtils.getCoordinateStringForUrl(location);
        // The response arrives later as EventLocationModelUpdated in onLoadLocationModelSuccess,
        // and only while the fragment is registered between onStart and onStop.
        NetworkManager.get().loadLocationModel(coordinateString, locationId);
    }

    // get the location string to show on the watermark
    // use GeoCoding if the information is not available
    private void updatePhotoLocationName()
    {
        // Called from onCreateView, so a null model leaves the stored photo location name
        // unchanged.
        if (locationModel == null)
        {
            Utils.logError("ShareSelectFragment: getActiveLocationName - locationModel null");
            return;
        }

        // A non-empty display name wins; null and "" both fall through to reverse geocoding of the
        // model's coordinate.
        if (locationModel.getDisplayName() != null && !locationModel.getDisplayName().equals(""))
        {
            DataHelper.getInstance().setPhotoLocationName(locationModel.getDisplayName());
        }
        else
        {
            // Use Geocoder
            if (locationModel.getCoordinate() != null)
            {
                Utils.log("ShareSelectFragment: getActiveLocationName.startGeoCoding");
                // The address is stored on the UI thread, and is dropped when the activity is gone
                // or finishing.
                GeoCoderHelper.get().startGeoCoding(locationModel.getCoordinate().getLat(), locationModel.getCoordinate().getLon(), new GeoCoderHelper.GeoCodeListener()
                {
                    @Override
                    public void onGeoCodeResult(final String address)
                    {
                        if (getActivity() != null && !getActivity().isFinishing())
                        {
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DataHelper.getInstance().setPhotoLocationName(address);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Geocodes the coordinates attached to the photo in DataHelper, not the model's, and writes
     * the same name field as updatePhotoLocationName, so whichever result lands last is used.
     */
    private void geocodePhotoLocation() {
        Location location = DataHelper.getInstance().getPhotoLocation();
        if (location == null) {
            return;
        }

        Utils.log("ShareSelectFragment: getActiveLocationName.startGeoCoding");
        GeoCoderHelper.get().startGeoCoding(location.getLatitude(), location.getLongitude(), new GeoCoderHelper.GeoCodeListener()
        {
            @Override
            public void onGeoCodeResult(final String address)
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DataHelper.getInstance().setPhotoLocationName(address);
                        }
                    });
                }
            }
        });
    }

    /***
     * The overlays are available to the user as fragments. These fragments are used to provide the icons for our
     * sharable images. This function loads the overlay fragments.
     */
    private void loadOverlayFragments()
    {
        // Generate overlay fragment icons
        ShareItemImageFragment shareItemImageFragment = ShareItemImageFragment.newInstance(0, false, locationModel);
        // Every fragment gets position 0, false and the current locationModel; commit only
        // schedules the transaction, so the fragment views do not exist yet when these calls
        // return.
        getFragmentManager().beginTransaction().replace(R.id.overlay0, shareItemImageFragment).commit();

        ShareItemFilter1Fragment shareItemFilter1Fragment = ShareItemFilter1Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay1, shareItemFilter1Fragment).commit();

        ShareItemFilter2Fragment shareItemFilter2Fragment = ShareItemFilter2Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay2, shareItemFilter2Fragment).commit();

        ShareItemFilter3Fragment shareItemFilter3Fragment = ShareItemFilter3Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay3, shareItemFilter3Fragment).commit();

        ShareItemFilter4Fragment shareItemFilter4Fragment = ShareItemFilter4Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay4, shareItemFilter4Fragment).commit();

        ShareItemFilter5Fragment shareItemFilter5Fragment = ShareItemFilter5Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay5, shareItemFilter5Fragment).commit();

        ShareItemFilter6Fragment shareItemFilter6Fragment = ShareItemFilter6Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay6, shareItemFilter6Fragment).commit();

        ShareItemFilter7Fragment shareItemFilter7Fragment = ShareItemFilter7Fragment.newInstance(0, false, locationModel);
        getFragmentManager().beginTransaction().replace(R.id.overlay7, shareItemFilter7Fragment).commit();

        // delayed execution after the layouts get created
        Handler h = new Handler();
        // The 100 ms delay relies on the committed transactions having run and the views existing
        // by then; nothing here waits on them directly.
        h.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Without the list the activity is finished instead of rendering.
                if(overlayBitmaps != null) {
                    // render each overlay container into a bitmap
                    overlayBitmaps.add(0, getCurrentPageBitmap(overlayContainer0));
                    // add(i, ...) inserts at position i, so with a list that starts empty bitmap i
                    // corresponds to container i.
                    overlayBitmaps.add(1, getCurrentPageBitmap(overlayContainer1));
                    overlayBitmaps.add(2, getCurrentPageBitmap(overlayContainer2));
                    overlayBitmaps.add(3, getCurrentPageBitmap(overlayContainer3));
                    overlayBitmaps.add(4, getCurrentPageBitmap(overlayContainer4));
                    overlayBitmaps.add(5, getCurrentPageBitmap(overlayContainer5));
                    overlayBitmaps.add(6, getCurrentPageBitmap(overlayContainer6));
                    overlayBitmaps.add(7, getCurrentPageBitmap(overlayContainer7));

                    // Selecting index 0 here matches the thumbnail that populateOverlayThumbnails
                    // marks as selected first.
                    selectOverlay(0);

                    // display them as thumbnails
                    populateOverlayThumbnails();
                } else {
                    getActivity().finish();
                }
            }
        }, 100);
        // the delay action ends here
    }

    /**
     * The bitmap is kept locally and written to DataHelper as the share bitmap; position must be
     * below overlayBitmaps.size().
     */
    private void selectOverlay(int position)
    {
        this.selectedBitmap = overlayBitmaps.get(position);
        this.selectedIndex = position;

        DataHelper.getInstance().setShareBitmap(this.selectedBitmap);
        previewImageView.setImageBitmap(this.selectedBitmap);
    }

    private void populateOverlayThumbnails()
    {
        // Cleared first so a repeated call does not append a second set of thumbnails.
        this.overlaysLayout.removeAllViews();

        for (int i = 0; i < 8; i++)
        {
            // A null entry gets no thumbnail at all.
            Bitmap bitmap = overlayBitmaps.get(i);
            if (bitmap != null)
            {
                LayoutInflater li = LayoutInflater.from(getContext());
                // Each thumbnail is a square whose side equals the strip's current height, so the
                // strip must already be laid out, or the side is 0.
                int height = this.overlaysLayout.getHeight();
                View overlayView = li.inflate(R.layout.share_select_overlay, null, false);
                ImageView overlayImage = (ImageView) overlayView.findViewById(R.id.image);
                overlayImage.setImageBitmap(bitmap);

                ImageView imageSelected = (ImageView) overlayView.findViewById(R.id.imageSelected);
                // The tag lets highlightOverlaySelection find this checkmark with
                // findViewWithTag(i), which matches the boxed Integer by equals.
                imageSelected.setTag(i);
                // Only the first checkmark starts visible, in line with selectOverlay(0) in the
                // delayed task.
                if (i == 0)
                    imageSelected.setVisibility(View.VISIBLE);
                else
                    imageSelected.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
                overlayView.setLayoutParams(params);
                // Captured copy of the loop index, so each listener selects its own overlay.
                final int index = i;
                overlayView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        selectOverlay(index);
                        highlightOverlaySelection(index);
                    }
                });

                this.overlaysLayout.addView(overlayView);
            }
        }
    }

    /**
     * Hides every checkmark and shows only the one tagged with position; for position 3, tags 0 to
     * 2 and 4 to 7 are GONE and tag 3 is VISIBLE.
     */
    private void highlightOverlaySelection(int position)
    {
        for (int i = 0; i < 8; i++)
        {
            View v = overlaysLayout.findViewWithTag(i);
            v.setVisibility(View.GONE);
            if (i == position)
            {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isFromCamera is true when the second dialog item was chosen; the outcome returns to
     * onActivityResult under REQUEST_CODE_CROP.
     */
    private void startImageCrop(boolean isFromCamera)
    {
        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        intent.putExtra("extra_is_take_picture", isFromCamera);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Lays the view out off-screen and draws it into a square bitmap whose side is
     * share_preview_width; at 1080 px one ARGB_8888 bitmap takes 1080 × 1080 × 4 = 4,665,600
     * bytes, about 37 MB for all eight.
     */
    protected Bitmap getCurrentPageBitmap(View view)
    {
        int fixedWidth = this.getResources().getDimensionPixelSize(R.dimen.share_preview_width);
        int fixedHeight = this.getResources().getDimensionPixelSize(R.dimen.share_preview_width); // square

        // the view needs to be layed out to get the overlays to load
        view.layout(0, 0, fixedWidth, fixedHeight);

        // do the bitmap related calculations
        Bitmap bitmap = Bitmap.createBitmap(fixedWidth, fixedHeight, Bitmap.Config.ARGB_8888);
        // The view draws within the bounds just set by layout, since it may never have been
        // attached to a window.
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setFragmentPaddingNewSearchBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Utils.log("CROPPING On Activity Result", "" + requestCode);
        // Anything other than an OK crop result, including a cancelled crop, finishes the activity
        // and ends the share flow.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CROP)
        {
            // Select and Cancel become visible only once a photo has come back.
            this.buttonsLayout.setVisibility(View.VISIBLE);
            selectedBitmap = DataHelper.getInstance().getCroppedBitmap();
            // With no cropped bitmap the preview is left as it was, but the overlays still load.
            if (selectedBitmap != null)
            {
                previewImageView.setImageBitmap(selectedBitmap);
            }

            geocodePhotoLocation();
            loadOverlayFragments();

            if (pictureSourceDialog != null && pictureSourceDialog.isShowing())
            {
                pictureSourceDialog.dismiss();
            }

            Location location = DataHelper.getInstance().getPhotoLocation();
            if (location != null) {
                // The empty id matches requestLocationModel's contract; the overlay fragments were
                // already created with the old model, and the fetched one only replaces the field
                // afterwards.
                requestLocationModel("", location);
            }

        }
        else
        {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // The dialog needs only the activity, so it is shown on every attach, before the view
        // exists.
        showPictureSourceDialog();
    }

    @Override
    public void onClick(View v)
    {
        // The cast assumes the host is ShareActivity; Select passes the index of the overlay last
        // chosen.
        switch (v.getId())
        {
            case R.id.buttonSelect:
                ((ShareActivity) getActivity()).showPreviewFragment(selectedIndex);
                break;
            case R.id.buttonCancel:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_share_select, container, false);

        // A new empty list for each created view, which the delayed render task fills.
        overlayBitmaps = new ArrayList<>();
        buttonsLayout =  layout.findViewById(R.id.llButtons);
        selectButton = layout.findViewById(R.id.buttonSelect);
        cancelButton = layout.findViewById(R.id.buttonCancel);
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        overlayLayout = layout.findViewById(R.id.rlOverlay);
        overlaysLayout = layout.findViewById(R.id.llOverlays);

        overlayContainer0 = layout.findViewById(R.id.overlay0);
        overlayContainer1 = layout.findViewById(R.id.overlay1);
        overlayContainer2 = layout.findViewById(R.id.overlay2);
        overlayContainer3 = layout.findViewById(R.id.overlay3);
        overlayContainer4 = layout.findViewById(R.id.overlay4);
        overlayContainer5 = layout.findViewById(R.id.overlay5);
        overlayContainer6 = layout.findViewById(R.id.overlay6);
        overlayContainer7 = layout.findViewById(R.id.overlay7);
        previewImageView = layout.findViewById(R.id.ivPreviewImage);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int overlayWidthPixels = metrics.widthPixels;
        // Side equals the screen width, so on a 1080 px wide screen the preview area is 1080 ×
        // 1080.
        int overlayHeightPixels = overlayWidthPixels; // overlay is square
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(overlayWidthPixels, overlayHeightPixels);
        overlayLayout.setLayoutParams(params);

        // get the location model
        if (getArguments().containsKey("LOCATION_MODEL_KEY"))
        {
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
        }
        else
        {
            locationModel = DataProvider.get().getLocationModel();
        }

        // The activity is finished, but this method still runs to the end; updatePhotoLocationName
        // returns early on null and the layout is still returned.
        if (locationModel == null)
        {
            Toast.makeText(getActivity(), "Share error", Toast.LENGTH_SHORT).show();
            Utils.logError("ShareSelectFragment - locationModel=null");
            getActivity().finish();
        }

        // Sets the watermark name from the model before any photo is chosen; geocodePhotoLocation
        // may later replace it.
        updatePhotoLocationName();

        return layout;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLoadLocationModelSuccess(EventLocationModelUpdated event)
    {
        // The event carries an array of models, from which Utils picks the current one to replace
        // the field.
        ArrayList<LocationModel> locationModelList = new ArrayList<>(Arrays.asList(event.getData()));
        this.locationModel = Utils.getCurrentLocationModelFromList(locationModelList);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event)
    {
        // Failures are only logged; the user sees nothing and the old locationModel is kept.
        if (event.getMessage() != null)
        {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @Override
    public void onStart()
    {
        // Non-sticky subscribers get only events posted while registered, so a response arriving
        // after onStop never reaches this fragment.
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Show dialog to select mode: from gallery or camera
     ***/
    protected void showPictureSourceDialog()
    {
        // Without an attached activity no dialog is shown and no crop can start.
        if (getActivity() != null)
        {
            final ArrayAdapter<String> sourceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
            sourceAdapter.add(getString(R.string.share_select_photo));
            sourceAdapter.add(getString(R.string.share_take_photo));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setAdapter(sourceAdapter, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Item 0 is the gallery choice and item 1 the camera choice, which maps to
                    // isFromCamera true.
                    startImageCrop(which == 1);
                }
            });

            // Back or a touch outside cancels the dialog and finishes the activity; picking an
            // item dismisses it without calling this listener.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    getActivity().finish();
                }
            });

            pictureSourceDialog = builder.create();
            pictureSourceDialog.setCanceledOnTouchOutside(true);
            pictureSourceDialog.show();
        }
    }
}
