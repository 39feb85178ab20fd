package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.fragment.homefragments.HomeSevenDayOverviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a paying user's 7-day overview page, which offline mode does not let open the 14 days. */
@RunWith(RobolectricTestRunner.class)
public class SevenDayOverviewTest {

    @Test
    public void premiumUserSeesSevenDays() {
        MyApplication.get().getPreferenceHelper().setPremiumUser(true); // as a bought subscription sets it
        HomeActivity home = Home.start();
        JsonArray days = Home.location("2761369").getAsJsonArray("days");

        HomeSevenDayOverviewFragment overview = (HomeSevenDayOverviewFragment) Home.swipeTo(home, 4);
        ListView list = overview.getView().findViewById(R.id.llDayList);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(ForecastOverviewTest.max(days, 6), Home.text(list.getAdapter().getView(6, null, list), R.id.tvMaxTemp));

        // offline, the 14-day button does nothing; online it opens the 14-day forecast
        MyApplication.get().getPreferenceHelper().setOfflineMode(true);
        overview.getView().findViewById(R.id.tvFourteenDays).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        MyApplication.get().getPreferenceHelper().setOfflineMode(false);
        overview.getView().findViewById(R.id.tvFourteenDays).performClick();
        assertEquals(BaseFeatureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
