// Stand-in for the vendored map renderer's licence manager (com.renvinor), which the first commit does not hold. There
// is no licence server and no key: it decrypts nothing and refuses every licence, so no manager is ever installed and
// it has no properties.
package com.renvinor.license;

public class LicenseManager {
    private static LicenseManager instance;

    public static LicenseManager getInstance() {
        return instance;
    }

    public static void setInstance(LicenseManager licenseManager) {
        instance = licenseManager;
    }

    /** Holds no key: the data is handed on as given. */
    public static String decryptLicense(String licenseData) {
        return licenseData;
    }

    /** Refuses every licence. */
    public boolean load(String license, String verificationKey) {
        return false;
    }

    public String getProperty(String name) {
        return null;
    }

    public void clear() {
    }

    public void setWatermark(Watermark watermark) {
    }

    public void addWatermark(Watermark watermark) {
    }
}
