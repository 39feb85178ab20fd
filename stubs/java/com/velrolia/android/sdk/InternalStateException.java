// Stand-in for the InternalStateException of the vendored ad view SDK (com.velrolia, its code partly in the tree).
package com.velrolia.android.sdk;

public class InternalStateException extends RuntimeException {

    public InternalStateException(String message) {
        super(message);
    }
}
