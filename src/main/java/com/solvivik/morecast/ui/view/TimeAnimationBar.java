package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Play/pause button, seek bar and time label of the radar animation. The time vector holds 30
 * steps per radar frame; while playing, every step is reported to the listener, which maps
 * step / 30 to the frame to draw. The animation loops until it is stopped.
 */
public class TimeAnimationBar extends LinearLayout {

    /** Steps per radar frame, as the radar screens build the time vector. */
    private static final int STEPS_PER_FRAME = 30;
    /** One radar frame per second. */
    private static final long STEP_MILLIS = 1000L / STEPS_PER_FRAME;

    public interface TimeAnimationBarListener {
        void onTimeAnimationStarted();

        void onTimeAnimationStopped();

        void onTimeFrameProgressChanged(int progress);
    }

    private final ImageView playPauseButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeAnimationBarListener listener;
    private Vector<Long> timeVector;
    private String radarLayerType;
    private boolean playing;
    private int progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || timeVector == null || timeVector.isEmpty()) {
                return;
            }
            progress++;
            if (progress >= timeVector.size()) {
                progress = 0;
            }
            showProgress(progress);
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    public TimeAnimationBar(Context context) {
        this(context, null);
    }

    public TimeAnimationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        playPauseButton = new ImageView(context);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPlayPause();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && timeVector != null && value < timeVector.size()) {
                    progress = value;
                    showProgress(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                stopTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setVisibility(INVISIBLE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTimeAnimationBarListener(TimeAnimationBarListener listener) {
        this.listener = listener;
    }

    /**
     * The times of the animation steps, oldest first; playing starts again from the first one.
     */
    public void setTimeVector(Vector<Long> timeVector) {
        this.timeVector = timeVector;
        progress = 0;
        seekBar.setMax(Math.max(0, timeVector.size() - 1));
        seekBar.setProgress(0);
    }

    /**
     * Marks the measured part of the timeline; the steps after it are forecast.
     */
    public void setSeekbarFrames(int measuredFrames, int forecastFrames) {
        seekBar.setMax(Math.max(0, (measuredFrames + forecastFrames + 1) * STEPS_PER_FRAME - 1));
        seekBar.setSecondaryProgress(measuredFrames * STEPS_PER_FRAME);
    }

    public void setRadarLayerType(String radarLayerType) {
        this.radarLayerType = radarLayerType;
    }

    /**
     * Starts the animation when it is stopped, stops it when it runs.
     */
    public void doPlayPause() {
        if (playing) {
            stopTimer();
            return;
        }
        if (timeVector == null || timeVector.isEmpty()) {
            return;
        }
        playing = true;
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        timeText.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onTimeAnimationStarted();
        }
        showProgress(progress);
        handler.postDelayed(tick, STEP_MILLIS);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        if (playing) {
            playing = false;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            if (listener != null) {
                listener.onTimeAnimationStopped();
            }
        }
    }

    /**
     * Hides the time label shown over the bar while the animation plays.
     */
    public void hideOverlay() {
        timeText.setVisibility(INVISIBLE);
    }

    /**
     * The play button is disabled while radar frames are loading.
     */
    public void setPlayPauseStatus(boolean enabled) {
        playPauseButton.setEnabled(enabled);
        playPauseButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void updateBackgrounds() {
        setBackgroundColor(MyApplication.get().getBlack40());
    }

    private void showProgress(int step) {
        seekBar.setProgress(step);
        timeText.setText(formatTime(timeVector.get(step)));
        if (listener != null) {
            listener.onTimeFrameProgressChanged(step);
        }
    }

    /**
     * Forecast clouds run over days, so they show the weekday too.
     */
    private String formatTime(long millis) {
        String pattern = "model_rain".equals(radarLayerType) ? "EEE HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
