/*
 * Binder-side receiver for the SMS retriever result callback. It handles only the first call
 * transaction: it reads a Status from the parcel, checks the parcel is consumed, then hands the
 * Status to the subclass's onResult.
 */
package sms;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class ResultCallbackStub extends ServiceStub implements SmsResultCallback {
    public ResultCallbackStub() {
        super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == IBinder.FIRST_CALL_TRANSACTION) {
            Status status = (Status)ParcelHelper.readTypedValue(data, Status.CREATOR);
            ParcelHelper.checkFullyRead(data);
            onResult(status);
            return true;
        }
        // Returning false reports the code as unhandled to the caller in ServiceStub.
        return false;
    }
}
