// Stand-in for the Base64 helper of the vendored ad view SDK (com.velrolia, its code partly in the tree), over java.util.Base64.
package com.velrolia.android.sdk.util;

import java.io.IOException;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String source) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
