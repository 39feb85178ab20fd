/*
 * Runs a settings screen that shows unit choices (temperature, rain, wind, time, decimal,
 * pressure), the widget update frequency and push notification options, starting from the cached
 * user profile. Taps on a unit row only cycle its toggle and send a tracking event. The host must
 * call updateUnitsIfNecessary, which compares the toggles with the profile, sends a profile patch
 * if any unit differs, then reloads formatting and refreshes widgets. Weekend and other push
 * toggles instead change their server subscription on every tap. While started, the fragment
 * listens on EventBus, so subscription successes reload the profile and profile updates replace
 * the cached copy.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.appwidget.WidgetHelper;
import com.solvivik.morecast.appwidget.WidgetUpdateService;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.view.ToggleTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * here the user can change certain UI settings. Changed unit values are sent to the server in updateUnitsIfNecessary()
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Subscription topic for the "other" push toggle: it is posted when the toggle is at index 0
	 * (on) and deleted otherwise.
	 */
	public static final String PUSH_NOTIFICATION_MESSAGE_CENTER = "message_center";
	/**
	 * Argument key read in onCreateView; when true, the page view is not tracked.
	 */
	public static final String RETURN_FROM_NOTIFICATION_SETTINGS_KEY = "return_from_notification_settings_key";
	private ScrollView scrollView;
	private LinearLayout tempLayout;
	private LinearLayout rainLayout;
	private LinearLayout windLayout;
	private LinearLayout timeLayout;
	private LinearLayout decimalLayout;
	private LinearLayout pressureLayout;
	private ToggleTextView tempToggle;
	private ToggleTextView rainToggle;
	private ToggleTextView windToggle;
	private ToggleTextView timeToggle;
	private ToggleTextView decimalToggle;
	private ToggleTextView pressureToggle;

	private TextView frequencyPercentage;
	private View lessFrequency;
	private View moreFrequency;

	private LinearLayout ongoingNotificationLayout;
	private LinearLayout weatherRelatedNotificationLayout;

	private LinearLayout otherPushNotificationsLayout;
	private ToggleTextView otherPushNotificationsToggle;

	private LinearLayout weekendPushNotificationsLayout;
	private ToggleTextView weekendPushNotificationsToggle;

	/**
	 * Snapshot of the profile taken in onCreateView and replaced on each EventUserProfileUpdated;
	 * updateUnitsIfNecessary compares the toggles against it.
	 */
	private UserProfileModel userProfile;
	/**
	 * Set by either frequency button and exposed through isUpdateAllWidgetsAtTheEnd; nothing here
	 * ever resets it to false.
	 */
	private boolean updateAllWidgetsAtTheEnd = false;

	private boolean returnFromNotificationSettings = false;

	/**
	 * Clicks are attached to the whole row layouts rather than to the toggles, so all taps arrive
	 * in onClick by view id. This must run before initValues, which writes into the toggle views
	 * found here.
	 */
	private void bindViews(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.svContent);
		tempLayout = (LinearLayout) view.findViewById(R.id.llTemp);
		rainLayout = (LinearLayout) view.findViewById(R.id.llRain);
		windLayout = (LinearLayout) view.findViewById(R.id.llWind);
		timeLayout = (LinearLayout) view.findViewById(R.id.llTime);
		decimalLayout = (LinearLayout) view.findViewById(R.id.llDecimal);
		pressureLayout = (LinearLayout) view.findViewById(R.id.llPressure);
		tempToggle = (ToggleTextView) view.findViewById(R.id.ttvTemp);
		rainToggle = (ToggleTextView) view.findViewById(R.id.ttvRain);
		windToggle = (ToggleTextView) view.findViewById(R.id.ttvWind);
		timeToggle = (ToggleTextView) view.findViewById(R.id.ttvTime);
		decimalToggle = (ToggleTextView) view.findViewById(R.id.ttvDecimal);
		pressureToggle = (ToggleTextView) view.findViewById(R.id.ttvPressure);

		tempLayout.setOnClickListener(this);
		rainLayout.setOnClickListener(this);
		windLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		decimalLayout.setOnClickListener(this);
		pressureLayout.setOnClickListener(this);

		frequencyPercentage = (TextView) view.findViewById(R.id.tvFrequencyPercentage);
		lessFrequency = view.findViewById(R.id.lessFrequency);
		moreFrequency = view.findViewById(R.id.moreFrequency);

		lessFrequency.setOnClickListener(this);
		moreFrequency.setOnClickListener(this);

		ongoingNotificationLayout = (LinearLayout) view.findViewById(R.id.llOngoingNotification);
		weatherRelatedNotificationLayout = (LinearLayout) view.findViewById(R.id.llWeatherRelatedNotification);

		ongoingNotificationLayout.setOnClickListener(this);
		weatherRelatedNotificationLayout.setOnClickListener(this);

		weekendPushNotificationsLayout = (LinearLayout) view.findViewById(R.id.llWeekendPushNotifications);
		weekendPushNotificationsToggle = (ToggleTextView) view.findViewById(R.id.ttvWeekendPushNotifications);
		weekendPushNotificationsLayout.setOnClickListener(this);

		otherPushNotificationsLayout = (LinearLayout) view.findViewById(R.id.llOtherPushNotifications);
		otherPushNotificationsToggle = (ToggleTextView) view.findViewById(R.id.ttvOtherPushNotifications);
		otherPushNotificationsLayout.setOnClickListener(this);
	}

	/**
	 * Array order is the index contract with UserProfileModel: for example temperature index 1 is
	 * Celsius, and each boolean unit maps true to 1 and false to 0.
	 */
	private void initValues() {
		String[] tempValues = new String[]{getString(R.string.unit_fahrenheit), getString(R.string.unit_celsius)};
		String[] rainValues = new String[]{getString(R.string.unit_inch), getString(R.string.unit_liter_per_quad_meter), getString(R.string.unit_millimeter)};
		String[] windValues = new String[]{getString(R.string.unit_mph), getString(R.string.unit_knots), getString(R.string.unit_kmh), getString(R.string.unit_ms), getString(R.string.unit_bf)};
		String[] timeValues = new String[]{getString(R.string.unit_12h), getString(R.string.unit_24h)};
		String[] decimalValues = new String[]{getString(R.string.decimal_point), getString(R.string.decimal_comma)};
		String[] pressureValues = new String[]{getString(R.string.pressure_hpa), getString(R.string.pressure_inch), getString(R.string.pressure_mb)};
		// Weekend and other notifications both show the on/off labels.
		String[] weekendPushNotificationsValues = new String[]{getString(R.string.tracking_on), getString(R.string.tracking_off)};
		String[] otherPushNotificationsValues = new String[]{getString(R.string.tracking_on), getString(R.string.tracking_off)};

		tempToggle.setValues(tempValues, userProfile.isUnitTempCelsius() ? 1 : 0);
		// The starting rain index comes from the application object rather than from userProfile.
		rainToggle.setValues(rainValues, MyApplication.get().getUnitRainIndex());
		windToggle.setValues(windValues, userProfile.getUnitWindIndex());
		timeToggle.setValues(timeValues, userProfile.isUnitTime24h() ? 1 : 0);
		decimalToggle.setValues(decimalValues, userProfile.isUnitDecimalComma() ? 1 : 0);
		pressureToggle.setValues(pressureValues, userProfile.getUnitPressureIndex());

		// Notification toggles use the reverse mapping: enabled gives index 0 (the "on" label) and
		// disabled gives 1.
		weekendPushNotificationsToggle.setValues(weekendPushNotificationsValues, userProfile.areWeekendNotificationsEnabled() ? 0 : 1);
		otherPushNotificationsToggle.setValues(otherPushNotificationsValues, userProfile.areOtherNotificationsEnabled() ? 0 : 1);

		updateFrequencyText();
	}

	/**
	 * Maps each toggle index back to a server value through UserProfileModel's static helpers and
	 * passes null in the positions this screen does not edit. The other-notifications flag is sent
	 * as the string "true" when its toggle is at index 0.
	 */
	private void updateProfileOnline() {
		Utils.log("Online Update was necessary");
		NetworkManager.get().patchProfile(UserProfileModel.getUnitTemp(tempToggle.getSelectedIdx() == 1), UserProfileModel.getUnitRain(rainToggle.getSelectedIdx()), UserProfileModel.getUnitWind(windToggle.getSelectedIdx()), UserProfileModel.getUnitTime(timeToggle.getSelectedIdx() == 1), UserProfileModel.getUnitDecimal(decimalToggle.getSelectedIdx() == 1), null, null, null, UserProfileModel.getUnitPressure(pressureToggle.getSelectedIdx()), otherPushNotificationsToggle.getSelectedIdx() == 0 ? "true" : "false", null, null);
	}

	/**
	 * The label is read from WidgetUpdateService's stored selection, so it shows global state
	 * rather than a field of this fragment.
	 */
	private void updateFrequencyText() {
		frequencyPercentage.setText(WidgetUpdateService.getSelectedFrequencyName(MyApplication.get().getApplicationContext()));
	}

	/**
	 * Runs on every tap, so the server subscription follows the toggle immediately; a success
	 * event then reloads the profile.
	 */
	private void updateMessageCenterSubscription() {
		if (otherPushNotificationsToggle.getSelectedIdx() == 0) {
			NetworkManager.get().postNotificationPushSubscription(PUSH_NOTIFICATION_MESSAGE_CENTER);
		} else {
			NetworkManager.get().deleteNotificationPushSubscription(PUSH_NOTIFICATION_MESSAGE_CENTER);
		}
	}

	/**
	 * Same pattern as the message center topic, using the "weekend_weather" topic.
	 */
	private void updateWeekendSubscription() {
		if (weekendPushNotificationsToggle.getSelectedIdx() == 0) {
			NetworkManager.get().postNotificationPushSubscription("weekend_weather");
		} else {
			NetworkManager.get().deleteNotificationPushSubscription("weekend_weather");
		}
	}

	/**
	 * The flag is stored in the arguments Bundle, so the fragment can read it again after the
	 * system recreates it.
	 */
	public static SettingsFragment newInstance(boolean returnFromNotificationSettings) {
		SettingsFragment fragment = new SettingsFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean(RETURN_FROM_NOTIFICATION_SETTINGS_KEY, returnFromNotificationSettings);

		fragment.setArguments(bundle);

		return fragment;
	}

	public boolean isUpdateAllWidgetsAtTheEnd() {
		return updateAllWidgetsAtTheEnd;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// scrollView stays null when onCreateView returned early for a missing profile, because
		// bindViews never ran, so padding is skipped.
		if (null == getActivity() || getActivity().isFinishing() || null == scrollView) {
			return;
		}

		setFragmentPaddingNewSearchBar();
	}


	@Override
	public void onClick(View view) {
		// Unit rows change only local toggle state, and the value reaches the server later through
		// updateUnitsIfNecessary. Frequency buttons change WidgetUpdateService state directly, and
		// the two notification rows swap in a subpage.
		switch (view.getId()) {
			case R.id.llTemp:
				tempToggle.selectNext();
				// selectNext runs first, so the tracked label is the newly selected value.
				TrackingManager.get().trackClick("Settings Temperature Tap " + tempToggle.getSelectedValue());
				break;
			case R.id.llRain:
				rainToggle.selectNext();
				TrackingManager.get().trackClick("Settings Precipitation Tap " + rainToggle.getSelectedValue());
				break;
			case R.id.llWind:
				windToggle.selectNext();
				TrackingManager.get().trackClick("Settings Speed Tap " + windToggle.getSelectedValue());
				break;
			case R.id.llTime:
				timeToggle.selectNext();
				TrackingManager.get().trackClick("Settings Time Tap " + timeToggle.getSelectedValue());
				break;
			case R.id.llDecimal:
				decimalToggle.selectNext();
				TrackingManager.get().trackClick("Settings Decimal Places Tap " + decimalToggle.getSelectedValue());
				break;
			case R.id.llPressure:
				pressureToggle.selectNext();
				TrackingManager.get().trackClick("Settings Pressure Tap " + pressureToggle.getSelectedValue());
				break;
			case R.id.lessFrequency:
				// The stored frequency index changes at once; the label is then refreshed from
				// that stored value so it shows the new frequency.
				WidgetUpdateService.decreaseSelectedFrequencyIndex();
				updateFrequencyText();
				TrackingManager.get().trackClick("Settings Widget Update Frequency Tap " + frequencyPercentage.getText());
				updateAllWidgetsAtTheEnd = true;
				break;
			case R.id.moreFrequency:
				WidgetUpdateService.increaseSelectedFrequencyIndex();
				updateFrequencyText();
				TrackingManager.get().trackClick("Settings Widget Update Frequency Tap " + frequencyPercentage.getText());
				updateAllWidgetsAtTheEnd = true;
				break;
			case R.id.llWeatherRelatedNotification:
				WeatherRelatedNotificationsFragment weatherRelatedNotificationsFragment = WeatherRelatedNotificationsFragment.newInstance();
				// Replaces this fragment in the activity container rather than adding it.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, weatherRelatedNotificationsFragment).commit();
				break;
			case R.id.llOngoingNotification:
				OngoingNotificationsFragment ongoingNotificationsFragment = OngoingNotificationsFragment.newInstance();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ongoingNotificationsFragment).commit();
				break;
			case R.id.llWeekendPushNotifications:
				weekendPushNotificationsToggle.selectNext();
				// Tracks the new index: 0 means on and 1 means off.
				TrackingManager.get().trackFirebaseEventForPush("Weekend Push Noti Tap " + weekendPushNotificationsToggle.getSelectedIdx());
				TrackingManager.get().trackClick("Set Weekend Push Tap " + weekendPushNotificationsToggle.getSelectedValue());
				updateWeekendSubscription();
				break;
			case R.id.llOtherPushNotifications:
				otherPushNotificationsToggle.selectNext();
				// One tracking token is sent when the toggle turns on and the other when it turns
				// off.
				if (otherPushNotificationsToggle.getSelectedIdx() == 0) {
					TrackingManager.get().trackWithAdjust("uvs8tf");
				} else {
					TrackingManager.get().trackWithAdjust("7x0otm");
				}
				TrackingManager.get().trackFirebaseEventForPush("Generic Push Noti Tap " + otherPushNotificationsToggle.getSelectedIdx());
				TrackingManager.get().trackClick("Set Generic Push Tap " + otherPushNotificationsToggle.getSelectedValue());
				updateMessageCenterSubscription();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		// A null result means no profile is loaded yet, and the screen cannot be shown without it.
		userProfile = DataProvider.get().getUserProfile();

		//failsafe if profile is not loaded
		if (null == userProfile) {
			// Returns before bindViews and initValues, so every view field stays null;
			// onActivityCreated guards against this case.
			getActivity().finish();
			return rootView;
		}

		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey(RETURN_FROM_NOTIFICATION_SETTINGS_KEY)) {
			returnFromNotificationSettings = arguments.getBoolean(RETURN_FROM_NOTIFICATION_SETTINGS_KEY);
		}
		// A return from the notification subpage does not count as a new visit to this page.
		if (!returnFromNotificationSettings) {
			TrackingManager.get().trackPage("Menu Settings");
		}

		bindViews(rootView);
		initValues();

		// The toolbar belongs to the host activity, so the navigation button closes the whole
		// activity rather than popping this fragment.
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.morecastToolbar);
		if (null != toolbar) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != getActivity() && !getActivity().isFinishing()) {
						getActivity().finish();
					}
				}
			});
		}
		return rootView;
	}

	@Subscribe
	public void onDeleteNotificationPushSubscription(EventDeleteNotificationPushSubscriptionSuccess eventDeleteNotificationPushSubscriptionSuccess) {
		// Reloads the profile after a subscription change so the cached notification flags can
		// catch up with the server.
		NetworkManager.get().loadUserProfile();
	}

	@Subscribe
	public void onPostNotificationPushSubscription(EventPostNotificationPushSubscriptionSuccess eventPostNotificationPushSubscriptionSuccess) {
		NetworkManager.get().loadUserProfile();
	}

	@Override
	public void onStart() {
		// Events are delivered only between onStart and onStop; a subscription result that arrives
		// while stopped does not trigger a reload here.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe
	public void onUserProfileUpdatedSuccess(EventUserProfileUpdated eventUserProfileUpdated) {
		// Refreshes the baseline that updateUnitsIfNecessary compares the toggles against.
		userProfile = DataProvider.get().getUserProfile();
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * check if the units are not the same as the values in the user profile, then update them
	 */
	public boolean updateUnitsIfNecessary() {
		// Returns true only when at least one unit differed and a profile patch was sent.
		boolean unitsUpdated = false;

		if (null != userProfile) {
			// Compares the profile's other-notifications flag with whether the toggle sits at
			// index 1.
			boolean notificationsChanged = userProfile.areOtherNotificationsEnabled() != (otherPushNotificationsToggle.getSelectedIdx() == 1);

			if (notificationsChanged) {
				Utils.log("SettingsFragment: Push Notification: user.isPushEnabled(): " + userProfile.isPushEnabled() + ", ttvOtherPushNotifications.getSelectedIdx(): " + otherPushNotificationsToggle.getSelectedIdx());
				// Push registration starts only when the profile reports push as disabled and the
				// toggle is at index 0 (on).
				if (!userProfile.isPushEnabled() && otherPushNotificationsToggle.getSelectedIdx() == 0) {
					Utils.log("SettingsFragment: Push Notification Registration Started");
					MyApplication.get().subscribeToPushNotifications();
				}
			}

			// Example: the profile says Celsius but the temperature toggle is at 0 (Fahrenheit),
			// so true != false and the patch is sent. Any single unit mismatch triggers one patch
			// that carries all six units.
			if (userProfile.isUnitTempCelsius() != (tempToggle.getSelectedIdx() == 1) || userProfile.getUnitRainIndex() != rainToggle.getSelectedIdx() || userProfile.getUnitWindIndex() != windToggle.getSelectedIdx() || userProfile.isUnitTime24h() != (timeToggle.getSelectedIdx() == 1) || userProfile.isUnitDecimalComma() != (decimalToggle.getSelectedIdx() == 1) || userProfile.getUnitPressureIndex() != pressureToggle.getSelectedIdx()) {
				updateProfileOnline();
				unitsUpdated = true;
			}

			// These two steps run whenever a profile is present, even if nothing changed, so
			// formatting and widgets are refreshed each time this is called.
			FormatUtils.get().reloadUnits();
			WidgetHelper.updateAllWidgets(MyApplication.get().getApplicationContext());
		}

		// Returns false when no profile was loaded, since then no comparison was made.
		return unitsUpdated;
	}
}
