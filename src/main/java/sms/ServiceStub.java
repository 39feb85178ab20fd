/*
 * Base Binder that registers itself as the local interface for a descriptor and routes incoming
 * transactions to the subclass's dispatchTransaction.
 */
package sms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements IInterface
{
    protected ServiceStub(final String descriptor) {
        // attachInterface lets queryLocalInterface on this binder return this object when called
        // in the same process, so calls there bypass parceling.
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override
    protected final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder handles first.
        // User codes must carry a matching interface token, or enforceInterface throws
        // SecurityException before any data is read.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        }
        else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(code, data, reply, flags);
    }
}
