/*
 * Image picker for an activity. pickImage returns the path from pick(), or null when picking
 * fails; the failure message then goes to the callback if one is set.
 */
package picker;

import android.app.Activity;

import com.kbeanie.multipicker.api.exceptions.PickerException;

import com.kbeanie.multipicker.core.ImagePickerImpl;

public class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Activity activity) {
        // 4222 is the request code of this picker
        super(activity, 4222);
    }

    public String pickImage() {
        String path = null;
        try {
            path = pick();

        } catch (PickerException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }

        return path;

    }

}
