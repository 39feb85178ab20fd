/*
 * Shows a settings screen where each row is a multi-option toggle for units, push topics and the
 * system notification permission, all reached through one onClick switch. onCreateView loads the
 * session's user profile, binds the views and seeds every toggle from the profile, the application
 * or the NotificationManager. Weekend push, other push and notification-permission rows act at
 * once when tapped. Unit choices are only compared with the profile and sent to the server when a
 * host calls saveSettingsChanges. EventBus events, received only between onStart and onStop,
 * reload the profile or ask DataManager to refresh it.
 */
package app.debug;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.appwidget.WidgetUpdateService;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.view.ToggleTextView;

import analytics.AnalyticsTracker;
import app.api.DataManager;
import app.ui.fragment.BaseFragment;
import app.widget.WeatherWidgetUpdater;
import events.NotificationSubscribedEvent;
import events.NotificationUnsubscribedEvent;
import events.UserProfileUpdatedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import session.UserSession;

/**
 * Registers itself as the single click listener for every tappable row and dispatches on the view
 * id in onClick.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Snapshot from UserSession that the toggles are seeded from and that saveSettingsChanges
     * compares against; onUserProfileUpdatedSuccess replaces it, and it is null when the session
     * has no profile.
     */
    private UserProfileModel userProfile;

    private ScrollView scrollView;

    private LinearLayout temperatureLayout;
    private LinearLayout precipitationLayout;
    private LinearLayout speedLayout;
    private LinearLayout timeLayout;
    private LinearLayout decimalLayout;
    private LinearLayout pressureLayout;

    private ToggleTextView temperatureToggle;
    private ToggleTextView precipitationToggle;
    private ToggleTextView speedToggle;
    private ToggleTextView timeToggle;
    private ToggleTextView decimalToggle;
    private ToggleTextView pressureToggle;

    private View widgetUpdateRow;
    private View widgetUpdateRowAlt;

    private TextView widgetUpdateText;

    private LinearLayout widgetSettingsRow;
    private LinearLayout alertSettingsRow;

    private LinearLayout weekendLayout;
    private ToggleTextView weekendToggle;

    private LinearLayout otherPushLayout;
    private ToggleTextView otherPushToggle;

    private LinearLayout notificationsRow;
    private ToggleTextView notificationsToggle;

    /**
     * Set by either widget frequency row and read by the host through isWidgetUpdated.
     */
    private boolean widgetUpdated = false;
    /**
     * Read from the arguments in onCreateView; when true, the "Menu Settings" screen view is not
     * tracked.
     */
    private boolean returnFromNotificationSettings = false;

    private final static String RETURNED_FROM_NOTIFICATION_SETTINGS_KEY = "return_from_notification_settings_key";

    /**
     * Must run before setupOptions and onClick, since both dereference these fields; it is skipped
     * when onCreateView finishes early for a missing profile.
     */
    private void bindViews(View view){
        scrollView = view.findViewById(R.id.setting_scroll_view);
        temperatureLayout = view.findViewById(R.id.settings_layout_temperature);
        precipitationLayout = view.findViewById(R.id.settings_layout_precipitation);
        speedLayout = view.findViewById(R.id.settings_layout_speed);
        timeLayout = view.findViewById(R.id.settings_layout_time);
        decimalLayout = view.findViewById(R.id.settings_layout_decimal);
        pressureLayout = view.findViewById(R.id.settings_layout_pressure);

        temperatureToggle = view.findViewById(R.id.settings_toggle_temperature);
        precipitationToggle = view.findViewById(R.id.settings_toggle_precipitation);
        speedToggle = view.findViewById(R.id.settings_toggle_speed);
        timeToggle = view.findViewById(R.id.settings_toggle_time);
        decimalToggle = view.findViewById(R.id.settings_toggle_decimal);
        pressureToggle = view.findViewById(R.id.settings_toggle_pressure);

        temperatureLayout.setOnClickListener(this);
        precipitationLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        decimalLayout.setOnClickListener(this);
        pressureLayout.setOnClickListener(this);

        widgetUpdateText = view.findViewById(R.id.widget_update_textview);
        widgetUpdateRow = view.findViewById(R.id.widget_update_row);
        // The two widget rows step the update frequency in opposite directions: the plain row
        // calls previousUpdateFrequency and the alt row calls nextUpdateFrequency.
        widgetUpdateRowAlt = view.findViewById(R.id.widget_update_row_alt);
        widgetUpdateRow.setOnClickListener(this);
        widgetUpdateRowAlt.setOnClickListener(this);

        widgetSettingsRow = view.findViewById(R.id.widget_settings_row);
        alertSettingsRow = view.findViewById(R.id.alert_settings_row);
        widgetSettingsRow.setOnClickListener(this);
        alertSettingsRow.setOnClickListener(this);

        weekendLayout = view.findViewById(R.id.settings_layout_weekend);
        weekendToggle = view.findViewById(R.id.settings_toggle_weekend);
        weekendLayout.setOnClickListener(this);

        otherPushLayout = view.findViewById(R.id.settings_layout_other_notifications);
        otherPushToggle = view.findViewById(R.id.settings_toggle_other_notifications);
        otherPushLayout.setOnClickListener(this);

        notificationsRow = view.findViewById(R.id.notifications_settings_row);
        notificationsToggle = view.findViewById(R.id.notifications_settings_toggle);
        notificationsRow.setOnClickListener(this);
    }

    /**
     * Callback for the permission request started from the notifications row: if permission was
     * denied while the toggle shows index 0 (on), it toggles again so the row does not stay on
     * after a refusal.
     */
    private void resetNotificationsToggle(boolean isGranted) {
        if (!isGranted && notificationsToggle.getSelectedIdx() == 0) {
            notificationsToggle.toggle();
        }
    }

    /**
     * Each option array's order must match the index the profile uses for that unit, because the
     * selected index is what later gets compared and sent; for example temperature index 1 is
     * Celsius, so isUnitTempCelsius true seeds index 1.
     */
    private void setupOptions(){
        String[] temperatureOptions = {getString(R.string.settings_title_temperature_fahrenheit), getString(R.string.settings_title_temperature_celsius)};
        String[] precipitationOptions = {getString(R.string.settings_title_precipitation_mm), getString(R.string.settings_title_precipitation_in), getString(R.string.settings_title_precipitation_hi)};
        String[] speedOptions = {getString(R.string.settings_title_speed_kilometers), getString(R.string.settings_title_speed_miles), getString(R.string.settings_title_speed_meter), getString(R.string.settings_title_speed_nautical_miles), getString(R.string.settings_title_speed_bft)};
        String[] timeOptions = {getString(R.string.settings_title_time_12), getString(R.string.settings_title_time_24)};
        String[] decimalOptions = {getString(R.string.settings_title_decimal_point), getString(R.string.settings_title_decimal_comma)};
        String[] pressureOptions = {getString(R.string.settings_title_pressure_hpa), getString(R.string.settings_title_pressure_mmhg), getString(R.string.settings_title_pressure_inhg)};

        String[] weekendOptions = {getString(R.string.settings_toggle_on), getString(R.string.settings_toggle_off)};
        String[] otherPushOptions = {getString(R.string.settings_toggle_on), getString(R.string.settings_toggle_off)};

        String[] notificationOptions = {getString(R.string.settings_toggle_on), getString(R.string.settings_toggle_off)};

        temperatureToggle.setOptions(temperatureOptions, userProfile.isUnitTempCelsius() ? 1 : 0);
        // Precipitation is seeded from the application, while saveSettingsChanges compares it with
        // userProfile.getUnitRainIndex().
        precipitationToggle.setOptions(precipitationOptions, MyApplication.getInstance().getPrecipitationUnitIndex());
        speedToggle.setOptions(speedOptions, userProfile.getUnitWindIndex());
        timeToggle.setOptions(timeOptions, userProfile.isUnitTime24h() ? 1 : 0);
        decimalToggle.setOptions(decimalOptions, userProfile.isUnitDecimalComma() ? 1 : 0);
        pressureToggle.setOptions(pressureOptions, userProfile.getUnitPressureIndex());

        // Index 0 is "on", index 1 is "off"
        weekendToggle.setOptions(weekendOptions, !MyApplication.getInstance().getUserSession().isWeekendPushEnabled() ? 1 : 0);
        otherPushToggle.setOptions(otherPushOptions, !userProfile.areOtherNotificationsEnabled() ? 1 : 0);

        // Below API 33 the toggle view itself is hidden when notifications are already enabled and
        // shown when they are not; from API 33 its visibility is left as laid out.
        final int currentSDKVersion = android.os.Build.VERSION.SDK_INT;
        NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (currentSDKVersion < 33) {
            notificationsToggle.setVisibility(nMgr.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        }
        // The starting index follows the system state rather than a stored preference: enabled
        // gives index 0 (on), disabled gives 1 (off).
        notificationsToggle.setOptions(notificationOptions, !nMgr.areNotificationsEnabled() ? 1 : 0);

        updateWidgetText();
    }

    /**
     * The flag is stored under RETURNED_FROM_NOTIFICATION_SETTINGS_KEY and read back in
     * onCreateView.
     */
    public static SettingsFragment newInstance(boolean returnFromNotificationSettings) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean(RETURNED_FROM_NOTIFICATION_SETTINGS_KEY, returnFromNotificationSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // Paired with the unregister in onStop, so the @Subscribe handlers only receive events
        // while the fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Builds every unit string from the current toggle indices, even for units that did not
     * change, and passes null for the positional arguments this screen does not manage.
     * userPushEnabled is the string "true" for other-push index 0 and "false" otherwise.
     */
    private void sendUserProfileUpdate(){
        CommonUtils.logDebug("Online Update was necessary");
        String userTempUnit = UserProfileModel.getUnitTemp(temperatureToggle.getSelectedIdx() == 1);
        String userSpeedUnit = UserProfileModel.getUnitWind(speedToggle.getSelectedIdx());
        String userRainUnit = UserProfileModel.getUnitRain(precipitationToggle.getSelectedIdx());
        String userTimeUnit = UserProfileModel.getUnitTime(timeToggle.getSelectedIdx() == 1);
        String userDecimalUnit = UserProfileModel.getUnitDecimal(decimalToggle.getSelectedIdx() == 1);
        String userPressureUnit = UserProfileModel.getUnitPressure(pressureToggle.getSelectedIdx());
        String userPushEnabled = otherPushToggle.getSelectedIdx() == 0 ? "true" : "false";
        DataManager.getInstance().updateUserProfile(userTempUnit, userRainUnit, userSpeedUnit, userTimeUnit, userDecimalUnit, null, null, null, userPressureUnit, userPushEnabled, null, null);
    }

    private void updateWidgetText() {
        // Reads the frequency label from WidgetUpdateService through the application context, so
        // it reflects whatever frequency the service currently holds after previous/next calls.
        widgetUpdateText.setText(WidgetUpdateService.getUpdateFrequencyText(MyApplication.getInstance().getApplicationContext()));
    }

    /**
     * Applied immediately on tap: index 0 subscribes to the "message_center" topic, and any other
     * index unsubscribes.
     */
    private void updateOtherPushSetting() {
        if (otherPushToggle.getSelectedIdx() == 0) {
            DataManager.getInstance().subscribeToTopic("message_center");
        } else {
            DataManager.getInstance().unsubscribeFromTopic("message_center");
        }
    }

    /**
     * Keeps the topic subscription and the session flag in step; setupOptions seeds the weekend
     * toggle from that same flag, so the next visit shows the last choice.
     */
    private void updateWeekendPushSetting() {
        if (weekendToggle.getSelectedIdx() == 0) {
            DataManager.getInstance().subscribeToTopic("weekend_weather");
            MyApplication.getInstance().getUserSession().setWeekendPushEnabled(true);
        } else {
            DataManager.getInstance().unsubscribeFromTopic("weekend_weather");
            MyApplication.getInstance().getUserSession().setWeekendPushEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public boolean isWidgetUpdated() {
        return widgetUpdated;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // scrollView is null when onCreateView finished early for a missing profile, so this check
        // also skips the padding in that case.
        if ((getActivity() != null) && !getActivity().isFinishing() && scrollView != null) {
            applyBottomPadding();
        }
    }

    /**
     * Called by the host, not by this fragment. It returns true only when a unit differs from the
     * profile and an update was sent; for example, switching Celsius (index 1) to Fahrenheit
     * (index 0) makes the first comparison true. Formats and widgets are refreshed whenever a
     * profile exists, and false is returned with no work when it is null.
     */
    public boolean saveSettingsChanges() {
        if (userProfile != null) {
            boolean updateNecessary = false;

            if (userProfile.areOtherNotificationsEnabled() != (otherPushToggle.getSelectedIdx() == 1)) {
                CommonUtils.logDebug("SettingsFragment: Push Notification: user.isPushEnabled(): " + userProfile.isPushEnabled() + ", ttvOtherPushNotifications.getSelectedIdx(): " + otherPushToggle.getSelectedIdx());
                // Push registration starts only when the profile reports push as disabled and the
                // other-push toggle is at index 0 (on).
                if (!userProfile.isPushEnabled() && otherPushToggle.getSelectedIdx() == 0) {
                    CommonUtils.logDebug("SettingsFragment: Push Notification Registration Started");
                    MyApplication.getInstance().startPushRegistration();
                }
            }

            if (userProfile.isUnitTempCelsius() != (temperatureToggle.getSelectedIdx() == 1)
                    || userProfile.getUnitRainIndex() != precipitationToggle.getSelectedIdx()
                    || userProfile.getUnitWindIndex() != speedToggle.getSelectedIdx()
                    || userProfile.isUnitTime24h() != (timeToggle.getSelectedIdx() == 1)
                    || userProfile.isUnitDecimalComma() != (decimalToggle.getSelectedIdx() == 1)
                    || userProfile.getUnitPressureIndex() != pressureToggle.getSelectedIdx()) {
                sendUserProfileUpdate();
                updateNecessary = true;
            }

            // Runs even when nothing changed, so formatters and widgets reread the stored
            // settings.
            TextFormatter.getInstance().refreshFormats();
            WeatherWidgetUpdater.update(MyApplication.getInstance().getApplicationContext());
            return updateNecessary;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Without a profile the activity is finished and the bare inflated view is returned,
        // leaving every bound field null; later callbacks must tolerate that.
        userProfile = UserSession.getInstance().getUserProfile();

        if (userProfile == null) {
            getActivity().finish();
            return view;
        }

        Bundle bundle = getArguments();
        // The key may be absent when arguments were set without newInstance, in which case the
        // flag keeps its default false.
        if (bundle != null) {
            if (bundle.containsKey(RETURNED_FROM_NOTIFICATION_SETTINGS_KEY)) {
                returnFromNotificationSettings = bundle.getBoolean(RETURNED_FROM_NOTIFICATION_SETTINGS_KEY);
            }
        }

        if (!returnFromNotificationSettings) {
            AnalyticsTracker.getInstance().trackScreen("Menu Settings");
        }

        bindViews(view);
        // Order matters: setupOptions uses the toggles that bindViews assigns.
        setupOptions();

        // The toolbar belongs to the host activity; its back arrow is wired to finish that
        // activity, guarded against a detached or already finishing activity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Both the widget settings and alert settings rows ask for notification permission
            // first, then replace this fragment in settings_fragment_container without adding to
            // the back stack.
            case R.id.widget_settings_row: {
                CommonUtils.requestNotificationPermission(getActivity());

                FragmentManager fm = getActivity().getSupportFragmentManager();
                OngoingNotificationsFragment fragment = OngoingNotificationsFragment.newInstance();
                fm.beginTransaction()
                        .replace(R.id.settings_fragment_container, fragment)
                        .commit();
                break;
            }
            case R.id.alert_settings_row: {
                CommonUtils.requestNotificationPermission(getActivity());

                FragmentManager fm = getActivity().getSupportFragmentManager();
                WeatherPushFragment fragment = WeatherPushFragment.newInstance();
                fm.beginTransaction()
                        .replace(R.id.settings_fragment_container, fragment)
                        .commit();
                break;
            }
            case R.id.settings_layout_temperature: {
                // Unit rows only change the toggle and log the new value; nothing is saved until
                // saveSettingsChanges.
                temperatureToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Temperature Tap " + temperatureToggle.getSelectedValue());
                break;
            }
            case R.id.settings_layout_precipitation: {
                precipitationToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Precipitation Tap " + precipitationToggle.getSelectedValue());
                break;
            }
            case R.id.settings_layout_speed: {
                speedToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Speed Tap " + speedToggle.getSelectedValue());
                break;
            }
            case R.id.settings_layout_time: {
                timeToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Time Tap " + timeToggle.getSelectedValue());
                break;
            }
            case R.id.settings_layout_decimal: {
                decimalToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Decimal Places Tap " + decimalToggle.getSelectedValue());
                break;
            }
            case R.id.settings_layout_pressure:
                pressureToggle.toggle();
                AnalyticsTracker.getInstance().logEvent("Settings Pressure Tap " + pressureToggle.getSelectedValue());
                break;

            case R.id.settings_layout_weekend: {
                // Permission is requested before the toggle and the topic change, so the
                // subscription is applied whatever the permission outcome.
                CommonUtils.requestNotificationPermission(getActivity());

                weekendToggle.toggle();
                AnalyticsTracker.getInstance().logAction("Weekend Push Noti Tap " + weekendToggle.getSelectedIdx());
                AnalyticsTracker.getInstance().logEvent("Set Weekend Push Tap " + weekendToggle.getSelectedValue());
                updateWeekendPushSetting();
                break;
            }
            case R.id.settings_layout_other_notifications: {
                otherPushToggle.toggle();
                // Index 0 means on, so permission is only requested when turning other push on;
                // each branch logs its own tracking event before the topic change.
                if (otherPushToggle.getSelectedIdx() == 0) {
                    AnalyticsTracker.getInstance().trackEvent("uvs8tf");
                    CommonUtils.requestNotificationPermission(getActivity());
                } else {
                    AnalyticsTracker.getInstance().trackEvent("7x0otm");
                }
                AnalyticsTracker.getInstance().logAction("Generic Push Noti Tap " + otherPushToggle.getSelectedIdx());
                AnalyticsTracker.getInstance().logEvent("Set Generic Push Tap " + otherPushToggle.getSelectedValue());
                updateOtherPushSetting();
                break;
            }
            case R.id.widget_update_row: {
                // The frequency change happens in WidgetUpdateService; the text is then refreshed
                // so the logged event carries the new label.
                WidgetUpdateService.previousUpdateFrequency();
                updateWidgetText();
                AnalyticsTracker.getInstance().logEvent("Settings Widget Update Frequency Tap " + widgetUpdateText.getText());
                widgetUpdated = true;
                break;
            }
            case R.id.widget_update_row_alt: {
                WidgetUpdateService.nextUpdateFrequency();
                updateWidgetText();
                AnalyticsTracker.getInstance().logEvent("Settings Widget Update Frequency Tap " + widgetUpdateText.getText());
                widgetUpdated = true;
                break;
            }
            case R.id.notifications_settings_row: {
                notificationsToggle.toggle();
                // Turning on asks for permission with resetNotificationsToggle as the result
                // callback; turning off does nothing more below API 33.
                if (notificationsToggle.getSelectedIdx() == 0) {
                    CommonUtils.requestNotificationPermission(getActivity(), isGranted -> resetNotificationsToggle(isGranted));
                } else {
                    // The permission is only revoked once the app process is killed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getContext().revokeSelfPermissionOnKill(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
                break;
            }
        }
    }

    @Subscribe
    public void onUserProfileUpdatedSuccess(UserProfileUpdatedEvent event) {
        userProfile = UserSession.getInstance().getUserProfile();
    }

    @Subscribe
    public void onDeleteNotificationPushSubscription(NotificationUnsubscribedEvent event) {
        DataManager.getInstance().refreshUserProfile();
    }

    @Subscribe
    public void onPostNotificationPushSubscription(NotificationSubscribedEvent event) {
        DataManager.getInstance().refreshUserProfile();
    }
}
