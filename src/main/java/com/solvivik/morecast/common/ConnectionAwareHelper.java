/*
 * Lets an Activity react to the app's "connectivity_online" and "connectivity_offline" local
 * broadcasts and keeps a single no-network dialog open across all helpers. The owner calls
 * onCreateAfter, registers the receiver in onResumeAfter and unregisters it in onStopBefore.
 * Subclasses supply the online and offline callbacks.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

public abstract class ConnectionAwareHelper {

	private final Activity activity;
	private AlertDialog offlineDialog;
	/**
	 * Static, so while any helper's dialog is up no other helper opens a second one. Only an
	 * online broadcast sets it back to false; dismissing the dialog with OK does not.
	 */
	private static boolean offlineDialogShown = false;

	public ConnectionAwareHelper(Activity activity) {
		this.activity = activity;
	}

	private void showNoNetworkDialog() {
		if (activity == null)
			return;
		if (offlineDialogShown)
			return;

		offlineDialogShown = true;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// OK asks the app to reload through sendReloadHSBroadcast and then closes the
					// dialog; other buttons do nothing here.
					MyApplication.get().sendReloadHSBroadcast();
					dialog.cancel();
				}
			}
		};
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder
				.setTitle(activity.getString(R.string.dialog_no_network_title))
				.setPositiveButton(android.R.string.ok, listener)
				.setCancelable(true);

		offlineDialog = dialogBuilder.create();
		offlineDialog.show();
	}

	protected abstract void onConnectionOnline();

	protected abstract void onConnectionOffline();

	public void onCreateAfter() {
		if (!MyApplication.isNetworkAvailable(activity)) {
			showNoNetworkDialog();
		}
	};

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("connectivity_online")) {
				// Broadcasts that arrive while the activity is finishing are ignored, leaving the
				// flag and the dialog as they were.
				if (activity != null && !activity.isFinishing()) {
					offlineDialogShown = false;
					if (offlineDialog != null && offlineDialog.isShowing())
						offlineDialog.cancel();
					onConnectionOnline();
				}
			} else if (action.equals("connectivity_offline")) {
				if (activity != null && !activity.isFinishing()) {
					showNoNetworkDialog();
					onConnectionOffline();
				}
			}
		}
	};

	public void onResumeAfter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("connectivity_online");
		filter.addAction("connectivity_offline");
		// The receiver is an inner object that holds this activity, so each registration must be
		// matched by onStopBefore to release it.
		LocalBroadcastManager.getInstance(activity).registerReceiver(
				connectivityReceiver, filter);
	}

	public void onStopBefore() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(
				connectivityReceiver);
	}

}
