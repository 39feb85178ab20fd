package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.PopupWebviewManager;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.graph.advanced.AdvGraphTemperature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: the today / tomorrow pages with their card carousel and small graphs; job 31: the page popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeOneDayTest {

    @Test
    public void todayAndTomorrowShowTheirDaysInCardsAndGraphs() {
        HomeActivity home = Home.start();
        JsonArray days = Home.location("2761369").getAsJsonArray("days");

        View today = Home.swipeTo(home, 1).getView();
        assertEquals(String.format("%.0f°", days.get(0).getAsJsonObject().get("tmax").getAsDouble()), Home.text(today, R.id.tvDayMax));
        assertEquals(String.format("%.0f°", days.get(0).getAsJsonObject().get("tmin").getAsDouble()), Home.text(today, R.id.tvDayMin));
        // the first card: the day's summary
        assertEquals(days.get(0).getAsJsonObject().get("summary").getAsString(), Home.text(today, R.id.tvWeatherDescription));
        // the seed's web content for the Today page pops up over it
        PopupWindow popup = ReflectionHelpers.getField(PopupWebviewManager.get(), "popupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ivClose).performClick();

        // swiping the cards to the left brings the temperature graph of the day's hours (in Kelvin)
        ViewPager cards = today.findViewById(R.id.vpOneDay);
        Home.drag(cards, cards.getWidth() * 0.9f, cards.getHeight() / 2f, cards.getWidth() * 0.1f, cards.getHeight() / 2f);
        Home.settle(cards);
        assertEquals(1, cards.getCurrentItem());
        AdvGraphTemperature graph = today.findViewById(R.id.vwAdvancedGraphTemp);
        assertEquals(days.get(0).getAsJsonObject().get("tmax").getAsDouble(), (double) ReflectionHelpers.getField(graph, "maxTemp") - 273.15, 0.01);
        assertEquals(View.VISIBLE, today.findViewById(R.id.vwAdvancedGraphTimeline).getVisibility());

        View tomorrow = Home.swipeTo(home, 2).getView();
        assertEquals(String.format("%.0f°", days.get(1).getAsJsonObject().get("tmax").getAsDouble()), Home.text(tomorrow, R.id.tvDayMax));
        // tomorrow has no "now": its graph card has no timeline
        assertEquals(View.GONE, tomorrow.findViewById(R.id.vwAdvancedGraphTimeline).getVisibility());
    }
}
