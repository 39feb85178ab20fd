package com.solvivik.morecast.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import activity.ToolbarActivity;

import app.ui.fragment.SubscriptionFragment;

import app.api.DataManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.BillingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends ToolbarActivity {

    //parts of the summary key
    private String format = null;
    private String plan = null;
    private String creative = null;
    private String text = null;
    private String promo = null;

    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {

        // Get the insets for the requested types
        Insets systemInsets = insets.f(WindowInsetsCompat.Type.c());

        // Apply the insets as padding to the view on all four sides
        view.setPadding(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom);

        // Return the insets
        return insets;
    }


    private void showSuccessDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.d(false);
        alert.l(2131689784).g(2131690368).j(2131689586, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        alert.a().show();
    }

    public void startPurchase() {

        if (BillingManager.getInstance().checkIfUserSubscribed()) {
            showSuccessDialog();
        } else {
            BillingManager.getInstance().payForSubscription(this);
        }
    }

    public String getSummaryKey() {
        return format + "_" + plan + "_" + creative + "_" + text + "_" + promo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    long loginTimeStamp = jo.optLong("purchaseTime");
                    MyApplication.getInstance().getPreferenceHelper().setPurchaseTime(loginTimeStamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                MyApplication.getInstance().getPreferenceHelper().setSubscribed(true);
                MyApplication.getInstance().getPreferenceHelper().setSubscriptionCheckTime(System.currentTimeMillis());
                DataManager.getInstance().setPushToken("ad_free");

                showSuccessDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492918);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), SubscriptionActivity::applyInsetsPadding);

        setupToolbar(true);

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

        setTitleText(getString(2131690111));

        BillingManager.getInstance().bindToBillingService(this);

        if (savedInstanceState == null) {
            s0().p().b(R.id.fragmentHolder, SubscriptionFragment.newInstance()).i();
        }
    }

    @Override
    protected void onDestroy() {
        BillingManager.getInstance().unbindFromBillingService(this);
        super.onDestroy();
    }
}
