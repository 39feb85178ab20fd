/*
 * Shows a community teaser page with four tiles (global, local, followed and the user's own posts)
 * plus an add-post button. Each onResume sends a Volley request for teaser data, and showData
 * fills each tile with its thumbnail or its error view. Visibility of flLoading, dataContainer and
 * flError is switched through the Utils helpers: loading first, then content once the global image
 * settles, or error when the request or location lookup fails. The add button's overshoot
 * animation plays once, whether visibility arrives before or after the views exist, and that state
 * survives recreation through the saved bundle. Taps open message center pages, or the login
 * screen for a temporary user.
 */
package com.solvivik.morecast.ui.fragment.homefragments;

import android.location.Location;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.ui.view.FadeInVolleyImageView;

public class HomeCommunityFragment extends BaseHomeFragment implements View.OnClickListener {
  //==============================================================================================
  // Constants
  //==============================================================================================
  private static final String ICON_ANIMATION_DONE = "ICON_ANIMATION_DONE";

  //==============================================================================================
  // Attributes
  //==============================================================================================
  // location
  private LocationModel locationModel;

  //==============================================================================================
  // Attributes
  //==============================================================================================
  private Location selectedLocation = null;
  /**
   * Set when the fragment becomes visible before onCreateView has created llAddAlert; onCreateView
   * then plays the animation itself.
   */
  private boolean shouldShowAnimationInOnCreate = false;
  /**
   * Becomes true as soon as the animation starts, from either onCreateView or setUserVisibleHint;
   * restored from the saved state.
   */
  private boolean iconAnimationDone = false;

  //==============================================================================================
  // SubViews
  //==============================================================================================
  private View llAddAlert;
  private View dataContainer;
  private View globalContainer;
  private View localContainer;
  private View followContainer;
  private View mineContainer;
  private View flError, flLoading;
  private View errorContainerMine, errorContainerFollow, errorContainerLocal;
  private NetworkImageView localImage;
  private NetworkImageView followImage;
  private NetworkImageView mineImage;
  private FadeInVolleyImageView globalImage;
  private NetworkImageView userProfilePictureImageView;
  private ImageView ivFlagLocal;

  /**
   * The followed teaser from the latest response; null before any data arrives or when the
   * response has none, and onClick uses that null to choose the follow page over the message
   * center.
   */
  private AlertModel followingTeaserModel = null;
  //==============================================================================================
  // Static methods
  //==============================================================================================

  public static HomeCommunityFragment newInstance(LocationModel location) {
    // The location travels in the arguments bundle under the same key onCreateView reads, so it is
    // still there when the system recreates the fragment.
    HomeCommunityFragment fragment = new HomeCommunityFragment();
    Bundle args = new Bundle();
    args.putSerializable("LOCATION_MODEL_KEY", location);
    fragment.setArguments(args);
    return fragment;
  }

  //==============================================================================================
  // Overriden methods
  //==============================================================================================

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Tracked on every view creation, including recreation after rotation.
    MyApplication.get().trackPage("Message Center Landingpage");
    View layout = inflater.inflate(R.layout.fragment_home_share, container, false);

    // get attributes from the arguments bundle
    Bundle arguments = getArguments();
    // Without arguments or the key, locationModel stays null and the location falls back to the
    // last known one below.
    if (arguments != null) {
      if (arguments.containsKey("LOCATION_MODEL_KEY")) {
        locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
      }
    }
    // Restores the animation flag before the visibility check further down reads it.
    if (savedInstanceState != null && savedInstanceState.containsKey(ICON_ANIMATION_DONE)) {
      iconAnimationDone = savedInstanceState.getBoolean(ICON_ANIMATION_DONE);
    }

    flLoading = layout.findViewById(R.id.flLoading);
    flError = layout.findViewById(R.id.flError);
    dataContainer = layout.findViewById(R.id.dataContainer);
    globalImage = (FadeInVolleyImageView) layout.findViewById(R.id.globalImage);
    globalContainer = layout.findViewById(R.id.globalContainer);
    localContainer = layout.findViewById(R.id.localContainer);
    followContainer = layout.findViewById(R.id.followContainer);
    mineContainer = layout.findViewById(R.id.mineContainer);
    localImage = (NetworkImageView) layout.findViewById(R.id.localImage);
    followImage = (NetworkImageView) layout.findViewById(R.id.followImage);
    mineImage = (NetworkImageView) layout.findViewById(R.id.mineImage);
    errorContainerLocal = layout.findViewById(R.id.errorContainerLocal);
    errorContainerFollow = layout.findViewById(R.id.errorContainerFollow);
    errorContainerMine = layout.findViewById(R.id.errorContainerMine);
    ivFlagLocal = (ImageView) layout.findViewById(R.id.ivFlagLocal);
    userProfilePictureImageView = (NetworkImageView) layout.findViewById(R.id.userProfilePictureImageView);
    // This placeholder stays until showData receives a user image URL; without one it is never
    // replaced.
    userProfilePictureImageView.setDefaultImageResId(R.drawable.profile_pic_blank_no_background);

