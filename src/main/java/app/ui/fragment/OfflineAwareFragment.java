/*
 * Shows an offline alert while connectivity is lost and calls onConnectionRestored when it
 * returns, driven by the "connectivity_online" and "connectivity_offline" broadcasts delivered
 * through BroadcastHub. F1 registers the receiver and I1 unregisters it, so these events are
 * handled only between those calls. onViewCreated checks MyApplication.isOnline once, so a
 * fragment created while offline shows the alert without waiting for a broadcast.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

import broadcast.BroadcastHub;

public abstract class OfflineAwareFragment extends BaseFragment {

    /**
     * If offline dialog is already shown or not
     */
    private static boolean isOfflineDialogShown = false;

    /**
     * The offline dialog
     */
    private AlertDialog offlineDialog = null;

    /**
     * Broadcast listener for connectivity changes
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("connectivity_online")) {
                if (f0() == null || f0().isFinishing())
                    return;

                // The flag is reset before the dialog is cancelled, so the next offline event can
                // show a new dialog. Only the dialog held by this instance is cancelled.
                isOfflineDialogShown = false;
                if (offlineDialog != null && offlineDialog.isShowing())
                    offlineDialog.cancel();
                onConnectionRestored();
            } else if (action.equals("connectivity_offline")) {
                if (f0() == null || f0().isFinishing())
                    return;

                showOfflineDialog();
            }
        }
    };

    /**
     * Abstract method called when connection comes back
     */
    protected abstract void onConnectionRestored();

    /**
     * Shows the offline dialog unless it is already shown
     */
    private void showOfflineDialog() {
        if (f0() == null)
            return;

        // A second offline event, from this or any other instance, returns here while a dialog is
        // already marked as shown.
        if (isOfflineDialogShown)
            return;
        isOfflineDialogShown = true;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button is handled, and it just cancels the dialog.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(f0());
        builder.setTitle(N0(R.string.error_msg_morecast_offline)).setPositiveButton(android.R.string.ok, listener).setCancelable(true);
        offlineDialog = builder.create();
        offlineDialog.show();
    }

    /*
     * Lifecycle
     */

    @Override
    public void F1() {
        super.F1();

        // register broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("connectivity_online");
        filter.addAction("connectivity_offline");
        BroadcastHub.getInstance(f0()).registerReceiver(connectivityReceiver, filter);
    }

    @Override
    public void I1() {
        // The receiver is removed before super.I1 runs, so no connectivity event reaches this
        // fragment after that point.
        BroadcastHub.getInstance(f0()).unregisterReceiver(connectivityReceiver);
        super.I1();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // if we don't have a connection, just show the dialog
        if (!MyApplication.isOnline(f0()))
            showOfflineDialog();
    }
}
