package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.BillingManager;
import com.solvivik.morecast.ui.fragment.RemoveAdsFragment;

/**
 * Offers the ad-free subscription. The caller gets RESULT_OK once the store reports the
 * subscription, so it can rebuild its screens without ads.
 */
public class RemoveAdsActivity extends BaseToolbarActivity {

    /**
     * Purchase and restore both land here: a subscription the store already knows closes the
     * screen, otherwise the store's purchase flow starts.
     */
    public void checkForSubscription() {
        if (BillingManager.get().checkIfUserSubscribed()) {
            setResult(RESULT_OK);
            finish();
        } else {
            BillingManager.get().payForSubscription(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the store's purchase flow; the purchase counts once the store lists it.
        if (requestCode == 1001 && resultCode == RESULT_OK && BillingManager.get().checkIfUserSubscribed()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // same toolbar and fragment holder as the subscription screen
        setContentView(R.layout.activity_subscription);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.remove_ads_title));

        BillingManager.get().bindToBillingService(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentHolder, RemoveAdsFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        BillingManager.get().unbindFromBillingService(this);
        super.onDestroy();
    }
}
