package com.solvivik.morecast.home;

import static org.junit.Assert.assertEquals;

import android.text.TextUtils;
import android.view.View;

import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Jobs 1 and 31: a failed first load offers a retry; a server down for maintenance says so (MaintenanceMessageHelper). */
@RunWith(RobolectricTestRunner.class)
public class HomeFailureTest {

    @Test
    public void failedLoadOffersRetryThenMaintenanceMessageThenWeather() {
        ApiServer.store().settings().addProperty("homescreen_status", 500);
        // the app is opened once it holds its token (a request failed before that is sent again, whose failure is not told)
        TestApplication.await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
        HomeActivity home = Home.launch();
        View root = home.getWindow().getDecorView();
        View retry = root.findViewById(R.id.errorContainer);
        TestApplication.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(1, Home.homeRequests());

        // the next try finds the server in maintenance (418): its message, with a tick to try again
        ApiServer.store().settings().addProperty("homescreen_status", 418);
        retry.performClick();
        View maintenance = root.findViewById(R.id.errorContainerServerOut);
        TestApplication.await(() -> maintenance.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.server_fallback_title), Home.text(root, R.id.errorContainerServerOutTitleTextView));
        assertEquals(home.getString(R.string.server_fallback_body), Home.text(root, R.id.errorContainerServerOutBodyTextView));

        ApiServer.store().settings().remove("homescreen_status");
        root.findViewById(R.id.errorContainerRefreshImageView).performClick();
        TestApplication.await(() -> Home.text(root, R.id.tvTemperature).length() > 0);
        assertEquals(View.GONE, maintenance.getVisibility());
        assertEquals(3, Home.homeRequests());
    }
}
