package com.solvivik.morecast.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.view.StormTrackerMessageClock;

public class StormTrackerClockMessageFragment extends Fragment {

    private int currentAngle;
    private int sweepAngle;
    private String stormType;
    private int clockColor;
    private StormTrackerMessageClock clockView;

    public static StormTrackerClockMessageFragment newInstance(int minuteWarning, String type) {
        StormTrackerClockMessageFragment fragment = new StormTrackerClockMessageFragment();
        Bundle data = new Bundle();

        data.putInt("minutes", minuteWarning);
        data.putString("stormType", type);
        fragment.setArguments(data);

        return fragment;
    }

    /**
     * Method used to animate the clock until it has finished.
     *
     * @return True if the clock has finished being drawn, otherwise false.
     */
    public boolean isAnimationFinished() {
        // Each call advances one step and redraws; returns true once the fill has reached the
        // sweep. With 10 minutes the sweep is 60 degrees and each step adds 2.
        boolean finished = true;
        // The last step can overshoot the sweep because it is not clamped; with a sweep under 30,
        // each step adds 1.
        if (currentAngle < sweepAngle) {
            finished = false;
            // divide by 30 so the animation takes the same number of steps for every value
            currentAngle += Math.max(1, sweepAngle / 30);
        }

        clockView.setClockFill(currentAngle, clockColor);

        return finished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stormtracker_clock_message, container, false);

        if (getActivity() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("minutes")) {
                int minutes = getArguments().getInt("minutes");
                // One minute is 6 degrees, so 60 minutes fill the full 360.
                sweepAngle = minutes * 6; // Multiple by 6 degrees, as it takes 60 minutes to fill up 360 degrees of clock

                // change color if clock fill reaches 60 minutes
                if (sweepAngle < 360) {
                    clockColor = Color.parseColor("#ffb400");
                } else {
                    clockColor = Color.parseColor("#41aae4");
                }
            }

            if (getArguments().containsKey("stormType")) {
                stormType = getArguments().getString("stormType");
            }
        }

        ImageView clockImage = (ImageView) rootView.findViewById(R.id.clockImage);
        // stormType stays null when the argument is missing, and then this call throws.
        if (stormType.equals("rain")) {
            clockImage.setImageResource(R.drawable.stormtracker_clock);
        } else {
            clockImage.setImageResource(R.drawable.stormtracker_clock_snow);
        }

        clockView = (StormTrackerMessageClock) rootView.findViewById(R.id.stormTrackerClock);

        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume so the clock animates again from empty after returning to the
        // screen.
        currentAngle = 0;
        final Handler handler = new Handler();

        clockView.requestLayout();

        // 1 SECOND DELAY AFTER START
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clockView.invalidate();

                if (!isAnimationFinished()) {
                    // Roughly one frame at 60 fps; the loop stops when the animation reports
                    // finished.
                    handler.postDelayed(this, 16);
                }
            }
        }, 1000);
    }
    
}
