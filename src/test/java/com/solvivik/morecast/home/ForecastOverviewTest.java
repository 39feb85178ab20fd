package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: the 3-day overview page and the 14-day forecast it opens. */
@RunWith(RobolectricTestRunner.class)
public class ForecastOverviewTest {

    static String max(JsonArray days, int day) {
        return String.format("%.0f°", days.get(day).getAsJsonObject().get("tmax").getAsDouble());
    }

    @Test
    public void threeDayPageThenFourteenDaysFromItsButton() {
        HomeActivity home = Home.start();
        JsonArray days = Home.location("2761369").getAsJsonArray("days");

        View page = Home.swipeTo(home, 4).getView();
        ViewGroup rows = page.findViewById(R.id.dayContainer);
        assertEquals(3, rows.getChildCount());
        for (int day = 0; day < 3; day++) {
            assertEquals(max(days, day), Home.text(rows.getChildAt(day), R.id.tvMaxTempDayPeriod));
        }

        page.findViewById(R.id.btn14Days).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        BaseFeatureActivity feature = Robolectric.buildActivity(BaseFeatureActivity.class, intent).setup().get();
        ListView list = feature.findViewById(R.id.lvContent);
        TestApplication.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14);
        for (int day : new int[]{0, 13}) {
            assertEquals(max(days, day), Home.text(list.getAdapter().getView(day, null, list), R.id.tvMaxTemp));
        }
    }
}
