/*
 * Lets the user switch the ongoing notification on or off, choose a temperature or weather icon,
 * and choose the location it follows. onCreateView loads the favorites, and bindViews and
 * setupViews fill the controls from stored preferences. Toggle clicks, list taps, search results
 * and the add-location event update pinpointLocation and selectedLocationId, then call
 * saveSettings, which writes preferences and starts or stops the notification controller. A
 * searched point that is not yet a favorite goes to DataManager, and EventAddLocationSuccess,
 * received only while started, completes that save. Back key and toolbar navigation both save and
 * return to the settings menu.
 */
package app.debug;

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
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.view.ToggleTextView;

import java.util.ArrayList;

import activity.ToolbarActivity;
import analytics.AnalyticsTracker;
import app.api.DataManager;
import app.ui.adapter.LocationListAdapter2;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.SearchFragment;
import eventbus.EventBus;
import eventbus.Subscribe;
import app.notification.OngoingNotificationManager;
import ongoing.OngoingNotificationController;
import session.UserSession;

public class OngoingNotificationsFragment extends BaseFragment implements View.OnClickListener {
    private Button searchButton;
    private LinearLayout contentLayout;
    private ToggleTextView iconToggle;
    private ToggleTextView notificationToggle;
    private TextView notificationLabel;
    private TextView locationText;
    private TextView extraText;
    private ListView locationList;
    /**
     * Raw list of LocationModel favorites from the user profile, read in onCreateView; it is
     * passed to the adapter, indexed by list position and appended to when a searched location is
     * added.
     */
    private ArrayList favoriteLocations = null;
    private LocationListAdapter2 locationAdapter;
    /**
     * Location the notification follows: from preferences, the first favorite, a list tap or a
     * search result. saveSettings writes it only when it is non-null.
     */
    private PoiPinpointModel pinpointLocation;
    /**
     * Id of the chosen location as a string, stored with pinpointLocation. It stays null until a
     * list tap, a duplicate search hit or the add-location event sets it.
     */
    private String selectedLocationId;
    private LinearLayout notificationRow;
    private LinearLayout iconRow;
    private LinearLayout locationRow;
    private LinearLayout optionsGroup;


