/*
 * Builds a GET request for /app/settings/android. A "?" and the query string are appended only
 * when the query is non-null and non-empty. The call is recorded with TrackingManager at
 * construction, caching is turned off, and the response body is parsed into an
 * AndroidSettingsModel.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.model.settings.AndroidSettingsModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetAndroidSettings extends MorecastRequest<AndroidSettingsModel>
{
	public GetAndroidSettings( String queryParams, Response.Listener<AndroidSettingsModel> listener, Response.ErrorListener errorListener )
	{
		super( Method.GET, "/app/settings/android" + ( queryParams == null || queryParams.equals( "" ) ? "" : "?" + queryParams ), AndroidSettingsModel.class, listener, errorListener );
		TrackingManager.get().trackApiCall( "/app/settings/android" );
		
		setShouldCache(false);
	}
	
	@Override
	protected Response<AndroidSettingsModel> parseNetworkResponse( NetworkResponse response )
	{
		// Parse the response and convert to a request model. 
		String jsonString = null;
		
		try 
		{
			// Decodes with the charset from the response headers, falling back to the platform
			// default charset if that name is unsupported.
			jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} 
		catch (UnsupportedEncodingException e) 
		{
			jsonString = new String(response.data);
		}
		
		
		// Starts from an empty model, so malformed JSON still produces a success response carrying
		// this empty model rather than an error. The null cache entry given to Response.success
		// means Volley stores nothing for this response.
		AndroidSettingsModel model = new AndroidSettingsModel();
		try
		{
			JSONObject jsono = new JSONObject( jsonString );
			model = AndroidSettingsModel.fromJSON( jsono );
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		
		// set the parsed model as the result object and return
		return Response.success(model, null);
		
	}
}
