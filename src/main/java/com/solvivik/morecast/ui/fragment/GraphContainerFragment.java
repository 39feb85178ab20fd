/*
 * Hosts either a tabular or a graph child fragment for one forecast location and switches between
 * them with a toggle button. onCreateView builds the POI model from the globe pinpoint or the
 * current location and shows the child named by MODE_KEY, using the graph when the key is missing.
 * It also starts reverse geocoding for a model without a display name, sets the content view's
 * bottom margin and loads an ad. Children report range changes through ITimeRangeListener. The new
 * ordinal goes into timeRangeOrdinal and into the arguments, so a child created later starts at
 * that range and a reused child is set to it before being shown.
 */
package com.solvivik.morecast.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.PoiPinpointModel;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.BaseActivity;
import com.solvivik.morecast.ui.fragment.interfaces.ITimeRangeListener;
import com.solvivik.morecast.ui.view.graph.detail.BaseGraphDetailView;

public class GraphContainerFragment extends ConnectionAwareFragment implements View.OnClickListener, GeoCoderHelper.GeoCodeListener, ITimeRangeListener {
	/**
	 * MODE_TABULAR and MODE_GRAPH are the values used for MODE_KEY and currentMode;
	 * updateToggleIcon does nothing for any other value.
	 */
	public static final int MODE_TABULAR = 0;
	public static final int MODE_GRAPH = 1;
	public static final String MODE_KEY = "MODE_KEY";
	/**
	 * Key under which onSaveInstanceState stores the POI model.
	 */
	public static final String EXTRA_POI_PINPOINT = "extra_poi_pinpoint";
	public static final String IS_GLOBE_PINPOINT_KEY = "IS_GLOBE_PINPOINT_KEY";
	
	/**
	 * Holds the same Bundle that getArguments returns, so updateTimeRange writes into the
	 * fragment's own arguments and the next newly created child reads the latest range from it.
	 */
	private Bundle arguments;
	private PoiPinpointModel poiModel;
	/**
	 * toggleView decides which child to show next from this field.
	 */
	private int currentMode = MODE_TABULAR;
	private boolean useGlobePinpoint;
	
	private ImageView toggleButton;
	private LocationModel locationModel;
	
	private FrameLayout adContainer;
	
	/**
	 * Index into BaseGraphDetailView.TimeRange.values(); it must stay below that array's length,
	 * or showing a reused child throws.
	 */
	private int timeRangeOrdinal = 0;
	
	private TabularFragment tabularFragment = null;
	private GraphFragment graphFragment = null;
	
	private void showAdvertisement() {
		AdvertiseManagerNew.getInstance().getAdvertisement(adContainer, getActivity(), "morecaststicky");
	}
	
	private void showGraphFragment() {
		if(graphFragment != null) {
			// A reused graph child gets the range last reported by either child. Example: the
			// tabular child reports ordinal 2, onTimeRangeChange stores 2, and the next toggle
			// sets values()[2] here before the replace.
			graphFragment.setTimeRange(BaseGraphDetailView.TimeRange.values()[timeRangeOrdinal]);
			Utils.log("GraphAndTabularActivity.showGraphFragment: graphFragment was NOT NULL");
			getChildFragmentManager().beginTransaction().replace(R.id.container, graphFragment).commit();
		}
		else {
			Utils.log("GraphAndTabularActivity.showGraphFragment: graphFragment was NULL");
			if(tabularFragment != null) {
				Utils.log("GraphAndTabularActivity.showGraphFragment: tabularFragment was NOT NULL");
				// With no graph child yet, the tabular child is removed first; addGraphFragment
				// then replaces whatever remains in the container.
				getChildFragmentManager().beginTransaction().remove(tabularFragment).commit();
			}
			addGraphFragment(poiModel);
		}
		currentMode = MODE_GRAPH;
		updateToggleIcon(MODE_GRAPH);
	}
	
