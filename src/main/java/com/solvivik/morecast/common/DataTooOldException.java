/*
 * Unchecked exception, a NullPointerException subtype, that logs its detail message under its
 * class name when constructed.
 */
package com.solvivik.morecast.common;

public class DataTooOldException extends NullPointerException {

    public DataTooOldException(String detailMessage) {
        super();
        CommonUtils.logInfo(DataTooOldException.class.getSimpleName(), "set: " + detailMessage);
    }

}
