package com.solvivik.morecast.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.StormTrackerActivity;
import com.solvivik.morecast.ui.activity.StormTrackerRadarActivity;
import com.solvivik.morecast.ui.fragment.StormTrackerClockMessageFragment;
import com.solvivik.morecast.ui.fragment.StormTrackerGraphMessageFragment;
import com.solvivik.morecast.ui.view.StormTrackerMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StormTrackerTest {

    @Test
    public void stormMessageOpensStormTrackerWithGraphRadarAndWebcams() {
        HomeActivity home = homeInMunich();
        StormTrackerMessage message = nowPageMessage(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.stormTrackerMessageContent) instanceof StormTrackerGraphMessageFragment);

        message.performClick();
        StormTrackerActivity tracker = Maps.next(home, StormTrackerActivity.class);
        ViewGroup webcams = tracker.findViewById(R.id.webcamsContent);
        Maps.drawUntil(tracker.getWindow().getDecorView(), "maps-storm-tracker", () -> webcams.getChildCount() > 1 && Maps.requested("/maps/layer-info/"));
        assertEquals(tracker.getString(R.string.storm_tracker), ((TextView) tracker.findViewById(R.id.toolbarTitle)).getText().toString());
        // Munich rains already (wx 14): the message names the current weather, as on the now page
        assertEquals(((TextView) message.findViewById(R.id.stormTrackerMessageText)).getText(),
                ((TextView) tracker.findViewById(R.id.messageText)).getText());
        assertTrue(Maps.requested("/maps/webcams/nearby/11.575500 48.137400"));
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.path.matches("/maps/layer-info/11\\.575\\d* 48\\.137\\d*/6/rain")));

        tracker.findViewById(R.id.radarClickableContentStormTracker).performClick();
        StormTrackerRadarActivity radar = Maps.next(tracker, StormTrackerRadarActivity.class);
        Maps.drawUntil(radar.getWindow().getDecorView(), "maps-storm-tracker-radar",
                () -> ApiServer.requests().stream().filter(r -> r.path.startsWith("/maps/layer-info/")).count() >= 2);
    }

    @Test
    public void stormStillAheadShowsTheClock() {
        ApiServer.store().list("tickers").get(0).getAsJsonObject().addProperty("offset", 40);
        HomeActivity home = homeInMunich();
        nowPageMessage(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.stormTrackerMessageContent) instanceof StormTrackerClockMessageFragment);
        assertEquals(40, DataProvider.get().getStormTrackerModel().getOffset());
    }

    /** A fifth start of the app in Munich, where the seed has a storm. */
    private static HomeActivity homeInMunich() {
        ApiServer.store().root.getAsJsonObject("settings").addProperty("default_poi_id", "2867714");
        RuntimeEnvironment.getApplication().getSharedPreferences("morecast", Context.MODE_PRIVATE).edit().putInt("app_start_count", 5).commit();
        HomeActivity home = Maps.home();
        // the home load's ticker request (as the onboarding sends it; home adds it to HomeActivity's load)
        DataProvider.get().setStormTrackerModel(null); // the methods of a class share the app's singletons
        NetworkManager.get().getTickers("", "");
        TestApplication.await(() -> DataProvider.get().getStormTrackerModel() != null);
        return home;
    }

    /** The storm message as the now page fills it (HomeNowFragment.showStormTrackerMessage). */
    private static StormTrackerMessage nowPageMessage(HomeActivity home) {
        LocationModel munich = DataProvider.get().getLocationModel();
        assertEquals("Munich", munich.getName());
        StormTrackerMessage message = new StormTrackerMessage(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(message);
        message.initViewAndSetData(munich, DataProvider.get().getFavorites(), DataProvider.get().getStormTrackerModel(), home,
                home.getSupportFragmentManager(), munich.getBasicNowModel().getWxType());
        Maps.run(200);
        return message;
    }
}
