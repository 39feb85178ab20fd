package zalviria.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


/**
 * Pushes the current connection state into ConnectivityMonitor whenever a connectivity broadcast
 * arrives.
 */
public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver
{

	public static void updateConnectivityState( Context context )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo mWifi = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// Wi-Fi is read from its own network entry, so it can be true even when Wi-Fi is not the
		// active network.
		boolean isWiFi = mWifi != null && mWifi.isConnectedOrConnecting();
		ConnectivityMonitor.getInstance().setConnectivity( isConnected, isWiFi );
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String action = intent.getAction();
		// Other actions are ignored; a broadcast with no action would throw here.
		if( action.equalsIgnoreCase( ConnectivityManager.CONNECTIVITY_ACTION ) )
		{
			updateConnectivityState( context );
		}
	}
}
