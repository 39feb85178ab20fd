package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.fragment.homefragments.HomeNowFragment;
import com.solvivik.morecast.ui.fragment.homefragments.HomeOneDayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the app starts on the active location's weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startShowsActiveLocationDrawerAndPullToRefresh() {
        HomeActivity home = Home.start();
        View root = home.getWindow().getDecorView();
        // the stand-in's user has no places: the active location is the seed's default, Vienna
        assertTrue(Home.shownPage(home) instanceof HomeNowFragment);
        assertEquals("Vienna", Home.text(root, R.id.tvPageHeader));

        // pull to refresh (on the first page) loads the home screen again
        long before = Home.homeRequests();
        SwipeRefreshLayout refresh = root.findViewById(R.id.swipeRefreshLayout);
        Home.drag(refresh, refresh.getWidth() / 2f, 10, refresh.getHeight() * 0.9f);
        assertTrue(refresh.isRefreshing());
        // the spinner's animation end calls the layout's listener (no frames run here)
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestApplication.await(() -> Home.homeRequests() == before + 1 && !refresh.isRefreshing());
        assertTrue(Home.shownPage(home) instanceof HomeNowFragment);
        assertTrue(Home.swipeTo(home, 1) instanceof HomeOneDayFragment);
        assertEquals("Vienna", Home.text(root, R.id.morecastTitleTV));
        assertEquals(View.VISIBLE, root.findViewById(R.id.morecastTitleTV).getVisibility());

        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        root.findViewById(R.id.ivMenu).performClick();
        Home.settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        home.onBackPressed();
        Home.settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

    }
}
