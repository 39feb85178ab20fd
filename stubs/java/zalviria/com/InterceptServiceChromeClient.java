// Stand-in for the InterceptServiceChromeClient of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): a plain chrome client.
package zalviria.com;

import android.webkit.WebChromeClient;

class InterceptServiceChromeClient extends WebChromeClient {

    InterceptServiceChromeClient(InterceptDialogService owner) {
    }
}
