// Stand-in for the PersistentCookieStore of the vendored ad view SDK (com.velrolia, its code partly in the tree): keeps the ad server's cookies for the life of the process only.
package com.velrolia.android.sdk.cookie;

import android.content.Context;

import org.apache.http.impl.client.BasicCookieStore;

public class PersistentCookieStore extends BasicCookieStore {

    public PersistentCookieStore(Context context) {
        super();
    }
}
