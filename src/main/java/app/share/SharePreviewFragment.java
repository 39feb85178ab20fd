/*
 * Builds a share preview for a weather overlay or an alert image, shows it with an editable
 * caption and location name, and then either hands the share to a background upload service or
 * writes the picture to a PNG file and offers it through the system share chooser. The shared
 * state is shareBitmap: o1 seeds it from DataHelper, the alert image download or the delayed
 * snapshot in showOverlayFragment replaces it, and both share paths read it. The location name
 * comes from the location model, from reverse geocoding, or from a search result returned under
 * request code 4. Submitting runs ensureDisplayName, which may go through the name dialog,
 * patchDisplayName and onPatchProfileSuccess before submitShare and startUploadService.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.ExifLocationUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountTwitter;
import com.solvivik.morecast.notification.MorecastShareUploadService;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.SocialNetworkHelperActivity;

import app.api.DataManager;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.SearchFragment;

import session.UserSession;

import event.LocationModelEvent;
import event.FacebookLinkedEvent;
import event.PatchLinkTwitterSuccessEvent;
import event.PatchProfileSuccessEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SharePreviewFragment extends BaseFragment implements View.OnClickListener {
    private ImageView previewImage;
    private EditText shareTextInput;
    private EditText locationNameInput;
    private TextView charCountView;
    private LinearLayout shareButton;
    private LinearLayout shareUploadButton;
    private LinearLayout cancelButton;
    /**
     * Picture being previewed and shared; null until o1 reads the legend image, and replaced later
     * by a downloaded alert image or an overlay snapshot.
     */
    private Bitmap shareBitmap;
    private ImageView addFavoriteButton;
    private PoiPinpointModel selectedPoi;
    private LinearLayout overlayContainer;
    private LocationModel locationModel;
    /**
     * Index 0 to 7 choosing the overlay in showOverlayFragment; stays 0 when the arguments carry
     * no position, as they don't for alert shares.
     */
    private int overlayPosition;
    /**
     * Non-null only for fragments made by newInstanceForAlert; submitShare refuses to upload when
     * it is non-empty.
     */
    private String alertId;
    private String alertImageUrl;
    /**
     * Name sent in the last profile patch, held so onPatchProfileSuccess can copy it into the
     * session profile once the server accepts it.
     */
    private String pendingDisplayName;
    /**
     * Target of saveBitmapToFile; null after both storage attempts fail, which
     * shareImageExternally checks before building a URI.
     */
    private File shareFile = null;
    private String shareImageName;
    /**
     * Kept as a field so onPatchProfileSuccess can dismiss it after a successful patch.
     */
    private AlertDialog nameDialog;
    /**
     * Name sent as SHARE_LOCATION_NAME; setLocationName keeps it in step with the input field and
     * DataHelper.
     */
    public String locationName;



	/*
     * Life cycle
	 * ---------------------------------------------------------------------------------------------------
	 */

    @Override
    public void H1() {
        // Passes this fragment to n on the object returned by q6.c_2.c() before the superclass
        // call; I1 passes it to p on the same object.
        q6.c_2.c().n(this);
        super.H1();
    }

    @Override
    public void I1() {
        q6.c_2.c().p(this);
        super.I1();
    }


    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        initFragment();
    }

    @Override
    public void f1(int requestCode, int resultCode, Intent data) {

        CommonUtils.logInfo("On Activity Result", requestCode + "");


        // Code 4 is the one openSearchActivity uses. Any other request code finishes the host
        // whatever the result, while a cancelled search leaves the screen open.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {

                selectedPoi = (PoiPinpointModel) data.getExtras().getParcelable("extra_search_item");
                if (selectedPoi == null)
                    return;

                // Create a location object to submit. This can represent a pin point or a POI
                Location location = new Location("pinpoint");

                // A coordinate takes precedence over an id. A pinpoint at 48.2, 16.4 is submitted
                // with an empty id, a POI without coordinates is submitted by id with a null
                // location, and when neither is present nothing is submitted but the name is still
                // shown.
                if (selectedPoi.getPinpointOrPoiCoordinate() != null) {
                    location.setLatitude(selectedPoi.getPinpointOrPoiCoordinate().getLat());
                    location.setLongitude(selectedPoi.getPinpointOrPoiCoordinate().getLon());
                    submitLocation("", location);
                } else if (selectedPoi.getId() != null && !selectedPoi.getId().equals("")) {
                    submitLocation(selectedPoi.getId(), null);
                }

                setLocationName(selectedPoi.getDisplayName());
            }

        } else {
            f0().finish();
        }
    }

    private void submitLocation(String pinpointOrPoiId, Location location) {
        DataManager.getInstance().setUserLocation(ExifLocationUtils.formatLocation(location), pinpointOrPoiId);
    }

    /**
     * The location model's display name wins. Without one, the coordinate is reverse geocoded and
     * the name arrives later through the listener. With neither, the name already taken from
     * DataHelper stays.
     */
    private void loadActiveLocationName() {
        if (locationModel == null) {
            CommonUtils.logMessage("SharePreviewFragment: getActiveLocationName - locationModel null");
            return;
        }

        if (locationModel.getDisplayName() != null && !locationModel.getDisplayName().equals("")) {
            setLocationName(locationModel.getDisplayName());
        } else {
            if (locationModel.getCoordinate() != null) {
                CommonUtils.logDebug("SharePreviewFragment: getActiveLocationName.startGeoCoding");
                GeoCoderHelper.getInstance().startGeoCoding(locationModel.getCoordinate().getLat(), locationModel.getCoordinate().getLon(), new GeoCoderHelper.LocationNameListener() {
                    @Override
                    public void onLocationName(final String locationName) {
                        // The geocoder may answer after the host has gone, so the name is applied
                        // only while f0() is non-null and not finishing, and it is posted to the
                        // UI thread because it changes a view.
                        if (f0() != null && !f0().isFinishing()) {
                            f0().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLocationName(locationName);
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    private SocialNetworkHelperActivity getSocialHelperActivity() {
        return (SocialNetworkHelperActivity) f0();
    }

    /**
     * Values outside 0 to 7 fall back to the minimal page, which is also given position 0. Every
     * overlay gets false and the current locationModel.
     */
    private void showOverlayFragment() {
        BaseWeatherFragment overlay_fragment;
        switch (overlayPosition) {
            case 0:
                overlay_fragment = MinimalWeatherPageFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 1:
                overlay_fragment = CurrentWeatherFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 2:
                overlay_fragment = FiveDayForecastFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 3:
                overlay_fragment = ForecastListFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 4:
                overlay_fragment = ForecastDetailFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 5:
                overlay_fragment = ShareFilterPageFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 6:
                overlay_fragment = DetailedWeatherPageFragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 7:
                overlay_fragment = CompactWeatherPageFragment.newInstance(overlayPosition, false, locationModel);
                break;
            default:
                overlay_fragment = MinimalWeatherPageFragment.newInstance(0, false, locationModel);
                break;
        }

        t0().p().q(R.id.overlay_container, overlay_fragment).i();

        // The snapshot is taken 50 ms after the replacement call, not in the same pass, so the
        // newly placed overlay can reach the container before it is drawn. The result replaces any
        // legend or alert bitmap shown before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shareBitmap = getViewBitmap(overlayContainer);
                previewImage.setImageBitmap(shareBitmap);
            }
        }, 50);
    }

    /**
     * Writes only the overlay position and location model; o1 reads each argument key only when it
     * is present, so the two factories can fill different keys.
     */
    public static SharePreviewFragment newInstanceForLocation(int overlay_position, LocationModel locationModel) {
        SharePreviewFragment sharePreviewFragment = new SharePreviewFragment();
        Bundle args = new Bundle();
        args.putInt("extra_overlay_position", overlay_position);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        sharePreviewFragment.u2(args);
        return sharePreviewFragment;
    }

    /**
     * No overlay position is stored, so overlayPosition keeps its default of 0 for alert previews.
     */
    public static SharePreviewFragment newInstanceForAlert(String alertId, String alertIconUrl, LocationModel locationModel) {
        SharePreviewFragment sharePreviewFragment = new SharePreviewFragment();
        Bundle args = new Bundle();
        args.putString("extra_share_alert_id", alertId);
        args.putString("extra_share_alert_image_url", alertIconUrl);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        sharePreviewFragment.u2(args);
        return sharePreviewFragment;
    }



    private void patchDisplayName(String displayName) {
        pendingDisplayName = displayName;
        // Only the display name argument is filled. The outcome comes back as
        // PatchProfileSuccessEvent or EventNetworkRequestFailed, and both handlers close the
        // progress dialog.
        DataManager.getInstance().patchProfile(null, null, null, null, null, displayName, null, null, null, null, null, null);
    }


    /*
     * private methods
	 * ---------------------------------------------------------------------------------------------------
	 */

    private void setLocationName(String name) {
        // Updates the visible field, the DataHelper copy read by the next o1 and the field sent to
        // the upload service.
        locationNameInput.setText(name);
        DataHelper.getInstance().setName(name);
        locationName = name;
    }

    /**
     * With no profile, or a profile without a display name, the share waits for the name dialog.
     * Otherwise it goes on at once.
     */
    private void ensureDisplayName() {
        UserProfileModel user = UserSession.getInstance().getUserProfile();
        if (user == null || !user.hasDisplayName()) {
            showDisplayNameDialog();
        } else {
            submitShare();
        }
    }

    private void submitShare() {

        // A missing or temporary profile sends the user to LoginActivity, and nothing is shared.
        // This check runs again when onPatchProfileSuccess calls back here.
        if(UserSession.getInstance().getUserProfile() == null || UserSession.getInstance().getUserProfile().isTemporary()){
            E2(new Intent(f0(), LoginActivity.class));
            return;
        }
        // An image share with no bitmap shows a toast. An alert id that is an empty string passes
        // through, and startUploadService then checks the bitmap again.
        if (alertId == null && shareBitmap == null) {
            showToast(R.string.no_bitmap_to_share);
            return;
        } else if (alertId != null && !alertId.equals("")) {
            showToast(R.string.alerts_cannot_be_shared);
            return;
        } else {

            if (alertId != null && !alertId.equals("")) {
                startUploadService(1);
            } else {
                startUploadService(0);
            }
        }
    }


    /**
     * The bitmap is written to disk first because the chooser receives a content URI for a file,
     * not the bitmap.
     */
    private void shareImageExternally() {
        if (shareBitmap == null) {
            showToast(R.string.no_bitmap_to_share);
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        saveBitmapToFile();
        if (shareFile == null) {
            showToast(R.string.no_bitmap_to_share);
            return;
        }

        Uri uri;
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority, and that case is reported as having nothing to share.
            uri = FileProvider.getUriForFile(f0(), N0(R.string.file_provider_authority), shareFile);
        } catch (IllegalArgumentException e) {
            CommonUtils.logThrowable(e);
            showToast(R.string.no_bitmap_to_share);
            return;
        }
        // The read grant lets the app picked in the chooser open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uri != null)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        shareIntent.putExtra(Intent.EXTRA_TEXT, N0(R.string.external_share_description));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, N0(R.string.external_share_title));
        f0().startActivity(Intent.createChooser(shareIntent, N0(R.string.share_image)));
    }


    private void showDisplayNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(f0());

        LayoutInflater inflater = LayoutInflater.from(f0());
        View dialogView = inflater.inflate(R.layout.fragment_display_name_dialog, null);
        final EditText input = (EditText) dialogView.findViewById(R.id.input_name);
        builder.setView(dialogView);

        builder.setCancelable(true);

        // The button is given no listener here because a listener set on the builder would close
        // the dialog on every click. The real listener is attached in onShow, so an invalid name
        // leaves the dialog open.
        builder.setPositiveButton(android.R.string.ok, null);

        nameDialog = builder.create();

        nameDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                showKeyboard(input);

                Button b = nameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String displayName = input.getText().toString();
                        // The validity check runs first, so the empty-string branch is reached
                        // only when isAlphanumericOrUnderscore rejects "". A valid name shows
                        // progress and starts the patch. The dialog stays open until
                        // onPatchProfileSuccess dismisses it.
                        if (CommonUtils.isAlphanumericOrUnderscore(displayName)) {
                            showProgressDialog();
                            patchDisplayName(displayName);
                        } else if (displayName.equals("")) {
                            Toast.makeText(f0(), R.string.got_it, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(l0(), R.string.toast_only_alphanumeric, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        nameDialog.show();
    }


    private void showToast(int res) {
        Toast.makeText(f0(), res, Toast.LENGTH_LONG).show();
    }

    private void startUploadService(int share_type) {
        // A null location model ends the share with only a log line. The user sees no toast, and
        // the host stays open.
        if (locationModel == null) {
            CommonUtils.logMessage("SharePreviewFragment: startUpload - locationModel null");
            return;
        }

        if (shareBitmap == null) {
            showToast(R.string.no_bitmap_to_share);
            return;
        }

        Intent uploadServiceIntent = new Intent(f0(), MorecastShareUploadService.class);
        uploadServiceIntent.putExtra("SHARE_TYPE", share_type);
        uploadServiceIntent.putExtra("SHARE_ALERT_ID", alertId);
        uploadServiceIntent.putExtra("SHARE_TEXT", shareTextInput.getText().toString());

        // Reads the profile without a null check. submitShare has already sent users without a
        // profile to login before this point.
        uploadServiceIntent.putExtra("SHARE_USER_DISPLAY_NAME", UserSession.getInstance().getUserProfile().getDisplayName());
        uploadServiceIntent.putExtra("SHARE_LOCATION_NAME", locationName);
        // The coordinate is sent when the location model has one.
        if (locationModel.getCoordinate() != null) {
            uploadServiceIntent.putExtra("SHARE_COORDINATES", locationModel.getCoordinate().getCoordinateString());
        }

        // The host finishes right after starting the service, so the upload continues without this
        // screen.
        f0().startService(uploadServiceIntent);
        f0().finish();
    }

    /**
     * Shows how many of 80 characters remain: 25 typed gives "55", 85 gives "-5", and an empty or
     * null text clears the counter.
     */
    private void updateCharCount(TextView charCountView, CharSequence s2) {
        if (s2 != null && s2.length() != 0)
            charCountView.setText("" + (80 - s2.length()));
        else
            charCountView.setText("");
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. The arguments and the location model must be read before
        // loadActiveLocationName, and locationName is first taken from DataHelper so it has a
        // value if geocoding never answers.
        View container_view = inflater.inflate(R.layout.fragment_shareimage, container, false);

        shareBitmap = DataHelper.getInstance().getLegendImage();

        shareTextInput = (EditText) container_view.findViewById(R.id.sharePreviewTextInput);
        charCountView = (TextView) container_view.findViewById(R.id.sharePreviewCharsLeftTextview);
        shareTextInput.addTextChangedListener(textWatcher);

        locationNameInput = (EditText) container_view.findViewById(R.id.sharePreviewLocationInput);

        addFavoriteButton = (ImageView) container_view.findViewById(R.id.sharePreviewAddFavorite);
        addFavoriteButton.setOnClickListener(this);

        shareButton = (LinearLayout) container_view.findViewById(R.id.shareButtonSubmit);
        shareButton.setOnClickListener(this);
        cancelButton = (LinearLayout) container_view.findViewById(R.id.shareButtonCancel);
        cancelButton.setOnClickListener(this);

        overlayContainer = (LinearLayout) container_view.findViewById(R.id.overlay_container);

        previewImage = (ImageView) container_view.findViewById(R.id.sharePreviewImage);
        // Makes the preview a square as wide as the screen, for example 1080 by 1080 on a
        // 1080-pixel-wide display.
        int screenwidth = G0().getDisplayMetrics().widthPixels;
        previewImage.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth, screenwidth));

        previewImage.setImageBitmap(shareBitmap);


        locationName = DataHelper.getInstance().getName();

        if (j0().containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) j0().getSerializable("LOCATION_MODEL_KEY");
        }

        // Arguments without a location model, or with a null one, fall back to the session's
        // current location.
        if (locationModel == null) {
            locationModel = UserSession.getInstance().getCurrentLocationModel();
        }

        if (j0().containsKey("extra_overlay_position")) {
            overlayPosition = j0().getInt("extra_overlay_position");
        }

        if (j0().containsKey("extra_share_alert_id")) {
            alertId = j0().getString("extra_share_alert_id");
        }

        if (j0().containsKey("extra_share_alert_image_url")) {
            alertImageUrl = j0().getString("extra_share_alert_image_url");
        }

        loadActiveLocationName();
        shareUploadButton = (LinearLayout) container_view.findViewById(R.id.shareOptionUpload);
        shareUploadButton.setOnClickListener(this);

        UserSession.getInstance().getUserProfile();
        // For alert shares the downloaded image replaces the legend bitmap in the preview and in
        // DataHelper. A failed download is only logged, so the earlier bitmap stays.
        if (alertImageUrl != null) {
            DataManager.getInstance().getImageLoader().get(alertImageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    shareBitmap = response.getBitmap();
                    DataHelper.getInstance().setLegendImage(shareBitmap);
                    previewImage.setImageBitmap(shareBitmap);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.logDebug("SharePreviewFragment: loading bitmap from url failed");
                }
            });
        }

        return container_view;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharePreviewAddFavorite:
                // For alert shares, identified by the image URL, the favourite button does
                // nothing, so the location cannot be changed.
                if (alertImageUrl != null)
                    break;
                openSearchActivity();
                break;

            case R.id.shareButtonSubmit:
                ensureDisplayName();
                break;

            case R.id.shareOptionUpload:
                // Despite the view id, this option is the external share through the system
                // chooser. The server upload starts from shareButtonSubmit.
                shareImageExternally();
                break;

            case R.id.shareButtonCancel:
                f0().finish();
                break;

            default:
                break;
        }
    }

    /**
     * Forces the view to a square of share_image_dimens pixels, whatever its size on screen, and
     * draws it into a new ARGB_8888 bitmap. At 600 px that is 600 × 600 × 4 = 1,440,000 bytes.
     */
    protected Bitmap getViewBitmap(View v) {
        int width = G0().getDimensionPixelSize(R.dimen.share_image_dimens);
        int height = G0().getDimensionPixelSize(R.dimen.share_image_dimens);

        v.layout(0, 0, width, height);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    private void saveBitmapToFile() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encodes to PNG in memory first, so both storage attempts write the same bytes. PNG is
        // lossless, so the quality value 100 has no effect.
        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        FileOutputStream fos = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
                // The file is named after the app and sits at the storage root, so each share
                // overwrites the previous file.
                String file_path = Environment.getExternalStorageDirectory() + File.separator + N0(R.string.app_name) + ".png";
                shareFile = new File(file_path);

                // The URI is requested before the file is written, so a path the provider does not
                // cover throws here and the internal fallback is used.
                Uri contentUri = FileProvider.getUriForFile(f0(), N0(R.string.file_provider_authority), shareFile);
                if (contentUri == null) {
                    throw new IOException("Could not write to External Storage Found");
                }
                shareFile.createNewFile();

                fos = new FileOutputStream(shareFile);
                fos.write(stream.toByteArray());
                fos.close();
            } else {
                throw new IOException("No External Storage Found");
            }
        } catch (Exception e) {
            // Any failure on external storage, including the deliberate IOExceptions, ends up
            // here. The stream is closed if it was opened, and then the same name is tried in the
            // app's private files directory.
            CommonUtils.logThrowable(e);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    CommonUtils.logThrowable(e1);
                }
            }

            // fall back to the app's internal files directory
            try {
                shareImageName = N0(R.string.app_name) + ".png";
                shareFile = new File(f0().getFilesDir(), shareImageName);
                FileOutputStream fileOutput = f0().openFileOutput(shareImageName, Context.MODE_PRIVATE);
                fileOutput.write(stream.toByteArray());
                fileOutput.close();
            } catch (Exception ex) {
                CommonUtils.logThrowable(ex);
                // Clearing shareFile after both attempts fail tells shareImageExternally that
                // there is nothing to send.
                shareFile = null;
            }
        }
    }

    @q6.i_2
    public void onLoadLocationModelSuccess(LocationModelEvent result) {
        // The event result is read as a LocationModel array and CommonUtils picks the current
        // entry from it. The overlay and its snapshot are built only after this event arrives.
        ArrayList<LocationModel> model_list = new ArrayList<>(Arrays.asList((LocationModel[]) result.getResult()));
        locationModel = CommonUtils.getCurrentLocation(model_list);


        showOverlayFragment();
    }

    @q6.i_2
    public void onPatchProfileSuccess(PatchProfileSuccessEvent result) {
        CommonUtils.logDebug("PatchUserProfile success!");

        // cancel pending dialogs
        cancelPendingDialogs();

        // The session profile gets the new name only while the name dialog is showing. submitShare
        // then runs in every case and repeats its login and bitmap checks.
        if (nameDialog != null && nameDialog.isShowing()) {
            UserSession.getInstance().getUserProfile().setDisplayName(pendingDisplayName);
            nameDialog.dismiss();
        }
        submitShare();
    }

    @q6.i_2
    public void onRequestFailed(EventNetworkRequestFailed failEvent) {
        // Dispatches on the class of the failed request. Failures of other request classes are
        // only logged, and only when they carry a message.
        if (failEvent.getMessage() != null)
            CommonUtils.logDebug(failEvent.getRequestClass().getSimpleName() + ": " + failEvent.getMessage());

        if (failEvent.getRequestClass().equals(PatchProfileLinkAccountFacebook.class)) {
            MyApplication.getInstance().getAccountHelper().onFacebookLinkFailed();

            // Status 409 on a Facebook link sends the user to LoginActivity. The server message is
            // still shown with double quotes removed, so "Already linked" in quotes appears
            // without them.
            if (failEvent.getStatusCode() == 409) {
                E2(new Intent(f0(), LoginActivity.class));
            }

            if (failEvent.getMessage() != null) {
                Toast.makeText(f0(), failEvent.getMessage().replace("\"", ""), Toast.LENGTH_LONG).show();
            }
        } else if (failEvent.getRequestClass().equals(PatchProfileLinkAccountTwitter.class)) {
            MyApplication.getInstance().getAccountHelper().onTwitterLinkFailed();
            // Casts the host to SocialNetworkHelperActivity to clear its Twitter-in-progress flag.
            getSocialHelperActivity().setTwitterLinkInProgress(false);

            if (failEvent.getMessage() != null) {
                Toast.makeText(f0(), failEvent.getMessage().replace("\"", ""), Toast.LENGTH_LONG).show();
            }
        } else if (failEvent.getRequestClass().equals(PatchProfile.class)) {
            // A failed display name patch closes the progress dialog but leaves the name dialog
            // open, so the user can try again.
            cancelPendingDialogs();
            if (f0() != null && !f0().isFinishing()) {
                Toast.makeText(f0(), N0(R.string.error_set_display_name), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created with the fragment and attached in o1. Only onTextChanged does anything, refreshing
     * the remaining-character count on each change.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCharCount(charCountView, s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Receives the event without acting on it; link failures are handled in onRequestFailed.
     */
    @q6.i_2
    public void onPatchProfileLinkAccountFacebookSuccess(FacebookLinkedEvent result) {
    }

    @q6.i_2
    public void onPatchProfileLinkAccountTwitterSuccess(PatchLinkTwitterSuccessEvent result) {
    }


    public void openSearchActivity() {
        Intent intent = new Intent(new Intent(f0(), SearchActivity.class));
        intent.putExtra("extra_search_type", SearchFragment.SearchScreenType.AddFavorite.ordinal());
        // Request code 4 brings the result back to the search branch in f1, which reads the chosen
        // item from extra_search_item.
        startActivityForResult(intent, 4);
    }
}
