/*
 * Lets the signed-in user edit their cached profile: display name, gender, birthday, profile and
 * cover pictures, linked Facebook and Twitter accounts, terms acceptance and account deletion.
 * onCreateView fills the widgets from DataProvider's profile and then attaches listeners, and each
 * edit sends a PatchProfile built from the current widget values through NetworkManager. Results
 * come back as EventBus events, which are received only between onStart and onStop; successes
 * reload the profile and failures undo the matching widget change. The boolean ignoreNextToggle is
 * shared between the failure handlers and onCheckedChanged so that a programmatic switch revert is
 * not treated as a user toggle.
 */
package com.solvivik.morecast.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteUserProfileSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchUserPicturesSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteUserProfile;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchUserPictures;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.SocialNetworkHelperActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click, date-set, checked-change and social-login listener for its own views, so
 * each callback routes on the view id.
 */
public class EditProfileFragment extends BaseFragment implements SocialNetworkHelperActivity.OnSocialNetworkResponseListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {

    public static final String EDIT_PROFILE_LOGGED_OUT = "edit_profile_logged_out";

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide whether
     * the cropped bitmap becomes the profile or the cover picture.
     */
    public static final int REQUEST_CODE_COVER_PIC = 66;
    public static final int REQUEST_CODE_PROFILE_PIC = 55;

    private EditText displayNameField;
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    private TextView birthdayView;
    private Switch facebookSwitch, twitterSwitch;
    private Button deleteAccountButton;
    private View editProfilePictureView;
    private View editCoverPictureView;
    private View additionalSettingsView;
    private View registerFinishTitleView;
    private View profileAccountTitleView;
    private View confirmButtonView;
    private View acceptTosContainerView;
    private CheckBox acceptTosCheckBox;
    private TextView acceptTosTextView;
    /**
     * Set once EventUserProfileUpdated arrives while the activity is alive; read by callers
     * through isPatchSuccessful().
     */
    private boolean patchSuccessful;
    /**
     * True while one programmatic setChecked on a social switch is pending, so that
     * onCheckedChanged skips the login or unlink it would otherwise start.
     */
    private boolean ignoreNextToggle;
    /**
     * Turns the birthday text back into the server format, or returns null when the field shows
     * "-" (no birthday). For example, a field reading 3/14/1990 in a US locale gives parts {1990,
     * 3, 14}, and the result is "1990-03-14 00:00:00".
     */
    private String getBirthDateForPatch() {
        String ret=null;
        if (birthdayView.getText().toString().equals("-")) return ret;
        int[] bd = getBirthDateParts();
        // Both the calendar and the formatter use UTC, so the set day is printed unchanged
        // whatever the device time zone and time of day.
        Calendar gc = Calendar.getInstance( TimeZone.getTimeZone("UTC") );
        gc.set(Calendar.YEAR,bd[0]);
        gc.set(Calendar.MONTH,bd[1] - 1);
        gc.set(Calendar.DAY_OF_MONTH,bd[2]);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        ret = sdf.format(new Date(gc.getTimeInMillis()));
        ret = ret + " 00:00:00";
        return ret;
    }
    /**
     * Stays null until the terms box is toggled, so earlier patches send no opt-in value;
     * afterwards it holds "true" or "false".
     */
    private String doubleOptInValue = null;
    /**
     * Defaults to Normal when the fragment is created without the argument that newInstance sets.
     */
    private EditProfileActivity.EditProfileType editProfileType = EditProfileActivity.EditProfileType.Normal;
    private UserProfileModel userProfile;

    /**
     * Parses the birthday text with the device's locale date format and returns {year, month 1-12,
     * day}. When the text cannot be parsed, such as "-", the exception is swallowed and the preset
     * values are returned.
     */
    private int[] getBirthDateParts() {
        int[] res = new int[3];
        res[0] = 1980;
        res[1] = 0;
        res[2] = 1;
        String input = birthdayView.getText().toString();
        Calendar gc = Calendar.getInstance( TimeZone.getDefault() );
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateFormat(this.getActivity());
        try {
            gc.setTime(sdf.parse(input));
            res[2] = gc.get(Calendar.DAY_OF_MONTH);
            res[1] = gc.get(Calendar.MONTH) + 1;
            res[0] = gc.get(Calendar.YEAR);
        } catch (Exception e) {
        }
        return res;
    }

