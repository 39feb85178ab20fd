/*
 * Lets the signed-in user edit their profile: display name, gender, birth date, avatar and cover
 * pictures, Facebook and Twitter links, account deletion and, in the registration-ending mode, a
 * double opt-in box that gates a continue button. Each edit goes to DataManager as a request.
 * Results come back as EventBus events, which the fragment receives only between onStart and
 * onStop, and most success events trigger a profile reload. The edit type, read from the arguments
 * in onCreateView, decides which sections are shown and so which view fields get assigned. The
 * shared suppressSwitchEvent flag lets code reset a switch without onCheckedChanged treating the
 * change as a user link or unlink.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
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

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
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

import app.api.DataManager;
import analytics.AnalyticsTracker;
import session.UserSession;

import event.DeleteUserProfileSuccessEvent;
import event.FacebookLinkedEvent;
import event.FacebookUnlinkedEvent;
import event.PatchLinkTwitterSuccessEvent;
import event.PatchProfileSuccessEvent;
import event.PatchUnlinkTwitterSuccessEvent;
import event.PatchUserPicturesSuccessEvent;
import event.UserProfileUpdatedEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends BaseFragment implements SocialNetworkHelperActivity.SocialNetworkHelperListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, CompoundButton.OnCheckedChangeListener {

    //
    // Static
    //

    public static EditProfileFragment newInstance(EditProfileActivity.EditProfileType editType) {
        // Stores the edit type under the same key that onCreateView reads back; a fragment built
        // without this factory falls back to the Normal type.
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_edit_profile_type", editType);
        fragment.setArguments(args);
        return fragment;
    }

    //
    // Members
    //

    private EditText displayNameInput;

    private TextView birthDateText;

    private CheckBox maleCheck;

    private CheckBox femaleCheck;

    private Switch facebookSwitch;

    private Switch twitterSwitch;

    private View avatarView;

    private View coverView;

    private View accountSection;

    private View socialSection;

    private View marketingSection;

    private View continueView;

    private View registrationFooter;

    private CheckBox doubleOptInCheck;

    private TextView privacyLink;

    /**
     * Stays null until the opt-in box fires onCheckedChanged, then holds the string "true" or
     * "false"; patchProfile sends it as it is, so null goes out until then.
     */
    private String doubleOptInValue = null;

    /**
     * Set only by onUserProfileUpdatedSuccess and never reset to false; isUserProfileLoaded
     * exposes it.
     */
    private boolean userProfileLoaded;

    /**
     * Kept as Normal when the arguments lack the edit type key.
     */
    private EditProfileActivity.EditProfileType editType = EditProfileActivity.EditProfileType.Normal;

    /**
     * Only the next onCheckedChanged call reads and clears it, whichever button fired that call.
     */
    private boolean suppressSwitchEvent; // set when a switch is reset programmatically, so its change event is ignored once

    private Button deleteAccountButton;

    /**
     * Assigned only in onCreateView, so the link checks in onCheckedChanged and the unlink dialog
     * use this object, while hasUnsavedChanges reads the session's profile again on each call.
     */
    private UserProfileModel userProfile;


    // ************************************************************
    // Lifecycle
    // ************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // get args
        Bundle extra = getArguments();
        // The key may be absent, in which case the field initializer's Normal type stays.
        if (extra != null && extra.containsKey("extra_edit_profile_type")) {
            editType = (EditProfileActivity.EditProfileType) extra.getSerializable("extra_edit_profile_type");
        }

        AnalyticsTracker.getInstance().trackScreen("Edit Profile");

        userProfile = UserSession.getInstance().getUserProfile();
        // Without a session profile the screen closes at once and the bare inflated view is
        // returned before any view field is assigned, so those fields stay null.
        if (userProfile == null) {
            getActivity().finish();
            return rootView;
        }

        View profileName = rootView.findViewById(R.id.editProfileName);

        // show name section only if we have a name or email
        if ((userProfile.getName() == null || userProfile.getName().length() < 1)
                && (userProfile.getEmail() == null || userProfile.getEmail().length() < 1)) {
            // The row is hidden only when name and email are both null or empty; either one alone
            // keeps it visible.
            profileName.setVisibility(View.GONE);
        }

        TextView nameTitle = profileName.findViewById(R.id.title);
        nameTitle.setText(getStringById(R.string.profile_general_name));

        TextView nameText = profileName.findViewById(R.id.text);
        nameText.setText(userProfile.getName() != null && userProfile.getName().length() >= 1 ? userProfile.getName() : userProfile.getEmail());

        View editDisplayName = rootView.findViewById(R.id.editDisplayName);

        // display name
        TextView displayNameTitle = editDisplayName.findViewById(R.id.title);
        displayNameTitle.setText(getStringById(R.string.profile_general_displayname));
        displayNameInput = editDisplayName.findViewById(R.id.displayNameInput);
        // Caps typed input at 25 characters; text set in code also passes through this filter.
        displayNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        displayNameInput.setText(userProfile.getDisplayName() != null ? userProfile.getDisplayName() : "");
        displayNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves. Returning false leaves the event unconsumed, so the
                // editor's default handling for the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The alphanumeric-or-underscore check runs only on this path; gender, date
                    // and opt-in patches send whatever text the field holds.
                    if (CommonUtils.isAlphanumericOrUnderscore(displayNameInput.getText().toString())) {
                        showProgressDialog();
                        patchProfile();
                    } else {
                        Toast.makeText(getContext(), R.string.profile_general_displayname_error, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // avatar
        avatarView = rootView.findViewById(R.id.cellAvatar);
        avatarView.setOnClickListener(this);

        // cover
        coverView = rootView.findViewById(R.id.cellCover);
        coverView.setOnClickListener(this);

        // birth date
        View birthDateSection = rootView.findViewById(R.id.editBirthDate);
        TextView birthDateTitle = birthDateSection.findViewById(R.id.title);
        birthDateTitle.setText(getStringById(R.string.profile_general_birthdate));
        birthDateText = birthDateSection.findViewById(R.id.text);
        // Shows "-" when the profile has no birth date; getBirthDateString treats that exact text
        // as "no date".
        birthDateText.setText(formatBirthDate(userProfile.getBirthDate()));
        birthDateSection.setOnClickListener(this);

        // gender
        maleCheck = rootView.findViewById(R.id.checkboxMale);
        femaleCheck = rootView.findViewById(R.id.checkboxFemale);

        // Runs before the gender listeners are attached, so restoring the saved gender sends no
        // patch. Any non-null value other than "m" or "M" checks the female box.
        if (userProfile.getGender() != null) {
            if (userProfile.getGender().equalsIgnoreCase("m")) {
                maleCheck.setChecked(true);
            } else {
                femaleCheck.setChecked(true);
            }
        }

        // Registration
        accountSection = rootView.findViewById(R.id.accountSection);
        socialSection = rootView.findViewById(R.id.socialSection);
        marketingSection = rootView.findViewById(R.id.marketingSection);
        continueView = rootView.findViewById(R.id.continueButton);
        registrationFooter = rootView.findViewById(R.id.footer);
        doubleOptInCheck = rootView.findViewById(R.id.checkboxDoubleOptIn);
        privacyLink = rootView.findViewById(R.id.privacyLink);

        // In this mode the Facebook and Twitter switches and the delete button are never looked
        // up, so those fields stay null; only the continue button, opt-in box and privacy link get
        // click or change listeners.
        if (isRegistrationEnding()) {
            accountSection.setVisibility(View.GONE);
            marketingSection.setVisibility(View.GONE);

            continueView.setOnClickListener(this);
            doubleOptInCheck.setOnCheckedChangeListener(this);
            privacyLink.setOnClickListener(this);

            // The listener is attached first, so if this call changes the box's state it fires
            // onCheckedChanged, which sets doubleOptInValue and sends a patch.
            doubleOptInCheck.setChecked(userProfile.isDoubleOptIn());
            // Called directly as well, because setChecked fires no event when the state does not
            // change, and the continue button still needs its enabled state and alpha.
            updateDoubleOptInDependents();

        } else {
            // Normal editing mode: the registration-only views are hidden and the social switches
            // and delete button are wired instead.
            socialSection.setVisibility(View.GONE);
            continueView.setVisibility(View.GONE);
            registrationFooter.setVisibility(View.GONE);

            // Facebook
            View facebookLinkSection = rootView.findViewById(R.id.editFacebookLink);
            TextView facebookSectionTitle = facebookLinkSection.findViewById(R.id.title);
            facebookSectionTitle.setText(getStringById(R.string.profile_general_facebooklink));
            ImageView facebookLogo = facebookLinkSection.findViewById(R.id.icon);
            facebookLogo.setImageResource(R.drawable.ic_facebook);
            facebookSwitch = facebookLinkSection.findViewById(R.id.switchLink);

            // Twitter
            View twitterLinkSection = rootView.findViewById(R.id.editTwitterLink);
            TextView twitterSectionTitle = twitterLinkSection.findViewById(R.id.title);
            twitterSectionTitle.setText(getStringById(R.string.profile_general_twitterlink));
            ImageView twitterLogo = twitterLinkSection.findViewById(R.id.icon);
            twitterLogo.setImageResource(R.drawable.ic_twitter);
            twitterSwitch = twitterLinkSection.findViewById(R.id.switchLink);

            // Set before the listeners are attached, so restoring the current link state starts no
            // login and no unlink.
            facebookSwitch.setChecked(userProfile.isLinkedToFacebook());
            twitterSwitch.setChecked(userProfile.isLinkedToTwitter());

            // give each switch its section's id, so that onCheckedChanged can tell them apart
            facebookSwitch.setId(R.id.editFacebookLink);
            twitterSwitch.setId(R.id.editTwitterLink);

            facebookSwitch.setOnCheckedChangeListener(this);
            twitterSwitch.setOnCheckedChangeListener(this);

            // delete
            deleteAccountButton = rootView.findViewById(R.id.deleteAccountButton);
            deleteAccountButton.setOnClickListener(this);
        }

        // Gender listeners are attached last and in both modes, so the initial setChecked calls
        // above stay silent.
        maleCheck.setOnCheckedChangeListener(this);
        femaleCheck.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        // Registered only while started; events posted while the fragment is stopped are not
        // delivered to these handlers.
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
        // Registers for social login results through the host activity; the cast fails with a
        // ClassCastException if the host is not a SocialNetworkHelperActivity.
        getHelperActivity().addListener(this);
    }

    // ************************************************************
    // Public methods
    // ************************************************************

    public boolean isUserProfileLoaded() {
        return userProfileLoaded;
    }

    public boolean isRegistrationEnding() {
        return editType == EditProfileActivity.EditProfileType.RegistrationEnding;
    }

    public void patchProfile() {
        // Sends the current display name, gender ("M", "F" or null), birth date string (or null
        // for "-") and opt-in value, with null for every other argument. The progress dialog is
        // not shown here; callers that want one show it first.
        DataManager.getInstance().updateUserProfile(null, null, null, null, null, getDisplayNameInput(), getGenderValue(), getBirthDateString(), null, null, doubleOptInValue, null);
    }

    /**
     * Check if the user has modified and not yet saved fields
     *
     * @return true if the user has fields modified and not saved
     */
    public boolean hasUnsavedChanges() {
        // Compares against the session's current profile; without one, nothing counts as unsaved.
        UserProfileModel profileModel = UserSession.getInstance().getUserProfile();
        if (profileModel == null) {
            return false;
        }

        // An empty or null name input never counts as a change, even if it differs from the saved
        // name.
        if (profileModel.getDisplayName() == null && getDisplayNameInput() != null && !getDisplayNameInput().equals("")) {
            return true;
        } else if (profileModel.getDisplayName() != null && !profileModel.getDisplayName().equals(getDisplayNameInput()) && getDisplayNameInput() != null && !getDisplayNameInput().equals("")) {
            return true;
        }

        // With no saved gender, either checked box counts as a change; with a saved gender, only a
        // different non-null value does.
        if (profileModel.getGender() == null && (maleCheck.isChecked() || femaleCheck.isChecked())) {
            return true;
        } else if (profileModel.getGender() != null && getGenderValue() != null && !profileModel.getGender().equals(getGenderValue())) {
            return true;
        }

        if (profileModel.getBirthDate() == null && getBirthDateString() != null) {
            return true;
        } else if (profileModel.getBirthDate() != null && getBirthDateString() != null && !profileModel.getBirthDate().substring(0, 10).equals(getBirthDateString().substring(0, 10))) {
            return true;
        }

        return false;
    }

    public void uploadPictures(Bitmap avatarBitmap, Bitmap coverBitmap) {
        // Either bitmap may be null, so one picture can be sent without the other; the progress
        // dialog is closed by onPatchUserPicturesSuccess or by the PatchUserPictures branch of
        // onRequestFailed.
        showProgressDialog();
        DataManager.getInstance().uploadUserPictures(avatarBitmap, coverBitmap);
    }

    // ************************************************************
    // Private methods
    // ************************************************************

    private void saveProfile() {
        // Shows progress and asks DataManager to delete the user account; onDeleteUserProfile
        // handles success and the DeleteUserProfile branch of onRequestFailed handles failure.
        showProgressDialog();
        DataManager.getInstance().deleteUserAccount();
    }

    private String getBirthDateString() {
        // The "-" placeholder set by formatBirthDate means no date, so null is sent and
        // hasUnsavedChanges sees no birth date.
        if (birthDateText.getText().toString().equals("-")) {
            return null;
        }

        int[] parts = getBirthDateParts();

        // Only year, month and day are set; the time of day stays at the current UTC time but is
        // dropped by the date-only format. For example, parts {1990, 5, 4} give "1990-05-04
        // 00:00:00".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.YEAR, parts[0]);
        // Calendar months are 0-based while the parts hold a 1-based month, hence the minus one.
        calendar.set(Calendar.MONTH, parts[1] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, parts[2]);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        String birthDateString = df.format(new Date(calendar.getTimeInMillis())) + " 00:00:00";

        return birthDateString;
    }

    private int[] getBirthDateParts() {
        // Returns {year, 1-based month, day}. The initial values are returned unchanged when the
        // shown text does not parse.
        int[] ret = {1980, 0, 1};

        String dateString = birthDateText.getText().toString();

        // Parses with the device's short date format, the same one formatDate uses to write the
        // text, so a date written by formatDate reads back as the same day.
        SimpleDateFormat df = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(getActivity());
        Calendar tmpCal = Calendar.getInstance(TimeZone.getDefault());

        try {
            // The parsed date is read in the default time zone, matching the zone formatDate wrote
            // it in.
            tmpCal.setTime(df.parse(dateString));

            ret[2] = tmpCal.get(Calendar.DAY_OF_MONTH);
            ret[1] = tmpCal.get(Calendar.MONTH) + 1;
            ret[0] = tmpCal.get(Calendar.YEAR);

        } catch (Exception e) {
            // unparsable text keeps the default date
        }

        return ret;
    }

    private String formatDate(long milliseconds) {
        // Formats in the device's locale-dependent short date style and the default time zone;
        // this is the text that getBirthDateParts parses back.
        SimpleDateFormat df = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(getActivity());
        Date date = new Date(milliseconds);
        String dateText = df.format(date);
        return dateText;
    }

    private String formatBirthDate(String dateString) {
        if (dateString == null || dateString.equals("")) {
            return "-";
        }

        // The ISO string becomes epoch milliseconds and is shown in the device's date format.
        long time = CommonUtils.parseIsoDateToMillisSafe(dateString);
        return formatDate(time);
    }

    private String getDisplayNameInput() {
        // Null only while the input view has not been assigned; otherwise the raw text, which may
        // be empty.
        return (displayNameInput != null ? displayNameInput.getText().toString() : null);
    }

    private String getGenderValue() {
        // The male box is tested first, so it wins if both boxes are ever checked together.
        if (maleCheck.isChecked()) {
            return "M";
        } else if (femaleCheck.isChecked()) {
            return "F";
        }
        return null;
    }

    private SocialNetworkHelperActivity getHelperActivity() {
        return (SocialNetworkHelperActivity) getActivity();
    }

    // asks the server to remove the link to the given network
    private void linkAccount(String kind) {
        // Only the kind is filled in, the other model fields are empty strings; a kind other than
        // "facebook" or "twitter" sends nothing.
        LinkAccountModel model = new LinkAccountModel(kind, "", "", "");
        if (kind.equals("facebook")) {
            DataManager.getInstance().unlinkFacebookAccount(model);
        } else if (kind.equals("twitter")) {
            DataManager.getInstance().unlinkTwitterAccount(model);
        }
    }

    private void updateDoubleOptInDependents() {
        // The continue button is enabled and fully opaque only while the box is checked; otherwise
        // it is disabled and drawn at 0.2 alpha.
        continueView.setEnabled(doubleOptInCheck.isChecked());
        continueView.setAlpha(doubleOptInCheck.isChecked() ? 1.0f : 0.2f);
    }


    // ************************************************************
    // Actions, Handlers, Callbacks
    // ************************************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        CommonUtils.logInfo("On Activity Result", "" + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            // The cropped picture is taken from the shared DataHelper holder, not from the result
            // intent.
            Bitmap bitmap = DataHelper.getInstance().getMapBitmap();
            // Request code 55 is the avatar request and 66 the cover request, as started in
            // showPictureDialog; any other code is ignored.
            if (requestCode == 55) {
                uploadPictures(bitmap, null);
            }
            if (requestCode == 66) {
                uploadPictures(null, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view wired in only one mode: the delete button in Normal, the
        // continue button and privacy link in registration ending.
        switch (v.getId()) {

            case R.id.deleteAccountButton:
                showDeleteAccountDialog();
                break;

            case R.id.editBirthDate:
                showBirthDatePicker();
                break;

            case R.id.cellAvatar:
                showPictureDialog(true);
                break;

            case R.id.cellCover:
                showPictureDialog(false);
                break;

            case R.id.continueButton:
                // Checked again here, although the button is also disabled while the box is
                // unchecked.
                if (doubleOptInCheck.isChecked()) {
                    getActivity().finish();
                }
                break;

            case R.id.privacyLink:
                CommonUtils.openPrivacyPolicyPdf(getActivity());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // male and female exclude each other, and one of them always stays checked
        switch (compoundButton.getId()) {
            case R.id.checkboxFemale:
                if (b == true) {
                    maleCheck.setChecked(false);
                } else {
                    if (!maleCheck.isChecked()) {
                        femaleCheck.setChecked(true);
                        return; // the re-check calls this listener again, which patches the profile
                    }
                }

                // The patch picks up the new gender through getGenderValue.
                patchProfile();
                break;

            case R.id.checkboxMale:
                if (b == true) {
                    femaleCheck.setChecked(false);
                } else {
                    if (!femaleCheck.isChecked()) {
                        maleCheck.setChecked(true);
                        return; // the re-check calls this listener again, which patches the profile
                    }
                }

                patchProfile();
                break;

            case R.id.checkboxDoubleOptIn:
                // Stored as a string, because patchProfile passes it through as a text value.
                doubleOptInValue = doubleOptInCheck.isChecked() ? "true" : "false";
                updateDoubleOptInDependents();
                patchProfile();
                break;

            default:
                break;
        }

        // ignore Facebook or Twitter event
        if (suppressSwitchEvent == true) {
            // Gender and opt-in events also reach this point; the second switch below has no case
            // for them.
            suppressSwitchEvent = false;
            return;
        }

        switch (compoundButton.getId()) {
            // Checking starts the Facebook login in the helper activity, whose result arrives in
            // onFacebookLinkRequested or onFacebookLinkError.
            case R.id.editFacebookLink: {
                if (b == true) {
                    getHelperActivity().startFacebookLogin();
                } else {
                    // When neither Twitter nor Google is linked in the stored profile, the user
                    // must confirm through the dialog instead of being unlinked at once.
                    if (!userProfile.isLinkedToTwitter() && !userProfile.isLinkedToGoogle()) {
                        showUnlinkConfirmDialog();
                    } else {
                        // Refreshes the navigation's Facebook state, then sends the unlink
                        // request; success arrives as FacebookUnlinkedEvent.
                        MyApplication.getInstance().getNavigation().updateFacebookState();
                        linkAccount("facebook");
                    }
                }
                break;
            }

            case R.id.editTwitterLink: {
                if (b == true) {
                    // Checking starts the Twitter login, whose result arrives in
                    // onTwitterLinkRequested or onTwitterLinkError.
                    getHelperActivity().startTwitterLogin();
                } else {
                    if (!userProfile.isLinkedToFacebook() && !userProfile.isLinkedToGoogle()) {
                        showUnlinkConfirmDialog();
                    } else {
                        MyApplication.getInstance().getNavigation().updateTwitterState();
                        // Besides the navigation refresh, the helper activity is told Twitter is
                        // no longer linked before the unlink request goes out.
                        getHelperActivity().updateTwitterLinkState(false);
                        linkAccount("twitter");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is 0-based and goes straight into Calendar; the date is shown in the
        // device format, and patchProfile parses it back through getBirthDateString.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(year, month, day);
        birthDateText.setText(formatDate(calendar.getTimeInMillis()));
        patchProfile();
    }

    @Override
    public void onFacebookLinkError() {
        // The flag is set only if the switch is checked, because setChecked(false) fires the
        // listener only when the state changes; a flag set with no event to clear it would swallow
        // the next real change.
        suppressSwitchEvent = facebookSwitch.isChecked();
        facebookSwitch.setChecked(false);
        showMessage(getStringById(R.string.all_errormessage));
        MyApplication.getInstance().getNavigation().updateFacebookState();
    }

    @Override
    public void onTwitterLinkError() {
        // Same pattern as the Facebook case, but with no error message; the helper activity is
        // also told Twitter is unlinked.
        suppressSwitchEvent = twitterSwitch.isChecked();
        twitterSwitch.setChecked(false);
        MyApplication.getInstance().getNavigation().updateTwitterState();
        getHelperActivity().updateTwitterLinkState(false);
    }

    @Override
    public void onFacebookLinkRequested(LinkAccountModel linkAccountModel) {
        // The helper activity supplies the filled link model after a successful login; success
        // arrives as FacebookLinkedEvent.
        DataManager.getInstance().linkFacebookAccount(linkAccountModel);
    }

    @Override
    public void onTwitterLinkRequested(LinkAccountModel linkAccountModel) {
        // Success arrives as PatchLinkTwitterSuccessEvent, failure in the
        // PatchProfileLinkAccountTwitter branch of onRequestFailed.
        DataManager.getInstance().linkTwitterAccount(linkAccountModel);
    }

    @Override
    public void onLinkAccountCancelled(LinkAccountModel linkAccountModel) {
    }

    @Override
    public void onSocialLinkFinished() {
    }

    // ************************************************************
    // Show Dialogs
    // ************************************************************

    protected void showDeleteAccountDialog() {
        // The negative button has no listener and only closes the dialog; the positive button runs
        // saveProfile, which requests account deletion.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(R.string.dialog_delete_account_text);
        alertDialog.setNegativeButton(R.string.dialog_delete_account_delete, null);
        alertDialog.setPositiveButton(R.string.dialog_delete_account_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveProfile();
            }
        });
        alertDialog.create().show();
    }

    protected void showUnlinkConfirmDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must pick a button and the switch state is always settled
        // one way or the other.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.profile_confirm_unlink);
        // Puts both switches back to the stored profile's link state. Each flag is set just before
        // its own setChecked call, and only if that call will fire the listener, which runs at
        // once and clears the flag.
        alertDialog.setNegativeButton(R.string.dialog_delete_account_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // reset switches
                suppressSwitchEvent = facebookSwitch.isChecked() != userProfile.isLinkedToFacebook();
                facebookSwitch.setChecked(userProfile.isLinkedToFacebook());
                suppressSwitchEvent = twitterSwitch.isChecked() != userProfile.isLinkedToTwitter();
                twitterSwitch.setChecked(userProfile.isLinkedToTwitter());
        }
        });
        // Clears local user data and leaves the rest of the unlink to the hosting
        // EditProfileActivity; the cast fails if the host is another activity type.
        alertDialog.setPositiveButton(R.string.dialog_delete_account_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // clear user data, such as snow reports etc. that is related to this account
                MyApplication.getInstance().clearUserData();

                ((EditProfileActivity) getActivity()).onUnlinkConfirmed();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Lets the user choose how to get a new avatar or cover picture
     */
    protected void showPictureDialog(final boolean isAvatarClicked) {
        // Two entries, so which is 0 or 1; the take-picture extra is true when the second entry is
        // chosen.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
        adapter.add(getStringById(R.string.user_profile_picture_dialog_take_picture));
        adapter.add(getStringById(R.string.user_profile_picture_dialog_galery_picture));

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(true);
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isAvatarClicked) {
                    Intent i = new Intent(getActivity(), ImageCropActivity.class);
                    // The avatar is cropped square (1:1) and requested with code 55, which
                    // onActivityResult uploads as the avatar.
                    i.putExtra("extra_aspect_ratio_x", 1);
                    i.putExtra("extra_aspect_ratio_y", 1);
                    i.putExtra("extra_is_take_picture", which == 1);
                    startActivityForResult(i, 55);

                } else {
                    Intent i = new Intent(getActivity(), ImageCropActivity.class);
                    // The cover is cropped at 15:7 and requested with code 66, which
                    // onActivityResult uploads as the cover.
                    i.putExtra("extra_aspect_ratio_x", 15);
                    i.putExtra("extra_aspect_ratio_y", 7);
                    i.putExtra("extra_is_take_picture", which == 1);
                    startActivityForResult(i, 66);
                }
            }
        });
        alertDialog.show();
    }

    private void showBirthDatePicker() {
        // The parts hold a 1-based month while DatePickerDialog expects a 0-based one, hence the
        // minus one.
        int[] birthDateParts = getBirthDateParts();
        (new DatePickerDialog(getActivity(), this, birthDateParts[0], birthDateParts[1] - 1, birthDateParts[2])).show();
    }

    // ************************************************************
    // Network
    // ************************************************************

    @Subscribe
    public void onDeleteUserProfile(DeleteUserProfileSuccessEvent event) {
        // After deletion, closes pending dialogs, clears local user data, closes this screen and
        // restarts the app.
        cancelPendingDialogs();
        MyApplication.getInstance().clearUserData();
        getActivity().finish();
        MyApplication.getInstance().restartApp();
    }

    @Subscribe
    public void onPatchUserPicturesSuccess(PatchUserPicturesSuccessEvent event) {
        CommonUtils.logDebug("PatchUserPictures success!");
        cancelPendingDialogs();
        // Guarded because the activity may already be gone or finishing when the event arrives.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onPatchProfileSuccess(PatchProfileSuccessEvent event) {
        CommonUtils.logDebug("PatchUserProfile success!");
        // Closes the progress dialog and requests a fresh copy of the profile from the server.
        cancelPendingDialogs();
        DataManager.getInstance().loadUserProfile();
    }

    @Subscribe
    public void onPatchProfileLinkAccountFacebookSuccess(FacebookLinkedEvent event) {
        // Reloads the profile so it includes the new Facebook link.
        DataManager.getInstance().loadUserProfile();
    }

    @Subscribe
    public void onPatchProfileLinkAccountTwitterSuccess(PatchLinkTwitterSuccessEvent event) {
        DataManager.getInstance().loadUserProfile();
    }

    @Subscribe
    public void onPatchProfileUnlinkAccountFacebookSuccess(FacebookUnlinkedEvent event) {
        // Also refreshes the navigation's Facebook state once the server has confirmed the unlink.
        DataManager.getInstance().loadUserProfile();
        MyApplication.getInstance().getNavigation().updateFacebookState();
    }

    @Subscribe
    public void onPatchProfileUnlinkAccountTwitterSuccess(PatchUnlinkTwitterSuccessEvent event) {
        // Also refreshes the navigation's Twitter state once the server has confirmed the unlink.
        DataManager.getInstance().loadUserProfile();
        MyApplication.getInstance().getNavigation().updateTwitterState();

    }

    @Subscribe
    public void onUserProfileUpdatedSuccess(UserProfileUpdatedEvent event) {
        // The loaded flag is set only while the activity is alive and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CommonUtils.logDebug("loadUserProfile done!");
            userProfileLoaded = true;
        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Dispatches on the failed request's class; each branch restores the UI state tied to that
        // request.
        if (event.getRequestClass().equals(GetUserProfile.class)) {
            CommonUtils.logDebug("Error loading User Profile");
            cancelPendingDialogs();

        } else if (event.getRequestClass().equals(PatchProfile.class)) {
            cancelPendingDialogs();
            // For a 409 with a body, the JSON "detail" field is shown as a toast; a body that is
            // not JSON is only logged. Other status codes just close the progress dialog.
            if (event.getStatusCode() == 409 && event.getResponseBody() != null) {
                try {
                    JSONObject obj = new JSONObject(event.getResponseBody());
                    String detail = obj.optString("detail");
                    if (detail != null) {
                        Toast.makeText(getActivity(), detail, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (event.getRequestClass().equals(PatchProfileLinkAccountFacebook.class)) {
            // A failed link request turns the switch off again. The flag keeps the listener from
            // following the unlink path for that network.
            suppressSwitchEvent = facebookSwitch.isChecked();
            facebookSwitch.setChecked(false);
            MyApplication.getInstance().getNavigation().updateFacebookState();
            if (event.getResponseBody() != null) {
                Toast.makeText(getActivity(), event.getResponseBody(), Toast.LENGTH_SHORT).show();
            }

        } else if (event.getRequestClass().equals(PatchProfileLinkAccountTwitter.class)) {
            // Same as the Facebook branch, plus telling the helper activity that Twitter is not
            // linked.
            suppressSwitchEvent = twitterSwitch.isChecked();
            twitterSwitch.setChecked(false);
            MyApplication.getInstance().getNavigation().updateTwitterState();
            getHelperActivity().updateTwitterLinkState(false);
            if (event.getResponseBody() != null) {
                Toast.makeText(getActivity(), event.getResponseBody(), Toast.LENGTH_SHORT).show();
            }

        } else if (event.getRequestClass().equals(PatchProfileUnlinkAccountFacebook.class)) {
            // A failed unlink turns the switch back on, with the flag set so the listener does not
            // start a new login.
            suppressSwitchEvent = true;
            facebookSwitch.setChecked(true);

        } else if (event.getRequestClass().equals(PatchProfileUnlinkAccountTwitter.class)) {
            suppressSwitchEvent = true;
            twitterSwitch.setChecked(true);

        } else if (event.getRequestClass().equals(DeleteUserProfile.class)) {
            // Logs the failure and shows the raw response body when there is one.
            CommonUtils.logMessage("Error deleting User Profile");
            if (event.getResponseBody() != null) {
                Toast.makeText(getActivity(), event.getResponseBody(), Toast.LENGTH_SHORT).show();
            }
        } else if (event.getRequestClass().equals(PatchUserPictures.class)) {
            // Closes the progress dialog and, if the activity is still alive, shows an error alert
            // whose OK button only dismisses it.
            cancelPendingDialogs();
            if (getActivity() != null && !getActivity().isFinishing()) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getActivity().getResources().getString(R.string.user_profile_picture_dialog_upload_picture_error_text));
                builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
            CommonUtils.logDebug("PatchUserPictures error!");
        }
    }
}
