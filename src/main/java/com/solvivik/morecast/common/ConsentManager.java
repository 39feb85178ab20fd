/*
 * Keeps one shared handle on the User Messaging Platform consent state. requestConsent refreshes
 * that state and then loads and shows the consent form if the platform asks for it, reporting
 * through one listener. canRequestAds and isPrivacyOptionsRequired read the same
 * ConsentInformation, so they reflect the last completed update.
 */
package com.solvivik.morecast.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    /**
     * Created on the first getInstance call; the context given then fixes the ConsentInformation
     * for the life of the process, and later contexts are ignored.
     */
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentResultListener {
        void onConsentResult(FormError formError);
    }

    private static void forwardFormResult(ConsentResultListener listener, FormError formError) {
        listener.onConsentResult(formError);
    }

    private static void showConsentForm(Activity activity, ConsentResultListener listener) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> forwardFormResult(listener, formError)
        );
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * The listener is called once per request. If the update fails, it gets the update's error.
     * Otherwise the form step runs and the listener gets that step's error, or null when there was
     * none.
     */
    public void requestConsent(Activity activity, ConsentResultListener listener) {
        ConsentDebugSettings params = new ConsentDebugSettings.Builder(activity).build();
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(params)
                .build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                consentRequestParameters,
                () -> showConsentForm(activity, listener),
                formError -> forwardConsentResult(listener, formError)
        );
    }

    private static void forwardConsentResult(ConsentResultListener listener, FormError formError) {
        listener.onConsentResult(formError);
    }

    /**
     * Any status other than REQUIRED gives false, including the status before any update has
     * finished.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onDismissListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissListener);
    }
}
