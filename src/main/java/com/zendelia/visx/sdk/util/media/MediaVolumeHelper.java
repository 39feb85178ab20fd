package com.zendelia.visx.sdk.util.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;

/**
 * Helper class to monitor and find the device media volume level.
 */
public class MediaVolumeHelper {

    /**
     * Find the device Volume level on a scale of 0-100.
     *
     * @param activityContext The activity context
     * @param visxAdsdkManager   The ad sdk manager
     * @return 0-100 Where Zero is OFF, returns -1 if volume is not accessible.
     */
    public static double getDeviceVolume(Context activityContext, VisxAdSDKManager visxAdsdkManager) {
        // Stays -1 only if the AudioManager calls throw.
        double volumeLevel = -1;
        try {
            AudioManager audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
            double actualVolume = (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: a stream volume of 7 out of a max of 15 gives about 46.7. A max of 0 throws
            // nothing here; the floating-point division yields NaN or Infinity instead of -1.
            volumeLevel = (actualVolume / (float) maxVolume) * 100;
        } catch (Exception e) {
            VISXLog.log(LogType.REMOTE_LOGGING, "MediaVolumeHelper",
                    "AudioManagerFailed : " + Log.getStackTraceString(e), VisxLogLevel.NOTICE,
                    "getDeviceVolume", visxAdsdkManager);
        }
        return volumeLevel;
    }

    /**
     * Forwards every change reported for the URI it is registered on, so onVolumeChange can fire
     * even when the volume has not changed.
     */
    public static class SettingsContentObserver extends ContentObserver {

        public MediaChangeCallback callback;
        /**
         * Constructor.
         *
         * @param handler The thread manager callback
         * @param callback The volume change callback
         */
        public SettingsContentObserver(Handler handler, MediaChangeCallback callback) {
            super(handler);
            this.callback = callback;
        }

        /**
         * Inherited method from ContentObserver. Forwards every observed change to the callback.
         *
         * @param selfChange true if the change was caused by this observer's own update.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs after super.onChange, on the thread of the Handler passed to the constructor.
            callback.onVolumeChange();
        }
    }

    public interface MediaChangeCallback {
        /**
         * Call back to indicate the media settings have changed.
         */
        void onVolumeChange();
    }
}
