/*
 * Implements RegexMatcher by taking the national number pattern from a PhoneNumberDesc, compiling
 * it through a PatternCache of up to 100 entries, and testing the input. An empty pattern never
 * matches. Otherwise the input must match from its start, and checkEOF decides the result when
 * only a prefix matches.
 */
package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CachingRegexMatcher implements RegexMatcher {
    private final PatternCache patternCache = new PatternCache(100);

    private CachingRegexMatcher() {
    }

    public static RegexMatcher create() {
        return new CachingRegexMatcher();
    }

    /**
     * Example: pattern "\d{3}" on "1234" passes lookingAt but fails matches, so checkEOF decides
     * the result. On "12" lookingAt fails and the result is false.
     */
    private static boolean matchPattern(CharSequence charSequence, Pattern pattern, boolean checkEOF) {
        Matcher matcher = pattern.matcher(charSequence);
        if (!matcher.lookingAt()) {
            return false;
        }
        if (matcher.matches()) {
            return true;
        }
        return checkEOF;
    }

    @Override
    public boolean matches(CharSequence charSequence, PhoneNumberDesc patternSource, boolean checkEOF) {
        String regex = patternSource.getNationalNumberPattern();
        if (regex.length() == 0) {
            return false;
        }
        return matchPattern(charSequence, this.patternCache.getPattern(regex), checkEOF);
    }
}
