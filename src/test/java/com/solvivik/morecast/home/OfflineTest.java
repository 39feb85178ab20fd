package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.listeners.HomePageInteractionManager;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Job 32: with the server unreachable the home screen shows the saved data, marked offline. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void unreachableServerShowsSavedDataMarkedOffline() {
        HomeActivity home = Home.start();
        View root = home.getWindow().getDecorView();
        String temperature = Home.text(root, R.id.tvTemperature);
        assertEquals(View.GONE, root.findViewById(R.id.offlineImage).getVisibility());

        ApiServer.stop();
        home.onRefresh(); // the pull-to-refresh listener
        TestApplication.await(() -> root.findViewById(R.id.offlineImage).getVisibility() == View.VISIBLE);
        assertTrue(MyApplication.get().getPreferenceHelper().isOfflineMode());
        assertEquals(temperature, Home.text(root, R.id.tvTemperature));
        assertEquals("Vienna", Home.text(root, R.id.tvPageHeader));

        // offline, the tabs that need the server are dimmed and do nothing, nor does the menu
        assertEquals(0.25f, root.findViewById(R.id.llTabRadar).getAlpha(), 0.001);
        root.findViewById(R.id.llTabRadar).performClick();
        assertEquals(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, home.getHomePageInteractionManager().getActiveTab());
        root.findViewById(R.id.ivMenu).performClick();
        Home.settle(root);
        assertFalse(((DrawerLayout) root.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
    }
}
