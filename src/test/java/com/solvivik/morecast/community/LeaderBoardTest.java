package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LeaderBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class LeaderBoardTest {

    @Test
    public void leaderboardTileOpensTheLocalRankingThenTheGlobalOneWithoutAGuestsOwnRank() {
        HomeActivity home = Community.home();
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), "Leaderboard") != null);
        Community.clickableWithText(home.findViewById(R.id.lvHomescreen), "Leaderboard").performClick();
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
}