    // Loading stays visible until the global image observer or the no-thumbnail branch in showData
    // switches to content.
    Utils.showLoadingImmediate(flLoading, dataContainer, flError);

    llAddAlert = layout.findViewById(R.id.llAddAlert);
    llAddAlert.setOnClickListener(this);

    // Covers setUserVisibleHint(true) arriving while the views did not exist yet.
    if (shouldShowAnimationInOnCreate) {
      if (!iconAnimationDone) {
        llAddAlert.setVisibility(View.VISIBLE);
        llAddAlert.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.animation_icon_overshoot_message_center_teaser));
        iconAnimationDone = true;
      }
    }
    // Resolution order: the passed model's coordinate, else the manager's last known location,
    // else the error view; in the last case selectedLocation keeps its default coordinates.
    selectedLocation = new Location("selected_location");
    if (locationModel != null && locationModel.getCoordinate() != null) {
      selectedLocation.setLatitude(locationModel.getCoordinate().getLat());
      selectedLocation.setLongitude(locationModel.getCoordinate().getLon());
    } else if (MorecastLocationManager.getInstance().getAndSaveLastKnownLocation() != null) {
      // use last known location
      selectedLocation = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();
    } else {
      // Only the error view is shown here; onResume still calls loadData afterwards, whose own
      // listeners may switch the view again.
      MyApplication.get().trackError("DataUnavailable.HomeShareFragment.onCreateView");
      // no location available
      Utils.showErrorAnimated(flLoading, dataContainer, flError);
    }
    return layout;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Persists the flag so the restore step in onCreateView can skip the animation.
    outState.putBoolean(ICON_ANIMATION_DONE, iconAnimationDone);
  }

  @Override
  public void onResume() {
    super.onResume();
    Utils.log("HomeCommunityFragment.onResume");
    // Runs on each resume, so returning from a message center or login screen refreshes the tiles.
    loadData();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Utils.log("HomeCommunityFragment.setUserVisibleHint.isVisibleToUser = " + isVisibleToUser);
    // This can be called before onCreateView, for example by a pager; llAddAlert is then null and
    // the animation is deferred through shouldShowAnimationInOnCreate.
    if (isVisibleToUser) {
      if (llAddAlert == null) {
        shouldShowAnimationInOnCreate = true;
      } else {
        if (!iconAnimationDone) {
          llAddAlert.setVisibility(View.VISIBLE);
          llAddAlert.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.animation_icon_overshoot_message_center_teaser));
          iconAnimationDone = true;
        }
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setFragmentPaddingWeather();
  }

  public void loadData() {
    // The coordinate is taken from the manager's last known location at request time;
    // selectedLocation is not passed to the request.
    MyApplication.get().getRequestQueue().add(new GetMessageCenterTeaser(LocationUtils.getCoordinateStringForUrl(MorecastLocationManager.getInstance().getAndSaveLastKnownLocation()), new Response.Listener<MessageCenterTeaserPageModel>() {
      @Override
      public void onResponse(MessageCenterTeaserPageModel response) {
        // A response may arrive after the fragment has left its activity; showData needs
        // getActivity() and getResources(), so it is skipped then.
        if (getActivity() != null && !getActivity().isFinishing()) {
          // success loading data
          showData(response);

        }
      }
    }, new com.android.volley.Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // error loading data
        MyApplication.get().trackError("DataUnavailable.BaseActivity.GetAlertsNearby");
        // This listener switches to the error view without the activity check that the success
        // listener makes.
        Utils.showErrorAnimated(flLoading, dataContainer, flError);
      }
    }));
  }

  private void showData(MessageCenterTeaserPageModel model) {
    // Stored before the try block, so onClick sees it even if a later view step throws.
    followingTeaserModel = model.getFollowed();
    try {
      globalImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
      // Every outcome of the global image (loaded, failed, or same URL as before) ends loading, so
      // the spinner stays only until that one image settles.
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
      // With no global thumbnail the observer never fires, so content is shown directly or loading
      // would never end.
      if (model.getGlobal() != null && model.getGlobal().getThumbnail() != null && model.getGlobal().getThumbnail().length() > 0) {
        globalImage.setImageUrl(model.getGlobal().getThumbnail(), VolleySingleton.getInstance(getActivity()).getImageLoader());
      } else {
        Utils.showContentAnimated(flLoading, dataContainer, flError);
      }

      followImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
      // CENTER suits the progress placeholder; CENTER_CROP is set only once a real thumbnail URL
      // exists.
      followImage.setScaleType(ImageView.ScaleType.CENTER);
      if (model.getFollowed() != null && model.getFollowed().getThumbnail() != null && model.getFollowed().getThumbnail().length() > 0) {
        followImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        followImage.setImageUrl(model.getFollowed().getThumbnail(), VolleySingleton.getInstance(getActivity()).getImageLoader());
        // INVISIBLE keeps the error view's space in the layout, while the image uses GONE in the
        // other branch.
        errorContainerFollow.setVisibility(View.INVISIBLE);
        followImage.setVisibility(View.VISIBLE);
      } else {
        errorContainerFollow.setVisibility(View.VISIBLE);
        followImage.setVisibility(View.GONE);
      }


      localImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
      // Same scheme as the followed tile: placeholder centered, thumbnail cropped, error view when
      // the thumbnail is null or empty.
      localImage.setScaleType(ImageView.ScaleType.CENTER);
      if (model.getLocal() != null && model.getLocal().getThumbnail() != null && model.getLocal().getThumbnail().length() > 0) {
        localImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        localImage.setImageUrl(model.getLocal().getThumbnail(), VolleySingleton.getInstance(getActivity()).getImageLoader());
        errorContainerLocal.setVisibility(View.INVISIBLE);
        localImage.setVisibility(View.VISIBLE);
      } else {
        errorContainerLocal.setVisibility(View.VISIBLE);
        localImage.setVisibility(View.GONE);
      }


      mineImage.setDefaultImageResId(R.drawable.progressbar_alertlist);
      // Same scheme again for the user's own posts.
      mineImage.setScaleType(ImageView.ScaleType.CENTER);
      if (model.getMy() != null && model.getMy().getThumbnail() != null && model.getMy().getThumbnail().length() > 0) {
        mineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mineImage.setImageUrl(model.getMy().getThumbnail(), VolleySingleton.getInstance(getActivity()).getImageLoader());
        errorContainerMine.setVisibility(View.INVISIBLE);
        mineImage.setVisibility(View.VISIBLE);
      } else {
        errorContainerMine.setVisibility(View.VISIBLE);
        mineImage.setVisibility(View.GONE);
      }

      // Only a null URL is skipped here; unlike the thumbnails, an empty string is still passed to
      // the loader.
      if (model.getMy() != null && model.getMy().getUserImageUrl() != null) {
        userProfilePictureImageView.setImageUrl(model.getMy().getUserImageUrl(), VolleySingleton.getInstance(getActivity()).getImageLoader());
      }

      // Tiles get their listeners only after the first successful response, so taps before that do
      // nothing.
      globalContainer.setOnClickListener(this);
      localContainer.setOnClickListener(this);
      followContainer.setOnClickListener(this);
      mineContainer.setOnClickListener(this);

      if (model.getLocal() != null && model.getLocal().getCountry() != null) {
        // The country code is lowercased into a drawable name, for example "AT" gives
        // "flag_icon_at".
        String flag_name = "flag_icon_" + model.getLocal().getCountry().toLowerCase();
        int flag_id = getResources().getIdentifier(flag_name, "drawable", getActivity().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so unknown countries hide the
        // flag.
        if (flag_id != 0) {
          ivFlagLocal.setImageResource(flag_id);
        } else {
          ivFlagLocal.setVisibility(View.GONE);
        }
      } else {
        ivFlagLocal.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    UserProfileModel model = MyApplication.get().getUserProfile();
    // A missing profile counts as temporary, which also keeps model non-null wherever
    // model.getId() is called below.
    boolean isUserTemp = true;
    if(model != null && !model.isTemporary()) {
      isUserTemp = false;
    }
    switch(v.getId()) {
      case R.id.globalContainer:
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.GLOBAL);
        break;
      case R.id.localContainer:
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.LOCAL);
        break;
      case R.id.followContainer:
        // Temporary users go to login, since this tile and the mine tile both need a user id.
        if(isUserTemp) {
          ActivityUtils.openLoginActivity(getActivity());
        } else {
          // Without a followed teaser, the follow page opens in FOLLOWING mode for this user;
          // otherwise the message center shows posts from followed people.
          if(followingTeaserModel == null) {
            ActivityUtils.openFollowPage(locationModel, getActivity(), model.getId(), GetPostsFollowing.FollowDisplayMode.FOLLOWING);
          } else {
            ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.POSTS_FROM_PEOPLE_THAT_I_FOLLOW);
          }
        }
        break;
      case R.id.mineContainer:
        if(isUserTemp) {
          ActivityUtils.openLoginActivity(getActivity());
        } else {
          ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, model.getId());
        }
        break;
      case R.id.llAddAlert:
        MyApplication.get().trackClick("Create Post - From teaser page");
        // No screen for writing a post exists; the button opens the message center.
        ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.GLOBAL);
        break;
    }
  }

}
