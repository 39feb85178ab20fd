// Stand-in for the Assets of the vendored ad view SDK (com.velrolia, its code partly in the tree): the SDK's hidden, encoded templates are not supplied, so it has none and the ad view shows no ad.
package com.velrolia.android.sdk;

public final class Assets {

    private Assets() {
    }

    /** The close button image; none is supplied. */
    public static String getAdclose292xpng() {
        return "";
    }
}
