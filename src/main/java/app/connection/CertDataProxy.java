/*
 * Client-side proxy for the ICertData binder interface: each call sends a fixed transaction code
 * through zzB and unpacks the reply Parcel.
 */
package app.connection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class CertDataProxy extends zza implements CertData
{
    CertDataProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper getCertificate() throws RemoteException {
        // Transaction code 1 must match the case that CertDataStub dispatches to getCertificate;
        // code 2 below pairs with getCertificateVersion in the same way.
        final Parcel reply = this.zzB(1, this.zza());
        final IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the value has been read out of it.
        reply.recycle();
        return certificate;
    }

    @Override
    public final int getCertificateVersion() throws RemoteException {
        final Parcel reply = this.zzB(2, this.zza());
        final int certificateVersion = reply.readInt();
        reply.recycle();
        return certificateVersion;
    }
}
