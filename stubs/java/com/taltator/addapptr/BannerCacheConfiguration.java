// Stand-in for the ad mediation SDK's banner cache settings: it keeps what it is given.
package com.taltator.addapptr;

public class BannerCacheConfiguration {

    private final String placementName;
    private final int size;
    private long minDelayMillis;
    private boolean shouldCacheAdditionalAdAtStart;
    private BannerCache.CacheDelegate delegate;
    private BannerRequest requestConfiguration;

    public BannerCacheConfiguration(String placementName, int size) {
        this.placementName = placementName;
        this.size = size;
    }

    public BannerCacheConfiguration(BannerCacheConfiguration other) {
        this(other.placementName, other.size);
        minDelayMillis = other.minDelayMillis;
        shouldCacheAdditionalAdAtStart = other.shouldCacheAdditionalAdAtStart;
        delegate = other.delegate;
        requestConfiguration = other.requestConfiguration;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getSize() {
        return size;
    }

    public long getMinDelayMillis() {
        return minDelayMillis;
    }

    public boolean getShouldCacheAdditionalAdAtStart() {
        return shouldCacheAdditionalAdAtStart;
    }

    public void setShouldCacheAdditionalAdAtStart(boolean shouldCacheAdditionalAdAtStart) {
        this.shouldCacheAdditionalAdAtStart = shouldCacheAdditionalAdAtStart;
    }

    public BannerCache.CacheDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(BannerCache.CacheDelegate delegate) {
        this.delegate = delegate;
    }

    public BannerRequest getRequestConfiguration() {
        return requestConfiguration;
    }

    public void setRequestConfiguration(BannerRequest requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }
}
