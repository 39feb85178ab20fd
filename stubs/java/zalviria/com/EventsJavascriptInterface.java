// Stand-in for the EventsJavascriptInterface of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): the survey page's bridge; no survey page is supplied, so it offers no calls.
package zalviria.com;

import android.content.Context;
import android.webkit.WebView;

class EventsJavascriptInterface {

    EventsJavascriptInterface(UzEventsFeatureService owner, Context context, WebView webView) {
    }
}
