// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads, not on Maven Central): no adapters to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
