/*
 * Binder interface that receives the Status of an SMS retrieval request.
 */
package sms;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface SmsResultCallback extends IInterface
{
    void onResult(Status status);
}
