package com.solvivik.morecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Build;

import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentStartsHomeActivity() {
        assertEquals(35, Build.VERSION.SDK_INT);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.get());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertNotNull(home.findViewById(R.id.drawer_layout));
    }
}
