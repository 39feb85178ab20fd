package sms;

import android.content.Context;

import api.ApiClientBase;
import calls.ApiCallSpec;
import tasks.AsyncResult;

/**
 * Client for starting SMS retrieval through the connected service.
 */
public final class SmsRetrievalClient extends ApiClientBase
{
    public SmsRetrievalClient(Context context) {
        super(context);
    }

    @Override
    public final AsyncResult startRetrieval() {
        // The call needs the retrieve feature, and the method key tags the call.
        return this.runCall(ApiCallSpec.newBuilder().withCall(new ClientCallback(this)).withFeatures(SmsFeatures.RETRIEVE_FEATURE).withMethodKey(1567).build());
    }
}
