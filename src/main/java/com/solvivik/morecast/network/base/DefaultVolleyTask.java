/*
 * Specializes the Volley task for the Morecast API. Every request gets bearer-token, JSON and
 * language headers on top of the base PATCH override header, and a 15-second timeout with no
 * retries. A plain POST also gets an MD5 hash of its body appended to the URL. Each failure
 * becomes app-wide broadcasts, one chosen by error type plus a general network one, before the
 * base class reports the error to the feedback.
 */
package com.solvivik.morecast.network.base;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solvivik.morecast.MyApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Adds Authentication headers for the Morecast Calls
 *
 * @param <Params>
 * @param <Progress>
 * @param <Success>
 */
public abstract class DefaultVolleyTask<Params,Progress,Success> extends BaseVolleyTask<Params, Progress, Success> {

	public DefaultVolleyTask(VolleyFeedback<Success> feedBack) {
		super(feedBack);
	}
	public DefaultVolleyTask(){super();}

	@Override
	public Map<String, String> getRequestHeaders() throws AuthFailureError{

		// Starts from the base headers so the PATCH override header, set by getValidMethod before
		// the request is built, is kept; the access token is read again on each call.
		Map<String,String> headers = super.getRequestHeaders();	

		headers.put("Authorization", "Bearer "+MyApplication.get().getPreferenceHelper().getAccessToken());
		headers.put("Accept", "application/json; version=1");
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Language", MyApplication.get().getAcceptLanguage());
		
		
		return headers;
	}
	
	@Override
	public byte[] getRequestBody(Params... p) throws AuthFailureError {
		return null;
	}
	
	@Override
	public String modifyUrl(String url,Params... p) throws AuthFailureError {
		// Uses getMethod, not getValidMethod, so only a declared POST gets the hash; a PATCH,
		// though sent as POST, keeps its plain URL.
		if(getMethod()==Request.Method.POST){
			byte[] body  = getRequestBody(p);
			// Hashes the same bytes that getRequestBody supplies as the request body.
			url = url+"?hash="+hashString(body);
		}
		
		return url;
	}



	/**
	 * Returns the MD5 digest as lowercase hex, two characters per byte (32 characters for the
	 * 16-byte digest); if MD5 is unavailable, returns the empty string.
	 */
	public String hashString(byte[] input){
		String hash = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input);
			byte[] fin = digest.digest();
			// converting byte array to Hexadecimal
			StringBuffer sb = new StringBuffer();
			for (byte b : fin) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}
	
	@Override
	public RetryPolicy getRequestRetryPolicy() {
		// Timeout from getTimeoutInMillis, zero retries and backoff multiplier 1, so by default
		// each request makes a single 15-second attempt.
		RetryPolicy policy = new DefaultRetryPolicy(getTimeoutInMillis(),0,1); 
		return policy;
	}
	
	public int getTimeoutInMillis(){
		return TIMEOUT;
	}
	
	@Override
	public void onVolleyError(VolleyError volleyError) {
		Log.d(TAG, volleyError.getClass().getSimpleName()+" "+volleyError.getMessage());
		// Exactly one specific broadcast is chosen by error type; only the connection-error
		// broadcast is sent without the getDelay argument.
		if (volleyError instanceof NoConnectionError) {
			MyApplication.get().sendBroadcast("com.solvivik.morecast.connection_error");
		  } else if (volleyError instanceof TimeoutError) {
			  MyApplication.get().sendBroadcast("com.solvivik.morecast.request_timeout",getDelay());
		  } else {
			  MyApplication.get().sendBroadcast("com.solvivik.morecast.request_error",getDelay());
		  }

		  // Sent for every error in addition to the specific one; the base class then notifies the
		  // feedback through onError.
		  MyApplication.get().sendBroadcast("com.solvivik.morecast.network_error",getDelay());
		
		super.onVolleyError(volleyError);
	}
	
	public int getDelay(){return 500;}
	
	public static final int TIMEOUT = 15 * 1000;

}
