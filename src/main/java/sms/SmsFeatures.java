package sms;

import features.ApiFeature;

/**
 * Features this API may need; each pairs a name with a minimum feature version.
 */
public abstract class SmsFeatures
{
    public static final ApiFeature AUTOFILL_FEATURE;
    public static final ApiFeature BROWSER_FEATURE;
    public static final ApiFeature RETRIEVE_FEATURE;
    public static final ApiFeature[] FEATURES;
    public static final ApiFeature USER_CONSENT_FEATURE;

    static {
        AUTOFILL_FEATURE = new ApiFeature("sms_code_autofill", 2L);
        BROWSER_FEATURE = new ApiFeature("sms_code_browser", 2L);
        RETRIEVE_FEATURE = new ApiFeature("sms_retrieve", 1L);
        USER_CONSENT_FEATURE = new ApiFeature("user_consent", 3L);
        // The full list is what the client reports as its features, so a new feature must also be
        // added here.
        FEATURES = new ApiFeature[] { SmsFeatures.AUTOFILL_FEATURE, SmsFeatures.BROWSER_FEATURE, SmsFeatures.RETRIEVE_FEATURE, SmsFeatures.USER_CONSENT_FEATURE };
    }
}
