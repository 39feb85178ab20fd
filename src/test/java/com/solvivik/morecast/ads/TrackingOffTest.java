package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.tracking.UBITrackingCacheHelper;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsHelpCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import apiserver.ApiServer;

/** Job 33, harmless case: the settings switch tracking off; nothing is kept or sent. */
@RunWith(RobolectricTestRunner.class)
public class TrackingOffTest {

    @Test
    public void trackingSwitchedOffInTheSettingsKeepsNothing() {
        TrackingTest.eventSink().addProperty("enabled", 0);
        HomeActivity home = TrackingTest.swipeAndTap();
        assertFalse(MyApplication.get().getPreferenceHelper().isTrackingEnabled());
        assertFalse(new File(home.getFilesDir(), "user_events/track_event.txt").exists());
        assertEquals(0, ApiServer.store().analytics().size());
    }

    /** The events the app keeps to send, then those the server received, as text. */
    private static String keptAndSent() {
        StringBuilder all = new StringBuilder();
        File[] files = UBITrackingCacheHelper.getUbiDirectory().listFiles();
        for (File file : files == null ? new File[0] : files) {
            all.append(UBITrackingCacheHelper.retrieve(file));
        }
        return all.append(ApiServer.store().analytics()).toString();
    }

    @Test
    public void usageStatisticsSwitchedOffInTheHelpCentreKeepNoEventUntilOnAgain() throws InterruptedException {
        HomeActivity home = Ads.home(null);
        home.findViewById(R.id.llNavHelpCenter).performClick();
        SettingsHelpCenterActivity help = Ads.start(home, SettingsHelpCenterActivity.class);
        help.findViewById(R.id.llGoogleAnalytics).performClick();
        home.findViewById(R.id.llNavFeedback).performClick();
        Thread.sleep(2000); // the app keeps an event a second after it is tracked
        assertFalse(keptAndSent().contains("Menu Feedback Tap"));

        help.findViewById(R.id.llGoogleAnalytics).performClick();
        home.findViewById(R.id.llNavFeedback).performClick();
        TestApplication.await(() -> keptAndSent().contains("Menu Feedback Tap"));
    }
}
