/*
 * Subscribes to one named location provider and forwards its callbacks to the view. Each new fix
 * goes to successLocationChanged, while a disabled provider or an OUT_OF_SERVICE status triggers
 * failLocationChanged. startTracking and stopTracking keep a count so several users share one
 * registration, made on the first start and removed when the count returns to zero. toJSON reports
 * the provider, every device provider's enabled state and the current count.
 */
package com.velrolia.android.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener für Standortänderungen, der diese an das AditionView weitergibt.
 */
public class LocListener implements LocationListener {
    private String mProvider;
	private LocationManager mLocMan;
	private int countListeners = 0;
	private AditionView aditionView;    
    
    @SuppressWarnings("unused")
    public LocListener(Context context, int locationProvider, AditionView aditionView, String provider) {
    	this.aditionView = aditionView;
        mLocMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mProvider = provider;
     }
    
    private void start(){
    	// Zero minimum time and distance ask for every update the provider delivers.
    	mLocMan.requestLocationUpdates(mProvider, 0, 0, this);
    }
    
    private void stop(){
    	mLocMan.removeUpdates(this);
    }

    @Override
	public void onLocationChanged(Location location) {
		aditionView.successLocationChanged(location);
	}

	@Override
    public void onProviderDisabled (String provider) {
		aditionView.failLocationChanged();
    }

    @Override
    public void onProviderEnabled (String provider) {
    	
    }

    @Override
    public void onStatusChanged (String provider, int status, Bundle extras) {
    	if (status==LocationProvider.OUT_OF_SERVICE){
    		aditionView.failLocationChanged();
    	}
    }
    
    /**
     * Wird aufgerufen, wenn der Listener eingehängt wird
     */
    public void startTracking(){
    	// For example, two starts give a count of 2 but register only once. One stop leaves 1 and
    	// updates continue; the second stop removes them.
    	countListeners++;
    	if (countListeners==1)
        	start();
    }

    /**
     * Wird aufgerufen, wenn der Listener ausgehängt wird.
     */
    public void stopTracking(){
    	// Stops at a count of zero are ignored, so the count never goes negative.
    	if (countListeners>0){
    		countListeners--;
    		if (countListeners==0)
            	stop();
    		
    	}
    }
    
    public JSONObject toJSON() {
		Iterator<String> providers = mLocMan.getAllProviders().iterator();
		JSONObject locationProviders = new JSONObject();
		
		while (providers.hasNext()){
			String key = providers.next();
			try {
				// A provider whose check throws is logged and left out of the map.
				locationProviders.put(key, mLocMan.isProviderEnabled(key));
			} catch (Exception e) {
				Log.e("AdSDK", e.getMessage(), e);
			} 
		}
						
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("currentProvider", mProvider);
			jsonObject.put("locationProviders", locationProviders);
			jsonObject.put("countListeners", countListeners);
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
