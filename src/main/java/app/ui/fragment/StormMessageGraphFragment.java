/*
 * Animates the storm message graph toward ticker values from the user session. Each resume resets
 * the current values to zero, takes randomized target values and their maximum, and after one
 * second grows every value each 16 ms until all reach their targets.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import session.UserSession;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.ui.view.graph.GraphStormTrackerMessage;

import java.util.ArrayList;
import java.util.List;

public class StormMessageGraphFragment extends Fragment {

    private GraphStormTrackerMessage graphView;
    private TickerModel ticker;
    private double maxValue;
    /**
     * Raw lists holding Double values; each read is cast back to Double.
     */
    private List targetValues = new ArrayList();
    private List currentValues = new ArrayList();

    public static StormMessageGraphFragment newInstance() {
        return new StormMessageGraphFragment();
    }

    @Override public void onResume() {
        super.onResume();

        ticker = UserSession.getInstance().getTickerModel();

        if (ticker != null) {
            // The length of getGraphValues sets how many current values start at zero and how many
            // targets are scanned for the maximum. getRandomizedData must therefore return at
            // least that many entries.
            int[] intData = ticker.getGraphValues();

            currentValues.clear();

            for (int i = 0; i < intData.length; i++) {
                currentValues.add((double) 0);
            }

            // The maximum target is passed with every step as the graph's scale. Starting from 0
            // means that if every target is negative, the scale stays 0.
            maxValue = 0;
            targetValues = ticker.getRandomizedData();

            for (int i = 0; i < intData.length; i++) {
                if ((Double) targetValues.get(i) > maxValue) {
                    maxValue = (Double) targetValues.get(i);
                }
            }

            final Handler handler = new Handler();
            graphView.requestLayout();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    graphView.invalidate();

                    boolean finishedSteps = animateStep();

                    if (!finishedSteps) {
                        handler.postDelayed(this, 16);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Each value below its target grows by a thirtieth of that target and is clamped to it, so a
     * positive target is reached in 30 steps; a target of 12 grows by 0.4 per step. A target at or
     * below its current value never moves. Returns true after a pass in which nothing grew.
     */
    public boolean animateStep() {
        boolean finishedSteps = true;

        for (int i = 0; i < targetValues.size(); i++) {

            if ((Double) targetValues.get(i) > (Double) currentValues.get(i)) {

                double increment = (Double) targetValues.get(i) / 30.0;

                currentValues.set(i, (Double) currentValues.get(i) + increment);

                if ((Double) currentValues.get(i) > (Double) targetValues.get(i)) {
                    currentValues.set(i, (Double) targetValues.get(i));
                }

                finishedSteps = false;
            }
        }

        this.graphView.setValues(currentValues, maxValue);
        return finishedSteps;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_storm_message_graph, container, false);
        ticker = UserSession.getInstance().getTickerModel();
        graphView = (GraphStormTrackerMessage) view.findViewById(R.id.graph);

        return view;
    }
}
