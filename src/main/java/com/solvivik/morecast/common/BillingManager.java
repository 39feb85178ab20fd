/*
 * Binds to the Play Store in-app billing service (API version 3) and uses it to check whether the
 * user holds the configured subscription, fetch that subscription's price and start its purchase
 * flow. Outcomes are written to the application's preference helper: premium flag, purchase time,
 * last check time and price. An activity must call bindToBillingService first. The connection
 * callback then runs a subscription check when the stored interval has passed, and loads the price
 * when none is stored. All work goes through the single shared instance and its billingService
 * field, which is null until connected and again after disconnection.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.solvivik.morecast.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages subscription method
 *
 */
public class BillingManager {
    /**
     * Kept as a field because unbindService must receive the same connection object that
     * bindService registered.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Must be assigned before the calls below, since checkIfUserSubscribed and
            // loadSubscriptionPrice return early while billingService is null.
            billingService = IInAppBillingService.Stub.asInterface(iBinder);
            long oldTime = MyApplication.get().getPreferenceHelper().getLastSubscriptionCheckTime();
            // Next due time in milliseconds. With a last check at 1,000,000 ms and an interval of
            // 3,600 s, the next check is due after 1,000,000 + 3,600,000 = 4,600,000 ms. The 1000L
            // keeps the multiplication in long arithmetic.
            long nextMyTime = oldTime + (MyApplication.get().getPreferenceHelper().getSubscriptionCheckIntervalSeconds() * 1000L);
            // A zero last-check time means no check has completed yet, so the check runs
            // regardless of the interval.
            if (System.currentTimeMillis() > nextMyTime || oldTime == 0) {
                BillingManager.get().checkIfUserSubscribed();
            }
            if (MyApplication.get().getPreferenceHelper().getSubscriptionPrice().equals(""))
                BillingManager.get().loadSubscriptionPrice();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this, later calls take their null-service paths and do no check or price
            // query.
            billingService = null;
        }
    };

    private IInAppBillingService billingService;
    /**
     * Refreshed from preferences at the start of each operation, so a changed subscription id
     * takes effect on the next call.
     */
    private String subscriptionId = "";

    public static BillingManager get() {
        return InstanceHolder.instance;
    }

    private BillingManager() {
    }

    /**
     * Binding is asynchronous, so billingService stays null until onServiceConnected runs; calls
     * made right after this return see no service.
     */
    public void bindToBillingService(Activity activity) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns true only when the response code is 0 and the configured id is among the owned
     * subscriptions. It returns false without touching preferences when the service is missing, on
     * a remote or null-pointer failure, or on a non-zero response. In that last case the last
     * check time is also left unchanged, so the next connection checks again.
     */
    public boolean checkIfUserSubscribed() {
        boolean result = false;
        try {
            subscriptionId = MyApplication.get().getPreferenceHelper().getSubscriptionId();
            //if service has not been created not try to call it
            if (billingService == null) {
                CommonUtils.logDebug("BillingManager: service not found, presume it is NOT premium user.");
                return false;
            }

            Bundle ownedItems = billingService.getPurchases(3, MyApplication.get().getApplicationContext().getPackageName(), "subs", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                result = false;
                long purchaseTimeMillis = 0;
                // The SKU list and the purchase-data list are parallel, so entry i of one
                // describes entry i of the other. If the id matches more than once, the purchase
                // time of the last match is the one stored.
                for (int i = 0; i < ownedSkus.size(); ++i) {
                    if (ownedSkus.get(i).equals(subscriptionId)) {
                        String purchaseData = purchaseDataList.get(i);
                        try {
                            JSONObject jsonObject = new JSONObject(purchaseData);
                            purchaseTimeMillis = jsonObject.optLong("purchaseTime");
                            MyApplication.get().getPreferenceHelper().setPurchaseTime(purchaseTimeMillis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result = true;
                    }
                }
                if (result) {
                    MyApplication.get().getPreferenceHelper().setPremiumUser(true);
                } else {
                    // Losing premium status also sends the reload broadcast so listeners can
                    // refresh; gaining it sends none.
                    MyApplication.get().getPreferenceHelper().setPremiumUser(false);
                    MyApplication.get().sendReloadHSBroadcast();
                }
                // Recorded only after a successful response; this is the value the interval test
                // in onServiceConnected compares against.
                MyApplication.get().getPreferenceHelper().setLastSubscriptionCheckTime(System.currentTimeMillis());
            }
        } catch (RemoteException e) {
            CommonUtils.logDebug("BillingManager.checkIfUserSubscribed - RemoteException");
            CommonUtils.logThrowable(e);
            return false;
        } catch (NullPointerException e) {
            CommonUtils.logDebug("BillingManager.checkIfUserSubscribed - NullPointerException");
            CommonUtils.logThrowable(e);
            return false;
        }
        return result;
    }

    /**
     * Asks for the details of the single configured SKU and stores its formatted price when the
     * returned productId matches. Returns silently when no service is connected. A missing
     * productId or price throws JSONException, which ends the loop and leaves the stored price
     * unchanged.
     */
    public void loadSubscriptionPrice() {
        subscriptionId = MyApplication.get().getPreferenceHelper().getSubscriptionId();
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(subscriptionId);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            if (billingService == null)
                return;
            Bundle skuDetails = billingService.getSkuDetails(3, MyApplication.get().getApplicationContext().getPackageName(), "subs", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    if (sku.equals(subscriptionId)) {
                        MyApplication.get().getPreferenceHelper().setSubscriptionPrice(price);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The purchase result arrives in the given activity's onActivityResult with request code 1001.
     * If billingService is null, or the bundle holds no BUY_INTENT, the resulting
     * NullPointerException is caught and logged.
     */
    public void payForSubscription(Activity activity) {
        subscriptionId = MyApplication.get().getPreferenceHelper().getSubscriptionId();
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, MyApplication.get().getApplicationContext().getPackageName(), subscriptionId, "subs", "MorecastInAppPurchase");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        } catch (RemoteException e) {
            CommonUtils.logDebug("BillingManager.payForSubscription - RemoteException");
            CommonUtils.logThrowable(e);
        } catch (IntentSender.SendIntentException e) {
            CommonUtils.logDebug("BillingManager.payForSubscription - SendIntentException");
            CommonUtils.logThrowable(e);
        } catch (NullPointerException e) {
            CommonUtils.logDebug("BillingManager.payForSubscription - NullPointerException");
            CommonUtils.logThrowable(e);
        }
    }

    /**
     * Skips unbinding when no service is currently held.
     */
    public void unbindFromBillingService(Activity activity) {
        if (billingService != null) {
            activity.unbindService(serviceConnection);
        }
    }

    /**
     * The instance is created on the first call to get(), and class initialization guarantees it
     * is created once, even when several callers arrive at the same time.
     */
    private static abstract class InstanceHolder {
        private static final BillingManager instance = new BillingManager();
    }
}