    /**
     * Must run before setupViews and onClick, which use every view found here except
     * contentLayout.
     */
    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.settings_common);
        notificationRow = (LinearLayout) view.findViewById(R.id.linearLayoutNotification);
        iconRow = (LinearLayout) view.findViewById(R.id.linearLayoutIcon);
        locationRow = (LinearLayout) view.findViewById(R.id.linearLayoutLocation);
        optionsGroup = (LinearLayout) view.findViewById(R.id.linearLayoutOptions);

        searchButton = (Button) view.findViewById(R.id.buttonLocationSearch);
        notificationToggle = (ToggleTextView) view.findViewById(R.id.switch_toggle_notification);
        iconToggle = (ToggleTextView) view.findViewById(R.id.switch_toggle_icon);
        locationList = (ListView) view.findViewById(R.id.location_list);
        notificationLabel = (TextView) view.findViewById(R.id.textViewNotification);
        locationText = (TextView) view.findViewById(R.id.textViewLocation);
        extraText = (TextView) view.findViewById(R.id.textViewExtra);
    }

    /**
     * Fills the controls from preferences and wires the click listeners. It depends on
     * onCreateView having loaded favoriteLocations and called bindViews first.
     */
    private void setupViews() {

        // Reads the stored location first; the first favorite is only a fallback. If nothing is
        // stored and the favorites list is empty or null, the pinpoint stays null.
        pinpointLocation = MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationLocation();

        if(pinpointLocation == null && favoriteLocations != null && !favoriteLocations.isEmpty()) {
            pinpointLocation = new PoiPinpointModel((LocationModel) favoriteLocations.get(0));
        }

        boolean enabled = MyApplication.getInstance().getPreferenceHelper().isOngoingNotificationEnabled();

        //NOTIFICATION
        String[] notifOnOff= new String[] {
                getString(R.string.on),
                getString(R.string.off)
        };


        // Index 0 is the on option and 1 the off option. A stored enabled flag of true selects
        // index 0, and saveSettings reads that same index back.
        notificationToggle.setOptions(notifOnOff, enabled?0:1);

        notificationRow.setOnClickListener(this);

        String[] icons = new String[] {
                getString(R.string.temperature),
                getString(R.string.weather)
        };

        boolean whichOption = MyApplication.getInstance().getPreferenceHelper().isOngoingNotificationTemperatureIcon();

        // Index 0 is the temperature option. A stored temperature-icon flag of false makes overlay
        // true and selects index 1, the weather option.
        boolean overlay = !whichOption;

        iconToggle.setOptions(icons, overlay?1:0);

        iconRow.setOnClickListener(this);
        locationRow.setOnClickListener(this);

        // The current-location entry gets its label from LocationDisplayUtils; other locations use
        // their stored display name.
        if (pinpointLocation != null) {
            if(pinpointLocation.isCurrentLocation()) {
                locationText.setText(LocationDisplayUtils.getPinpointDisplayName(getActivity(), pinpointLocation));
            } else {
                locationText.setText(pinpointLocation.getDisplayName());
            }
        }

        searchButton.setOnClickListener(this);

        // While disabled, the text is greyed, the search button is half transparent and inactive,
        // and the options group is removed from layout.
        if(!enabled) {


            iconToggle.disable();


            notificationLabel.setTextColor(getResources().getColor(R.color.cl_dddddd));
            locationText.setTextColor(getResources().getColor(R.color.cl_dddddd));
            extraText.setTextColor(getResources().getColor(R.color.cl_dddddd));
            searchButton.setAlpha((float) .5);
            searchButton.setEnabled(false);

            optionsGroup.setVisibility(View.GONE);
        }

        // LOCATIONLIST
        if (favoriteLocations != null && favoriteLocations.size() > 0) {
            // Reads the stored pinpoint again. When it has a display name, that name replaces the
            // label set above, even for the current-location entry. This runs only when favorites
            // exist.
            PoiPinpointModel pinpoint = MyApplication.getInstance().getPreferenceHelper().getOngoingNotificationLocation();

            if(pinpoint != null && pinpoint.getDisplayName()!= null) {
                locationText.setText(pinpoint.getDisplayName());
            }

            locationAdapter = new LocationListAdapter2(getActivity());
            locationAdapter.setLocations(favoriteLocations);
            locationList .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // A row tap makes that favorite the notification location and stores its id as
                    // a string. The label is updated the same way as above, and the settings are
                    // saved at once.
                    AnalyticsTracker.getInstance().trackEvent("Settings Ongoing Notification Location Tap");

                    pinpointLocation = new PoiPinpointModel((LocationModel) favoriteLocations.get(position));
                    selectedLocationId = ((LocationModel) favoriteLocations.get(position)).getLocationId() + "";

                    if(((LocationModel)favoriteLocations.get(position)).isCurrentLocation()) {
                        locationText.setText(LocationDisplayUtils.getLocationDisplayName(getActivity(), ((LocationModel)favoriteLocations.get(position))));
                    } else {
                        locationText.setText(((LocationModel)favoriteLocations.get(position)).getDisplayName());
                    }

                    saveSettings();


                }
            });


            locationList.setAdapter(locationAdapter);
        }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Padding is applied only when the activity is alive and contentLayout was bound in
        // onCreateView; otherwise the method returns early.
        if(getActivity() != null  && !getActivity().isFinishing()) {

            if(contentLayout == null) {
                return;
            }

            applyBottomPadding();

        }
    }


    public OngoingNotificationsFragment() {
        // Required empty public constructor
    }

    public static OngoingNotificationsFragment newInstance() {
        OngoingNotificationsFragment fragment = new OngoingNotificationsFragment();
        return fragment;
    }


    /**
     * With the toggle at index 0 (on), the enabled flag, icon choice and location are written only
     * when pinpointLocation is set, but the controller is started either way. At index 1 the flag
     * is cleared, the stored notification data is cleared and the controller is stopped. The icon
     * preference is true when the icon toggle is at index 0.
     */
    private void saveSettings() {
        CommonUtils.logDebug("OngoingNotificationsFragment - Offline Update was necessary");

        // ongoing notifications enabled
        if(notificationToggle.getSelectedIdx() == 0){
            CommonUtils.logDebug("OngoingNotificationsFragment - Ongoing Notifs are enabled");
            if(pinpointLocation != null) {
                MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationEnabled(true);
                MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationTemperatureIcon(iconToggle.getSelectedIdx() == 0);
                MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationLocation(pinpointLocation, selectedLocationId);
            }
            new OngoingNotificationController().start(MyApplication.getInstance().getApplicationContext());
        } else {
            MyApplication.getInstance().getPreferenceHelper().setOngoingNotificationEnabled(false);
            MyApplication.getInstance().getPreferenceHelper().clearOngoingNotification();
            new OngoingNotificationController().stop(MyApplication.getInstance().getApplicationContext());
        }

    }
    @Override
    public void onStart() {
        // Registration covers only the started state, so onAddLocationSuccess is called between
        // onStart and onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing_notifications, container, false);

        // Favorites must be loaded before setupViews, which reads them for the fallback pinpoint
        // and to build the list.
        favoriteLocations = UserSession.getInstance().getUserProfile().getFavorites();

        AnalyticsTracker.getInstance().trackScreen("Menu Settings Ongoing Notifications");

        bindViews(view);
        setupViews();

        // The root view takes focus so its key listener sees the back key. On ACTION_DOWN of BACK
        // it saves, returns to the menu and consumes the event. Every other key, and the matching
        // up event, returns false.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        returnToMenu();
                        return true;
                    }
                }
                return false;
            }
        } );


        // The toolbar belongs to the host activity. Its navigation tap also returns to the menu,
        // then hands the toolbar back to the ToolbarActivity's own listener while the activity is
        // still alive.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        if(toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToMenu();

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((ToolbarActivity) getActivity()).setNavigationListener(toolbar);
                    }
                }
            });
        }

        return view;
    }


    @Subscribe
    public void onAddLocationSuccess(EventAddLocationSuccess response) {
        ((SettingsActivity) getActivity()).setLocationAdded(true);
        selectedLocationId = ((PostUserLocationResponse) response.getResponse()).getId();
        LocationModel loc = new LocationModel(pinpointLocation);
        favoriteLocations.add(loc);
        if (locationAdapter == null) {
            locationAdapter = new LocationListAdapter2(getActivity());
            locationList.setAdapter(locationAdapter);
        }
        locationAdapter.setLocations(favoriteLocations);
        saveSettings();
    }


    protected void showPinpointNotification(PoiPinpointModel pin) {
        // Passes the point's name, coordinate string, pinpoint-or-POI name and coordinate to
        // DataManager to add it as a new location.
        DataManager.getInstance().addLocation(pin.getName(),pin.getPinpointOrPoiCoordinate().getCoordinateString(), pin.getPinpointOrPoiName(),pin.getPinpointOrPoiCoordinate());
    }

    public void returnToMenu() {
        // Saves first, so a back press or toolbar tap keeps the current choices. It then puts a
        // new SettingsFragment into the fragment container, with no transaction when no activity
        // is attached.
        saveSettings();
        SettingsFragment settingsFragment = SettingsFragment.newInstance(true);

        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().q(R.id.fragment_container, settingsFragment).i();
        }

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    // handles the location picked in the search started from the search button
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logDebug("WeatherRelatedNotificationsFragment.onActivityResult: " + requestCode + " resultCode: " + resultCode);
        // Request code 4 matches the one the search button passes to startActivityForResult. A
        // cancelled search or another code leaves all fields unchanged.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            PoiPinpointModel searchItem = (PoiPinpointModel) data.getExtras().getParcelable("extra_search_item");
            pinpointLocation = searchItem;
            locationText.setText(searchItem.getDisplayName());
            // A return of -1 means no matching favorite, so the point is sent to be added. Any
            // other value is an index into favoriteLocations, used to reuse that favorite's id.
            // Nothing is saved here; the save happens on the add event, a toggle, a list tap or
            // leaving the screen.
            int duplicateLocationId = CommonUtils.findDuplicateLocationId(searchItem, favoriteLocations);
            CommonUtils.logDebug("Ongoing duplicateLocationId = " + duplicateLocationId);
            if (duplicateLocationId == -1) {
                showPinpointNotification(searchItem);
            } else {
                selectedLocationId = ((LocationModel) favoriteLocations.get(duplicateLocationId)).getLocationId() + "";
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.buttonLocationSearch:
                AnalyticsTracker.getInstance().trackEvent("Settings Ongoing Notification Search Location Tap");
                // Opens the search screen in add-favorite mode, passing the enum ordinal as the
                // extra; the result comes back through onActivityResult with request code 4.
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("extra_search_type", SearchFragment.SearchScreenType.AddFavorite.ordinal());
                startActivityForResult(i, 4);
                break;
            case R.id.linearLayoutNotification:

                // The toggle flips before its index is read, so index 0 afterwards means the user
                // has just switched the notification on.
                notificationToggle.toggle();

                AnalyticsTracker.getInstance().trackEvent("Settings Ongoing Notification Tap " + notificationToggle.getSelectedValue());

                if(notificationToggle.getSelectedIdx() == 0) {

                    notificationLabel.setTextColor(getResources().getColor(R.color.black));

                    String[] icons = new String[] {
                            getString(R.string.temperature),
                            getString(R.string.weather)
                    };

                    // Rebuilds the icon options from the stored preference with the same mapping
                    // as setupViews: a false temperature flag selects index 1.
                    boolean whichOption = MyApplication.getInstance().getPreferenceHelper().isOngoingNotificationTemperatureIcon();
                    boolean overlay = !whichOption;

                    iconToggle.setOptions(icons, overlay?1:0);

                    locationText.setTextColor(getResources().getColor(R.color.black));
                    extraText.setTextColor(getResources().getColor(R.color.black));
                    searchButton.setAlpha((float) 1);
                    searchButton.setEnabled(true);

                    locationRow.setClickable(true);
                    iconRow.setClickable(true);

                    optionsGroup.setVisibility(View.VISIBLE);

                }else{


                    // Switching off cancels the shown notification right away, and the
                    // saveSettings call below also stops the controller.
                    OngoingNotificationManager.cancelOngoingNotifications();

                    notificationLabel.setTextColor(getResources().getColor(R.color.cl_dddddd));

                    iconToggle.disable();

                    locationText.setTextColor(getResources().getColor(R.color.cl_dddddd));
                    extraText.setTextColor(getResources().getColor(R.color.cl_dddddd));
                    searchButton.setAlpha((float) .5);
                    searchButton.setEnabled(false);

                    locationRow.setClickable(false);
                    iconRow.setClickable(false);

                    optionsGroup.setVisibility(View.GONE);

                }

                // Runs after both branches, so the preferences follow the toggle after every tap.
                saveSettings();

                break;
            case R.id.linearLayoutIcon:

                // Checks the stored enabled flag rather than the notification toggle; with the
                // flag false the tap is ignored and nothing is saved.
                boolean notifOn = MyApplication.getInstance().getPreferenceHelper().isOngoingNotificationEnabled();

                if(notifOn) {

                    iconToggle.toggle();

                    AnalyticsTracker.getInstance().trackEvent("Settings Ongoing Notification Icon Tap " + iconToggle.getSelectedValue());

                    saveSettings();
                }

                break;

        }
    }

}
