/*
 * Hosts the radar map screen: onCreate reads a start mode, a location and favorites from the
 * intent extras, derives a background URL from the location and mounts a MapRadarFragment in the
 * container. Choosing a location or reloading data first updates the active location and
 * background, then rebuilds the fragment, so the new fragment gets that location's background when
 * it has one. loadData fetches home-screen data for the device position plus a location id, stores
 * it in DataHelper and switches between the loading, content and error containers.
 */
package com.solvivik.morecast.ui.activity;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetHomeScreenData;
import com.solvivik.morecast.ui.fragment.map.MapRadarFragment;
import com.solvivik.morecast.ui.fragment.share.ShareFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapRadarActivity extends BaseFavoritesPickerActivity implements View.OnClickListener {

    /**
     * onCreate dereferences this and favorites without checks, so the launching intent is expected
     * to carry LOCATION_MODEL_KEY and FAVORITES_KEY.
     */
    private LocationModel locationModel = null;
    private Favorites favorites;
    private Fragment activeFragment = null;
    /**
     * Defaults to 0 when no extra is given; 2 labels the search bar with the webcams string, 0
     * with the location name, and 1 leaves the bar text unset. It is kept so a later location pick
     * rebuilds the fragment in the same mode.
     */
    private int startMode;
    /**
     * Held so the anonymous Volley listeners in loadData can ask whether the activity was
     * destroyed.
     */
    private Activity thisActivity = this;
    /**
     * Looked up at the end of onCreate; the show*Screen methods use them, so those must not run
     * before onCreate finishes.
     */
    private View loadingContainer;
    private View errorContainer;
    private View contentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_radar);
		
		//init the views
        initializeSearchBarIcons();
        initHeaderViews();
        
        startMode = 0;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("MAP_RADAR_START_MODE_KEY")) {
        	startMode = extras.getInt("MAP_RADAR_START_MODE_KEY");
        }     
        if (extras != null && extras.containsKey("LOCATION_MODEL_KEY")) {
        	locationModel = (LocationModel) extras.getSerializable("LOCATION_MODEL_KEY");
        }
        if (extras != null && extras.containsKey("FAVORITES_KEY")) {
        	favorites = (Favorites) extras.getSerializable("FAVORITES_KEY");
        }
        
        // Must run before showRadarFragment, because the fragment is created with the current
        // backgroundUrl.
        setActiveBackgroundUrl(locationModel);
        showRadarFragment(startMode);
        showFavoritesListData(favorites.getFavorites());
        
        //Show the address of the selected location
        if(startMode != 1) {
            if(startMode == 2) {
                setSearchBarText(getString(R.string.webcams_caps));
			}
			else if (startMode == 0) {
                setSearchBarText(locationModel.getDisplayNameOrUseCurrentLocationIfNameMissing(this));
            }
		}

		//Hook up the half hide main containers
        loadingContainer = findViewById(R.id.loadingContainer);
        errorContainer = findViewById(R.id.errorContainer);
        contentContainer = findViewById(R.id.container);
	}

    private void showRadarFragment(int startMode) {
        // The first call adds the fragment; later calls replace it so only one map fragment sits
        // in the container.
        if(activeFragment == null) {
            activeFragment = MapRadarFragment.newInstance(startMode, locationModel, backgroundUrl);
            getSupportFragmentManager().beginTransaction().add(R.id.container, activeFragment).commit();
        } else {
            activeFragment = MapRadarFragment.newInstance(startMode, locationModel, backgroundUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, activeFragment).commit();
        }
    }

	private void setActiveBackgroundUrl(LocationModel locationModel) {
        // Only a non-null, non-empty template background overrides backgroundUrl; otherwise the
        // previous value stays, so a location without a background keeps the one from the location
        // shown before.
        if (locationModel.getAppTemplate() != null && locationModel.getAppTemplate().getBackground() != null && locationModel.getAppTemplate().getBackground().length() > 0) {
            backgroundUrl = locationModel.getAppTemplate().getBackground();
        }
    }

    @Override
    public LocationModel getActiveLocationModel() {
        return locationModel;
    }

    @Override
    public void setActiveLocationModel(LocationModel active) {
        // The background is taken from the new model, so the fragment built next uses that
        // location's background.
        this.setActiveBackgroundUrl(active);
        this.locationModel = active;
    }

    @Override
    public void showSelectedLocation(LocationModel locationModel) {
        // The model and background are updated first so the rebuilt fragment is created with the
        // new location.
        this.setActiveLocationModel(locationModel);
        showRadarFragment(startMode);
        setSearchBarText(locationModel.getDisplayNameOrUseCurrentLocationIfNameMissing(this));
    }

    @Override
    public void showLoadingScreen() {
        Utils.showLoadingAnimated(loadingContainer, contentContainer, errorContainer);
    }

    @Override
    public void showContentScreen() {
        Utils.showContentAnimated(loadingContainer, contentContainer, errorContainer);
    }

    @Override
    public void showErrorScreen() {
        Utils.showErrorAnimated(loadingContainer, contentContainer, errorContainer);
    }

    @Override
    public void initializeSearchBarIcons() {
		super.initializeSearchBarIcons();
		View ivShareIcon = findViewById(R.id.ivShareIcon);
        ivShareIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own search-bar icons; only the share icon is handled here.
		super.onClick(v);
		
		switch (v.getId()) {
        	case R.id.ivShareIcon:
        		MyApplication.get().trackClick("Top Bar Share Clicked"); 
        		// Share clicks are ignored until DataHelper reports that data is loaded.
        		if(!DataHelper.getInstance().isDataLoaded()) {
        			return;
        		}
        		UserProfileModel user = MyApplication.get().getUserProfile();
        		// A missing or temporary profile opens the login screen with request code 6622
        		// instead of sharing.
        		if(user == null || user.isTemporary()) {
        			startActivityForResult(new Intent(this, LoginActivity.class), 6622);
        		} else {
        			ActivityUtils.openShare(this);	
        		}
        		break;
        	default:
        		break;
        }
	}
	
	@Override
	public void onAddFavoriteLocationReturn() {
        //nothing to do here
    }

    /**
     * Reloads the home-screen data for the device's current location plus the given location id,
     * then refreshes the favorites, the selected location and the screen state.
     */
    @Override
    public void loadData(String locationId) {
        showLoadingScreen();
        MyApplication.get().getRequestQueue().add(new GetHomeScreenData(LocationUtils.getCoordinateStringForUrl(MyApplication.get().getCurrentLocation()), locationId, new Response.Listener<LocationModel[]>() {
            @Override
            public void onResponse(LocationModel[] locationModels) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices update
                // the UI without this check; newer ones skip updates on a destroyed activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !thisActivity.isDestroyed()) {
                    try {
                        // Copied into an ArrayList because Arrays.asList returns a fixed-size view
                        // of the array; the same list goes to DataHelper and to the favorites
                        // list.
                        List<LocationModel> list = new ArrayList<>(Arrays.asList(locationModels));
                        DataHelper.getInstance().setCurrLocationModels(list);

                        showFavoritesListData(list);
                        // Utils picks the active entry from the new list; this rebuilds the map
                        // fragment and the search-bar text.
                        showSelectedLocation(Utils.getActiveLocationModelFromList(list));
                        showContentScreen();
                    } catch (Throwable t) {
                        Utils.log("MapRadarActivity.loadData.onResponse: Throwable thrown");
                        t.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !thisActivity.isDestroyed()) {
                    try {
                        Utils.log(volleyError.toString());
                        showErrorScreen();
                    } catch (Throwable t) {
                        Utils.log("MapRadarActivity.loadData.onResponse: Throwable thrown");
                        t.printStackTrace();
                    }
                }
            }
        }));
    }

}
