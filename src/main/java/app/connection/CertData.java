/*
 * Binder interface that exposes a certificate as an IObjectWrapper and an integer certificate
 * version; both calls can fail with RemoteException.
 */
package app.connection;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface
{
    IObjectWrapper getCertificate() throws RemoteException;

    int getCertificateVersion() throws RemoteException;
}
