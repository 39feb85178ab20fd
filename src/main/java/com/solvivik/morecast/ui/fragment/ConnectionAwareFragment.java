package com.solvivik.morecast.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;

/**
 * BaseFragment which monitors network connection.
 */
public abstract class ConnectionAwareFragment extends BaseFragment {

	/**
	 * Kept per instance so a later "online" broadcast can cancel the dialog this fragment showed.
	 */
	private AlertDialog offlineDialog;
	
	//this flag determines whether the offline dialog is shown or not.
	//the purpose is to ensure that only one single instance of the offline dialog is shown at a time inside the app
	private static boolean offlineDialogShown = false;
	
	/**
	 * Listener triggered on broadcasts of "connected" and "disconnected".
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Receiver is registered only for these two actions, so any other action falls through
			// with no effect.
			if (action.equals("connectivity_online")) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					//reset the static flag in order to allow showing the offline dialog in case we do go offline again
					offlineDialogShown = false;
					if(offlineDialog != null && offlineDialog.isShowing()) {
						offlineDialog.cancel();
					}
					onConnectionOnline();
				}
			} else if (action.equals("connectivity_offline")) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					showOfflineDialog();
				}
			}
		}
	};
	
	/**
	 * Called on broadcast of "connected".
	 */
	protected abstract void onConnectionOnline();
	
	/**
	 * Shows a modal dialog to inform the user of a missing internet connection.
	 */
	private void showOfflineDialog() {
		if(getActivity() == null)
			return;
		
		// The flag is static and shared by every subclass instance, so only the first fragment to
		// go offline shows a dialog.
		if(offlineDialogShown)	//in case there is an offline dialog already showing, don't show another one!
			return;				//this ensures that only one single offline dialog is displayed to the user and no dialog will stack on another one showing the same information
		
		// Set before the dialog is built so a second call during construction still returns early.
		offlineDialogShown = true;
		
		// Alert dialog listener
		DialogInterface.OnClickListener onDialogClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Check which button was clicked
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.cancel();
					break;
				}
			}
		};
		
		// Build alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.dialog_no_network_title)).setPositiveButton(android.R.string.ok, onDialogClick).setCancelable(true);
		offlineDialog = builder.create();
		offlineDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register receivers
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("connectivity_online");
		intentFilter.addAction("connectivity_offline");
		// Registered in onResume but unregistered in onStop, so a pause and resume without a stop
		// registers the same receiver again.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectivityReceiver, intentFilter);
	}
	
	@Override
	public void onStop() {
		// Unregister receivers
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectivityReceiver);
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Covers the case where the app is already offline before any broadcast arrives.
		if (!MyApplication.isNetworkAvailable(getActivity())) {
			// If offline, show a modal dialog to inform the user of a missing internet connection.
			showOfflineDialog();
		}
	}
}
