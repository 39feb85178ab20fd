package com.solvivik.morecast.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.IInAppBillingService;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the store's answer decides, whatever the screen: another product or a lapsed subscription means ads. */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckTest {

    private static boolean premium() {
        return MyApplication.get().getPreferenceHelper().isPremiumUser();
    }

    @Test
    public void anotherProductDoesNotPayAndALapsedSubscriptionBringsAdsBack() {
        IInAppBillingService.Stub store = Ads.store();
        store.addPurchase("morecast_other_product", "{\"purchaseTime\":1700000000000}");
        RemoveAdsActivity removeAds = Ads.start(Ads.home("morecast://removeads"), RemoveAdsActivity.class);
        removeAds.findViewById(R.id.restoreButton).performClick();
        assertFalse(removeAds.isFinishing());
        assertFalse(premium());
        removeAds.finish();

        store = Ads.store();
        store.addPurchase(Ads.SKU, "{\"purchaseTime\":1700000000000}");
        removeAds = Ads.start(Ads.home("morecast://removeads"), RemoveAdsActivity.class);
        removeAds.findViewById(R.id.restoreButton).performClick();
        assertTrue(premium());

        // the store no longer lists the subscription: the next check takes premium away
        Ads.store();
        removeAds = Ads.start(Ads.home("morecast://removeads"), RemoveAdsActivity.class);
        removeAds.findViewById(R.id.restoreButton).performClick();
        assertFalse(removeAds.isFinishing());
        assertFalse(premium());
    }
}
