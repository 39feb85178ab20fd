// Stand-in for the SurveyWebViewClient of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): a plain web view client.
package zalviria.com;

import android.webkit.WebViewClient;

class SurveyWebViewClient extends WebViewClient {

    SurveyWebViewClient(UzSurveyActivity activity, JsBridge bridge) {
    }
}
