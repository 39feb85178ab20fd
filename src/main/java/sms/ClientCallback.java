package sms;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the retrieval request once the client is connected; o is the connected client and o2
 * completes the task.
 */
public final class ClientCallback implements RemoteCall
{
    public final SmsRetrievalClient client;

    public ClientCallback(final SmsRetrievalClient client) {
        this.client = client;
    }

    @Override
    public final void accept(final Object o, final Object o2) throws RemoteException {
        ((RetrieverServiceProxy)((SmsRetrieverApiClient)o).getService()).requestRetrieval(new StatusCallback(client, (TaskCompletionSource)o2));
    }
}
