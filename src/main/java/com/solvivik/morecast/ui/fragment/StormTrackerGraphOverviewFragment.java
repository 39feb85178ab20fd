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
import com.solvivik.morecast.ui.view.graph.GraphStormTrackerOverview;

import java.util.ArrayList;
import java.util.List;

public class StormTrackerGraphOverviewFragment extends Fragment {

    private GraphStormTrackerOverview graphView;
    private TickerModel stormTrackerModel;
    private List<Double> randomizedPoints = new ArrayList<>();
    private List<Double> currentPoints = new ArrayList<>();

    /**
     * Creates a new instance of the {@link StormTrackerGraphOverviewFragment}
     *
     * @return an instance of this fragment
     */
    public static StormTrackerGraphOverviewFragment newInstance() {
        return new StormTrackerGraphOverviewFragment();
    }

    /**
     * Checks if all the points have been moved to the randomized position
     *
     * @return true if all the points have been moved to the randomized position
     */
    public boolean areAllPointsMoved() {

        // Each call advances every point that is still below its target by one step, pushes the
        // current values to the graph and reports whether nothing was left to move. It is meant to
        // be called repeatedly from a frame loop; it assumes currentPoints has at least as many
        // entries as randomizedPoints.
        boolean allMoved = true;

        for (int i = 0; i < randomizedPoints.size(); i++) {

            if (randomizedPoints.get(i) > currentPoints.get(i)) {

                // The step is a fixed 1/25 of the target, so a point starting at zero reaches its
                // target in about 25 calls, e.g. target 50.0 moves by 2.0 per call. A target of
                // zero or less is never greater than the current value, so it is skipped.
                double incremental = randomizedPoints.get(i) / 25.0;
                currentPoints.set(i, (currentPoints.get(i) + incremental));

                // Clamp so the last step never overshoots the target.
                if (currentPoints.get(i) > randomizedPoints.get(i)) {
                    currentPoints.set(i, randomizedPoints.get(i));
                }

                allMoved = false;
            }
        }

        graphView.setPoints(currentPoints);

        return allMoved;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stormtracker_graph_overview, container, false);

        stormTrackerModel = DataProvider.get().getStormTrackerModel();
        graphView = (GraphStormTrackerOverview) rootView.findViewById(R.id.vwAdvancedGraphStormTracker);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        stormTrackerModel = DataProvider.get().getStormTrackerModel();

        if (stormTrackerModel != null) {

            // The number of starting points follows the graph values, while the targets come from
            // the randomized data; the two lists are paired by index.
            int[] graphValues = stormTrackerModel.getGraphValues();

            currentPoints.clear();

            // Build the current points, all zero
            for (int i = 0; i < graphValues.length; i++) {
                currentPoints.add(0d);
            }

            randomizedPoints = stormTrackerModel.getRandomizedData();

            // Start the moving out by setting all the points to zero and then animate to the real points
            final Handler handler = new Handler();

            // Every resume starts the graph again from all-zero points.
            graphView.requestLayout();

            // The animation begins after a 2 second delay, then reposts itself about 60 times per
            // second until areAllPointsMoved reports true.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    graphView.invalidate();

                    if (!areAllPointsMoved()) {
                        handler.postDelayed(this, 1000 / 60);
                    }
                }
            }, 2000);
        }
    }
}
