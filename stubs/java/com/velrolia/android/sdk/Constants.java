// Stand-in for the Constants of the vendored ad view SDK (com.velrolia, its code partly in the tree).
package com.velrolia.android.sdk;

public final class Constants {

    /** Ad requests and cache downloads run one at a time. */
    public static final Object HTTP_LOCK = new Object();

    /** Templates come from Assets, never from res/raw. */
    public static final boolean USE_RESOURCE_ASSETS = false;

    private Constants() {
    }
}
