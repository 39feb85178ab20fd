package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.event.EventGetCommunityLeaderboardSuccess;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LeaderBoardActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class LeaderBoardTest {

    /** Starts the app, opens the community page and taps its leaderboard tile. */
    private static HomeActivity tapLeaderboardTile() {
        HomeActivity home = Community.home();
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Leaderboard") != null);
        Community.clickableWithText(home.findViewById(R.id.lvHomescreen), "Leaderboard").performClick();
        return home;
    }

    @Test
    public void leaderboardTileOpensTheLocalRankingThenTheGlobalOneWithoutAGuestsOwnRank() {
        HomeActivity home = tapLeaderboardTile();
        LeaderBoardActivity board = Community.next(home);
        View leaders = board.findViewById(R.id.llLeaderBoardContainer);

        // local = the tile's country (AT): Anna only
        TestApplication.await(() -> Community.texts(leaders).contains("Anna"));
        assertEquals("1. | Anna | 0 | ", Community.texts(leaders));
        assertTrue(ApiServer.requests().toString().contains("GET /community/leaders?country=AT"));

        // global: Ben first with the thanks his posts got
        board.findViewById(R.id.tabGlobal).performClick();
        TestApplication.await(() -> Community.texts(leaders).contains("Ben"));
        assertEquals("1. | Ben | 2 | 2. | Anna | 0 | ", Community.texts(leaders));
        TestApplication.screenshot(board.getWindow().getDecorView(), "community-leaderboard");

        // a guest has no rank of their own to show
        assertEquals(View.GONE, board.findViewById(R.id.myLeaderBoardView).getVisibility());
    }

    /** Sees the ranking's answer on the event bus, whoever else listens. */
    public static class Answers {
        volatile boolean leaders;

        @Subscribe
        public void onLeaders(EventGetCommunityLeaderboardSuccess event) {
            leaders = true;
        }
    }

    @Test
    public void aRankingThatAnswersWhileTheScreenIsStoppedShowsWhenTheUserComesBack() {
        HomeActivity home = tapLeaderboardTile();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        ActivityController<LeaderBoardActivity> board;
        // the user leaves the screen before the stand-in answers (it answers only once the store is free)
        synchronized (ApiServer.store()) {
            board = Robolectric.buildActivity(LeaderBoardActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            board.pause().stop();
        }
        TestApplication.await(() -> answers.leaders);
        EventBus.getDefault().unregister(answers);

        board.start().resume();
        View leaders = board.get().findViewById(R.id.llLeaderBoardContainer);
        TestApplication.await(() -> Community.texts(leaders).contains("Anna"));
        assertEquals(View.GONE, board.get().findViewById(R.id.loadingContainer).getVisibility());
    }
}
