// Stand-in for the NetworkBroadcastReceiver of the vendored ad view SDK (com.velrolia, its code partly in the tree): tells the ad view that connectivity changed.
package com.velrolia.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkBroadcastReceiver extends BroadcastReceiver {

    private final AditionView aditionView;

    NetworkBroadcastReceiver(AditionView aditionView) {
        this.aditionView = aditionView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        aditionView.onConnectionChanged();
    }
}
