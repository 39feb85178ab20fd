package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.IInAppBillingService;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.home.Home;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;
import com.solvivik.morecast.ui.fragment.homefragments.HomeSevenDayOverviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 29: the ad-free subscription counts only while the store lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RemoveAdsTest {

    private static boolean premium() {
        return MyApplication.get().getPreferenceHelper().isPremiumUser();
    }

    @Test
    public void bannerButtonOpensRemoveAdsAndOnlyAStorePurchasePays() {
        IInAppBillingService.Stub store = Ads.store();
        // the link opens the screen; the store bound there lists nothing: unpaid, and it sells nothing here
        HomeActivity home = Ads.home("morecast://removeads");
        RemoveAdsActivity removeAds = Ads.start(home, RemoveAdsActivity.class);
        assertFalse(premium());
        removeAds.findViewById(R.id.purchaseButton).performClick();
        assertFalse(removeAds.isFinishing());
        assertFalse(premium());
        removeAds.finish();

        // the graph tab's sticky banner carries the remove-ads button
        home.findViewById(R.id.llTabGraph).performClick();
        TestApplication.await(() -> home.findViewById(R.id.btn_remove_ads) != null);
        home.findViewById(R.id.btn_remove_ads).performClick();
        removeAds = Ads.start(home, RemoveAdsActivity.class);

        store.addPurchase(Ads.SKU, "{\"productId\":\"" + Ads.SKU + "\",\"purchaseTime\":1700000000000}");
        removeAds.findViewById(R.id.restoreButton).performClick();
        assertTrue(removeAds.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(removeAds).getResultCode());
        assertTrue(premium());
        assertEquals(1700000000000L, MyApplication.get().getPreferenceHelper().getPurchaseTime());

        // the graph tab shown again has no banner
        home.findViewById(R.id.llTabForecast).performClick();
        home.findViewById(R.id.llTabGraph).performClick();
        TestApplication.await(() -> true);
        assertNull(home.findViewById(R.id.btn_remove_ads));

        // the forecast's day pages, with no ad space, go on to the next with a swipe up at their centre
        home.findViewById(R.id.llTabForecast).performClick();
        TestApplication.await(() -> home.findViewById(R.id.verticalPagerHomeWeather) != null);
        assertTrue(Home.swipeTo(home, HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS) instanceof HomeSevenDayOverviewFragment);
    }
}
