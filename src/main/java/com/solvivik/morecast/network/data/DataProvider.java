/*
 * Keeps the app's latest models in memory in one process-wide instance: location and globe
 * pinpoint models, favorites, token, user profile, signup, server data and the two ticker models.
 * Each setter replaces the stored reference and each getter returns it, and each value stays null
 * until it is first set. Two setters do more: the extended now-week setter posts an EventBus event
 * after storing, and the storm tracker setter randomizes a non-null model before storing it.
 */
package com.solvivik.morecast.network.data;

import com.solvivik.morecast.network.event.EventLocationModelExtendedNowWeekUpdated;
import com.solvivik.morecast.common.Favorites;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataProvider {

    private LocationModelV2 globePinpointModel;
	private LocationModel locationModel;
	/**
	 * Replaced as a whole by setLocationModelData; the list is stored as given, not copied.
	 */
	private List<LocationModel> locationModelList;
	private LocationModelExtendedNowWeek locationModelExtendedNowWeek;

    private Favorites favorites;

    private TokenModel tokenModel;
    private UserProfileModel userProfile;
    private SignupModel signupModel;
    private ServerModel serverModel;

    private TickerModel liveTickerModel;
    private TickerModel stormTrackerModel;
	
	/**
	 * Private, so get() is the only way to reach the instance.
	 */
	private DataProvider() {

	}

	/**
	 * The JVM initializes this holder class on the first get() call, which builds the instance
	 * once without explicit locking.
	 */
	private static class InstanceHolder {
		private static final DataProvider INSTANCE = new DataProvider();
	}

	/**
	 * All callers share this instance, so a value set anywhere is what every later getter call
	 * returns.
	 */
	public static DataProvider get() {
		return InstanceHolder.INSTANCE;
	}


    /**
     * @param model Favorite to store
     */
    public void setFavorites(Favorites model) {
        favorites = model;
    }

    public Favorites getFavorites() {
        return favorites;
    }

    /**
     * @param model pinpoint model to store
     */
    public void setGlobePinpointModel(LocationModelV2 model) {
        globePinpointModel = model;
    }

    public LocationModelV2 getGlobePinpointModel() {
        return globePinpointModel;
    }

    public void setLiveTickerModel(TickerModel model) {
        liveTickerModel = model;
    }

    public TickerModel getLiveTickerModel() {
        return liveTickerModel;
    }

    /**
     * @param model ServerModel
     */
    public void setServerModel(ServerModel model) {
        serverModel = model;
    }

    public ServerModel getServerModel() {
        return serverModel;
    }

    public void setLocationModel(LocationModel model) {
        locationModel = model;
    }
	
	public LocationModel getLocationModel() {
		return locationModel;
	}
	
	public void setLocationModelData(List<LocationModel> data) {
		locationModelList = data;
	}
	
	public List<LocationModel> getLocationModelData() {
		return locationModelList;
	}
	
	public LocationModelExtendedNowWeek getLocationModelExtendedNowWeek() {
		return locationModelExtendedNowWeek;
	}
	
	public void setLocationModelExtendedNowWeek(LocationModelExtendedNowWeek model) {
		locationModelExtendedNowWeek = model;
        // Posting after the assignment lets subscribers call the getter and see the new model; the
        // event itself carries no data.
        EventBus.getDefault().post(new EventLocationModelExtendedNowWeekUpdated());
	}

    /**
     * @param tokenModel tokenModel
     */
    public void setTokenModel(TokenModel tokenModel) {
        this.tokenModel = tokenModel;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    /**
     * @param profile userprofile model
     */
    public void setUserProfile(UserProfileModel profile) {
        this.userProfile = profile;
    }

    public UserProfileModel getUserProfile(){
        return userProfile;
    }

    public void setSignupModel(SignupModel model) {
        signupModel = model;
    }

    public SignupModel getSignupModel() {
        return signupModel;
    }

    /**
     * Stores the StormTracker data, randomizing the data of a non-null model first.
     * @param _stormTrackerModel Model Storage
     */
    public void setStormTrackerModel(TickerModel _stormTrackerModel) {
        if(_stormTrackerModel != null) {
            _stormTrackerModel.setRandomizedData();
        }
        // A null argument skips randomizing and clears the stored model.
        stormTrackerModel = _stormTrackerModel;
    }

    public TickerModel getStormTrackerModel() {
        return stormTrackerModel;
    }

}
