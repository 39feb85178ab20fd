/*
 * Shows the profiles that one user follows, or that follow that user, as a list, and opens a
 * profile when a row is tapped. newInstance writes the user id and FollowDisplayMode under two
 * keys that onCreateView reads back. onResume then asks DataManager for the list. The screen
 * changes only through the two @Subscribe methods, which are registered in H1() and unregistered
 * in onStop(). CommonUtils switches between a loading view, the list, an empty view and an error
 * view.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.api.DataManager;
import app.ui.adapter.FollowUserAdapter;
import bus.EventBus;
import bus.Subscribe;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import events.FollowingProfilesEvent;
import session.UserSession;

import java.util.Arrays;

public class FollowListFragment extends OfflineAwareFragment implements
        DialogInterface.OnCancelListener {

    private ListView listView;

    private View emptyView;
    private View loadingView;
    private View errorView;
    /**
     * onConnectionRestored re-requests only when this is true, and clears it before doing so, so
     * each true value leads to at most one retry.
     */
    private boolean needsRefresh = false;
    private String userId;
    /**
     * Passed to the request, and in showUsers turned into the adapter screen type: FOLLOWING gives
     * FOLLOWING_SCREEN, and any other value, null included, gives FANS_SCREEN.
     */
    private GetPostsFollowing.FollowDisplayMode displayMode;
    private LocationModel location = null;

    public static FollowListFragment newInstance(String userId,
            GetPostsFollowing.FollowDisplayMode displayMode) {
        FollowListFragment f = new FollowListFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_KEY_USERID", userId);
        args.putSerializable("FOLLOW_DISPLAY_TYPE_KEY", displayMode);
        f.setArguments(args);
        return f;
    }

    /**
     * A null array shows the error view, and an empty array shows the empty view.
     */
    private void showUsers(UserProfileModel[] list) {
        if (list == null) {
            CommonUtils.showThirdViewAnimated(loadingView, listView, errorView);
        } else if (list.length == 0) {
            CommonUtils.showThirdViewAnimated(loadingView, listView, emptyView);
        } else {

            // True when the listed user's id equals the signed-in user's id. The adapter receives
            // it together with the screen type. equals is called on userId, so userId must be set
            // before a non-empty result arrives.
            boolean isMe = userId
                    .equals(UserSession.getInstance().getCurrentUser().getId())
                    ? true
                    : false;

            // init the list view
            FollowUserAdapter.ScreenType screenType = (displayMode == GetPostsFollowing.FollowDisplayMode.FOLLOWING)
                    ? FollowUserAdapter.ScreenType.FOLLOWING_SCREEN
                    : FollowUserAdapter.ScreenType.FANS_SCREEN;
            // A new adapter is built for every result, so no rows from an earlier response are
            // kept. setUsers receives a fixed-size list view of the array, not a copy.
            final FollowUserAdapter adapter = new FollowUserAdapter(f0(),
                    screenType, isMe);
            listView.setAdapter(adapter);
            adapter.setUsers(Arrays.asList(list));
            adapter.notifyDataSetChanged();

            // animate transition
            CommonUtils.showSecondViewAnimated(loadingView, listView, emptyView);

            // setup item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // A tap opens the message center on the USER_PROFILE page for the tapped row's
                    // user id. The adapter captured here is the one set on the list in this same
                    // call.
                    ActivityLauncher.openMessageCenterAtPosition(
                            f0(), MessageCenterActivity.MessageType.USER_PROFILE, 0,
                            adapter.getItem(position).getId());
                }

            });

        }
    }

    /**
     * Nothing is returned here. The screen changes only when the subscriber methods below receive
     * a FollowingProfilesEvent, or a failure whose request class is GetPostsFollowing.
     */
    private void fetchPosts() {
        // GET POST FOR FOLLOWING REQUEST
        DataManager.getInstance().
                getPostsFollowing(displayMode, userId, "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requesting on every resume reloads the list each time the fragment returns to the front,
        // not only the first time it is shown.
        fetchPosts();
    }

    @Override
    public void H1() {
        // Registering here and unregistering in onStop limits both subscriber methods to the span
        // between these two calls.
        EventBus.getDefault().register(this);
        super.H1();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onConnectionRestored() {
        if (needsRefresh) {
            needsRefresh = false;

            PoiPinpointModel poiModel = j0().getParcelable(
                    "extra_poi_pinpoint");
            if (poiModel != null) {
                // The loading view is brought back before the request, so it shows instead of the
                // error while the retry runs.
                CommonUtils.showFirstViewAnimated(loadingView, listView, emptyView);
                fetchPosts();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyBottomPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_follow_list, container,
                false);

        // init the loading view
        loadingView = v.findViewById(R.id.llLoading);
        // These views, together with listView, are the ones every later CommonUtils transition
        // switches between. They are assigned here, before any handler can use them.
        emptyView = v.findViewById(R.id.rlNoData);
        errorView = v.findViewById(R.id.rlNoDataRedCross);

        // init the list view
        listView = (ListView) v.findViewById(R.id.lvFragmentList);

        // get the arguments
        Bundle b = j0();

        // USER ID
        if (b != null && b.containsKey("EXTRA_KEY_USERID")) {
            // Without this key userId stays null, which the non-empty branch of showUsers cannot
            // accept.
            userId = b.getString("EXTRA_KEY_USERID");
        }

        // DISPLAY MODE
        if (b != null && b.containsKey("FOLLOW_DISPLAY_TYPE_KEY")) {
            displayMode = (GetPostsFollowing.FollowDisplayMode) b
                    .getSerializable("FOLLOW_DISPLAY_TYPE_KEY");
        }

        // get the active location
        location = UserSession.getInstance().getActiveLocation();

        // show the loading view first
        CommonUtils.showFirstViewInstant(loadingView, listView, emptyView);

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        f0().finish();
    }

    @Subscribe
    public void onGetPostsFollowingSuccess(FollowingProfilesEvent e) {
        // The event data is cast to UserProfileModel[]. A null array leads to the error view and
        // an empty one to the empty view.
        showUsers((UserProfileModel[]) e.getData());
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed e) {

        // The message is logged only when present, prefixed with the simple name of the request
        // class.
        if (e.getErrorMessage() != null) {
            CommonUtils.logDebug(e.getRequestClass().getSimpleName() + ": "
                    + e.getErrorMessage());
        }

        // The bus delivers failures from any request type. Only a GetPostsFollowing failure
        // switches this screen to the error view; any other failure is only logged.
        if (e.getRequestClass().equals(GetPostsFollowing.class)) {
            CommonUtils.showThirdViewAnimated(loadingView, listView, errorView);
        }
    }

}
