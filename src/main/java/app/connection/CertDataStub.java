/*
 * Service-side base for ICertData: subclasses implement CertData, and incoming transactions are
 * routed by code to those methods. asInterface picks between a local CertData object and a
 * CertDataProxy.
 */
package app.connection;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class CertDataStub extends zzb implements CertData
{
    public static CertData asInterface(final IBinder binder) {
        // If the binder lives in this process and already implements CertData, it is returned
        // directly, so calls skip parceling; otherwise a proxy wraps the remote binder.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof CertData) {
            return (CertData)queryLocalInterface;
        }
        return new CertDataProxy(binder);
    }

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean zza(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            default: {
                // Unknown codes return false and leave the reply untouched.
                return false;
            }
            case 2: {
                final int certificateVersion = this.getCertificateVersion();
                // The reply holds a no-exception header followed by the value, the same order in
                // both cases.
                reply.writeNoException();
                reply.writeInt(certificateVersion);
                return true;
            }
            case 1: {
                final IObjectWrapper certificate = this.getCertificate();
                reply.writeNoException();
                zzc.zze(reply, certificate);
                return true;
            }
        }
    }
}
