// Stand-in for the EventsWebViewClient of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): a plain web view client.
package zalviria.com;

import android.webkit.WebViewClient;

class EventsWebViewClient extends WebViewClient {

    EventsWebViewClient(UzEventsFeatureService owner) {
    }
}
