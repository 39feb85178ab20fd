// Stand-in for Facebook Account Kit (discontinued, never on Maven Central): the app never signs in through it, so there is no session to end.
package com.facebook.accountkit;

public final class AccountKit {

    private AccountKit() {
    }

    public static void logOut() {
        // no Account Kit session exists in this build
    }
}
