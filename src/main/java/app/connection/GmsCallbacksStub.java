/*
 * Receives IGmsCallbacks binder transactions and unpacks each one into a call on an abstract
 * handler method supplied by subclasses. Codes 1, 2 and 3 map to handlePostInit,
 * handleStatusBundle and handleConnectionRequest.
 */
package app.connection;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import ipc.AbstractStub;
import ipc.ParcelHelper;

public abstract class GmsCallbacksStub extends AbstractStub implements GmsCallbacks
{
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        // Arguments are read in a fixed order for each code, and the handler runs only after
        // ParcelHelper.enforceNoDataAvail; reordering these reads would misalign every later
        // field.
        switch (n) {
            default: {
                // Unknown codes return false without writing a reply.
                return false;
            }
            case 3: {
                // Code 3 carries a status code, a binder and a ConnectionRequest, in that order.
                final int statusCode = parcel.readInt();
                final IBinder binder = parcel.readStrongBinder();
                final ConnectionRequest request = (ConnectionRequest)ParcelHelper.readTyped(parcel, ConnectionRequest.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                this.handleConnectionRequest(statusCode, binder, request);
                break;
            }
            case 2: {
                final int statusCode = parcel.readInt();
                final Bundle bundle = (Bundle)ParcelHelper.readTyped(parcel, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                this.handleStatusBundle(statusCode, bundle);
                break;
            }
            case 1: {
                final int statusCode = parcel.readInt();
                final IBinder binder = parcel.readStrongBinder();
                final Bundle bundle = (Bundle)ParcelHelper.readTyped(parcel, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                this.handlePostInit(statusCode, binder, bundle);
                break;
            }
        }
        // All three known codes break out to here, so each handled transaction writes a
        // no-exception header and returns true.
        parcel2.writeNoException();
        return true;
    }
}
