package sms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for incoming binder calls; it registers itself as the local interface under the given
 * descriptor.
 */
public abstract class ServiceStub extends Binder implements IInterface
{
    protected ServiceStub(final String s) {
        this.attachInterface(this, s);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected abstract boolean dispatchTransaction(int p0, Parcel p1, Parcel p2, int p3);

    @Override
    protected final boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // Codes above 0xFFFFFF are reserved system transactions and go to Binder first; app codes
        // must carry a matching interface token.
        if (n > 16777215) {
            if (super.onTransact(n, parcel, parcel2, n2)) {
                return true;
            }
        }
        else {
            parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        // System codes that Binder did not handle fall through to the subclass as well.
        return this.dispatchTransaction(n, parcel, parcel2, n2);
    }
}
