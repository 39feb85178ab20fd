// Stand-in for the Facebook SDK's CallbackManager (facebook-core): holds the callback LoginManager reports to.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    /** Set by LoginManager.registerCallback. */
    public FacebookCallback<?> callback;

    private CallbackManager() {
    }

    /** No Facebook activity is ever started in this build, so no result belongs to this manager. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
