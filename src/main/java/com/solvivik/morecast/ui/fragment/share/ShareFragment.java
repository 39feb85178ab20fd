/*
 * Lets the user build a share from a weather preview image, a text and a location name. The image
 * comes from an alert image URL in the arguments, from a photo picked and cropped in a separate
 * activity, or from a capture of the current pager page. A photo or a searched place reloads
 * weather data and rebuilds the pager. Sharing needs a logged-in user with a display name, then
 * starts a background upload service or opens the system share chooser with the image written to a
 * file. Facebook and Twitter toggles depend on account-link callbacks that the host activity
 * delivers through the listener methods here.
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
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.VolleySingleton;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.request.GetHomeScreenDataV3;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountTwitter;
import com.solvivik.morecast.notification.MorecastShareUploadService;
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.SocialNetworkHelperActivity;
import com.solvivik.morecast.ui.adapter.ShareItemPagerAdapter;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.fragment.SearchFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles its own clicks for the remove, share and network views, and registers itself with the
 * host activity in onActivityCreated to receive social login results.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener,
		SocialNetworkHelperActivity.OnSocialNetworkResponseListener
{
	/**
	 * Share types sent to the upload service: SHARE_ALERT (0) comes only from shareAlert when
	 * there is no alert id; SHARE_ALERT_SOCIAL (1) comes from shareSocial and from shareAlert when
	 * a non-empty alert id exists.
	 */
	public static final int SHARE_ALERT = 0;
	public static final int SHARE_ALERT_SOCIAL = SHARE_ALERT + 1;
	/**
	 * Argument keys written by the two-argument newInstance and read back in onCreateView and
	 * onActivityCreated.
	 */
	public static final String EXTRA_ALERT_ID = "extra_share_alert_id";
	public static final String EXTRA_ALERT_IMAGE_URL = "extra_share_alert_image_url";

	private EditText etShare;
	private EditText etLocation;
	private ImageView iconRemove;
	private ProgressBar pbFacebook;
	private ImageView ivFacebook;

	private ProgressBar pbTwitter;
	private ImageView ivTwitter;
	private TextView tvShareAvailableCharacter;
	private LinearLayout llShareTypeFacebook;
	private LinearLayout llShareTypeTwitter;
	private LinearLayout llShareTypeMore;
	private LocationModel locationModel;
	private ViewPager mPager;
	private ShareItemPagerAdapter mAdapter;
	private ImageView ivShare;
	/**
	 * Image to share, set by the alert URL download, by the cropper result in onActivityResult, or
	 * by share() capturing the current pager page. While it is null, the share paths show the
	 * no-image toast.
	 */
	private Bitmap bitmap;
	private PoiPinpointModel pinpointItem;
	/**
	 * Set only when the arguments carry an alert id. A non-empty value makes shareAlert require a
	 * selected network and send SHARE_ALERT_SOCIAL.
	 */
	private String mSharedAlertId;
	/**
	 * Name of the internal-storage fallback file used by shareMore.
	 */
	private String cacheImageFileName;
	/**
	 * Location name passed to the upload service. It starts as DataHelper's stored photo location
	 * name, and setLocationName replaces it.
	 */
	public String currentLocationName;
	/**
	 * Last file shareMore wrote or tried to write; onDestroy deletes it.
	 */
	private File cacheImageFile = null;

	private Switch switchShareToMessageCenter;

	/**
	 * Kept in a field so the OK handler and the later profile reload can check it and dismiss it.
	 */
	private AlertDialog dlgDisplayName;

	private ImageView ivSharedImage;
	/**
	 * A non-null value selects alert-image mode: the pager stays hidden and share() uses the
	 * downloaded bitmap instead of capturing a page.
	 */
	private String imageUrl;

	/**
	 * Puts only the location in the arguments, so imageUrl stays null and the fragment asks for a
	 * photo source after creation.
	 */
	public static ShareFragment newInstance(LocationModel locationModel)
	{
		ShareFragment myFragment = new ShareFragment();

		Bundle args = new Bundle();
		args.putSerializable("LOCATION_MODEL_KEY", locationModel);
		myFragment.setArguments(args);

		return myFragment;
	}

	/**
	 * Alert variant: the image URL and alert id put in the arguments switch the fragment to
	 * alert-image mode.
	 */
	public static ShareFragment newInstance(String alertId, String imageUrl, LocationModel locationModel)
	{
		ShareFragment myFragment = new ShareFragment();

		Bundle args = new Bundle();
		args.putSerializable("LOCATION_MODEL_KEY", locationModel);
		args.putString(EXTRA_ALERT_ID, alertId);
		args.putString(EXTRA_ALERT_IMAGE_URL, imageUrl);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_share, container, false);

		etShare = (EditText) rootView.findViewById(R.id.etShare);
		tvShareAvailableCharacter = (TextView) rootView.findViewById(R.id.tvShareAvailableCharacter);

		etShare.addTextChangedListener(this.twShare);

		etLocation = (EditText) rootView.findViewById(R.id.etLocation);
		iconRemove = (ImageView) rootView.findViewById(R.id.iconRemove);
		iconRemove.setOnClickListener(this);

		ivShare = (ImageView) rootView.findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);

		ivSharedImage = (ImageView) rootView.findViewById(R.id.ivSharedImage);
		currentLocationName = DataHelper.getInstance().getPhotoLocationName();

		// If the key is missing, locationModel stays null and getActiveLocationName does nothing.
		if (getArguments().containsKey("LOCATION_MODEL_KEY"))
		{
			locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
		}

		imageUrl = getArguments().containsKey(EXTRA_ALERT_IMAGE_URL) ? getArguments().getString(EXTRA_ALERT_IMAGE_URL)
				: null;

		// Built with isWeatherDataLoading false because the passed location model already holds
		// data; refreshPager replaces this adapter later.
		mAdapter = new ShareItemPagerAdapter(getFragmentManager(), locationModel, false);

		mPager = (ViewPager) rootView.findViewById(R.id.vpShare);
		mPager.setAdapter(mAdapter);
		mPager.setPageTransformer(true, new ShareItemPagerAdapter.FadePageTransformer());

		// Margin between pages
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Negates (screen width minus the share_pager_margin dimension), so neighbouring pages
		// overlap the current one. For example, a 1080 px wide screen and a 300 px dimension give
		// a margin of -780 px.
		int margin = (width - getResources().getDimensionPixelSize(R.dimen.share_pager_margin)) * -1;
		// Lets pages draw into the pager's padding, so the neighbouring pages pulled in by the
		// negative margin can still be seen.
		mPager.setClipToPadding(false);
		mPager.setPageMargin(margin);

		// Fills etLocation from the location model's display name, or from geocoding its
		// coordinate when it has no name.
		getActiveLocationName();

		llShareTypeFacebook = (LinearLayout) rootView.findViewById(R.id.llShareTypeFacebook);
		llShareTypeTwitter = (LinearLayout) rootView.findViewById(R.id.llShareTypeTwitter);
		llShareTypeMore = (LinearLayout) rootView.findViewById(R.id.llShareTypeMore);

		llShareTypeFacebook.setOnClickListener(this);
		llShareTypeTwitter.setOnClickListener(this);
		llShareTypeMore.setOnClickListener(this);

		pbFacebook = (ProgressBar) rootView.findViewById(R.id.pbFacebook);
		ivFacebook = (ImageView) rootView.findViewById(R.id.ivFacebook);
		// Half alpha marks an unselected network and full alpha a selected one. onClick and the
		// link response listeners keep this pairing.
		ivFacebook.setAlpha(0.5f);

		pbTwitter = (ProgressBar) rootView.findViewById(R.id.pbTwitter);
		ivTwitter = (ImageView) rootView.findViewById(R.id.ivTwitter);
		ivTwitter.setAlpha(0.5f);

		switchShareToMessageCenter = (Switch) rootView.findViewById(R.id.switchShareToMessageCenter);
		// Defaults share() to the shareAlert path; when unchecked, shareSocial is used.
		switchShareToMessageCenter.setChecked(true);

		UserProfileModel userProfileModel = MyApplication.get().getUserProfile();
		// With auto-share on, each linked network is toggled through onClick. Because the layouts
		// start unselected, each call either selects the network or starts its login when no
		// stored credentials exist.
		if (userProfileModel != null && userProfileModel.isAutoShare())
		{
			if (userProfileModel.isLinkedToFacebook())
			{
				onClick(llShareTypeFacebook);
			}

			if (userProfileModel.isLinkedToTwitter())
			{
				onClick(llShareTypeTwitter);
			}
		}

		if (imageUrl != null)
		{
			mPager.setVisibility(View.INVISIBLE);
			// Volley's ImageLoader can call onResponse immediately with a null bitmap when the
			// image is not cached, then again with the loaded one. So bitmap may briefly be null
			// while the image view is already shown.
			VolleySingleton.getInstance(getActivity()).getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
				{
					bitmap = response.getBitmap();
					mPager.setVisibility(View.GONE);
					ivSharedImage.setVisibility(View.VISIBLE);
					ivSharedImage.setImageBitmap(bitmap);
				}

				@Override
				public void onErrorResponse(VolleyError error)
				{
					// On failure bitmap stays null and the pager stays invisible.
					Utils.log("ShareFragment: loading bitmap from url failed");
				}
			});

		} else
		{
			mPager.setVisibility(View.INVISIBLE);

			// Waits 1000 ms after the view is created before asking whether to pick or take a
			// photo.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					showPictureSourceDialog();
				}
			}, 1000);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setFragmentPaddingNewSearchBar();
		// From here on, login results from the host activity arrive in the on*DataReceived and
		// on*Error methods below.
		getSocialActivity().setSocialNetworkResponseListener(this);

		Bundle args = getArguments();

		// remember the shared alert and move the cursor to the end of the text
		if (getArguments().containsKey(EXTRA_ALERT_ID))
		{
			mSharedAlertId = args.getString(EXTRA_ALERT_ID);

			etShare.setSelection(etShare.getText().toString().length());
		}
	}

	/**
	 * Casts the host activity, so this fragment only works inside a SocialNetworkHelperActivity.
	 * Any other host throws ClassCastException on first use.
	 */
	private SocialNetworkHelperActivity getSocialActivity()
	{
		return (SocialNetworkHelperActivity) getActivity();
	}

	/**
	 * Requests weather either for coordinates or for a location id; callers pass an empty id with
	 * a location, or an id with null. On success the current location model is picked from the
	 * returned list. Either way the pager is rebuilt with loading false on the same page; on error
	 * it uses the previous model.
	 */
	private void downloadWeatherData(String locationId, Location location)
	{
		MyApplication.get().getRequestQueue()
				.add(new GetHomeScreenDataV3(LocationUtils.getCoordinateStringForUrl(location), locationId,
						new Response.Listener<LocationModel[]>() {
							@Override
							public void onResponse(LocationModel[] locationModels)
							{
								List<LocationModel> data = new ArrayList<LocationModel>(Arrays.asList(locationModels));
								locationModel = Utils.getCurrentLocationModelFromList(data);
								refreshPager(false, mPager.getCurrentItem());
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error)
							{
								refreshPager(false, mPager.getCurrentItem());
							}
						}));
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.iconRemove:
				startSearch();
				break;

			case R.id.llShareTypeFacebook:

				// Tapping a selected network only deselects it; tapping an unselected one selects
				// it or starts a login.
				if (llShareTypeFacebook.isSelected())
				{
					llShareTypeFacebook.setSelected(false);
					ivFacebook.setAlpha(0.5f);
				} else
				{
					// Without stored Facebook data, login starts and a spinner replaces the icon.
					// The layout is selected only later, in facebookResponse, once the account
					// link request succeeds.
					if (!MyApplication.get().getPreferenceHelper().hasFacebookData())
					{
						getSocialActivity().startFacebookLogin();
						showLoading(ivFacebook, pbFacebook);
					} else
					{
						llShareTypeFacebook.setSelected(true);
						ivFacebook.setAlpha(1f);
					}
				}
				break;

			case R.id.llShareTypeTwitter:

				if (llShareTypeTwitter.isSelected())
				{
					llShareTypeTwitter.setSelected(false);
					ivTwitter.setAlpha(0.5f);
				} else
				{
					// Same flow as Facebook: the selection waits for twitterResponse after the
					// link request.
					if (!MyApplication.get().getPreferenceHelper().hasTwitterData())
					{
						getSocialActivity().startTwitterLogin();
						showLoading(ivTwitter, pbTwitter);
					} else
					{
						llShareTypeTwitter.setSelected(true);
						ivTwitter.setAlpha(1f);
					}
				}
				break;

			case R.id.llShareTypeMore:
				shareMore();
				break;

			case R.id.ivShare:
				// Builds the tracking label. With both networks selected it reads "facebook
				// twitter " with a trailing space; with none it is empty, giving "... via ".
				String shareClients = "";
				if (llShareTypeFacebook.isSelected())
				{
					shareClients += "facebook ";
				}

				if (llShareTypeTwitter.isSelected())
				{
					shareClients += "twitter ";
				}

				// Names the page type shown at the current pager index, for click tracking.
				String typeOfObjectToShare = mAdapter.getCurrentTrackingTileName(mPager.getCurrentItem());
				MyApplication.get().trackClick("Sharing " + typeOfObjectToShare + " via " + shareClients);

				share();
				break;
			default:
				break;

		}
	}

	private void showLoading(final ImageView iv, final ProgressBar pb)
	{
		// Skips view changes once the activity is gone or finishing, since network callbacks can
		// arrive after that.
		if (getActivity() != null && !getActivity().isFinishing())
		{
			iv.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading(final ImageView iv, final ProgressBar pb)
	{
		if (getActivity() != null && !getActivity().isFinishing())
		{
			pb.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the image, then routes by user state. The bitmap is stored as DataHelper's cropped
	 * bitmap before any branch, so it is stored even when login or the display-name dialog
	 * interrupts the share.
	 */
	private void share()
	{
		// without an alert image, capture the current pager page
		if (imageUrl == null)
		{
			bitmap = getCurrentPageBitmap();
		}

		DataHelper.getInstance().setCroppedBitmap(bitmap);

		UserProfileModel user = MyApplication.get().getUserProfile();

		// No profile opens login. A profile with a display name follows the message-center switch.
		// Otherwise the display-name dialog opens, and sendDisplayName resumes the same switch
		// choice after success.
		if (user == null)
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else if (user.hasDisplayName())
		{
			if (switchShareToMessageCenter.isChecked())
			{
				shareAlert();
			} else
			{
				shareSocial();
			}
		} else
		{
			showEnterDisplayNameDialog();
		}
	}

	private void showEnterDisplayNameDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_enter_display_name, null);
		final EditText et = (EditText) v.findViewById(R.id.et);

		builder.setView(v);
		builder.setCancelable(true);
		// The OK listener is left null here and replaced in onShow. An AlertDialog button set
		// through the builder always dismisses the dialog, while a listener set on the button
		// itself keeps it open when the name is rejected.
		builder.setPositiveButton(android.R.string.ok, null);

		dlgDisplayName = builder.create();
		dlgDisplayName.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog)
			{
				showKeyboard(et);

				Button b = dlgDisplayName.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						String name = et.getText().toString();

						// Only an exactly empty name is rejected; a name of spaces is sent to the
						// server.
						if (name.equals(""))
						{
							Toast.makeText(getActivity(), R.string.alert_error_no_display_name, Toast.LENGTH_LONG)
									.show();
						} else
						{
							showLoadingDialog();
							sendDisplayName(name);
						}
					}
				});
			}
		});

		dlgDisplayName.show();
	}

	/**
	 * Sends a profile PATCH with the new display name. On success it reloads the profile, stores
	 * it, dismisses the dialog and continues sharing by the switch. Any PATCH error is reported as
	 * a taken display name.
	 */
	private void sendDisplayName(String name)
	{
		PatchProfile req = new PatchProfile(new Response.Listener<MorecastResponse>() {
			@Override
			public void onResponse(MorecastResponse morecastResponse)
			{
				loadUserProfile(new Response.Listener<UserProfileModel>() {
					@Override
					public void onResponse(UserProfileModel userProfileModel)
					{
						MyApplication.get().setUserProfile(userProfileModel);
						hideLoadingDialog();

						if (dlgDisplayName != null && dlgDisplayName.isShowing())
						{
							dlgDisplayName.dismiss();
						}

						if (switchShareToMessageCenter.isChecked())
						{
							shareAlert();
						} else
						{
							shareSocial();
						}
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				hideLoadingDialog();

				if (getActivity() != null && !getActivity().isFinishing())
				{
					Toast.makeText(getActivity(), getString(R.string.alert_error_display_name_taken), Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		req.setDisplayName(name);
		MyApplication.get().getRequestQueue().add(req);
	}

	/**
	 * Only the error side is handled here: it hides the loading dialog and leaves the display-name
	 * dialog open. Success goes to the caller's listener.
	 */
	private void loadUserProfile(Response.Listener<UserProfileModel> respListener)
	{
		MyApplication.get().getRequestQueue().add(new GetUserProfile(respListener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				hideLoadingDialog();
			}
		}));
	}

	/**
	 * Compresses the bitmap to PNG, where the quality value 100 has no effect because PNG is
	 * lossless. It writes the bytes to external storage, or on any exception to the app's files
	 * directory, and sends the FileProvider URI through the system chooser along with the body and
	 * subject text.
	 */
	private void shareMore()
	{
		if (bitmap == null)
		{
			showToast(R.string.share_no_image_error);
		} else
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

			Uri fileUri = null;
			try
			{
				// write the image to external storage and share it through the file provider
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()))
				{
					// The file goes to the root of external storage, named after the morecast_caps
					// string plus ".png". Each share overwrites the same file.
					String image_path = Environment.getExternalStorageDirectory()
							+ File.separator + getString(R.string.morecast_caps) + ".png";

					cacheImageFile = new File(image_path);

					// The URI is made before the file is written. FileProvider throws
					// IllegalArgumentException for a path its configuration does not cover, which
					// leads to the internal fallback.
					fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.morecast_file_provider_authority), cacheImageFile);

					// output data
					if (fileUri == null)
					{
						throw new IOException("Could not write to External Storage Found");
					}
					cacheImageFile.createNewFile();
					FileOutputStream fo = new FileOutputStream(cacheImageFile);
					fo.write(bytes.toByteArray());
					fo.close();
				} else
				{
					throw new IOException("No External Storage Found");
				}

			} catch (Exception e)
			{
				e.printStackTrace();

				try
				{
					// fall back to the app's internal files directory
					cacheImageFileName = getString(R.string.morecast_caps) + ".png";
					cacheImageFile = new File(getActivity().getFilesDir(), cacheImageFileName);
					fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.morecast_file_provider_authority), cacheImageFile);

					// The internal copy stays private; the receiving app reads it through the
					// file provider URI.
					OutputStream outputStream = getActivity().openFileOutput(cacheImageFileName, Context.MODE_PRIVATE);
					outputStream.write(bytes.toByteArray());
					outputStream.close();
				} catch (Exception f)
				{
					// If the fallback throws before its URI is made, fileUri stays null and the
					// chooser gets only text and subject.
					f.printStackTrace();
				}
			}

			// Grants the receiving app read access to the content URI; without it, the app could
			// not open the image.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (fileUri != null)
			{
				shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			}

			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_more_body));
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_more_subject));

			getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
		}
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// remove the temporary share image
			if (cacheImageFile != null)
				cacheImageFile.delete();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Does nothing at all while DataHelper has no active location. Otherwise it checks, in order,
	 * for an image, non-blank text and at least one selected network, and shows the first failing
	 * check as a toast.
	 */
	private void shareSocial()
	{
		if (DataHelper.getInstance().getActiveLocation() != null)
		{
			if (bitmap == null)
			{
				showToast(R.string.share_no_image_error);
			} else if (etShare.getText().toString().trim().equals(""))
			{
				showToast(R.string.share_no_text_error);
			} else if (!isSocialNetworkSelected())
			{
				showToast(R.string.share_no_social_network_error);
			} else
			{
				startUpload(SHARE_ALERT_SOCIAL);
			}
		}
	}

	private boolean isSocialNetworkSelected()
	{
		return llShareTypeFacebook.isSelected() || llShareTypeTwitter.isSelected();
	}

	private void showToast(int resId)
	{
		Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Updates the remaining-character counter on every text change; the other two callbacks are
	 * not needed.
	 */
	private TextWatcher twShare = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			updateCounter(tvShareAvailableCharacter, s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	private void updateCounter(TextView v, CharSequence s)
	{
		// Blank when there is no text; otherwise 80 minus the length. The value is not clamped, so
		// 95 characters show -15.
		if (s == null || s.length() == 0)
		{
			v.setText("");
		} else
		{
			v.setText("" + (80 - s.length()));
		}
	}

	/**
	 * After a successful Facebook login, links the account on the server. facebookResponse and
	 * facebookError below decide the toggle state.
	 */
	@Override
	public void onFacebookDataReceived(LinkAccountModel data)
	{
		Utils.log("ShareFragment.onFacebookDataReceived", "id: " + data.getLinkId());
		MyApplication.get().getRequestQueue().add(new PatchProfileLinkAccountFacebook(data, facebookResponse, facebookError));
	}

	/**
	 * On a failed link, the icon is restored and the stored Facebook data is removed, so the next
	 * tap starts a new login. A 409 response with a body opens the login screen.
	 */
	Response.ErrorListener facebookError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError)
		{
			hideLoading(ivFacebook, pbFacebook);

			MyApplication.get().getPreferenceHelper().removeFacebookData();

			if (volleyError != null && volleyError.networkResponse != null
					&& volleyError.networkResponse.data != null)
			{
				if (volleyError.networkResponse.statusCode == 409)
				{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		}
	};

	/**
	 * Link succeeded: the Facebook option becomes selected at full alpha.
	 */
	Response.Listener<MorecastResponse> facebookResponse = new Response.Listener<MorecastResponse>() {
		@Override
		public void onResponse(MorecastResponse morecastResponse)
		{
			hideLoading(ivFacebook, pbFacebook);

			llShareTypeFacebook.setSelected(true);
			ivFacebook.setAlpha(1f);
		}
	};

	/**
	 * Login failed or was cancelled: only the spinner is removed, and the selection stays as it
	 * was.
	 */
	@Override
	public void onFacebookError()
	{
		hideLoading(ivFacebook, pbFacebook);
	}

	/**
	 * Google results do not affect this screen, so both callbacks are empty.
	 */
	@Override
	public void onGoogleDataReceived(LinkAccountModel data)
	{
	}

	@Override
	public void onGoogleError()
	{
	}

	/**
	 * Same linking flow as Facebook, using twitterResponse and twitterError.
	 */
	@Override
	public void onTwitterDataReceived(LinkAccountModel data)
	{
		Utils.log("ShareFragment.onTwitterDataReceived", "id: " + data.getLinkId());
		MyApplication.get().getRequestQueue().add(new PatchProfileLinkAccountTwitter(data, twitterResponse, twitterError));
	}

	Response.ErrorListener twitterError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError)
		{
			hideLoading(ivTwitter, pbTwitter);

			MyApplication.get().getPreferenceHelper().removeTwitterData();
			// Also clears the host activity's Twitter flag along with the stored data.
			getSocialActivity().hasTwitterData = false;
		}
	};

	Response.Listener<MorecastResponse> twitterResponse = new Response.Listener<MorecastResponse>() {
		@Override
		public void onResponse(MorecastResponse morecastResponse)
		{
			hideLoading(ivTwitter, pbTwitter);

			llShareTypeTwitter.setSelected(true);
			ivTwitter.setAlpha(1f);
		}
	};

	@Override
	public void onTwitterError()
	{
		hideLoading(ivTwitter, pbTwitter);
	}

	/**
	 * Temporary or missing users go to login. Without an alert id, a bitmap is required and
	 * SHARE_ALERT is sent. With a non-empty alert id, a selected network is required and
	 * SHARE_ALERT_SOCIAL is sent, even when no bitmap is set.
	 */
	private void shareAlert()
	{
		if (MyApplication.get().getUserProfile() == null || MyApplication.get().getUserProfile().isTemporary())
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else
		{
			if (mSharedAlertId == null && bitmap == null)
			{
				showToast(R.string.share_no_image_error);
			} else if (mSharedAlertId != null && !mSharedAlertId.equals("") && !isSocialNetworkSelected())
			{
				showToast(R.string.share_no_social_network_error);
			} else
			{
				if (mSharedAlertId != null && !mSharedAlertId.equals(""))
				{
					startUpload(SHARE_ALERT_SOCIAL);
				} else
				{
					startUpload(SHARE_ALERT);
				}
			}
		}
	}

	/**
	 * Prefers a non-empty display name. Otherwise it reverse-geocodes the model's coordinate and
	 * applies the result on the UI thread, but only if the activity is still alive.
	 */
	private void getActiveLocationName()
	{
		if (locationModel != null)
		{
			if (locationModel.getDisplayName() != null && !locationModel.getDisplayName().equals(""))
			{
				setLocationName(locationModel.getDisplayName());
			} else if (locationModel.getCoordinate() != null)
			{
				Utils.log("ShareFragment.getActiveLocationName.startGeoCoding");

				GeoCoderHelper.startGeoCoding(locationModel.getCoordinate().getLat(), locationModel.getCoordinate()
						.getLon(), 15f, new GeoCoderHelper.GeoCodeListener() {
					@Override
					public void onGeoCodeResult(final String name)
					{
						if (getActivity() != null && !getActivity().isFinishing())
						{
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run()
								{
									setLocationName(name);
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * Same geocoding step for the photo location stored in DataHelper; it is called after a
	 * cropped photo returns.
	 */
	private void getPhotoLocationName()
	{
		Location l = DataHelper.getInstance().getPhotoLocation();

		if (l != null)
		{
			Utils.log("ShareFragment.getActiveLocationName.startGeoCoding");

			GeoCoderHelper.startGeoCoding(l.getLatitude(), l.getLongitude(), 15f, new GeoCoderHelper.GeoCodeListener() {
				@Override
				public void onGeoCodeResult(final String name)
				{
					if (getActivity() != null && !getActivity().isFinishing())
					{
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								setLocationName(name);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Writes the name in bold after the share_location label, and stores it both in DataHelper and
	 * in currentLocationName, which is sent with the upload.
	 */
	private void setLocationName(String name)
	{
		etLocation.setText(Html.fromHtml(getString(R.string.share_location) + " <b>" + name + "</b>"));
		DataHelper.getInstance().setPhotoLocationName(name);
		currentLocationName = name;
	}

	/**
	 * Replaces the adapter with a new one for the current locationModel, then restores the given
	 * page index. isWeatherDataLoading is true while a download is still pending.
	 */
	private void refreshPager(boolean isWeatherDataLoading, int preselectedPage)
	{
		ShareItemPagerAdapter adapter = new ShareItemPagerAdapter(getFragmentManager(), locationModel,
				isWeatherDataLoading);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(preselectedPage);
	}

	/**
	 * Index 0 picks an existing photo and index 1 takes a new one. Cancelling finishes the
	 * activity, since this mode has no image without a choice.
	 */
	protected void showPictureSourceDialog()
	{
		if (getActivity() != null)
		{
			ArrayAdapter<String> dlgOptions = new ArrayAdapter<String>(getActivity(),
					android.R.layout.select_dialog_item);
			dlgOptions.add(getString(R.string.share_select_photo));
			dlgOptions.add(getString(R.string.share_take_photo));

			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
			dlgBuilder.setCancelable(true);
			dlgBuilder.setAdapter(dlgOptions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					startImageCropper(which == 1);
				}
			});

			dlgBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					getActivity().finish();
				}
			});

			dlgBuilder.show();
		}
	}

	/**
	 * Request code for the crop activity; the place search uses the literal code 4.
	 */
	public static final int REQUEST_CODE_CROP = 44;

	private void startImageCropper(boolean isTakePicture)
	{
		Intent i = new Intent(getActivity(), ImageCropActivity.class);
		i.putExtra("extra_is_take_picture", isTakePicture);
		startActivityForResult(i, REQUEST_CODE_CROP);
	}

	/**
	 * A successful crop shows the pager, takes the bitmap from DataHelper and resolves the photo
	 * location name. Weather is reloaded when a photo location exists. A search result (code 4)
	 * moves the share to that place. Any other case, including a cancelled crop, finishes the
	 * activity; a cancelled search leaves the screen unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Utils.log("On Activity Result", "" + requestCode);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CROP)
		{
			mPager.setVisibility(View.VISIBLE);
			bitmap = DataHelper.getInstance().getCroppedBitmap();
			getPhotoLocationName();
			Location location = DataHelper.getInstance().getPhotoLocation();
			if (location != null)
			{
				downloadWeatherData("", location);
				// Shows the pager in its loading state until downloadWeatherData rebuilds it with
				// the result.
				refreshPager(true, mPager.getCurrentItem());
			} else
			{
				refreshPager(false, mPager.getCurrentItem());
			}
		} else if (requestCode == 4)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// Assumes the search result intent carries extras.
				pinpointItem = ((PoiPinpointModel) data.getExtras().getParcelable("extra_search_item"));

				if (pinpointItem != null)
				{
					Location location = new Location("pinpoint");

					if (pinpointItem.getPinpointOrPoiCoordinate() != null)
					{
						location.setLatitude(pinpointItem.getPinpointOrPoiCoordinate().getLat());
						location.setLongitude(pinpointItem.getPinpointOrPoiCoordinate().getLon());
						downloadWeatherData("", location);
						refreshPager(true, mPager.getCurrentItem());
					} else
					{
						// Without coordinates, weather is requested by id, and only when the id is
						// non-empty.
						if (pinpointItem.getId() != null && !pinpointItem.getId().equals(""))
						{
							downloadWeatherData(pinpointItem.getId(), null);
							refreshPager(true, mPager.getCurrentItem());
						}
					}

					// The name is applied even when neither a coordinate nor an id allowed a
					// weather reload.
					setLocationName(pinpointItem.getDisplayName());
				}
			}
		} else
		{
			getActivity().finish();
		}
	}

	/**
	 * Opens the search in AddFavorite mode; the result returns to onActivityResult under request
	 * code 4.
	 */
	public void startSearch()
	{
		Intent i = new Intent(new Intent(getActivity(), SearchActivity.class));
		i.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
		startActivityForResult(i, 4);
	}

	/**
	 * Packs type, alert id, text, display name, location name, the optional coordinate and both
	 * network flags into the upload service intent. The image itself is not in the intent. Callers
	 * have already checked that a user profile exists. The activity finishes right after the
	 * service starts.
	 */
	private void startUpload(int shareType)
	{
		Intent intent = new Intent(getActivity(), MorecastShareUploadService.class);

		intent.putExtra(MorecastShareUploadService.SHARE_TYPE, shareType);
		intent.putExtra(MorecastShareUploadService.SHARE_ALERT_ID, mSharedAlertId);
		intent.putExtra(MorecastShareUploadService.SHARE_TEXT, etShare.getText().toString());
		intent.putExtra(MorecastShareUploadService.SHARE_USER_DISPLAY_NAME, MyApplication.get().getUserProfile()
				.getDisplayName());
		intent.putExtra(MorecastShareUploadService.SHARE_LOCATION_NAME, currentLocationName);
		// The coordinate is sent when the location model has one.
		if (locationModel.getCoordinate() != null)
		{
			intent.putExtra(MorecastShareUploadService.SHARE_COORDINATES, locationModel.getCoordinate()
					.getCoordinateString());
		}
		intent.putExtra(MorecastShareUploadService.SHARE_FACEBOOK_SELECTED, llShareTypeFacebook.isSelected());
		intent.putExtra(MorecastShareUploadService.SHARE_TWITTER_SELECTED, llShareTypeTwitter.isSelected());

		getActivity().startService(intent);

		getActivity().finish();
	}

	// Draws the currently visible pager page into a square preview bitmap
	protected Bitmap getCurrentPageBitmap()
	{
		// Finds the page view tagged "page " plus the current index, for example "page 2". The
		// preview width is used for both sides, so the bitmap is square.
		View v = mPager.findViewWithTag("page " + mPager.getCurrentItem());

		int width = getResources().getDimensionPixelSize(R.dimen.share_preview_width);
		int height = getResources().getDimensionPixelSize(R.dimen.share_preview_width);

		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);

		return b;
	}
}
