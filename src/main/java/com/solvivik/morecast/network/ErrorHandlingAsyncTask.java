/*
 * Base AsyncTask whose default doInBackground returns null. onPostExecute treats any null result
 * as a network failure: it logs the failure and broadcasts a network-error action through the
 * application before the superclass step runs.
 */
package com.solvivik.morecast.network;

import android.os.AsyncTask;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

public class ErrorHandlingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private static final String TAG = "ErrorHandlingAsyncTask";


	@Override
	protected Result doInBackground( Params... params )
	{
		return null;
	}


	@Override
	protected void onPostExecute( Result result )
	{
		// A subclass that returns null for another reason also triggers the network-error
		// broadcast.
		if( result == null )
		{
			Utils.log( TAG, "Error!!! - AsyncTask returned null!" );
			
			// Send a broadcast message that there was a network error.
			MyApplication.get().sendBroadcast( "com.solvivik.morecast.network_error" );
		}
		
		super.onPostExecute( result );
	}

}
