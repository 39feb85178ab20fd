/*
 * Receives the service's Status for one retrieval request and passes it, together with the task's
 * completion source, to TaskUtil.setResultOrApiException.
 */
package sms;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class StatusCallback extends ResultCallbackStub
{
    final TaskCompletionSource completer;

    StatusCallback(final SmsRetrievalClient client, final TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
        public final void onResult(final Status status) {
            TaskUtil.setResultOrApiException(status, this.completer);
        }
}
