package sms;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Calls the SMS retriever service through its binder.
 */
public class RetrieverServiceProxy extends ServiceProxy {
    RetrieverServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
    }

    /**
     * Asks the service to start retrieval; the outcome comes to the callback's onResult.
     */
    public final void requestRetrieval(SmsResultCallback callback) {
        Parcel data = obtainRequestParcel();
        data.writeStrongBinder(callback.asBinder());
        transactAndCheck(IBinder.FIRST_CALL_TRANSACTION, data);
    }
}
