/*
 * Builds a debug screen of seventeen collapsible sections, two toggle rows and version and build
 * labels, and lets dev, staging and test builds switch which backend URL the app uses.
 * onCreateView binds every view, registers this fragment as the shared click listener, writes the
 * version line with the label from currentServerLabel, and then collapses all sections. onClick
 * routes each click: toggle rows flip their ToggleTextView, the version and build labels open
 * showServerPicker, and section titles behave as an accordion. Picking a server, either a preset
 * or one typed in showCustomServerDialog, stores its URL in the DataManager singleton, refreshes
 * the session and restarts the app.
 */
package app.debug;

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

import app.api.DataManager;
import app.ui.fragment.BaseFragment;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.UserProfileHelper;
import com.solvivik.morecast.ui.view.ToggleTextView;

/**
 * One instance serves as the click listener for every section title, both toggle rows and the
 * version and build labels, so onClick tells them apart by view id.
 */
public class ServerDebugFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Title views, each paired by index with the sectionContent panel of the same number; tapping
     * title N expands panel N.
     */
    private TextView sectionTitle0;
    private TextView sectionTitle1;
    private TextView sectionTitle2;
    private TextView sectionTitle3;
    private TextView sectionTitle4;
    private TextView sectionTitle5;
    private TextView sectionTitle6;
    private TextView sectionTitle7;
    private TextView sectionTitle8;
    private TextView sectionTitle9;
    private TextView sectionTitle10;
    private TextView sectionTitle11;
    private TextView sectionTitle12;
    private TextView sectionTitle13;
    private TextView sectionTitle14;
    private TextView sectionTitle15;
    private TextView sectionTitle16;
    /**
     * Collapsible panels; onClick keeps at most one of them visible after onCreateView hides them
     * all.
     */
    private LinearLayout sectionContent0;
    private LinearLayout sectionContent1;
    private LinearLayout sectionContent2;
    private LinearLayout sectionContent3;
    private LinearLayout sectionContent4;
    private LinearLayout sectionContent5;
    private LinearLayout sectionContent6;
    private LinearLayout sectionContent7;
    private LinearLayout sectionContent8;
    private LinearLayout sectionContent9;
    private LinearLayout sectionContent10;
    private LinearLayout sectionContent11;
    private LinearLayout sectionContent12;
    private LinearLayout sectionContent13;
    private LinearLayout sectionContent14;
    private LinearLayout sectionContent15;
    private LinearLayout sectionContent16;
    /**
     * Clickable rows; a click anywhere in row 1 or 2 flips toggleView1 or toggleView2.
     */
    private LinearLayout toggleRow1;
    private LinearLayout toggleRow2;
    private ToggleTextView toggleView1;
    private ToggleTextView toggleView2;
    /**
     * The version line shows the package version and the server label, and on dev, staging and
     * test builds both labels also open the server picker.
     */
    private TextView versionText;
    private TextView buildText;
    /**
     * Order matters: showServerPicker maps list positions 0, 1 and 2 to these entries, and
     * currentServerLabel returns entries 0 and 1 by index.
     */
    private final String[] serverNames = new String[] { "Production", "EU DEV", "Add server manually" };

    /**
     * Maps the stored server URL to a display name by exact string comparison, so a URL that
     * differs only in case or a trailing slash counts as "Custom".
     */
    private String currentServerLabel() {
        // Three production URLs are recognised here, although picking "Production" in
        // showServerPicker only ever stores PRODUCTION_SERVER_URL.
        if (DataManager.getInstance().getServerUrl().equals(DataManager.PRODUCTION_SERVER_URL)
                || DataManager.getInstance().getServerUrl().equals(DataManager.PRODUCTION_SERVER_URL_2)
                || DataManager.getInstance().getServerUrl().equals(DataManager.PRODUCTION_SERVER_URL_3))
            return serverNames[0];
        if (DataManager.getInstance().getServerUrl().equals(DataManager.EU_DEV_SERVER_URL))
            return serverNames[1];
        // Anything else, including URLs entered through showCustomServerDialog, is shown as
        // "Custom", a label that is not one of the serverNames entries.
        return "Custom";
    }

    /**
     * Sets every panel to GONE; onCreateView uses it to start fully collapsed, and onClick calls
     * it before expanding the chosen panel.
     */
    private void hideSections() {
        sectionContent0.setVisibility(View.GONE);
        sectionContent1.setVisibility(View.GONE);
        sectionContent2.setVisibility(View.GONE);
        sectionContent3.setVisibility(View.GONE);
        sectionContent4.setVisibility(View.GONE);
        sectionContent5.setVisibility(View.GONE);
        sectionContent6.setVisibility(View.GONE);
        sectionContent7.setVisibility(View.GONE);
        sectionContent8.setVisibility(View.GONE);
        sectionContent9.setVisibility(View.GONE);
        sectionContent10.setVisibility(View.GONE);
        sectionContent11.setVisibility(View.GONE);
        sectionContent12.setVisibility(View.GONE);
        sectionContent13.setVisibility(View.GONE);
        sectionContent14.setVisibility(View.GONE);
        sectionContent15.setVisibility(View.GONE);
        sectionContent16.setVisibility(View.GONE);
    }

    /**
     * Creates a new {@link ServerDebugFragment} instance
     *
     * @return a new {@link ServerDebugFragment} instance
     */
    public static ServerDebugFragment newInstance() {
        // Attaches an empty arguments Bundle, so the fragment needs no parameters to be recreated.
        ServerDebugFragment settingsFragment = new ServerDebugFragment();
        Bundle args = new Bundle();
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the three serverNames as a tappable list, where the tapped position decides the
     * action, plus a Cancel button that only dismisses the dialog.
     */
    protected void showServerPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(f0());
        builder.setTitle("Select Server:");

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(f0(),
                android.R.layout.select_dialog_item);
        // Adding serverNames in array order keeps each list position equal to the index that
        // onClick below switches on.
        adapter.addAll(serverNames);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Tapping an item in an adapter-backed AlertDialog list also closes the dialog, so no
        // explicit dismiss is needed here.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 2 is "Add server manually": it opens the form, and the URL and session
                // stay unchanged until that form is confirmed.
                if (which == 2) {
                    showCustomServerDialog();
                } else {
                    // Only positions 0 and 1 reach this switch; 0 stores the first production URL
                    // and 1 the EU dev URL.
                    switch (which) {
                        case 0:
                            DataManager.getInstance().setServerUrl(DataManager.PRODUCTION_SERVER_URL);
                            break;
                        case 1:
                            DataManager.getInstance().setServerUrl(DataManager.EU_DEV_SERVER_URL);
                            break;
                    }
                    // The session is refreshed after the new URL is stored and before the restart,
                    // so the restarted app starts from the newly chosen server.
                    MyApplication.getInstance().refreshSession();
                    CommonUtils.restartApp(f0());
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a full-screen form where protocol, host and port are joined into a custom server URL,
     * which is stored before the app restarts.
     */
    protected void showCustomServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(f0());
        // Inflated with a null parent because the dialog window becomes its container once setView
        // is applied.
        View dialogView = LayoutInflater.from(f0()).inflate(R.layout.check_custom_server_wifi_dialog, null);
        builder.setView(dialogView);
        final Dialog currentDialog = builder.create();
        // A transparent window background together with MATCH_PARENT lets the inflated layout draw
        // its own full-screen surface; these calls follow create() because the Dialog's window is
        // configured directly.
        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText hostEditText = (EditText) dialogView.findViewById(R.id.dialog_ip_host);
        final EditText portEditText = (EditText) dialogView.findViewById(R.id.dialog_port);
        final EditText protocolEditText = (EditText) dialogView.findViewById(R.id.dialog_protocol);
        ((Button) dialogView.findViewById(R.id.button_nok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hostEditText.getText().toString().equals("") && !protocolEditText.getText().toString().equals("")) {
                    String customServerUrl = protocolEditText.getText().toString() + "://"
                            + hostEditText.getText().toString() + ":" + portEditText.getText().toString();
                    // This follows the same steps as the preset choices: store the URL, refresh
                    // the session, then restart.
                    DataManager.getInstance().setServerUrl(customServerUrl);
                    MyApplication.getInstance().refreshSession();
                    CommonUtils.restartApp(f0());
                } else {
                    // When validation fails the form stays open, so the user can fix the fields
                    // and tap the button again.
                    Toast.makeText(f0(), "Some fields are empty that should not be", Toast.LENGTH_SHORT).show();
                }
            }
        });

        currentDialog.show();
    }

    @Override
    public void e1(Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        applyBottomPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.server_debug_fragment_new, container, false);

        sectionTitle0 = (TextView) view.findViewById(R.id.section_title_0);
        sectionTitle1 = (TextView) view.findViewById(R.id.section_title_1);
        sectionTitle2 = (TextView) view.findViewById(R.id.section_title_2);
        sectionTitle3 = (TextView) view.findViewById(R.id.section_title_3);
        sectionTitle4 = (TextView) view.findViewById(R.id.section_title_4);
        sectionTitle5 = (TextView) view.findViewById(R.id.section_title_5);
        sectionTitle6 = (TextView) view.findViewById(R.id.section_title_6);
        sectionTitle7 = (TextView) view.findViewById(R.id.section_title_7);
        sectionTitle8 = (TextView) view.findViewById(R.id.section_title_8);
        sectionTitle9 = (TextView) view.findViewById(R.id.section_title_9);
        sectionTitle10 = (TextView) view.findViewById(R.id.section_title_10);
        sectionTitle11 = (TextView) view.findViewById(R.id.section_title_11);
        sectionTitle12 = (TextView) view.findViewById(R.id.section_title_12);
        sectionTitle13 = (TextView) view.findViewById(R.id.section_title_13);
        sectionTitle14 = (TextView) view.findViewById(R.id.section_title_14);
        sectionTitle15 = (TextView) view.findViewById(R.id.section_title_15);
        sectionTitle16 = (TextView) view.findViewById(R.id.section_title_16);

        // Each findViewById cast assumes the layout defines these ids with the matching view
        // types; a missing id would leave the field null and the listener setup below would then
        // throw.
        sectionContent0 = (LinearLayout) view.findViewById(R.id.section_content_0);
        sectionContent1 = (LinearLayout) view.findViewById(R.id.section_content_1);
        sectionContent2 = (LinearLayout) view.findViewById(R.id.section_content_2);
        sectionContent3 = (LinearLayout) view.findViewById(R.id.section_content_3);
        sectionContent4 = (LinearLayout) view.findViewById(R.id.section_content_4);
        sectionContent5 = (LinearLayout) view.findViewById(R.id.section_content_5);
        sectionContent6 = (LinearLayout) view.findViewById(R.id.section_content_6);
        sectionContent7 = (LinearLayout) view.findViewById(R.id.section_content_7);
        sectionContent8 = (LinearLayout) view.findViewById(R.id.section_content_8);
        sectionContent9 = (LinearLayout) view.findViewById(R.id.section_content_9);
        sectionContent10 = (LinearLayout) view.findViewById(R.id.section_content_10);
        sectionContent11 = (LinearLayout) view.findViewById(R.id.section_content_11);
        sectionContent12 = (LinearLayout) view.findViewById(R.id.section_content_12);
        sectionContent13 = (LinearLayout) view.findViewById(R.id.section_content_13);
        sectionContent14 = (LinearLayout) view.findViewById(R.id.section_content_14);
        sectionContent15 = (LinearLayout) view.findViewById(R.id.section_content_15);
        sectionContent16 = (LinearLayout) view.findViewById(R.id.section_content_16);
        // All titles share this fragment as their listener, and onClick tells them apart by view
        // id.
        sectionTitle0.setOnClickListener(this);
        sectionTitle1.setOnClickListener(this);
        sectionTitle2.setOnClickListener(this);
        sectionTitle3.setOnClickListener(this);
        sectionTitle4.setOnClickListener(this);
        sectionTitle5.setOnClickListener(this);
        sectionTitle6.setOnClickListener(this);
        sectionTitle7.setOnClickListener(this);
        sectionTitle8.setOnClickListener(this);
        sectionTitle9.setOnClickListener(this);
        sectionTitle10.setOnClickListener(this);
        sectionTitle11.setOnClickListener(this);
        sectionTitle12.setOnClickListener(this);
        sectionTitle13.setOnClickListener(this);
        sectionTitle14.setOnClickListener(this);
        sectionTitle15.setOnClickListener(this);
        sectionTitle16.setOnClickListener(this);

        toggleRow1 = (LinearLayout) view.findViewById(R.id.toggle_row_1);
        toggleRow2 = (LinearLayout) view.findViewById(R.id.toggle_row_2);

        // The toggles themselves get no listener; only the surrounding rows are clickable, and
        // they forward the click to toggle().
        toggleView1 = (ToggleTextView) view.findViewById(R.id.toggle_view_1);
        toggleView2 = (ToggleTextView) view.findViewById(R.id.toggle_view_2);

        toggleRow1.setOnClickListener(this);
        toggleRow2.setOnClickListener(this);

        versionText = (TextView) view.findViewById(R.id.version_text);
        // On other build types the labels get no listener, so the server picker cannot be reached
        // from this screen.
        if (MyApplication.getInstance().isDevBuild() || MyApplication.getInstance().isStagingBuild()
                || MyApplication.getInstance().isTestBuild()) {
            versionText.setOnClickListener(this);
        }

        buildText = (TextView) view.findViewById(R.id.build_text);
        if (MyApplication.getInstance().isDevBuild() || MyApplication.getInstance().isStagingBuild()
                || MyApplication.getInstance().isTestBuild()) {
            buildText.setOnClickListener(this);
        }

        // If the package lookup throws NameNotFoundException, or the null check fails, the version
        // and build texts keep whatever the layout supplied.
        try {
            if (f0() != null) {
                // Flag 0 asks only for basic package data, which is enough for versionName and
                // versionCode.
                PackageInfo pInfo = f0().getPackageManager().getPackageInfo(f0().getPackageName(), 0);
                // Staging builds also append the user's gender and then age with no separator
                // between them, right after the server label.
                if (MyApplication.getInstance().isStagingBuild()) {
                    versionText.setText("Version: " + pInfo.versionName + " (" + pInfo.versionCode + ") - Server: "
                            + currentServerLabel() + " - " + UserProfileHelper.getUserGender()
                            + UserProfileHelper.getUserAge());
                } else {
                    versionText.setText("Version: " + pInfo.versionName + " (" + pInfo.versionCode + ") - Server: "
                            + currentServerLabel());
                }
                // The build text is set inside the same guarded block, so it is skipped whenever
                // the version lookup is skipped.
                buildText.setText(MyApplication.getInstance().getBuildInfo());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Runs last, so every section starts collapsed whatever visibility the layout XML gives
        // the panels.
        hideSections();
        return view;
    }

    /**
     * Handles clicks in two passes: the first switch handles toggle rows and server labels and
     * filters out titles whose panel is already open, and the second expands the clicked title's
     * panel after hideSections.
     */
    @Override
    public void onClick(View v) {

        // Clicks on an already expanded section are ignored
        switch (v.getId()) {
            // Toggle and label clicks return early so that the section panels below are left as
            // they are.
            case R.id.toggle_row_1:
                toggleView1.toggle();
                return;

            case R.id.toggle_row_2:
                toggleView2.toggle();
                return;

            // The version and build labels both lead to the same picker.
            case R.id.version_text:
                showServerPicker();
                return;
            case R.id.build_text:
                showServerPicker();
                return;
            // Each title case only screens out the already-open panel; the actual expansion
            // happens in the second switch, after every panel is hidden.
            case R.id.section_title_0:
                if (sectionContent0.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;

            case R.id.section_title_1:
                if (sectionContent1.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_2:
                if (sectionContent2.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_3:
                if (sectionContent3.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_4:
                if (sectionContent4.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_5:
                if (sectionContent5.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_6:
                if (sectionContent6.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_7:
                if (sectionContent7.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_8:
                if (sectionContent8.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_9:
                if (sectionContent9.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_10:
                if (sectionContent10.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_11:
                if (sectionContent11.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_12:
                if (sectionContent12.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_13:
                if (sectionContent13.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_14:
                if (sectionContent14.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_15:
                if (sectionContent15.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            case R.id.section_title_16:
                if (sectionContent16.getVisibility() == View.VISIBLE) {
                    return;
                }
                break;
            // Unknown ids fall through to hideSections, which collapses every panel.
            default:
                break;
        }
        // Hiding everything first is what keeps at most one panel visible at a time.
        hideSections();
        // Because hideSections has just set every panel to GONE, each of these ternaries resolves
        // to VISIBLE; for example, tapping title 3 while panel 7 is open hides 7 and then shows 3.
        switch (v.getId()) {
            case R.id.section_title_0:
                sectionContent0.setVisibility(sectionContent0.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_1:
                sectionContent1.setVisibility(sectionContent1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.section_title_2:
                sectionContent2.setVisibility(sectionContent2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_3:
                sectionContent3.setVisibility(sectionContent3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_4:
                sectionContent4.setVisibility(sectionContent4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_5:
                sectionContent5.setVisibility(sectionContent5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_6:
                sectionContent6.setVisibility(sectionContent6.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_7:
                sectionContent7.setVisibility(sectionContent7.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_8:
                sectionContent8.setVisibility(sectionContent8.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_9:
                sectionContent9.setVisibility(sectionContent9.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_10:
                sectionContent10.setVisibility(sectionContent10.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_11:
                sectionContent11.setVisibility(sectionContent11.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_12:
                sectionContent12.setVisibility(sectionContent12.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_13:
                sectionContent13.setVisibility(sectionContent13.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_14:
                sectionContent14.setVisibility(sectionContent14.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_15:
                sectionContent15.setVisibility(sectionContent15.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.section_title_16:
                sectionContent16.setVisibility(sectionContent15.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
