// Stand-in for the EventsScriptRunnable of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): loads a script or URL into the events web view.
package zalviria.com;

import android.webkit.WebView;

class EventsScriptRunnable implements Runnable {

    private final WebView webView;
    private final String data;

    EventsScriptRunnable(UzEventsFeatureService service, WebView webView, String data) {
        this.webView = webView;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null && data.length() > 0) {
            webView.loadUrl(data);
        }
    }
}
