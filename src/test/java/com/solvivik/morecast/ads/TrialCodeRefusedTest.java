package com.solvivik.morecast.ads;

import static com.solvivik.morecast.ads.TrialTest.code;
import static com.solvivik.morecast.ads.TrialTest.text;
import static com.solvivik.morecast.ads.TrialTest.trial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;
import com.solvivik.morecast.ui.activity.TrialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Job 29, harmless mistakes: no code left, a code used up meanwhile, a store that sells nothing; the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TrialCodeRefusedTest {

    @Test
    public void noCodeLeftOrCodeUsedMeanwhileAndAStoreWithoutTheProductLeaveTheUserUnpaid() {
        code().addProperty("uses_left", 0);
        TrialActivity trial = trial();
        assertEquals("No more code available", text(trial, R.id.trial_code));
        assertEquals(View.GONE, trial.findViewById(R.id.purchaseButton).getVisibility());

        // a code handed out but used up by others before the tap: the server refuses it
        code().addProperty("uses_left", 1);
        trial = trial();
        code().addProperty("uses_left", 0);
        trial.findViewById(R.id.purchaseButton).performClick();
        TestApplication.await(() -> ApiServer.requests().stream().anyMatch(r -> r.path.equals("/promocodes/update")));
        TestApplication.await(() -> true);
        assertFalse(code().has("used_by"));
        assertFalse(MyApplication.get().getPreferenceHelper().isPremiumUser());

        // the subscription screen: the store sells nothing here, the screen stays
        SubscriptionActivity subscription = Ads.start(Ads.home("morecast://subscription?plan=year"), SubscriptionActivity.class);
        subscription.findViewById(R.id.purchaseButton).performClick();
        TestApplication.await(() -> true);
        assertFalse(subscription.isFinishing());
        assertFalse(MyApplication.get().getPreferenceHelper().isPremiumUser());
    }
}
