/*
 * A screen that lists the user's saved favorite locations, with a header row for the current
 * location and a footer button for adding a new one. It also holds a background colour picker that
 * expands and collapses with height animations. refreshData drives the list: it copies favorites
 * from the user profile, removes the entry flagged as current location into the header, then gives
 * the rest to a new FavoritesAdapter. It runs when the view is created if a profile exists, and
 * again on each EventGetHomeScreenListDataSuccess event, which arrives only between onStart and
 * onStop. Taps on rows or the header hand the chosen location to the host SearchActivity.
 */
package app.home2;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.LocationDisplayUtils;
import com.solvivik.morecast.common.UnitConverter;
import com.solvivik.morecast.common.WebcamHelper;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapter.FavoritesAdapter;
import analytics.AnalyticsTracker;
import events.NearbyWebcamsEvent;
import app.ui.fragment.SearchFragment;
import session.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageLocationsFragment extends PaddedFragment implements View.OnClickListener, GeoCoderHelper.GeoCodingCallback, FavoritesAdapter.FavoriteListener 
{
	private View rootView;
	
	private View headerView;
	private TextView headerTitleView;
	private View currentLocationRow;
	private LinearLayout currentLocationTempRow;
	private View currentLocationClickArea;
	private View favoritesContainer;
	private View footerView;
	
	private ListView listView;
	private HorizontalScrollView backgroundScrollView;
	private LinearLayout backgroundColorsLayout;
	private LinearLayout backgroundPickerLayout;
	private FavoritesAdapter favoritesAdapter;
	
	/**
	 * Set by findCurrentLocation to the first favorite flagged as current location, after that
	 * entry is removed from favorites. It stays null when there is none, and bindCurrentLocation
	 * then hides the header rows.
	 */
	private LocationModel currentLocationModel;
	private TextView currentLocationNameView;
	
	/**
	 * Position in CommonUtils.getGradientBackgroundNames(); preview taps change it, and the save
	 * button persists the name at this position.
	 */
	private int selectedBackgroundIndex = 0;
	
	private int screenHeightPixels;
	/**
	 * Pixel height showWithAnimation grows the picker to before it switches the height to
	 * WRAP_CONTENT.
	 */
	private int backgroundPickerHeight;
	private View selectedBackgroundView;
	private ImageView backgroundPreviewView;
	private Favorites favorites;
	
	private LinearLayout webcamLayout;
	private LocationModel locationModel;
	private Location mapLocation;
	/**
	 * Handed unchanged to every FavoritesAdapter that setupFavoritesList creates.
	 */
	private boolean useCurrentLocationFlag = true;
	/**
	 * Defaults to NormalScreenOpen, can be replaced from the fragment arguments, and is forwarded
	 * to SearchActivity.selectLocation on every pick.
	 */
	private SearchFragment.SearchScreenType screenType = SearchFragment.SearchScreenType.NormalScreenOpen;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instance)
    {
        rootView = inflater.inflate(R.layout.fragment_manage_locations, container, false);

        if(getArguments() != null && getArguments().containsKey("extra_search_type"))
        {
        	// The stored int is used as an ordinal into SearchScreenType.values(), so the value
        	// given to newInstance must lie within the enum's range; for example, 0 selects the
        	// first constant.
        	screenType = SearchFragment.SearchScreenType.values()[getArguments().getInt("extra_search_type")];
        }
        
        // Kept only to pass to WebcamActivity as the LOCATION_MODEL_KEY extra.
        locationModel = UserSession.getInstance().getLocation();
        
        AnalyticsTracker.getInstance().trackScreen("Manage Locations");

        // favorites data
        listView = (ListView) rootView.findViewById(R.id.lvLocationPickForecast);
        
        // header data
        headerView = inflater.inflate(R.layout.header_manage_locations, null);
        headerTitleView = (TextView) headerView.findViewById(R.id.tvHeaderTitle);
        currentLocationClickArea = headerView.findViewById(R.id.manage_locations_current_location_boundary_view);
        currentLocationClickArea.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_green));
        currentLocationRow = headerView.findViewById(R.id.manage_locations_current_location_layout);
        currentLocationTempRow = (LinearLayout) headerView.findViewById(R.id.manage_locations_current_location_tmperature_row);
        favoritesContainer = headerView.findViewById(R.id.llContainer);
        
        // The header is not selectable and takes list position 0, so adapter rows start at
        // position 1; the item click listener relies on this.
        listView.addHeaderView(headerView, null, false);

        // footer data
        footerView = inflater.inflate(R.layout.footer_manage_locations, null);
        footerView.findViewById(R.id.btAddNewLocation).setOnClickListener(this);

        listView.addFooterView(footerView, null, false);

        // With no profile yet, the list stays empty until a home screen data event calls
        // refreshData.
        if(UserSession.getInstance().getUserProfile() != null)
        {
            refreshData();
        }
        return rootView;
    }
    
    /**
     * Makes a picker tile square, with each side one fifth of the display width; for example, a
     * 1080 px wide display gives 216 x 216. It also records the screen height. The cast needs
     * LinearLayout params, which the tile only has after being added to a LinearLayout, so it must
     * be called after addView.
     */
    private void sizeToFifthOfScreen(RelativeLayout layout)
    {
    	DisplayMetrics metrics = new DisplayMetrics();
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
		int bgsize = metrics.widthPixels / 5;
		layoutParams.height = bgsize;
		layoutParams.width = bgsize;
		screenHeightPixels = metrics.heightPixels;

    	layout.setLayoutParams(layoutParams);
    }
    
    /**
     * Posting defers the scroll until after the next layout pass, so view.getLeft() reflects the
     * tile's final position; only the horizontal offset changes.
     */
    private void scrollToView(final View view)
    {
        backgroundScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                backgroundScrollView.smoothScrollTo(view.getLeft(), 0);
            }
        });
    }
    
    /**
     * Builds analytics event labels from the picker index; any index outside 0 to 5 yields
     * "Unknown".
     */
    private String getBackgroundColorName(int index)
    {
    	switch(index)
    	{
			case 0:
				return "Green";
			case 1:
				return "Turkies";
			case 2:
				return "Blue";
			case 3:
				return "Pink";
			case 4:
				return "Purple";
			case 5:
				return "Gray";
			default:
				return "Unknown";
    	} 
    }
        
    /**
     * If there is no profile, it returns and leaves the previous favorites object as it was.
     * Otherwise it copies the profile's favorites into a new list before wrapping it, so the
     * profile's own ArrayList is not the list passed to Favorites.
     */
    private void loadFavorites()
    {
        if(UserSession.getInstance().getUserProfile() == null)
        {
            return;
        }

        ArrayList<LocationModel> favArray = UserSession.getInstance().getUserProfile().getFavorites();
        ArrayList<LocationModel> locations = new ArrayList<LocationModel>();

        for(int i = 0; i < favArray.size(); i++)
        {
            LocationModel lm = favArray.get(i);
            // Because i always equals the current size, this appends, and the profile's order is
            // kept.
            locations.add(i, lm);
        }

        favorites = new Favorites(locations);
    }
    
    private void resetPinpoint()
    {
    }

    /**
     * Fills the header from currentLocationModel: label, converted temperature with unit, and a
     * weather icon chosen by weather type and daylight. With no current location, every header
     * row, including the title, is hidden.
     */
    private void bindCurrentLocation(View headerView)
    {
        if(currentLocationModel != null)
        {
            CommonUtils.logDebug("lmCurrentLocation - !=null");
            // set current location name
            currentLocationNameView = (TextView) headerView.findViewById(R.id.manage_location_current_location_name_label_view);
            TextView currentLocationTempView = (TextView) headerView.findViewById(R.id.manage_location_current_location_temperature_label_view);
            ImageView currentLocationCloudView = (ImageView) headerView.findViewById(R.id.manage_location_current_location_cloud_image_view);

            currentLocationNameView.setText(LocationDisplayUtils.getLocationLabel(getActivity(), currentLocationModel));
            currentLocationTempView.setText(FormatUtils.getInstance().formatTemperatureDegreesWithUnit(UnitConverter.convertTemperature(currentLocationModel.getBasicNowModel().getTemp()), getActivity()));
            currentLocationCloudView.setImageResource(LocationDisplayUtils.getCloudIconResId(currentLocationModel.getBasicNowModel().getWxType(), currentLocationModel.getBasicNowModel().isDaylight()));

            // retrieve the name for the pinpoint
            if(currentLocationModel.needsGeocodingName() && currentLocationModel.getPinpointCoordinate() != null)
            {
                GeoCoderHelper.getInstance().startGeoCoding(currentLocationModel.getPinpointCoordinate().getLat(), currentLocationModel.getPinpointCoordinate().getLon(), this);
            }

            // The click listener is attached only when a current location exists, so the boundary
            // view case in onClick receives a non-null model.
            currentLocationClickArea.setOnClickListener(this);
            currentLocationRow.setVisibility(View.VISIBLE);
            currentLocationTempRow.setVisibility(View.VISIBLE);
            headerTitleView.setVisibility(View.VISIBLE);
            currentLocationClickArea.setVisibility(View.VISIBLE);
        }
        else
        {
            CommonUtils.logDebug("lmCurrentLocation - ==null");
            currentLocationRow.setVisibility(View.GONE);
            currentLocationTempRow.setVisibility(View.GONE);
            headerTitleView.setVisibility(View.GONE);
            currentLocationClickArea.setVisibility(View.GONE);
        }
    }
       
    /**
     * Requires the host activity to be a SearchActivity, because the cast fails otherwise. The
     * model is wrapped in a PoiPinpointModel, and its location id is passed as a string.
     */
    private void selectLocationAndShow(LocationModel model)
    {
    	CommonUtils.logDebug("SearchFragment.selectLocationAndShow");
    	((SearchActivity) getActivity()).selectLocation(new PoiPinpointModel(model), screenType, String.valueOf(model.getLocationId())); 
    }

    /**
     * The int is stored under extra_search_type and read back in onCreateView as a
     * SearchScreenType ordinal.
     */
    public static ManageLocationsFragment newInstance(int settingsSearchActivity)
    {
    	ManageLocationsFragment fragment = new ManageLocationsFragment();
        Bundle args = new Bundle();
        args.putInt("extra_search_type", settingsSearchActivity);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Resets to null first, so a current location from an earlier refresh does not linger.
     * Removing through the iterator avoids a ConcurrentModificationException, and the break means
     * only the first flagged entry is moved; any later flagged entry stays in the list.
     */
    private void findCurrentLocation()
    {
        currentLocationModel = null;
    	Iterator<LocationModel> iterator = favorites.getFavorites().iterator();
    	while(iterator.hasNext())
    	{
    		LocationModel model = iterator.next();
    		if(model.isCurrentLocation())
    		{
    			currentLocationModel = model;
    			iterator.remove();
    			break;
    		}
    	}
    }
    
    /**
     * After the next layout pass, it scrolls the list to each visible child whose id matches
     * selectedBackgroundView. The offset adds 5 dp rounded to pixels; for example, density 2 gives
     * (int) (10 + 0.5) = 10 px, over 750 ms.
     */
    private void scrollToSelectedBackground()
    {
    	listView.post(new Runnable()
		{ 
			@Override 
			public void run() 
			{ 
			    for(int i = 0; i < listView.getChildCount(); i++)
			    {
					if(listView.getChildAt(i).getId() == selectedBackgroundView.getId())
					{
				        final float density = getActivity().getResources().getDisplayMetrics().density;  
				        int error = (int) ((5 * density) + 0.5f);
				        listView.smoothScrollBy(listView.getChildAt(i).getTop() + error, 750);
					}
			    }
			} 
		});
    }
    
    /**
     * Rebuilds every picker tile from scratch. The preview, mobile and dark lists are read in
     * parallel by the same index i, so they must have matching lengths and order.
     */
    private void populateBackgroundColors(final LinearLayout layout, boolean isReset)
    {
    	layout.removeAllViews();

		final List<String> mobileBackgrounds = CommonUtils.getMobileBackgroundNames();
		final List<String> backgrounds = CommonUtils.getGradientBackgroundNames();
		List<String> darkBackgrounds = CommonUtils.getDarkGradientBackgroundNames();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for(int i = 0; i < backgrounds.size(); i++) 
        {
            final RelativeLayout innerLayout = (RelativeLayout) inflater.inflate(R.layout.layout_background_list_item, null, false);
            ImageView selectedView = (ImageView) innerLayout.findViewById(R.id.ivBackgroundSelected);
            View transparentView = innerLayout.findViewById(R.id.vTransparent);
            
            ImageView colorImageView = (ImageView) innerLayout.findViewById(R.id.ivBackgroundPreview);
            colorImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier(backgrounds.get(i), "drawable", getActivity().getPackageName())));

            if(backgrounds.indexOf(backgrounds.get(i)) == selectedBackgroundIndex && backgrounds.get(i).equals(MyApplication.getInstance().getSettings().getBackgroundName()))
            {
            	selectedBackgroundIndex = backgrounds.indexOf(backgrounds.get(i));
            }

            // The check mark always marks the saved background. When resetting, the saved tile
            // also gets its dark overlay.
            if(backgrounds.get(i).equals(MyApplication.getInstance().getSettings().getBackgroundName()))
            {
            	selectedView.setVisibility(View.VISIBLE);
            	
            	if(isReset)
            	{
            		transparentView.setBackgroundColor(ContextCompat.getColor(getActivity(), getResources().getIdentifier(darkBackgrounds.get(i), "color", getActivity().getPackageName())));
            		transparentView.setVisibility(View.VISIBLE);
            	}
            }
            
            // Outside a reset, the overlay marks the previewed tile instead. So cancel highlights
            // the saved background, while a preview tap highlights the tapped one.
            if(i == selectedBackgroundIndex && !isReset)
        	{
        		transparentView.setBackgroundColor(ContextCompat.getColor(getActivity(), getResources().getIdentifier(darkBackgrounds.get(i), "color", getActivity().getPackageName())));	        		
        		transparentView.setVisibility(View.VISIBLE);
        	}
            
            // The large preview shows the mobile variant at selectedBackgroundIndex, not at i.
            backgroundPreviewView.setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier(mobileBackgrounds.get(selectedBackgroundIndex), "drawable", getActivity().getPackageName())));
            
            // Each listener needs its own final copy of the loop index.
            final int index = i;
            colorImageView.setOnClickListener(new View.OnClickListener()
    		{
				@Override
				public void onClick(View clickedView) 
				{
					selectedBackgroundIndex = index;
					CommonUtils.logDebug("index of bg, " + selectedBackgroundIndex);
					if(backgroundPickerLayout.getVisibility() == View.GONE)
					{
						showWithAnimation(backgroundPickerLayout);
					}
					AnalyticsTracker.getInstance().trackEvent("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Preview Tap");
					// Rebuilding moves the overlay to the tapped tile; the horizontal scroll then
					// brings that tile into view.
					populateBackgroundColors(layout, false);	
			    	scrollToView(layout.getChildAt(selectedBackgroundIndex));
				}
    		});
            
            layout.addView(innerLayout);
            // Sizing has to follow addView, because the tile has no LinearLayout params before it
            // is added.
            sizeToFifthOfScreen(innerLayout);
        }
    }

    
    private void refreshData()
    {
    	// Event callbacks can arrive while the activity is finishing or the fragment is detached,
    	// so the refresh is skipped then.
    	if(getActivity() == null || getActivity().isFinishing())
    	{
    		return;
    	}
    	
        // Order matters: favorites must be loaded before findCurrentLocation reads them, and the
        // current location must be removed before the list is handed to the adapter. If there is
        // no user profile, favorites stays as it was and may still be null, so nothing is refreshed.
        loadFavorites();
        if(favorites == null)
        {
            return;
        }
        findCurrentLocation();
        bindCurrentLocation(headerView);
        setupFavoritesList(favorites.getFavorites());
    }

    /**
     * The favorites container is shown only when at least one favorite remains once the current
     * location has been removed. A new adapter and click listener are installed on every refresh.
     */
    private void setupFavoritesList(List<LocationModel> favorites)
    {
        if(favorites != null && favorites.size() >= 1)
        {
        	favoritesContainer.setVisibility(View.VISIBLE);
        }
        else
        {
        	favoritesContainer.setVisibility(View.GONE);
        }

        favoritesAdapter = new FavoritesAdapter(getActivity(), this, useCurrentLocationFlag);

        listView.setAdapter(favoritesAdapter);
        favoritesAdapter.setItems(favorites);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(position == 0 || position > favoritesAdapter.getCount())
                {
                    // the header row and rows past the favorites are not selectable
                    return;
                }

                AnalyticsTracker.getInstance().trackEvent("Manage Locations Pick Location Tap");
                LocationModel model = favoritesAdapter.getItem(position);
                selectLocationAndShow(model);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tvBack:
                getActivity().finish();
                break;
                
            case R.id.btAddNewLocation:
            	AnalyticsTracker.getInstance().trackEvent("Manage Locations Add New Location Button Tap");
            	// While offline, the search screen is not opened; a toast is shown instead.
            	if(MyApplication.getInstance().getSettings().isOffline())
            	{
            		Toast.makeText(getActivity(), "No connection.", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
	            	AnalyticsTracker.getInstance().trackScreen("Manage Locations Search");
	                ActivityLauncher.openSearch(getActivity());
            	}
                break;

            case R.id.btWeb_Cams_All:
                AnalyticsTracker.getInstance().trackEvent("Manage Locations Webcams More Tap");
                Intent intent = new Intent(getActivity(), WebcamActivity.class);
                intent.putExtra("LOCATION_MODEL_KEY", locationModel);
                // Favorites is passed after the current location has been removed from it, and
                // mapLocation may be null.
                intent.putExtra ("FAVORITES_KEY", favorites);
                intent.putExtra ("CURRENT_MAP_LOCATION", mapLocation);
                getActivity().startActivity(intent);
                break;

            case R.id.manage_locations_current_location_boundary_view:
                selectLocationAndShow(currentLocationModel);

                break;
                
            case R.id.manage_locations_background_select_button:
            	AnalyticsTracker.getInstance().trackEvent("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Save Tap");
            	// Saving persists the gradient name at the selected index, redraws the tiles in
            	// preview mode and updates the host's toolbar. The host must be a HomeActivity for
            	// these casts to succeed.
            	MyApplication.getInstance().getSettings().setBackgroundName((String) CommonUtils.getGradientBackgroundNames().get(selectedBackgroundIndex));
            	populateBackgroundColors(backgroundColorsLayout, false);
            	((HomeActivity) getActivity()).getToolbarController().refreshHeader();
            	((HomeActivity) getActivity()).getToolbarController().refreshTitle();
            	((HomeActivity) getActivity()).getToolbarController().getBackgroundImageView().setImageDrawable(ContextCompat.getDrawable(getActivity(), getResources().getIdentifier((String) CommonUtils.getGradientBackgroundNames().get(selectedBackgroundIndex), "drawable", getActivity().getPackageName())));
            	hideWithAnimation(backgroundPickerLayout);
            	break;
            	
            case R.id.manage_locations_background_cancel_button:
            	AnalyticsTracker.getInstance().trackEvent("Background " + getBackgroundColorName(selectedBackgroundIndex) + " Color Cancel Tap");
            	// Cancel leaves selectedBackgroundIndex unchanged and only redraws the tiles in
            	// reset mode, which highlights the saved background.
            	populateBackgroundColors(backgroundColorsLayout, true);
            	hideWithAnimation(backgroundPickerLayout);
            	break;
            
        }
    }
    
    @Override
    public void onStart()
    {
    	// Registration and unregistration are paired across onStart and onStop, so the Subscribe
    	// methods below run only while the fragment is started.
    	EventBus.getDefault().register(this);
    	super.onStart();
    }
    
    @Override
    public void onStop()
    {
    	EventBus.getDefault().unregister(this);
    	super.onStop();
    }

    @Subscribe
    public void onEventGetHomeScreenListDataSuccess(EventGetHomeScreenListDataSuccess event)
    {
        // New home screen data may change the favorites or the current location, so the whole list
        // and header are rebuilt.
        refreshData();
    }
    
    @Subscribe
    public void onGetNearbyWebcamsSuccess(NearbyWebcamsEvent event)
    {
        // Renders the event's webcams into webcamLayout around mapLocation, in search screen mode.
        WebcamHelper.showNearbyWebcams(event.getWebcams(), getActivity(), webcamLayout, mapLocation, WebcamHelper.Mode.SEARCH_SCREEN);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event)
    {
        // Failed requests are only logged, and the screen keeps whatever it last displayed.
        if(event.getMessage() != null)
        {
            CommonUtils.logDebug(event.getMessage());
        }
    }

    @Override
    public void onPinpointReset() 
    {
    	resetPinpoint();
    }

    @Override
    public void onLocationName(final String pinpointName) 
    {
        // The geocoding callback may come off the UI thread, so the label update is posted to it.
        // The activity is checked again inside the runnable because it may finish before the
        // runnable runs.
        if(getActivity() != null && !getActivity().isFinishing()) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentLocationModel != null && currentLocationNameView != null) {
                    // set the pinpoint name
                    currentLocationModel.setPinpointName(pinpointName);
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        currentLocationNameView.setText(LocationDisplayUtils.getLocationLabel(getActivity(), currentLocationModel));
                    }
                }
            }
        });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Collapses the view from its measured height to zero in a straight line, then sets it GONE.
     * The duration is one millisecond per dp; for example, 300 px at density 2 lasts 150 ms.
     */
    public void hideWithAnimation(final View view)
    {
    	final int measuredHeight = view.getMeasuredHeight();
    	final int initialHeight = measuredHeight;

		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation transformation) 
			{
				// At the final frame the view is hidden and its height is left unchanged.
				// showWithAnimation resets the height to 0 before it expands the view again.
				if(interpolatedTime == 1)
				{
					view.setVisibility(View.GONE);
				}
				else
				{
					view.getLayoutParams().height = initialHeight - (int) (measuredHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() 
			{
				return true;
			}
		};

		animation.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(animation);
    }

    public void showWithAnimation(final View view) 
    {
    	// Expands from height 0 to backgroundPickerHeight, then sets WRAP_CONTENT on the last
    	// frame so the content decides the final size. The duration follows the same
    	// one-millisecond-per-dp rule.
    	final int targetHeight = backgroundPickerHeight;

    	view.getLayoutParams().height = 0;
    	view.setVisibility(View.VISIBLE);
    	Animation animation = new Animation()
    	{
    		@Override
    		protected void applyTransformation(float interpolatedTime, Transformation transformation) 
    		{
    			view.getLayoutParams().height = interpolatedTime == 1
    					? ViewGroup.LayoutParams.WRAP_CONTENT
    							: (int) (targetHeight * interpolatedTime);
    			view.requestLayout();
    		}

    		@Override
    		public boolean willChangeBounds() 
    		{
    			return true;
    		}
    	};

    	animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
    	view.startAnimation(animation);
    	// The listener is set right after startAnimation, before the first frame runs, so once the
    	// picker is fully open the list scrolls to the selected tile.
    	animation.setAnimationListener(new Animation.AnimationListener()
    	{
    		@Override
    		public void onAnimationEnd(Animation animation) 
    		{
    			scrollToSelectedBackground();
    		}
    		public void onAnimationRepeat(Animation animation) { }
    		public void onAnimationStart(Animation animation) { }
    	});
    }
}
