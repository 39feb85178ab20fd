// Stand-in for the multipicker library's picker callback (com.kbeanie:multipicker, not on Maven Central).
package com.kbeanie.multipicker.api.callbacks;

public interface ImagePickerCallback {
    void onError(String message);
}
