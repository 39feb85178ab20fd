/*
 * Static factory for ServiceRequester instances: getClient delegates to createClient with
 * ApiOptions.defaultOptions, and createClient wraps the context and options in a new ClientImpl.
 */
package app.connection;

import android.content.Context;

import client.ClientImpl;

public abstract class ApiClients {

    public static ServiceRequester getClient(final Context context) {
        return createClient(context, ApiOptions.defaultOptions);
    }

    public static ServiceRequester createClient(final Context context, final ApiOptions apiOptions) {
        return new ClientImpl(context, apiOptions);
    }
	
}
