package sms;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Base for calls to a remote binder service; each request parcel is stamped with the service's
 * interface token.
 */
public abstract class ServiceProxy implements IInterface
{
    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        // The descriptor is fixed; the descriptor argument is ignored.
        this.descriptor = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Takes ownership of data and recycles it whatever the outcome. readException rethrows any
     * exception the remote side wrote into the reply.
     */
    protected final void transactAndCheck(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                reply.readException();
                return;
            }
            finally {
                data.recycle();
                reply.recycle();
            }
        }
        catch (Throwable thrown) {
            // Rethrown as-is so the checked RemoteException keeps its type.
            throw rethrowUnchecked(thrown);
        }
    }

    // passes the checked RemoteException on without a throws clause
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
