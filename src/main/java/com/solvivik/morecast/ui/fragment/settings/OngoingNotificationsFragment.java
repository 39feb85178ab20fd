/*
 * Settings screen where the user turns the ongoing notification on or off, chooses whether it
 * shows the temperature or a weather symbol, and picks its location from the favorites list or
 * from a search. onCreateView loads the favorites, binds the views and calls setUpViews, which
 * fills the toggles and location text from saved preferences. Each change (toggle tap, list pick,
 * add-location event, leaving the screen) ends in applyNotificationSettings, which writes the
 * toggles plus selectedLocation and selectedLocationId to preferences and starts or stops the
 * periodic widget updates. Those two fields are the state shared by the list handler,
 * onActivityResult and the EventBus handler, and EventBus delivery only reaches this fragment
 * between onStart and onStop.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.IconUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.scheduling.AutomatedTaskManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.notification.MorecastOngoingNotificationManager;
import com.solvivik.morecast.ui.activity.BaseToolbarActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.adapter.NotificationLocationChooserAdapter;
import com.solvivik.morecast.ui.fragment.BaseFragment;
import com.solvivik.morecast.ui.fragment.SearchFragment;
import com.solvivik.morecast.ui.view.ToggleTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({ "ResultOfMethodCallIgnored", "ConstantConditions" }) public class OngoingNotificationsFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * layouts
	 */
	private LinearLayout                     contentLayout;
	private LinearLayout                     iconLayout;
	private LinearLayout                     iconPickerLayout;
	private LinearLayout                     selectLocationLayout;
	private LinearLayout                     locationChooserLayout;

	/**
	 * views
	 */
	private Button                           searchLocationButton;
	private ToggleTextView                   notificationToggle;
	private ToggleTextView                   iconPickerToggle;
	private ListView                         placeChooserList;
	private TextView                         iconPickerTitle;
	private TextView                         locationText;
	private TextView                         locationLabel;

	/**
	 * adapters
	 */
	private NotificationLocationChooserAdapter locationAdapter;

	/**
	 * data
	 */
	private PoiPinpointModel                 selectedLocation;
	// Stays null until onCreateView loads it. The list handler indexes into it by adapter
	// position, and onAddLocationSuccess appends to it, so it must be the same list the adapter
	// shows.
	private ArrayList<LocationModel>         favoriteLocations  = null;
	// Id of the favorite that matches selectedLocation, saved together with it. It is set by a
	// list tap, a duplicate search result or the add-location event, and stays null when the
	// location came from the first-favorite fallback in setUpViews.
	private String                           selectedLocationId;

	/**
	 * bind all views
	 * @param v
	 */
	private void bindViews(View v)
	{
		// All of these must be bound before setUpViews runs, because it uses every one of them
		// without null checks.
		contentLayout = (LinearLayout) v.findViewById(R.id.svContent);
		iconLayout = (LinearLayout) v.findViewById(R.id.llOngoingNotificationIcon);
		iconPickerLayout = (LinearLayout) v.findViewById(R.id.llOngoingNotificationIconPicker);
		selectLocationLayout = (LinearLayout) v.findViewById(R.id.llSelectLocation);
		locationChooserLayout = (LinearLayout) v.findViewById(R.id.llOngoingNotificationLocationChooser);
		searchLocationButton = (Button) v.findViewById(R.id.buttonSearchLocation);
		notificationToggle = (ToggleTextView) v.findViewById(R.id.ttvOngoingNotification);
		iconPickerToggle = (ToggleTextView) v.findViewById(R.id.ttvOngoingNotificationIconPicker);
		placeChooserList = (ListView) v.findViewById(R.id.ongoingNotificationPlaceChooser);
		iconPickerTitle = (TextView) v.findViewById(R.id.titleOngoingNotificationIconPicker);
		locationText = (TextView) v.findViewById(R.id.tvLocation);
		locationLabel = (TextView) v.findViewById(R.id.tvLocationLabel);
	}

	/**
	 * set up all views to be displayed
	 */
	private void setUpViews()
	{
		// A saved location takes priority; the first favorite is used only when nothing is saved
		// and the list has at least one entry.
		selectedLocation = MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel();
		if (selectedLocation == null && favoriteLocations != null && favoriteLocations.size() > 0)
		{
			// With no saved config the first favorite is used, if there is one.
			selectedLocation = new PoiPinpointModel(favoriteLocations.get(0));
		}

		//////////////////
		// notification toggle button
		//////////////////
		boolean ongoingNotificationEnabled = MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled();
		String[] values = {getString(R.string.tracking_on), getString(R.string.tracking_off) };
		int selectedPos;
		// Index 0 means on and 1 means off; applyNotificationSettings and onClick read the toggle
		// back through this same mapping.
		selectedPos = (ongoingNotificationEnabled)? 0 : 1;
		notificationToggle.setValues(values, selectedPos);
		iconLayout.setOnClickListener(this);

		//////////////////
		// icon picker toggle button
		//////////////////
		String[] iconValues = {getString(R.string.settings_units_custom_temperature), getString(R.string.weather_symbol) };
		// Index 0 means temperature and 1 means weather symbol; applyNotificationSettings turns
		// index 0 back into showTemp = true.
		selectedPos = (MyApplication.get().getPreferenceHelper().isOngoingNotificationTemperature())? 0 : 1;
		iconPickerToggle.setValues(iconValues, selectedPos);
		iconPickerLayout.setOnClickListener(this);

		// set layout clickable
		selectLocationLayout.setOnClickListener(this);

		//////////////////
		// location text
		//////////////////
		if (selectedLocation != null)
		{
			// Current-location entries get their name decorated with the current-location icon;
			// other entries show the plain display name.
			if (selectedLocation.isCurrentLocation())
			{
				locationText.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), selectedLocation));
			}
			else
			{
				locationText.setText(selectedLocation.getDisplayName());
			}
		}

		//////////////////
		// search button
		//////////////////
		searchLocationButton.setOnClickListener(this);

		//////////////////
		// disable views
		//////////////////
		if (ongoingNotificationEnabled == false)
		{
			// Only dims the dependent views. The layouts still get click listeners here, and the
			// icon picker click is blocked in onClick by the saved enabled flag instead.
			iconPickerToggle.colorAll();
			iconPickerTitle.setTextColor(getResources().getColor(R.color.black_30));
			locationText.setTextColor(getResources().getColor(R.color.black_30));
			locationLabel.setTextColor(getResources().getColor(R.color.black_30));
			searchLocationButton.setAlpha(0.5f);
			searchLocationButton.setEnabled(false);
			locationChooserLayout.setVisibility(View.GONE);
		}

		/**
		 * Create a new location adapter and setup the views if we have favorites to display
 		 */
		if (favoriteLocations != null && favoriteLocations.size() > 0)
		{
			// Reads the saved model again. If it has a display name, that plain name replaces the
			// text set above, so a saved current-location entry is shown here without its icon.
			PoiPinpointModel ongoingNotificationPoiPinpointModel = MyApplication.get().getPreferenceHelper().getOngoingNotificationPoiPinpointModel();
			if( ongoingNotificationPoiPinpointModel != null && ongoingNotificationPoiPinpointModel.getDisplayName() != null )
			{
				locationText.setText(ongoingNotificationPoiPinpointModel.getDisplayName());
			}

			//////////////////
			// list with favorite places
			//////////////////
			locationAdapter = new NotificationLocationChooserAdapter(getActivity());
			locationAdapter.setData(favoriteLocations);
			placeChooserList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					TrackingManager.get().trackClick("Settings Ongoing Notification Location Tap");
					// The position maps straight into favoriteLocations because the adapter was
					// given that same list. The id is turned into a string by concatenation, so an
					// id of 42 becomes "42".
					selectedLocation = new PoiPinpointModel(favoriteLocations.get(position));
					selectedLocationId = "" + favoriteLocations.get(position).getLocationId();

					// update the text on the top
					if( favoriteLocations.get(position).isCurrentLocation() )
					{
						locationText.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(getActivity(), favoriteLocations.get(position)));
					}
					else
					{
						locationText.setText(favoriteLocations.get(position).getDisplayName());
					}

					// apply notification settings
					applyNotificationSettings();
				}
			});
			// The listener is attached before the adapter, so the first tap on a visible row is
			// already handled.
			placeChooserList.setAdapter(locationAdapter);
		}
	}

	/**
	 * will either set the notification and/or the widget to the newly set settings
	 */
	private void applyNotificationSettings()
	{
		Utils.log("OngoingNotificationsFragment - Offline Update was necessary");

		// enable/disable the ongoing notification on notification change
		int selectedPos = notificationToggle.getSelectedIdx();
		// Index 0 is "on", following the order of the values passed in setUpViews.
		if (selectedPos == 0)
		{
			Utils.log("OngoingNotificationsFragment - Ongoing Notifs are enabled");

			// only if the location is valid we can enable it
			if (selectedLocation != null)
			{
				// The enabled flag and the config are written only when there is a location to
				// show. Without one, nothing is saved here, but widget updates are still asked to
				// start below.
				MyApplication.get().getPreferenceHelper().saveOngoingNotificationEnabled(true);

				// save the right settings for the ongoing notification
				boolean showTemp = (iconPickerToggle.getSelectedIdx() == 0) ? true : false;
				MyApplication.get().getPreferenceHelper().saveOngoingNotificationIcon(showTemp);

				// selectedLocationId may still be null here, for example after the first-favorite
				// fallback.
				MyApplication.get().getPreferenceHelper().saveOnGoingNotificationConfig(selectedLocation, selectedLocationId);
			}
			// start the periodic updates if they are needed
			new AutomatedTaskManager().startWidgetUpdatesIfNecessary(MyApplication.get().getApplicationContext());
		}
		else
		{
			// update on disabling ongoing notifications as well
			MyApplication.get().getPreferenceHelper().saveOngoingNotificationEnabled(false);
			// Clearing the config means the next setUpViews will fall back to the first favorite
			// until a location is picked again.
			MyApplication.get().getPreferenceHelper().removeOnGoingNotificationConfig();
			new AutomatedTaskManager().stopWidgetUpdatesIfNecessary(MyApplication.get().getApplicationContext());
		}
	}

	/////////////

	public static OngoingNotificationsFragment newInstance()
	{
		return new OngoingNotificationsFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// if activity is not there or is finishing, return
		if (getActivity() == null || getActivity().isFinishing() || contentLayout == null)
		{
			// Skips the padding setup when there is no host, when the host is finishing, or when
			// the views were never bound.
			return;
		}
		setFragmentPaddingNewSearchBar();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_settings_ongoing_notifications, container, false);

		// sync favorites
		favoriteLocations = DataProvider.get().getFavorites().getFavorites();

		// screen name
		TrackingManager.get().trackSubScreen("Menu Settings Ongoing Notifications");

		// bindViews must come before setUpViews, because setUpViews uses the bound fields.
		bindViews(root);

		// set up views for current data states
		setUpViews();

		// back key listener
		root.setFocusableInTouchMode(true);
		// The root has to be focusable in touch mode and hold the focus to receive the back key in
		// the listener below.
		root.requestFocus();
		root.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only ACTION_DOWN is handled, so one press of the back key runs goBackToSettings
				// once, not again on key up. Returning true consumes the event.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						// on back key go back to settings fragment
						goBackToSettings();
						return true;
					}
				}
				return false;
			}
		});

		// toolbar handling
		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.morecastToolbar);
		if (toolbar != null)
		{
			// The toolbar arrow also goes through goBackToSettings, so the settings are saved.
			// After that, the activity's default back behaviour is restored on the toolbar.
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goBackToSettings();
					if (getActivity() != null && !getActivity().isFinishing())
					{
						((BaseToolbarActivity) getActivity()).setDefaultBackPressBehaviour(toolbar);
					}
				}
			});
		}

		return root;
	}

	/**
	 * save the searched location as a favorite location
	 * @param poiPinpointModel
	 */
	protected void addFavorite(PoiPinpointModel poiPinpointModel)
	{
		// The request runs asynchronously through NetworkManager. Its success is handled in
		// onAddLocationSuccess, which fills in selectedLocationId.
		NetworkManager.get().addUserLocation(
				poiPinpointModel.getName(), poiPinpointModel.getPinpointOrPoiCoordinate().getCoordinateString(), poiPinpointModel.getPinpointOrPoiName(), poiPinpointModel.getPinpointOrPoiCoordinate());
	}

	/**
	 * used to go from this screen back to settings
	 */
	public void goBackToSettings()
	{
		// Saving comes before the fragment is replaced, so the current toggle and location choices
		// are kept whichever way the user leaves.
		applyNotificationSettings();
		// show settings again
		SettingsFragment newFragment = SettingsFragment.newInstance(true);
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
		{
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
		}
	}

	/////////////
	// ON CLICK
	/////////////

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.llOngoingNotificationIcon:
			{
				// With two values, selectNext switches between on and off, so index 0 afterwards
				// means the user has just turned the notification on.
				notificationToggle.selectNext();
				TrackingManager.get().trackClick("Settings Ongoing Notification Tap " + notificationToggle.getSelectedValue());
				if (notificationToggle.getSelectedIdx() == 0)
				{
					iconPickerTitle.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
					String[] iconValues = {getString(R.string.settings_units_custom_temperature), getString(R.string.weather_symbol) };
					// Resets the icon picker values from the saved preference, which also replaces
					// the dimmed state applied while the notification was off.
					int selectedPos = (MyApplication.get().getPreferenceHelper().isOngoingNotificationTemperature())? 0 : 1;
					iconPickerToggle.setValues(iconValues, selectedPos);
					locationText.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
					locationLabel.setTextColor(getResources().getColor(R.color.default_screen_grey_text_color));
					searchLocationButton.setAlpha(1f);
					searchLocationButton.setEnabled(true);
					selectLocationLayout.setClickable(true);
					iconPickerLayout.setClickable(true);
					locationChooserLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					// Turning the notification off removes the visible notification at once,
					// before the preferences are updated below.
					MorecastOngoingNotificationManager.cancelStickyNotification();
					iconPickerTitle.setTextColor(getResources().getColor(R.color.black_30));
					iconPickerToggle.colorAll();
					locationText.setTextColor(getResources().getColor(R.color.black_30));
					locationLabel.setTextColor(getResources().getColor(R.color.black_30));
					searchLocationButton.setAlpha(0.5f);
					searchLocationButton.setEnabled(false);

					// set unclickable
					selectLocationLayout.setClickable(false);
					iconPickerLayout.setClickable(false);
					locationChooserLayout.setVisibility(View.GONE);
				}

				// apply the changes to notification settings
				applyNotificationSettings();

				break;
			}
			case R.id.llOngoingNotificationIconPicker:
			{
				// Checks the saved preference rather than the toggle, so taps on the picker are
				// ignored while the notification is stored as disabled.
				if (MyApplication.get().getPreferenceHelper().getOngoingNotificationEnabled())
				{
					iconPickerToggle.selectNext();
					TrackingManager.get().trackClick("Settings Ongoing Notification Icon Tap " + iconPickerToggle.getSelectedValue());

					// apply notification settings
					applyNotificationSettings();
				}
				break;
			}
			case R.id.buttonSearchLocation:
			{
				TrackingManager.get().trackClick("Settings Ongoing Notification Search Location Tap");
				// go to the search activity to select a new location
				Intent searchActIntent = new Intent(getActivity(), SearchActivity.class);
				// The search type is passed as the enum ordinal. Request code 4 is the value
				// onActivityResult matches.
				searchActIntent.putExtra("extra_search_type", SearchFragment.SearchType.AddFavorite.ordinal());
				startActivityForResult(searchActIntent, 4);
				break;
			}
		}
	}

	/////////////////
	// RESULT FROM SEARCH
	/////////////////

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Utils.log("WeatherRelatedNotificationsFragment.onActivityResult: " + requestCode + " resultCode: " + resultCode);

		if (requestCode == 4)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// On RESULT_OK the result intent is expected to carry a PoiPinpointModel under
				// "extra_search_item".
				PoiPinpointModel poiPinpointModel = data.getExtras().getParcelable("extra_search_item");
				selectedLocation = poiPinpointModel;
				locationText.setText(selectedLocation.getDisplayName());

				// check if the location was already added or not
				int duplicateLocationIndex = Utils.getDuplicateLocationIndex(poiPinpointModel, favoriteLocations);
				Utils.log("Ongoing duplicateLocationId = " + duplicateLocationIndex);
				if (duplicateLocationIndex == -1)
				{
					// save it as a favorite
					addFavorite(poiPinpointModel);
				}
				else
				{
					selectedLocationId = "" + favoriteLocations.get(duplicateLocationIndex).getLocationId();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	///////////////
	// EVENTBUS
	///////////////

	@Override
	public void onStart()
	{
		// EventBus delivers events only to registered subscribers, so an add-location success that
		// arrives after onStop is not seen by this fragment.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	// Expects the host to be a SettingsActivity. It copies selectedLocation into a new
	// LocationModel for the list and creates the adapter if setUpViews had no favorites to build
	// one. The final apply stores the new id with the location.
	@Subscribe
	public void onAddLocationSuccess(EventAddLocationSuccess eventAddLocationSuccess)
	{
		// tell the activity that a new location was added
		((SettingsActivity) getActivity()).setIsAddedNewLocation(true);

		// save the new id for the current location to be saved in the preferences
		selectedLocationId = eventAddLocationSuccess.getData().getId();

		// create the new location and add it to the list
		LocationModel tmp = new LocationModel(selectedLocation);
		// add saved location to adapter list
		favoriteLocations.add(tmp);

		// update the adapter
		if (locationAdapter == null)
		{
			locationAdapter = new NotificationLocationChooserAdapter(getActivity());
			placeChooserList.setAdapter(locationAdapter);
		}
		locationAdapter.setData(favoriteLocations);

		// apply the current settings to preferences
		applyNotificationSettings();
	}
}