    private void showBirthdayPicker() {
        int[] bd = getBirthDateParts();
        // DatePickerDialog expects a zero-based month, so one is subtracted from the 1-12 month
        // returned by getBirthDateParts.
        DatePickerDialog dpd = new DatePickerDialog(this.getActivity(), this, bd[0], bd[1] - 1, bd[2]);
        dpd.show();
    }

    /**
     * Uses the device's short date format, which is the same format getBirthDateParts parses, so
     * shown dates can be read back.
     */
    private String formatDate(long timeInMillis) {

        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(getActivity());
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * Converts the server birth date string to millis through Utils.getTimeFromLastUpdate and
     * shows it as a local date; null or empty shows "-", which getBirthDateForPatch treats as no
     * birthday.
     */
    private String formatBirthDate(String birthDate) {
        if (birthDate == null || birthDate.equals("")) {
            return "-";
        } else {
            return this.formatDate(Utils.getTimeFromLastUpdate(birthDate));
        }
    }

    private String getDisplayName() {
        return displayNameField.getText().toString();
    }

    /**
     * Returns "M" or "F" for whichever box is checked, and null when neither is; onCheckedChanged
     * keeps the boxes from both being checked.
     */
    private String getGenderCode() {
        String ret=null;
        if (maleCheckBox.isChecked()) {
            ret="M";
        } else if (femaleCheckBox.isChecked()) {
            ret="F";
        }
        return ret;
    }

    /**
     * The cast requires the hosting activity to be a SocialNetworkHelperActivity;
     * onActivityCreated depends on it to register this fragment for login callbacks.
     */
    private SocialNetworkHelperActivity getSocialNetworkHelper() {
        return (SocialNetworkHelperActivity) getActivity();
    }

    /**
     * Only the account type matters for an unlink, so the other model fields are empty. Any type
     * other than "facebook" or "twitter" sends nothing.
     */
    private void unlinkSocialAccount(String accountType) {
        LinkAccountModel linkAccountModel = new LinkAccountModel(accountType, "", "", "");
        if (accountType.equals("facebook")) {
            NetworkManager.get().patchProfileUnlinkAccountFacebook(linkAccountModel);
        } else if (accountType.equals("twitter")) {
            NetworkManager.get().patchProfileUnlinkAccountTwitter(linkAccountModel);
        }
    }

    /**
     * The profile type goes into the arguments bundle rather than a field, so it is still there
     * when the system recreates the fragment; onCreateView reads it back.
     */
    public static EditProfileFragment newInstance(EditProfileActivity.EditProfileType editProfileType) {
        EditProfileFragment fragment = new EditProfileFragment();

        Bundle args = new Bundle();
        args.putSerializable("extra_edit_profile_type", editProfileType);

        fragment.setArguments(args);

        return fragment;
    }

    public EditProfileFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setFragmentPaddingNewSearchBar();

        // Login results from startFacebookLogin and startTwitterLogin come back to this fragment
        // through the listener callbacks below.
        getSocialNetworkHelper().setSocialNetworkResponseListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log("On Activity Result", ""+requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // The cropped image is handed over through the DataHelper singleton, not through the
            // result intent, so data is not read here.
            Bitmap bitmap = DataHelper.getInstance().getCroppedBitmap();
            if(requestCode == REQUEST_CODE_PROFILE_PIC){
                patchUserProfilePictures(bitmap, null);
            }
            if(requestCode == REQUEST_CODE_COVER_PIC){
                patchUserProfilePictures(null, bitmap);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.cbGenderMale:
                if (isChecked) {
                    femaleCheckBox.setChecked(false);
                } else {
                    // One gender box always stays checked once one is set. Unchecking the only
                    // checked box re-checks it, which re-enters this listener with isChecked true and
                    // sends the patch from there.
                    if (!femaleCheckBox.isChecked()) {
                        maleCheckBox.setChecked(true);
                        return;
                    }
                }
                patchUserProfile();
                break;
            case R.id.cbGenderFemale:
                if (isChecked) {
                    maleCheckBox.setChecked(false);
                } else {
                    if (!maleCheckBox.isChecked()) {
                        femaleCheckBox.setChecked(true);
                        return;
                    }
                }
                patchUserProfile();
                break;
            // The opt-in value follows the box, the confirm button is re-enabled or dimmed, and
            // the new value is patched straight away.
            case R.id.cbAcceptTos:
                doubleOptInValue = acceptTosCheckBox.isChecked() ? "true" : "false";
                updateConfirmButtonState();
                patchUserProfile();
                break;
        }

        // A switch revert after a failed link or unlink sets this flag. The revert is consumed here
        // so it neither starts a login nor unlinks.
        if (ignoreNextToggle) {
            ignoreNextToggle = false;
            return;
        }

        // Only the two social switches match here; both got their container ids in onCreateView.
        switch (compoundButton.getId()) {
            case R.id.fragment_my_profile_facebook:
                if(isChecked) {
                    getSocialNetworkHelper().startFacebookLogin();
                }
                else {
                    // Facebook is unlinked only while Twitter or Google stays linked; with neither
                    // linked, the user is asked to log out instead and the switch is left off
                    // until they answer.
                    if(userProfile.isLinkedToTwitter() || userProfile.isLinkedToGoogle()) {
                        MyApplication.get().getPreferenceHelper().removeFacebookData();
                        unlinkSocialAccount("facebook");
                    }
                    else {
                        showLogoutDialog();
                    }
                }
                break;
            case R.id.fragment_my_profile_twitter:
                if(isChecked) {
                    getSocialNetworkHelper().startTwitterLogin();
                }
                else {
                    // Same rule as for Facebook: Twitter is unlinked only when Facebook or Google
                    // is still linked. Local Twitter data and the helper's flag are cleared before
                    // the request is sent.
                    if(userProfile.isLinkedToFacebook() || userProfile.isLinkedToGoogle()) {
                        MyApplication.get().getPreferenceHelper().removeTwitterData();
                        getSocialNetworkHelper().setHasTwitterData(false);
                        unlinkSocialAccount("twitter");
                    }
                    else {
                        showLogoutDialog();
                    }
                }
                break;
        }
    }

    /**
     * Not cancelable, so the user must choose and the switches cannot be left in an off state that
     * matches no server action.
     */
    protected void showLogoutDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.logout_question);

