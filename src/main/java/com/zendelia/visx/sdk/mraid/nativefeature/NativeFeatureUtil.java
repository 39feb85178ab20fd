package com.zendelia.visx.sdk.mraid.nativefeature;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Utility class which consists of methods which are used by Native Feature classes to get extra functionality.
 */
public class NativeFeatureUtil {

    /**
     * Map containing current device native features and their support in it.
     */
    public static HashMap<String, Boolean> getSupportedFeatures(Context context) {
        // Keys are the MRAID feature names; each value is computed fresh on every call, so
        // permission changes show up next time.
        HashMap<String, Boolean> features = new HashMap<>();
        // SMS support is inferred from telephony hardware; a device without it reports false.
        boolean sms = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
        features.put("sms", sms);

        boolean tel = true;
        features.put("tel", tel);

        boolean calendar = true;
        features.put("calendar", calendar);

        // True only while WRITE_EXTERNAL_STORAGE is granted; StorePictureHandler refuses to start
        // when this is false.
        boolean storePicture = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        features.put("storePicture", storePicture);

        boolean inlineVideo = true;
        features.put("inlineVideo", inlineVideo);

        boolean location = true;
        features.put("location", location);

        return features;
    }
}
