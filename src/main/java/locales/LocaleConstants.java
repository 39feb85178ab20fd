/*
 * Holds the US locale as a shared constant, which is implicitly public static final as an
 * interface field.
 */
package locales;

import java.util.Locale;

public interface LocaleConstants {
    Locale US_LOCALE = Locale.US;
}
