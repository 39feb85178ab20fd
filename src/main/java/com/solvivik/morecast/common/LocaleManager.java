/*
 * Answers language and country questions for the app. The language comes from the JVM default
 * locale. The country comes from the SIM, then the mobile network, then the default locale, via
 * getLocale, and the isCountry helpers compare that result against the uppercase constants while
 * ignoring case. getHereMapLanguage turns the two-letter language into a three-letter code, and
 * isTOSAgreeNeeded combines the Australia check with the stored terms-accepted flag.
 */
package com.solvivik.morecast.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solvivik.morecast.MyApplication;

import java.util.Locale;

public class LocaleManager {

	public static final String LANGUAGE_ENGLISH = "en";
	public static final String LANGUAGE_GERMAN = "de";

	public static final String COUNTRY_CODE_USA = "US";
	public static final String COUNTRY_CODE_CANADA = "CA";
    public static final String COUNTRY_CODE_AU = "AU";

    public static final String COUNTRY_CODE_GERMAN = "DE";
    public static final String COUNTRY_CODE_SWISS = "CH";
    public static final String COUNTRY_CODE_AUSTRIA = "AT";

	/**
	 * Each branch calls getLanguage again, so every comparison reads the current default locale.
	 * The four Norwegian tags nn, non, no and nob all map to "nor". Any language without a branch,
	 * such as "ja", is returned just as getLanguage gives it.
	 */
	public static String getHereMapLanguage() {
		if (getLanguage().equalsIgnoreCase("ar")) {
			return "ara";
		} else if (getLanguage().equalsIgnoreCase("zh")) {
			return "chi";
		} else if (getLanguage().equalsIgnoreCase("cs")) {
			return "cze";
		} else if (getLanguage().equalsIgnoreCase("da")) {
			return "dan";
		} else if (getLanguage().equalsIgnoreCase("nl")) {
			return "dut";
		} else if (getLanguage().equalsIgnoreCase("en")) {
			return "eng";
		} else if (getLanguage().equalsIgnoreCase("fi")) {
			return "fin";
		} else if (getLanguage().equalsIgnoreCase("fr")) {
			return "fre";
		} else if (getLanguage().equalsIgnoreCase("de")) {
			return "ger";
		} else if (getLanguage().equalsIgnoreCase("it")) {
			return "ita";
		} else if (getLanguage().equalsIgnoreCase("nn")) {
			return "nor";
		} else if (getLanguage().equalsIgnoreCase("non")) {
			return "nor";
		} else if (getLanguage().equalsIgnoreCase("no")) {
			return "nor";
		} else if (getLanguage().equalsIgnoreCase("nob")) {
			return "nor";
		} else if (getLanguage().equalsIgnoreCase("pl")) {
			return "pol";
		} else if (getLanguage().equalsIgnoreCase("pt")) {
			return "por";
		} else if (getLanguage().equalsIgnoreCase("ru")) {
			return "rus";
		} else if (getLanguage().equalsIgnoreCase("es")) {
			return "spa";
		} else if (getLanguage().equalsIgnoreCase("tr")) {
			return "tur";
		} else {
			return getLanguage();
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns a country code, not a full locale. Telephony results are lowercase, e.g. "us", while
	 * the default-locale fallback is uppercase, e.g. "US", so callers must compare ignoring case,
	 * as isCountry does.
	 */
	public static String getLocale(Context context) {
		String countryCode = getUserCountryWithTelephonyManager(context);
		Utils.log("LocaleManager.getUserCountryWithTelephonyManager: " + countryCode);
		if (countryCode == null) {
			countryCode = Locale.getDefault().getCountry();
			Utils.log("LocaleManager.Locale.getDefault().getCountry(): " + countryCode);
		}
		return countryCode;
	}

	/**
	 * Retrieve the country based on the device Telephone Manager
	 */
	public static String getUserCountryWithTelephonyManager(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			// Only an exactly two-letter code is accepted; a null or other-length value falls
			// through to the network check.
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry.toLowerCase(Locale.US);
			} else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country
																				// code is
																				// available
					return networkCountry.toLowerCase(Locale.US);
				}
			}
		} catch (Exception e) {
			// Any failure, including a null TelephonyManager, is logged and the method returns
			// null, which makes getLocale fall back to the default locale.
			Utils.logException(e);
		}
		return null;
	}

	public static boolean isCountry(Context context, String countryCode) {
		String locale = getLocale(context);
		// The comparison ignores case, so the lowercase "ca" from a SIM matches
		// COUNTRY_CODE_CANADA.
		if (locale != null && locale.equalsIgnoreCase(countryCode)) {
			return true;
		}
		return false;
	}
	
	public static boolean isCountryUSA(Context context) {
        return isCountry(context, COUNTRY_CODE_USA);
	}
	
	public static boolean isCountryCanada(Context context) {
        return isCountry(context, COUNTRY_CODE_CANADA);
	}

    public static boolean isCountryAustralia(Context context) {
        return isCountry(context, COUNTRY_CODE_AU);
    }

    public static boolean isDACHRegion(String countryCode) {
        // equalsIgnoreCase is called on the constants, so a null countryCode yields false rather
        // than throwing.
        return COUNTRY_CODE_AUSTRIA.equalsIgnoreCase(countryCode) || COUNTRY_CODE_GERMAN.equalsIgnoreCase(countryCode) || COUNTRY_CODE_SWISS.equalsIgnoreCase(countryCode);
    }

	public static boolean isTOSAgreeNeeded(Context context) {
        // True only for an Australian country while the stored acceptance flag is false; once the
        // terms are accepted, or outside Australia, no agreement is asked.
        return isCountryAustralia(context) && MyApplication.get().getIsTosAccepted() == false;
	}

	public static boolean isLanguageEnglish() {
		return getLanguage().equalsIgnoreCase(LANGUAGE_ENGLISH);
	}

	public static boolean isLanguageGerman() {
		return getLanguage().equalsIgnoreCase(LANGUAGE_GERMAN);
	}

}
