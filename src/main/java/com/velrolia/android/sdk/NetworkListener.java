/*
 * Keeps a connectivity-change broadcast receiver that reports to the view, counting start and stop
 * calls. The receiver and its filter are built only when the count is zero and are reused
 * afterwards. They are unregistered and dropped when the count returns to zero, or at once when
 * stopAllNetworkListeners resets it.
 */
package com.velrolia.android.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkListener {

	private NetworkBroadcastReceiver broadCastReceiver;
	private IntentFilter filter;
	private AditionView aditionView;
	private Context context;
	private int networkListenerCount;
	
	NetworkListener(Context context, AditionView aditionView){
		this.aditionView=aditionView;
		this.context=context;
	}
	
	/**
	 * Registriert einen neuen NetworkListener
	 * 
	 */
	public void startNetworkListener()
	{
		if (networkListenerCount==0)
		{
			// start new broadcast receiver
			broadCastReceiver = new NetworkBroadcastReceiver(aditionView);
			// intent filter: action for connectivity changed
			filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		}
		// start
		networkListenerCount++;
		// Registration runs on every start, not only the first.
		context.registerReceiver(broadCastReceiver, filter);
	}
	
	/**
	 * Hebt die Registrierung aller NetworkListener auf
	 * 
	 */
	public void stopAllNetworkListeners(){
		// Does nothing when no listener is active, so repeated calls leave the state unchanged.
		if (networkListenerCount>0){
			networkListenerCount=0;
			context.unregisterReceiver(broadCastReceiver);
			broadCastReceiver=null;
			filter=null;
		}
	}
	
	/**
	 * Hebt die Registrierung des NetworkListeners auf (zählt nach unten und gibt frei)
	 * 
	 */
	public void stopNetworkListener(){
		networkListenerCount--;
		if (networkListenerCount==0)
		{
			context.unregisterReceiver(broadCastReceiver);
			broadCastReceiver=null;
			filter=null;
		}	
	}
    
    public JSONObject toJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("countListeners", networkListenerCount);
		} catch (JSONException e) {
			Log.e("AdSDK", e.getMessage(), e);
		}
		return jsonObject;
	}
    
    @Override
    public String toString(){ 
		return toJSON().toString();
	}   
}
