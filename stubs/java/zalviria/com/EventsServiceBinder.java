// Stand-in for the EventsServiceBinder of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): hands the bound events service to the client.
package zalviria.com;

import android.os.Binder;

class EventsServiceBinder extends Binder {

    final UzEventsFeatureService service;

    EventsServiceBinder(UzEventsFeatureService service) {
        this.service = service;
    }
}
