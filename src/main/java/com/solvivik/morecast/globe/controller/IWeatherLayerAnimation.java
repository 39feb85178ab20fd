/*
 * Declares play, pause and rewind controls for the active weather layer's animation, plus reading
 * and setting its progress.
 */
package com.solvivik.morecast.globe.controller;

public interface IWeatherLayerAnimation {

    void playActiveLayer();
    void pauseActiveLayer();
    void rewindActiveLayer();
    void setAnimationProgress(float progress0to1);
    float getAnimationProgress();
}
