// Stand-in for the SurveyChromeClient of the vendored in-app survey SDK (zalviria.com, its code partly in the tree): a plain chrome client.
package zalviria.com;

import android.webkit.WebChromeClient;

class SurveyChromeClient extends WebChromeClient {

    SurveyChromeClient(UzSurveyActivity owner) {
    }
}
