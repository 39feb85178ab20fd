package sms;

import calls.RemoteInvoker;
import tasks.ResultCompleter;

/**
 * Runs the retrieval request once the client is connected; o is the connected client and o2
 * completes the task.
 */
public final class ClientCallback implements RemoteInvoker
{
    public final SmsRetrievalClient client;

    public ClientCallback(final SmsRetrievalClient client) {
        this.client = client;
    }

    @Override
    public final void execute(final Object o, final Object o2) {
        ((RetrieverServiceProxy)((SmsRetrieverApiClient)o).getConnectedService()).requestRetrieval(new StatusCallback(client, (ResultCompleter)o2));
    }
}
