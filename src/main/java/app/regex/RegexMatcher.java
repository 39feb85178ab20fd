/*
 * Contract for testing characters against a phone-number description's pattern, with a flag for
 * prefix-only matches.
 */
package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

public interface RegexMatcher {
    boolean matches(CharSequence charSequence, PhoneNumberDesc patternSource, boolean checkEOF);
}
