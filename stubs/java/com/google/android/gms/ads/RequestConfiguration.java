// Stand-in for Google Mobile Ads' RequestConfiguration (play-services-ads, not on Maven Central).
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
