// Stand-in for the InterceptLoadDataRunnable of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): loads a script or URL into the invitation's web view.
package zalviria.com;

import android.webkit.WebView;

class InterceptLoadDataRunnable implements Runnable {

    private final WebView webView;
    private final String data;

    InterceptLoadDataRunnable(InterceptDialog dialog, WebView webView, String data) {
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
