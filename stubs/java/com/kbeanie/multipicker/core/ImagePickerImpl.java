// Stand-in for the multipicker library's image picker (com.kbeanie:multipicker, not on Maven Central): opens the system picker.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.exceptions.PickerException;

public abstract class ImagePickerImpl {

    private final Activity activity;
    private final int requestCode;
    protected ImagePickerCallback callback;

    public ImagePickerImpl(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Opens the system image picker; the picked image comes back in the activity's onActivityResult
     * under the request code, so there is no path yet (null).
     */
    protected String pick() throws PickerException {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new PickerException(e.getMessage());
        }
        return null;
    }
}
