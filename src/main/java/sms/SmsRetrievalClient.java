/*
 * Google Play services API wrapper that starts SMS retrieval. API builds an SmsRetrieverApiClient
 * for each connection, and startRetrieval submits a write call. That call's ClientCallback runs
 * against the connected client's service proxy and passes a StatusCallback, which completes the
 * returned Task when the service reports a Status.
 */
package sms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

public final class SmsRetrievalClient extends GoogleApi
{
    // Connects through SmsRetrieverApiClient.
    private static final Api API = new Api("SmsRetriever.API", new Api.AbstractClientBuilder() {
        @Override
        public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
            // Called by the GoogleApi machinery when a connection is needed; the options argument
            // is not passed on because the API is built with NO_OPTIONS.
            return new SmsRetrieverApiClient(context, looper, settings, callbacks, failureListener);
        }
    }, new Api.ClientKey());

    public SmsRetrievalClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public final Task startRetrieval() {
        // doWrite schedules the call to run once the client is connected, and the Task settles
        // only after the service calls back.
        return this.doWrite(TaskApiCall.builder().run(new ClientCallback(this)).setFeatures(SmsFeatures.RETRIEVE_FEATURE).setMethodKey(1567).build());
    }
}
