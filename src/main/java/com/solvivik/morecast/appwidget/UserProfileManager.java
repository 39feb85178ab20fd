/*
 * Fetches the user profile synchronously on a background thread and stores it in the application
 * object, so that callers on several threads share one network load. Entry is gated by a flag
 * guarded by the instance monitor: the first caller sets it and runs the blocking request, and
 * later callers wait on the monitor and return once a profile is stored. Either outcome clears the
 * flag and wakes all waiters.
 */
package com.solvivik.morecast.appwidget;

import android.os.Looper;

import com.android.volley.toolbox.RequestFuture;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetUserProfile;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UserProfileManager {
    private static UserProfileManager mInstance = null;
    private static final String TAG = "UserProfileManager";
    private boolean loadUserProfileInProgress = false;

    public static UserProfileManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserProfileManager();
        }
        return mInstance;
    }

    public void getUserProfile() {
        Utils.log(TAG, "getUserProfile");
        // The load below blocks for up to 15 seconds on a Volley future, so a call from the main
        // thread is refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getUserProfile must not be called on the main thread");
        }

        // Make sure it's not currently in the middle of loading
        synchronized (this) {
            // This is a loop rather than a single wait because after a failed load the flag is
            // cleared with no profile stored, and a woken thread then falls through and starts its
            // own load.
            while (loadUserProfileInProgress) {
                try {
                    wait();
                } catch (InterruptedException e) { }
            }
            if (MyApplication.get().getUserProfile() != null) return;

            loadUserProfileInProgress = true;
        }

        // Start loading
        UserProfileModel userProfile = loadUserProfile();

        // The request runs outside the lock, so waiting threads sit in wait() rather than blocking
        // on the monitor. On failure the flag is reset and the waiters are woken before the
        // exception leaves.
        if (userProfile == null) {
            synchronized (this) {
                loadUserProfileInProgress = false;
                notifyAll();
                throw new IllegalStateException("userProfile couldn't be loaded");
            }
        }

        synchronized (this) {
            MyApplication.get().setUserProfile(userProfile);
            loadUserProfileInProgress = false;
            notifyAll();
        }
    }

    /**
     * One RequestFuture serves as both the success and the error listener, so a Volley error comes
     * out of get as an ExecutionException. A timeout, an interruption, an error or a null response
     * all yield null.
     */
    private UserProfileModel loadUserProfile() {
        Utils.log(TAG, "loadUserProfile");
        try {
            RequestFuture<UserProfileModel> future = RequestFuture.newFuture();
            GetUserProfile req = new GetUserProfile(future, future);
            req.useWidgetRetryPolicy();
            MyApplication.get().getTempRequestQueue().add(req);
            UserProfileModel response = future.get(15, TimeUnit.SECONDS); // Blocks for at most 15 seconds.
            if (response != null) {
                return response;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        Utils.log(TAG, "userProfile couldn't be loaded");
        return null;
    }

}
