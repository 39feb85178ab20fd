package app.sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Singleton that reports the SDK extension version, or 0 below API 30.
 */
public final class SdkExtensionVersion {
    public static final SdkExtensionVersion INSTANCE = new SdkExtensionVersion();

    private SdkExtensionVersion() {
    }

    // Kept in its own class so SdkExtensions is only touched on API 30 and above.
    private static final class ExtensionVersionHolder {
        public static final ExtensionVersionHolder INSTANCE = new ExtensionVersionHolder();

        private ExtensionVersionHolder() {
        }

        public final int getExtensionVersion() {
            // Reads the extension version of the AdServices SDK.
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
        }
    }

    public final int getSdkExtensionVersion() {
        // The API check must stay before the holder is touched so older devices never reach
        // SdkExtensions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? ExtensionVersionHolder.INSTANCE.getExtensionVersion() : 0;
    }
}
