package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.TrialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Job 29: the trial's promotion code, fetched from and redeemed at the server; the store still decides. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    static JsonObject code() {
        return ApiServer.store().list("promo_codes").get(0).getAsJsonObject();
    }

    static String text(TrialActivity trial, int id) {
        return ((TextView) trial.findViewById(id)).getText().toString();
    }

    static TrialActivity trial() {
        Ads.store();
        HomeActivity home = Ads.home("morecast://trial?format=push&plan=year&creative=a&text=b");
        TrialActivity trial = Ads.start(home, TrialActivity.class);
        TestApplication.await(() -> trial.findViewById(R.id.loadedCodeRelative).isShown());
        return trial;
    }

    @Test
    public void trialCodeIsFetchedAndRedeemedThenTheStoreRedeemsIt() {
        TrialActivity trial = trial();
        assertEquals("Your trial code: SUMMER", text(trial, R.id.trial_code));

        trial.findViewById(R.id.purchaseButton).performClick();
        TestApplication.await(() -> code().get("uses_left").getAsInt() == 4);
        assertEquals(DataProvider.get().getUserProfile().getId(), code().getAsJsonArray("used_by").get(0).getAsString());
        // the store's redeem page takes the code; no purchase yet, so still with ads
        Intent redeem = shadowOf(trial).getNextStartedActivity();
        assertEquals("https://play.google.com/redeem?code=SUMMER", redeem.getDataString());
        assertEquals("com.android.vending", redeem.getPackage());
        assertFalse(MyApplication.get().getPreferenceHelper().isPremiumUser());
    }
}
