/*
 * Runs the help center settings screen: seventeen title rows each expand one help section,
 * accordion style, so at most one section is open at a time. Two toggle rows switch
 * usage-statistics options on or off and store the choice in a UserProfileModel. A footer shows
 * the app version, the current server and a correlation ID. In hockey, debug or test builds,
 * tapping the footer opens a server picker that changes the NetworkManager server URL, logs out
 * and restarts the app. Every view field is bound in onCreateView, so onClick and hideAllSections
 * rely on that having run first.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.view.ToggleTextView;

/**
 * Serves as the single click listener for every tappable view it binds, dispatching by view ID in
 * onClick rather than using one listener per view.
 */
public class HelpCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tappable headers. helpTitleN opens helpSectionN, and the pairing is fixed by the matching
     * cases in onClick's two switches.
     */
    private TextView helpTitle1;
    private TextView helpTitle2;
    private TextView helpTitle3;
    private TextView helpTitle4;
    private TextView helpTitle5;
    private TextView helpTitle6;
    private TextView helpTitle7;
    private TextView helpTitle8;
    private TextView helpTitle9;
    private TextView helpTitle10;
    private TextView helpTitle11;
    private TextView helpTitle12;
    private TextView helpTitle13;
    private TextView helpTitle14;
    private TextView helpTitle15;
    private TextView helpTitle16;
    private TextView helpTitle17;

    /**
     * Collapsible bodies bound to the llTitleN layout IDs. Each is GONE unless its title was the
     * last one tapped.
     */
    private LinearLayout helpSection1;
    private LinearLayout helpSection2;
    private LinearLayout helpSection3;
    private LinearLayout helpSection4;
    private LinearLayout helpSection5;
    private LinearLayout helpSection6;
    private LinearLayout helpSection7;
    private LinearLayout helpSection8;
    private LinearLayout helpSection9;
    private LinearLayout helpSection10;
    private LinearLayout helpSection11;
    private LinearLayout helpSection12;
    private LinearLayout helpSection13;
    private LinearLayout helpSection14;
    private LinearLayout helpSection15;
    private LinearLayout helpSection16;
    private LinearLayout helpSection17;

    /**
     * Whole rows receive the tap, so touching anywhere on the row advances the toggle inside it.
     */
    private LinearLayout googleAnalyticsRow;
    private LinearLayout zalviRiaRow;

    /**
     * Two-value toggles whose index 0 means on, as set up in onCreateView.
     */
    private ToggleTextView trackingToggle;
    private ToggleTextView zalviRiaToggle;
    /**
     * Footer views. They are tappable only in hockey, debug or test builds, where a tap opens the
     * server picker.
     */
    private TextView appVersionView;
    private TextView correlationIdView;

    /**
     * Order matters: currentServerLabel returns entries 0 and 1, and the picker maps tap positions
     * 0, 1 and 2 to these same labels.
     */
    private final String[] serverNames = {"Production", "EU DEV", "Add server manually"};


    /**
     * Builds the server label shown in the version footer by comparing NetworkManager's current
     * URL against its known constants.
     */
    private String currentServerLabel() {
        // Any of the three live URLs counts as the first entry, so all live regions show the same
        // label.
        if (NetworkManager.get().getServerUrl().equals(NetworkManager.URL_LIVE_EU)
                || NetworkManager.get().getServerUrl().equals(NetworkManager.URL_LIVE_AU)
                || NetworkManager.get().getServerUrl().equals(NetworkManager.URL_LIVE_US)) {
            return serverNames[0];
        }
        if (NetworkManager.get().getServerUrl().equals(NetworkManager.URL_US_DEV)) {
            return serverNames[1];
        }
        // "Custom" is not in serverNames. It covers any URL entered through showServerUrlDialog,
        // or anything else that matches none of the four constants.
        return "Custom";
    }

    /** The user's usage-statistics and survey choices, which the profile model keeps on the device. */
    private final UserProfileModel choices = new UserProfileModel();

    /**
     * Collapses every section. onCreateView calls it so the screen opens fully collapsed, and
     * onClick calls it before opening the tapped section, which keeps at most one section visible.
     */
    private void hideAllSections() {
        helpSection1.setVisibility(View.GONE);
        helpSection2.setVisibility(View.GONE);
        helpSection3.setVisibility(View.GONE);
        helpSection4.setVisibility(View.GONE);
        helpSection5.setVisibility(View.GONE);
        helpSection6.setVisibility(View.GONE);
        helpSection7.setVisibility(View.GONE);
        helpSection8.setVisibility(View.GONE);
        helpSection9.setVisibility(View.GONE);
        helpSection10.setVisibility(View.GONE);
        helpSection11.setVisibility(View.GONE);
        helpSection12.setVisibility(View.GONE);
        helpSection13.setVisibility(View.GONE);
        helpSection14.setVisibility(View.GONE);
        helpSection15.setVisibility(View.GONE);
        helpSection16.setVisibility(View.GONE);
        helpSection17.setVisibility(View.GONE);
    }

    /**
     * Creates the fragment with an empty arguments bundle. No options are passed in.
     */
    public static HelpCenterFragment newInstance() {
        HelpCenterFragment fragment = new HelpCenterFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass setup, once the activity exists; the padding itself is decided
        // by BaseFragment.
        setFragmentPaddingNewSearchBar();
    }

    /**
     * Handles all taps in two passes. The first switch handles the toggles and the footer, then
     * returns, or returns early when the tapped section is already open. Otherwise it falls
     * through to collapse everything, and the second switch opens the tapped section.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llGoogleAnalytics:
                trackingToggle.selectNext();
                // Reads the index after advancing, so the stored choice matches what the toggle
                // now shows. Index 0 is the on label, giving true.
                choices.setGoogleAnalytics(trackingToggle.getSelectedIdx() == 0);
                return;

            case R.id.llZalviRia:
                // Same pattern as the row above. The new index decides the stored choice, and 0
                // means on.
                zalviRiaToggle.selectNext();
                choices.setZalviRia(zalviRiaToggle.getSelectedIdx() == 0);
                return;

            // These listeners are only registered in hockey, debug or test builds, so in other
            // builds a tap never reaches this case.
            case R.id.tvAppVersion:
            case R.id.tvCorrelationId:
                showServerSelectDialog();
                return;

            // clicking the title of an already open section does nothing
            case R.id.tvTitle1:
                if (helpSection1.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle2:
                if (helpSection2.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle3:
                if (helpSection3.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle4:
                if (helpSection4.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle5:
                if (helpSection5.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle6:
                if (helpSection6.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle7:
                if (helpSection7.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle8:
                if (helpSection8.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle9:
                if (helpSection9.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle10:
                if (helpSection10.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle11:
                if (helpSection11.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle12:
                if (helpSection12.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle13:
                if (helpSection13.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle14:
                if (helpSection14.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle15:
                if (helpSection15.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle16:
                if (helpSection16.getVisibility() == View.VISIBLE) return;
                break;

            case R.id.tvTitle17:
                if (helpSection17.getVisibility() == View.VISIBLE) return;
                break;

        }

        // Reached only from a title tap on a closed section. Every other registered view returned
        // above.
        hideAllSections();

        // hideAllSections has just set every section to GONE, so each ternary below finds the
        // section gone and makes it VISIBLE. For example, tapping title 3 while section 5 is open
        // closes 5 and opens 3.
        switch (v.getId()) {
            case R.id.tvTitle1:
                helpSection1.setVisibility(helpSection1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle2:
                helpSection2.setVisibility(helpSection2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle3:
                helpSection3.setVisibility(helpSection3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle4:
                helpSection4.setVisibility(helpSection4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle5:
                helpSection5.setVisibility(helpSection5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle6:
                helpSection6.setVisibility(helpSection6.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle7:
                helpSection7.setVisibility(helpSection7.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle8:
                helpSection8.setVisibility(helpSection8.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle9:
                helpSection9.setVisibility(helpSection9.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle10:
                helpSection10.setVisibility(helpSection10.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle11:
                helpSection11.setVisibility(helpSection11.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle12:
                helpSection12.setVisibility(helpSection12.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle13:
                helpSection13.setVisibility(helpSection13.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle14:
                helpSection14.setVisibility(helpSection14.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle15:
                helpSection15.setVisibility(helpSection15.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle16:
                helpSection16.setVisibility(helpSection16.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tvTitle17:
                helpSection17.setVisibility(helpSection16.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without attaching to the container (false), leaving the fragment framework to
        // add the returned view.
        View rootView = inflater.inflate(R.layout.fragment_settings_help_center, container, false);

        helpTitle1 = (TextView) rootView.findViewById(R.id.tvTitle1);
        helpTitle2 = (TextView) rootView.findViewById(R.id.tvTitle2);
        helpTitle3 = (TextView) rootView.findViewById(R.id.tvTitle3);
        helpTitle4 = (TextView) rootView.findViewById(R.id.tvTitle4);
        helpTitle5 = (TextView) rootView.findViewById(R.id.tvTitle5);
        helpTitle6 = (TextView) rootView.findViewById(R.id.tvTitle6);
        helpTitle7 = (TextView) rootView.findViewById(R.id.tvTitle7);
        helpTitle8 = (TextView) rootView.findViewById(R.id.tvTitle8);
        helpTitle9 = (TextView) rootView.findViewById(R.id.tvTitle9);
        helpTitle10 = (TextView) rootView.findViewById(R.id.tvTitle10);
        helpTitle11 = (TextView) rootView.findViewById(R.id.tvTitle11);
        helpTitle12 = (TextView) rootView.findViewById(R.id.tvTitle12);
        helpTitle13 = (TextView) rootView.findViewById(R.id.tvTitle13);
        helpTitle14 = (TextView) rootView.findViewById(R.id.tvTitle14);
        helpTitle15 = (TextView) rootView.findViewById(R.id.tvTitle15);
        helpTitle16 = (TextView) rootView.findViewById(R.id.tvTitle16);
        helpTitle17 = (TextView) rootView.findViewById(R.id.tvTitle17);

        // The llTitleN IDs are the section bodies, not the headers. The headers are the tvTitleN
        // views above.
        helpSection1 = (LinearLayout) rootView.findViewById(R.id.llTitle1);
        helpSection2 = (LinearLayout) rootView.findViewById(R.id.llTitle2);
        helpSection3 = (LinearLayout) rootView.findViewById(R.id.llTitle3);
        helpSection4 = (LinearLayout) rootView.findViewById(R.id.llTitle4);
        helpSection5 = (LinearLayout) rootView.findViewById(R.id.llTitle5);
        helpSection6 = (LinearLayout) rootView.findViewById(R.id.llTitle6);
        helpSection7 = (LinearLayout) rootView.findViewById(R.id.llTitle7);
        helpSection8 = (LinearLayout) rootView.findViewById(R.id.llTitle8);
        helpSection9 = (LinearLayout) rootView.findViewById(R.id.llTitle9);
        helpSection10 = (LinearLayout) rootView.findViewById(R.id.llTitle10);
        helpSection11 = (LinearLayout) rootView.findViewById(R.id.llTitle11);
        helpSection12 = (LinearLayout) rootView.findViewById(R.id.llTitle12);
        helpSection13 = (LinearLayout) rootView.findViewById(R.id.llTitle13);
        helpSection14 = (LinearLayout) rootView.findViewById(R.id.llTitle14);
        helpSection15 = (LinearLayout) rootView.findViewById(R.id.llTitle15);
        helpSection16 = (LinearLayout) rootView.findViewById(R.id.llTitle16);
        helpSection17 = (LinearLayout) rootView.findViewById(R.id.llTitle17);

        // Every header shares this fragment as its listener, and onClick tells them apart by view
        // ID.
        helpTitle1.setOnClickListener(this);
        helpTitle2.setOnClickListener(this);
        helpTitle3.setOnClickListener(this);
        helpTitle4.setOnClickListener(this);
        helpTitle5.setOnClickListener(this);
        helpTitle6.setOnClickListener(this);
        helpTitle7.setOnClickListener(this);
        helpTitle8.setOnClickListener(this);
        helpTitle9.setOnClickListener(this);
        helpTitle10.setOnClickListener(this);
        helpTitle11.setOnClickListener(this);
        helpTitle12.setOnClickListener(this);
        helpTitle13.setOnClickListener(this);
        helpTitle14.setOnClickListener(this);
        helpTitle15.setOnClickListener(this);
        helpTitle16.setOnClickListener(this);
        helpTitle17.setOnClickListener(this);

        googleAnalyticsRow = (LinearLayout) rootView.findViewById(R.id.llGoogleAnalytics);
        zalviRiaRow = (LinearLayout) rootView.findViewById(R.id.llZalviRia);

        trackingToggle = (ToggleTextView) rootView.findViewById(R.id.ttvTracking);
        zalviRiaToggle = (ToggleTextView) rootView.findViewById(R.id.ttvZalviRia);
        // On (index 0) or off, as the user last chose; on until then.
        String[] onOff = {getString(R.string.tracking_on), getString(R.string.tracking_off)};
        // Seeds each toggle from the stored choice, so reopening the screen shows the last saved
        // state.
        trackingToggle.setValues(onOff, choices.isGoogleAnalytics() ? 0 : 1);
        zalviRiaToggle.setValues(onOff, choices.isZalviRia() ? 0 : 1);

        googleAnalyticsRow.setOnClickListener(this);
        zalviRiaRow.setOnClickListener(this);

        appVersionView = (TextView) rootView.findViewById(R.id.tvAppVersion);

        // Only these builds make the footer tappable, so release users cannot reach the server
        // picker.
        if (MyApplication.get().isHockeyBuild() || MyApplication.get().isDebugBuild() || MyApplication.get().isTestBuild()) {
            appVersionView.setOnClickListener(this);
        }

        correlationIdView = (TextView) rootView.findViewById(R.id.tvCorrelationId);
        if (MyApplication.get().isHockeyBuild() || MyApplication.get().isDebugBuild() || MyApplication.get().isTestBuild()) {
            correlationIdView.setOnClickListener(this);
        }

        // If the activity is detached, or the package lookup throws, the footer views keep
        // whatever text the layout gives them, and the exception is ignored.
        try {
            if (getActivity() != null) {
                // Looks up this app's own package with flags 0, which is enough to read
                // versionName and versionCode.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String text;
                // Debug builds also append the advertising gender and age, concatenated with no
                // separator between them.
                if (MyApplication.get().isDebugBuild()) {
                    text = "Version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ") - " +
                            "Server: " + currentServerLabel() + " - " + AdvertiseManager.getGender() + AdvertiseManager.getAge();
                } else {
                    // Yields text of the form "Version: <name> (<code>) - Server: <label>", with
                    // the label from currentServerLabel.
                    text = "Version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ") - " +
                            "Server: " + currentServerLabel();
                }

                appVersionView.setText(text);

                // Set inside the same guard as the version text, so it is also skipped when the
                // activity is null or the lookup fails.
                correlationIdView.setText(MyApplication.get().getCorrelationID());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Runs after all sections are bound, because hideAllSections touches every one of them.
        hideAllSections();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Lists the three serverNames entries. Picking a fixed server applies it at once; picking the
     * last entry opens the manual URL form instead.
     */
    protected void showServerSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Server:");

        // Uses the platform's simple dialog row layout, and rows appear in serverNames order, so
        // the position passed to the click handler is the array index.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);
        arrayAdapter.addAll(serverNames);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // An adapter item click dismisses the list dialog itself, so this handler only needs to
        // act on the choice.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 2 is "Add server manually". It neither logs out nor restarts here; that
                // happens only once the manual form is confirmed.
                if (which == 2) {
                    showServerUrlDialog();
                } else {
                    if (which == 0) {
                        // Production always means the EU live URL here, even though
                        // currentServerLabel also reports the AU and US live URLs as Production.
                        NetworkManager.get().setServerUrl(NetworkManager.URL_LIVE_EU);
                    } else if (which == 1) {
                        NetworkManager.get().setServerUrl(NetworkManager.URL_US_DEV);
                    }

                    // Logs out first, then restarts via Utils.restartApp.
                    MyApplication.get().logout();
                    Utils.restartApp(getActivity());
                }
            }
        });

        builder.show();
    }

    /**
     * Shows the custom URL form as a full-window dialog with scheme, domain and port fields, and
     * applies the entered URL only when its OK button is tapped.
     */
    protected void showServerUrlDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater factory = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        final View dialogView = factory.inflate(R.layout.dialog_add_url, null);

        alertDialogBuilder.setView(dialogView);
        Dialog d = alertDialogBuilder.create();
        // The window is adjusted after create() and before show(). This clears the default dialog
        // frame so the layout's own background shows, and stretches the dialog across the screen.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final EditText etUrlDomain = (EditText) dialogView.findViewById(R.id.etUrlDomain);
        final EditText etUrlPort = (EditText) dialogView.findViewById(R.id.etUrlPort);
        final EditText etUrlHttp = (EditText) dialogView.findViewById(R.id.etUrlHttp);

        Button ok = (Button) dialogView.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the domain and scheme are required; the port field is not checked. Failing
                // input leaves the dialog open with a short toast.
                if (etUrlDomain.getText().toString().equals("") || etUrlHttp.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Some fields are empty that should not be", Toast.LENGTH_SHORT).show();
                } else {
                    NetworkManager.get().setServerUrl(etUrlHttp.getText().toString() + "://" + etUrlDomain.getText().toString() + ":" + etUrlPort.getText().toString());
                    MyApplication.get().logout();
                    Utils.restartApp(getActivity());
                }
            }
        });

        // Has no cancel button. The restart that follows a successful OK tap replaces the screen.
        d.show();
    }
}
