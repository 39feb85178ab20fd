package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class CommunityHomeTest {

    private static ListView openCommunityTab(HomeActivity home) {
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Most liked") != null);
        return home.findViewById(R.id.lvHomescreen);
    }

    @Test
    public void communityTabShowsFeedChampionLeaderboardAndProfileFromTheStore() {
        HomeActivity home = Community.home();
        Community.registered("Tess");
        ListView tiles = openCommunityTab(home);
        TestApplication.screenshot(tiles, "community-home");
        String shown = Community.texts(tiles);
        // feed tiles in the asked order, the ranking by thanks (Ben has 2), the champion with his thanks, the user's summary
        assertTrue(shown, shown.matches(".*Most liked.*Leaderboard.*Ben \\| Anna.*Last month's champion \\| Ben \\| 2 \\|.*Tess.*Most recent.*Most commented.*Most viewed.*"));
        assertTrue(shown, shown.startsWith(String.format(home.getString(R.string.hi_user), "Tess")));
    }

    @Test
    public void beforeAnyPostTheCommunityTabShowsItsLeaderboard() {
        synchronized (ApiServer.store()) {
            while (ApiServer.store().list("posts").size() > 0) {
                ApiServer.store().list("posts").remove(0);
            }
        }
        HomeActivity home = Community.home();
        home.findViewById(R.id.llTabCommunity).performClick();
        // a guest gets two tiles: the champion and the leaderboard
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Leaderboard") != null);
    }

    @Test
    public void aGuestsShareButtonOpensTheLogin() {
        HomeActivity home = Community.home();
        openCommunityTab(home);
        home.findViewById(R.id.fbShareButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
