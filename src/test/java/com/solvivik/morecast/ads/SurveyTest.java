package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalviria.com.InterceptDialogService;
import zalviria.com.UzLibInstance;
import zalviria.com.UzSurveyActivity;

/** The in-app survey is started from the third app start; without its server nobody is invited. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Test
    public void thirdStartStartsTheSurveyWhichInvitesNobody() {
        Ads.home(null).finish();
        Ads.home(null).finish();
        assertNull(UzLibInstance.getInstance().interceptController);

        HomeActivity third = Ads.home(null);
        assertEquals(3, MyApplication.get().getAppStartCount());
        assertNotNull(UzLibInstance.getInstance().interceptController);
        TestApplication.await(() -> true);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(new ComponentName(RuntimeEnvironment.getApplication(), InterceptDialogService.class), started.getComponent());
        }
        for (Intent started; (started = shadowOf(third).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(third, UzSurveyActivity.class), started.getComponent());
        }
    }
}
