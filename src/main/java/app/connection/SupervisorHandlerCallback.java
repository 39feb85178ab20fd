/*
 * Handles the supervisor's delayed messages, each carrying a ConnectionKey in obj: message 0 tears
 * down a connection that no one uses, and message 1 is the bind timeout posted by
 * SupervisedConnection.bind. Both run under the lock on the supervisor's connections map, the same
 * lock that the SupervisedConnection callbacks take, so neither can interleave with a connect or a
 * disconnect.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

final class SupervisorHandlerCallback implements Handler.Callback
{
    final ConnectionSupervisor supervisor;
	
    SupervisorHandlerCallback(final ConnectionSupervisor supervisor, final byte[] array) {
        super();
        Objects.requireNonNull(supervisor);
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                final ConnectionSupervisor supervisor = this.supervisor;
                synchronized (supervisor.getConnections()) {
                    final ConnectionKey connectionKey = (ConnectionKey)message.obj;
                    final SupervisedConnection supervisedConnection = (SupervisedConnection)supervisor.getConnections().get(connectionKey);
                    // A missing entry, or one that has gained connections again, is left alone, so
                    // a client that re-registers before this runs keeps the binding.
                    if (supervisedConnection != null && supervisedConnection.hasNoConnections()) {
                        if (supervisedConnection.isBound()) {
                            supervisedConnection.unbind("GmsClientSupervisor");
                        }
                        // The entry is removed even when it was never bound.
                        supervisor.getConnections().remove(connectionKey);
                    }
                    return true;
                }
            }
            case 1: {
                final ConnectionSupervisor supervisor = this.supervisor;
                synchronized (supervisor.getConnections()) {
                    final ConnectionKey connectionKey = (ConnectionKey)message.obj;
                    final SupervisedConnection supervisedConnection = (SupervisedConnection)supervisor.getConnections().get(connectionKey);
                    // Only state 3 counts as timed out; if onServiceConnected has already set
                    // state 1, nothing happens.
                    if (supervisedConnection != null && supervisedConnection.getState() == 3) {
                        final String value = String.valueOf(connectionKey);
                        final StringBuilder sb = new StringBuilder(value.length() + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(value);
                        Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                        ComponentName componentName;
                        // Picks a name for the disconnect: the connection's own component, else
                        // the key's, else one built from the key's package with the class name
                        // "unknown".
                        if ((componentName = supervisedConnection.getComponentName()) == null) {
                            componentName = connectionKey.getComponentName();
                        }
                        if (componentName == null) {
                            final String packageName = connectionKey.getPackage();
                            Preconditions.checkNotNull(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        // Reusing onServiceDisconnected notifies every registered connection and
                        // resets the state to 2.
                        supervisedConnection.onServiceDisconnected(componentName);
                    }
                    return true;
                }
            }
            // Other message codes return false, so the Handler's own handleMessage can process
            // them.
            default: {
                return false;
            }
        }
    }
}
