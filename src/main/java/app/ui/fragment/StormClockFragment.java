/*
 * Animates a storm clock arc. The minutes argument becomes a sweep of six degrees per minute, and
 * each resume restarts the arc from zero. It first waits one second, then steps every 16 ms until
 * advanceClock reports the sweep reached. The storm type argument picks the rain icon or the
 * lightning icon.
 */
package app.ui.fragment;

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

public class StormClockFragment extends Fragment {

    private StormTrackerMessageClock clockView;
    /**
     * Degrees drawn so far; reset to 0 on each resume.
     */
    private int currentAngle;
    private int color;
    private int sweepAngle;
    private String stormType;

    /**
     * The percent parameter is stored under "minutes" and read back as minutes in onCreateView.
     */
    public static StormClockFragment newInstance(int percent, String stormType) {

        StormClockFragment fragment = new StormClockFragment();

        Bundle extras = new Bundle();
        extras.putInt("minutes", percent);
        extras.putString("stormType", stormType);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override public void onResume() {
        super.onResume();

        // reset ui state
        currentAngle = 0;

        final Handler handler = new Handler();
        clockView.requestLayout();

        // The runnable reposts itself while advanceClock returns false, giving roughly one step
        // per frame.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clockView.invalidate();
                // set the next value
                boolean finishedSteps = advanceClock();

                if (!finishedSteps) {
                    handler.postDelayed(this, 16);
                }
            }
        }, 1000);
    }

    /**
     * Returns true only on a call made after the angle has reached the sweep, and that call still
     * sets the progress. A sweep of 0 finishes on the first call.
     */
    public boolean advanceClock() {
        boolean finishedSteps = false;
        if (this.currentAngle < this.sweepAngle) {
            // Grows by a thirtieth of the sweep per step (at least 1 degree), e.g. 180 gives 6
            // degrees per step; integer division can leave the last step past the sweep.
            this.currentAngle += Math.max(1, this.sweepAngle / 30);
        } else {
            // done
            finishedSteps = true;
        }
        this.clockView.setProgress(this.currentAngle, color);
        return finishedSteps;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_storm_clock, container, false);

        if (this.getActivity() != null && !this.getArguments().isEmpty()) {
            if (this.getArguments().containsKey("minutes")) {
                int minutes = this.getArguments().getInt("minutes");

                // For example, 45 minutes gives 270 degrees, which is below 360 and takes the
                // first color; 60 minutes or more gives 360 or above and the second color.
                sweepAngle = minutes * 6;

                if (sweepAngle < 360) {
                    color = Color.parseColor("#ffb400");
                } else {
                    color = Color.parseColor("#41aae4");
                }
            }

            if (this.getArguments().containsKey("stormType")) {
                stormType = this.getArguments().getString("stormType");
            }
        }

        ImageView icon = (ImageView) view.findViewById(R.id.storm_icon);
        // Any type other than exactly "rain" shows the lightning icon.
        if (stormType.equals("rain")) {
            icon.setImageResource(R.drawable.stormtracker_rain);
        } else {
            icon.setImageResource(R.drawable.stormtracker_lightning);
        }

        clockView = (StormTrackerMessageClock) view.findViewById(R.id.storm_clock);

        return view;
    }
}
