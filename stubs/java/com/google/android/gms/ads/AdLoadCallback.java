// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (play-services-ads, not on Maven Central).
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
}
