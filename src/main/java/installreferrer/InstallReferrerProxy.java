/*
 * Client-side binder helper. It builds request parcels stamped with a fixed interface descriptor
 * and sends them as transaction code 1. The reply goes back to subclasses to read.
 */
package installreferrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the install referrer service.
 */
public abstract class InstallReferrerProxy
		implements IInterface
{
	private final IBinder remote;
	private final String descriptor;

	protected InstallReferrerProxy(IBinder remote) {
		this.remote = remote;

		this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
	}

	protected final Parcel newRequestParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	protected final Parcel transactAndRead(Parcel data) throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try {
			this.remote.transact(1, data, reply, 0);
			// readException rethrows any exception the remote side wrote into the reply. On a
			// RuntimeException the reply is recycled here; otherwise the caller owns the reply and
			// must recycle it. The request parcel is always recycled, so callers must not reuse
			// it.
			reply.readException();
		}
		catch (RuntimeException e) {
			reply.recycle();
			throw e;
		}
		finally {
			data.recycle();
		}
		return reply;
	}
}
