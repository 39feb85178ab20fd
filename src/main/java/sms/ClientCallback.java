package sms;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the retrieval request once the client is connected; apiClient is the connected client and
 * completionSource completes the task.
 */
public final class ClientCallback implements RemoteCall
{
    public final SmsRetrievalClient client;

    public ClientCallback(final SmsRetrievalClient client) {
        this.client = client;
    }

    @Override
    public final void accept(final Object apiClient, final Object completionSource) throws RemoteException {
        ((RetrieverServiceProxy)((SmsRetrieverApiClient)apiClient).getService()).requestRetrieval(new StatusCallback(client, (TaskCompletionSource)completionSource));
    }
}
