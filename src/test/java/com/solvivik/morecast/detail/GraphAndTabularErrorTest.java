package com.solvivik.morecast.detail;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.ui.activity.GraphAndTabularActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

/** Job 6, a failed load: the table offers the error, and its OK closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class GraphAndTabularErrorTest {

    @Test
    public void placeTheServerDoesNotKnowShowsAnErrorAndOkClosesTheScreen() {
        FragmentActivity app = DetailSupport.startedApp();
        ApiServer.store().list("locations").remove(0); // Vienna, the place the app shows
        ActivityUtils.openTabularFragmentToday(app);
        GraphAndTabularActivity screen = DetailSupport.next(app, GraphAndTabularActivity.class);
        TestApplication.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApplication.await(screen::isFinishing);
    }
}
