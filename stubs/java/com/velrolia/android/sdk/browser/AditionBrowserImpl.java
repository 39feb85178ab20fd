// Stand-in for the AditionBrowserImpl of the vendored ad view SDK (com.velrolia, its code partly in the tree): opens an ad's click URL in whatever app views it.
package com.velrolia.android.sdk.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrolia.android.sdk.util.Log;

public class AditionBrowserImpl implements AditionBrowser {

    private final Context context;

    public AditionBrowserImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openBrowserForAd(String adClickUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adClickUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(e);
        }
    }
}
