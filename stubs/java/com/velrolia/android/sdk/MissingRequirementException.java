// Stand-in for the MissingRequirementException of the vendored ad view SDK (com.velrolia, its code partly in the tree).
package com.velrolia.android.sdk;

public class MissingRequirementException extends RuntimeException {

    public MissingRequirementException(String message) {
        super(message);
    }
}
