package com.solvivik.morecast.common;

/**
 * Listener kept by AdvertiseManager for native ads that have loaded.
 */
public interface IOnNatveAdsLoaded {
}
