/*
 * Animates the storm tracker overview graph. Each resume resets the current values to zero and
 * takes randomized targets from the session's ticker. After two seconds it grows each value every
 * 16 ms until all reach their targets.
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
import com.solvivik.morecast.ui.view.graph.GraphStormTrackerOverview;

import java.util.ArrayList;
import java.util.List;

public class StormOverviewGraphFragment extends Fragment {

	private TickerModel ticker;
	private GraphStormTrackerOverview overviewGraph;

	private List targetValues = new ArrayList();
	private List currentValues = new ArrayList();

	public static StormOverviewGraphFragment newInstance() {
		return new StormOverviewGraphFragment();
	}


	@Override
	public void onResume() {
		super.onResume();

		ticker = UserSession.getInstance().getTickerModel();

		if (ticker != null) {
			// The graph value count sets how many zeros start in currentValues. animateStep
			// indexes currentValues by target position, so the randomized data must not be longer
			// than the graph values.
			int[] intData = ticker.getGraphValues();

			currentValues.clear();

			for (int i = 0; i < intData.length; i++) {
				currentValues.add((double) 0);
			}

			targetValues = ticker.getRandomizedData();

			final Handler handler = new Handler();
			overviewGraph.requestLayout();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					overviewGraph.invalidate();

					boolean finishedSteps = animateStep();

					if(!finishedSteps){
						handler.postDelayed(this, 16);
					}
				}
			}, 2000);
		}
	}

	/**
	 * Values below their target grow by a twenty-fifth of it and are clamped; a target of 10 rises
	 * by 0.4 per step and is reached in 25 steps. Zero or negative targets never grow. Returns
	 * true after a pass with no growth.
	 */
	public boolean animateStep() {
		boolean finishedSteps = true;

		for (int i = 0; i < targetValues.size(); i++) {

			if ((Double)targetValues.get(i) > (Double)currentValues.get(i)) {

				double increment = (Double)targetValues.get(i) / 25.0;

				currentValues.set(i, (Double)currentValues.get(i) + increment);

				if ((Double)currentValues.get(i) > (Double)targetValues.get(i)) {
					currentValues.set(i, (Double)targetValues.get(i));
				}

				finishedSteps = false;
			}
		}

		this.overviewGraph.setPoints(currentValues);
		return finishedSteps;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_storm_overview_graph, container, false);
		ticker = UserSession.getInstance().getTickerModel();
		overviewGraph = (GraphStormTrackerOverview)view.findViewById(R.id.graph);

        return view;
    }


}