	/**
	 * The icon shows the mode the button switches to: graph mode shows the tabular button, and
	 * tabular mode shows the graph button.
	 */
	private void updateToggleIcon(int mode) {
		if (mode == MODE_GRAPH) {
			Utils.imageViewAnimatedChange(getActivity(), toggleButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_tabular));
		} else if (mode == MODE_TABULAR) {
			Utils.imageViewAnimatedChange(getActivity(), toggleButton, BitmapFactory.decodeResource(getResources(), R.drawable.btn_graph));
		}
	}
	
	private void showTabularFragment() {
		if(tabularFragment != null) {
			tabularFragment.setTimeRange(BaseGraphDetailView.TimeRange.values()[timeRangeOrdinal]);
			Utils.log("GraphAndTabularActivity.showTabularFragment: tabularFragment was NOT NULL");
			getChildFragmentManager().beginTransaction().replace(R.id.container, tabularFragment).commit();
		}
		else {
			Utils.log("GraphAndTabularActivity.showTabularFragment: tabularFragment was NULL");
			if(graphFragment != null) {
				Utils.log("GraphAndTabularActivity.showTabularFragment: graphFragment was NOT NULL");
				getChildFragmentManager().beginTransaction().remove(graphFragment).commit();
			}
			addTabularFragment(poiModel);
		}
		currentMode = MODE_TABULAR;
		updateToggleIcon(MODE_TABULAR);
	}
	
	private void addGraphFragment(PoiPinpointModel poiModel) {
		// The initial range and scroll position come from the arguments, each defaulting to 0;
		// updateTimeRange keeps the range there current.
		graphFragment = GraphFragment.newInstance(poiModel, arguments.getInt("extra_time_range", 0), arguments.getInt("extra_scroll_to_cell", 0));
		// Registers this container so the child's range changes come back through
		// onTimeRangeChange.
		graphFragment.setTimeRangeListener(this);
		getChildFragmentManager().beginTransaction().replace(R.id.container, graphFragment).commit();
		
		currentMode = MODE_GRAPH;
		updateToggleIcon(MODE_GRAPH);
	}
	
	private void addTabularFragment(PoiPinpointModel poiModel) {
		// The tabular child takes its scroll index from extra_scroll_to_day_period_index rather
		// than extra_scroll_to_cell, defaulting to 0 when absent.
		tabularFragment = TabularFragment.newInstance(poiModel, arguments.getInt("extra_time_range", 0), arguments.getInt("extra_scroll_to_day_period_index", 0));
		tabularFragment.setTimeRangeListener(this);
		getChildFragmentManager().beginTransaction().replace(R.id.container, tabularFragment).commit();
		
		currentMode = MODE_TABULAR;
		updateToggleIcon(MODE_TABULAR);
	}
	
	/**
	 * The time range is stored as its ordinal, which later indexes TimeRange.values(), so
	 * initialTimeRange must not be null.
	 */
	public static GraphContainerFragment newInstance(int initialMode, BaseGraphDetailView.TimeRange initialTimeRange, int initialScrollTo) {
		GraphContainerFragment f = new GraphContainerFragment();
		Bundle args = new Bundle();
		args.putInt(MODE_KEY, initialMode);
		args.putInt("extra_time_range", initialTimeRange.ordinal());
		args.putInt("extra_scroll_to_cell", initialScrollTo);
		f.setArguments(args);
		return f;
	}
	
	private void toggleView() {
		if (currentMode == MODE_TABULAR) {
			showGraphFragment();
		} else {
			showTabularFragment();
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.toggleGraphTabularButton) {
			toggleView();
		}		
	}
	
	@Override
	protected void onConnectionOnline() {
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_graph_container, container, false);
		toggleButton = (ImageView) v.findViewById(R.id.toggleGraphTabularButton);
		adContainer = (FrameLayout) v.findViewById(R.id.adContainer);
		
		locationModel = DataProvider.get().getLocationModel();
		arguments = getArguments();
		
		// The globe pinpoint is used only when useGlobePinpoint is set. Otherwise the model is
		// built from the current location only if none exists yet, so a recreated view keeps the
		// earlier model.
		if(useGlobePinpoint && DataProvider.get().getGlobePinpointModel() != null) {
			poiModel = new PoiPinpointModel(DataProvider.get().getGlobePinpointModel());
		}
		else if (locationModel != null && poiModel == null) {
			poiModel = new PoiPinpointModel(locationModel);	// construct model from the current location
		}
		
		// When MODE_KEY is present, only MODE_GRAPH or MODE_TABULAR shows a child, and any other
		// value leaves the container empty. With empty arguments or no key, the graph is shown.
		if(getActivity() != null && (!(getArguments().isEmpty()) && getArguments().containsKey(MODE_KEY))) {
			if(getArguments().getInt(MODE_KEY) == MODE_GRAPH) {
				showGraphFragment();
			}
			else if(getArguments().getInt(MODE_KEY) == MODE_TABULAR) {
				showTabularFragment();
			}
		}
		else {
			showGraphFragment();
		}
		// The first child built above reads its range straight from the arguments, so this field
		// only matters for later toggles to a reused child.
		if(getActivity() != null && (!(getArguments().isEmpty()) && getArguments().containsKey("extra_time_range"))) {
			timeRangeOrdinal = getArguments().getInt("extra_time_range");
		}
		
		Utils.revealViewAnimated(toggleButton, 500);
		toggleButton.setOnClickListener(this);
		toggleButton.setClickable(true);
		toggleButton.setFocusable(true);
		
		// check if we need to do reverse geo coding
		if (poiModel != null) {
			poiModel.getDisplayName();
			// Reverse geocoding runs only for a null or empty display name; its result arrives in
			// onGeoCodeResult and becomes the model's name.
			if (poiModel.getDisplayName() == null || poiModel.getDisplayName().length() < 1) {
				Utils.log("GraphAndTabularActivity.startGeoCoding");
				GeoCoderHelper.get().startGeoCoding(poiModel.getPinpointOrPoiCoordinate().getLat(), poiModel.getPinpointOrPoiCoordinate().getLon(), this);
			}
		}
		
		// handle paddings
		View fragmentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		// The activity's content view gets a bottom margin equal to the bottom pixel inset from
		// the system bar tint manager; the host must be a BaseActivity, or the cast fails.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams();
		params.bottomMargin = ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom();
		fragmentView.setLayoutParams(params);
		
		showAdvertisement();
		
		return v;
	}
	
	@Override
	public void onGeoCodeResult(final String location) {
		// A result that arrives once the activity is null or finishing is dropped. The name is set
		// on the UI thread, where poiModel is checked again.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (poiModel == null) {
					return;
				}
				poiModel.setName(location);
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The model is stored under EXTRA_POI_PINPOINT before the superclass saves its own state.
		outState.putParcelable(EXTRA_POI_PINPOINT, poiModel);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTimeRangeChange(BaseGraphDetailView.TimeRange timeRange) {
		// Writes the ordinal into the arguments for children created later, and into
		// timeRangeOrdinal for reused ones.
		updateTimeRange(timeRange.ordinal());
		timeRangeOrdinal = timeRange.ordinal();
	}
	
	public void updateTimeRange(int timeRange) {
		// The arguments field is assigned in onCreateView, so this must not be called before the
		// view has been created.
		arguments.putInt("extra_time_range", timeRange);
	}

}
