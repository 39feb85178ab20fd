/*
 * Abstract activity that adds a drop-down panel under the search bar, which switches between the
 * user's saved locations and the users they follow. initHeaderViews positions the panel, builds
 * the swipe-to-delete favorites list and starts the following request. The two tab buttons swap
 * the same DynamicListView between a favorites adapter wrapped in a TimedUndoAdapter and a
 * FollowingAdapter. Picking, saving or deleting a location goes through server requests and then
 * through subclass hooks such as loadData, showSelectedLocation and setActiveLocationModel. A
 * local broadcast tells the home screen to reload with a given location id.
 */
package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.request.DeleteUserLocation;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.ui.adapter.FavoriteListAdapter;
import com.solvivik.morecast.ui.adapter.FollowingAdapter;
import com.solvivik.morecast.ui.fragment.SearchLocationFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFavoritesPickerActivity extends BaseSearchBarActivity implements View.OnClickListener {
	/**
	 * Mirrors the panel's visibility. It is kept in step by showFavoritesContainer and
	 * hideFavoritesContainer, and read by onBackPressed and the search-bar click.
	 */
	protected boolean isFavoritesContainerOpen = false;

	private DynamicListView lvFavoritesList;
	private FavoriteListAdapter mFavoriteListAdapter;
	private View favoritesContainer;
	private View loadingContainer;
	/**
	 * Set through setLoading; while it is true, the search-bar click does not toggle the panel.
	 */
	private boolean isLoading = false;
	private View headerFavoritesList;

	protected String backgroundUrl = null;

	public enum SearchMode {FAVORITES, FOLLOWING}

	/**
	 * Which tab the panel shows. It decides what the header row opens and whether followed users
	 * are displayed when they arrive.
	 */
	protected SearchMode activeSearchMode;
	/**
	 * Last sorted list passed to showFavoritesListData, kept so that switching back to the
	 * locations tab can show it again.
	 */
	private List<LocationModel> favoritesList;

	private View locationsButton;
	private View followingButton;
	/**
	 * Followed users from the last successful request, or taken from the adapter when leaving the
	 * following tab; null until one of these happens.
	 */
	private List<UserProfileModel> followingData;

	private FollowingAdapter followingAdapter;

	private View orangeLineLeft;
	private View orangeLineRight;

	/**
	 * True while the following request is in flight; showFollowingData shows the spinner instead
	 * of the list while it is set.
	 */
	private boolean followingLoadingActive = false;

	/**
	 * Static, so one thread is shared by every instance of every subclass, and deletes run one
	 * after another in the order they were submitted.
	 */
	private static final ExecutorService deleteExecutor = Executors.newSingleThreadExecutor();

	@Override
	protected void initHeaderViews() {
		// Superclass header setup runs before this class looks up its own views.
		super.initHeaderViews();

		activeSearchMode = SearchMode.FAVORITES;

		favoritesContainer = findViewById(R.id.favoritesContainer);
		FrameLayout.LayoutParams favoritesLayoutParams = (FrameLayout.LayoutParams) favoritesContainer.getLayoutParams();
		// The top margin places the panel below the status bar inset, the search bar height and
		// twice the search bar's top margin. For example, an inset of 24px, a 48px bar and an 8px
		// margin give 24 + 48 + 16 = 88px. The side margins match the search bar's horizontal
		// margin.
		favoritesLayoutParams.setMargins((int) getResources().getDimension(R.dimen.search_bar_margin_horizontal), getSystemBarTintManager().getConfig().getPixelInsetTop(false) + getResources().getDimensionPixelSize(R.dimen.search_bar_height) + getResources().getDimensionPixelSize(R.dimen.search_bar_top_margin) * 2, (int) getResources().getDimension(R.dimen.search_bar_margin_horizontal), 0);
		favoritesContainer.setLayoutParams(favoritesLayoutParams);

		lvFavoritesList = (DynamicListView) findViewById(R.id.lvFavoritesList);
		View header = getLayoutInflater().inflate(R.layout.header_favorites_and_following_list, null);
		headerFavoritesList = header.findViewById(R.id.headerFavoritesList);
		// The header is added as non-selectable, so taps on it go to its own click listener, set
		// in initFavoritesAdapter, rather than to the item listener.
		lvFavoritesList.addHeaderView(header, null, false);
		initFavoritesAdapter();

		locationsButton = findViewById(R.id.locationsButton);
		followingButton = findViewById(R.id.followingButton);
		orangeLineLeft = findViewById(R.id.orangeLineLeft);
		orangeLineRight = findViewById(R.id.orangeLineRight);

		locationsButton.setOnClickListener(this);
		followingButton.setOnClickListener(this);

		loadingContainer = findViewById(R.id.loadingContainer);

		// Followed users are fetched up front so they can be ready when the user switches tabs.
		loadFollowingData();
	}

	/**
	 * Builds a fresh favorites adapter with swipe-to-delete and timed undo, and sets it and its
	 * item click listener on the shared list. It runs again from showFavoritesListData every time
	 * new data is shown, which also replaces a following adapter if one was set.
	 */
	private void initFavoritesAdapter() {
		mFavoriteListAdapter = new FavoriteListAdapter(this);
		headerFavoritesList.setOnClickListener(this);

		TimedUndoAdapter mTimedUndoAdapter =
				new TimedUndoAdapter(
						mFavoriteListAdapter, this,
						new OnDismissCallback() {
							// Called once the undo time runs out. Positions arrive in descending
							// order, so removing one row does not shift the rows still to be
							// removed.
							@Override
							public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
								if (mFavoriteListAdapter != null) {
									for (final int position : reverseSortedPositions) {
										// The id is read before removeItem, because the row is
										// gone from the adapter afterwards.
										final int id = mFavoriteListAdapter.getItem(position).getLocationId();
										mFavoriteListAdapter.removeItem(position);
										// Deletion blocks on the network request, so it runs on a
										// shared background thread, one item at a time in order.
										deleteExecutor.execute(new Runnable() {
											@Override
											public void run() {
												deleteLocation(id);
												// Runs only after deleteLocation has returned, on
												// the same background thread, and passes the same
												// position to DataHelper's list.
												DataHelper.getInstance().removeItemAndSetCurrLocationModels(position);
											}
										});
									}
								}
							}
						}
				);


		lvFavoritesList.setAdapter(mTimedUndoAdapter);
		lvFavoritesList.enableSimpleSwipeUndo();

		lvFavoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null model marks the row as the add-location entry, handled in the else
				// branch.
				LocationModel lmSelectedLocation = mFavoriteListAdapter.getLocationModel(position);
				if (lmSelectedLocation != null) {
					Utils.log(lmSelectedLocation.getBasicNowModel().toString());
					MyApplication.get().trackClick("Top Bar Location Selected");
					// Tapping the location that is already active only closes the panel.
					if (lmSelectedLocation.getLocationId() != getActiveLocationModel().getLocationId()) {
						// The current-location entry is sent as an empty id; any other entry sends
						// its numeric id as a string, so 42 becomes "42".
						String activeLocationId = lmSelectedLocation.isCurrentLocation() ? "" : (lmSelectedLocation.getLocationId() + "");
						showSelectedLocation(lmSelectedLocation);
						setActiveLocationModel(lmSelectedLocation);
						if (!(BaseFavoritesPickerActivity.this instanceof HomeActivity)) {
							// broadcast needed to refresh home screen when changing location in child activity
							Intent i = new Intent("com.solvivik.morecast.reload_homescreen");
							i.putExtra("ACTIVE_LOCATION_ID", activeLocationId);
							LocalBroadcastManager.getInstance(BaseFavoritesPickerActivity.this).sendBroadcast(i);
						}
					}
				} else { // Add location
					startSearch(SearchLocationFragment.SearchType.AddFavorite);
				}

				// The panel closes on every tap, including the add-location one.
				hideFavoritesContainer();
			}
		});

		// Tapping the search bar text toggles the panel through onClick.
		tvSearchLocation.setOnClickListener(this);

		mTimedUndoAdapter.setDismissableManager(new DismissableManager() {
			@Override
			public boolean isDismissable(long id, int position) {
				// Defaults to true. Positions outside the adapter's range, and lookups that throw,
				// keep that default, so only in-range current or home locations are blocked from
				// swiping.
				boolean isDismissable = true;
				if (position >= 0 && position <= mFavoriteListAdapter.getCount() - 1) {
					try {
						// current location and home location can't be removed
						isDismissable = !(mFavoriteListAdapter.getItem(position).isCurrentLocation() || mFavoriteListAdapter.getItem(position).isHome());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return isDismissable;
			}
		});

		// Looked up here as well because this method also runs from showFavoritesListData; the
		// visible left line marks the locations tab.
		orangeLineLeft = findViewById(R.id.orangeLineLeft);
		orangeLineRight = findViewById(R.id.orangeLineRight);

		orangeLineLeft.setVisibility(View.VISIBLE);
		orangeLineRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Blocks the calling thread until the server answers, so it must not run on the main thread,
	 * where Volley delivers responses, or the wait would never end; the dismiss callback calls it
	 * through deleteExecutor. After the delete, it drops any widget binding to this id. If the
	 * deleted location was the active one, another location is loaded on the UI thread.
	 */
	protected void deleteLocation(int id) {
		Utils.log("BaseFavoritesPickerActivity.deleteLocation", "id: " + id);
		try {
			// The future serves as both the success and the error listener, so get() returns the
			// response or throws ExecutionException on a request error, and the widget and reload
			// steps run only on success.
			RequestFuture<MorecastResponse> requestFuture = RequestFuture.newFuture();
			DeleteUserLocation req = new DeleteUserLocation(id, requestFuture, requestFuture);
			MyApplication.get().getRequestQueue().add(req);
			requestFuture.get(); // request needs to be done

			// WIDGET PREFS
			MyApplication.get().getPreferenceHelper().removeWidgetLocationIdByLocationId(id);
			// getActiveLocationModel is called here from the background thread, not from the UI
			// thread.
			Utils.log("BaseFavoritesPickerActivity.deleteLocation.getActiveLocationModel().getLocationId(): " + getActiveLocationModel().getLocationId());
			if (id == getActiveLocationModel().getLocationId()) { // we deleted the active location
				// switch to the first location of the list
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// falls back to the last active location if the list has no entries
						try {
							// removeItem has already run, so item 0 is the first remaining
							// location.
							loadData(mFavoriteListAdapter.getItem(0).getLocationId() + "");
						} catch (Exception e) {
							e.printStackTrace();
							loadData("" + MyApplication.get().getPreferenceHelper().getLastActiveLocationId());
						}
					}
				});
			}
		} catch (InterruptedException e) {
			// Interruption or a request failure is only logged, with no widget change and no
			// reload.
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own views first; ids unknown to the switch below are ignored.
		super.onClick(v);
		// In offline mode, all panel and tab clicks are ignored.
		if (!(MyApplication.get().getPreferenceHelper().isOfflineMode())) {
			switch (v.getId()) {
				case R.id.tvSearchLocation:
					// The toggle is suppressed while a load is in progress.
					if (!isLoading()) {
						if (isFavoritesContainerOpen()) {
							hideFavoritesContainer();
						} else {
							showFavoritesContainer();
						}
					}
					break;

				case R.id.headerFavoritesList:
					// The header row adds a location in the favorites tab and opens user search in
					// the following tab.
					if (activeSearchMode == SearchMode.FAVORITES) {
						startSearch(SearchLocationFragment.SearchType.AddFavorite);
					} else {
						ActivityUtils.openSearchUserActivity(this);
					}
					break;
				case R.id.followingButton:
					// The header view is a TextView, so its label is switched to match the tab.
					activeSearchMode = SearchMode.FOLLOWING;
					((TextView) headerFavoritesList).setText(R.string.search_user_title);
					orangeLineLeft.setVisibility(View.INVISIBLE);
					orangeLineRight.setVisibility(View.VISIBLE);
					// If the request is still running this shows the spinner, and the list appears
					// when the response arrives.
					showFollowingData(followingData);
					break;
				case R.id.locationsButton:
					activeSearchMode = SearchMode.FAVORITES;
					((TextView) headerFavoritesList).setText(R.string.favorites_add_location);

					// Keeps whatever the following adapter holds now, so returning to that tab
					// shows the same users.
					if (followingAdapter != null && followingAdapter.getData() != null) {
						followingData = followingAdapter.getData();
					}

					orangeLineLeft.setVisibility(View.VISIBLE);
					orangeLineRight.setVisibility(View.INVISIBLE);
					// The favorites adapter is rebuilt only if a list has been shown before.
					if (favoritesList != null) {
						showFavoritesListData();
					}
					// The spinner is hidden here even if the following request is still running.
					loadingContainer.setVisibility(View.GONE);
					lvFavoritesList.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Visibility and the open flag are always changed together here and in hideFavoritesContainer.
	 */
	public void showFavoritesContainer() {
		favoritesContainer.setVisibility(View.VISIBLE);
		isFavoritesContainerOpen = true;
	}

	public void hideFavoritesContainer() {
		favoritesContainer.setVisibility(View.GONE);
		isFavoritesContainerOpen = false;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first; only the next press reaches the default handling.
		if (isFavoritesContainerOpen) {
			hideFavoritesContainer();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Saves the picked place as a non-home location. On success, activities other than
	 * HomeActivity load it directly, and every activity broadcasts its id so the home screen
	 * reloads with it active. Errors are only logged.
	 */
	protected void addFavoriteAndShow(PoiPinpointModel item) {
		MyApplication.get().getRequestQueue().add(new PostUserLocation(item.getName(), item.getPinpointOrPoiCoordinate().getCoordinateString(), item.getPinpointOrPoiName(), false, new Response.Listener<PostUserLocationResponse>() {

			@Override
			public void onResponse(PostUserLocationResponse response) {
				Utils.log("addFavoriteAndShow - onResponse", response.toString());
				// In HomeActivity, only the broadcast below is sent.
				if (!(BaseFavoritesPickerActivity.this instanceof HomeActivity)) {
					loadData(response.getId());
				}

				Intent i = new Intent("com.solvivik.morecast.reload_homescreen");
				i.putExtra("ACTIVE_LOCATION_ID", response.getId());
				LocalBroadcastManager.getInstance(BaseFavoritesPickerActivity.this).sendBroadcast(i);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.log(volleyError.toString());
			}
		})
		);
	}

	protected void showFavoritesListData() {
		// Prefers the adapter's current data, which reflects swipe deletions, over the stored
		// list; when the adapter is null or empty, favoritesList is used.
		if (mFavoriteListAdapter != null && mFavoriteListAdapter.getData() != null && mFavoriteListAdapter.getData().size() > 0) {
			favoritesList = mFavoriteListAdapter.getData();
		}
		showFavoritesListData(favoritesList);
	}

	/**
	 * Null or empty data leaves the list untouched. Otherwise the list is sorted in place, stored,
	 * stripped of featured items and set on a newly built adapter. The list must support removal,
	 * because a fixed-size list would throw once a featured item is found.
	 */
	protected void showFavoritesListData(List<LocationModel> data) {
		if (data != null && !(data.size() == 0)) {
			// A new adapter also replaces a following adapter and turns swipe undo back on.
			initFavoritesAdapter();

			// favoritesList refers to this same list, so it also ends up sorted and without
			// featured entries.
			Collections.sort(data);
			favoritesList = data;

			// filter out all featured items
			Iterator<LocationModel> i = data.iterator();
			while (i.hasNext()) {
				LocationModel locationModel = i.next();
				if (locationModel.isFeatured()) {
					i.remove();
				}
			}

			mFavoriteListAdapter.setData(data);
			mFavoriteListAdapter.notifyDataSetChanged();
		}
	} // showFavoritesListData

	public abstract void showContentScreen();

	public abstract void showLoadingScreen();

	public abstract void showErrorScreen();

	/**
	 * Receives a location id as a string: after a save, after deleting the active location, or the
	 * last active id as a fallback.
	 */
	public abstract void loadData(String locationId);

	public abstract void showSelectedLocation(LocationModel lmSelectedLocation);

	/**
	 * Called from the background delete thread as well as from the UI thread.
	 */
	public abstract LocationModel getActiveLocationModel();

	public abstract void setActiveLocationModel(LocationModel activeLocationModel);

	public abstract void onAddFavoriteLocationReturn();

	/**
	 * Works like addFavoriteAndShow, but flags the place as home and loads it in every activity,
	 * HomeActivity included.
	 */
	public void addHomeAndShow(PoiPinpointModel item) {
		MyApplication.get().getRequestQueue().add(new PostUserLocation(item.getName(), item.getPinpointOrPoiCoordinate().getCoordinateString(), item.getPinpointOrPoiName(), true, new Response.Listener<PostUserLocationResponse>() {

			@Override
			public void onResponse(PostUserLocationResponse response) {
				Utils.log("addHomeAndShow - onResponse", response.toString());
				loadData(response.getId());

				Intent i = new Intent("com.solvivik.morecast.reload_homescreen");
				i.putExtra("ACTIVE_LOCATION_ID", response.getId());
				LocalBroadcastManager.getInstance(BaseFavoritesPickerActivity.this).sendBroadcast(i);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.log(volleyError.toString());
			}
		}));
	}

	public boolean isFavoritesContainerOpen() {
		return isFavoritesContainerOpen;
	}

	public void setFavoritesContainerOpen(boolean isSearchContainerOpen) {
		this.isFavoritesContainerOpen = isSearchContainerOpen;
	}

	/**
	 * Saves the place as a non-home location without loading it or notifying the home screen; the
	 * response and errors are only logged.
	 */
	public void addItemToFavorites(PoiPinpointModel item) {
		MyApplication.get().getRequestQueue().add(new PostUserLocation(item.getName(), item.getPinpointOrPoiCoordinate().getCoordinateString(), item.getPinpointOrPoiName(), false, new Response.Listener<PostUserLocationResponse>() {

			@Override
			public void onResponse(PostUserLocationResponse response) {
				Utils.log("addFavorite - onResponse", response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Utils.log(volleyError.toString());
			}
		})
		);
	}

	/**
	 * Opens location search and passes the search type as its ordinal.
	 */
	public void startSearch(SearchLocationFragment.SearchType searchType) {
		Intent i = new Intent(new Intent(this, SearchLocationActivity.class));
		i.putExtra("extra_search_type", searchType.ordinal());
		i.putExtra("is_called_from_radar", false);
		// Request code 40 routes the picked place back to the matching case in onActivityResult.
		startActivityForResult(i, 40);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Utils.log("HomeActivity.onActivityResult: " + requestCode + " resultCode: " + resultCode);
		switch (requestCode) {
			case 40:
				if (resultCode == RESULT_OK) {
					// The result must carry the picked place and the search type ordinal. Other
					// ordinals still close the panel and call the hook without saving anything.
					PoiPinpointModel item = (PoiPinpointModel) intent.getExtras().getParcelable("extra_search_item");
					int searchTypeOrdinal = intent.getExtras().getInt("extra_search_type");
					if (searchTypeOrdinal == SearchLocationFragment.SearchType.AddFavorite.ordinal()) {
						addFavoriteAndShow(item);
					} else if (searchTypeOrdinal == SearchLocationFragment.SearchType.AddHome.ordinal()) {
						addHomeAndShow(item);
					}
					hideFavoritesContainer();

					onAddFavoriteLocationReturn();
				}
				break;
			default:
				break;
		}
		// The superclass sees every result, including code 40.
		super.onActivityResult(requestCode, resultCode, intent);

	} // onActivityResult

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * Requests the followed users. The busy flag is cleared on both success and failure, but only
	 * a success stores data, and it is shown only if the following tab is active.
	 */
	protected void loadFollowingData() {
		Utils.log("BaseFavoritesPickerActivity.loadFollowingData");

		followingLoadingActive = true;

		if (activeSearchMode == SearchMode.FOLLOWING) {
			loadingContainer.setVisibility(View.VISIBLE);
			lvFavoritesList.setVisibility(View.GONE);
		}

		MyApplication.get().getRequestQueue().add(new GetPostsFollowing(GetPostsFollowing.FollowDisplayMode.FOLLOWING, "", "", new Response.Listener<UserProfileModel[]>() {
			@Override
			public void onResponse(UserProfileModel[] response) {
				// Cleared before showFollowingData runs, so the list is shown instead of the
				// spinner.
				followingLoadingActive = false;

				// Arrays.asList wraps the response array as a fixed-size list.
				followingData = Arrays.asList(response);

				if (activeSearchMode == SearchMode.FOLLOWING) {
					showFollowingData(followingData);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				followingLoadingActive = false;
			}
		}));
	}

	/**
	 * While the request is running, shows only the spinner. Otherwise it replaces the list's
	 * adapter with a new FollowingAdapter holding the given data, which may be null.
	 */
	private void showFollowingData(List<UserProfileModel> data) {
		Utils.log("BaseFavoritesPickerActivity.showFollowingData");

		if (followingLoadingActive) {
			loadingContainer.setVisibility(View.VISIBLE);
			lvFavoritesList.setVisibility(View.GONE);
		} else {
			loadingContainer.setVisibility(View.GONE);
			lvFavoritesList.setVisibility(View.VISIBLE);

			// A new adapter is made on every call, so data shown earlier is not kept here.
			followingAdapter = new FollowingAdapter(BaseFavoritesPickerActivity.this, FollowingAdapter.FollowingType.DROP_DOWN_CONTAINER, true);
			lvFavoritesList.setAdapter(followingAdapter);
			followingAdapter.setData(data);
			followingAdapter.notifyDataSetChanged();

			// Swiping is turned off while users are shown; initFavoritesAdapter turns it back on.
			lvFavoritesList.disableSwipeToDismiss();

			lvFavoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the message center on the tapped user's profile.
					ActivityUtils.openMessageCenter(BaseFavoritesPickerActivity.this, MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, followingAdapter.getItem(position).getId());
				}
			});
		}
	}
}
