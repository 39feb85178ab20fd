// Stand-in for the AditionBrowser of the vendored ad view SDK (com.velrolia, its code partly in the tree): opens an ad's click URL.
package com.velrolia.android.sdk.browser;

public interface AditionBrowser {

    void openBrowserForAd(String adClickUrl);
}
