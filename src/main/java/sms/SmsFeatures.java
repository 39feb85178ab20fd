/*
 * Feature descriptors, each a name plus a version, for the SMS retriever API. FEATURES lists all
 * four and is what SmsRetrieverApiClient.getApiFeatures returns, while startRetrieval requires
 * only RETRIEVE_FEATURE.
 */
package sms;

import com.google.android.gms.common.Feature;

public abstract class SmsFeatures
{
    public static final Feature AUTOFILL_FEATURE;
    public static final Feature BROWSER_FEATURE;
    public static final Feature RETRIEVE_FEATURE;
    public static final Feature[] FEATURES;
    public static final Feature USER_CONSENT_FEATURE;

    static {
        AUTOFILL_FEATURE = new Feature("sms_code_autofill", 2L);
        BROWSER_FEATURE = new Feature("sms_code_browser", 2L);
        RETRIEVE_FEATURE = new Feature("sms_retrieve", 1L);
        USER_CONSENT_FEATURE = new Feature("user_consent", 3L);
        FEATURES = new Feature[] { SmsFeatures.AUTOFILL_FEATURE, SmsFeatures.BROWSER_FEATURE, SmsFeatures.RETRIEVE_FEATURE, SmsFeatures.USER_CONSENT_FEATURE };
    }
}
