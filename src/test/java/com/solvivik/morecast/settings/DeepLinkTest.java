package com.solvivik.morecast.settings;

import static com.solvivik.morecast.TestApplication.await;
import static com.solvivik.morecast.settings.SettingsPart.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.CompareActivity;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.NavigateActivity;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;
import com.solvivik.morecast.ui.activity.SearchActivity;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;
import com.solvivik.morecast.ui.activity.TrialActivity;
import com.solvivik.morecast.ui.activity.WebcamActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job 26: each kind of deep link (a web link or the app's own scheme, from a push or a page) opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

    @Test
    public void deepLinksOpenTheirScreens() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        Object[][] links = {
                {"morecast://forecast/14d", BaseFeatureActivity.class},
                {"https://morecast.com/link/more/webcams", WebcamActivity.class},
                {"morecast://more/graph?mode=3d", GraphAndTabularActivity.class},
                {"morecast://more/navigate", NavigateActivity.class},
                {"morecast://more/compare/t", CompareActivity.class},
                {"morecast://removeads", RemoveAdsActivity.class},
                {"morecast://trial?plan=yearly", TrialActivity.class},
                {"morecast://subscription", SubscriptionActivity.class},
                {"morecast://pushsettings", SettingsActivity.class}, {"morecast://locations", SearchActivity.class}};
        for (Object[] link : links) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0])));
            await(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        Object[][] pages = {{"morecast://today", 1}, {"morecast://tomorrow", 2}, {"morecast://forecastdat", 3}, {"morecast://forecast", 4},
                {"morecast://more", 6}, {"morecast://globe", 0}};
        for (Object[] page : pages) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse((String) page[0])));
            await(() -> !home.isLoading() && home.<ViewPager>findViewById(R.id.verticalPagerHomeWeather) != null
                    && home.<ViewPager>findViewById(R.id.verticalPagerHomeWeather).getCurrentItem() == (Integer) page[1]);
        }
    }
}
