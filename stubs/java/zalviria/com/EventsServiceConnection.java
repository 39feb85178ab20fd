// Stand-in for the EventsServiceConnection of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): keeps the bound events service and starts tracking.
package zalviria.com;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class EventsServiceConnection implements ServiceConnection {

    private final UzLibInstance instance;

    EventsServiceConnection(UzLibInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        instance.eventsService = ((EventsServiceBinder) binder).service;
        instance.eventsService.sendStartTrackingEvent();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        instance.eventsService = null;
    }
}