        dialogBuilder.setNegativeButton(R.string.dlg_no, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Listeners are detached while the switches are reset to the cached link state;
                // otherwise turning one back on would start a new login.
                facebookSwitch.setOnCheckedChangeListener(null);
                twitterSwitch.setOnCheckedChangeListener(null);
                facebookSwitch.setChecked(userProfile.isLinkedToFacebook());
                twitterSwitch.setChecked(userProfile.isLinkedToTwitter());
                facebookSwitch.setOnCheckedChangeListener(EditProfileFragment.this);
                twitterSwitch.setOnCheckedChangeListener(EditProfileFragment.this);
            }
        });
        dialogBuilder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Logs out first, then lets EditProfileActivity react to the logout.
                MyApplication.get().logout();
                ((EditProfileActivity) getActivity()).onLogout();
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_profile_birthday:
                showBirthdayPicker();
                break;
            case R.id.editProfilePicture:
                showPictureSourceDialog(true);
                break;
            case R.id.editCoverPicture:
                showPictureSourceDialog(false);
                break;
            // The confirm button only closes the screen once the terms are accepted;
            // updateConfirmButtonState also disables it until then.
            case R.id.confirmButton:
                if (acceptTosCheckBox.isChecked()) {
                    getActivity().finish();
                }
                break;
            case R.id.deleteAccountButton:
                showDeleteMyAccountDialog();
                break;
            case R.id.tvAcceptTos:
                Utils.openTos(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        Bundle args = getArguments();
        // With no argument, editProfileType keeps its Normal default.
        if(args != null && args.containsKey("extra_edit_profile_type")) {
            editProfileType = (EditProfileActivity.EditProfileType)args.getSerializable("extra_edit_profile_type");
        }

        TrackingManager.get().trackPage("Edit Profile");

        // Everything below reads the cached profile; without one the screen closes and the view is
        // returned unfilled, with no listeners attached.
        userProfile = DataProvider.get().getUserProfile();
        if(userProfile == null) {
            getActivity().finish();
            return rootView;
        }

        View profileView = rootView.findViewById(R.id.fragment_profile_name);
        // The account row is hidden only when both name and email are empty; otherwise it shows
        // the name, or the email when the name is empty.
        if((userProfile.getName() == null || userProfile.getName().length() < 1) && (userProfile.getEmail() == null || userProfile.getEmail().length() < 1)) {
            profileView.setVisibility(View.GONE);
        }

        TextView accountTitleTextView = (TextView) profileView.findViewById(R.id.view_element_tv_titel);
        accountTitleTextView.setText(getString(R.string.profile_username_email));

        TextView accountValueTextView = (TextView) profileView.findViewById(R.id.view_element_tv_value);
        accountValueTextView.setText(userProfile.getName() != null && userProfile.getName().length() >= 1 ? userProfile.getName() : userProfile.getEmail());

        View displayNameView = rootView.findViewById(R.id.fragment_profile_username);
        TextView titleTextView = (TextView) displayNameView.findViewById(R.id.view_element_tv_titel);
        titleTextView.setText(getString(R.string.profile_display_name));

        displayNameField = (EditText) displayNameView.findViewById(R.id.view_element_et_value);
        // Caps input at 25 characters; Utils.isUsernameValid decides validity when Done is
        // pressed.
        displayNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        displayNameField.setText(userProfile.getDisplayName() != null ? userProfile.getDisplayName() : "");
        displayNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action is handled. A valid name shows the loading dialog, which
                // onPatchProfileSuccess or the PatchProfile failure branch hides. Returning false
                // leaves the key event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    boolean isValid = Utils.isUsernameValid(displayNameField.getText().toString());
                    if (isValid) {
                        showLoadingDialog();
                        patchUserProfile();
                    } else {
                        Toast.makeText(getContext(), R.string.profile_error_display_name, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        editProfilePictureView = rootView.findViewById(R.id.editProfilePicture);
        editProfilePictureView.setOnClickListener(this);

        editCoverPictureView = rootView.findViewById(R.id.editCoverPicture);
        editCoverPictureView.setOnClickListener(this);

        View birthdayDetailsView = rootView.findViewById(R.id.fragment_profile_birthday);

        TextView birthdayTitleTextView = (TextView) birthdayDetailsView.findViewById(R.id.view_element_tv_titel);
        birthdayTitleTextView.setText(getString(R.string.profile_birthday));

        birthdayView = (TextView) birthdayDetailsView.findViewById(R.id.view_element_tv_value);
        birthdayView.setText(formatBirthDate(userProfile.getBirthDate()));
        birthdayDetailsView.setOnClickListener(this);

        maleCheckBox = (CheckBox) rootView.findViewById(R.id.cbGenderMale);
        femaleCheckBox = (CheckBox) rootView.findViewById(R.id.cbGenderFemale);

        // Any gender other than "m" (case-insensitive) checks the female box. No listener is
        // attached yet, so this setup does not send a patch.
        if(userProfile.getGender() != null) {
            if(userProfile.getGender().equalsIgnoreCase("m")) {
                maleCheckBox.setChecked(true);
            }
            else {
                femaleCheckBox.setChecked(true);
            }
        }

        additionalSettingsView = rootView.findViewById(R.id.additionalSettings);
        registerFinishTitleView = rootView.findViewById(R.id.registerFinishTitleMessage);
        profileAccountTitleView = rootView.findViewById(R.id.profileTitleAccount);

        confirmButtonView = rootView.findViewById(R.id.confirmButton);
        acceptTosContainerView = rootView.findViewById(R.id.acceptTosContainer);
        acceptTosCheckBox = (CheckBox) rootView.findViewById(R.id.cbAcceptTos);
        acceptTosTextView = (TextView) rootView.findViewById(R.id.tvAcceptTos);

        // At the end of registration the social, delete and extra settings are hidden and the
        // terms checkbox with its confirm button is shown. In Normal mode it is the other way
        // round. Because of this, facebookSwitch, twitterSwitch and deleteAccountButton are only
        // assigned in Normal mode.
        if(isRegEnding()) {

            additionalSettingsView.setVisibility(View.GONE);
            profileAccountTitleView.setVisibility(View.GONE);

            confirmButtonView.setOnClickListener(this);
            acceptTosCheckBox.setOnCheckedChangeListener(this);
            acceptTosTextView.setOnClickListener(this);

            acceptTosCheckBox.setChecked(userProfile.isDoubleOptIn());
            updateConfirmButtonState();
        }
        else {

            registerFinishTitleView.setVisibility(View.GONE);
            confirmButtonView.setVisibility(View.GONE);
            acceptTosContainerView.setVisibility(View.GONE);

            View facebookSettingView = rootView.findViewById(R.id.fragment_my_profile_facebook);
            TextView facebookTextView = (TextView) facebookSettingView.findViewById(R.id.view_element_tv_titel);
            facebookTextView.setText(getString(R.string.share_facebook));
            ImageView facebookIconImageView = (ImageView) facebookSettingView.findViewById(R.id.view_element_iv_icon);
            facebookIconImageView.setImageResource(R.drawable.edit_profile_social_fb);
            facebookSwitch = (Switch) facebookSettingView.findViewById(R.id.view_element_switch);

            View twitterSettingView = rootView.findViewById(R.id.fragment_my_profile_twitter);
            TextView twitterTextView = (TextView) twitterSettingView.findViewById(R.id.view_element_tv_titel);
            twitterTextView.setText(getString(R.string.share_twitter));
            ImageView twitterIconImageView = (ImageView) twitterSettingView.findViewById(R.id.view_element_iv_icon);
            twitterIconImageView.setImageResource(R.drawable.edit_profile_social_twitter);
            twitterSwitch = (Switch) twitterSettingView.findViewById(R.id.view_element_switch);

            // The initial state is set before listeners are attached so that restoring the linked
            // state does not start a login or unlink.
            facebookSwitch.setChecked(userProfile.isLinkedToFacebook());
            twitterSwitch.setChecked(userProfile.isLinkedToTwitter());

            // The switches take their container ids so that onCheckedChanged can tell them apart;
            // both use the same inner switch id in the layout.
            facebookSwitch.setId(R.id.fragment_my_profile_facebook);
            twitterSwitch.setId(R.id.fragment_my_profile_twitter);

            facebookSwitch.setOnCheckedChangeListener(this);
            twitterSwitch.setOnCheckedChangeListener(this);

            deleteAccountButton = (Button)rootView.findViewById(R.id.deleteAccountButton);
            deleteAccountButton.setOnClickListener(this);
        }

        // The gender listeners are attached last, after the initial check state is set above, so
        // opening the screen sends no patch.
        maleCheckBox.setOnCheckedChangeListener(this);
        femaleCheckBox.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picked day is set on a local calendar and shown with the local date format;
        // getBirthDateParts() reads it back from that text.
        Calendar gc = Calendar.getInstance();
        gc.set(year, monthOfYear, dayOfMonth);
        birthdayView.setText(formatDate(gc.getTimeInMillis()));
        patchUserProfile();
    }

    /**
     * After the account is deleted the app logs out, closes this screen and broadcasts a reload
     * for the rest of the app.
     */
    @Subscribe
    public void onDeleteUserProfile(EventDeleteUserProfileSuccess success) {

        hideLoadingDialog();
        MyApplication.get().logout();
        getActivity().finish();

        MyApplication.get().sendReloadHSBroadcast();
    }

    @Override
    public void onGoogleDataReceived(LinkAccountModel linkAccountModel) {
    }

    @Override
    public void onGoogleError() {
    }

    /**
     * Login handed back a token; it is sent as a link patch, and success is handled by
     * onPatchProfileLinkAccountFacebookSuccess.
     */
    @Override
    public void onFacebookDataReceived(LinkAccountModel linkAccountModel) {
        NetworkManager.get().patchProfileLinkAccountFacebook(linkAccountModel);
    }

    @Override
    public void onFacebookError() {
        // setChecked only notifies the listener when the state actually changes, so the skip flag
        // is set only when the switch is on and will fire.
        ignoreNextToggle = facebookSwitch.isChecked();
        facebookSwitch.setChecked(false);
        showDialogWithOk(getString(R.string.login_error));
        MyApplication.get().getPreferenceHelper().removeFacebookData();
    }

    /**
     * A link or unlink success reloads the profile from the server so the cached link flags used
     * in onCheckedChanged are up to date.
     */
    @Subscribe
    public void onPatchProfileLinkAccountFacebookSuccess(EventPatchProfileLinkAccountFacebookSuccess success) {
        NetworkManager.get().loadUserProfile();
    }

    @Subscribe
    public void onPatchProfileLinkAccountTwitterSuccess(EventPatchProfileLinkAccountTwitterSuccess success) {
        NetworkManager.get().loadUserProfile();
    }

    @Subscribe
    public void onPatchProfileUnlinkAccountFacebookSuccess(EventPatchProfileUnlinkAccountFacebookSuccess success) {
        // Local Facebook data is cleared only after the server confirms the unlink.
        NetworkManager.get().loadUserProfile();
        MyApplication.get().getPreferenceHelper().removeFacebookData();
    }

    @Subscribe
    public void onPatchProfileUnlinkAccountTwitterSuccess(EventPatchProfileUnlinkAccountTwitterSuccess success) {
        NetworkManager.get().loadUserProfile();
        MyApplication.get().getPreferenceHelper().removeTwitterData();
    }

    @Subscribe
    public void onPatchProfileSuccess(EventPatchProfileSuccess success) {
        Utils.log("PatchUserProfile success!");
        hideLoadingDialog();
        NetworkManager.get().loadUserProfile();
    }

    /**
     * A successful picture upload closes the screen, but only if the activity is still there and
     * not already finishing.
     */
    @Subscribe
    public void onPatchUserPicturesSuccess(EventPatchUserPicturesSuccess success){
        Utils.log("PatchUserPictures success!");
        hideLoadingDialog();
        if(getActivity()!=null && !getActivity().isFinishing()){
            getActivity().finish();
        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {

        // Failures are matched on the request class that produced them; each branch undoes only
        // its own part of the UI.
        if(event.getRequestClass().equals(GetUserProfile.class)) {
            Utils.log("Error loading User Profile");
            hideLoadingDialog();
        }
        else if(event.getRequestClass().equals(PatchProfile.class)){
            hideLoadingDialog();
            // A 409 on a profile patch carries a JSON body whose "detail" text is shown as a
            // toast. Other status codes only hide the loading dialog.
            if(event.getStatusCode()==409){
                if(event.getMessage()!=null){
                    try {
                        JSONObject json=new JSONObject(event.getMessage());
                        String msg=json.optString("detail");
                        if(msg!=null){
                            Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if(event.getRequestClass().equals(PatchProfileLinkAccountFacebook.class)) {
            // A failed link turns the switch back off. The flag is set only if that call will
            // really fire, for the same reason as in onFacebookError.
            ignoreNextToggle = facebookSwitch.isChecked();
            facebookSwitch.setChecked(false);
            MyApplication.get().getPreferenceHelper().removeFacebookData();
            if(event.getMessage() != null) {
                Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else if(event.getRequestClass().equals(PatchProfileLinkAccountTwitter.class)) {
            ignoreNextToggle = twitterSwitch.isChecked();
            twitterSwitch.setChecked(false);
            MyApplication.get().getPreferenceHelper().removeTwitterData();
            getSocialNetworkHelper().setHasTwitterData(false);
            if(event.getMessage() != null) {
                Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else if(event.getRequestClass().equals(PatchProfileUnlinkAccountFacebook.class)) {
            // A failed unlink means the user had just turned the switch off, so turning it back on
            // always fires the listener; the flag is set unconditionally.
            ignoreNextToggle = true;
            facebookSwitch.setChecked(true);
        }
        else if(event.getRequestClass().equals(PatchProfileUnlinkAccountTwitter.class)) {
            ignoreNextToggle = true;
            twitterSwitch.setChecked(true);
        }
        else if(event.getRequestClass().equals(DeleteUserProfile.class)) {
            Utils.logError("Error deleting User Profile");
            hideLoadingDialog();
            if(event.getMessage() != null) {
                Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        else if(event.getRequestClass().equals(PatchUserPictures.class)) {
            hideLoadingDialog();
            if(getActivity()!=null && !getActivity().isFinishing()){
                new AlertDialog.Builder(getActivity())
                        .setMessage(getActivity().getResources().getString(R.string.user_pic_update_failure))
                        .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
            Utils.log("PatchUserPictures error!");
        }
    }

    @Override
    public void onStart() {
        // The subscriptions last only while the fragment is started; events posted while it is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onTwitterDataReceived(LinkAccountModel linkAccountModel) {
        NetworkManager.get().patchProfileLinkAccountTwitter(linkAccountModel);
    }

    /**
     * Same undo as for a Facebook error, without the error dialog: the switch goes off, and stored
     * Twitter data and the helper's flag are cleared.
     */
    @Override
    public void onTwitterError() {
        ignoreNextToggle = twitterSwitch.isChecked();
        twitterSwitch.setChecked(false);
        MyApplication.get().getPreferenceHelper().removeTwitterData();
        getSocialNetworkHelper().setHasTwitterData(false);
    }

    /**
     * Posted after loadUserProfile finishes; it marks the patch as done only while the screen is
     * still alive.
     */
    @Subscribe
    public void onUserProfileUpdatedSuccess(EventUserProfileUpdated event) {
        if(getActivity()!=null && !getActivity().isFinishing()){
            Utils.log("loadUserProfile done!");
            patchSuccessful=true;
        }
    }


    /**
     * Sends the whole editable state each time: display name, gender code, birthday string and
     * opt-in value from this screen, with null for every other argument. Each edit sends one
     * request.
     */
    public void patchUserProfile() {
        NetworkManager.get().patchProfile(null, null, null, null, null, getDisplayName(), getGenderCode(), getBirthDateForPatch(), null, null, doubleOptInValue, null);
    }
    /**
     * One of the two bitmaps is null, depending on which crop request returned.
     */
    public void patchUserProfilePictures(Bitmap profilePic, Bitmap coverPic) {
        showLoadingDialog();
        NetworkManager.get().patchUserPictures(profilePic, coverPic);
    }

    private void updateConfirmButtonState() {
        confirmButtonView.setEnabled(acceptTosCheckBox.isChecked());
        // An unaccepted state is shown at 0.2 alpha and full opacity once accepted.
        confirmButtonView.setAlpha((acceptTosCheckBox.isChecked()) ? 1.0f : 0.2f);
    }

    private void deleteAccount() {
        showLoadingDialog();
        NetworkManager.get().deleteUserProfile();
    }

    public boolean isPatchSuccessful() {
        return patchSuccessful;
    }

    public boolean isRegEnding() {
        return editProfileType == EditProfileActivity.EditProfileType.RegistrationEnding;
    }

    /**
     * Compares the current widgets with the cached profile. An empty display name never counts as
     * a change, and neither does clearing the gender. Birthdays are compared on their first ten
     * characters, the yyyy-MM-dd part, so "1990-03-14 00:00:00" matches a cached value starting
     * with "1990-03-14". Returns false when no profile is cached.
     */
    public boolean needsPatch(){
        UserProfileModel ups = DataProvider.get().getUserProfile();
        if(ups == null){return false;}

        if(ups.getDisplayName()==null && !getDisplayName().equals("")){ return true;}

        if(ups.getDisplayName()!=null && !ups.getDisplayName().equals(getDisplayName()) && !getDisplayName().equals("")){ return true; }

        if(ups.getGender() ==null && (maleCheckBox.isChecked() || femaleCheckBox.isChecked())){ return true;}
        if(ups.getGender()!=null && getGenderCode()!=null && !ups.getGender().equals(getGenderCode())){ return true; }

        if(ups.getBirthDate() ==null && getBirthDateForPatch()!=null){ return true;}
        if(ups.getBirthDate()!=null && getBirthDateForPatch()!=null && !ups.getBirthDate().substring(0,10).equals(getBirthDateForPatch().substring(0,10))){ return true; }

        return false;
    }

    protected void showDeleteMyAccountDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        dialogBuilder.setMessage(R.string.delete_my_account_question);
        // A null listener on No just closes the dialog; deletion runs only from Yes.
        dialogBuilder.setNegativeButton(R.string.dlg_no, null);
        dialogBuilder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteAccount();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * The first item picks an existing photo and the second takes a new one, so which == 1 asks
     * the crop screen to use the camera.
     */
    protected void showPictureSourceDialog(boolean isProfilePicture) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
        adapter.add(getString(R.string.share_select_photo));
        adapter.add(getString(R.string.share_take_photo));

        AlertDialog.Builder picturePickerDialog = new AlertDialog.Builder(getActivity());
        picturePickerDialog.setCancelable(true);
        picturePickerDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(isProfilePicture) {
                    Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                    // Profile pictures are cropped square (1:1) and cover pictures at 15:7; the
                    // request code tells onActivityResult which slot the result fills.
                    intent.putExtra("extra_aspect_ratio_x", 1);
                    intent.putExtra("extra_aspect_ratio_y", 1);
                    intent.putExtra("extra_is_take_picture", which == 1);
                    startActivityForResult(intent, REQUEST_CODE_PROFILE_PIC);
                }
                else {
                    Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                    intent.putExtra("extra_aspect_ratio_x", 15);
                    intent.putExtra("extra_aspect_ratio_y", 7);
                    intent.putExtra("extra_is_take_picture", which == 1);
                    startActivityForResult(intent, REQUEST_CODE_COVER_PIC);
                }
            }
        });
        picturePickerDialog.show();
    }

}
