package app.regex;

import Y3.e_2;

public interface RegexMatcher {
    /**
     * checkEOF decides the result when only a prefix of the input matches the pattern.
     */
    boolean matches(CharSequence charSequence, e_2 patternSource, boolean checkEOF);
}
