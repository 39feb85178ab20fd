package app.connection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ObjectWrapper;
import ipc.AbstractProxy;

/**
 * Client side of ICertData. Transaction codes 1 and 2 must match CertDataStub's dispatch.
 */
public final class CertDataProxy extends AbstractProxy implements CertData
{
    CertDataProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final ObjectWrapper getCertificate() throws RemoteException {
        // The reply parcel is recycled after reading, so nothing read from it may be kept.
        final Parcel transact = this.transact(1, this.obtainParcel());
        final ObjectWrapper binder = ObjectWrapper.ObjectWrapperCreator.asInterface(transact.readStrongBinder());
        transact.recycle();
        return binder;
    }

    @Override
    public final int getCertificateVersion() throws RemoteException {
        final Parcel transact = this.transact(2, this.obtainParcel());
        final int int1 = transact.readInt();
        transact.recycle();
        return int1;
    }
}
