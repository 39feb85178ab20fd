/*
 * Shows the fans or the followed users of one user as a list, fetched through the network manager
 * and delivered back over the EventBus. onCreateView reads the user id and display mode from the
 * arguments written by newInstance, and onResume then requests the list. The success event goes to
 * showFollowingList, which picks the adapter type and swaps the loading view for the list, the
 * empty view or the error view. A failure event for this request shows the error view.
 * Subscriptions last from onStart to onStop, and the offline dialog and reconnect hook come from
 * the base class.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetPostsFollowingSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.FollowingAdapter;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowingFragment extends ConnectionAwareFragment implements DialogInterface.OnCancelListener {
	public static final String FOLLOW_DISPLAY_TYPE_KEY = "FOLLOW_DISPLAY_TYPE_KEY";
	private String userId;
	private ListView listView;
	
	private View loadingView;
	private View emptyView;
	private View errorView;

	private GetPostsFollowing.FollowDisplayMode followDisplayMode;

	private boolean pendingReload = false;

	private void loadPosts() {
		// Nothing is returned here; the @Subscribe handlers below react to the success and failure
		// events that follow the request.
		NetworkManager.get().getPostsFollowing(followDisplayMode, userId, "");
	}

	private void showFollowingList(UserProfileModel[] fansOrFollowing) {
		// A null list shows the error view, and an empty list shows the empty view.
		if (fansOrFollowing == null || fansOrFollowing.length == 0) {
			Utils.showErrorAnimated(loadingView, listView, fansOrFollowing == null ? errorView : emptyView);
			return;
		}
		// Compares against the signed-in profile so the adapter knows whether the list belongs to
		// the current user; userId must have been read from the arguments, otherwise equals
		// throws.
		boolean isItMe = userId.equals(DataProvider.get().getUserProfile().getId());
		FollowingAdapter.FollowingType type = FollowingAdapter.FollowingType.FANS_SCREEN;
		// Any mode other than FOLLOWING, including null, falls back to the fans screen type.
		if (followDisplayMode == GetPostsFollowing.FollowDisplayMode.FOLLOWING) {
			type = FollowingAdapter.FollowingType.FOLLOWING_SCREEN;
		}
		// A new adapter is built for every success event, so a repeated delivery replaces the list
		// instead of appending to it.
		final FollowingAdapter adapter = new FollowingAdapter(getActivity(), type, isItMe);
		listView.setAdapter(adapter);
		adapter.setData(Arrays.asList(fansOrFollowing));
		adapter.notifyDataSetChanged();

		Utils.showContentAnimated(loadingView, listView, emptyView);
		// The listener captures this adapter, so a tapped position maps into the list just shown
		// and opens the user-profile message center for that user's id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// fires the user profile screen
				ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, adapter.getItem(position).getId());
			}
		});
	}

	/**
	 * The keys written here must match the ones read back in onCreateView; the enum is stored as a
	 * Serializable and cast back on read.
	 */
	public static FollowingFragment newInstance(String userId, GetPostsFollowing.FollowDisplayMode displayMode) {
		FollowingFragment f = new FollowingFragment();
		Bundle args = new Bundle();
		args.putString("EXTRA_KEY_USERID", userId);
		args.putSerializable(FOLLOW_DISPLAY_TYPE_KEY, displayMode);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFragmentPaddingNewSearchBar();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling a dialog that uses this fragment as its cancel listener finishes the whole
		// host activity.
		getActivity().finish();
	}

	@Override
	protected void onConnectionOnline() {
		// A reload runs only when one was flagged and the arguments carry a POI parcelable;
		// otherwise coming back online changes nothing on this screen.
		if (pendingReload == true) {
			pendingReload = false;
			PoiPinpointModel currentPOIModel = getArguments().getParcelable(GraphContainerFragment.EXTRA_POI_PINPOINT);
			if (currentPOIModel != null) {
				Utils.showLoadingAnimated(loadingView, listView, emptyView);
				loadPosts();

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_following, container, false);

		loadingView = v.findViewById(R.id.flLoading);
		emptyView = v.findViewById(R.id.emptyContainer);
		errorView = v.findViewById(R.id.errorContainer);

		listView = (ListView) v.findViewById(R.id.lvContent);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("EXTRA_KEY_USERID")) {
				userId = args.getString("EXTRA_KEY_USERID");
			}
			if(args.containsKey(FOLLOW_DISPLAY_TYPE_KEY)) {
				followDisplayMode = (GetPostsFollowing.FollowDisplayMode) args.getSerializable(FOLLOW_DISPLAY_TYPE_KEY);
			}
		}

		DataProvider.get().getLocationModel();

		// Starts in the loading state; the list stays hidden until a success or failure event
		// switches the views.
		Utils.showLoadingImmediate(loadingView, listView, emptyView);
		return v;
	}

	@Subscribe
	public void onGetPostsFollowingSuccess(EventGetPostsFollowingSuccess event) {
		showFollowingList(event.getData());
	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		// A null message only skips logging; the view switch below still happens.
		if (event.getMessage() != null) {
			Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
		}
		// Every registered subscriber receives each EventNetworkRequestFailed, so failures of
		// other requests are only logged here.
		if (event.getRequestClass().equals(GetPostsFollowing.class)) {
			Utils.showErrorAnimated(loadingView, listView, errorView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this fragment fetches the list again.
		loadPosts();
	}

	@Override
	public void onStart() {
		// Registered before super.onStart, and onResume always follows onStart, so the request
		// started in onResume has a subscriber in place.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
