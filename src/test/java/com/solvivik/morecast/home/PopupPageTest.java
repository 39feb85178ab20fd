package com.solvivik.morecast.home;

import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.solvivik.morecast.ui.PopupWebviewManager;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

/** Job 31: the page popup, which shows once a session (so this class, run in its own JVM, beside HomeOneDayTest's). */
@RunWith(RobolectricTestRunner.class)
public class PopupPageTest {

    @Test
    public void popupForTheCommunityPageShowsOnIt() {
        JsonArray screens = ApiServer.store().list("web_content").get(0).getAsJsonObject().getAsJsonArray("screens");
        while (screens.size() > 0) {
            screens.remove(0);
        }
        screens.add("Community Teaser");
        HomeActivity home = Home.start();
        Home.swipeTo(home, 5);
        PopupWindow popup = ReflectionHelpers.getField(PopupWebviewManager.get(), "popupWindow");
        assertTrue(popup != null && popup.isShowing());
    }
}
