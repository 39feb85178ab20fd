// Stand-in for the InterceptServiceWebViewClient of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): a plain web view client.
package zalviria.com;

import android.webkit.WebViewClient;

class InterceptServiceWebViewClient extends WebViewClient {

    InterceptServiceWebViewClient(InterceptDialogService owner) {
    }
}
