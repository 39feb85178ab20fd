// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not on Maven Central): initialises at once, with no ad network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
