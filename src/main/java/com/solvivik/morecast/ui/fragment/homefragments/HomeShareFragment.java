/*
 * Shows a message-center teaser page with global, local, followed and own-post tiles plus an
 * add-alert button. onCreateView starts in the loading state, and every onResume requests the
 * teaser data for the last known device location; showData then fills the tiles and reveals the
 * content once the global image has resolved or is absent. The add-alert overshoot animation plays
 * once, either in onCreateView or in setUserVisibleHint depending on whether the view exists when
 * the fragment becomes visible, and the done flag survives instance-state saves. Clicks on the
 * followed and own tiles require a non-temporary user profile, otherwise the login screen opens.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.LocationUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.VolleySingleton;
import com.solvivik.morecast.network.request.GetMessageCenterTeaser;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.MessageCenterTeaserPageModel;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.fragment.FollowingFragment;
import com.solvivik.morecast.ui.view.FadeInVolleyImageView;

public class HomeShareFragment extends BaseHomeFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the serialized LocationModel that onCreateView
     * reads back.
     */
    public static final String LOCATION_MODEL = "LOCATION_MODEL";
    private LocationModel locationModel;
    private Location selectedLocation = null;

    /**
     * Loading, content and error containers; Utils shows one of the three at a time.
     */
    private View flLoading;
    private View dataContainer;
    private View flError;
    
    private FadeInVolleyImageView globalImage;
    private View globalContainer;
    private View localContainer;
    private View top100Container;
    private View mineContainer;
    private View llAddAlert;
    private NetworkImageView userProfilePictureImageView;
    
    private NetworkImageView localImage;
    private NetworkImageView followImage;
    private NetworkImageView mineImage;
    private View errorContainerLocal;
	private View errorContainerFollow;
	private View errorContainerMine;
	private ImageView ivFlagLocal;
	
	/**
	 * Set by setUserVisibleHint when the fragment becomes visible before its views exist;
	 * onCreateView then plays the animation.
	 */
	private boolean shouldShowAnimationInOnCreate = false;
	/**
	 * Guards the add-alert animation so it plays once; it is saved in onSaveInstanceState so a
	 * recreated fragment does not replay it.
	 */
	private boolean iconAnimationDone = false;
    private static final String ICON_ANIMATION_DONE = "ICON_ANIMATION_DONE";

	/**
	 * Followed teaser from the last response; null before any response or when nothing is
	 * followed, which makes the followed tile open the follow page instead of the message center.
	 */
	private AlertModel followingTeaserModel = null;
	

    public static HomeShareFragment newInstance(LocationModel locationModel) {

        HomeShareFragment fragment = new HomeShareFragment();
        Bundle args = new Bundle();
        args.putSerializable(LOCATION_MODEL, locationModel);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.get().trackPage("Message Center Landingpage");
        
        View layout = inflater.inflate(R.layout.fragment_home_share, container, false);

        Bundle args = getArguments();
        if (args != null && args.containsKey(LOCATION_MODEL)) {
            locationModel = (LocationModel) getArguments().getSerializable(LOCATION_MODEL);
        }
        
        // Restores the animation flag so a recreated view skips the animation it already showed.
        if (savedInstanceState != null && savedInstanceState.containsKey(HomeShareFragment.ICON_ANIMATION_DONE)) {
            iconAnimationDone = savedInstanceState.getBoolean(HomeShareFragment.ICON_ANIMATION_DONE);
		}
        
        flLoading = layout.findViewById(R.id.flLoading);
        flError = layout.findViewById(R.id.flError);
        dataContainer = layout.findViewById(R.id.dataContainer);

        globalImage = (FadeInVolleyImageView) layout.findViewById(R.id.globalImage);
        globalContainer = layout.findViewById(R.id.globalContainer);
        localContainer = layout.findViewById(R.id.localContainer);
        top100Container = layout.findViewById(R.id.followContainer);
        mineContainer = layout.findViewById(R.id.mineContainer);

        localImage = (NetworkImageView) layout.findViewById(R.id.localImage);
        followImage = (NetworkImageView) layout.findViewById(R.id.followImage);
        mineImage = (NetworkImageView) layout.findViewById(R.id.mineImage);

        errorContainerLocal = layout.findViewById(R.id.errorContainerLocal);
        errorContainerFollow = layout.findViewById(R.id.errorContainerFollow);
        errorContainerMine = layout.findViewById(R.id.errorContainerMine);
        
        ivFlagLocal = (ImageView) layout.findViewById(R.id.ivFlagLocal);
        
        userProfilePictureImageView = (NetworkImageView) layout.findViewById(R.id.userProfilePictureImageView);
        // Shown until the user's own image URL is loaded in showData, and kept if the response has
        // none.
        userProfilePictureImageView.setDefaultImageResId(R.drawable.profile_pic_blank_no_background);
        
        // Switches without animation so the first frame already shows the loading state until
        // loadData answers.
        Utils.showLoadingImmediate(flLoading, dataContainer, flError);
      
        //Start with the "add alert button hidden"
        llAddAlert = layout.findViewById(R.id.llAddAlert);
        llAddAlert.setOnClickListener(this);
        //Check if you should show the animation right away
        if(shouldShowAnimationInOnCreate && !iconAnimationDone) {
        	llAddAlert.setVisibility(View.VISIBLE);
            Animation overshootMessageCenter = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_icon_overshoot_message_center_teaser);
			llAddAlert.startAnimation(overshootMessageCenter);
        	iconAnimationDone = true;
        }
        
        // Uses the model's coordinate when present, else the app's current location. With neither,
        // the error state is shown, but the onResume request can still switch to content because
        // showData does not look at this value.
        selectedLocation = new Location("selected_location");
        if (locationModel != null && locationModel.getCoordinate() != null) {
            selectedLocation.setLatitude(locationModel.getCoordinate().getLat());
            selectedLocation.setLongitude(locationModel.getCoordinate().getLon());
        } else {
            if (MyApplication.get().getCurrentLocation() != null) {
                selectedLocation = MyApplication.get().getCurrentLocation();
            } else {
                // no location available, show an error
            	MyApplication.get().trackError("DataUnavailable.HomeShareFragment.onCreateView");
            	Utils.showErrorAnimated(flLoading, dataContainer, flError);
            }
        }
        
    	return layout;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // Persists the animation flag across configuration changes.
        outState.putBoolean(HomeShareFragment.ICON_ANIMATION_DONE, iconAnimationDone);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	Utils.log("HomeShareFragment.onResume");
    	//Load the new version of the view
    	loadData();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Utils.log("HomeShareFragment.setUserVisibleHint.isVisibleToUser = "+isVisibleToUser);
        // The system may deliver this hint before onCreateView, when llAddAlert is still null, so
        // the two branches split on whether the view exists.
        if(isVisibleToUser) {
        	//Check if the add alert button has been created yet
        	if(llAddAlert == null) {
        		//Mark that you should show the animation once you view is created
        		shouldShowAnimationInOnCreate = true;
        	}
        	//If created already, you just need to start the animation
        	else if(!iconAnimationDone) {
        		llAddAlert.setVisibility(View.VISIBLE);
                Animation overshootMessageCenter = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_icon_overshoot_message_center_teaser);
    			llAddAlert.startAnimation(overshootMessageCenter);
            	iconAnimationDone = true;
        	}
        }
    }

    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingHome();
    }

	public void loadData() {
		// The request uses the location manager's last known position, not locationModel or
		// selectedLocation.
		MyApplication.get().getRequestQueue().add(new GetMessageCenterTeaser(LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()), new Response.Listener<MessageCenterTeaserPageModel>() {
            @Override
            public void onResponse(MessageCenterTeaserPageModel messageCenterTeaserPageModel) {
                // Skips the update when detached or finishing, since showData needs getActivity
                // for the image loader and the package name.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showData(messageCenterTeaserPageModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	//Track that you could not get the data from the server
            	MyApplication.get().trackError("DataUnavailable."+"BaseActivity.GetAlertsNearby");
            	// A failed request shows the error state and records a DataUnavailable event.
            	Utils.showErrorAnimated(flLoading, dataContainer, flError);
            }
        }));
    }

    private void showData(MessageCenterTeaserPageModel messageCenterTeaserPageModel) {
    	// Stored before the try block so onClick sees the new value even if rendering the tiles
    	// throws.
    	followingTeaserModel = messageCenterTeaserPageModel.getFollowed();

        try {
            globalImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
            // Each of the three outcomes of the global image reveals the content, so the loading
            // state lasts until the global thumbnail has resolved.
            globalImage.setResponseObserver(new FadeInVolleyImageView.ResponseObserver() {
                @Override
                public void onError(String returnedUrl, VolleyError volleyError) {
                    Utils.showContentAnimated(flLoading, dataContainer, flError);
                }

                @Override
                public void onSuccess(ImageLoader.ImageContainer returnedUrl) {
                    Utils.showContentAnimated(flLoading, dataContainer, flError);
                }

                @Override
                public void onImageURLWasTheSame(String url) {
                    Utils.showContentAnimated(flLoading, dataContainer, flError);
                }
            });

            // Without a global item no image request starts and no observer callback would follow,
            // so the content is shown directly.
            if (messageCenterTeaserPageModel.getGlobal() != null) {
                globalImage.setImageUrl(messageCenterTeaserPageModel.getGlobal().getThumbnail(),VolleySingleton.getInstance(getActivity()).getImageLoader());
            } else {
                Utils.showContentAnimated(flLoading, dataContainer, flError);
            }

            // The placeholder is centered while loading; CENTER_CROP is set only when a real
            // thumbnail URL exists.
            followImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
            followImage.setScaleType(ImageView.ScaleType.CENTER);


            // A missing or empty thumbnail shows the tile's error container and removes the image;
            // with a thumbnail the error container becomes INVISIBLE and keeps its layout space.
            if (messageCenterTeaserPageModel.getFollowed() != null && messageCenterTeaserPageModel.getFollowed().getThumbnail() != null && messageCenterTeaserPageModel.getFollowed().getThumbnail().length() > 0) {
                followImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                followImage.setImageUrl(messageCenterTeaserPageModel.getFollowed().getThumbnail(),VolleySingleton.getInstance(getActivity()).getImageLoader());
                errorContainerFollow.setVisibility(View.INVISIBLE);
                followImage.setVisibility(View.VISIBLE);
            } else {
            	errorContainerFollow.setVisibility(View.VISIBLE);
            	followImage.setVisibility(View.GONE);
            }

            localImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
            localImage.setScaleType(ImageView.ScaleType.CENTER);
            // Same rule as the followed tile: the local thumbnail must be non-null and non-empty
            // to load.
            if (messageCenterTeaserPageModel.getLocal() != null && messageCenterTeaserPageModel.getLocal().getThumbnail() != null && messageCenterTeaserPageModel.getLocal().getThumbnail().length() > 0) {
            	localImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                localImage.setImageUrl(messageCenterTeaserPageModel.getLocal().getThumbnail(),VolleySingleton.getInstance(getActivity()).getImageLoader());
                errorContainerLocal.setVisibility(View.INVISIBLE);
                localImage.setVisibility(View.VISIBLE);
            } 
            else {
            	errorContainerLocal.setVisibility(View.VISIBLE);
            	localImage.setVisibility(View.GONE);
            }

            mineImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
            mineImage.setScaleType(ImageView.ScaleType.CENTER);
            // Same rule for the user's own posts tile.
            if (messageCenterTeaserPageModel.getMy() != null && messageCenterTeaserPageModel.getMy().getThumbnail() != null && messageCenterTeaserPageModel.getMy().getThumbnail().length() > 0) {
            	mineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mineImage.setImageUrl(messageCenterTeaserPageModel.getMy().getThumbnail(),VolleySingleton.getInstance(getActivity()).getImageLoader());
                errorContainerMine.setVisibility(View.INVISIBLE);
                mineImage.setVisibility(View.VISIBLE);
            } 
            else {
            	errorContainerMine.setVisibility(View.VISIBLE);
            	mineImage.setVisibility(View.GONE);
            }
            
            // Loaded only when the own-posts item has a user image URL; otherwise the blank
            // default set in onCreateView stays.
            if (messageCenterTeaserPageModel.getMy() != null && messageCenterTeaserPageModel.getMy().getUserImageUrl() != null) {
                userProfilePictureImageView.setImageUrl(messageCenterTeaserPageModel.getMy().getUserImageUrl(),VolleySingleton.getInstance(getActivity()).getImageLoader());
            } 

            // Listeners are attached only here, so the tiles do not respond before a response is
            // shown, nor if an earlier step in this block throws.
            globalContainer.setOnClickListener(this);
            localContainer.setOnClickListener(this);
            top100Container.setOnClickListener(this);
            mineContainer.setOnClickListener(this);
            
            if (messageCenterTeaserPageModel.getLocal() != null && messageCenterTeaserPageModel.getLocal().getCountry() != null) {
                // The drawable name is built from the lowercased country code, e.g. "AT" gives
                // "flag_icon_at"; getIdentifier returns 0 when no such drawable exists, and the
                // flag is then hidden.
                int resId = getResources().getIdentifier("flag_icon_" + messageCenterTeaserPageModel.getLocal().getCountry().toLowerCase(), "drawable", getActivity().getPackageName());
                if (resId != 0) {
                    ivFlagLocal.setImageResource(resId);
                }
                else {
                	ivFlagLocal.setVisibility(View.GONE);
                }
            } 
            else {
            	ivFlagLocal.setVisibility(View.GONE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v) {
    	// Treated as temporary unless a profile exists and is not temporary.
    	boolean isUserTemp = true;
        UserProfileModel user = MyApplication.get().getUserProfile();
        if(user != null && !user.isTemporary()) {  
			isUserTemp = false;
		}
    	
    	switch (v.getId()) {
            case R.id.globalContainer:
                ActivityUtils.openMessageCenter(locationModel, getActivity(), MessageCenterActivity.MessageCenterType.GLOBAL);
            	break;
            case R.id.localContainer:
            	ActivityUtils.openMessageCenter(locationModel, getActivity(), MessageCenterActivity.MessageCenterType.LOCAL);
            	break;
            case R.id.followContainer:
            	if(isUserTemp) {
            		// Started through the host activity with request code 6622, so that activity
            		// receives the login result.
            		getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 6622);
            	} else {
            		// With no followed teaser the user is sent to the list of people they follow
            		// instead of an empty feed.
            		if (followingTeaserModel == null) {
            			ActivityUtils.openFollowPage(getActivity(), user.getId(), FollowingFragment.FollowDisplayMode.FOLLOWING);
                    } else {
                		ActivityUtils.openMessageCenter(locationModel, getActivity(), MessageCenterActivity.MessageCenterType.POSTS_FROM_PEOPLE_THAT_I_FOLLOW);
					}
                }
            	break;
            case R.id.mineContainer:
        		if(isUserTemp) {
            		getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 6622);
            	} else {
            		// Opens the user's own profile feed, passing 0 and the user's id as extra
            		// arguments.
            		ActivityUtils.openMessageCenter(locationModel, getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, user.getId());
            	}
            	break;
            case R.id.llAddAlert:
            	// The message center opens with the add-alert action started for the current
            	// location model.
            	ActivityUtils.openMessageCenterWithBackgroundOpenAddAlert(locationModel, getActivity());
            	break;
            }
    }

}
