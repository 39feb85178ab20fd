// Stand-in for the multipicker library's PickerException (com.kbeanie:multipicker, not on Maven Central).
package com.kbeanie.multipicker.api.exceptions;

public class PickerException extends Exception {
    public PickerException(String message) {
        super(message);
    }
}
