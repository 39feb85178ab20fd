/*
 * Shows the image about to be shared, lets the user edit the share text and location name, and
 * then hands the share to an upload service or to other apps through the system chooser. The image
 * starts as DataHelper's share bitmap, or is loaded through Volley's ImageLoader when an alert
 * image URL is given. Picking a place through search requests a location model. The resulting
 * event renders an overlay fragment into a bitmap that replaces the preview. Uploading needs a
 * profile display name: if it is missing, a dialog patches the profile and the success event
 * re-enters prepareUpload. Network results arrive as EventBus events, and the fragment is
 * subscribed only from onStart to onStop.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileSuccess;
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
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Preview of the share image before it is uploaded or shared
 */
public class SharePreviewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Passed to MorecastShareUploadService as the "SHARE_TYPE" extra by startUpload.
	 */
	public static final int SHARE_ALERT = 0;
	public static final int SHARE_ALERT_SOCIAL = 1;
	
    /**
     * Request code for the search activity; onActivityResult matches on it to read the picked
     * place.
     */
    private static final int REQUEST_CODE_SEARCH = 4;


    //Views
	private LinearLayout shareButton;
	private LinearLayout cancelButton;
	private EditText shareTextField;
	private EditText locationNameField;
	private TextView availableCharactersView;
	private ImageView previewImage;
	private LinearLayout shareTypeMoreLayout;
	private ImageView removeIcon;

    /**
     * Set by saveBitmapToFile to either the external storage path or the internal files path, and
     * read right afterwards by shareMore to build the content URI.
     */
    private File imageFile = null;
	//Share data
	private Bitmap shareBitmap;
	/**
	 * Last name given to setLocationName, sent as "SHARE_LOCATION_NAME". onCreateView seeds it
	 * from DataHelper, so it can be set before any geocoding finishes.
	 */
	public String currentLocationName;
	private LocationModel locationModel;
	/**
	 * Non-null only when the fragment was built with the alert variant of newInstance;
	 * prepareUpload branches on it.
	 */
	private String shareAlertId;
	/**
	 * When non-null, the preview is loaded from this URL and tapping iconRemove does not open the
	 * search.
	 */
	private String shareAlertImageUrl;
    /**
     * Only assigned on the internal-storage fallback of saveBitmapToFile.
     */
    private String imageFileName;
	
	private LinearLayout overlayLayout;
	/**
	 * Index 0 to 7 choosing the overlay fragment; stays 0 when the argument is absent, as with the
	 * alert variant of newInstance.
	 */
	private int overlayPosition;

    private AlertDialog displayNameDialog;
	/**
	 * Kept until onPatchProfileSuccess copies it into the cached profile, since the request itself
	 * returns no name here.
	 */
	private String pendingDisplayName;

	/**
	 * Last search result; its coordinate or id decides how the location model is requested.
	 */
	private PoiPinpointModel poiPinpointModel;

    /**
     * The answer comes back as EventLocationModelUpdated, handled by onLoadLocationModelSuccess.
     * Callers pass either an empty id with a location, or an id with a null location.
     */
    private void requestLocationModel(String locationId, Location location) {
        NetworkManager.get().loadLocationModel(LocationUtils.getCoordinateStringForUrl(location), locationId);
    }

    /**
     * Sets the location name in the text field and remembers it for the share
     *
     * @param locationName
     */
	private void setLocationName(String locationName) {
		locationNameField.setText(locationName);
		// Stored in DataHelper so a later onCreateView can restore it into currentLocationName.
		DataHelper.getInstance().setPhotoLocationName(locationName);
		currentLocationName = locationName;
	}

	/**
	 * Prefers the model's non-empty display name. Otherwise it reverse-geocodes the coordinate.
	 * With neither, the field keeps whatever it held.
	 */
	private void resolveLocationName() {
		if (locationModel == null) {
			Utils.logError("SharePreviewFragment: getActiveLocationName - locationModel null");
			return;
		}

			//First try to get name from location, then by geocoding
			if(locationModel.getDisplayName() != null && !locationModel.getDisplayName().equals("")){
				setLocationName(locationModel.getDisplayName());
			}
			else if (locationModel.getCoordinate() != null) {
				Utils.log("SharePreviewFragment: getActiveLocationName.startGeoCoding");
				GeoCoderHelper.get().startGeoCoding(locationModel.getCoordinate().getLat(), locationModel.getCoordinate().getLon(), new GeoCoderHelper.GeoCodeListener() {
					@Override
					public void onGeoCodeResult(final String name) {
						// The geocode result can arrive after the fragment has been detached or
						// the activity is closing, so the name is dropped then.
						if (getActivity() == null || getActivity().isFinishing())
							return;

						// setLocationName updates an EditText, so the update is posted to the UI
						// thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setLocationName(name);
							}
						});
					}
				});
			}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFragmentPaddingNewSearchBar();
	}

    /**
     * Overlay variant: stores the overlay position and location model but no alert id, so
     * prepareUpload takes the SHARE_ALERT path.
     */
    public static SharePreviewFragment newInstance(int overlayPosition, LocationModel locationModel) {
        SharePreviewFragment f = new SharePreviewFragment();

        Bundle args = new Bundle();
        args.putInt("extra_overlay_position", overlayPosition);
		args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        f.setArguments(args);

        return f;
    }

	/**
	 * Alert variant: no overlay position is stored, so overlayPosition stays 0.
	 */
	public static SharePreviewFragment newInstance(String shareAlertId, String shareAlertImageUrl, LocationModel locationModel) {
		SharePreviewFragment f = new SharePreviewFragment();

		Bundle args = new Bundle();
		args.putString("extra_share_alert_id", shareAlertId);
		args.putString("extra_share_alert_image_url", shareAlertImageUrl);
		args.putSerializable("LOCATION_MODEL_KEY", locationModel);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.log("On Activity Result", "" + requestCode);
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                poiPinpointModel = extras.getParcelable("extra_search_item");

                // With a coordinate the model is requested by coordinates with an empty id.
                // Without one, it is requested by a non-empty id. If neither is present nothing is
                // requested, but the name is still set below.
                if (poiPinpointModel != null) {
                    Location location = new Location("pinpoint");
                    if (poiPinpointModel.getPinpointOrPoiCoordinate() != null){
                        location.setLatitude(poiPinpointModel.getPinpointOrPoiCoordinate().getLat());
                        location.setLongitude(poiPinpointModel.getPinpointOrPoiCoordinate().getLon());

                        requestLocationModel("", location);
                    }
                    else if (poiPinpointModel.getId() != null && !poiPinpointModel.getId().equals("")){
                        requestLocationModel(poiPinpointModel.getId(), null);
                    }

                    // The name is shown right away from the search item, before the location model
                    // request returns.
                    setLocationName(poiPinpointModel.getDisplayName());
                }
            }
        }
        else{
            getActivity().finish();
        }
	}


	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonShare:
                ensureDisplayNameThenShare();
                break;
            case R.id.iconRemove:
                // With an alert image, the location cannot be changed through search.
                if (shareAlertImageUrl == null) {
                    startSearch();
                }
                break;
            case R.id.buttonCancel:
                getActivity().finish();
                break;
            case R.id.llShareTypeMore:
                shareMore();
                break;
        }
	}


	public void startSearch() {
		Intent searchIntent = new Intent(new Intent(getActivity(), SearchActivity.class));
		// Uses the AddFavorite search type; the picked item comes back under "extra_search_item".
		searchIntent.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());

		startActivityForResult(searchIntent, REQUEST_CODE_SEARCH);
	}


	/**
	 * The cast throws ClassCastException if the host activity is not a
	 * SocialNetworkHelperActivity.
	 */
	private SocialNetworkHelperActivity getSocialActivity() {
		return (SocialNetworkHelperActivity)getActivity();
	}

    private void showOverlayFragment() {
		BaseShareItemFragment baseShareItemFragment = null;

        // Example: overlayPosition 3 creates ShareItemFilter3Fragment. Any value outside 0 to 7
        // falls back to the image fragment with position 0.
        switch (overlayPosition) {
			case 0:
				baseShareItemFragment = ShareItemImageFragment.newInstance(overlayPosition, false, locationModel);
				break;
            case 1:
				baseShareItemFragment = ShareItemFilter1Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 2:
				baseShareItemFragment = ShareItemFilter2Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 3:
				baseShareItemFragment = ShareItemFilter3Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 4:
				baseShareItemFragment = ShareItemFilter4Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 5:
				baseShareItemFragment = ShareItemFilter5Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 6:
				baseShareItemFragment = ShareItemFilter6Fragment.newInstance(overlayPosition, false, locationModel);
                break;
            case 7:
				baseShareItemFragment = ShareItemFilter7Fragment.newInstance(overlayPosition, false, locationModel);
                break;
			default:
				baseShareItemFragment = ShareItemImageFragment.newInstance(0, false, locationModel);
				break;
		}

		// commit schedules the transaction rather than running it at once, so the overlay is not
		// drawn yet when this returns.
		getFragmentManager().beginTransaction().replace(R.id.overlay, baseShareItemFragment).commit();

		final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
				// The rendered overlay replaces shareBitmap, so uploads and shareMore use this
				// image rather than the one read in onCreateView.
				shareBitmap = getCurrentPageBitmap(overlayLayout);
				previewImage.setImageBitmap(shareBitmap);
			}
        };
        // The 50 ms delay gives the transaction and the overlay's drawing time to happen before
        // capture; it is a fixed wait, not a completion signal.
        handler.postDelayed(r, 50);
    }

	/**
	 * Shows a dialog to input a user name
	 */
	private void showDisplayNameDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogView = inflater.inflate(R.layout.dlg_enter_display_name, null);

		final EditText input = (EditText) dialogView.findViewById(R.id.et);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setCancelable(true);
		// The null listener is replaced in onShow, because the button exists only after the dialog
		// is shown. Setting a click listener on the button itself keeps the dialog open on invalid
		// input.
		dialogBuilder.setPositiveButton(android.R.string.ok, null);

		displayNameDialog = dialogBuilder.create();

		displayNameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				showKeyboard(input);
				Button button = displayNameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String username = input.getText().toString();
						// A valid name is patched and the dialog stays open. onPatchProfileSuccess
						// dismisses it, and onRequestFailed reports a taken name.
						if (Utils.isUsernameValid(username)) {
							showLoadingDialog();
							patchDisplayName(username);
						} else {
							// An empty name and a rejected name get different messages.
							if(username.equals("")){
								Toast.makeText(getActivity(), R.string.alert_error_no_display_name, Toast.LENGTH_LONG).show();
							}
							else {
								Toast.makeText(getContext(), R.string.profile_error_display_name, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});

		// show the dialog
		displayNameDialog.show();
	}

	private void showToast(int toastText) {
		Toast.makeText(getActivity(), toastText, Toast.LENGTH_LONG).show();
	}

	/**
	 * Checks the profile to have a proper display name before uploading share
	 */
	private void ensureDisplayNameThenShare() {
		// A null profile also leads to the dialog rather than straight to upload.
		UserProfileModel profileModel = DataProvider.get().getUserProfile();

		if (profileModel != null && profileModel.hasDisplayName()) {
			prepareUpload();
		} else {
			showDisplayNameDialog();
		}
	}

	/**
	 * Checks to be logged in and either shows an error or starts the upload
	 */
	private void prepareUpload() {
		// A missing or temporary profile is sent to login instead of uploading.
		if (DataProvider.get().getUserProfile() == null || DataProvider.get().getUserProfile().isTemporary()) {
			//Go back to login activity
			Intent i = new Intent(getActivity(), LoginActivity.class);

			startActivity(i);
		} else if (shareAlertId == null && shareBitmap == null) {
			// With no alert id and no bitmap there is nothing to upload.
			showToast(R.string.share_no_image_error);
		} else if (shareAlertId != null && !shareAlertId.equals("")) {
			// A non-empty alert id ends here with a toast.
			showToast(R.string.share_no_social_network_error);
		} else if (shareAlertId != null && !shareAlertId.equals("")) {
			startUpload(SHARE_ALERT_SOCIAL);
		} else {
			// Reached when the alert id is null and a bitmap exists, or when the alert id is an
			// empty string. Example: shareAlertId "" with a bitmap leads to
			// startUpload(SHARE_ALERT).
			startUpload(SHARE_ALERT);
		}	
	}

	/**
	 * Uploads the share to the services
	 */
	private void startUpload(int shareType) {

		// The location model is needed for the coordinate extra. Without it the upload is skipped,
		// with only a log entry.
		if (locationModel == null) {
			Utils.logError("SharePreviewFragment: startUpload - locationModel null");
			return;
		}
		if (shareBitmap == null) {
			showToast(R.string.share_no_image_error);
			return;
		}

		// The service uploads the cropped bitmap, so the rendered preview is handed over there.
		DataHelper.getInstance().setCroppedBitmap(shareBitmap);
		Intent shareIntent = new Intent(getActivity(), MorecastShareUploadService.class);
		shareIntent.putExtra("SHARE_TYPE", shareType);
		shareIntent.putExtra("SHARE_ALERT_ID", shareAlertId);
		shareIntent.putExtra("SHARE_TEXT", shareTextField.getText().toString());
		// getUserProfile is non-null here because prepareUpload checked it before calling.
		shareIntent.putExtra("SHARE_USER_DISPLAY_NAME", DataProvider.get().getUserProfile().getDisplayName());
		shareIntent.putExtra("SHARE_LOCATION_NAME", currentLocationName);
		// The coordinate is sent when the location model has one.
		if (locationModel.getCoordinate() != null)
			shareIntent.putExtra("SHARE_COORDINATES", locationModel.getCoordinate().getCoordinateString());
		// The service carries on after the activity finishes. The bitmap reaches it through
		// DataHelper, and everything else through the intent extras.
		getActivity().startService(shareIntent);
		getActivity().finish();
	}

    /**
     * Only the display-name argument is filled in. Success arrives as EventPatchProfileSuccess,
     * and failure as EventNetworkRequestFailed with PatchProfile as its request class.
     */
    private void patchDisplayName(String username){
		pendingDisplayName = username;
		NetworkManager.get().patchProfile(null, null, null, null, null, username, null, null, null, null, null, null);
    }

	private void shareMore() {

		if (shareBitmap == null) {
			showToast(R.string.share_no_image_error);
			return;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		// Must run before getUriForFile, because it sets imageFile.
		saveBitmapToFile();

		// Other apps read the file through the app's FileProvider.
		Uri uri = FileProvider.getUriForFile(getActivity(), getString(R.string.morecast_file_provider_authority), imageFile);
		// Grants the receiving app read access to the content URI it gets.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (uri != null) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_more_body));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_more_subject));
		getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
	}

	private TextWatcher characterCountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateCharacterCount(availableCharactersView, s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Shows 80 minus the text length, so 25 characters display "55". Empty or null text clears the
	 * counter instead of showing "80".
	 */
	private void updateCharacterCount(TextView counterTextView, CharSequence newText) {
		if (newText == null || newText.length() == 0) {
			counterTextView.setText("");
		} else {
			counterTextView.setText("" + (80 - newText.length()));
		}
	}

	private void saveBitmapToFile() {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The bitmap is compressed to PNG once in memory, so both storage attempts write the same
		// bytes. PNG is lossless, so the quality value 100 has no effect.
		shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // Find the SD Card path
        FileOutputStream fo = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
             || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
                String filepath = 
                		Environment.getExternalStorageDirectory() + File.separator + getString(R.string.morecast_caps) + ".png";
                
                // Create the file
                imageFile = new File(filepath);
                // The FileProvider URI checks that the path is shareable, as shareMore hands it out.
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        getString(R.string.morecast_file_provider_authority),
                        imageFile);
                if (uri != null) {
                    // createNewFile returns false if the file already exists. The stream opened
                    // next truncates it anyway, so an earlier image is overwritten.
                    imageFile.createNewFile();
                    fo = new FileOutputStream(imageFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }else{
                    throw new IOException("Could not write to External Storage Found");
                }
            } else {
                throw new IOException("No External Storage Found");
            }
        }catch (Exception e){
           Utils.logException(e);

            //Probably no external storage available. Save to internal then.
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e1) {
                    Utils.logException(e1);
                }
            }

            try {
                // Write the file to internal storage
                imageFileName = getString(R.string.morecast_caps) + ".png";
                // This points at the same path that openFileOutput writes, under getFilesDir, so
                // shareMore builds the URI for the file actually written.
                imageFile = new File(getActivity().getFilesDir(), imageFileName);

                OutputStream outputStream;
                // MODE_PRIVATE replaces any existing file of this name.
                outputStream = getActivity().openFileOutput(imageFileName, Context.MODE_PRIVATE);
                outputStream.write(bytes.toByteArray());
                outputStream.close();
            } catch (Exception e1) {
                Utils.logException(e1);
            }
        }
	}

	/**
	 * Lays the overlay out at a fixed size without measuring it, then draws it onto a new bitmap.
	 * Both sides come from share_preview_width, so the bitmap is square. At 600 px that is 600 ×
	 * 600 × 4 = 1,440,000 bytes for ARGB_8888.
	 */
	protected Bitmap getCurrentPageBitmap(final View overlayLayout) {
		//Lay out the view at preview size before drawing it
		int measuredWidth = getResources().getDimensionPixelSize(R.dimen.share_preview_width);
        int measuredHeight = getResources().getDimensionPixelSize(R.dimen.share_preview_width);
        overlayLayout.layout(0, 0, measuredWidth, measuredHeight);
        
        Bitmap b = Bitmap.createBitmap(measuredWidth,
                measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        
        overlayLayout.draw(c);
		return b;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_share_preview,
				container, false);

		// Starts with the bitmap that DataHelper holds, before any URL image or overlay capture
		// replaces it.
		shareBitmap = DataHelper.getInstance().getShareBitmap();
		
		shareTextField = (EditText) rootView.findViewById(R.id.etShare);
		availableCharactersView = (TextView) rootView.findViewById(R.id.tvShareAvailableCharacter);
		shareTextField.addTextChangedListener(characterCountWatcher);
		locationNameField = (EditText) rootView.findViewById(R.id.etLocation);

        removeIcon = (ImageView)rootView.findViewById(R.id.iconRemove);
        removeIcon.setOnClickListener(this);
		shareButton = (LinearLayout) rootView.findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(this);
		cancelButton = (LinearLayout) rootView.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		overlayLayout = (LinearLayout) rootView.findViewById(R.id.overlay);
		previewImage = (ImageView) rootView.findViewById(R.id.ivPreviewImage);
		//Adjust image size
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Square preview, as wide as the screen in pixels.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels);
		previewImage.setLayoutParams(layoutParams);
		previewImage.setImageBitmap(shareBitmap);

        currentLocationName = DataHelper.getInstance().getPhotoLocationName();

		// A location model from the arguments wins; otherwise DataProvider's current model is
		// used.
		if(getArguments().containsKey("LOCATION_MODEL_KEY"))
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");

		if(locationModel == null)
			locationModel = DataProvider.get().getLocationModel();
		
		// Only the keys written by the chosen newInstance variant are present.
		if(getArguments().containsKey("extra_overlay_position"))
        		overlayPosition = getArguments().getInt("extra_overlay_position");

		if(getArguments().containsKey("extra_share_alert_id"))
			shareAlertId = getArguments().getString("extra_share_alert_id");

		if(getArguments().containsKey("extra_share_alert_image_url"))
			shareAlertImageUrl = getArguments().getString("extra_share_alert_image_url");
		
		// Must run after locationModel is set above, since it reads it.
		resolveLocationName();
		
		shareTypeMoreLayout = (LinearLayout) rootView.findViewById(R.id.llShareTypeMore);
		shareTypeMoreLayout.setOnClickListener(this);
		
		DataProvider.get().getUserProfile();
		
		if (shareAlertImageUrl != null) {
			ImageLoader imageLoaderShare = NetworkManager.get().getImageLoader();
			 // Volley's ImageLoader can call onResponse first with isImmediate true and a null
			 // bitmap when the image is not cached, then again with the loaded one. Each call
			 // overwrites shareBitmap, DataHelper's copy and the preview.
			 imageLoaderShare.get(shareAlertImageUrl, new ImageLoader.ImageListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {
			        Utils.log("SharePreviewFragment: loading bitmap from url failed");
			    }

			    @Override
			    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			        shareBitmap = response.getBitmap();
					DataHelper.getInstance().setShareBitmap(shareBitmap);
					previewImage.setImageBitmap(shareBitmap);
			    }
			});
		}
		
		
		return rootView;
	}

	@Subscribe
	public void onLoadLocationModelSuccess(EventLocationModelUpdated data) {
        // Uses the current location from the returned models, then renders the overlay with it.
        // This replaces the preview captured earlier.
        ArrayList<LocationModel> locationModels = new ArrayList<LocationModel>(Arrays.asList(data.getData()));

        //Current location
		locationModel = Utils.getCurrentLocationModelFromList(locationModels);

		showOverlayFragment();
	}

	@Subscribe
	public void onPatchProfileLinkAccountFacebookSuccess(EventPatchProfileLinkAccountFacebookSuccess event) {
	}

	@Subscribe
	public void onPatchProfileLinkAccountTwitterSuccess(EventPatchProfileLinkAccountTwitterSuccess event) {
	}

	/**
	 * Any successful profile patch while subscribed leads to prepareUpload.
	 */
	@Subscribe
	public void onPatchProfileSuccess(EventPatchProfileSuccess event) {
		Utils.log("PatchUserProfile success!");
		hideLoadingDialog();

		// The cached profile gets the new name only when the patch came from the dialog. That lets
		// hasDisplayName pass on the next share.
		if (displayNameDialog != null && displayNameDialog.isShowing()) {
			DataProvider.get().getUserProfile().setDisplayName(pendingDisplayName);
			displayNameDialog.dismiss();
		}
		prepareUpload();
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {

		if (event.getMessage() != null) {
			Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
		}

		// Failures are handled per request class. Failures of other requests are only logged.
		if (event.getRequestClass().equals(PatchProfileLinkAccountFacebook.class)) {
			MyApplication.get().getPreferenceHelper().removeFacebookData();

			// A 409 status opens the login screen.
			if (event.getStatusCode() == 409) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}

			if (event.getMessage() != null)
				Toast.makeText(getActivity(), event.getMessage().replace("\"", ""), Toast.LENGTH_LONG).show();
		} else if (event.getRequestClass().equals(PatchProfileLinkAccountTwitter.class)) {
			MyApplication.get().getPreferenceHelper().removeTwitterData();
			getSocialActivity().setHasTwitterData(false);

			if (event.getMessage() != null)
				Toast.makeText(getActivity(), event.getMessage().replace("\"", ""), Toast.LENGTH_LONG).show();
		} else if (event.getRequestClass().equals(PatchProfile.class)) {
			hideLoadingDialog();
			// The toast is shown only while the activity is alive, since the event can arrive as
			// the activity finishes.
			if (getActivity() != null && !getActivity().isFinishing()){
				//We assume the display name is already taken
                Toast.makeText(getActivity(), getString(R.string.alert_error_display_name_taken), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onStart() {
		// Registering here and unregistering in onStop means any result that arrives while the
		// fragment is stopped is not delivered to it.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
