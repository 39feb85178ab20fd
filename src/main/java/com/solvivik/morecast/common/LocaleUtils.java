/*
 * Reads the default locale's language and works out the user's country. The SIM country comes
 * first, then the registered network's country, then the default locale's. The country feeds
 * isCountry, which compares ignoring case, and shouldUseDefaultCountry also needs the application
 * not to have default-country behaviour turned off.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solvivik.morecast.MyApplication;

import java.util.Locale;

public abstract class LocaleUtils {

    /**
     * getLanguage2 is read again for every check, and each check returns early on a
     * case-insensitive match. "nn" is one of the codes caught, and a language caught by none is
     * returned unchanged.
     */
    public static String getSupportedLanguage() {
        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("nn")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        if (getLanguage2().equalsIgnoreCase("")) {
            return "";
        }

        return getLanguage2();
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
	
    /**
     * Telephony codes come back lowercase while Locale.getCountry gives uppercase, for example
     * "at" against "AT", so results must be compared ignoring case, as isCountry does. The locale
     * is consulted only when telephony gives null.
     */
    public static String getCountry2(Context context) {
		String countryCode = getTelephonyCountry(context);
		
		CommonUtils.logDebug("LocaleManager.getUserCountryWithTelephonyManager: " + countryCode);
		
		if (countryCode == null) {
			countryCode = Locale.getDefault().getCountry();
			CommonUtils.logDebug("LocaleManager.Locale.getDefault().getCountry(): " + countryCode);
		}
		
		return countryCode;
	}
	
	/**
	 * Returns a code only when it is exactly two characters long, lowercased with Locale.US so the
	 * result does not depend on the device language. The SIM country wins, and the network country
	 * is tried only on phones that are not CDMA. Any exception, such as a null service, is logged
	 * and gives null, as does finding no two-letter code.
	 */
	public static String getTelephonyCountry(Context context) {
		
		String countryCode = null;
		
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// get counyry/network from SIM if present
			// Returns the ISO country code equivalent for the SIM provider's country code. Return Value: the ISO country code equivalent for the SIM provider's country code
	        countryCode = telephonyManager.getSimCountryIso();
			
	        // ISO-3166-1 alpha-2 country code equivalent. -> 2 chars
	        if (countryCode != null && countryCode.length() == 2 ) return countryCode.toLowerCase(Locale.US);
	        
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
				// Returns the ISO country code equivalent of the current registered operator's MCC (Mobile Country Code). Return Value: the ISO country code equivalent of the current registered operator's MCC (Mobile Country Code)
				countryCode = telephonyManager.getNetworkCountryIso();
				
				// ISO-3166-1 alpha-2 country code equivalent. -> 2 chars
				if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase(Locale.US);
			}
		} catch (Exception exception) {
			CommonUtils.logThrowable(exception);
		}
		return null;
	}
    
	public static boolean isCountry(Context context, String countryCode) {
		String currentCountry = getCountry2(context);
		// A null country from getCountry2 gives false instead of throwing.
		return (currentCountry != null && currentCountry.equalsIgnoreCase(countryCode));
	}
        
    public static boolean isDefaultCountry(Context context) {
        return isCountry(context, "");
    }
    
    public static boolean isExcludedLanguage(String countryCode) {
		return "".equalsIgnoreCase(countryCode) || "".equalsIgnoreCase(countryCode) || "".equalsIgnoreCase(countryCode);
	}
	
	/**
	 * Both conditions must hold. isDefaultCountry is evaluated first, so the application instance
	 * is consulted only when the country matches.
	 */
	public static boolean shouldUseDefaultCountry(Context context) {
		return isDefaultCountry(context) && !MyApplication.getInstance().isDefaultCountryDisabled();
	}
}
