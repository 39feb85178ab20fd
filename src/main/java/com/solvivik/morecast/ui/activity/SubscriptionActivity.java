/*
 * Shows the subscription screen: a SubscriptionFragment under the toolbar, with tracking values
 * taken from the intent extras. The billing service is bound from onCreate until onDestroy.
 * checkForSubscription either confirms an existing subscription or starts a purchase through
 * BillingManager. A result with request code 1001 and RESULT_OK records the purchase time, marks
 * the user premium and posts the ad_free push subscription. It then shows a dialog whose only
 * button returns RESULT_OK to the caller.
 */
package com.solvivik.morecast.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.fragment.SubscriptionFragment;
import com.solvivik.morecast.common.BillingManager;
import com.solvivik.morecast.network.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends BaseToolbarActivity {

    //parts of the summary key
    private String format = null;
    /**
     * These fields are filled from intent extras of the same name. Any missing one stays null and
     * shows up as the text "null" in getTrackingParameters.
     */
    private String plan = null;
    private String creative = null;
    private String text = null;
    private String promo = null;

    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {

        // Get the insets for the requested types
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Apply the insets as padding to the view on all four sides
        view.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom);

        // Return the insets
        return insets;
    }


    /**
     * The dialog cannot be cancelled, so its only exit is the positive button, which sets
     * RESULT_OK before finishing.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(2131689784).setMessage(2131690368).setPositiveButton(2131689586, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.create().show();
    }

    /**
     * A user who is already subscribed gets the success dialog without a new purchase.
     */
    public void checkForSubscription() {

        if (BillingManager.get().checkIfUserSubscribed()) {
            showSuccessDialog();
        } else {
            BillingManager.get().payForSubscription(this);
        }
    }

    /**
     * Joins the five values with underscores. For example, format "banner", plan "year" and the
     * other three null give "banner_year_null_null_null".
     */
    public String getTrackingParameters() {
        return format + "_" + plan + "_" + creative + "_" + text + "_" + promo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // optLong returns 0 when purchaseTime is absent, so the stored time is 0 in that case. A
        // JSON parse failure is printed, but the premium flag, check time and push subscription
        // are still set.
        if (requestCode == 1001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    long loginTimeStamp = jo.optLong("purchaseTime");
                    MyApplication.get().getPreferenceHelper().setPurchaseTime(loginTimeStamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                MyApplication.get().getPreferenceHelper().setPremiumUser(true);
                MyApplication.get().getPreferenceHelper().setLastSubscriptionCheckTime(System.currentTimeMillis());
                NetworkManager.get().postNotificationPushSubscription("ad_free");

                showSuccessDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492918);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), SubscriptionActivity::applyInsetsPadding);

        initHeaderViews(true);

        Bundle arguments = getIntent().getExtras();

        if (arguments != null) {

            if (arguments != null && arguments.containsKey("format"))
                format = arguments.getString("format");

            if (arguments != null && arguments.containsKey("plan"))
                plan = arguments.getString("plan");

            if (arguments != null && arguments.containsKey("creative"))
                creative = arguments.getString("creative");

            if (arguments != null && arguments.containsKey("text"))
                text = arguments.getString("text");

            if (arguments != null && arguments.containsKey("promo"))
                promo = arguments.getString("promo");
        }

        setToolbarTitleText(getString(2131690111));

        // Bound here and unbound in onDestroy, so the billing connection lasts exactly as long as
        // this screen.
        BillingManager.get().bindToBillingService(this);

        // Adds the fragment only on first creation. After recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentHolder, SubscriptionFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        BillingManager.get().unbindFromBillingService(this);
        super.onDestroy();
    }
}
