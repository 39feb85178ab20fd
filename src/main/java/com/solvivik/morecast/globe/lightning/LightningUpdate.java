package com.solvivik.morecast.globe.lightning;

import android.os.Handler;
import android.os.Looper;

import com.ixlavan.maply.GlobeController;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.globe.atmosphere.GlobeAtmosphere;
import com.solvivik.morecast.globe.menu.GlobeSeekbar;
import com.solvivik.morecast.model.base.LocationModel;

import java.util.Date;

/**
 * Plays the loaded lightnings: a playback time runs through the data's time range in
 * PLAYBACK_DURATION_MS and starts over; on every step the lightnings between the previous and the
 * current playback time are added, the shaders get the present time, and the timeline shows the
 * playback time. The owner sets sbTimeline and atmosphere before start().
 */
public class LightningUpdate {

    private static final long STEP_INTERVAL_MS = 50;
    private static final long PLAYBACK_DURATION_MS = 20000;

    public GlobeSeekbar sbTimeline;
    public GlobeAtmosphere atmosphere;

    private final LightningAnimation lightningAnimation;
    private final LocationModel locationModel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long playbackTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (running) {
                update();
                handler.postDelayed(this, STEP_INTERVAL_MS);
            }
        }
    };

    /**
     * The lightnings go to the controller the animation was made with.
     */
    public LightningUpdate(LightningAnimation lightningAnimation, GlobeController controller, LocationModel locationModel) {
        this.lightningAnimation = lightningAnimation;
        this.locationModel = locationModel;
    }

    /**
     * Goes on from where stop() left it (from the start the first time).
     */
    public void start() {
        if (running || lightningAnimation.getAnimationStartDate() == null || lightningAnimation.getAnimationEndDate() == null) {
            return;
        }
        running = true;
        handler.post(step);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    private void update() {
        long start = lightningAnimation.getAnimationStartDate().getTime();
        long end = lightningAnimation.getAnimationEndDate().getTime();
        long previous = playbackTime;
        if (playbackTime < start || playbackTime >= end) {
            // (re)start: an empty interval clears what is shown
            playbackTime = start;
            previous = start;
        } else {
            playbackTime = Math.min(end, playbackTime + Math.max(1, (end - start) * STEP_INTERVAL_MS / PLAYBACK_DURATION_MS));
        }
        lightningAnimation.updateAnimation(new Date(previous), new Date(playbackTime));
        lightningAnimation.updateShaders();

        if (sbTimeline != null && end > start) {
            sbTimeline.setProgress((int) (sbTimeline.getMax() * (playbackTime - start) / (end - start)));
            if (locationModel != null) {
                sbTimeline.setText(FormatUtils.get().getLocalTimeWith12Minutes(playbackTime, locationModel.getUtcOffsetSeconds()));
            }
        }
        if (atmosphere != null) {
            atmosphere.update(new Date(playbackTime));
        }
    }
}
