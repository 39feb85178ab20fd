package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.TickerModel;
import com.solvivik.morecast.ui.view.graph.GraphStormTrackerMessage;

import java.util.ArrayList;
import java.util.List;

public class StormTrackerGraphMessageFragment extends Fragment {
    
    private GraphStormTrackerMessage graphView;
    private List<Double> currentPoints;
    private List<Double> targetPoints;
    private TickerModel tickerModel;
    private double maxValue;

    public static StormTrackerGraphMessageFragment newInstance() {
        StormTrackerGraphMessageFragment fragment = new StormTrackerGraphMessageFragment();
        return fragment;
    }

    public StormTrackerGraphMessageFragment() {
        targetPoints = new ArrayList<>();
        currentPoints = new ArrayList<>();
    }

    /**
     * Animates point locations to the target locations.
     *
     * @return True when every path has reached it's destination. Otherwise, it will return false until all points have finished being drawn.
     */
    public boolean areAllPointsMoved() {
        boolean allMoved = true;

        // Go through each point, setting it's currentPoint to increase it's progress relative to it's desired target point.
        for (int i = 0; i < targetPoints.size(); i++) {
            // Each point rises by one thirtieth of its target per step, so all points arrive after
            // about 30 steps; points at or below zero never move.
            if (targetPoints.get(i) > currentPoints.get(i)) {
                // Divide by 30 so animation has same speed independent of value amount
                currentPoints.set(i, currentPoints.get(i) + (targetPoints.get(i) / 30));

                // We have overshot the target point, set it's point to it's target point.
                if (currentPoints.get(i) > targetPoints.get(i)) {
                    currentPoints.set(i, targetPoints.get(i));
                }

                allMoved = false;
            }
        }

        graphView.setData(currentPoints, maxValue);

        return allMoved;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stormtracker_graph_message, container, false);

        tickerModel = DataProvider.get().getStormTrackerModel();
        graphView = (GraphStormTrackerMessage) rootView.findViewById(R.id.vwAdvancedGraphStormTracker);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        tickerModel = DataProvider.get().getStormTrackerModel();

        // Without a storm tracker model nothing is animated and the graph keeps its previous
        // state.
        if (tickerModel != null) {
            int[] graphValues = tickerModel.getGraphValues();

            currentPoints.clear();
            // One zero start point per graph value, so every redraw begins from an empty graph.
            for (int i = 0; i < graphValues.length; i++) {
                currentPoints.add(0.0);
            }

            maxValue = 0;
            // The loops assume getRandomizedData has at least as many entries as getGraphValues.
            targetPoints = tickerModel.getRandomizedData();

            // maxValue is the largest target, used by the view for scaling; with all targets at or
            // below zero it stays 0.
            for (int i = 0; i < graphValues.length; i++) {
                if (targetPoints.get(i) > maxValue) {
                    maxValue = targetPoints.get(i);
                }
            }

            final Handler handler = new Handler();
            graphView.requestLayout();

            // 1 SECOND DELAY AFTER START
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    graphView.invalidate();

                    if (!areAllPointsMoved()) {
                        handler.postDelayed(this, 16);
                    }
                }
            }, 1000);
        }
    }
}
