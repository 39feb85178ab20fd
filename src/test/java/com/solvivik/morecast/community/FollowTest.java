package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.activity.SearchUserActivity;
import com.solvivik.morecast.ui.adapter.FollowingAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class FollowTest {

    /** The user search as the home header's drop-down opens it (the following tab's header row), with a name searched. */
    private static SearchUserActivity search(HomeActivity home, String name) {
        if (!home.isFavoritesContainerOpen()) home.findViewById(R.id.tvSearchLocation).performClick();
        home.findViewById(R.id.followingButton).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvFavoritesList).isShown() && home.findViewById(R.id.headerFavoritesList) != null);
        home.findViewById(R.id.headerFavoritesList).performClick();
        SearchUserActivity search = Community.next(home);
        EditText input = search.findViewById(R.id.searchUserInput);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The community tab's "Last month's champion" is tapped; gives Ben's profile once it shows. */
    private static MessageCenterActivity openChampionsProfile(HomeActivity home) {
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Last month's champion") != null);
        Community.clickableWithText(home.findViewById(R.id.lvHomescreen), "Last month's champion").performClick();
        MessageCenterActivity ben = Community.next(home);
        TestApplication.await(() -> ben.findViewById(R.id.tvFollowUnfollow) != null && Community.texts(ben.findViewById(R.id.lvContent)).contains("Ben"));
        return ben;
    }

    @Test
    public void followFromTheChampionsProfileThenHisFansListAndUnfollowFromTheUserSearch() {
        HomeActivity home = Community.home();
        Community.registered("Tess");
        String me = Community.me().get("id").getAsString();
        MessageCenterActivity ben = openChampionsProfile(home);
        TestApplication.screenshot(ben.getWindow().getDecorView(), "community-profile");

        ben.findViewById(R.id.tvFollowUnfollow).performClick();
        TestApplication.await(() -> Community.me().get("following").toString().contains("u-ben"));

        // his fans: Anna (seed) and now Tess
        ben.finish();
        Community.clickableWithText(home.findViewById(R.id.lvHomescreen), "Last month's champion").performClick();
        MessageCenterActivity again = Community.next(home);
        String fansTitle = again.getString(R.string.fans);
        TestApplication.await(() -> Community.find(again.findViewById(R.id.lvContent), fansTitle) != null);
        Community.clickableWithText(again.findViewById(R.id.lvContent), fansTitle).performClick();
        MessageCenterActivity fans = Community.next(again);
        TestApplication.await(() -> Community.texts(fans.findViewById(R.id.lvContent)).contains("Tess"));
        assertTrue(Community.texts(fans.findViewById(R.id.lvContent)).contains("Anna"));
        TestApplication.screenshot(fans.getWindow().getDecorView(), "community-fans");

        // the user search finds Ben, followed: unfollowing there reaches the store
        SearchUserActivity search = search(home, "be");
        ListView found = search.findViewById(R.id.searchUserList);
        TestApplication.await(() -> Community.texts(found).contains("Ben"));
        TestApplication.screenshot(search.getWindow().getDecorView(), "community-search-user");
        Community.row(found, "Ben").findViewById(R.id.followUnfollowButton).performClick();
        TestApplication.await(() -> !Community.me().get("following").toString().contains("u-ben"));
        assertTrue(ApiServer.requests().toString().contains("DELETE /community/follow/u-ben"));
    }

    @Test
    public void unfollowingFromTheUserSearchKeepsTheUserListedToFollowAgain() {
        HomeActivity home = Community.home();
        Community.registered("Tess");
        synchronized (ApiServer.store()) {
            Community.me().getAsJsonArray("following").add("u-ben");
        }
        SearchUserActivity search = search(home, "be");
        ListView found = search.findViewById(R.id.searchUserList);
        TestApplication.await(() -> Community.texts(found).contains("Ben"));
        FollowingAdapter users = (FollowingAdapter) found.getAdapter();
        Community.row(found, "Ben").findViewById(R.id.followUnfollowButton).performClick();
        // the adapter listens only until the unfollow's answer has been handled
        TestApplication.await(() -> !EventBus.getDefault().isRegistered(users));
        assertFalse(Community.me().get("following").toString().contains("u-ben"));
        assertEquals(search.getString(R.string.follow),
                ((TextView) Community.row(found, "Ben").findViewById(R.id.tvFollowUnfollow)).getText().toString());
    }

    @Test
    public void onAnotherUsersProfileAGuestsFollowAndShareOpenTheLogin() {
        HomeActivity home = Community.home();
        MessageCenterActivity ben = openChampionsProfile(home);
        int before = ApiServer.requests().size();
        ben.findViewById(R.id.tvFollowUnfollow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ben).getNextStartedActivity().getComponent().getClassName());
        ben.findViewById(R.id.fbShareButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ben).getNextStartedActivity().getComponent().getClassName());
        TestApplication.await(() -> true);
        assertFalse(ApiServer.requests().subList(before, ApiServer.requests().size()).toString().contains("/community/follow/u-ben"));
    }

    @Test
    public void anEmptySearchAsksNothingAndAGuestsFollowOpensTheLogin() {
        HomeActivity home = Community.home();
        int before = ApiServer.requests().size();
        SearchUserActivity empty = search(home, "  ");
        TestApplication.await(() -> true);
        assertFalse(ApiServer.requests().subList(before, ApiServer.requests().size()).toString().contains("/community/search"));

        SearchUserActivity search = search(home, "ann");
        ListView found = search.findViewById(R.id.searchUserList);
        TestApplication.await(() -> Community.texts(found).contains("Anna"));
        Community.row(found, "Anna").findViewById(R.id.followUnfollowButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ApiServer.requests().toString().contains("/community/follow/u-anna"));
    }

    @Test
    public void afterASignInTheDropDownsFollowingTabListsWhomTheUserFollowsUnderAHeaderForTheUserSearch() throws Exception {
        // Anna follows Ben (seed) and Cleo
        ApiServer.store().list("users").add(JsonParser.parseString("{id: 'u-cleo', display_name: 'Cleo', temporary: false}"));
        Community.user("u-anna").getAsJsonArray("following").add("u-cleo");
        HomeActivity home = Community.home();
        LoginTest.signInAsAnna(home).finish();
        Community.homeController().resume();

        home.findViewById(R.id.tvSearchLocation).performClick();
        TextView header = home.findViewById(R.id.headerFavoritesList);
        TestApplication.await(() -> header.getWidth() > 0);
        assertEquals(home.getString(R.string.favorites_add_location), header.getText().toString());
        TestApplication.screenshot(home.findViewById(R.id.favoritesContainer), "home-dropdown-locations");

        home.findViewById(R.id.followingButton).performClick();
        ListView list = home.findViewById(R.id.lvFavoritesList);
        TestApplication.await(() -> list.isShown() && Community.texts(list).contains("Ben") && Community.texts(list).contains("Cleo"));
        assertEquals(home.getString(R.string.search_user_title), header.getText().toString());
        TestApplication.screenshot(home.findViewById(R.id.favoritesContainer), "home-dropdown-following");

        home.findViewById(R.id.locationsButton).performClick();
        assertEquals(home.getString(R.string.favorites_add_location), header.getText().toString());
    }
}
