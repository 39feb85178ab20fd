package com.solvivik.morecast.common;

import W2.c_2;
import W2.d_2;
import W2.e_2;
import W2.f_2;

import android.app.Activity;
import android.content.Context;

public class ConsentManager {
    private static ConsentManager instance;
    private final c_2 consentInformation;

    private ConsentManager(Context context) {
        consentInformation = f_2.a(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentResultListener {
        void onConsentResult(e_2 formError);
    }

    private static void forwardFormResult(ConsentResultListener listener, e_2 formError) {
        listener.onConsentResult(formError);
    }

    private static void showConsentForm(Activity activity, ConsentResultListener listener) {
        f_2.b(
                activity,
                formError -> forwardFormResult(listener, formError)
        );
    }

    public boolean canRequestAds() {
        return consentInformation.c();
    }

    public void requestConsent(Activity activity, ConsentResultListener listener) {
        W2.a_2 params = new W2.a_2.a_3(activity).a();
        d_2 consentRequestParameters = new d_2.a_2()
                .b(params)
                .a();

        consentInformation.a(
                activity,
                consentRequestParameters,
                () -> showConsentForm(activity, listener),
                formError -> forwardConsentResult(listener, formError)
        );
    }

    private static void forwardConsentResult(ConsentResultListener listener, e_2 formError) {
        listener.onConsentResult(formError);
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.b() == c_2.c_3.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, W2.b_2.a_2 onDismissListener) {
        f_2.c(activity, onDismissListener);
    }
}
