/*
 * GmsClient that binds to the Play services SMS retriever service. It names the start action and
 * service descriptor, requires Play services at or above a minimum APK version, and advertises the
 * SmsFeatures list. It also wraps the returned binder in a RetrieverServiceProxy, which
 * ClientCallback later uses to request retrieval.
 */
package sms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class SmsRetrieverApiClient extends GmsClient
{
    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }

    public SmsRetrieverApiClient(final Context context, final Looper looper, final ClientSettings settings, final ConnectionCallbacks connectionListener, final OnConnectionFailedListener failureListener) {
        super(context, looper, 126, settings, connectionListener, failureListener);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return SmsFeatures.FEATURES;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface. queryLocalInterface returns an object only when the
        // service lives in this process under the same descriptor; otherwise the remote binder is
        // wrapped in a new proxy.
        if (iBinder == null) {
            return null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
            if (iInterface instanceof RetrieverServiceProxy) {
                return (RetrieverServiceProxy)iInterface;
            } else {
                return new RetrieverServiceProxy(iBinder);
            }
        }
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override protected final String getServiceDescriptor() {
        // This must match the descriptor queried in createServiceInterface and the interface token
        // that ServiceProxy writes into each request.
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }
}
