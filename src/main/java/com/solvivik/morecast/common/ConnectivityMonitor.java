/*
 * Shows an offline alert in an activity and forwards connectivity changes to subclass callbacks. A
 * subclass supplies onConnectionLost and onConnectionRestored. The owner registers the receiver
 * for the local connectivity_online and connectivity_offline broadcasts, then later unregisters it
 * through the same monitor. showDialogIfOffline covers the starting state by checking the network
 * directly.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.LocalBroadcasts;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

public abstract class ConnectivityMonitor {

    /**
     * Static, so every monitor shares it: while one offline dialog is up, no other activity opens
     * another. Only an online broadcast clears it; tapping OK or cancelling does not.
     */
    private static boolean dialogShown = false;
    private final Activity activity;

    protected abstract void onConnectionLost();
    protected abstract void onConnectionRestored();

    private AlertDialog dialog;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if(action.equals("connectivity_online")) {
                // Ignored for a finishing activity, so a closing screen neither dismisses dialogs
                // nor receives callbacks.
                if (activity != null && !activity.isFinishing()) {

                    // Reset before cancelling, so the next offline event can show a dialog again.
                    dialogShown = false;
                    if(dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }

                    onConnectionRestored();
                }
            } else if(action.equals("connectivity_offline")) {
                if (activity != null && !activity.isFinishing()) {
                    // The dialog comes first; if one is already showing in any activity, only the
                    // callback runs.
                    showOfflineDialog();
                    onConnectionLost();
                }
            }
        }
    };

    //region Constructor
    public ConnectivityMonitor(Activity activity) {
        this.activity = activity;
    }
    //endregion

    private void showOfflineDialog() {
        if (activity == null) {
            return;
        }

        if(dialogShown) {
            return;
        }
        dialogShown = true;

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // Only the positive button notifies the application; a back-press cancel of
                    // this cancellable dialog skips it.
                    MyApplication.getInstance().onOfflineDialogConfirmed();
                    dialog.cancel();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.dialog_title_offline))
                .setPositiveButton(android.R.string.ok, dialogClickListener)
                .setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    //region Public
    public void showDialogIfOffline() {
        boolean isConnected = MyApplication.isNetworkAvailable(this.activity);

        if (!isConnected) {
            showOfflineDialog();
        }
    }
    //endregion

    //region Receivers
    public void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("connectivity_online");
        intentFilter.addAction("connectivity_offline");

        // Registered with the local broadcaster for this activity's context. Unregistering must go
        // through the same monitor, because it has to pass this same receiver object.
        LocalBroadcasts.forContext(this.activity).registerReceiver(connectivityReceiver, intentFilter);
    }

    public void unregisterConnectivityReceiver() {
        LocalBroadcasts.forContext(this.activity).unregisterReceiver(connectivityReceiver);
    }
    //endregion
}
