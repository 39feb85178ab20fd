package com.zalnenor.android;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Displays an interstitial ad to the user.
 */
public interface InterstitialAdPresenter {

  /**
   * Shows the interstitial ad to the user.
   *
   * @param context the interstitial's current {@link Context}
   * @param cb      the listener to be notified about the playback state
   */
  default void show(@NonNull final Context context, @NonNull final InterstitialAdPlaybackListener cb) {
    // Defaults to logging off, so implementers only need to provide the three-argument version.
    show(context, cb, false);
  }

  /**
   * Shows the interstitial ad to the user.
   *
   * @param context         the interstitial's current {@link Context}
   * @param cb              the listener to be notified about the playback state
   * @param enableLogging  true, if logging should and can be enabled
   */
  void show(@NonNull final Context context, @NonNull final InterstitialAdPlaybackListener cb, final boolean enableLogging);

}
