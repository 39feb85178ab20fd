/*
 * Tracks one binding to a service for a ConnectionSupervisor, identified by a ConnectionKey, and
 * passes each connect and disconnect callback to every ServiceConnection registered on it. The
 * state field moves from 2 to 3 when bind starts, to 1 once onServiceConnected arrives, and back
 * to 2 on disconnect, unbind or a refused bind. A successful bind posts handler message 1 with the
 * key as a timeout, which SupervisorHandlerCallback treats as a disconnect if the state is still
 * 3. Both callbacks cancel that timeout, and both lock the supervisor's connections map.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzaf;
import com.google.android.gms.common.util.z_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import stats.ClientConnector;

final class SupervisedConnection implements ServiceConnection, ConnectionHandle
{
    public final boolean isBound() {
        return this.bound;
    }
    
    /**
     * Removes by key, so the ServiceConnection passed must be the same key that was given to
     * addConnection; the string is ignored.
     */
    public final void removeConnection(final ServiceConnection serviceConnection, final String s) {
        this.connections.remove(serviceConnection);
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    /**
     * Starts in state 2, not bound, with no registered connections.
     */
    public SupervisedConnection(ConnectionSupervisor supervisor, ConnectionKey key) {
        super();
        Objects.requireNonNull(supervisor);
        this.supervisor = supervisor;
        this.key = key;
        connections = new HashMap();
        this.state = 2;
    }

    public final void addConnection(final ServiceConnection serviceConnection, final ServiceConnection serviceConnection2, final String s) {
        // Maps a caller's connection to the ServiceConnection that receives callbacks; the
        // callbacks notify the values, not the keys, and re-adding the same key replaces its
        // value.
        this.connections.put(serviceConnection, serviceConnection2);
    }

    public final boolean hasConnection(final ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    public final boolean hasNoConnections() {
        // Message 0 in SupervisorHandlerCallback unbinds and drops this entry only when this
        // returns true.
        return this.connections.isEmpty();
    }

    public final int getState() {
        return this.state;
    }
    
    @Override
    public final void onBindingDied(final ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect, which clears the binder and returns
        // the state to 2.
        this.onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        final ConnectionSupervisor supervisor = this.supervisor;
        synchronized (supervisor.getConnections()) {
            // Cancels the pending bind timeout for this key, so it cannot later fire a false
            // disconnect.
            supervisor.getHandler().removeMessages(1, this.key);
            this.binder = binder;
            this.componentName = componentName;
            for (final ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceConnected(componentName, binder);
            }
            // The state becomes 1 only after every registered connection has been told.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        final ConnectionSupervisor supervisor = this.supervisor;
        synchronized (supervisor.getConnections()) {
            supervisor.getHandler().removeMessages(1, this.key);
            // The binder is cleared, but componentName is still recorded, so the timeout path and
            // later callers can name the component.
            this.binder = null;
            this.componentName = componentName;
            for (final ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    final ConnectionResult bind(final String s, final Executor executor) {
        Intent intent;
        try {
            // If building the intent throws zzaf, its b field is returned as the result and the
            // state stays unchanged.
            intent = IntentFactory.createIntent(this.supervisor.getContext(), this.key);
        }
        catch (zzaf ex) {
            return ex.b;
        }
        // State 3 marks a bind in progress, and the timeout handler acts only in this state.
        this.state = 3;
        // The policy obtained from z_2.a() is set back in the finally block whether binding
        // succeeds, fails or throws.
        final StrictMode.VmPolicy policy = z_2.a();
        ConnectionResult result;
        try {
            final ConnectionSupervisor supervisor = this.supervisor;
            final ClientConnector connector = supervisor.getConnector();
            final Context context = supervisor.getContext();
            final ConnectionKey key = this.key;
            // The result of bindService is stored in bound and also chooses the branch.
            if (this.bound = connector.bindService(context, s, intent, this, 4225, executor)) {
                final Message messageObtain = supervisor.getHandler().obtainMessage(1, key);
                // Posts the timeout, delayed by getBindTimeout(); if no connect or disconnect
                // callback removes it, case 1 of SupervisorHandlerCallback forces a disconnect.
                supervisor.getHandler().sendMessageDelayed(messageObtain, supervisor.getBindTimeout());
                result = ConnectionResult.A;
            }
            else {
                // When the bind is refused, the state returns to 2 and unbindService is still
                // called; an IllegalArgumentException from that call is swallowed.
                this.state = 2;
                try {
                    supervisor.getConnector().unbindService(supervisor.getContext(), this);
                }
                catch (final IllegalArgumentException ex) {
                    // not bound; nothing to release
                }
                // The refused bind is reported as a ConnectionResult built with code 16.
                result = new ConnectionResult(16);
            }
        }
        finally {
            StrictMode.setVmPolicy(policy);
        }
        return result;
    }

    public final void unbind(final String s) {
        final ConnectionKey key = this.key;
        final ConnectionSupervisor supervisor = this.supervisor;
        // The pending timeout is removed first, so it cannot fire after the unbind.
        supervisor.getHandler().removeMessages(1, key);
        supervisor.getConnector().unbindService(supervisor.getContext(), this);
        this.bound = false;
        this.state = 2;
    }

    final ConnectionSupervisor supervisor;
    private final ConnectionKey key;
    private final Map connections;
    
    private boolean bound;
    
    /**
     * 1 means connected, 2 idle or disconnected, and 3 binding, as set by the methods above.
     */
    private int state;
    
    private IBinder binder;
    private ComponentName componentName;
}
