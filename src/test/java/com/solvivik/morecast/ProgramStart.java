package com.solvivik.morecast;

import android.view.View;

import com.solvivik.morecast.home.Home;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.view.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the program from its launcher entry against the API stand-in and writes
 * target/screens/home-&lt;n&gt;.png, one for each page of the home pager, paged through in order.
 * mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProgramStart {

    @Test
    public void start() {
        HomeActivity home = Home.start(); // from the launcher intent, until the weather shows
        View root = home.getWindow().getDecorView();
        VerticalViewPager pager = root.findViewById(R.id.verticalPagerHomeWeather);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            Home.swipeTo(home, page);
            long shown = System.currentTimeMillis() + 1000; // the page's own loads (images, teasers) arrive
            TestApplication.await(() -> System.currentTimeMillis() > shown);
            System.out.println("home page " + page + ": " + TestApplication.screenshot(root, "home-" + page).getAbsolutePath());
        }
    }
}
