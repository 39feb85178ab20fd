package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;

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
}
