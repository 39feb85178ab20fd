/*
 * Broadcast receiver that shows a short toast for each broadcast it receives, without reading the
 * intent's action or extras.
 */
package com.solvivik.morecast.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class GPSStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Broadcast received!", Toast.LENGTH_SHORT).show();
    }

}
