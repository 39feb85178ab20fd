package sms;

import com.google.android.gms.common.api.Status;

import calls.ResultRelay;
import tasks.ResultCompleter;

/**
 * Relays the service's Status into the pending task result.
 */
final class StatusCallback extends ResultCallbackStub
{
    final ResultCompleter completer;

    /**
     * The client argument is accepted but not kept.
     */
    StatusCallback(final SmsRetrievalClient client, final ResultCompleter completer) {
        this.completer = completer;
    }

    @Override
        public final void onResult(final Status status) {
            ResultRelay.deliver(status, this.completer);
        }
}
